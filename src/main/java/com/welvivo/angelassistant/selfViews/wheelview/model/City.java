/*
 * A named city with its districts; ProvinceXmlHandler appends to the live list getDistricts
 * returns.
 */
package com.welvivo.angelassistant.selfViews.wheelview.model;

import java.util.ArrayList;
import java.util.List;

public class City {

	private String name;
	private List<District> districts = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<District> getDistricts() {
		return districts;
	}
}
