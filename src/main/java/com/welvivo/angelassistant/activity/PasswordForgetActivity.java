/*
 * Resets a forgotten password in two steps: an SMS verification code is requested for a phone
 * number, then the code and a new password are submitted. onSendCaptchaCode validates the number,
 * disables the send button and starts a 60-second ResendCountDownTimer before the request.
 * onRequestSuccess marks the code as sent, or ends the countdown on failure. onClick allows the
 * reset only once a code was sent, the number is unchanged, the code has six characters and both
 * password fields match. resetPassword then posts a form and closes the screen on a true result.
 */
package com.welvivo.angelassistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.ImageUtils2;
import com.welvivo.angelassistant.utils.ResendCountDownTimer;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordForgetActivity extends BaseNetActivity implements View.OnClickListener{
	private static String TAG = "ForgetPasswordActivity";
	private Button sendCodeButtonUnused = null;
    private EditText mobileEdit = null;
    private EditText captchaEdit = null;
    private Button sendCaptchaButton = null;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
	private Button submitButton;
    /**
     * The number the latest code request went to; the submit step rejects a number that differs
     * from it.
     */
    private String sentMobile = null;

    private String mobileInput = null;
    private String captchaInput = null;
    private ResendCountDownTimer sendCodeTimer = null;
    /**
     * Set only when the send-code reply's result is "true", and it gates the submit button.
     */
    private boolean captchaSent = false;
	/**
	 * An ErrorHandler whose handleError returns null; resetPassword posts the reset form through
	 * it.
	 */
	private static ErrorHandler defaultErrorParser = new ErrorHandler() {
		@Override
		public String handleError(Throwable cause, String errMsg) {
			return null;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_password_forget);
		((TextView) this.findViewById(R.id.common_titlebar_title)).setText("忘记密码");

		mobileEdit = (EditText) this.findViewById(R.id.forgotpwd_et_mobile);
		captchaEdit = (EditText) this.findViewById(R.id.forgotpwd_et_captchacode);
		sendCaptchaButton = (Button) this.findViewById(R.id.forgotpwd_send_captchacode);
		newPasswordEdit = (EditText) this.findViewById(R.id.forgotpwd_et_modify_pwd);
		confirmPasswordEdit = (EditText) this.findViewById(R.id.forgotpwd_et_modify_pwd_submit);
			submitButton = (Button) this.findViewById(R.id.forgotpwd_et_commit_pwd);
		submitButton.setOnClickListener(this);
		// A 60-second countdown ticking once a second, bound to the send button.
		sendCodeTimer = new ResendCountDownTimer(sendCaptchaButton, 60 * 1000, 1 * 1000);
	}

	public void onSendCaptchaCode(View view) {
		mobileInput = mobileEdit.getText().toString().trim();
		// Only a number accepted by ImageUtils2.isValidPhone triggers a send; otherwise the hint
		// turns red and the field takes focus.
		if (ImageUtils2.isValidPhone(mobileInput)) {
			// The button is disabled and restyled before the request, so a second tap cannot fire
			// another send while the countdown runs.
			sendCaptchaButton.setEnabled(false);
			sendCaptchaButton.setBackgroundResource(R.color.bg);
			sendCaptchaButton.setTextColor(getResources().getColor(R.color.white));
			sendCodeTimer.start();
			sendCaptcha(mobileInput, 2);
		} else {
			showToast("手机号不能为空或不匹配");

			mobileEdit.setHint("手机号不能为空或不匹配");
			mobileEdit.setHintTextColor(Color.RED);
			mobileEdit.requestFocus();
		}
	}

	private void sendCaptcha(String mobile, int sms_type) {
		// Only type 2 builds a request; any other type does nothing.
		if (sms_type == 2) {
			String request_url = "http://203.0.113.1:8090/ambuf/interface/smsSend.action";
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phoneNum", mobile);//手机号
			params.put("appName", "金医");//应用名称
			params.put("smsMessage", "修改密码");//短信内容
			params.put("sendType", "1");//发送类型
			// Request code 2 routes the reply to the requestCode == 2 branches of onRequestSuccess
			// and onRequestFailure.
			requestGetWithParams(2, request_url,buildParams(params));
			// Recorded as soon as the request is issued, and again from mobileInput when the reply
			// says the send succeeded.
			sentMobile = mobile;
		}
	}
	/**
	 * Shows the message both as a toast and as a red hint, then moves focus to that field.
	 */
	private void showFieldError(String message, EditText edittext) {


		showToast(message);

		edittext.setHint(message);
		edittext.setHintTextColor(Color.RED);
		edittext.requestFocus();
	}
	@Override
	public void onRequestSuccess(int requestCode, String result) {
		if(requestCode==2){
			try {
				// The reply must contain both the error and result keys; a missing one throws
				// JSONException, which is only printed, and no other branch runs.
				JSONObject jsonObject=new JSONObject(result);
				String error=jsonObject.getString("error");
				String requestResult=jsonObject.getString("result");
				Log.i("info", "requestErrorInfo: "+error);
				Log.i("info", "requestResult: "+requestResult);
				if(requestResult=="false"){
					showToast("发送短信验证码失败 " + (error == null ? "" : error));

				}else if(requestResult!=null){
					// Only the exact string "true" counts as sent; any other value shows the
					// server's error and ends the countdown early.
					if(requestResult.equals("true")){
						showToast("稍后会收到验证码短信, 请耐心等待.");
						captchaSent = true;
            			sentMobile = mobileInput;
					}else {
						showToast(error == null ? "" : error);
						if(sendCodeTimer != null){
		        			// cancel stops further ticks, and onFinish is then called directly to
		        			// run the timer's end handling at once.
		        			sendCodeTimer.cancel();
		        			sendCodeTimer.onFinish();
		        		}
					}
				}else {
					showToast("发送短信验证码失败 " + (error == null ? "" : error));
					if(sendCodeTimer != null){
	        			sendCodeTimer.cancel();
	        			sendCodeTimer.onFinish();
	        		}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestFailure(int requestCode,String errMessage) {
		// For a failed send the button is re-enabled and the countdown ended, so the user can ask
		// again right away; every failure also gets the two generic toasts.
		if(requestCode==2){
			ToastUtils.show("验证码发送失败");
			sendCaptchaButton.setEnabled(true);
			if(sendCodeTimer != null){
    			sendCodeTimer.cancel();
    			sendCodeTimer.onFinish();
    		}
		}
        showToast("请求失败 " + (errMessage == null ? "" : errMessage));
        showToast("请检查您的信息或网络连接!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown when the screen is destroyed, so no further ticks arrive afterwards.
		if(sendCodeTimer != null){
			sendCodeTimer.cancel();
			sendCodeTimer.onFinish();
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.forgotpwd_et_commit_pwd://验证
				// Without a successful send during this screen's life, submission is refused.
				if (captchaSent) {
					// Read without trimming, so it must equal sentMobile character for character.
					mobileInput = mobileEdit.getText().toString();
        			captchaInput = captchaEdit.getText().toString();
        			Log.i("TAG", "code:"+captchaInput);
        			if (!mobileInput.equals(sentMobile)) {
        				showFieldError("验证前和验证后的的手机号不一致!", mobileEdit);
        			}else if (captchaInput == null || captchaInput.length() != 6) {
        				showFieldError("验证码不能为空或不等于6位", captchaEdit);
        			}else {
						// Blank fields are tested before equality, so two empty fields get the
						// empty-field message.
						if ( newPasswordEdit.getText().toString().trim().equals("") || confirmPasswordEdit.getText().toString().trim().equals("")) {
							Toast.makeText(this, "修改密码或确认密码不能为空", Toast.LENGTH_SHORT).show();
						}else if (!newPasswordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
							Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
						}else {
							resetPassword();
						}
					}
				}else {
					showToast("手机号没有验证/验证失效, 请重试!");
				}
				break;

			default:
				break;
		}
	}

	public void resetPassword() {
		// The phone number and code are re-read and trimmed, so the values sent can differ from
		// those checked in onClick only by surrounding spaces.
		mobileInput = mobileEdit.getText().toString().trim();
		captchaInput = captchaEdit.getText().toString().trim();

		String request_url = "http://203.0.113.1:8090/ambuf/interface/resetPassword.action";
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("phoneNum", mobileInput);//手机号
		params.put("verifyCode", captchaInput);//验证码
		params.put("password",newPasswordEdit.getText().toString().trim());//新密码

		// CommonUtils.buildFormEntity encodes the map as a form body, which is then posted through
		// defaultErrorParser.
		HttpEntity httpEntity = CommonUtils.buildFormEntity(this, params);


		defaultErrorParser.post(this, request_url, httpEntity, null, new HttpCallback2(this,request_url,false) {
			@Override
			public void onSuccess(JSONObject result) {
				handleResetResponse(result);
			}

			@Override
			public void onFailure(Throwable error) {
				showResetError();
			}
			private void handleResetResponse(JSONObject result) {
				try {
					handleResetResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private void showResetError() {
				Toast.makeText(PasswordForgetActivity.this, "修改失败，请检查您的验证码", Toast.LENGTH_SHORT).show();
			}
			private void handleResetResult(JSONObject result)
					throws Exception {
				// Anything but result "true" shows the same failure toast as a network error; a
				// missing result key throws and is only printed.
				if (!"true".equals(result.getString("result"))) {
					showResetError();
					return;
				}
				Toast.makeText(PasswordForgetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				// Closing the screen on success returns the user to whichever screen opened it.
				PasswordForgetActivity.this.finish();
			}
		});
	}

}
