// Plain stand-in for the Baidu location SDK: one position fix with its address, as a LocationClient would deliver it (none is delivered here, as there is no location service).
package com.baidu.location;

import java.util.List;

/**
 * There are no setters and the constructor takes no arguments, so every getter returns its field's
 * default value (0, null or false). getLocType returns 0, which matches none of the type codes.
 * The SDK's BDLocation has setters that fill these fields.
 */
public class BDLocation {
    /** Kinds of fix and of failure that getLocType() tells apart. */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    private int locType;
    private String time;
    private double latitude;
    private double longitude;
    private float radius;
    private String countryCode;
    private String country;
    private String cityCode;
    private String city;
    private String district;
    private String street;
    private String addrStr;
    private float direction;
    private String locationDescribe;
    private List<Poi> poiList;
    private float speed;
    private int satelliteNumber;
    private double altitude;
    private boolean hasAltitude;
    private int operators;

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getDirection() {
        return direction;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public int getOperators() {
        return operators;
    }
}
