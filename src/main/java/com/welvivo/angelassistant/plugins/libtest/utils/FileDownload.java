/*
 * Downloads one file from a server path into the app's library directory on a background task,
 * with a loading dialog shown while it runs. download stores the listener and starts DownloadTask,
 * whose doInBackground calls downloadFile. downloadFile resolves the full address with
 * HttpClient2.serverAddress, takes a file name from fetchFileName, writes the response body and
 * records the file in downloadedFile. onPostExecute then reads downloadedFile and listener from
 * the outer object and reports success through onResult or failure through onMessage. Messages
 * raised inside downloadFile reach the listener from the worker thread, and a failed run is
 * followed by a second onMessage(null, true).
 */
package com.welvivo.angelassistant.plugins.libtest.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.welvivo.angelassistant.dialog.LoadingDialog;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.holder.ResultCallback;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.angelassistant.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileDownload {

	private Context context;
	private String appDir = PathConfig.rootDir + PathConfig.libDir;
	private File downloadedFile = null;
	private ResultCallback<DownloadResult> listener = null;

	public FileDownload(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 从指定路径下载文件
	 */
	public void download(String url2Download, ResultCallback<DownloadResult> listener) {

		// An empty URL is reported at once through onMessage(null, false), and no task is started.
		if (TextUtils.isEmpty(url2Download)) {

			if (listener != null) {
				listener.onMessage(null, false);
			}
			return;
		}

		Log.i("dload", "url: " + url2Download);
		this.listener = listener;

		DownloadTask task = new DownloadTask(url2Download);
		task.execute();

	}

	/**
	 * 执行下载动作
	 */
	private boolean downloadFile(final String urlString) {
		URL url;
		boolean result = false;
		InputStream inputSteam = null;
		FileOutputStream fos = null;
		try {

			url = new URL(HttpClient2.serverAddress(urlString));
			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(15 * 1000);
			httpConnection.setReadTimeout(10 * 1000);
			httpConnection.setDoInput(true);
			httpConnection.setRequestMethod("GET");

			if (!CommonUtils.isExternalStorageMounted()) {// 判断sdcard是否可用
				if (listener != null) {
					listener.onMessage("Sdcard已损坏, 该功能不能正常使用!", true);
				}

				return false;
			}

			File appDirFile = new File(appDir);
			if (!appDirFile.exists()) {
				appDirFile.mkdirs();
			}

			downloadedFile = new File(appDir + File.separator + fetchFileName(urlString));
			// Rejects names that resolve outside appDir, such as ones containing '..'; the
			// IOException goes to the catch below and the run returns false.
			if (!isInsideDir(appDirFile, downloadedFile)) {
				throw new IOException("Invalid file name: " + downloadedFile.getName());
			}
			if (!downloadedFile.exists()) {
				downloadedFile.createNewFile();
			}
			fos = new FileOutputStream(downloadedFile.getAbsolutePath());
			
			boolean flag1 = false;
			
			// Any status other than 200 is reported with the server's response message, and
			// nothing is written to the file.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputSteam = httpConnection.getInputStream();
				byte buffer[] = new byte[1024];
				int read;
				while ((read = inputSteam.read(buffer)) != -1) {
					
					// Only the first chunk read is inspected: if its text contains "result", the
					// body is treated as a server error reply instead of file data and the
					// download ends with false.
					if(!flag1){
						String str = new String(buffer);
						if (!TextUtils.isEmpty(str) && str.contains("result")) {
							String str2 = str.substring(Math.max(str.lastIndexOf("error"), 0), str.length() - 1);
							if (listener != null) {
								listener.onMessage("服务器没有改题库资源包", true);
							}
							
							if (inputSteam != null) {
								inputSteam.close();
							}
							fos.close();
							return false;
						}
						
						fos.write(buffer, 0, read);
					}
					else{
						fos.write(buffer, 0, read);
					}
					flag1 = true;
				}
				
				fos.flush();

				result = true;
				
			} else {
				String responseMsg = httpConnection.getResponseMessage();
				if(listener != null){
					listener.onMessage(responseMsg, true);
				}
			}
		} catch (IOException e) {
			LogUtils.error(e.getMessage() + "");
			String msg = e.getMessage();
			if(listener != null){
				listener.onMessage(msg, false);
			}
		} finally {
			try {
				if (inputSteam != null)
					inputSteam.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				LogUtils.error(e.getMessage());
			}
		}
		return result;

	}

	/**
	 * Compares canonical paths, so '..' parts and links are resolved first. The separator is
	 * appended so that, for a base /a/lib, a target /a/libx/f is rejected while /a/lib/f passes.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	/**
	 * 获得文件名
	 */
	public static String fetchFileName(String url2download) {

		URL url;
		String name = "";
		try {
			// Searches every header value for the text filename and takes the quoted name after
			// it. If none is found, it falls back to the part of url2download after its last '/',
			// so a/b/c.zip gives c.zip. Returns null only when the connection or its header map is
			// null.
			url = new URL(HttpClient2.serverAddress(url2download));
			URLConnection sConn = url.openConnection();
			if (sConn == null)
				return null;

			Map<String, List<String>> cMap = sConn.getHeaderFields();
			if (cMap == null)
				return null;

			Set<String> s = cMap.keySet();
			if (s == null)
				return null;

			boolean flag = false;
			Iterator<String> it = s.iterator();
			// The loop stops after the header in which a name was found, though later values of
			// that same header can still replace it.
			while (it.hasNext() && !flag) {
				List<String> vM = cMap.get(it.next());
				for (String vL : vM) {
					String f;
					try {
						// Re-reads the header bytes as UTF-8, so a UTF-8 name carried in the
						// ISO-8859-1 header encoding decodes correctly.
						f = new String(vL.getBytes("ISO-8859-1"), "UTF-8");
						int k = f.indexOf("filename");
						if (k >= 0) {
							// For filename="lib.zip" the three cuts give ="lib.zip", then lib.zip"
							// and finally lib.zip; the steps assume one character between the
							// equals sign and the name and one character after the name.
							f = f.substring(k + 8);
							f = f.substring(f.indexOf("=") + 2);
							f = f.substring(0, f.length() - 1);
							name = f;
							flag = true;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (name == null || "".equals(name)) {
			name = url2download.substring(url2download.lastIndexOf("/") + 1);
		}
		return name;

	}

	/**
	 * 异步加载下载数据
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Boolean> {

		private String url;
		private LoadingDialog dialog = null;

		public DownloadTask(String url) {
			super();
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on the UI thread before the background work starts, and
			// onPostExecute dismisses it whatever the result.
			dialog = new LoadingDialog(context);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			return downloadFile(url);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if (listener != null) {
					// downloadedFile was set by downloadFile during this run, and url is the
					// unresolved path that was passed to download.
					listener.onResult(new DownloadResult(downloadedFile, url));
				}
			} else {
				if (listener != null) {
					listener.onMessage(null, true);
				}
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 下载文件结果
	 */
	public class DownloadResult {
		/**
		 * 下载结果文件
		 */
		private File file;

		/**
		 * 下载路径
		 */
		private String url;

		public File getFile() {
			return file;
		}

		public void setFile(File file) {
			this.file = file;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public DownloadResult() {
			super();
		}

		public DownloadResult(File file, String url) {
			super();
			this.file = file;
			this.url = url;
		}
	}

	@Override
	public String toString() {
		return "FileDownload [context=" + context + ", appDir=" + appDir + ", fileName=" + downloadedFile
				+ ", listener=" + listener + "]";
	}

}
