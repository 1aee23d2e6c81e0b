/*
 * Shapes a bitmap by a mask drawable: the result takes the mask's size and alpha, and the source
 * image is painted only where the mask already has pixels. One shared instance keeps the Context
 * from the first getInstance call and uses it to load mask resources and to read target sizes from
 * ScreenMetrics. When the source is small, the mask is first stretched to the ScreenMetrics mask
 * size.
 */
package com.welvivo.ecchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapMasker {

	private static BitmapMasker instance;
	
	private Context context = null;
	
	private BitmapMasker(Context context) {
		this.context = context;
	}
	
	/**
	 * Later calls ignore their argument and return the instance built with the first Context.
	 */
	public static synchronized BitmapMasker getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapMasker(context);
		}
		
		return instance;
	}
	
	/**
	 * Stretches the bitmap to exactly width x height without keeping its aspect ratio, and returns
	 * null for a null bitmap or a negative size.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		if (bitmap == null || width < 0f || height < 0f) {
			return null;
		}
		
		Matrix matrix = new Matrix();
		matrix.postScale(width / (float) bitmap.getWidth(), 
						height / (float) bitmap.getHeight());
		
		Bitmap scaledBitmap = 
			Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		return scaledBitmap;
	}
	
	public Bitmap maskWithResource(Bitmap bitmap, int drawableResourceId) {
		if (bitmap == null) {
			return null;
		}
		
		// 加载遮罩图片
		Bitmap maskBitmap = 
			BitmapFactory.decodeResource(context.getResources(), drawableResourceId);
		if (maskBitmap == null) {
			return null;
		}
		
		// 是否需要图片缩放
		float bitmapWidth = (float) bitmap.getWidth();
		float bitmapHeight = (float) bitmap.getHeight();
		// Resizing happens only when the source is smaller than the mask size in both width and
		// height.
		boolean isNeedResize = bitmapWidth < ScreenMetrics.getMaskWidth(context) 
							&& bitmapHeight < ScreenMetrics.getMaskHeight(context);
		
		// 优先放大遮罩图片，失败时再缩放原图片。
		if (isNeedResize) {
			boolean resized = false;
			if (!resized) {
				// 缩放遮罩图片
				Bitmap scaledMaskBitmap = scaleBitmap(maskBitmap, 
						ScreenMetrics.getMaskWidth(context), ScreenMetrics.getMaskHeight(context));
				if (scaledMaskBitmap != null) {
					maskBitmap = scaledMaskBitmap;
					resized = true;
				}
			}
			// Reached with resized still false only when scaling the mask returned null; in that
			// case the source is stretched to the image size instead.
			if (!resized) {
				// 缩放原图片
				Bitmap scaledBitmap = scaleBitmap(bitmap, 
						ScreenMetrics.getImageWidth(context), ScreenMetrics.getImageHeight(context));
				if (scaledBitmap != null) {
					bitmap = scaledBitmap;
				}
			}
		}
		
		// 获取遮罩图片的配置
		Bitmap.Config maskBitmapConfig = maskBitmap.getConfig();
		// 配置为空时使用ARGB_8888
		Bitmap.Config config =
			(maskBitmapConfig == null) ? Bitmap.Config.ARGB_8888 : maskBitmapConfig;
		
		// 创建利用遮罩的Bitmap
		Bitmap newBitmap = 
			Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), config);

		// 获取该Bitmap的画布
		Canvas canvas = new Canvas(newBitmap);
		// 遮罩图片做底层背景
		canvas.drawBitmap(maskBitmap, 0, 0, null);
		
		// 创建画笔
		Paint paint = new Paint();
		// SRC_ATOP draws the source only over pixels the mask already covers and keeps the mask's
		// alpha, so transparent parts of the mask stay transparent.
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
		paint.setXfermode(xfermode);
		
		// 计算源图片的位置
		int fromX = 0;
		int fromY = 0;
		int toX = bitmap.getWidth();
		int toY = bitmap.getHeight();
		// 源图片宽度超过遮罩图片，取其居中部分。
		if (bitmap.getWidth() > maskBitmap.getWidth()) {
			// Example: a source 300 wide with a mask 200 wide gives fromX 50 and toX 250, a
			// centred strip 200 pixels wide. A narrower source is used whole and stretched to the
			// mask width through dst.
			fromX = (bitmap.getWidth() - maskBitmap.getWidth()) / 2;
			toX = bitmap.getWidth() - fromX;
		}
		// 源图片高度超过遮罩图片，取其居中部分。
		if (bitmap.getHeight() > maskBitmap.getHeight()) {
			fromY = (bitmap.getHeight() - maskBitmap.getHeight()) / 2;
			toY = bitmap.getHeight() - fromY;
		}
		Rect src = new Rect(fromX, fromY, toX, toY);
		Rect dst = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
		
		// 画上原始的图片
		canvas.drawBitmap(bitmap, src, dst, paint);
		
		return newBitmap;
	}
}
