/*
 * Holds one bought, sold or professional service record read from a JSON list item; the two
 * subclasses shown add no fields.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONObject;

/**
 * 购买服务的记录
 *
 */
public class ServiceRecord {
    private String serviceName;
    private String provider;
    private String date;
    private float price;
    //是否完成, 是否退款
    private int complete;
    private int returned;

    /**
     * 读取 getbuyservice / getsoldserivce / getprofessional 返回的一项
     */
    ServiceRecord initByJson(JSONObject object) {
        serviceName = object.optString("serviceName");
        provider = object.optString("provider");
        date = object.optString("date");
        // A missing price gives NaN from optDouble.
        price = (float) object.optDouble("price");
        complete = object.optInt("complete");
        // The JSON key is "return", read into returned.
        returned = object.optInt("return");
        // Returning this lets callers create and fill a subclass in one expression and cast the
        // result back.
        return this;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getProvider() {
        return provider;
    }

    public String getDate() {
        return date;
    }

    public float getPrice() {
        return price;
    }

    public int getComplete() {
        return complete;
    }

    public int getReturned() {
        return returned;
    }
}
