package com.welvivo.angelassistant.utils;

/**
 * Cache housekeeping for the image loader that AppContext configures.
 */
public class ImageLoader {

	/** Empties the image loader's disk cache; nothing when it was never set up. */
	public static void clearDiskCache() {
		com.nostra13.universalimageloader.core.ImageLoader loader =
				com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearDiskCache();
		}
	}
}
