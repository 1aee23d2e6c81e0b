/*
 * Builds the set of barcode formats a decoding run accepts from a mode bit mask, then runs a
 * looper thread whose DecodeHandler decodes frames with those hints. A caller starts the thread
 * and then calls getHandler, which blocks on a latch until run has created the handler, so
 * messages are posted only after the looper is prepared.
 */
package com.welvivo.zxing.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.welvivo.angelassistant.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The thread that decodes the preview frames, with the formats of its mode. */
public final class DecodeThread extends Thread
{

	/**
	 * The mode flags use separate bits so they can be combined with OR and tested with AND;
	 * ALL_MODE is 0x300 and turns on both format lists.
	 */
	public static final int BARCODE_MODE = 0x100;
	public static final int QRCODE_MODE = 0x200;
	public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints;
	/**
	 * Counted down once in run after handler is assigned, so getHandler cannot return the field
	 * before it is set, and the latch makes that write visible to the waiting thread.
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private Handler handler;


	/**
	 * A decodeMode of 0x100 yields the nine one-dimensional formats, 0x200 only QR_CODE and 0x300
	 * all ten; a mode with neither bit leaves the POSSIBLE_FORMATS list empty.
	 */
	public DecodeThread(CaptureActivity activity, int decodeMode)
	{
		super("decode");
		this.activity = activity;
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.CODE_93);
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.ITF);
			formats.add(BarcodeFormat.CODABAR);
		}
		if ((decodeMode & QRCODE_MODE) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}


	/** The handler of this thread, once it runs. */
	public Handler getHandler()
	{
		// Blocks until run has counted the latch down; if the waiting thread is interrupted, the
		// interrupt flag is restored and the field is returned as it stands, possibly still null.
		try {
			handlerReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}


	@Override
	public void run()
	{
		// The looper must be prepared before the handler is built, because a Handler binds to the
		// current thread's looper; loop then blocks until DecodeHandler quits it on a QUIT
		// message.
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		handlerReady.countDown();
		Looper.loop();
	}
}
