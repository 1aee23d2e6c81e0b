package com.welvivo.angelassistant.bean;

/**
 * A clock-in place: its position (latitude, longitude, scope in metres as text) and working hours.
 */
public class SignEntity {

    private String latitude;
    private String longitude;
    private String scope;
    private String placeName;
    private String startToWorkTime;
    private String endOffWorkTime;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getScope() {
        return scope;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getStartToWorkTime() {
        return startToWorkTime;
    }

    public String getEndOffWorkTime() {
        return endOffWorkTime;
    }
}
