package com.alronia.bsmart.domain.enity;

/**
 * 用户基本信息的收集包装类
 *
 */
public class BaseInfo {
}
