package com.alronia.bsmart.domain.enity;

/**
 * 卖出服务的记录
 *
 */
public class SoldServiceRecord extends ServiceRecord {
}
