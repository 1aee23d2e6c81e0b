/*
 * Lets the signed-in user change their password. The typed old password must match the one passed
 * in through the launching intent. The new one must pass CommonUtils.isValidPassword and equal its
 * confirmation before a POST is sent. On a success code the new password is written into
 * AppUtils.current, the user is saved, and Tab_MainActivity is started; otherwise the server's
 * message is shown.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangeActivity extends BaseNetActivity {
	private static String TAG = "DoctorChangePwdActivity";
	private EditText oldPasswordEdit = null;      //原始密码编辑
	private EditText newPasswordEdit = null;      //新密码编辑
	private EditText confirmPasswordEdit = null;  //密码确认编辑
	private ImageView backKeyView = null;

	/**
	 * Filled from the "password" extra in onCreate; the old-password check compares against it
	 * locally before any request is made.
	 */
	private String originalPassword = "";        //记录原始密码

	private String oldPassword = null;	
	private String confirmPassword = null;
	private String newPassword = null;

	private HttpClient2 httpRequester = new HttpClient2();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_password_change);
		
		((TextView) this.findViewById(R.id.common_titlebar_title)).setText("修改密码");
	
		Bundle bd = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with a Bundle holding "password".
		originalPassword = bd.getString("password");
		
		oldPasswordEdit = (EditText) this.findViewById(R.id.before_changed_password);
		newPasswordEdit = (EditText) this.findViewById(R.id.changepwd_new_password);
		confirmPasswordEdit = (EditText) this.findViewById(R.id.changepwd_confirm_new_password);
		
		backKeyView = (ImageView) this.findViewById(R.id.common_titlebar_backkey);
		// Hides the title bar back arrow while keeping its space in the layout.
		backKeyView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 点击提交事件
	 */
	public void onSubmitChangePwd(View view) {
		// All three inputs are trimmed, so leading or trailing spaces never count as part of a
		// password.
		oldPassword = oldPasswordEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		
		//校验现有密码是否有效
		if(oldPassword.equals("")){
			showToast("请输入原始密码");
			return;
		} else {
			// An exact, case-sensitive comparison with the stored password; a mismatch stops
			// before any network call.
			if(!originalPassword.equals(oldPassword)){
				showToast("请输入正确的原始密码");
				return;
			}
		}
		// Checks run in order: both new fields filled, then format, then equality. Only the first
		// failing rule's message is shown.
		if(newPassword.equals("")||confirmPassword.equals("")){
			showToast("请输入新密码并确认新密码");
		}else if(!CommonUtils.isValidPassword(newPassword)){
			showToast("新密码中必须有数字和字母，且长度在8到20个字符之间!");
		}else {
			if (newPassword.equals(confirmPassword)) { 
				requestChangePassword();
			}else{
				showToast("两次密码不一致,请检查后重新输入!");
			}
		}
	}
	private void requestChangePassword(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("oldPassword", oldPassword);
		requestParams.put("newPassword", newPassword);
		// The confirmation is sent as well, under checkPass, alongside the old and new values.
		requestParams.put("checkPass", confirmPassword);
		httpRequester.post(this, "http://203.0.113.1:8090/api/account/modify-password",
				requestParams, new HttpCallback2(PasswordChangeActivity.this,
						"http://203.0.113.1:8090/api/account/modify-password", false) {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							handleChangeResult(result);
						} catch (JSONException e) {
							LogUtils.error(TAG, e.getMessage(), e);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
					private void handleChangeResult(JSONObject result)
							throws JSONException {
						String res_status=result.getString("status");
						// The status field holds a JSON string, so it is parsed a second time to
						// reach code and msg; a missing key throws JSONException, which onSuccess
						// logs.
						JSONObject jsonObject=new JSONObject(res_status);
						// Code "0" means success; any other code shows the server's msg instead.
						if (jsonObject.getString("code").equals("0")) {
							PasswordChangeActivity.this.showToast("密码已成功修改!");
							// The in-memory user gets the new password before it is saved, so the
							// stored credentials match what was just sent.
							AppUtils.current.setPassword(newPassword);
							saveUser(AppUtils.current);
							Intent intent = new Intent(
									PasswordChangeActivity.this,
									Tab_MainActivity.class);
							startActivity(intent);
							PasswordChangeActivity.this.finish();
						} else {
							String msg = jsonObject.getString("msg");
							PasswordChangeActivity.this.showToast(msg);
						}
					}
				});
	}
	@Override
	public void onRequestSuccess(int requestCode, String result) {

	}

	@Override
	public void onRequestFailure(int requestCode,String errMessage) {
		// Two toasts in a row: the raw error (empty if null), then a generic hint to check the
		// input or network.
		showToast("请求失败 " + (errMessage == null ? "" : errMessage));
		showToast("请检查您的信息或网络连接!");
	}

}
