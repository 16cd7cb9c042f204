/*
 * Holds a user's contact details, built either from a getConnectInfo response by genContact or
 * field by field through the setters. The number is always wrapped in a Phone, both on parse and
 * in setPhone, and starts as a Phone with an empty number, so getPhone never returns null.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系方式
 *
 */
public class Contact {
    private long uid;
    private Phone phone = new Phone("");
    private String qq;
    private String email;
    private String wechat;
    private String alipay;

    /**
     * 手机号码
     */
    public static class Phone {
        private String num;

        public Phone(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
        }
    }

    /**
     * 读取 getConnectInfo 返回的信息
     */
    public static Contact genContact(String json) {
        Contact contact = new Contact();
        // On malformed JSON the exception is printed and the Contact is still returned, with uid
        // 0, the empty Phone and null text fields.
        try {
            JSONObject object = new JSONObject(json);
            contact.uid = object.optLong("uid");
            // optString gives an empty string for a missing key, so absent fields become "" rather
            // than null.
            contact.phone = new Phone(object.optString("phone"));
            contact.qq = object.optString("qq");
            contact.email = object.optString("email");
            contact.wechat = object.optString("wechat");
            contact.alipay = object.optString("alipay");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contact;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = new Phone(phone);
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }
}
