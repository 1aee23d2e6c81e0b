/*
 * Registers an account in two steps: request an SMS code, then submit the mobile number, password
 * and code. onSendCaptcha checks the number, locks the send button behind a 60-second countdown,
 * sends request id 2 and registers an SmsContentObserver (given the code field) on the SMS content
 * provider. onCheckRegisterParameter is refused until a "true" result for request 2 sets
 * captchaSent; after the form checks it sends request id 1. onRequestSuccess parses "error" and
 * "result" and routes them by request id; a successful registration opens LoginBaseActivity and
 * closes this screen. onDestroy unregisters the observer and stops the countdown.
 */
package com.welvivo.angelassistant.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.utils.ImageUtils2;
import com.welvivo.angelassistant.utils.ResendCountDownTimer;
import com.welvivo.angelassistant.utils.SmsContentObserver;
import com.welvivo.anhuiapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalRegistrActivity extends BaseNetActivity {

    private EditText mobileInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText captchaInput;
    private Button sendCodeButton;
    private String mobile = null;//手机号码
    /**
     * Number the code was requested for. Registration sends this value, and the form must still
     * show the same number at submit time.
     */
    private String sentMobile = null;//发送的手机号
    private String password;
    private String confirmPassword;
    private String captcha;
    private ResendCountDownTimer countDownTimer = null;
    /**
     * Becomes true only when the send-code response has result "true"; until then, registration is
     * refused with a toast.
     */
    private boolean captchaSent = false;
    private SmsContentObserver smsContentObserver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_registr);
        TextView commonTitle = (TextView) findViewById(R.id.common_titlebar_title);
        commonTitle.setText("个人注册");
        mobileInput = (EditText) findViewById(R.id.ed_personal_mobile);//手机号码
        captchaInput = (EditText) findViewById(R.id.ed_personal_code);//验证码
        passwordInput = (EditText) findViewById(R.id.ed_personal_password);//密码
        confirmInput = (EditText) findViewById(R.id.ed_personal_confirmpassword);//确认密码
        sendCodeButton = (Button) findViewById(R.id.btn_capchacode);//发送验证码
        // Countdown of 60000 ms with 1000 ms ticks, bound to the send button. Failure paths call
        // cancel and then onFinish to end it early.
        countDownTimer = new ResendCountDownTimer(sendCodeButton, 60000L, 1000L);//倒计时
    }

    @Override
    public void onTitlebarBackKey(View v) {
        PersonalRegistrActivity.this.finish();
    }

    /**
     * 点击发送验证码
     */
    public void onSendCaptcha(View view) {
        mobile = mobileInput.getText().toString().trim();//拿到填写的手机号码
        if (ImageUtils2.isValidPhone(mobile)) {
            // The button is disabled before the request goes out, so repeated taps cannot send
            // several codes while one is pending.
            sendCodeButton.setEnabled(false);
            sendCodeButton.setBackgroundResource(R.color.bg);
            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
            countDownTimer.start();//倒计时60s
            HashMap<String, Object> params = new HashMap<>();
            params.put("phoneNum", mobile);
            params.put("appName", "金医");// 应用名称
            params.put("smsMessage", "注册");
            params.put("sendType", "0");
            requestGetWithParams(2, "http://203.0.113.10:8090/ambuf/interface/smsSend.action", buildParams(params));//发送验证码
            sentMobile = mobile;
            // Any earlier observer is removed before a new one is made, so each resend leaves only
            // one listener on the SMS provider.
            if (smsContentObserver != null) {
                getContentResolver().unregisterContentObserver(smsContentObserver);
            }
            smsContentObserver = new SmsContentObserver(this, new Handler(), captchaInput);
            ContentResolver contentResolver = this.getContentResolver();
            //监听短信当前会话的短信
            contentResolver.registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);

        } else {
            showFieldError("手机号不能为空或不匹配", mobileInput);
        }
    }

    /**
     * 注册
     */
    private void registerAccount() {
        HashMap<String, Object> params = new HashMap<>();
        // sentMobile is sent rather than the current input; onCheckRegisterParameter has already
        // made sure they are equal.
        params.put("phoneNum", sentMobile);
        params.put("password", password);
        params.put("verifyCode", captcha);
        requestGetWithParams(1, "http://203.0.113.10:8090/ambuf/interface/regSysEmployee.action", buildParams(params));
    }

    /**
     * 信息验证
     */
    public void onCheckRegisterParameter(View view) {
        if (captchaSent) {
            mobile = mobileInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            confirmPassword = confirmInput.getText().toString().trim();
            // The captcha is not trimmed, unlike the other inputs, so spaces count toward the
            // 6-character check.
            captcha = captchaInput.getText().toString();

            Log.i("TAG", "regMobile:" + sentMobile);
            Log.i("TAG", "regPassword: ***");
            Log.i("TAG", "regConPassword: ***");
            Log.i("TAG", "regCaptcha: ***");

            if (mobile.equals(sentMobile)) {//验证前和验证后的手机号一致
                if (!TextUtils.isEmpty(captcha) && captcha.length() == 6) {//验证码验证
                    // The format error is shown only when both passwords fail isValidPassword. If
                    // only one fails, the flow goes on to the equality check.
                    if (!ImageUtils2.isValidPassword(password) && !ImageUtils2.isValidPassword(confirmPassword)) {
                        showFieldError("密码不能为空或小于6位", passwordInput);
                    } else {
                        if (password.equals(confirmPassword)) {//前后密码一致的话，即发送注册请求
                            registerAccount();
                        } else {
                            showFieldError("您两次密码输入的不同", confirmInput);
                        }
                    }
                } else {
                    showFieldError("验证码不能为空或不等于6位", captchaInput);
                }
            } else {
                showFieldError("验证前和验证后的的手机号不一致!", mobileInput);
            }
        } else {
            showToast("手机号没有验证/验证失效, 请重试!");
        }

    }

    /**
     * Shows the message as a toast and also puts it in the field as a red hint. The hint is only
     * visible while the field is empty, and focus moves to that field.
     */
    private void showFieldError(String fieldErrorMessage, EditText field) {
        showToast(fieldErrorMessage);
        field.setHintTextColor(android.graphics.Color.RED);//改变输入框提示文字的颜色
        field.requestFocus();//获取焦点
        field.setHint(fieldErrorMessage);
    }

    @Override
    public void onRequestSuccess(int requestId, String responseInfo) {
        String requestErrorInfo = null;
        String requestResult = null;
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            requestErrorInfo = jsonObject.getString("error");
            requestResult = jsonObject.getString("result");
            Log.i("info", "requestErrorInfo: " + requestErrorInfo);
            Log.i("info", "requestResult: " + requestResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ids 2 and 1 match the ids passed to requestGetWithParams in onSendCaptcha and
        // registerAccount.
        if (requestId == 2) { //请求成功 拿到验证码的返回
            handleSendCodeResult(requestErrorInfo, requestResult);

        }
        if (requestId == 1) {//注册
            handleRegisterResult(requestErrorInfo, requestResult);
        }

    }

    @Override
    public void onRequestFailure(int requestId, final String msg) {
        if (requestId == 2) { //请求失败 拿到验证码的返回
            // Only a failed send-code request ends the countdown early, so the user can ask for a
            // code again at once. A failed registration does not touch the timer.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish();//结束计时
            }
        }
        showToast("请求失败 " + (msg == null ? "" : msg));
        showToast("请检查您的信息或网络连接!");
    }

    /**
     * 验证码
     */
    private void handleSendCodeResult(String requestErrorInfo, String requestResult) {
        if (requestResult == "false") {
            showToast("发送短信验证码失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
        } else if (requestResult != null) {
            // Only "true" enables registration and records the number the code was sent to.
            if (requestResult.equals("true")) {
                showToast("稍后会收到验证码短信, 请耐心等待.");
                captchaSent = true;//等待验证码发出 可进行信息的下一步验证
                sentMobile = mobile;//等待验证码的手机号
            } else {
                showToast(requestErrorInfo == null ? "" : requestErrorInfo);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        } else {
            showToast("发送短信验证码失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }

    }

    /**
     * 注册成功 回到登陆界面
     */
    private void handleRegisterResult(String requestErrorInfo, String requestResult) {
        if (requestResult == "false") {
            showToast("注册失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
        } else if (requestResult != null) {
            // On "true", the login screen opens and this screen closes.
            if (requestResult.equals("true")) {
                showToast("恭喜您, 注册成功!");
                startActivity(new Intent(this, LoginBaseActivity.class));//返回登陆界面
                PersonalRegistrActivity.this.finish();
            } else {
                showToast(requestErrorInfo == null ? "" : requestErrorInfo);
            }
        } else {
            showToast("注册失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
        }
    }

    /**
     * Returns null for every throwable and descriptor.
     */
    private static ErrorHandler ERROR_HANDLER = new ErrorHandler() {
        @Override
        public String handleError(Throwable throwable, String descriptor) {
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is unregistered so the SMS provider stops calling back into a destroyed
        // activity.
        if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
            smsContentObserver = null;
        }
        // The countdown is stopped so it no longer ticks against this screen's button after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }
}
