/*
 * Stand-in for the device camera (the phone's camera is a device and is not rebuilt). It opens
 * no hardware: frames come from feedFrame(...) (a test hands them in, as
 * the camera would deliver its preview frames: luminance bytes first, landscape, width x height)
 * and go, one per request, to the handler that asked with requestPreviewFrame.
 */
package com.welvivo.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayDeque;

public final class CameraManager
{

	/** The preview size when no frame has been handed in yet. */
	private static final int DEFAULT_WIDTH = 640;
	private static final int DEFAULT_HEIGHT = 480;

	private static final Object LOCK = new Object();
	private static final ArrayDeque<Frame> FRAMES = new ArrayDeque<Frame>();
	private static CameraManager active;

	private boolean open;
	private boolean previewing;
	private Point resolution = new Point(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	private Handler previewHandler;
	private int previewMessage;


	/** @param context the application (the real camera needs it; the stand-in opens nothing) */
	public CameraManager(Context context)
	{
	}


	/** Hands one preview frame to the camera (luminance plane first, as in NV21). */
	public static void feedFrame(byte[] data, int width, int height)
	{
		synchronized (LOCK) {
			FRAMES.add(new Frame(data, width, height));
			if (active != null) {
				active.deliver();
			}
		}
	}


	public synchronized boolean isOpen()
	{
		return open;
	}


	public void openDriver(SurfaceHolder holder) throws IOException
	{
		if (holder == null) {
			throw new IOException("No preview surface");
		}
		synchronized (LOCK) {
			Frame next = FRAMES.peek();
			if (next != null) {
				resolution = new Point(next.width, next.height);
			}
			open = true;
			active = this;
		}
	}


	public void closeDriver()
	{
		synchronized (LOCK) {
			open = false;
			previewing = false;
			previewHandler = null;
			if (active == this) {
				active = null;
			}
		}
	}


	public void startPreview()
	{
		synchronized (LOCK) {
			previewing = open;
		}
	}


	public void stopPreview()
	{
		synchronized (LOCK) {
			previewing = false;
			previewHandler = null;
		}
	}


	/** The preview size (x the long side), as the camera reports it. */
	public Point getCameraResolution()
	{
		return resolution;
	}


	/**
	 * Asks for one preview frame: it goes to handler as message what (arg1 width, arg2 height,
	 * obj the data) as soon as one is there.
	 */
	public void requestPreviewFrame(Handler handler, int what)
	{
		synchronized (LOCK) {
			if (!previewing) {
				return;
			}
			previewHandler = handler;
			previewMessage = what;
			deliver();
		}
	}


	private void deliver()
	{
		if (previewHandler == null || FRAMES.isEmpty()) {
			return;
		}
		Frame frame = FRAMES.poll();
		previewHandler.obtainMessage(previewMessage, frame.width, frame.height, frame.data)
				.sendToTarget();
		previewHandler = null;
	}


	private static final class Frame
	{

		final byte[] data;
		final int width;
		final int height;


		Frame(byte[] data, int width, int height)
		{
			this.data = data;
			this.width = width;
			this.height = height;
		}
	}
}
