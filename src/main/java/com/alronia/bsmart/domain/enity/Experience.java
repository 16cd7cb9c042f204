/*
 * Holds one user's interview-experience service: a service record read from a JSON object, plus
 * two pairs of parallel lists for companies interviewed at and companies that made offers. Each
 * handleXxxByJson method parses one server reply. The company readers fill names and ids together,
 * while the id-only readers replace just the ids and rely on the reply listing them in the same
 * order as the names already held. Parse errors are printed and swallowed, so callers get no
 * signal and fields keep whatever was read before the error.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试经验: 提供的服务, 面试过的公司 以及 录用的公司
 *
 */
public class Experience {
    //服务的 id
    private int id;
    private long rid;
    private String service1;
    private String service2;
    private String service3;
    private int price;

    /**
     * Parallel with interviewId: the name at index i belongs to the server id at index i; offerCom
     * and offerId pair the same way.
     */
    private List<String> interviewCom = new ArrayList<String>();
    private List<Integer> interviewId = new ArrayList<Integer>();
    private List<String> offerCom = new ArrayList<String>();
    private List<Integer> offerId = new ArrayList<Integer>();

    /**
     * 读取 getService 返回的服务
     */
    public void handleServiceByJson(String json) {
        // optInt and optString fall back to 0 and an empty string for missing keys; only malformed
        // JSON throws, and then no field is changed.
        try {
            JSONObject object = new JSONObject(json);
            id = object.optInt("id");
            service1 = object.optString("service1");
            service2 = object.optString("service2");
            service3 = object.optString("service3");
            price = object.optInt("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 getInterview 返回的公司 [{"id","company"}]
     */
    public void handleInterviewByJson(String json) {
        handleComByJson(json, interviewCom, interviewId);
    }

    /**
     * 读取 getEnroll 返回的公司 [{"id","company"}]
     */
    public void handleOfferByJson(String json) {
        handleComByJson(json, offerCom, offerId);
    }

    /**
     * 读取 add_Interview 返回的 id, 与 interviewCom 的顺序相同
     */
    public void handleInterviewIdByJson(String json) {
        // Only the id list is replaced and interviewCom is untouched, so the reply must hold one
        // id per name already held, in the same order.
        handleIdByJson(json, interviewId);
    }

    /**
     * 读取 add_Enroll 返回的 id, 与 offerCom 的顺序相同
     */
    public void handleOfferIdByJson(String json) {
        handleIdByJson(json, offerId);
    }

    private void handleComByJson(String json, List<String> coms, List<Integer> ids) {
        try {
            JSONArray array = new JSONArray(json);
            // Lists are cleared only after the text parses as an array, so unparseable input keeps
            // the old contents; a bad element mid-loop stops the loop and keeps the entries read
            // so far.
            coms.clear();
            ids.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ids.add(object.getInt("id"));
                coms.add(object.getString("company"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleIdByJson(String json, List<Integer> ids) {
        try {
            JSONArray array = new JSONArray(json);
            ids.clear();
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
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

    public String getService1() {
        return service1;
    }

    public void setService1(String service1) {
        this.service1 = service1;
    }

    public String getService2() {
        return service2;
    }

    public void setService2(String service2) {
        this.service2 = service2;
    }

    public String getService3() {
        return service3;
    }

    public void setService3(String service3) {
        this.service3 = service3;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<String> getInterviewCom() {
        return interviewCom;
    }

    public List<Integer> getInterviewId() {
        return interviewId;
    }

    public List<String> getOfferCom() {
        return offerCom;
    }

    public List<Integer> getOfferId() {
        return offerId;
    }
}
