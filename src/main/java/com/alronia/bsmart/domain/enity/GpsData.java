package com.alronia.bsmart.domain.enity;

import com.baidu.location.Poi;

import java.util.List;

public class GpsData {
       private double latitude;		//纬度
       private double longtitude;		//经度
       private float  direction;		//GPS结果的方向
       private double altitude;		//海拔
       private double speed;			//运动速率
       private String time;			//GPS定位时间
       private int code;				//GPS定位结果
       private String addr;			//详细地址信息
       private int loctype;			//定位类型
       private String locationDescribe;//位置语义化信息
       private List<Poi> pois;			//附近的poi
       private int satellite;			//当前搜索到的GPS卫星个数
       private double radius;			//精度
}
