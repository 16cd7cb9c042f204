/*
 * Parses three personality labels, each with a description, from JSON and joins them into display
 * text.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个性特征: 三个标签 以及 各自的描述
 *
 */
public class PersonalChar {
    private int id;
    private long rid;
    private String myLabel1;
    private String myLabel2;
    private String myLabel3;
    private String describe1;
    private String describe2;
    private String describe3;

    /**
     * 读取 getPersonalChar 返回的信息
     */
    public static PersonalChar genPersonalCharByJson(String json) {
        // Returned even if parsing fails; then id and rid are 0 and every string is null, while a
        // parsed object with missing keys gives empty strings.
        PersonalChar personalChar = new PersonalChar();
        try {
            JSONObject object = new JSONObject(json);
            personalChar.id = object.optInt("id");
            personalChar.rid = object.optLong("rid");
            personalChar.myLabel1 = object.optString("myLabel1");
            personalChar.myLabel2 = object.optString("myLabel2");
            personalChar.myLabel3 = object.optString("myLabel3");
            personalChar.describe1 = object.optString("describe1");
            personalChar.describe2 = object.optString("describe2");
            personalChar.describe3 = object.optString("describe3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return personalChar;
    }

    /**
     * 所有标签和描述, 用于显示
     */
    public String getAll() {
        // Pairs are joined as "label: description", one per line, with no trailing newline. E.g.
        // labels Calm, Kind, Bold with descriptions a, b, c give "Calm: a\nKind: b\nBold: c"; a
        // null field prints as "null", an empty one leaves just ": ".
        return myLabel1 + ": " + describe1 + "\n" + myLabel2 + ": " + describe2 + "\n" + myLabel3 + ": " + describe3;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getMyLabel1() {
        return myLabel1;
    }

    public void setMyLabel1(String myLabel1) {
        this.myLabel1 = myLabel1;
    }

    public String getMyLabel2() {
        return myLabel2;
    }

    public void setMyLabel2(String myLabel2) {
        this.myLabel2 = myLabel2;
    }

    public String getMyLabel3() {
        return myLabel3;
    }

    public void setMyLabel3(String myLabel3) {
        this.myLabel3 = myLabel3;
    }

    public String getDescribe1() {
        return describe1;
    }

    public void setDescribe1(String describe1) {
        this.describe1 = describe1;
    }

    public String getDescribe2() {
        return describe2;
    }

    public void setDescribe2(String describe2) {
        this.describe2 = describe2;
    }

    public String getDescribe3() {
        return describe3;
    }

    public void setDescribe3(String describe3) {
        this.describe3 = describe3;
    }
}
