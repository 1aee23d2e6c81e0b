/*
 * Holds a user type and a department list. ClassToJSON writes them out, and the two JsonToClass
 * overloads read them back; the String form parses the text first and then hands off to the
 * JSONObject form.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Bean carrying a user type plus a list of departments, with conversion to and from JSONObject
 * under the keys "userType" and "depList".
 */
public class DepList implements Serializable  {

	public int userType;
	public List<DepartmentInfoEntity> depList;

	/**
	 * Resets the object in place. userType becomes -1 and the existing list is emptied rather than
	 * replaced, so any other holder of the same list also sees it empty.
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

	public JSONObject ClassToJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("userType", userType);
		} catch (JSONException e) {
		}
		try {
			// Gson serializes a null depList as the text null, which JSONArray rejects. The
			// exception is swallowed, so the key is simply absent from the result while userType
			// is still present.
			json.put("depList", new JSONArray(new Gson().toJson(depList)));
		} catch (JSONException e) {
		}
		return json;
	}

	public void JsonToClass(String jsonStr) {
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			JsonToClass(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each key is read in its own try. A missing or mistyped userType still lets depList load, and
	 * a failed read leaves that field's previous value untouched.
	 */
	public void JsonToClass(JSONObject json) {
		try {
			userType = json.getInt("userType");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			depList = new Gson().fromJson(json.getJSONArray("depList").toString(),
					new TypeToken<List<DepartmentInfoEntity>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
