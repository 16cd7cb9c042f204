package com.alronia.bsmart.Service.gps;

/**
 * GPS服务
 * 
 */
public interface IGpsService {

	/**
	 * 启动GPS
	 */
	abstract public void startGps();

	/**
	 * 关闭GPS
	 */
	abstract public void stopGps();

}
