package com.alronia.bsmart.domain.context;

import com.alronia.bsmart.Service.gps.IGpsService;
import com.alronia.bsmart.domain.enity.GpsData;

/**
 * Forwards start and stop requests to gpsService.
 */
public class GpsManager {

	
	private IGpsService gpsService;
	private GpsData gpsData;
	
	public void startGPS(){
		gpsService.startGps();
	}
	
	public void stopGPS(){
		gpsService.stopGps();
	}

}
