package com.alronia.bsmart.domain.context;

import com.alronia.bsmart.Service.gps.GpsService;
import com.alronia.bsmart.Service.gps.IGpsService;
import com.alronia.bsmart.domain.enity.GpsData;

/**
 * Forwards start and stop requests to gpsService, a GpsService over the application context.
 */
public class GpsManager {

	
	private IGpsService gpsService;
	private GpsData gpsData;
	
	public GpsManager(){
		GpsService service = new GpsService(BSmartContext.getBaseContext().getContext());
		service.initLocation();
		gpsService = service;
	}
	
	public void startGPS(){
		gpsService.startGps();
	}
	
	public void stopGPS(){
		gpsService.stopGps();
	}

}
