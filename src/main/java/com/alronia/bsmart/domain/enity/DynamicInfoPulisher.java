/*
 * Extends User with a school, defaulting to a placeholder.
 */
package com.alronia.bsmart.domain.enity;

/**
 * 记录用户的用于列表显示的信息
 *
 */
public class DynamicInfoPulisher extends User {
    //用户所在的学校
    String school =  "未知大学";
    public String getSchool(){
        return school;
    }
}
