/*
 * Builds an order for a company service by filling fields inherited from PayItem: buyer uid and
 * service id at construction, then price, service name and company name through setters.
 */
package com.alronia.bsmart.domain.enity;

/**
 * 购买企业服务的订单, 与传承服务的订单一样确认和支付: 提供者为公司, 没有个人信息
 *
 */
public class ComOrder extends PayItem {

    public ComOrder(long uid, int serverId) {
        this.uid = uid;
        setService_id(serverId);
        // The personal fields are set to empty strings, not left null.
        school = major = province = city = phone = "";
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setS_name(String s_name) {
        name_service = s_name;
    }

    public void setComName(String comName) {
        name_provider = comName;
    }
}
