package com.welvivo.angelassistant.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A callback that takes the answer as a JSON object. A body that is no JSON object goes to
 * onFailure. By default a failure is logged with its url and its message shown as a toast.
 */
public class HttpCallback2 extends HttpCallback {

    private static final String TAG = "HttpCallback2";

    protected final Context context;
    protected final String url;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    /**
     * @param context      where the failure toast and the progress dialog show; null for none
     * @param url          the address, for the log
     * @param showProgress whether a progress dialog shows while the request runs
     */
    public HttpCallback2(Context context, String url, boolean showProgress) {
        this.context = context;
        this.url = url;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart() {
        if (showProgress && context != null) {
            progressDialog = ProgressDialog.show(context, null, "加载中...");
        }
    }

    @Override
    public void onSuccess(String content) {
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            onFailure(new IOException("处理数据发生异常, 请重试!", e));
            return;
        }
        onSuccess(json);
    }

    public void onSuccess(JSONObject json) {
    }

    @Override
    public void onFailure(Throwable error, String content) {
        onFailure(error);
    }

    public void onFailure(Throwable error) {
        Log.e(TAG, "request failed: " + url, error);
        if (context != null) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
