package com.welvivo.zxing.utils;

/**
 * The "what" codes of the messages that pass between the scan screen, its CaptureHandler and the
 * decode thread.
 */
public final class ScanMessages
{

	/** Start the preview again and ask for the next frame. */
	public static final int RESTART_PREVIEW = 1;
	/** A preview frame for the decoder (arg1 width, arg2 height, obj the data). */
	public static final int DECODE = 2;
	/** The frame held a code (obj the Result, data the bundle). */
	public static final int DECODE_SUCCEEDED = 3;
	/** The frame held no code. */
	public static final int DECODE_FAILED = 4;
	/** Stop the decode thread. */
	public static final int QUIT = 5;


	private ScanMessages()
	{
	}
}
