/*
 * Holds a company service in two stages. The package-private constructor reads the list fields
 * when DataManager parses a service list. initDetailDataByJson later fills the detail fields from
 * a separate response and sets initDetail, so callers check isInitDetail to know whether the
 * detail getters hold data or are still null.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业服务: 列表中的信息 以及 详细信息
 *
 */
public class ComService {
    private int serverId;
    private String serverName;
    private float price;
    //提供服务的企业
    private long rid;
    private String comName;
    //图片地址
    private String img;

    //详细信息是否已读取
    private boolean initDetail = false;
    private String address;
    private String startDate;
    private String endDate;
    private String introduce;
    private String agreement;
    private String comPhone;

    /**
     * 读取 get_com_server 返回的一项
     */
    ComService(JSONObject object) throws JSONException {
        // serverId and rid use getInt and getLong, so an item missing either throws and
        // DataManager keeps its previous list; the other fields take defaults when absent.
        serverId = object.getInt("serverId");
        serverName = object.optString("serverName");
        price = (float) object.optDouble("price");
        rid = object.getLong("rid");
        comName = object.optString("comName");
        img = object.optString("img");
    }

    /**
     * 读取 get_com_server_Detail 返回的详细信息
     */
    public void initDetailDataByJson(String json) {
        // Only the JSONObject constructor can throw here; on malformed text nothing is assigned,
        // the error is printed and initDetail keeps its earlier value.
        try {
            JSONObject object = new JSONObject(json);
            address = object.optString("address");
            startDate = object.optString("startDate");
            endDate = object.optString("endDate");
            introduce = object.optString("introduce");
            agreement = object.optString("agreement");
            comPhone = object.optString("comPhone");
            initDetail = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isInitDetail() {
        return initDetail;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public float getPrice() {
        return price;
    }

    public long getRid() {
        return rid;
    }

    public String getComName() {
        return comName;
    }

    public String getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getComPhone() {
        return comPhone;
    }
}
