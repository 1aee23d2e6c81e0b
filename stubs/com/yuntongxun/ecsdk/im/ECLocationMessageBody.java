// Stand-in for the IM SDK's location body (the SDK is not served).
package com.yuntongxun.ecsdk.im;

public class ECLocationMessageBody extends ECMessageBody {

    private double latitude;
    private double longitude;
    private String title;

    public ECLocationMessageBody(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    /** The address text. */
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
