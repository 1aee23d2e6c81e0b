package com.welvivo.angelassistant.plugins.rotate.bean;

import java.io.Serializable;
import java.util.List;

import org.b.g;
import org.b.h;

/**
 * Bean carrying a user type plus a list of departments, with conversion to and from the h type
 * under the keys "userType" and "depList".
 */
public class DepList implements Serializable  {

	public int userType;
	public List<DepartmentInfoEntity> depList;

	/**
	 * Leaves userType at -1. clear() empties the same list object passed to setDepList, so any
	 * other holder of that list sees it emptied too.
	 */
	public void distory() {
		userType = -1;
		if (depList != null) {
			depList.clear();
		}
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public List<DepartmentInfoEntity> getDepList() {
		return depList;
	}

	public void setDepList(List<DepartmentInfoEntity> depList) {
		this.depList = depList;
	}

	/**
	 * Each key is written in its own try, so a g thrown for one key does not stop the other from
	 * being written.
	 */
	public h ClassToJSON() {
		h json = new h();
		try {
			json.b("userType", userType);
		} catch (g e) {
		}
		try {
			json.c("depList", depList);
		} catch (g e) {
		}
		return json;
	}

	public void JsonToClass(String josnStr) {
		h json;
		try {
			json = new h(josnStr);
			JsonToClass(json);
		} catch (g e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	public void JsonToClass(h json) {
		try {
			userType = json.d("userType");
		} catch (g e) {
			e.printStackTrace();
		}

		try {
			depList = (List<DepartmentInfoEntity>) json.e("depList");
		} catch (g e) {
			e.printStackTrace();
		}
	}

}
