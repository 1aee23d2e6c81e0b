package com.welvivo.angelassistant.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the app on the external storage. The *_DIR and *_SUBDIR names are relative to the
 * storage root and start and end with a separator; rootDir (DOWNLOAD_ROOT) is the absolute app
 * folder, and libDir / unzipDir are relative to it.
 */
public class PathConfig {

	public static final String SEPARATOR = File.separator;
	public static final String BASE_DIR = SEPARATOR + "anhuiapp" + SEPARATOR;
	public static final String APP_DIR = BASE_DIR;
	public static final String IMAGE_DIR = BASE_DIR + "image" + SEPARATOR;
	public static final String LOG_SUBDIR = BASE_DIR + "log" + SEPARATOR;

	public static String rootDir = Environment.getExternalStorageDirectory().getPath() + BASE_DIR;
	public static String DOWNLOAD_ROOT = rootDir;
	public static String libDir = "lib" + SEPARATOR;
	public static String unzipDir = "unzip" + SEPARATOR;
	public static String UNZIP_SUBDIR = unzipDir;

	/** Makes the app folders. */
	public static void init(Context context) {
		String storage = Environment.getExternalStorageDirectory().getPath();
		ensureDir(context, storage + BASE_DIR);
		ensureDir(context, storage + IMAGE_DIR);
		ensureDir(context, storage + LOG_SUBDIR);
		ensureDir(context, rootDir + libDir);
		ensureDir(context, rootDir + unzipDir);
	}

	/** Makes the folder and its parents when missing; true when it exists afterwards. */
	public static boolean ensureDir(Context context, String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
