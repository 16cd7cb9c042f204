/*
 * Describes a job posted as a recommendation: poster uid, position, company, work location, salary
 * and descriptive fields. The package-private constructor fills it from one list item of the
 * server reply, while the public no-arg constructor leaves every field at null or 0 for callers to
 * fill with setters.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 伯乐推荐的职位
 *
 */
public class Precommend {
    //发布者
    private long uid;
    //职位名称
    private String pname;
    //公司名称
    private String comname;
    //工作地址
    private Address waddr;
    private String salary;
    //职位描述
    private String pdescribe;
    private String function;
    private String industry;
    //截止日期
    private String enddate;
    //公司描述
    private String comdescribe;

    /**
     * Leaves waddr null, so callers must set an address before reading it.
     */
    public Precommend() {
    }

    /**
     * 读取 getPrecommend 返回的一项
     */
    Precommend(JSONObject object) throws JSONException {
        // uid is the only required key: getLong throws if it is absent, while the other keys fall
        // back to empty strings.
        uid = object.getLong("uid");
        pname = object.optString("pname");
        comname = object.optString("comname");
        // Country, province and city are folded into one Address; the fourth part is always empty
        // here.
        waddr = new Address(object.optString("country"), object.optString("province"), object.optString("city"), "");
        salary = object.optString("salary");
        pdescribe = object.optString("pdescribe");
        function = object.optString("function");
        industry = object.optString("industry");
        // The end date is kept as the raw string from the reply, not parsed.
        enddate = object.optString("enddate");
        comdescribe = object.optString("comdescribe");
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getComname() {
        return comname;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public Address getWaddr() {
        return waddr;
    }

    public void setWaddr(Address waddr) {
        this.waddr = waddr;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getPdescribe() {
        return pdescribe;
    }

    public void setPdescribe(String pdescribe) {
        this.pdescribe = pdescribe;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * Returns enddate; it pairs with setEnddate.
     */
    public String getEndate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getComdescribe() {
        return comdescribe;
    }

    public void setComdescribe(String comdescribe) {
        this.comdescribe = comdescribe;
    }
}
