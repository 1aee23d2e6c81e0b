/*
 * Mostly static helpers for the app: string checks and parsing, shared-preference flags, network
 * and storage queries, file serialization, date formatting and relative-time text, hashing and
 * HMAC request signing, HTML stripping and truncation, bitmap work, and phone, email and password
 * validation. Most methods stand alone. The date helpers share three per-thread SimpleDateFormat
 * instances, and isClickAllowed keeps one static timestamp shared by every caller. buildSignedUrl
 * and submitSignedParams sign in the same way through hmacSha1Base64. Flags written by
 * markFirstLaunch through putBooleanPref can be read back with getBooleanPref, and most failures
 * become null, empty, false or -1 instead of exceptions.
 */
package com.welvivo.angelassistant.utils;

import com.welvivo.angelassistant.http.HttpClient2;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 常用工具类
 * 
 */
public class CommonUtils {

	private static String LOG_TAG = "com.welvivo.angelassistant.utils.an";

	/**
	 * Passing a null default makes defaultIfEmpty fall back to "", so both null and "" come back
	 * as "" and any other string is returned unchanged.
	 */
	public static String nullToEmpty(String string){
		return defaultIfEmpty(string, null);
	}
	/**
	 * An empty or null default is first replaced by "". The input is then replaced by that value
	 * only when it is null or "". For example, ("", "x") gives "x", (null, null) gives "", and
	 * ("a", "x") gives "a".
	 */
	public static String defaultIfEmpty(String string,
			String defaultIfEmpty){
		String str =  defaultIfEmpty;

		if (TextUtils.isEmpty(defaultIfEmpty)){
			str = "";
		}

		if (TextUtils.isEmpty(string)){
			string= str;
		}
		return string ;
	}

	/**
	 * 是否第一次启动
	 * @param context
	 */
	public static void markFirstLaunch(Context context) {
	     // Reads the versionCode of the package named in the call and compares it with
	     // "VERSION_KEY" in the default preferences, which starts at 0. A higher code sets
	     // "isFirst" in the "FirstEnter" file to true and stores the new code, so the flag is also
	     // true after an upgrade. Otherwise it is set to false.
	     PackageInfo packageInfo = null;
	     
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						"com.welvivo.anhuiapp", 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		
	    int currentVersion = packageInfo.versionCode;
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    int lastVersion = preferences.getInt("VERSION_KEY", 0);
	 
	    if(currentVersion>lastVersion){
	        //首次安装，
	    	putBooleanPref(context, "FirstEnter", "isFirst", true);
	    	preferences.edit().putInt("VERSION_KEY", currentVersion).commit(); 
	         
	    }else{  
	    	putBooleanPref(context, "FirstEnter", "isFirst", false);
	    }
	}

