/*
 * Keeps the latest GPS fix from LocationManager in a field. initLocation must run before startGps
 * or stopGps, because both use the manager and the listener it creates. startGps asks for updates
 * at least MIN_TIME ms apart with no distance threshold, and each update replaces the stored
 * location.
 */
package com.alronia.bsmart.Service.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * GPS服务 over Android's LocationManager: initLocation first, then startGps / stopGps.
 */
public class GpsService implements IGpsService {

    private static final long MIN_TIME = 5000;     // ms between updates

    private Context context;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Stays null until the first fix arrives after startGps.
     */
    private Location location;      // 最近一次定位结果

    public GpsService(Context context) {
        this.context = context;
    }

    public void initLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location newLocation) {
                location = newLocation;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    @Override
    public void startGps() {
        // A distance of 0 accepts every update the provider sends after MIN_TIME, however small
        // the move.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, 0, locationListener);
    }

    @Override
    public void stopGps() {
        locationManager.removeUpdates(locationListener);
    }

}
