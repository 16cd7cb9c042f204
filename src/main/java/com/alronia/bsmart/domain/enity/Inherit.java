/*
 * Builds a service-provider entry from one JSON list item, filling inherited profile fields and
 * adding a service id, an around value and an order that callers attach later.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传承: 提供面试经验服务的用户
 *
 */
public class Inherit extends DynamicInfoPulisher {
    private int serviceId;
    private int around;
    //订单信息, 第一次购买时读取
    private PayItem payItem;

    /**
     * 读取 getprovide / getOldProvide 返回的一项
     */
    Inherit(JSONObject object) throws JSONException {
        // uid and serviceId use getLong and getInt, so a missing key throws and no object is made.
        setUid(object.getLong("uid"));
        // isNull is true for an absent key or a JSON null; either way the account keeps its
        // inherited value.
        if (!object.isNull("account")) {
            setAccount(object.getString("account"));
        }
        setName(object.optString("name"));
        school = object.optString("school");
        setIntroduction(object.optString("introduction"));
        image_url = object.optString("image_url");
        serviceId = object.getInt("serviceId");
        around = object.optInt("around");
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getAround() {
        return around;
    }

    public PayItem getPayItem() {
        return payItem;
    }

    public void setPayItem(PayItem payItem) {
        this.payItem = payItem;
    }
}
