/*
 * Thin helpers over Gson and org.json for reading JSON text.
 */
package com.welvivo.angelassistant.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtils {

	/**
	 * 检测json中是否含有错误信息
	 */
	public static boolean hasErrorMsg(String json) {
		// A plain substring test, so "err_msg" anywhere, even inside a value, counts.
		return json.contains("err_msg");
	}
	
	public static<T> Object fromJson2(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
	
	/**
	 * 将json转化为xxentity 的arraylist
	 */
	public  static<T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
		// Builds the runtime type ArrayList<clazz> so that Gson creates clazz elements instead of
		// generic maps.
		Type type = TypeToken.getParameterized(ArrayList.class, clazz).getType();
		return new Gson().fromJson(json, type);
	}

	/**
	 * 获取json串的键为key的值
	 */
	public static String getJsonValue(String json, String key) {
		try {
			// Returns null when parsing throws JSONException, after printing the stack trace.
			return new org.json.JSONObject(json).getString(key);
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
