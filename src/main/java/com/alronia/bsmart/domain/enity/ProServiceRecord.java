package com.alronia.bsmart.domain.enity;

/**
 * 专业服务的记录
 *
 */
public class ProServiceRecord extends ServiceRecord {
}
