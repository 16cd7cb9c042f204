/*
 * Holds one education record of a user with its stories, created from a getGraduate or
 * getP_Graduate item by genEducation or built up through setters for a new entry. After the server
 * stores a new entry, addSidsByJson keeps the eid it assigned, which later deletions need. Address
 * and duration start as empty-string instances, so their getters return null only if a setter was
 * given null.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一段教育经历, 学历为 "本科生" 或 "研究生"
 *
 */
public class Education {
    private long uid;
    private int eid;
    private String school;
    private String major;
    private String degree;
    private Address address = new Address("", "", "", "");
    private Duration duration = new Duration("", "");
    //经历的故事
    private List<String> stories = new ArrayList<String>();

    /**
     * 读取 getGraduate / getP_Graduate 返回的一项, 学历由接口决定
     */
    public static Education genEducation(String degree, String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Education education = new Education();
        education.degree = degree;
        education.eid = object.optInt("eid");
        education.uid = object.optLong("uid");
        education.school = object.optString("school");
        education.major = object.optString("major");
        // The response has no street, so it is set to an empty string.
        education.address = new Address(object.optString("country"), object.optString("province"),
                object.optString("city"), "");
        education.duration = new Duration(object.optString("startDate"), object.optString("endDate"));
        // stories is required and each story must have content, or the whole parse throws to the
        // caller; only the text is kept. Example: [{"content":"a"},{"content":"b"}] gives the list
        // a, b in that order.
        JSONArray array = object.getJSONArray("stories");
        for (int i = 0; i < array.length(); i++) {
            education.stories.add(array.getJSONObject(i).getString("content"));
        }
        return education;
    }

    /**
     * 读取 add_Graduate 返回的 {"eid","sids"}: 记下新的 eid, 以后删除时要用 (故事的 id 不保存)
     */
    public void addSidsByJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Only eid is read; if it is missing or the text is malformed the error is printed and
            // the old eid is kept.
            eid = object.getInt("eid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addStory(String story) {
        stories.add(story);
    }

    public void removeListItem(int i) {
        // Removes by index and shifts later stories down; an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        stories.remove(i);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getEid() {
        return eid;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public List<String> getStories() {
        return stories;
    }
}
