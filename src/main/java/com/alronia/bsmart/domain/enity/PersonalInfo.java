package com.alronia.bsmart.domain.enity;

/**
 * 用户自我介绍的收集类
 *
 */
public class PersonalInfo {
}
