/*
 * Captures a handwritten signature on a LinePathView, saves it as a PNG under external storage and
 * uploads it in an AsyncTask. Tapping save only goes ahead when the view reports it was touched.
 * It then shows the loading dialog, writes the image to signFilePath and starts
 * UploadSignatureTask with that path and the upload endpoint. The task reads the returned relative
 * file path and, on the UI thread, does one of two things: it submits the path to the
 * profile-update API when the starting intent's "type" extra is "PersonalDataActivity", or it
 * hands the path back to the caller as result 1003. After a successful profile update, the global
 * user in AppUtils is changed and persisted before the screen finishes.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.selfViews.LinePathView;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 个人资料中的手写签名操作类
 *
 */
public class AutographActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "AutographActivity";
	/**
	 * Static, so one file location is shared; the upload task locates its file from the same
	 * storage directory, BASE_DIR and file name.
	 */
	public static  String signFilePath = Environment.getExternalStorageDirectory() + PathConfig.BASE_DIR + "qianming.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autograph);

		Intent intent = getIntent();
		if (intent!=null) {
			// pageType is read once here; on a successful upload it decides between submitting the
			// path to the profile API and returning it to the caller.
			pageType = intent.getExtras().getString("type");
		}
		initViews();
	}

	private HttpClient2 httpClient = new HttpClient2();
	private  CSProgressDialog progressDialog = null;
	protected boolean showProgress = true;
	private UploadSignatureTask uploadTask;

	private void initViews() {
		// The dialog is built before any click can reach showLoading or dismissLoading, since both
		// of them read it.
		progressDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(this).withTimerEnabled(true).build();

		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("手写签名");
		signView = (LinePathView) findViewById(R.id.autograph_view);
		revokeLayout= (LinearLayout) findViewById(R.id.sign_revoke_linear);
		clearLayout= (LinearLayout) findViewById(R.id.sign_mpty_linear);
		saveLayout= (LinearLayout) findViewById(R.id.sign_preserve_linear);

		revokeLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
	}

	/**
	 * 关闭控制
	 * @param view
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		AutographActivity.this.finish();
	}


	private TextView titleView;
	private  String pageType="";
	LinePathView signView;
	private LinearLayout revokeLayout;// 撤销
	private LinearLayout clearLayout;// 清空
	private LinearLayout saveLayout;// 保存

	@Override
	public void onClick(View v) {
		// Revoke and clear both wipe the whole drawing through signView.clear().
		switch (v.getId()) {
			case R.id.sign_revoke_linear:
				signView.clear();
				break;
			case R.id.sign_mpty_linear:
				signView.clear();

				break;
			case R.id.sign_preserve_linear:
				// getTouched keeps a blank canvas from being uploaded; with no stroke, only a
				// toast is shown.
				if (signView.getTouched()) {// 已签名时
					try {
						// 保存文件
						showLoading();
						// The PNG must be on disk before the task starts, because the task uploads
						// the file at that location; if saving throws IOException, the upload is
						// never started and the trace is only printed.
						signView.save(signFilePath, true, 10);

						// 上传图片
						uploadTask = new UploadSignatureTask();
						// params[0] is the local file path and params[1] the upload endpoint, as
						// read by uploadSignature.
						uploadTask.execute(signFilePath, "http://203.0.113.10:8090/api/file/upload/static");

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.show( "您没有签名");
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 用于上传签名(包括上传到服务器,上传成功后对用的数据刷新)
	 *
	 */
	private class UploadSignatureTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			return uploadSignature(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onUploadResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}

		protected void onProgress(Integer... values) {
		}

		protected void onUploadResult(String result) {
		}

		/**
		 * Runs on the worker thread, so every UI change is posted with runOnUiThread. Returns the
		 * raw "data" string of a successful reply, or null when the code is not "0" or when any
		 * network or JSON exception is caught and printed.
		 */
		protected String uploadSignature(String... params) {
			String combine = params[0];
			String uploaUrl = params[1];

			// Builds the file from the storage directory, BASE_DIR and file name rather than from
			// params[0].
			File savePath = new File(Environment.getExternalStorageDirectory()
					+ PathConfig.BASE_DIR);
			String url = "qianming.png";
			File file = new File(savePath, url);
			String path = null;
			try {
				// Only the parent directories are created here; the file itself is not.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
				}
				new JSONObject();
				// 上传签名图片
				JSONObject jsonObject = HttpUploader.uploadImageFile(file,uploaUrl);

				// The "status" field is read as text and parsed a second time to get "code"; "0"
				// means the upload succeeded.
				String status=jsonObject.getString("status");
				JSONObject statusObject=new JSONObject(status);
				String code=statusObject.getString("code");

				if (code.equals("0")) {
					path = jsonObject.getString("data");
					// "data" is parsed again in the same way; its "relativePathFile" value is what
					// gets stored as the signature.
					JSONObject reponse =new JSONObject(path);

					final String sign=reponse.getString("relativePathFile");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An empty or missing path is treated like a failed upload: a toast is
							// shown and the dialog closes.
							if(sign!=null&&!sign.equals("")) {
								if (pageType.equals("PersonalDataActivity")) {
									submitSignature(sign);
								}else{
									Intent intent=new Intent();
									intent.putExtra("sign",sign);
									// Result code 1003 carries the path back to the caller under
									// the "sign" extra, and then the activity finishes.
									setResult(1003,intent);
									finish();
								}

							}else
							{
								ToastUtils.show( "签名上传失败");
								dismissLoading();
							}
						}
					});
				}
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show( "签名上传失败");
							dismissLoading();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return path;
		}
	}
	/**
	 * Posts the uploaded path as "sign" to the profile-modify endpoint; the loading dialog shown
	 * before saving stays up until this reply arrives.
	 */
	private  void submitSignature(String signature){
		RequestParams params=new RequestParams();
		params.put("sign",signature);
		final  String url= "http://203.0.113.10:8090/api/app/archives/modify/basic-by-self";
		httpClient.post(this, url, params, new HttpCallback2(this, url, false) {
			@Override
			public void onSuccess(JSONObject responseInfo) {
				try {
					handleSuccess(responseInfo);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}
			private void handleSuccess(JSONObject response) throws JSONException {
				dismissLoading();
				// The status is deserialized into StateEntity with Gson; a JSONException from
				// reading it is logged by onSuccess.
				StateEntity  statusEntity = new Gson().fromJson(response.getString("status"), StateEntity.class);
				String code=statusEntity.getCode();

				dismissLoading();
				if (code.equals("0")  ) {
					// 更改当前全局个人资料
					AppUtils.current.sign = signature;
					saveUser(  AppUtils.current);

					Intent intent=new Intent();
					// Unlike the plain upload path, this 1003 result carries no "sign" extra; the
					// caller sees the new value through the global user.
					setResult(1003,intent);
					finish();
				} else {
					ToastUtils.show( "修改个人资料失败");
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				ToastUtils.show( "修改个人资料失败");
				dismissLoading();
			}
		});
	}

	private void showLoading() {
		Log.i("progress", "showLoading(): " + progressDialog.isShowing());

		// When showProgress is false the dialog is never shown; the isShowing check keeps repeated
		// calls from showing it twice.
		if (showProgress && progressDialog!=null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissLoading() {
		Log.i("progress", "dismissLoading(): " + progressDialog.isShowing());

		if (showProgress && progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
