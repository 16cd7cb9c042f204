/*
 * Holds an order for a bought service: the buyer's uid, the chosen payment type and service
 * method, and provider and service details read from the server. genPayItemByJson sets the buyer
 * from the given User before parsing, so uid is set even if the JSON fails. service_id, payType
 * and method are not in the reply; they come from setters or keep their defaults.
 */
package com.alronia.bsmart.domain.enity;

import com.alronia.bsmart.Service.pay.IPayService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买传承服务的订单信息, 企业服务的订单 ComOrder 也是一种
 *
 */
public class PayItem {
    //购买者
    protected long uid;
    /**
     * Not read from JSON; callers set it with setService_id, otherwise it stays 0.
     */
    private int service_id;
    //支付方式 与 服务方式, 未选择时为微信 与 第一个选项
    private int payType = IPayService.WEIXIN;
    private String method = "服务提供安排";

    /**
     * Protected so subclasses can set these details directly.
     */
    protected String name_provider;
    protected String name_service;
    private String content_service;
    protected String school;
    protected String major;
    protected String province;
    protected String city;
    protected String phone;
    protected float price;

    /**
     * 读取 get_order_con 返回的订单信息, user 为购买者
     */
    public static PayItem genPayItemByJson(User user, String json) {
        PayItem payItem = new PayItem();
        // user must be non-null; only its uid is kept, not the User itself.
        payItem.uid = user.getUid();
        try {
            JSONObject object = new JSONObject(json);
            payItem.name_provider = object.optString("name_provider");
            payItem.name_service = object.optString("name_service");
            payItem.content_service = object.optString("content_service");
            payItem.school = object.optString("school");
            payItem.major = object.optString("major");
            payItem.province = object.optString("province");
            payItem.city = object.optString("city");
            payItem.phone = object.optString("phone");
            // optDouble returns NaN for a missing or non-numeric price, so price becomes NaN
            // rather than 0.
            payItem.price = (float) object.optDouble("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payItem;
    }

    public long getUid() {
        return uid;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getName_provider() {
        return name_provider;
    }

    public String getName_service() {
        return name_service;
    }

    public String getContent_service() {
        return content_service;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public float getPrice() {
        return price;
    }
}
