package com.welvivo.ecchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import com.welvivo.angelassistant.utils.CommonUtils;

import java.io.File;

/**
 * Text lengths (an ASCII character counts half, any other character one) and the file, image
 * and audio helpers of the chat.
 */
public class TextLengthUtils {

	public static boolean isFullWidthChar(char c) {
		return c > 127;
	}

	public static boolean isWideChar(char c) {
		return isFullWidthChar(c);
	}

	/** Length of the text where each ASCII character counts 0.5 and any other one 1. */
	public static float calculateLength(CharSequence text) {
		float length = 0;
		if (text == null) {
			return length;
		}
		for (int i = 0; i < text.length(); i++) {
			length += isFullWidthChar(text.charAt(i)) ? 1f : 0.5f;
		}
		return length;
	}

	public static float getTextLength(CharSequence text) {
		return calculateLength(text);
	}

	/** Number of characters once leading and trailing blanks are removed. */
	public static int getLength(CharSequence text) {
		return text == null ? 0 : text.toString().trim().length();
	}

	/** MD5 hex of the text. */
	public static String digest(String text) {
		return CommonUtils.md5(text);
	}

	public static String generateId(String seed) {
		return CommonUtils.md5(seed);
	}

	public static String generateFileName(String seed) {
		return CommonUtils.md5(seed);
	}

	public static long getFileLength(String path) {
		return path == null ? 0 : new File(path).length();
	}

	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Text after the last dot of the path's file name, empty when it has none. */
	public static String getFileExtension(String path) {
		String name = getFileName(path);
		if (name == null || name.lastIndexOf('.') < 0) {
			return "";
		}
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Width and height of the image file without decoding it; -1 when it can't be read. */
	public static BitmapFactory.Options getImageOptions(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.outWidth = -1;
		options.outHeight = -1;
		if (path != null) {
			BitmapFactory.decodeFile(path, options);
		}
		return options;
	}

	public static BitmapFactory.Options getImageBounds(String path) {
		return getImageOptions(path);
	}

	/** Widest an image is shown in a chat bubble: a third of the screen width. */
	public static int getMaxImageWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / 3;
	}

	/** Length of the audio file in whole seconds, 0 when it can't be read. */
	public static int getDuration(String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			return player.getDuration() / 1000;
		} catch (Exception e) {
			return 0;
		} finally {
			player.release();
		}
	}

	public static int getAudioDuration(String path) {
		return getDuration(path);
	}
}
