package com.welvivo.ecchat.utils;

import android.content.Context;

import com.welvivo.angelassistant.app.AppContext;
import com.yuntongxun.ecsdk.ECSdk;

import java.io.File;

/**
 * IM 初始化: hands the application context to the IM SDK and makes the chat folders (avatar cache,
 * pictures, voice, files) under the app's own storage. The IM login itself starts at the main
 * screen (ConnectionManager.initForceLogin in Tab_MainActivity), once a user is logged in.
 */
public class ChatInitializer {

	/** 头像缓存目录; set by init, read once by AvatarImageLoader. */
	public static String cacheDir = dir("avatar").getAbsolutePath();

	public static void init() {
		ECSdk.setupContext(AppContext.instance);
		cacheDir = dir("avatar").getAbsolutePath();
		getImageDir().mkdirs();
		getVoiceDir().mkdirs();
		getFileDir().mkdirs();
	}

	/** 图片目录 */
	public static File getImageDir() {
		return dir("image");
	}

	/** 语音目录 */
	public static File getVoiceDir() {
		return dir("voice");
	}

	/** 文件目录 */
	public static File getFileDir() {
		return dir("file");
	}

	private static File dir(String name) {
		Context context = AppContext.instance;
		File root = context == null ? new File(System.getProperty("java.io.tmpdir"))
				: context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(new File(root, "chat"), name);
		dir.mkdirs();
		return dir;
	}
}
