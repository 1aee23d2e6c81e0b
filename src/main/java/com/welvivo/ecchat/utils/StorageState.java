/*
 * Tells whether external storage is mounted and whether a path names an image by its extension.
 */
package com.welvivo.ecchat.utils;

import android.os.Environment;

import java.util.Locale;

/**
 * 存储状态与文件类型判断
 */
public class StorageState {

	private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

	/** 外部存储是否可写 */
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 按扩展名判断是否图片 */
	public static boolean isImage(String path) {
		if (path == null) {
			return false;
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		// Only the text after the last dot counts, compared in lower case: "a.tar.PNG" gives "png"
		// and matches, while a path ending in a dot gives "" and does not.
		String ext = path.substring(dot + 1).toLowerCase(Locale.US);
		for (String e : IMAGE_EXTENSIONS) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}
}
