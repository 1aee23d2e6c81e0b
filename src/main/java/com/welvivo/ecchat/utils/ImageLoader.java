/*
 * Loads remote images into ImageViews through three cache tiers shared by every instance: an
 * access-ordered map of up to 30 bitmaps, a soft-reference map that receives what it evicts, and
 * PNG files on external storage named by the MD5 of the URL. loadImage shows a cached bitmap at
 * once. Otherwise it installs a placeholder AsyncDrawable that weakly references a LoadTask, and
 * that task downloads and scale-decodes the image in the background. Finished bitmaps go into the
 * memory cache, and the listener is told only if the view still shows that task's placeholder.
 */
package com.welvivo.ecchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.welvivo.anhuiapp.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ImageLoader {

	private static final String CACHE_DIR = "/angelassistant/cache/";


	private static final int MEMORY_CACHE_SIZE = 30;	// 内存中缓存的图片数量


	protected static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();


	private static ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = 
		new ConcurrentHashMap<String, SoftReference<Bitmap>>();


	/**
	 * The third constructor argument, true, selects access order, so get and put move an entry to
	 * the tail and the head is always the least recently used entry.
	 */
	private static LinkedHashMap<String, Bitmap> hardCache = 
		new LinkedHashMap<String, Bitmap>(MEMORY_CACHE_SIZE, 0.75f, true) {

		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			// Runs after each put. When the 31st entry arrives, the eldest is moved into the soft
			// cache and written to disk before it is removed, so an eviction does disk I/O on the
			// thread doing the put.
			if (size() > MEMORY_CACHE_SIZE) {
				// 超过缓存数量时，将最久未使用的图片以软引用方式放入软引用缓存。
				softCache.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				// 同时写入外部存储
				saveBitmapToDisk(eldest.getKey(), eldest.getValue());
				return true;
			}
			return false;
		}
	};

	private Context context = null;

	/**
	 * When false, getBitmapFromCache skips the disk lookup, but evicted bitmaps are still written
	 * out by saveBitmapToDisk.
	 */
	protected boolean useDiskCache = true;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void clearCache() {
		hardCache.clear();
		softCache.clear();
	}

	/**
	 * 加载图片，maskBmpRsId > 0 时使用该图片作为加载中的默认图片。
	 * 
	 * @param imgUrl
	 * @param imgView
	 * @param maskBmpRsId
	 */
	public void loadImage(String imgUrl, ImageView imgView, int maskBmpRsId, ImageLoadListener listener) {
		// 从缓存中获取
		Bitmap bmp = getBitmapFromCache(imgUrl);

		if (bmp != null) {
			imgView.setImageBitmap(bmp);
			shouldStartTask(imgUrl, imgView);
			return;
		}

		// 是否应该执行异步加载任务
		if (shouldStartTask(imgUrl, imgView)) {
			try {
				// 执行任务
				LoadTask task = new LoadTask(imgView, listener);
				// 默认显示图片
				Bitmap defaultBmp = maskBmpRsId > 0 ? 
						BitmapFactory.decodeResource(this.context.getResources(), maskBmpRsId) :
							BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_default_image);
				AsyncDrawable asyncDrawable = new AsyncDrawable(task, defaultBmp);
				imgView.setImageDrawable(asyncDrawable);
				// The placeholder is installed before execute, so a later loadImage on the same
				// view can find this task.
				task.execute(imgUrl);
			} catch (Exception e) {
				Log.e("异常信息：", e.getMessage());
				return;
			}
		}
	}

	/**
	 * 是否应该执行异步加载任务
	 * 
	 * @param imgUrl
	 * @param imgView
	 * @return
	 */
	private boolean shouldStartTask(String imgUrl, ImageView imgView) {
		// A pending task for the same URL makes this return false, so that task is reused; a task
		// for a different URL is cancelled and true is returned.
		LoadTask task = getLoadTask(imgView);
		if (task != null) {
			String bitmapUrl = task.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(imgUrl))) {
				task.cancel(true);
			} else {
				// 同一个加载任务已存在
				return false;
			}
		}
		return true;
	}

	/**
	 * 从缓存中获取Bitmap
	 * 
	 * @param imgUrl
	 * @return
	 */
	public Bitmap getBitmapFromCache(String imgUrl) {
		// 先从内存缓存中获取Bitmap
		Bitmap bitmap = null;
		synchronized (hardCache) {
			bitmap = hardCache.get(imgUrl);
			if (bitmap != null) {
				// 如果找到的话，把元素移到LinkedHashMap的末尾，从而保证在LRU算法中是最后被删除掉。
				hardCache.remove(imgUrl);
				hardCache.put(imgUrl, bitmap);
				return bitmap;
			}
		}
		SoftReference<Bitmap> bitmapReference = softCache.get(imgUrl);
		if (bitmapReference != null) {
			// A soft reference whose bitmap has been reclaimed yields null here, and the lookup
			// falls through to disk.
			bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		} else {
			softCache.remove(imgUrl);
		}
		
		/**
		 * 从外部存储获取图片。
		 */
		if (useDiskCache) {
			bitmap = getBitmapFromDisk(imgUrl);
			if (bitmap != null) {
				// A disk hit is promoted to memory, and that put may evict and save another entry.
				hardCache.put(imgUrl, bitmap);
				return bitmap;
			}
		}

		return null;
	}

	public static void saveBitmapToDisk(String imgUrl, Bitmap bitmap) {
		try {
			// The MD5 hex of the URL is the file name, so the same URL always maps to the same
			// file, which is overwritten on each save.
			String filename = md5(imgUrl);
			if (filename == null) {
				return;
			}
			if (StorageState.isAvailable()) {
				String storagePath = 
					Environment.getExternalStorageDirectory().getAbsolutePath()
					+ ImageLoader.CACHE_DIR + filename;
				File file = new File(storagePath);
				BufferedOutputStream outStream 
					= new BufferedOutputStream(new FileOutputStream(file));
				// PNG is lossless, so the quality value of 100 has no effect; any exception is
				// printed and ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除缓存的图片
	 */
	public static void clearDiskCache() {
		if (StorageState.isAvailable()) {
			String filepath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + ImageLoader.CACHE_DIR;
			File cacheDir = new File(filepath);
			if (!cacheDir.exists())
				return;

			if (!cacheDir.isDirectory())
				// 如果不是目录则直接返回
				return;

			// Only the regular files in this listing are deleted below; subdirectories stay.
			String fileNames[] = cacheDir.list();
			for (int i = 0; i < fileNames.length; i++) {
				// 组建文件路径名
				File f;
				if (filepath.endsWith(File.separator)) {
					f = new File(filepath + fileNames[i]);
				} else {
					f = new File(filepath + File.separator + fileNames[i]);
				}

				// 如果为文件，则删除
				if (f.isFile()) {
					f.delete();
				}
			}

		}
	}

	/***
	 * 从SDCard中读取缓存图片
	 * 
	 * @param urlKey
	 * @return
	 */
	private Bitmap getBitmapFromDisk(String urlKey) {
		String filename = md5(urlKey);
		if (filename == null) {
			return null;
		}
		String absFilename = Environment.getExternalStorageDirectory()
		.getAbsolutePath()
		+ ImageLoader.CACHE_DIR + filename;
		Bitmap bitmap = null;
		try {
			// A missing file throws FileNotFoundException, an IOException, so null is returned;
			// data that cannot be decoded also gives null from decodeStream.
			InputStream in = new FileInputStream(absFilename);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static boolean deleteOldestFiles(String path) {
		File file = new File(path);
		File[] array = file.listFiles();

		// A missing, unreadable or empty directory returns true with nothing deleted.
		if (array == null || array.length == 0) {
			return true;
		}

		int size = array.length;
		int removeFactor = (1 * size) + 1;

		// 按修改时间从旧到新排序后删除
		Arrays.sort(array, new ModifiedTimeComparator());
		// After the ascending sort, deletion proceeds from the least recently modified file
		// onward.
		for (int i = 0; i < removeFactor && i < size; i++) {
			array[i].delete();
		}

		return true;
	}

	/**
	 * 对图片的URL做MD5摘要，作为图片缓存的key
	 * 
	 * @param key
	 * @return
	 */
	private static String md5(String key) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();

			try {
				digest.update(key.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			return null;
		}

		byte[] digestByteArray = digest.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digestByteArray.length; i++) {
			// Masking with 0xFF reads the byte as unsigned, so -1 becomes 255, "ff". Values below
			// 16, such as 0x0a, give one digit and are padded to "0a", so the result is always 32
			// hex characters.
			if (Integer.toHexString(0xFF & digestByteArray[i]).length() == 1) {
				hexString.append("0").append(
						Integer.toHexString(0xFF & digestByteArray[i]));
			} else {
				hexString.append(Integer.toHexString(0xFF & digestByteArray[i]));
			}
		}
		return hexString.toString();
	}

	/**
	 * 获取加载图片的任务
	 * 
	 * @param imgView
	 * @return
	 */
	private LoadTask getLoadTask(ImageView imgView) {
		// Returns null when the view is null, when it shows something other than an AsyncDrawable,
		// or when the task has been garbage collected.
		if (imgView != null) {
			Drawable drawable = imgView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getTask();
			}
		}
		return null;
	}

	/**
	 * 保存到内存
	 * 
	 * @param url
	 * @param bitmap
	 */
	public void putBitmapToMemory(String url, Bitmap bitmap) {
		// Null bitmaps are ignored; a put may evict the least recently used entry to the soft
		// cache and to disk.
		if (bitmap != null) {
			synchronized (hardCache) {
				hardCache.put(url, bitmap);
			}
		}
	}

	/**
	 * 图片加载的异步任务
	 * 
	 */
	class LoadTask extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * Set on the background thread when the download begins, then read by shouldStartTask and
		 * deliverBitmap. It is null until then, so shouldStartTask treats an unstarted task as
		 * loading a different URL and cancels it.
		 */
		private String url = null;
		private ImageLoadListener listener = null;
		private ImageView imageView = null;

		public LoadTask(ImageView imgView, ImageLoadListener listener) {
			this.listener = listener;
			imageView = imgView;
		}

		/**
		 * 下载图片
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			return fetchBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			deliverBitmap(bitmap);
		}

		protected Bitmap fetchBitmap(String... params) {
			url = params[0];

			return downloadBitmap(url);
		}

		protected void deliverBitmap(Bitmap bitmap) {
			// A cancelled task discards its result, so nothing is cached or reported.
			if (isCancelled()) {
				bitmap = null;
			}

			if (bitmap != null) {
				putBitmapToMemory(url, bitmap);

				if (listener != null) {
					if (imageView != null) {
						// Compares this task with the one held by the view's current placeholder,
						// so a recycled view is not given an image for a URL it no longer shows.
						if (this == getLoadTask(imageView)) {
							listener.onLoadComplete(imageView, bitmap);
						}
					} else {
						listener.onLoadStart(imageView);
					}
				}
			}
		}

	}

	/**
	 * 持有加载任务弱引用的占位图片
	 * 
	 */
	class AsyncDrawable extends BitmapDrawable {

		/**
		 * Weak, so the placeholder does not keep a finished or cancelled task reachable.
		 */
		private WeakReference<LoadTask> taskRef = null;

		public AsyncDrawable(LoadTask task, Bitmap bitmap) {
			super(ImageLoader.this.context.getResources(), bitmap);
			taskRef = new WeakReference<LoadTask>(task);
		}

		public LoadTask getTask() {
			return taskRef.get();
		}

	}


	public interface ImageLoadListener {

		void onLoadStart(ImageView imgView);


		void onLoadComplete(ImageView imgView, Bitmap bitmap);
	}

	/**
	 * 按最后修改时间升序比较文件
	 * 
	 */
	private static class ModifiedTimeComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareModified((File) arg0, (File) arg1);
		}

		public int compareModified(File obj1, File obj2) {
			if (obj1.lastModified() > obj2.lastModified()) {
				return 1;
			} else if (obj1.lastModified() == obj2.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * 从网络加载图片
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap downloadBitmap(String url) {
		// A new client is made for each download and is closed in the outer finally, whatever the
		// outcome.
		HttpClient client = AndroidHttpClient.newInstance("Android");
	    HttpGet get = new HttpGet(url);
	    
	    try {
	        HttpResponse response = client.execute(get);
	        
	        // Any status other than 200 yields null, and nothing is cached.
	        if (response.getStatusLine().getStatusCode() != 200) {
	            return null;
	        }
	        
	        HttpEntity entity = response.getEntity();
	        if (entity != null) {
	            InputStream inputStream = null;
	            try {
	                inputStream = entity.getContent();
	                // The whole body is read into memory and then decoded at scale 0.3, so images
	                // larger than 162x285 are subsampled.
	                byte[] data = readBytes(inputStream);
	                // 加载图像
	                return com.welvivo.ecchat.utils.BitmapDecoder.decodeScaled(context, data, 0.3f);
	            } finally {
	                if (inputStream != null) {
	                    inputStream.close();
	                }
	                entity.consumeContent();
	            }
	        }
	        
	    } catch (IOException e) {
	        get.abort();
	    } catch (IllegalStateException e) {
	        get.abort();
	    } catch (Exception e) {
	        get.abort();
	    } finally {
	        if (client instanceof AndroidHttpClient) {
	        	((AndroidHttpClient) client).close();
	        }
	    }
	    
	    return null;
	}

	public static byte[] readBytes(InputStream inputStream) throws Exception {  
	      ByteArrayOutputStream bos = new ByteArrayOutputStream();  
	      byte[] buffer = new byte[1024];  
	      int len = 0;  
	      // Copies up to 1024 bytes per read until the end of the stream; the input stream is left
	      // open for the caller to close.
	      while ((len = inputStream.read(buffer)) != -1) {  
	          bos.write(buffer, 0, len);  
	      }  
	      bos.close();  
	      return bos.toByteArray();  
	  }
}
