/*
 * Shows one notice: it fetches the detail by notice id and current user id, then fills the title,
 * the publish time passed in from the list, the HTML body in a WebView and a grid of attachments.
 * When the list passed receipt flag "1" and read flag "0", it also posts a receipt record. Tapping
 * an attachment opens a local copy if one exists under the SD path, otherwise it requests storage
 * permission or downloads the file on a background thread. A download does not open the file; a
 * later tap finds it and opens it.
 */
package com.welvivo.angelassistant.plugins.offoce.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.GoToSDCard;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.welvivo.angelassistant.plugins.teaching.adapter.FileGridViewAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.FileList;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class OfficeDetailActivity extends BaseActivity {

	private static final String TAG = "OfficeDetailActivity";
	private static final int PERMISSION_REQUEST_CODE = 2;

	private TextView titleBar = null;

	private HttpClient2 httpManager = new HttpClient2();

	private TextView titleText = null;

	private TextView sourceView = null;

	private TextView dateView = null;

	private TextView filesLabel = null;

	private WebView webView;

	private GridView fileGrid;

	/**
	 * This and the following flag fields come from the extras the list screen puts on the intent.
	 */
	String noticeId;

	String publishTime;

	/**
	 * Replaced by the attachment list from the detail reply; grid clicks index it by position.
	 */
	List<FileList> fileList = new ArrayList<>();

	FileGridViewAdapter fileAdapter;

	private URL fileUrl = null;

	/**
	 * Replaced by the parsed detail; it becomes null if the reply's data parses to nothing.
	 */
	OfficeEntity notice = new OfficeEntity();

	String isReceipt = "";

	String isRead = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_detail);
		Intent intent = getIntent();
		// Assumes the intent carries extras; the keys must match the ones the list screen sets.
		noticeId = intent.getExtras().getString("id");
		publishTime = intent.getExtras().getString("time");
		isReceipt = intent.getExtras().getString("isReceipt");
		isRead = intent.getExtras().getString("isRead");
		initViews();
	}

	private void initViews() {
		titleBar = (TextView) findViewById(R.id.common_titlebar_title);
		titleBar.setText(getResources().getString(R.string.office_detail));

		titleText = (TextView) findViewById(R.id.office_detail_title);
		filesLabel = (TextView) findViewById(R.id.tv_view);
		sourceView = (TextView) findViewById(R.id.office_detail_title_sourse);
		dateView = (TextView) findViewById(R.id.office_detail_date);
		fileGrid = (GridView) findViewById(R.id.activityfiles_mygridview);
		webView = (WebView) findViewById(R.id.office_webview);

		loadDetail();

		// The literal text "null" counts as absent. The receipt is posted only for isReceipt "1"
		// with isRead "0". Both requests are asynchronous, so their completion order is not fixed.
		if (isReceipt != null && !isReceipt.equals("") && !isReceipt.equals("null")) {
			if (isRead != null && !isRead.equals("") && !isRead.equals("null")) {
				if (isReceipt.equals("1") && isRead.equals("0")) {
					markAsReceipt();
				}
			}
		}



		fileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoToSDCard go = new GoToSDCard();
				String fileName = fileList.get(position).getFileName();
				boolean isExist = go.isFileExist(GoToSDCard.getSDPATH() + fileName);
				if (isExist) {//判断是否已存在
					//存在就打开
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					//调用getMimeType()来取得MimeType
					String type = getMimeType(GoToSDCard.creatSDDir(fileName));
					File file = new File(GoToSDCard.getSDPATH() + fileName);
					Uri uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						uri = FileProvider.getUriForFile(OfficeDetailActivity.this, "com.welvivo.anhuiapp.fileprovider", file);
					} else {
						uri = Uri.fromFile(file);
					}
					intent.setDataAndType(uri, type);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent);
				} else {
					// Without storage permission, the user is asked and nothing is downloaded; the
					// file is fetched only on a later tap.
					if (!EasyPermissions.hasPermissions(OfficeDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						//用户未开启权限
						checkStoragePermission();
						return;
					}
					// Runs on its own thread because network I/O is not allowed on the main
					// thread.
					new Thread() {
						@Override
						public void run() {

							if (fileList == null) {
								ToastUtils.showToast("文件打开失败");
								return;
							}

							String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission // 请求读外部存储卡的权限
									.WRITE_EXTERNAL_STORAGE};   // 请求写外部存储卡的权限
							if (!EasyPermissions.hasPermissions(OfficeDetailActivity.this, perms)) {
								//用户未开启权限
								checkStoragePermission();
							}

							//文件下载
							ToastUtils.showToast("正在下载...");

							// The remote URL joins the server base, the stored path and the stored
							// file name, while the local copy is saved under the display name.
							downloadFile(
									"http://203.0.113.10:8090/server/" + fileList.get(position).getFilePath() + fileList.get(position).getFileNewName(),
									fileList.get(position).getFileName()
							);
						}
					}.start();
				}
			}
		});
	}

	/**
	 * Returns -1 when the name is rejected or the write returns null, 1 when the file already
	 * exists and 0 otherwise; caught exceptions are logged and also reach the final 0.
	 */
	public int downloadFile(String url, String fileName) {

		InputStream input = null;
		GoToSDCard go = new GoToSDCard();
		File resultFile = null;
		// The name is checked before anything touches the disk.
		if (!isInsideDir(GoToSDCard.getSDPATH(), fileName)) {
			return -1;//返回-1、错误
		}
		if (go.isFileExist(GoToSDCard.getSDPATH() + fileName)) {
			return 1;//返回1、已存在
		} else {
			try {
				fileUrl = new URL(HttpClient2.serverAddress(url));
				Log.i("AAAA", "url=" + fileUrl);
				HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
				input = conn.getInputStream();
				resultFile = go.write2SDFromInput(GoToSDCard.getSDPATH(), fileName, input);
				if (resultFile == null) {
					return -1;//返回-1、错误
				}
				Log.i("AAAA", "resultFile=" + resultFile.getAbsolutePath());
				Log.i("AAAA", "url=" + fileUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path after the stream opens, including the early -1 return.
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return 0;//返回0、下载成功
	}

	/**
	 * Resolves both paths canonically, which removes ".." and links, and requires the target to
	 * start with the base plus a separator. With base "/sdcard/app/", "a.pdf" gives
	 * "/sdcard/app/a.pdf" and true, while "../x" gives "/sdcard/x" and false. The added separator
	 * stops "/sdcard/app2" from matching "/sdcard/app". The base is joined directly to the name,
	 * so it is expected to end with a separator. A null or empty name, or an IOException, gives
	 * false.
	 */
	private static boolean isInsideDir(String baseDir, String fileName) {
		if (fileName == null || fileName.isEmpty()) {
			return false;
		}
		String base = baseDir == null ? "" : baseDir;
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(base + fileName).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * EasyPermissions calls this again once every permission for this request code is granted; the
	 * check then passes and nothing more happens.
	 */
	@AfterPermissionGranted(PERMISSION_REQUEST_CODE)
	private void checkStoragePermission() {

		String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (!EasyPermissions.hasPermissions(this, perms)) {
			Log.i("AAAA", "nongshaei");
			EasyPermissions.requestPermissions(
					new PermissionRequest.Builder(this, PERMISSION_REQUEST_CODE, perms)
							.setRationale("打开文件，需要获取存储权限")
							.setPositiveButtonText(getString(R.string.confirm))
							.setNegativeButtonText(getString(R.string.cancel))
							.setTheme(com.gyf.barlibrary.R.style.Theme_AppCompat_Light_Dialog_Alert)
							.build());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Passing the result to EasyPermissions is what triggers the annotated method after a
		// grant.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	//根据文件后缀名获得对应的MIME类型。
	private String getMimeType(File file) {

		String type = "*/*";
		String fName = file.getName();
		//获取后缀名前的分隔符"."在fName中的位置。
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
		/* 获取文件的后缀名*/
		String end = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (end == "") return type;
		//在MIME和文件类型的匹配表中找到对应的MIME类型。
		for (int i = 0; i < GoToSDCard.MIME_MapTable.length; i++) {
			if (end.equals(GoToSDCard.MIME_MapTable[i][0])) {
				type = GoToSDCard.MIME_MapTable[i][1];
			}
		}
		return type;
	}

	private void loadDetail() {

		// The path carries the notice id and the current user's id, so AppUtils.current must be
		// set by this point.
		String url = "http://203.0.113.10:8090/api/app/notice/get/" + noticeId + "/" + AppUtils.current.id;

		RequestParams params = new RequestParams();

		httpManager.get(this, url, params, new HttpCallback2(this, url, false) {

			@Override
			public void onSuccess(final JSONObject response) {
				try {
					Log.i("AAAA", "通知公告详情response=" + response);
					handleResponse(response);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(final Throwable t) {
				super.onFailure(t);
				ToastUtils.showToast("请求失败");
			}

			private void handleResponse(final JSONObject response) throws JSONException {
				String status = response.getString("status");
				String dataJson = response.getString("data");
				JSONObject statusObj = new JSONObject(status);
				String code = statusObj.getString("code");
				if (code.equals("0")) {
					Gson gson = new Gson();
					// The date shown comes from the intent, not from this reply.
					notice = gson.fromJson(dataJson, OfficeEntity.class);
					if (notice != null) {
						titleText.setText(TextUtils.isEmpty(notice.getTitle()) ? "" : notice.getTitle());
						dateView.setText(TextUtils.isEmpty(publishTime) ? "" : publishTime);

						if (notice.getContent() != null) {
							String data = notice.getContent();
							// An about:blank base URL means relative links in the body have no
							// base to resolve against.
							webView.loadDataWithBaseURL("about:blank", data, "text/html", "UTF-8", null);
						}
					}
					// The attachment label appears only when files exist. fileList is swapped to
					// the same list the adapter shows, so grid positions line up.
					if (notice != null && notice.getFileList() != null && notice.getFileList().size() > 0) {
						filesLabel.setVisibility(View.VISIBLE);
						fileList = notice.getFileList();
						fileAdapter = new FileGridViewAdapter(OfficeDetailActivity.this);
						fileAdapter.setItems(notice.getFileList());
						fileGrid.setAdapter(fileAdapter);
					} else {
						filesLabel.setVisibility(View.GONE);
					}

				} else {
					// A non-zero status code is shown to the user as it is.
					ToastUtils.showToast(code);
				}
			}
		});
	}

	private void markAsReceipt() {

		String url = "http://203.0.113.10:8090/api/app/notice/receipt/add";

		RequestParams params = new RequestParams();
		params.put("noticeId", noticeId);
		params.put("isReceipt", isReceipt);
		params.put("isRead", isRead);

		httpManager.post(this, url, params, new HttpCallback2(this, url, false) {

			@Override
			public void onSuccess(final JSONObject response) {
				try {
					handleResponse(response);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(final Throwable t) {
				super.onFailure(t);
			}

			private void handleResponse(final JSONObject response) throws JSONException {
				// Only the status key is read. If it is missing, the JSONException is logged in
				// onSuccess, and the reply is otherwise unused.
				response.getString("status");
			}
		});
	}

	@Override
	public void onTitlebarBackKey(final View v) {
		finish();
	}

}
