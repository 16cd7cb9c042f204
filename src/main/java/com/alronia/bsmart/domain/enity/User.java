/*
 * Models a user, either the signed-in one or another, with base profile, avatar bitmaps, optional
 * detail objects, lists of education, jobs, skills and service records, and chat history.
 * loadWebData fills the base profile; the list readers append or replace entries, and the
 * education and job readers copy the current uid into each entry, so base info should be loaded
 * first. Chat messages live in a per-account map plus a conversation list holding one latest
 * message per account, newest first. JSON errors are printed and swallowed.
 */
package com.alronia.bsmart.domain.enity;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户: 主用户 以及 其他用户
 *
 */
public class User {

    private long uid;
    private String account;
    private String password;

    private String name;
    private String gender;
    private String relationship;
    private String introduction;
    private Date birthday;
    /**
     * Starts as an empty Address so setAddress(province, city) can read the country before any
     * load.
     */
    private Address address = new Address("", "", "", "");

    //头像地址, 也是缓存的键
    String image_url;
    /**
     * Bitmaps are only stored here; callers decode and set them.
     */
    private Bitmap image_bm;
    private Bitmap image_bm_blur;

    //以下按需从网络读取, 未读取时为 null
    private Contact contact;
    private Interest interest;
    private PersonalChar personalChar;
    private Experience experience;
    private JobsSkill jobsSkills;

    private List<Education> educations = new ArrayList<Education>();
    private List<Jobresume> jobresumes = new ArrayList<Jobresume>();
    private List<Skill> skills = new ArrayList<Skill>();
    private List<ComOrderRecord> comOrderRecords = new ArrayList<ComOrderRecord>();
    private List<SoldServiceRecord> soldServiceRecords = new ArrayList<SoldServiceRecord>();
    private List<ProServiceRecord> proServiceRecords = new ArrayList<ProServiceRecord>();
    private List<ServiceRecord> serviceRecords = new ArrayList<ServiceRecord>();

    //聊天记录: 对方账号 -> 记录; 会话列表保存每个账号的最新一条
    private Map<String, List<chatMessageEntity>> chatLogs = new HashMap<String, List<chatMessageEntity>>();
    /**
     * Newest first, one entry per account, kept in step with chatLogs by insertChatlog.
     */
    private List<chatMessageEntity> chatLogList = new ArrayList<chatMessageEntity>();

    /**
     * M and d are unpadded when formatting; both loadWebData and getBirthdayFormat use this
     * pattern.
     */
    private static final String DATE_FORMAT = "yyyy-M-d";

