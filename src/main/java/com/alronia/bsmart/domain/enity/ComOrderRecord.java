/*
 * Parses one order record from JSON text through the static factory. Each field uses an opt
 * getter, so a missing key yields 0, an empty string, or for price NaN cast to float, while
 * malformed text throws JSONException to the caller.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业服务的订单记录
 *
 */
public class ComOrderRecord {
    private int orderId;
    private int serverId;
    //服务名称
    private String s_name;
    private float price;
    private String date;

    /**
     * 读取 get_com_order_Record 返回的一项
     */
    public static ComOrderRecord genObjectByJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ComOrderRecord record = new ComOrderRecord();
        record.orderId = object.optInt("orderId");
        record.serverId = object.optInt("serverId");
        record.s_name = object.optString("s_name");
        record.price = (float) object.optDouble("price");
        record.date = object.optString("date");
        return record;
    }
}
