/*
 * Base for screens that load data over HTTP through AppContext's shared client. Each requestGet,
 * requestPost or requestGetWithParams call shows progressDialog2, prefixes a relative url with
 * BASE_URL and passes a NetRequestListener that holds the caller's request code. The listener
 * routes onFinish to onRequestFinished, which hides the dialog, and routes success and failure to
 * the abstract onRequestSuccess and onRequestFailure with the same code, so one subclass can tell
 * several requests apart. The dialog is built in onCreate, so requests must come after
 * super.onCreate has run.
 */
package com.welvivo.angelassistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;

import java.util.HashMap;

/**
 *
 * 基础网络页面
 *
 */
public abstract class BaseNetActivity extends BaseActivity {

    private static final String BASE_URL = "http://203.0.113.10:8090/";
    private static final String DB_PARAMS_KEY = "dbParams";

    public static final int REQUEST_TYPE_ONE = 1;
    public static final int REQUEST_TYPE_TWO = 2;
   /**
    * Separate from BaseActivity's private progressDialog; it is created in onCreate and read by
    * showLoading2 and dismissLoading2.
    */
   public CSProgressDialog progressDialog2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog2 = new CSProgressDialog.ProgressDialogBuilder().withContext(this).withTimerEnabled(true).build();
    }

    public abstract void onRequestSuccess(int code, String content);

    public abstract void onRequestFailure(int code, String content);

    public void requestPost(int requestCode, String url) {
        showLoading2();
        // Any url starting with "http", including "https", is sent as is, while "api/list" becomes
        // BASE_URL + "api/list"; both branches then post the same way.
        if (!url.startsWith("http")) {
            url = BASE_URL + url;

            AppContext.getHttpClient().post(url, new NetRequestListener(requestCode));
        }else{
            AppContext.getHttpClient().post(url, new NetRequestListener(requestCode));
        }

        Log.i("info", "url: " + url);
    }
    /**
     * When false, showLoading2 and dismissLoading2 skip the dialog entirely, so subclasses can run
     * requests silently.
     */
    protected boolean showProgress = true;
    protected void showLoading2() {
        Log.i("progress", "showLoading(): " + progressDialog2.isShowing());

        if (showProgress && progressDialog2!=null && !progressDialog2.isShowing()) {
            progressDialog2.show();
        }
    }

    protected void dismissLoading2() {
        Log.i("progress", "dismissLoading(): " + progressDialog2.isShowing());

        if (showProgress && progressDialog2!=null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    public void requestGet(int requestCode, String url) {
        showLoading2();
        if (!url.startsWith("http")) {
            url = BASE_URL + url;

            AppContext.getHttpClient().get(url, new NetRequestListener(requestCode));
        }else{
            AppContext.getHttpClient().get(url, new NetRequestListener(requestCode));
        }

        Log.i("info", "url: " + url);
    }

    public void requestGetWithParams(int requestCode, String url,
                                     HashMap<String, String> params) {
        showLoading2();
        if (!url.startsWith("http")) {
            url = BASE_URL + url;

            // The map is wrapped in RequestParams; buildParams can produce such a map, with the
            // JSON under "dbParams".
            AppContext.getHttpClient().get(this, url, new RequestParams(
                    params), new NetRequestListener(requestCode));
        }else{
            AppContext.getHttpClient().get(this, url, new RequestParams(
                params), new NetRequestListener(requestCode));
        }

        Log.i("info", "url: " + url);
    }

    /**
     * Build request params: the given map as JSON under the dbParams key,
     * or null when the map is null or empty.
     */
    public HashMap<String, String> buildParams(HashMap<String, Object> object) {
        String jsonParams = null;

        if (object != null && object.size() > 0) {
            jsonParams = CommonUtils.toJson(object);

            Log.i("info", "jsonParams: " + jsonParams);
        }

        HashMap<String, String> params = null;
        if (jsonParams != null) {
            params = new HashMap<>();
            params.put(DB_PARAMS_KEY, jsonParams);
        }

        return params;
    }

    /**
     * Triggered when request finished.
     */
    public void onRequestFinished(int requestCode) {
        dismissLoading2();
    }

    /**
     * Handle error & update UI for users.
     */
    public void handleError(String content) {
        // Default message, used when the reply is empty or has no usable title.
        String message = "请检查您的信息或网络连接!";
        if (!TextUtils.isEmpty(content)) {
            int sIndex = content.indexOf("<title>");
            int eIndex = content.indexOf("</title>");
            // Takes the HTML <title> text of an error page; 7 is the length of "<title>". For
            // "<html><title>Bad Gateway</title>", sIndex is 6, so the text from 13 up to 24 gives
            // "Bad Gateway". When neither tag is found, -1 + 7 = 6 exceeds -1 and the default
            // message is shown.
            if ((sIndex + 7) <= eIndex) {
                message = content.substring(sIndex + 7, eIndex);

                showToast("请求失败 " + (message == null ? "" : message));
            } else
                showToast(message);

        } else
            showToast(message);

    }

    // Hook for subclasses.
    protected void initData() {
    }
/**
 * 关闭控制
 * @param view
 */
@Override
public void onTitlebarBackKey(View view) {
    BaseNetActivity.this.finish();
}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying on screen once the activity is gone while
        // a request is still running.
        dismissLoading2();
    }

    /**
     * An inner class, so its callbacks reach this activity's hooks; requestCode is the only state
     * it keeps per request.
     */
    class NetRequestListener extends HttpCallback {

        private int requestCode = 0;

        public NetRequestListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onFinish() {
            LogUtils.info("net", "onFinish");
            onRequestFinished(requestCode);
        }

        @Override
        public void onSuccess(String response) {
            LogUtils.info("net", "onSuccess");
            onRequestSuccess(requestCode, response);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            LogUtils.info("net", "onFailure");
            onRequestFailure(requestCode, content);
        }
    }
}
