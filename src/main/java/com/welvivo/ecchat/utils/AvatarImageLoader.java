/*
 * Loads avatar bitmaps from the server into ImageViews on a background task and shows a
 * placeholder chosen by sex until the download ends. display tags the view with an
 * AsyncBitmapDrawable that weakly holds its BitmapLoadTask. A later call can then skip a load
 * already running for the same URL, or cancel a load for an older one. Downloaded bitmaps go into
 * a static access-ordered LRU map shared by all instances. Entries pushed out of it move to a map
 * of soft references. getBitmap checks both maps and then a disk file named by the MD5 of the key.
 * A task writes to disk only when its view still expects its result.
 */
package com.welvivo.ecchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.SuperAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 图片加载类，从url下载图片并显示
 * 文件缓存使用：
 * cacheDir  ChatInitializer的cacheDir
 */
public class AvatarImageLoader {
	// Max memory cache size
	private static final int MAX_CACHE_SIZE = 30;
	/**
	 * The value is read once when the class is initialized, so later changes to
	 * ChatInitializer.cacheDir are not seen.
	 */
	private static final String CACHE_DIR = ChatInitializer.cacheDir;
	protected static final int MAX_MEMORY = (int) Runtime.getRuntime()
			.maxMemory();

	// Soft references for bitmaps evicted from the LRU cache
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap();
	// LRU memory cache, evicted entries move to softCache
	private static LinkedHashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(
			MAX_CACHE_SIZE, 0.75f, /* accessOrder */true) {

		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// put calls this after each insertion. When the map reaches 31 entries, the least
			// recently accessed one moves into softCache and is dropped, which keeps the LRU at 30
			// entries.
			if (size() > MAX_CACHE_SIZE) {
				softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
				return true;
			}
			return false;
		}
	};

	private Context context = null;

	protected boolean diskCacheEnabled = true;

	protected int defaultBoyResId = R.drawable.ic_default_effigy_boy;

	protected int defaultGirlResId = R.drawable.ic_default_effigy_girl;

	/**
	 * 带参构造器，构造器
	 * 
	 * @param context
	 */
	public AvatarImageLoader(Context context) {
		super();
		this.context = context;
	}

	public void display(String url, ImageView imageView, String sex, ImageLoadCallback callback) {
		// The result is false only when the view already has a task for this exact URL, so that
		// load is left running.
		if (shouldReloadImage(url, imageView)) {
			try {
				BitmapLoadTask bitmapLoader = new BitmapLoadTask(imageView, callback);
				Bitmap defaultBitmap = null;
				// Only the exact value "女" picks the girl placeholder. Null, empty or any other
				// value gets the boy one.
				if (!TextUtils.isEmpty(sex) && sex.equals("女")) {
					defaultBitmap = BitmapFactory.decodeResource(context.getResources(), defaultGirlResId);
				} else {
					defaultBitmap = BitmapFactory.decodeResource(context.getResources(), defaultBoyResId);
				}
				// The placeholder must carry the task before execute, so that onBitmapLoaded can
				// check that the view still points to this task.
				imageView.setImageDrawable(new AsyncBitmapDrawable(bitmapLoader, defaultBitmap));
				// task.url is set only once doInBackground runs. Until then a second display call
				// sees a null URL and cancels and restarts the load, even for the same address.
				bitmapLoader.execute(url);
			} catch (Exception e) {
				Log.e("异常信息：", e.getMessage());
			}
		}
	}

	private boolean shouldReloadImage(String url, ImageView imageView) {
		BitmapLoadTask task = getLoadingTask(imageView);
		if (task != null) {
			String taskUrl = task.url;
			if ((taskUrl != null) && (taskUrl.equals(url))) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;

		synchronized (lruCache) {
			bitmap = lruCache.get(url);
			if (bitmap != null) { // move to most recently used
				lruCache.remove(url);
				lruCache.put(url, bitmap);
				return bitmap;
			}
		}
		// A soft reference may already have been cleared by the garbage collector. In that case
		// the lookup falls through to disk.
		SoftReference<Bitmap> bitmapReference = softCache.get(url);
		if (bitmapReference != null) {
			bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		} else {
			softCache.remove(url);
		}
		// A disk hit is moved up into the LRU map so the next lookup is served from memory.
		if (this.diskCacheEnabled){
			bitmap = loadFromDisk(url);
			if (bitmap != null) {
				lruCache.put(url, bitmap);
				return bitmap;
			}
		}
		return null;
	}

	public static void saveToDisk(String key, Bitmap bitmap) {
		try {
			// md5 turns any key into 32 hex characters, which gives a flat file name inside
			// CACHE_DIR.
			String name = md5(key);
			FileOutputStream fos = new FileOutputStream(CACHE_DIR + "/" + name);
			// JPEG at quality 100 does not keep transparency, so transparent areas are saved as
			// opaque pixels.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
		}
	}

	private Bitmap loadFromDisk(String key) {
		String name = md5(key);
		// md5 returns null only when the MD5 algorithm or the UTF-8 charset is unavailable.
		if (name == null) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			FileInputStream stream = new FileInputStream(CACHE_DIR + "/" + name);
			// A missing file throws FileNotFoundException, which the IOException handler catches.
			// Data that is not an image decodes to null. Both cases give a null bitmap.
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static boolean clearDiskCache(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null || files.length == 0) {
			return true;
		}
		// deleteCount is always one more than the number of files, so the loop is bounded by
		// files.length and deletes every file, oldest first. The method returns true whatever the
		// delete results.
		int listCount = files.length + 1;
		int deleteCount = listCount * 1;
		Arrays.sort(files, new FileModifiedComparator());
		for (int i = 0; i < deleteCount && i < files.length; i++) {
			files[i].delete();
		}
		return true;
	}

	private static String md5(String key) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(key.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		byte[] md5 = digest.digest();
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5.length; i++) {
			// Single-digit bytes are zero-padded. For example, 0x0a gives "a", which is written as
			// "0a", so each byte adds exactly two characters.
			if (Integer.toHexString(0xFF & md5[i]).length() == 1) {
				hexValue.append("0").append(Integer.toHexString(0xFF & md5[i]));
			} else {
				hexValue.append(Integer.toHexString(0xFF & md5[i]));
			}
		}
		return hexValue.toString();
	}

	private static class FileModifiedComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			// 默认为顺序排序(从小到大)
			return compareByModified((File) obj1, (File) obj2);
		}

		/** 按修改日期排序 */
		public int compareByModified(File a, File b) {
			// Files are ordered by ascending modification time, so the oldest file comes first
			// after sorting.
			return a.lastModified() > b.lastModified() ? 1 : (a.lastModified() == b
					.lastModified() ? 0 : -1);
		}
	}

	private BitmapLoadTask getLoadingTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Only drawables set by display carry a task. Any other drawable, or a task that has
			// been garbage-collected, counts as no load in progress.
			if (drawable instanceof AsyncBitmapDrawable) {
				return ((AsyncBitmapDrawable) drawable).getLoadingTask();
			}
		}
		return null;
	}

	public void putMemoryCache(String key, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(key, bitmap);
			}
		}
	}

	private Bitmap downloadBitmap(String uri) {
		final HttpClient client = AndroidHttpClient.newInstance("Android");
		// serverAddress turns the given uri into the full request address before the GET is sent.
		final HttpGet getRequest = new HttpGet(com.welvivo.angelassistant.http.HttpClient2.serverAddress(uri));
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// A non-200 status returns null without reading the body. The finally block still
			// closes the client.
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}
			final HttpEntity entity = response.getEntity();
			if (entity != null) {

				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					byte[] photoData = readStream(inputStream);
					final Bitmap bitmap = BitmapDecoder.decodeScaled(context, photoData, 0.3f);
					return bitmap;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// consumeContent finishes off the entity even after the stream is closed or
					// decoding has thrown.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Every failure aborts the request and leads to the null return below.
			getRequest.abort();
		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		} finally {
			if ((client instanceof AndroidHttpClient)) {
				((AndroidHttpClient) client).close();
			}
		}
		return null;
	}

	/**
	 * The stream is read in 1 KB chunks until it returns -1, and the whole body is kept in memory.
	 * The caller closes the input stream.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 加载图片的回调接口
	 */
	public interface ImageLoadCallback {
		void onImageLoaded(ImageView imageView, Bitmap bitmap);

		void onLoadFailed(ImageView imageView);
	}

	class AsyncBitmapDrawable extends BitmapDrawable {
		/**
		 * The weak reference does not keep the task alive. Once the task is collected,
		 * getLoadingTask returns null.
		 */
		private WeakReference<BitmapLoadTask> taskRef = null;

		public AsyncBitmapDrawable(BitmapLoadTask bitmapLoadTask, Bitmap defaultBitmap) {
			super(context.getResources(), defaultBitmap);
			taskRef = new WeakReference(bitmapLoadTask);
		}

		public BitmapLoadTask getLoadingTask() {
			return taskRef.get();
		}
	}

	class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
		private String url = null;
		private ImageLoadCallback callback = null;
		private ImageView imageView = null;

		public BitmapLoadTask(ImageView imageView, ImageLoadCallback callback) {
			this.callback = callback;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadInBackground(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			this.onBitmapLoaded(result);
		}

		protected Bitmap downloadInBackground(String... params) {
			// The URL is recorded here on the background thread. shouldReloadImage and the cache
			// key read it later.
			this.url = params[0];
			return downloadBitmap(this.url);
		}

		protected void onBitmapLoaded(Bitmap bitmap) {
			// A cancelled task's result is thrown away, so it is neither cached nor delivered.
			if (isCancelled()) {
				bitmap = null;
			}
			if (bitmap != null) {
				// The bitmap is cached even when the view has moved on to another URL. It is
				// reported and written to disk only if the view still points to this task.
				putMemoryCache(this.url, bitmap);
				if (callback != null) {
					if (imageView != null) {
						if (this == getLoadingTask(imageView)) {
							callback.onImageLoaded(imageView, bitmap);
							saveToDisk(url, bitmap);
						}
					} else {
						// Reached only when imageView is null. A null bitmap is reported by the
						// outer else.
						callback.onLoadFailed(imageView);
					}
				}
			} else if (!isCancelled() && callback != null && this == getLoadingTask(imageView)) {
				callback.onLoadFailed(imageView);
			}
		}

	}

	/**
	 * Decodes a local image file and caches it in the shared LRU map under the filePath given to
	 * the constructor. The file actually read is params[0].
	 */
	class FileBitmapLoadTask extends SuperAsyncTask<Bitmap> {

		private String filePath = null;

		public FileBitmapLoadTask(Context context, String filePath) {
			super(context);
			this.filePath = filePath;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeFileInBackground(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			this.cacheBitmap(result);
		}

		protected Bitmap decodeFileInBackground(String... params) {
			try {
				// A missing file is logged and gives null, so nothing is cached.
				InputStream fileInputStream = new FileInputStream(params[0]);
				Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
				if (bitmap != null) {
					return bitmap;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void cacheBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				lruCache.put(this.filePath, bitmap);
			}
		}

	}

}
