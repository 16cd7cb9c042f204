package com.alronia.bsmart.domain.enity;

/**
 * 关于技能的包装
 *
 */
public class Skill {
}
