package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Poi (a point of interest near a location). The app only
 * names the type (GpsData's list of nearby pois) and calls none of its members.
 */
public class Poi {
}
