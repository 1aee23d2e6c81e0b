/*
 * Launch screen that sets up paths and preferences, restores the saved user and business into
 * AppUtils, then routes to one of three screens through navigationHandler. Until the
 * privacy-protocol flag is stored, it shows a protocol dialog first. Declining shows a notice
 * whose button closes both dialogs and the activity. Confirming initialises the SDKs, routes with
 * no delay and stores the flag. Later launches skip the dialog, initialise the SDKs and route
 * after 3000 ms. The route is the guide when the "isFirst" pref is still true, login when the
 * restored user has neither name nor password, and the main tabs otherwise.
 */
package com.welvivo.angelassistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.app.AppManager;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.MessageDialog;
import com.welvivo.angelassistant.dialog.ProtocolDialog;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.jpush.JPushUtils;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.angelassistant.utils.PrefKeys;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.angelassistant.prefs.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity {

    private static String TAG = "IndexActivity";
    private ProtocolDialog protocolDialog;
    private MessageDialog agreementDialog;
    /**
     * Static flag that is true only between onResume and onPause of this screen, so other code can
     * read it without a reference to the activity.
     */
    public static boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        PathConfig.init(this);

        // Resets the "isTip" preference to false on every launch, before any routing.
        CommonUtils.putBooleanPref(IndexActivity.this, "isTip", "tip", false);
        CommonUtils.markFirstLaunch(this);

        // Must run before the routing checks, which read AppUtils.current.name and password.
        AppUtils.current = reloadUser();
        AppUtils.currentBusiness = reloadBusiness();

        if (!SharedPrefsHelper.getInstance(this).selectPrefs(SharedPrefsHelper.PREFS_NAME).getBoolean(
                PrefKeys.PROTOCOL_SHOW_KEY, false)) {

            protocolDialog = new ProtocolDialog();
            // Not cancelable and not dismissable by an outside touch, so the user must confirm or
            // decline to continue.
            protocolDialog.setCancelable(false);
            protocolDialog.setCanceledOnTouchOutside(false);
            protocolDialog.setListener(new ProtocolDialog.Listener() {

                @Override
                public void onCancel() {
                    agreementDialog = new MessageDialog();
                    agreementDialog.setMessage("您需要同意《临床实践教学平台隐私政策》方可使用本软件");
                    agreementDialog.setCallback(new MessageDialog.Callback() {
                        @Override
                        public void onClick(MessageDialog dialog, View which) {
                            // Both dialogs are dismissed before finish, so neither is left
                            // attached when the activity closes.
                            agreementDialog.dismissFrom(getSupportFragmentManager());
                            protocolDialog.dismissFrom(getSupportFragmentManager());
                            finish();
                        }
                    });
                    agreementDialog.show(getSupportFragmentManager());
                }

                @Override
                public void onConfirm() {
                    AppContext.instance.initSdks();
                    // Same three-way routing as later launches, but with zero delay instead of
                    // 3000 ms.
                    if (CommonUtils.getBooleanPref(IndexActivity.this, "FirstEnter", "isFirst", true)) {
                        navigationHandler.sendEmptyMessageDelayed(1, 0);
                    } else {
                        // Login is chosen only when both name and password are null; if either one
                        // is set, the main screen opens.
                        if (AppUtils.current.name == null && AppUtils.current.password == null) {
                            navigationHandler.sendEmptyMessageDelayed(2, 0);
                        } else {
                            navigationHandler.sendEmptyMessageDelayed(0, 0);
                        }
                    }
                    // The route message is only queued, so it is handled after this write and
                    // after onConfirm returns.
                    SharedPrefsHelper.getInstance(IndexActivity.this).selectPrefs(SharedPrefsHelper.PREFS_NAME).putBoolean(
                            PrefKeys.PROTOCOL_SHOW_KEY, true);
                }
            });
            protocolDialog.show(getSupportFragmentManager());
        } else {
            AppContext.instance.initSdks();
            if (CommonUtils.getBooleanPref(this, "FirstEnter", "isFirst", true)) {
                navigationHandler.sendEmptyMessageDelayed(1, 3000);
            } else {
                if (AppUtils.current.name == null && AppUtils.current.password == null) {
                    navigationHandler.sendEmptyMessageDelayed(2, 3000);
                } else {
                    navigationHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }
    }

    /**
     * Message codes: 0 opens the main tabs, 1 the guide, 2 login. Codes 0 and 2 finish this
     * activity; code 1 leaves it open under the guide. Every message, including an unknown code,
     * also removes this activity from AppManager.
     */
    private Handler navigationHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                startActivity(new Intent(IndexActivity.this, Tab_MainActivity.class));
                finish();
                break;
            case 1:
                startActivity(new Intent(IndexActivity.this, GuideActivity.class));
                break;
            case 2:
                startActivity(new Intent(IndexActivity.this, LoginBaseActivity.class));
                finish();
                break;
            }
            AppManager.getInstance().removeActivity(IndexActivity.this);
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending route message, so a delayed route cannot start a screen after this
        // activity is destroyed.
        navigationHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Static ErrorHandler whose handleError returns null for every error; requestUserInfo posts
     * through it.
     */
    private static ErrorHandler httpClient = new ErrorHandler() {
        @Override
        public String handleError(Throwable e, String defaultMessage) {
            return null;
        }
    };

    /**
     * Posts the current user's id as a form entity. On success, the "result" field is parsed by
     * Gson into a new UserEntity that replaces AppUtils.current and is saved. Any exception raised
     * while processing is swallowed by parseResponse.
     */
    private void requestUserInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", AppUtils.current.id);
        HttpEntity bodyJsonPara = CommonUtils.buildFormEntity(this, params);
        httpClient.post(
                this,
                "http://203.0.113.10:8090/ambuf/interface/searchSysEmployee.action",
                bodyJsonPara, null, new HttpCallback2(this,
                        "http://203.0.113.10:8090/ambuf/interface/searchSysEmployee.action", false) {

                    @Override
                    public void onSuccess(JSONObject json) {
                        super.onSuccess(json);

                        parseResponse(json);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }

                    private void parseResponse(JSONObject json) {
                        try {
                            processResponse(json);
                        } catch (Exception e) {

                        }
                    }

                    private void processResponse(JSONObject json) {
                        try {
                            String result = json.getString("result");

                            // Replaces the whole user object, so fields absent from the response
                            // are not carried over from the old one.
                            AppUtils.current = new Gson().fromJson(result, UserEntity.class);
                            String account = "";
                            if (!TextUtils.isEmpty(account)) {
                                JSONObject jsonObject = new JSONObject(account);
                                AppUtils.current.setVoipAccount(jsonObject.getString("voipAccount"));
                                AppUtils.current.setVoipToken(jsonObject.getString("voipPwd"));
                                AppUtils.current.setSubAccount(jsonObject.getString("subAccountSid"));
                                AppUtils.current.setSubToken(jsonObject.getString("subToken"));
                            }
                            saveUser(AppUtils.current);
                        } catch (JSONException e) {
                            // A missing "result" key or bad JSON is only logged, and the user is
                            // neither replaced nor saved.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Registers the receiver for pushed messages.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        // Same action string as ACTION_MESSAGE_RECEIVED, which onReceive checks again before
        // acting.
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    private void logResult(String logs) {
        // Shows the built text as a toast, prefixed with a fixed label.
        ToastUtils.show("返回结果" + logs);
    }

    public static final String MESSAGE_KEY = "message";
    public static final String EXTRAS_KEY = "extras";
    public static final String TITLE_KEY = "title";
    public static final String ACTION_MESSAGE_RECEIVED = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    public Vibrator vibrator;
    private MessageReceiver messageReceiver;

    /**
     * Builds a "message : ..." line and adds an "extras : ..." line only when JPushUtils.isEmpty
     * reports the extras as non-empty. Intents with any other action are ignored, and any
     * exception is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        public MessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(MESSAGE_KEY);
                    String extras = intent.getStringExtra(EXTRAS_KEY);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!JPushUtils.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    logResult(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

}
