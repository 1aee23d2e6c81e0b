/*
 * Keeps a fixed public array of six image URLs, and getLastImageUrl returns its final entry.
 */
package com.welvivo.angelassistant.utils;

public class ImageUrls {
	public static String[] imageUrls = {
			"http://www.hdswsj.gov.cn/attached/image/20120801/20120801162902_371.jpg",
			"http://www.hdswsj.gov.cn/attached/image/20120725/20120725171321_516.jpg",
			"http://www.hdswsj.gov.cn/attached/image/20120619/20120619155111_970.jpg",
			"http://www.hdswsj.gov.cn/attached/image/20150511/20150511161621_29.jpg",
			"http://www.hdswsj.gov.cn/attached/image/20150511/20150511161639_785.jpg",
			"http://www.hdswsj.gov.cn/attached/image/20150104/20150104111448_924.jpg",

	};

	/**
	 * Reads the array at call time, so any reassignment is reflected; an empty array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getLastImageUrl() {
		return imageUrls[imageUrls.length - 1];
	}

}
