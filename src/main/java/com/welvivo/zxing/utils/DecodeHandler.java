package com.welvivo.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welvivo.angelassistant.activity.CaptureActivity;

import java.util.Map;

/**
 * Decodes one preview frame on the decode thread: the frame is turned upright (the screen is
 * portrait, the camera landscape), cut to the scan box and read with zxing; the answer goes to the
 * screen's CaptureHandler.
 */
final class DecodeHandler extends Handler
{

	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;


	DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints)
	{
		this.activity = activity;
		reader.setHints(hints);
	}


	@Override
	public void handleMessage(Message message)
	{
		if (!running) {
			return;
		}
		if (message.what == ScanMessages.DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == ScanMessages.QUIT) {
			running = false;
			Looper.myLooper().quit();
		}
	}


	private void decode(byte[] data, int width, int height)
	{
		// turn the luminance plane a quarter to the right: the upright frame is height x width
		byte[] upright = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				upright[x * height + height - y - 1] = data[x + y * width];
			}
		}
		int uprightWidth = height;
		int uprightHeight = width;

		Rect crop = new Rect(0, 0, uprightWidth, uprightHeight);
		Rect box = activity.getCropRect();
		if (box != null && !crop.intersect(box)) {
			crop.set(0, 0, uprightWidth, uprightHeight);
		}

		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(upright, uprightWidth,
					uprightHeight, crop.left, crop.top, crop.width(), crop.height(), false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}

		Handler captureHandler = activity.getHandler();
		if (captureHandler == null) {
			return;
		}
		if (result != null) {
			Message message = Message.obtain(captureHandler, ScanMessages.DECODE_SUCCEEDED, result);
			message.setData(new Bundle());
			message.sendToTarget();
		} else {
			Message.obtain(captureHandler, ScanMessages.DECODE_FAILED).sendToTarget();
		}
	}
}
