package com.alronia.bsmart.domain.enity;

public class Register {

    public static final int PHONE = 0;		//根据手机注册
    public static final int MAIL = 1;		//根据邮箱注册
    
    /** 用以标记 当前是 根据手机 还是邮箱多相关信息*/
    public int	 	  type = PHONE;		
    /** 手机号与邮箱地址*/
    public String  phone = "";
    /** 用户密码*/
    public String  password = "";
    /** 验证码*/
    public String  vcode = "";
}