	public static void putBooleanPref(Context ctx, String pref, String key, Boolean val) {
		// commit() writes synchronously on the calling thread and returns only after the value is
		// on disk.
		SharedPreferences preferences = ctx.getSharedPreferences(pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public static boolean getBooleanPref(Context ctx, String pref, String key, Boolean defVal) {
		// With a null context the stored value cannot be read, and the result is true whatever
		// defVal is.
		if(ctx!=null){
			return ctx.getSharedPreferences(pref, Context.MODE_PRIVATE).getBoolean(key, defVal);
		}
		else{
			return true;
		}

	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 *            Context 一般为Activity
	 * @return boolean true为可用，false为不可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A connection that is still being set up also counts as available.
		return (info != null && info.isConnectedOrConnecting());

	}

	public final static int NET_TYPE_WIFI = 1;
	public final static int NET_TYPE_MOBILE_2G = 2;
	public final static int NET_TYPE_MOBILE_CMNET = 3;

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The result stays 0 when there is no active network, for mobile networks with blank
		// extraInfo, and for any type other than mobile or Wi-Fi.
		int netType = 0;
		if (info == null) {
			netType = 0;
		}
		else {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = info.getExtraInfo();
				if (!isBlank(extraInfo)) {
					// The comparison ignores case, so "CMNET" also gives NET_TYPE_MOBILE_CMNET.
					// Every other non-blank value gives NET_TYPE_MOBILE_2G.
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = NET_TYPE_MOBILE_CMNET;
					}
					else {
						netType = NET_TYPE_MOBILE_2G;
					}
				}
			}
			else if (type == ConnectivityManager.TYPE_WIFI) {
				netType = NET_TYPE_WIFI;
			}
		}
		return netType;
	}

	/**
	 * 下载url内容并返回byte[]
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static byte[] downloadBytes(String url) throws Exception {
		URL fileUrl = new URL(HttpClient2.serverAddress(url));
		HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
		// Only a connect timeout of 5000 ms is set here. Reads use the connection's default
		// timeout.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		// Any status other than 200 gives null. readStreamToBytes closes the stream on the success
		// path.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return readStreamToBytes(inStream);
		}
		return null;
	}

	/**
	 * 读取Streamde的内容
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStreamToBytes(InputStream inStream)
			throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// Copies in 1024-byte chunks until read returns -1 at end of stream.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		// Closes the caller's stream as well, so the stream cannot be reused after this call.
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 判断外部存储是否可用
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 根据图片url,生成Bitmap
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap downloadBitmap(String url) {
Log.v(LOG_TAG, "getbitmap:"+url); 
		Bitmap bmp =  null;
		try {
			URL myFileURL = new URL(HttpClient2.serverAddress(url));
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// 连接设置获得数据流
			conn.setDoInput(true);
			// Any IOException from connecting, reading or closing is logged and the method returns
			// null. A response that BitmapFactory cannot decode also yields null.
			conn.connect();
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bmp = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();
			Log.v(LOG_TAG, "image download finished." + url);
		} catch (IOException e) {
			e.printStackTrace();
			Log.v(LOG_TAG, "getbitmap bmp fail---");
			bmp = null;
		}
		return bmp;
	}

	/**
	 * 获得SD卡剩余空间
	 * 
	 * @return
	 */
	public static long getExternalAvailableBytes() {
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both factors are long, so the product does not overflow. For example, 4096-byte
			// blocks times 1,000,000 free blocks is 4,096,000,000, which is beyond the int range.
			return availableBlocks * blockSize;
		}
		return 0;
	}
	/**
	 * 获得SD卡路径
	 */
	public static String getExternalStoragePath() {
		if (isExternalStorageMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Callers get null, not an empty path, when external storage is not mounted.
		return null;
	}
	/**
	 * 获得机身内部剩余空间
	 * 
	 * @return
	 */
	public static long getRootAvailableBytes() {
		File path = Environment.getRootDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 获取/data/data/包名/files目录的路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getFilesDirPath(Context context) {
		return context.getApplicationContext().getFilesDir().getAbsolutePath();
	}

	public static PackageInfo getPackageInfo(Context ctx) {
		PackageInfo p = null;
		try {
			p = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.error(LOG_TAG, e.getMessage(), e);
		}
		// Never returns null. On lookup failure an empty PackageInfo comes back, with versionCode
		// 0 and versionName null.
		return p == null ? new PackageInfo() : p;
	}

	/**
	 * 取得指定包名的程序版本号
	 * 
	 * @param ctx
	 * @param packageName
	 * @return
	 */
	public static int getVersionCodeOf(Context ctx, String packageName) {
		// Stays -1 when the package is not installed, so callers can tell "absent" from a real
		// version.
		int verCode = -1;
		try {
			verCode = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * Minimum gap in milliseconds between two allowed clicks, measured against lastCallTime.
	 */
	private final static int CLICK_INTERVAL_MS = 1000;
	/**
	 * Shared by every caller in the process, so a click on one view can block a click on another
	 * within the interval.
	 */
	private static long lastCallTime = 0;

	/**
	 * 单目标连续点击判断
	 * 
	 * @return
	 */
	public static boolean isClickAllowed() {
		long now = System.currentTimeMillis();
		boolean allowed = (now - lastCallTime) >= CLICK_INTERVAL_MS;
		// The timestamp is updated even when the click is refused, so rapid taps keep pushing the
		// window out. For example, calls at t, t+600 and t+1300 ms give allowed, refused and
		// refused, because the gaps are 600 and 700 ms.
		lastCallTime = now;
		return allowed;
	}

	/**
	 * 序列化
	 * 
	 * @param ser
	 * @param file
	 * @param ctx
	 */
	public boolean saveObject(Serializable ser, String file,Context ctx) {
		ObjectOutputStream oos = null;
		boolean result;
		FileOutputStream fos = null;
		try {
			// The previous file is removed before writing, so after a failed write no stale object
			// remains under this name.
			deleteFile(file, ctx);
			fos = ctx.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			// flush pushes buffered object data to fos before the streams are closed in finally.
			oos.flush();
			result = true;
		} catch (Exception e) {
			LogUtils.error(LOG_TAG, e.getMessage(), e);
			result = false;
		} finally {
			try {
				// The empty catches also cover the case where a stream was never opened because an
				// earlier step failed.
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 删除指定文件
	 * 
	 * @param file
	 */
	public static void deleteFile(String file, Context ctx) {
		// Names resolve inside the app's private files directory through getFileStreamPath.
		if (fileExists(file, ctx)) {
			ctx.getFileStreamPath(file).delete();
		}
	}

	/**
	 * 反序列化
	 * 
	 * @param file
	 * @return
	 */
	public static Serializable loadObject(String file, Context ctx) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Serializable model = null;
		// A missing file returns null at once and skips logging.
		if (!fileExists(file, ctx)) {
			return null;
		}
		try {
			fis = ctx.openFileInput(file);
			ois = new ObjectInputStream(fis);
			model = (Serializable) ois.readObject();
		} catch (Exception e) {
			LogUtils.error(LOG_TAG, e.getMessage(), e);
			// InvalidClassException means the stored class no longer matches the current one.
			// Deleting the file makes later loads return null quickly. Other read failures keep
			// the file.
			if (e instanceof InvalidClassException) {
				File data = ctx.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return model;
	}

	private static boolean fileExists(String file, Context ctx) {
		return ctx.getFileStreamPath(file).exists();
	}

	/**
	 * 判断字符串是否空或空白
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank, e.g. "  " is blank.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 判断2个字符串是否相等
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static boolean isEqual(String s1, String s2) {
		// Two nulls are equal. A null and a non-null string are not.
		return s1 == s2 || s1 != null && s1.equals(s2);
	}

	/**
	 * 忽略大小写的字符串比较
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static boolean equalsIgnoreCaseSafe(String s1, String s2) {
		// Returns false whenever s1 is null, even if s2 is also null.
		return s1 != null && s1.equalsIgnoreCase(s2);
	}

	/**
	 * 字符串查找安全访问
	 * 
	 * @param str
	 * @param searchStr
	 * @return
	 */
	public static boolean containsTextSafe(String str, String searchStr) {
		// A null str gives false. A null searchStr with a non-null str throws from
		// String.contains.
		return str != null && str.contains(searchStr);
	}

	/**
	 * 日期
	 */
	private static final ThreadLocal<SimpleDateFormat> DATETIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {

		// SimpleDateFormat is not thread-safe, so each thread gets its own instance from
		// initialValue on first get().
		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};

	/**
	 * Per-thread formatter for the time of day only, used by getCurrentTime.
	 */
	private static final ThreadLocal<SimpleDateFormat> TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("HH:mm:ss");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};

	/**
	 * Per-thread date-only formatter. parseDate, formatDate, getRelativeTime and
	 * formatTimestampForFile, which clones it, all use it.
	 */
	private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};

	/**
	 * Try to parse the supplied {@link String} into a {@link Date}, assuming it
	 * is in <em>yyyy-mm-dd</em> format. Returns null if parse fails
	 * 
	 * @param when
	 * @return
	 */
	public static Date parseDate(String when) {
		try {
			// DateFormat.parse(String) does not need to consume the whole text. A full date-time
			// string therefore parses to midnight of its day.
			return DATE_FORMAT.get().parse(when);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date parseDateTime(String when) {
		try {
			return DATETIME_FORMAT.get().parse(when);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date when) {
		try {
			// Any exception, including a null date, gives null instead of being thrown.
			return DATE_FORMAT.get().format(when);
		} catch (Exception e) {
			return null;
		}
	}

	public static String formatTimestampForFile(Long when) {
		try {
			// Works on a clone so that applyPattern does not change the shared per-thread
			// DATE_FORMAT. The output has the form "_yyyy_MM_dd_HH_mm_ss" in local time. A null
			// argument fails on unboxing and gives "".
			SimpleDateFormat formatter = (SimpleDateFormat) DATE_FORMAT.get().clone();
			formatter.applyPattern("_yyyy_MM_dd_HH_mm_ss");

			return formatter.format(new Date(when));
		} catch (Exception e) {
			return "";
		}
	}

	public static String formatDateTime(Date when) {
		try {
			return DATETIME_FORMAT.get().format(when);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		return TIME_FORMAT.get().format(Calendar.getInstance().getTime());
	}

	public static String getRelativeTime(String when) {
		String ret = "";

		// Only the date part is kept, so the reference time is midnight local time of that day.
		Date date = CommonUtils.parseDate(when);
		if (date == null) {
			return "Unknown";
		}

		Calendar now = Calendar.getInstance();
		String today = DATE_FORMAT.get().format(now.getTime());
		String formatDate = DATE_FORMAT.get().format(date);

		// Same local date. Because the parsed time is midnight, the hour count is hours since
		// midnight. At 09:30 it gives "9小时前", and before 01:00 it gives minutes, at least 1.
		if (today.equals(formatDate)) {
			int hour = (int) ((now.getTimeInMillis() - date.getTime()) / (1000 * 3600));
			if (hour == 0) {
				long min = (now.getTimeInMillis() - date.getTime()) / (1000 * 60);
				min = Math.max(min, 1);
				ret = min + "分钟前";
			} else {
				ret = hour + "小时前";
			}
			return ret;
		}

		long time = date.getTime();
		// Divides epoch milliseconds by 86,400,000 to get whole days since the epoch in UTC, not
		// in local time.
		time = (time / (1000 * 60 * 60 * 24));

		long nowTime = now.getTimeInMillis();
		nowTime = (nowTime / (1000 * 60 * 60 * 24));

		// A date in the future makes dayBetween negative. No branch below matches, so the result
		// is "".
		int dayBetween = (int) (nowTime - time);

		if (dayBetween == 0) {// 今天
			int hour = (int) ((now.getTimeInMillis() - date.getTime()) / (1000 * 3600));
			if (hour == 0) {
				long min = (now.getTimeInMillis() - date.getTime()) / (1000 * 60);
				min = Math.max(min, 1);
				ret = min + "分钟前";
			} else {
				ret = hour + "小时前";
			}
			return ret;
		} else if (dayBetween == 1) {
			ret = "昨天";
		} else if (dayBetween == 2) {
			ret = "前天";
		} else if (dayBetween > 2 && dayBetween <= 10) {
			ret = dayBetween + "天前";
		} else if (dayBetween > 10) {
			// Dates more than ten days back are shown in full as "yyyy-MM-dd HH:mm:ss". Because of
			// the date-only parse, the time part reads 00:00:00.
			ret = DATETIME_FORMAT.get().format(date);
		}

		return ret;
	}

	/**
	 * 邮箱的正则表示式
	 */
	private final static Pattern EMAIL_PATTERN = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	public static boolean isEmail(String email) {
		// matches() must cover the whole trimmed-or-not input. A null, empty or whitespace-only
		// input is rejected before matching.
		if ((email != null) && (email.trim().length() != 0)) {
			Matcher matcher = EMAIL_PATTERN.matcher(email);
			return matcher.matches();
		} else {
			return false;
		}
	}

	public static int parseIntOrDefault(String str, int defaultValue) {
		try {
			// A null, non-numeric or out-of-range string falls through to defaultValue. For
			// example, "12a" gives defaultValue and "42" gives 42.
			return Integer.parseInt(str);
		} catch (Exception ex) {
		}
		return defaultValue;
	}

	public static double parseDoubleOrDefault(String str, double defaultValue) {
		try {
			return Double.parseDouble(str);
		} catch (Exception ex) {
		}
		return defaultValue;
	}

	public static boolean parseBooleanOrFalse(String str) {
		try {
			// Boolean.parseBoolean does not throw. It returns true only for "true" in any letter
			// case, and false for null.
			return Boolean.parseBoolean(str);
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * bigdecimal
	 * 
	 * @param value
	 *            要四舍五入的值
	 * @param places
	 *            要保留的位数
	 * @param roundingMode
	 *            摄入模式（向上or向下）
	 * @return
	 */
	public static double roundDouble(double value, int places, int roundingMode) {
		// new BigDecimal(value) takes the exact binary value of the double. roundingMode is one of
		// the BigDecimal.ROUND_* ints. For example, 1.25 with places 1 and ROUND_HALF_UP gives
		// 1.3.
		BigDecimal bg = new BigDecimal(value).setScale(places, roundingMode);
		return bg.doubleValue();
	}

	/**
	 * MD5+Hex编码
	 * 
	 * @param text
	 * @return
	 */
	public static String md5(String text) {
		return digest(text, "MD5");
	}

	private static String digest(String str, String algorithm) {
		String ret = null;
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance(algorithm);
			// getBytes() uses the platform default charset, so non-ASCII text hashes according to
			// that charset.
			digest.update(str.getBytes());
			// Signum 1 keeps the hash positive, and the hex is padded with leading zeros to two
			// characters a byte (32 for MD5). Returns null if the algorithm is missing or str is
			// null.
			byte[] hash = digest.digest();
			ret = String.format("%0" + hash.length * 2 + "x", new BigInteger(1, hash));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Gzip压缩.
	 * 
	 * @param content
	 *            待压缩的内容
	 * @param charset
	 *            内容编码
	 * @return null表示出错或没有数据。
	 */
	public static byte[] gzipString(String content, String charset) {
		if (isBlank(content))
			return null;
		isBlank(charset);
		ByteArrayOutputStream bufOs = new ByteArrayOutputStream();
		GZIPOutputStream gzOs;
		try {
			gzOs = new GZIPOutputStream(bufOs);
			gzOs.write(content.getBytes());
			// The gzip stream must be closed before reading bufOs. Closing finishes deflation and
			// writes the gzip trailer, and without it the bytes would be incomplete.
			gzOs.close();
			return bufOs.toByteArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static final String ENCODING_UTF8 = "UTF-8";

	/**
	 * 使用 HMAC-SHA1 签名方法对对encryptText进行签名
	 * 
	 * @param encryptText
	 *            被签名的字符串
	 * @param encryptKey
	 *            密钥
	 */
	private static String hmacSha1Base64(String encryptText, String encryptKey)
			throws InvalidKeyException, NoSuchAlgorithmException {
		// Key and text are both encoded with the platform default charset before the MAC is
		// computed.
		byte[] data = encryptKey.getBytes();
		// 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
		SecretKeySpec secret = new SecretKeySpec(data, "HmacSHA1");
		// 生成一个指定 Mac 算法 的 Mac 对象
		Mac mac = Mac.getInstance("HmacSHA1");
		// 用给定密钥初始化 Mac 对象
		mac.init(secret);

		// HMAC-SHA1 yields 20 bytes, which Base64 writes as 28 characters. Base64.DEFAULT adds a
		// trailing newline, which the replace strips.
		byte[] text = encryptText.getBytes();
		// 完成 Mac 操作
		return Base64.encodeToString(mac.doFinal(text), Base64.DEFAULT)
				.replace("\n", "");
	}

	/**
	 * 返回完整的URL串，包括了URL经过UrlEncode后的参数和key参数。
	 * 
	 * @param urlBase
	 * @param paramsMap
	 * @param apiKey
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String buildSignedUrl(String urlBase,
			Map<String, String> paramsMap, String apiKey)
					throws UnsupportedEncodingException, InvalidKeyException,
					NoSuchAlgorithmException {
		if (paramsMap == null) {
			// A map created here sorts keys in ascending order. A caller-supplied map keeps its
			// own iteration order, and that order decides how values are joined for signing.
			paramsMap = new TreeMap<String, String>();
			paramsMap.clear();
		}
		/* 构建时间参数 */
		if (!paramsMap.containsKey("e")) {
			// When the caller did not set it, "e" is the current Unix time in seconds. The
			// caller's map is modified: it gains "e" and "key".
			paramsMap.put("e",
					String.valueOf(System.currentTimeMillis() / 1000L));
		}
		/** 将所有参数（包括时间参数）拼在一起 **/
		StringBuffer sbMerged = new StringBuffer();
		// Only the values are joined, with no keys or separators. The signature is computed before
		// "key" is added, so "key" itself is never signed.
		for (String key : paramsMap.keySet()) {
			sbMerged.append(paramsMap.get(key));
		}
		/* 生成签名 */
		paramsMap.put("key", hmacSha1Base64(sbMerged.toString(), apiKey));

		StringBuilder sbResult = new StringBuilder();
		if (!isBlank(urlBase)) {
			sbResult = new StringBuilder(urlBase);
		}

		/* 确保有一个? */
		if (sbResult.indexOf("?") < 0) {
			// Parameters are then added as "&k=v": keys are written raw and values are URL-encoded
			// as UTF-8. Base64 '+', '/' and '=' in the signature become percent escapes.
			sbResult.append('?');
		}
		for (String key : paramsMap.keySet()) {
			sbResult.append('&');
			sbResult.append(key);
			sbResult.append('=');
			sbResult.append(URLEncoder.encode(paramsMap.get(key), ENCODING_UTF8));
		}
		if (!isBlank(urlBase)) {
			return sbResult.toString().replace("?&", "?");
		}
		// With a blank base only the query remains: "?&e=1&key=..." becomes "e=1&key=...".
		return sbResult.toString().replace("?&", "");
	}

	public static void submitSignedParams(RequestParams params,
			Map<String, String> paramsMap, String apiKey)
					throws UnsupportedEncodingException, InvalidKeyException,
					NoSuchAlgorithmException {
		// The signing steps match buildSignedUrl: value concatenation in key order, "e" in seconds
		// when absent, and "key" added after signing.
		if (paramsMap == null) {
			paramsMap = new TreeMap<String, String>();
		}
		/* 构建时间参数 */
		if (!paramsMap.containsKey("e")) {
			paramsMap.put("e",
					String.valueOf(System.currentTimeMillis() / 1000L));
		}

		/** 将所有参数（包括时间参数）拼在一起 **/
		StringBuffer sbMerged = new StringBuffer();
		for (String key : paramsMap.keySet()) {
			sbMerged.append(paramsMap.get(key));
		}
		/* 生成签名 */
		paramsMap.put("key", hmacSha1Base64(sbMerged.toString(), apiKey));

		// The full map, including "e" and "key", is handed to params instead of being turned into
		// a URL.
		params.putAll(paramsMap);
	}

	/**
	 * 移除空格，换行符，制表符，回车符，制表符
	 * 
	 * @return
	 */
	public static String removeWhitespace(String strVal) {
		// Every run of whitespace characters is removed. The empty matches of \s* replace nothing.
		// A null strVal throws from matcher.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(strVal);
		return m.replaceAll("");
	}

	/**
	 * byte(字节)根据长度转成kb(千字节)和mb(兆字节)
	 * 
	 * @param bytes
	 * @return
	 */
	public static String formatFileSize(float bytes) {
		// Below 1024 KB the result is in K with one decimal, otherwise in M. For example, 1536
		// gives round(15)/10 = "1.5K", and 5,242,880 gives round(50)/10 = "5.0M".
		if (bytes / 1024 < 1024) {
			return (Math.round((bytes * 10) / 1024) / 10.0F) + "K";
		}
		return (Math.round((bytes * 10) / 1024 / 1024) / 10.0F) + "M";
	}

	/**
	 * 圆角
	 * 
	 * @param bitmap
	 * @param roundPx
	 * @return
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float roundPx) {
		// The output is a new ARGB_8888 bitmap of the same size, and the source bitmap is left as
		// it is.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent, so pixels outside the rounded shape stay
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		// The corner radii are width/roundPx and height/roundPx, so roundPx works as a divisor.
		// For example, a 100x100 bitmap with roundPx 10 gets 10 px corners.
		canvas.drawRoundRect(rectF, bitmap.getWidth() / roundPx,
				bitmap.getHeight() / roundPx, paint);

		// SRC_IN keeps source pixels only where the opaque rounded rectangle was drawn, which
		// clips the bitmap to that shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 验证手机号码是否正确
	 * 
	 * @param mobileNum
	 *            手机号码
	 * @return
	 */
	public static boolean isChinaMobile(String mobileNum) {
		boolean isMobile = false;
		try {
			// Eleven digits in all: 13 plus any digit, 15 plus a digit other than 4, or 18 plus 0
			// or 5 to 9, followed by eight digits. A null input throws inside the try and gives
			// false.
			String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(mobileNum);
			isMobile = m.matches();
		} catch (Exception e) {
		}

		return isMobile;
	}
	/**
	 * 验证手机号码是否正确
	 *
	 * @param mobileNum
	 *            手机号码
	 * @return
	 */
	public static boolean isMobilePhone(String mobileNum) {
		// Eleven characters: a 1, one character from the class [3,4,5,8], then nine digits. A null
		// input throws.
		Pattern pattern = Pattern.compile("^[1][3,4,5,8][0-9]{9}$");
		return pattern.matcher(mobileNum).matches();
	}
	/**
	 * 验证固定电话号码是否正确
	 * @param telephone
	 * 固定电话号码
	 * @return
	 */
	public static boolean isTelephoneNumber(String telephone){
		Pattern pattern1,pattern2;
		pattern1= Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");
		pattern2= Pattern.compile("^[1-9]{1}[0-9]{5,8}$");

		// Inputs longer than nine characters must have the area-code form, for example
		// "021-12345678". Shorter ones must be 6 to 9 digits not starting with 0, for example
		// "12345678".
		if(telephone.length()>9){

			return pattern1.matcher(telephone).matches();
		}else{

			return pattern2.matcher(telephone).matches();

		}
	}

	/**
	 * 获取手机的mac地址
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getMacAddress(Context ctx) {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * 获取设备标识，当前始终返回空字符串
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDeviceId(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		if (android.support.v4.app.ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return deviceId;
		}

		return deviceId;
	}

	/**
	 * 本机号码；没有读取电话状态的权限或号码未知时返回空字符串
	 */
	public static String getPhoneNumber(Context ctx) {
		if (android.support.v4.app.ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing service or an unknown number both end up as "".
		String number = telephonyManager == null ? null : telephonyManager.getLine1Number();
		return number == null ? "" : number;
	}

	/**
	 * 根据路径解码
	 * 
	 * @param pathName
	 * @return
	 */
	public static Bitmap decodeBitmapFile(String pathName) {
		if (pathName == null)
			return null;
		Bitmap bitmap = null;
		try {
			// Catching Error as well means an OutOfMemoryError while decoding a large image also
			// gives null instead of crashing.
			bitmap = BitmapFactory.decodeFile(pathName);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static String getVersionName(Context ctx) {
		String name = null;
		try {
			name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return name;
	}

	public static int getVersionCode(Context ctx) {
		int versionCode;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// -1 marks a failed lookup, since real version codes are positive.
			return -1;
		}
		return versionCode;
	}

	public static String buildUrlWithServerTime(String urlBase) throws Exception {
		Log.i(LOG_TAG, "addkey");
		Map<String,String> paraMap = new TreeMap<>();
		long timestamp=0L;
		URL url = new URL("http://www.bjtime.cn");//取得资源对象
		URLConnection uc = url.openConnection();//生成连接对象
		uc.connect(); //发出连接
		// getDate() returns the response Date header in milliseconds, or 0 when the header is
		// absent. Dividing by 1000 gives seconds to match the "e" format.
		timestamp=uc.getDate()/1000;
		Log.i(LOG_TAG,"connect");
		paraMap.put("e", String.valueOf(timestamp));
		// An empty base makes buildSignedUrl return only "e=...&key=..." with no leading '?', so
		// it can be joined after '&' or '?' below. The empty key is passed on to the HMAC.
		String userurl =CommonUtils.buildSignedUrl("",paraMap,"");
		if(urlBase.contains("?"))
		{
			userurl=urlBase+"&"+userurl;
		}
		else
		{
			userurl=urlBase+"?"+userurl;
		}

		return null;
	}

	/**
	 * 去掉HTML代码并返回纯文本
	 * 
	 * @param html
	 * @param ignoreEscaped
	 * @return
	 */
	public static String stripHtml(String html, boolean ignoreEscaped) {
		if (org.apache.commons.lang3.StringUtils.isEmpty(html))
			return "";
		// Drops everything from each '<' to the next '>', even across lines and in any case.
		// Entities such as &amp; are left as they are.
		html = html.replaceAll("(?is)<(.*?)>", "");
		// Despite its name, this flag only controls whether all whitespace is also removed.
		if (ignoreEscaped) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(html);
			html = m.replaceAll("");
		}
		return html;
	}

	/**
	 * 去除html标签,并截取前length个字符作为摘要
	 * 
	 * @param html
	 * @param length
	 * @param prefix
	 * @return
	 */
	public static String abbreviateHtml(String html, int length,
			String prefix) {
		// The text is stripped with whitespace removal, so words run together before the cut. For
		// example, "<p>Hello world</p>" with length 5 and "..." gives "Hello...".
		html = stripHtml(html, true);
		if (length <= 0)
			return html;
		if (html.length() <= length)
			return html;
		// prefix is added after the cut text, and only when text was actually cut.
		return html.substring(0, length).concat(prefix);
	}

	/**
	 * 验证html标签是否完整
	 * 
	 * @return
	 */
	public static String checkTagRegex() {
		String regex = "<([a-zA-Z]+)[^<>]*>(.*?)</\\1>";
		String input = "";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(input);

		if (m.find()) {
			System.out.println("");
			input = input.replaceAll(regex, "$2");

			checkTagRegex();
		}
		return input;

	}

	/**
	 * 截取html的前length个字符（不计标签和转义码）作为摘要，并补全标签
	 * 
	 * @param html
	 * @param length
	 * @param prefix
	 * @return
	 */
	public static String truncateHtmlSummary(String html, int length,
			String prefix) {
		StringBuffer tempStr = new StringBuffer();// 返回string
		StringBuffer tempString = new StringBuffer();// 用于计算字符个数
		boolean inHTMLTag = false;
		boolean inHTMLEscapeCode = false;
		int desiredStringLength = 0;
		// Builds tempStr with the original markup while counting only visible characters toward
		// length.
		for (int i = 0; i < html.length(); i++) {
			char currentChar = html.charAt(i);
			// We start ignoring characters if we're in an HTML tag.
			if (currentChar == '<') {
				inHTMLTag = true;
			} else if (currentChar == '&') {
				inHTMLEscapeCode = true;
			} else if (currentChar == '>' && inHTMLTag == true) {
				// The closing '>' is counted below; take one off for it.
				desiredStringLength--;
				inHTMLTag = false;
			} else if (currentChar == ';' && inHTMLEscapeCode == true) {
				inHTMLEscapeCode = false;
			}
			// If we are not currently in an HTML tag or HTML escape code. Then
			// count the character.
			if (inHTMLTag == false && inHTMLEscapeCode == false) {
				desiredStringLength++;
				// 获取中文字符
				if (("" + currentChar).getBytes().length > 1)
					desiredStringLength++;
				tempString.append(currentChar);
			}
			// The character is appended before the length check, so the character that reaches the
			// limit is kept.
			tempStr.append(currentChar);
			// Break when we've reached our desired string length
			if (desiredStringLength >= length) {
				break;
			}
		}
		// 加上结束字符
		tempStr.append(prefix);

		// 去除标签间内容及仅含标签无内容的标签（结果未使用）
		String patternReg = "<(AREA|BASE|BASEFONT|BODY|BR|COL|COLGROUP|DD|DT|FRAME|HEAD|HR|HTML|IMG|INPUT|ISINDEX|LI|LINK|META|OPTION|P|PARAM|TBODY|TD|TFOOT|TH|THEAD|TR|area|base|basefont|body|br|col|colgroup|dd|dt|frame|head|hr|html|img|input|isindex|li|link|meta|option|p|param|tbody|td|tfoot|th|thead|tr)[^<>]*/>";
		tempStr.toString().replaceAll("(>)[^<>]*(<?)", "$1$2").replaceAll(patternReg, "");

		String tagStr = checkTagRegex();

		System.out.println("Utils:" + tagStr);

		List<String> tagList = new ArrayList<String>();

		// 匹配标签头部
		Pattern headerPatern = Pattern.compile("<([a-zA-Z]+)[^<>]*>");
		Matcher headerMatcher = headerPatern.matcher(tagStr);
		while (headerMatcher.find())
			tagList.add(headerMatcher.group(1));
		// 补全未闭合的标签
		for (int i = tagList.size() - 1; i >= 0; i--) {
			tempStr.append("</");
			tempStr.append(tagList.get(i));
			tempStr.append(">");
		}

		return tempStr.toString();
	}

	/**
	 * 判断target中是否包含match
	 * 
	 * @param target
	 * @param match
	 * @return
	 */
	public static boolean containsString(String target, String match) {
		// Unlike containsTextSafe, a null target throws.
		return target.contains(match);
	}

	/**
	 * 获取资源图片的id数组
	 * 
	 * @param resource
	 * @return
	 */
	public static int[] getResourceIds(int resource) {
		AppContext ctx =  AppContext.instance;
		Resources resources = ctx.getResources();
		TypedArray array;
		try {
			// 读取数组类型的资源
			array = resources.obtainTypedArray(resource);
			int[] ids = new int[array.length()];
			for (int i = 0; i < array.length(); i++) {
				// Entries that are not resource references get -1.
				ids[i] = array.getResourceId(i, -1);
			}
			// 释放资源
			array.recycle();
			return ids;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, such as an id that is not an array resource, gives an empty array instead
		// of null.
		return new int[] {};
	}

	public static HttpEntity buildFormEntity(Context ctx, Map<String, Object> params) {
		if (ctx == null) {
			return null;
		}

		if (params == null) {
			return null;
		}

		String deviceId = CommonUtils.getDeviceId(ctx);
		List<NameValuePair> fp = null;
		try {
			// The whole map is sent as one form field, "dbParams", holding its JSON. For example,
			// {a=1} becomes the body "dbParams=%7B%22a%22%3A1%7D" in UTF-8.
			String json = toJson(params);
			fp = new ArrayList<NameValuePair>();
			if (json != null)
				fp.add(new BasicNameValuePair("dbParams", json));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		UrlEncodedFormEntity formEntity = null;
		try {
			formEntity = new UrlEncodedFormEntity(fp, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return formEntity;
	}



	public static String toJson(Map<String, Object> map) {
		return new Gson().toJson(map);
	}
	/**
	 * 等比例，格式为PNG
	 *
	 * @param bm
	 * @param recycle 是否调用bm.recycle()
	 * @return
	 */
	public static byte[] bitmapToPngBytes(Bitmap bm, boolean recycle) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		if (recycle) {
			// Recycling is safe here because the compressed bytes are already in the stream.
			bm.recycle();
		}
		byte[] rs = bytes.toByteArray();
		try {
			bytes.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * 获得当前日期时间
	 * @return
	 */
	public static Date getCurrentDate(){
		return new Date();
	}

	/**
	 * 判断时间是否在服务端限制时间内
	 * @return
	 */
	public static boolean isInTimeRange(Date currentdate, String starttime,String endtime){
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = fmt.format(currentdate);

		// Turns the current time into an HHmmss integer. For example, 09:05:30 becomes "090530",
		// which is 90530.
		String currntime = time.substring(11, 13)+time.substring(14, 16)+time.substring(17, 19);

		// starttime and endtime must be "HH:mm:ss", with fields at characters 0-1, 3-4 and 6-7.
		// For example, "08:00:00" becomes 80000.
		String sTime = starttime.substring(0, 2)+starttime.substring(3, 5)+starttime.substring(6, 8);
		String eTime = endtime.substring(0, 2)+endtime.substring(3, 5)+endtime.substring(6, 8);

		int iCurrntime=Integer.parseInt(currntime);
		int iSTime=Integer.parseInt(sTime);
		int iETime=Integer.parseInt(eTime);
		if(iCurrntime<iSTime)
		{
			return false;
		}
		else if(iCurrntime>iSTime &&iCurrntime<iETime)
		{
			return true;
		}
		else
		{
			return  false;
		}

	}

	/**
	 * 密码必须包含字母和数字 且长度是8-20位
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(String password) {
		// The lookaheads reject all-digit and all-letter strings. Only ASCII letters and digits
		// are allowed, with 8 to 20 characters. "abc12345" passes and "12345678" fails.
		return Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$").matcher(password).matches();
	}
	public static void addTokenHeader(HttpUriRequest request) {
		// The header is always added, with an empty value when no token is set, so the server
		// always receives a "token" header.
		if (com.welvivo.angelassistant.config.AppUtils.current.token != null) {
			request.addHeader("token", com.welvivo.angelassistant.config.AppUtils.current.token);
		} else {
			request.addHeader("token", "");
		}
	}
}
