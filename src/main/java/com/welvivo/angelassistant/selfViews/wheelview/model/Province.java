/*
 * A named province with its cities; ProvinceXmlHandler appends to the live list getCities returns
 * while parsing.
 */
package com.welvivo.angelassistant.selfViews.wheelview.model;

import java.util.ArrayList;
import java.util.List;

public class Province {

	private String name;
	private List<City> cities = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getCities() {
		return cities;
	}
}