    /**
     * 读取 getBaseInfo 返回的信息, 没有 account 时保留原来的账号
     */
    public void loadWebData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The id comes from key "id"; if it is absent, getLong throws and no later field is
            // set.
            uid = object.getLong("id");
            if (!object.isNull("account")) {
                account = object.getString("account");
            }
            // These use optString, so missing keys become empty strings and overwrite earlier
            // values.
            name = object.optString("name");
            gender = object.optString("gender");
            relationship = object.optString("relationship");
            introduction = object.optString("introduction");
            address = new Address(object.optString("country"), object.optString("province"),
                    object.optString("city"), "");
            image_url = object.optString("image_url");
            // Cleared first so a reply without a birthday removes the old one; a date that fails
            // to parse also leaves it null.
            birthday = null;
            if (object.optString("birthday").length() > 0) {
                birthday = new SimpleDateFormat(DATE_FORMAT).parse(object.getString("birthday"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without clearing, so each call adds to the entries already held; degree is passed to
     * every Education built.
     */
    public void handleJsonForEdu(String degree, String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each array element is read as a string and parsed again by
                // Education.genEducation.
                Education education = Education.genEducation(degree, array.getString(i));
                // Copies the current uid, so loadWebData or setUid must run first or entries get
                // 0.
                education.setUid(uid);
                educations.add(education);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleJsonForJobresumes(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // genJobresume throws on an entry missing introduction; the loop stops there and
                // earlier entries stay added.
                Jobresume jobresume = Jobresume.genJobresume(array.getString(i));
                jobresume.setUid(uid);
                jobresumes.add(jobresume);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hanldeJsonForSoldServiceRecord(String json) {
        try {
            JSONArray array = new JSONArray(json);
            // Unlike the education and job readers, the record lists are replaced, but only after
            // the array parses.
            soldServiceRecords.clear();
            for (int i = 0; i < array.length(); i++) {
                // The cast holds because initByJson returns the same SoldServiceRecord it was
                // called on.
                soldServiceRecords.add((SoldServiceRecord) new SoldServiceRecord().initByJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hanldeJsonForProServiceRecord(String json) {
        try {
            JSONArray array = new JSONArray(json);
            proServiceRecords.clear();
            for (int i = 0; i < array.length(); i++) {
                proServiceRecords.add((ProServiceRecord) new ProServiceRecord().initByJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hanldeJsonForServiceRecord(String json) {
        try {
            JSONArray array = new JSONArray(json);
            serviceRecords.clear();
            for (int i = 0; i < array.length(); i++) {
                serviceRecords.add(new ServiceRecord().initByJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录一条聊天, 并把它作为该账号会话的最新一条
     */
    public void insertChatlog(String account, chatMessageEntity chatlog) {
        // getChatLogs creates the list on first use, so this never adds to null.
        getChatLogs(account).add(chatlog);
        // Linear scan drops the account's previous latest message; break is enough since
        // insertChatlog keeps one entry per account.
        for (int i = 0; i < chatLogList.size(); i++) {
            if (account.equals(chatLogList.get(i).getAccount())) {
                chatLogList.remove(i);
                break;
            }
        }
        // E.g. list [B, A] and a new message for A gives [A', B].
        chatLogList.add(0, chatlog);
    }

    public List<chatMessageEntity> getChatLogs(String account) {
        // Never returns null: an unknown account gets an empty list that is also stored in the
        // map.
        List<chatMessageEntity> list = chatLogs.get(account);
        if (list == null) {
            list = new ArrayList<chatMessageEntity>();
            chatLogs.put(account, list);
        }
        return list;
    }

    public List<chatMessageEntity> getChatLogList() {
        return chatLogList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * 生日 yyyy-M-d, 未设置时为空串
     */
    public String getBirthdayFormat() {
        // Uses a new formatter per call, with the same pattern used when parsing.
        return birthday == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(birthday);
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(String country, String province, String city) {
        address = new Address(country, province, city, "");
    }

    public void setAddress(String province, String city) {
        // Keeps the current country and replaces province and city.
        address = new Address(address.getCountry(), province, city, "");
    }

    /**
     * No setter here; loadWebData or code in this package sets image_url.
     */
    public String getImage_url() {
        return image_url;
    }

    public Bitmap getImage_bm() {
        return image_bm;
    }

    public void setImage_bm(Bitmap image_bm) {
        this.image_bm = image_bm;
    }

    public Bitmap getImage_bm_blur() {
        return image_bm_blur;
    }

    public void setImage_bm_blur(Bitmap image_bm_blur) {
        this.image_bm_blur = image_bm_blur;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Interest getInterest() {
        return interest;
    }

    public void setInterest(Interest interest) {
        this.interest = interest;
    }

    public PersonalChar getPersonalChar() {
        return personalChar;
    }

    public void setPersonalChar(PersonalChar personalChar) {
        this.personalChar = personalChar;
    }

    public Experience getExperience() {
        return experience;
    }

    public void setExperience(Experience experience) {
        this.experience = experience;
    }

    public JobsSkill getJobsSkills() {
        return jobsSkills;
    }

    public void setJobsSkills(JobsSkill jobsSkills) {
        this.jobsSkills = jobsSkills;
    }

    public List<Education> getEducations() {
        return educations;
    }

    public List<Jobresume> getJobresumes() {
        return jobresumes;
    }

    public List<Skill> getSkills() {
        return skills;
    }

    public List<ComOrderRecord> getComOrderRecords() {
        return comOrderRecords;
    }

    public List<SoldServiceRecord> getSoldServiceRecords() {
        return soldServiceRecords;
    }

    public List<ProServiceRecord> getProServiceRecords() {
        return proServiceRecords;
    }

    public List<ServiceRecord> getServiceRecords() {
        return serviceRecords;
    }
}
