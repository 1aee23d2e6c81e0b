package com.welvivo.zxing.utils;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.welvivo.angelassistant.activity.CaptureActivity;
import com.welvivo.zxing.camera.CameraManager;

/**
 * Runs the scan on the main thread: asks the camera for preview frames, hands them to the decode
 * thread and gives the first code found to the scan screen.
 */
public final class CaptureHandler extends Handler
{

	private enum State
	{
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final DecodeThread decodeThread;
	private State state;


	/**
	 * @param decodeMode the formats to look for: DecodeThread.BARCODE_MODE, QRCODE_MODE or
	 *                   ALL_MODE
	 */
	public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode)
	{
		this.activity = activity;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(activity, decodeMode);
		decodeThread.start();
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}


	@Override
	public void handleMessage(Message message)
	{
		switch (message.what) {
			case ScanMessages.RESTART_PREVIEW:
				restartPreviewAndDecode();
				break;
			case ScanMessages.DECODE_SUCCEEDED:
				state = State.SUCCESS;
				activity.handleDecode((Result) message.obj, message.getData());
				break;
			case ScanMessages.DECODE_FAILED:
				// nothing found in that frame: ask for the next one
				state = State.PREVIEW;
				cameraManager.requestPreviewFrame(decodeThread.getHandler(), ScanMessages.DECODE);
				break;
			default:
				break;
		}
	}


	/** Stops the preview and the decode thread, and drops the answers still on their way. */
	public void quitSynchronously()
	{
		state = State.DONE;
		cameraManager.stopPreview();
		Message.obtain(decodeThread.getHandler(), ScanMessages.QUIT).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(ScanMessages.DECODE_SUCCEEDED);
		removeMessages(ScanMessages.DECODE_FAILED);
	}


	private void restartPreviewAndDecode()
	{
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), ScanMessages.DECODE);
		}
	}
}
