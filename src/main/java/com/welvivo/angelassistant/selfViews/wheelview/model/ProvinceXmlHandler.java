/*
 * Builds the province tree from SAX start tags alone. province and city hold the element opened
 * last, so each city joins the latest province and each district the latest city. Tags met before
 * any province or city are dropped. Call getProvinces after parsing ends.
 */
package com.welvivo.angelassistant.selfViews.wheelview.model;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml:
 * &lt;root&gt;&lt;province name=".."&gt;&lt;city name=".."&gt;&lt;district name=".." zipcode=".."/&gt;
 * &lt;/city&gt;&lt;/province&gt;&lt;/root&gt;
 */
public class ProvinceXmlHandler extends DefaultHandler {

	private final List<Province> provinces = new ArrayList<>();
	private Province province;
	private City city;

	public List<Province> getProvinces() {
		return provinces;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Depending on its namespace settings a parser may leave qName empty, so localName is used
		// then.
		String tag = qName == null || qName.isEmpty() ? localName : qName;
		if ("province".equals(tag)) {
			province = new Province();
			province.setName(attributes.getValue("name"));
			provinces.add(province);
		} else if ("city".equals(tag) && province != null) {
			city = new City();
			city.setName(attributes.getValue("name"));
			province.getCities().add(city);
		} else if ("district".equals(tag) && city != null) {
			city.getDistricts().add(new District(attributes.getValue("name"), attributes.getValue("zipcode")));
		}
	}
}
