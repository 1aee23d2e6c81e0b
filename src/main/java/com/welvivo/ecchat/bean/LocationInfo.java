package com.welvivo.ecchat.bean;

import java.io.Serializable;

/**
 * 位置信息: coordinates and the address text, handed between the chat and the map screens.
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double lat;
	private double lon;
	private String address;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
