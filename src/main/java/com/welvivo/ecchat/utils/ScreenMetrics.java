package com.welvivo.ecchat.utils;

import android.content.Context;

/**
 * 聊天图片的显示尺寸 in pixels: a picture bubble (the mask) and the picture inside it are at most
 * 120dp square.
 */
public class ScreenMetrics {

	private static final float BUBBLE_DP = 120f;

	public static float getMaskWidth(Context context) {
		return BUBBLE_DP * context.getResources().getDisplayMetrics().density;
	}

	public static float getMaskHeight(Context context) {
		return getMaskWidth(context);
	}

	public static float getImageWidth(Context context) {
		return getMaskWidth(context);
	}

	public static float getImageHeight(Context context) {
		return getMaskWidth(context);
	}
}
