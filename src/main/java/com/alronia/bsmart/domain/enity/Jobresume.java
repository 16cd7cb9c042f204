/*
 * Represents one work-history entry parsed from JSON, with a start/end duration and a list of
 * introduction lines that callers can add to and remove from. genJobresume throws on malformed
 * input, so the caller decides how to skip an entry, while addPidsByJson only records the
 * server-assigned jid after an add.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一段工作履历
 *
 */
public class Jobresume {
    private long uid;
    private int jid;
    private String company;
    private String postion;
    private String province;
    private String city;
    /**
     * Starts as an empty-string Duration so getDuration is non-null before any parse.
     */
    private Duration duration = new Duration("", "");
    //工作内容的介绍
    private List<String> introduction = new ArrayList<String>();

    /**
     * 读取 getWorkExp 返回的一项
     */
    public static Jobresume genJobresume(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Jobresume jobresume = new Jobresume();
        jobresume.jid = object.optInt("jid");
        jobresume.uid = object.optLong("uid");
        jobresume.company = object.optString("company");
        jobresume.postion = object.optString("postion");
        jobresume.province = object.optString("province");
        jobresume.city = object.optString("city");
        jobresume.duration = new Duration(object.optString("startDate"), object.optString("endDate"));
        // introduction is required: a missing key, or an element without "content", throws out of
        // genJobresume.
        JSONArray array = object.getJSONArray("introduction");
        for (int i = 0; i < array.length(); i++) {
            jobresume.introduction.add(array.getJSONObject(i).getString("content"));
        }
        return jobresume;
    }

    /**
     * 读取 add_WorkExp 返回的 {"jid","pids"}: 记下新的 jid, 以后删除时要用 (介绍的 id 不保存)
     */
    public void addPidsByJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Only jid is read and the pids array in the same reply is ignored; a missing jid
            // leaves the old value.
            jid = object.getInt("jid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addIntroduction(String content) {
        introduction.add(content);
    }

    public void removeListItem(int i) {
        // Removes by position (the int overload), so i must be in range or
        // IndexOutOfBoundsException is thrown.
        introduction.remove(i);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getJid() {
        return jid;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public List<String> getIntroduction() {
        return introduction;
    }
}
