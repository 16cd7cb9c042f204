package com.alronia.bsmart.domain.enity;

/**
 * 购买企业服务的订单
 *
 */
public class ComOrder {
    //购买者
    private long uid;
    private int serverId;
    private float price;
    //服务名称
    private String s_name;

    public ComOrder(long uid, int serverId) {
        this.uid = uid;
        this.serverId = serverId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }
}
