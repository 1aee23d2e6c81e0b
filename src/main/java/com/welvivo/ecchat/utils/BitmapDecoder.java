/*
 * Decodes compressed image bytes into a Bitmap in two passes: a bounds-only pass reads the
 * original size, a sample size is chosen when that size exceeds 540x950 times the scale, and a
 * second pass decodes the pixels in RGB_565, which uses two bytes per pixel and has no alpha.
 */
package com.welvivo.ecchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {
	
	public static Bitmap decodeScaled(Context context, byte[] content, float scale) {
		// 获取原始大小
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(content, 0, content.length, options);
		int oriWidth = options.outWidth;
		int oriHeight = options.outHeight;
		if (oriWidth > 540 * scale ||
				oriHeight > 950 * scale) {
			options.inSampleSize = calculateSampleSize(options, 
					540, 950, scale);
		}
		
		// 生成图片
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeByteArray(content, 0, content.length, options);
	}

	/**
	 * 根据图片和目标的宽高计算采样大小
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, 
			int reqWidth, int reqHeight, float scale) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		
		if (height > reqHeight * scale || width > reqWidth * scale) {
			// Example at scale 0.3, a 162x285 limit: a 1080x1920 image gives a height ratio of
			// round(6.74)=7 and a width ratio of round(6.67)=7, so 7 is returned.
			final int heightRatio = Math.round((float) height
					/ (reqHeight * scale));
			final int widthRatio = Math.round((float) width
					/ (reqWidth * scale));
			
			// 选择两者中较小的，使得每个维度都是同等缩小
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			// A 30x400 image at scale 0.3 has a width ratio of 0.19, which rounds down to 0, so
			// this clamp keeps the result at least 1.
			if (inSampleSize < 1) {
				inSampleSize = 1;
			}
		}
		
		return inSampleSize;
	}

}
