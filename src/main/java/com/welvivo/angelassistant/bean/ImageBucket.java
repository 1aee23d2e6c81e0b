/*
 * Groups ImageItem objects under one bucket name, with a count and a selected flag.
 */
package com.welvivo.angelassistant.bean;

import java.util.List;

/**
 * 相册包(内包含N个ImageItem对象,表示一个独立相册)
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;
}
