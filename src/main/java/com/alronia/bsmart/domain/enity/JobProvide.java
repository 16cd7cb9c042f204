package com.alronia.bsmart.domain.enity;

import java.util.Date;

/**
 * 录用通知
 *
 */
public class JobProvide {
    //录用通知的标题
    private String name;
    //学生的工作
    private String function;
    //市
    private String city;
    //行业
    private String industry;
    //要求
    private String requirement;
    //公司名称
    private String company;
    //公司描述
    private String description;
    //日期
    private Date date;
}
