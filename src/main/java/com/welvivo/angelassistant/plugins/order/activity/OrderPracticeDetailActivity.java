/*
 * Shows one booking setting, fetched by the settingId passed in the starting intent, and offers a
 * button to book it when the intent's state is "NO". loadDetail posts to the detail endpoint, Gson
 * replaces the detail field on code "0", and fillDetail copies its values into the text views. The
 * button shows the progress dialog, and submitBooking posts the ids, name and time window held in
 * detail. A reply with code "0" finishes the activity; any other code shows the server's message.
 */
package com.welvivo.angelassistant.plugins.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.order.bean.OrderPracticeDetail;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPracticeDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = "OrderPracticeDetailActivity";
    private HttpClient2 httpClient = new HttpClient2();
    private TextView titleText = null;
    private TextView projectText;
    private TextView objectText;
    private TextView maxText;
    private TextView startText;
    private TextView endText;
    private EditText remarkEdit;
    private Button submitButton;

    /**
     * Starts as an empty object and is replaced by the parsed response. submitBooking reads
     * whatever it holds at tap time.
     */
    OrderPracticeDetail detail = new OrderPracticeDetail();
    /**
     * Both come from the intent extras. settingId becomes the last path segment of the detail URL,
     * and state decides whether the booking button appears.
     */
    private String settingId = "";
    private String state = "";
    private CSProgressDialog progressDialog = null;
    protected boolean showProgress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_practice_deatil);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is dereferenced directly, so the starting intent must carry a Bundle.
            // state must also be non-null for the equals check below.
            settingId = intent.getExtras().getString("settingId");
            state = intent.getExtras().getString("state");
        }

        //查找控件
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        projectText = (TextView) findViewById(R.id.order_practice_detail_project);
        objectText = (TextView) findViewById(R.id.order_practice_detail_object);
        maxText = (TextView) findViewById(R.id.order_practice_detail_max);
        startText = (TextView) findViewById(R.id.add_order_practice_detail_start_date);
        endText = (TextView) findViewById(R.id.add_order_practice_detail_end_date);
        remarkEdit = (EditText) findViewById(R.id.add_order_practice_detail_remark);
        submitButton = (Button) findViewById(R.id.record_btn);

        titleText.setText(getResources().getString(R.string.order_detail));
        progressDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(this).withTimerEnabled(true).build();
        submitButton.setOnClickListener(this);
        // Only the exact value "NO" reveals the button. Any other value leaves the visibility set
        // by the layout.
        if (state.equals("NO")) {
            submitButton.setVisibility(View.VISIBLE);
        }

        loadDetail();
    }

    /**
     * 获取项目详情
     */
    private void loadDetail() {
        // For example, settingId "12" gives a URL ending in get/12.
        String url = "http://203.0.113.10:8090/api/app/reservationsSetting/get/" +settingId;
        RequestParams params = new RequestParams();
        httpClient.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject xml) {
                try {
                    handleResponse(xml);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            // status is parsed with Gson into StateEntity. data is read only on code "0", so a
            // failure reply does not need to carry it.
            private void handleResponse(JSONObject xml) throws JSONException {

                Gson gson = new Gson();
                String status = xml.getString("status");
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                String code = stateEntity.getCode();
                String msg = stateEntity.getMsg();
                if (code.equals("0")) {
                    String data = xml.getString("data");
                    // Replaces detail entirely. A JSON null data makes it null, which fillDetail
                    // checks before using it.
                    detail = gson.fromJson(data, OrderPracticeDetail.class);
                    fillDetail();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void fillDetail() {
        // Each text falls back to an empty string when its value is empty. The object field always
        // gets the same fixed label.
        if(detail!=null){
            projectText.setText(TextUtils.isEmpty(detail.getReservationsName())?"":detail.getReservationsName());
            maxText.setText(TextUtils.isEmpty(detail.getMaxNum())?"":detail.getMaxNum());
            startText.setText(TextUtils.isEmpty(detail.getStartTime())?"":detail.getStartTime());
            endText.setText(TextUtils.isEmpty(detail.getEndTime())?"":detail.getEndTime());
            remarkEdit.setText(TextUtils.isEmpty(detail.getSynopsis())?"":detail.getSynopsis());
            objectText.setText("实习生");
        }
    }

    /**
     * 提交预约数据
     */
    private void submitBooking() {
        String url = "http://203.0.113.10:8090/api/app/reservationInformation/add";
        RequestParams params = new RequestParams();
        // Every value is taken from detail. The remark field on screen is not sent.
        params.put("reservationsId", detail.getReservationsId());
        params.put("settingId", detail.getSettingId());
        params.put("reservationsName", detail.getReservationsName());
        params.put("startTime", detail.getStartTime());
        params.put("endTime", detail.getEndTime());
        httpClient.post(this, url, params, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject xml) {
                try {
                    handleResponse(xml);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissLoading();
                ToastUtils.show("预约失败");
            }

            private void handleResponse(JSONObject xml) throws JSONException {
                // The loader is dismissed before parsing, so it is hidden even when reading status
                // throws.
                dismissLoading();
                String status = xml.getString("status");

                StateEntity stateEntity = new Gson().fromJson(status, StateEntity.class);
                String code = stateEntity.getCode();
                String msg = stateEntity.getMsg();

                // Code "0" closes the detail screen and confirms the booking. Any other code shows
                // the server's msg and keeps the screen open.
                if (code.equals("0")) {
                    finish();
                    ToastUtils.show("预约成功");
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the booking button is handled here, and the tap is ignored when
        // CommonUtils.isClickAllowed() returns false.
        if (id == R.id.record_btn) {
            if (CommonUtils.isClickAllowed()) {
                showLoading();
                submitBooking();
            }
        }
    }


    private void showLoading() {
        Log.i("progress", "showLoading(): " + progressDialog.isShowing());
        // Shows only when progress is enabled and the dialog is hidden, so a second tap's call
        // does nothing while it is visible.
        if (showProgress && !(progressDialog == null) && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissLoading() {
        Log.i("progress", "dismissLoading(): " + progressDialog.isShowing());
        // Dismisses only when the dialog is visible, so the calls from both the reply path and the
        // failure path are harmless.
        if (showProgress && !(progressDialog == null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
