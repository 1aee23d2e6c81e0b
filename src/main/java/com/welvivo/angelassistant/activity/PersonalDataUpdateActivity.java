/*
 * Lets the user edit one field of the current user's profile, chosen by the integer extra
 * "userDatumItemId" (0 to 17). initViews reads the extra, and getTitleForField turns it into a
 * screen title, a request key kept in fieldKey, an input type and the field's current value from
 * AppUtils.current. The titlebar save button checks the input, shows the progress dialog and calls
 * submitChange, which posts a single key/value pair. When the response status code is "0",
 * saveUserField writes the same value back into AppUtils.current, saveUser stores it and the
 * screen closes. getTitleForField must have run before a save, because it is the only place that
 * sets fieldKey.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料：根据传入的 userDatumItemId 修改对应的单个字段
 */
public class PersonalDataUpdateActivity extends BaseActivity {

    private static final String TAG = "PersonalDataUpdateActivity";
    /**
     * Single text field for the value being edited; getTitleForField sets its input type and
     * initial text for the chosen field.
     */
    private EditText update_personaldata;
    /**
     * Trimmed input captured on save; it is read later by the async success callback, so it must
     * not change while a request is in flight.
     */
    private String modifyValue = "";
    /**
     * Field index shared by the title mapping, the phone-length check and saveUserField; the same
     * number must mean the same field in all three switches.
     */
    private int userDatumItemId = -1;
    private HttpClient2 mClientEx = new HttpClient2();
    /**
     * Built in initViews; showLoading and dismissLoading read it, so those must not run before
     * initViews.
     */
    private CSProgressDialog progressDialog = null;
    /**
     * When false, showLoading and dismissLoading do nothing, so no progress dialog appears.
     */
    protected boolean loadingEnabled = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepersonal);
        initViews();
    }

    /**
     * 初始化界面显示
     */
    private void initViews() {
        update_personaldata = (EditText) findViewById(R.id.update_personaldata);
        TextView commonTitle = (TextView) findViewById(R.id.common_titlebar_title);
        Button common_titlebar_assistant = (Button) findViewById(R.id.common_titlebar_assistant);
        common_titlebar_assistant.setVisibility(View.VISIBLE);
        common_titlebar_assistant.setText("保存");
        progressDialog = new CSProgressDialog.ProgressDialogBuilder()
                .withContext(PersonalDataUpdateActivity.this)
                .withTimerEnabled(true)
                .build();
        //获取传过来的数据
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 0, so this screen then edits the name field.
            userDatumItemId = intent.getIntExtra("userDatumItemId", 0);
            Log.i("AAAA", userDatumItemId + "==");
            // The bank hint is only visible while the field is empty, because getTitleForField
            // fills the field with the stored value.
            if (userDatumItemId == 15) {
                update_personaldata.setHint(R.string.bank_hint);
            }
            // Negative ids keep the default title and leave fieldKey empty. Ids above 17 also keep
            // the default title, because no switch case matches them.
            if (userDatumItemId > -1) {
                String commonTitleText = getTitleForField(userDatumItemId);
                commonTitle.setText(commonTitleText);
            }
        }
    }

    /**
     * Request key for the edited field, for example "email" for id 11. It stays "" until
     * getTitleForField matches a case, and submitChange sends it as the only parameter name.
     */
    private String fieldKey = "";

    /**
     * Maps a field index to its title and sets fieldKey, the input type and the prefilled text as
     * side effects. For example, 8 gives the mobile title, key "mobile", numeric input and
     * AppUtils.current.mobile. Unmatched values return the generic title and change nothing else.
     */
    private String getTitleForField(int group) {
        String title = "修改个人资料";
        switch (group) {
            case 0:
                title = "修改姓名";
                fieldKey = "name";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.name);
                break;
            case 1:
                title = "修改民族";
                fieldKey = "nation";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.nation);
                break;
            case 2:
                title = "修改籍贯";
                fieldKey = "origin";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.origin);
                break;
            case 3:
                title = "修改最高学历";
                fieldKey = "highestEdu";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.highestEdu);
                break;
            case 4:
                title = "修改学校";
                fieldKey = "schoolName";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.schoolName);
                break;
            case 5:
                title = "修改年级";
                fieldKey = "grade";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.grade);
                break;
            case 6:
                title = "修改编号";
                fieldKey = "codeNumber";
                update_personaldata.setInputType(InputType.TYPE_CLASS_NUMBER);
                update_personaldata.setText(AppUtils.current.codeNumber);
                break;
            case 7:
                title = "修改身份证号码";
                fieldKey = "idNumber";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.idNumber);
                break;
            case 8:
                title = "修改手机号码";
                fieldKey = "mobile";
                update_personaldata.setInputType(InputType.TYPE_CLASS_NUMBER);
                update_personaldata.setText(AppUtils.current.mobile);
                break;
            case 9:
                title = "修改紧急联系人";
                fieldKey = "emgContact";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.emgContact);
                break;
            case 10:
                title = "修改紧急联系人电话";
                fieldKey = "emgContactMobile";
                update_personaldata.setInputType(InputType.TYPE_CLASS_PHONE);
                update_personaldata.setText(AppUtils.current.emgContactMobile);
                break;
            case 11:
                title = "修改邮箱";
                fieldKey = "email";
                // This constant is a variation flag with no class bits, unlike the TYPE_CLASS_*
                // values used in the other cases.
                update_personaldata.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                update_personaldata.setText(AppUtils.current.email);
                break;
            case 12:
                title = "修改实习担保人";
                fieldKey = "guaranteeUser";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.guaranteeUser);
                break;
            case 13:
                title = "修改实习担保人电话";
                fieldKey = "guaranteeTel";
                update_personaldata.setInputType(InputType.TYPE_CLASS_PHONE);
                update_personaldata.setText(AppUtils.current.guaranteeTel);
                break;
            case 14:
                title = "修改学院";
                fieldKey = "college";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.college);
                break;
            case 15:
                title = "银行卡开户行";
                fieldKey = "bankAddress";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.bankAddress);
                break;
            case 16:
                title = "银行卡号";
                fieldKey = "bankNumber";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.bankNumber);
                break;
            case 17:
                title = "病区";
                fieldKey = "inpatientArea";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(AppUtils.current.inpatientArea);
                break;
        }
        return title;
    }

    @Override
    public void onTitlebarAssistantOpt(View v) {
        // The edit is submitted only when CommonUtils.isClickAllowed() returns true; otherwise the
        // tap is ignored.
        if (CommonUtils.isClickAllowed()) {
            // Trimming means input made only of spaces counts as empty and is rejected below.
            modifyValue = update_personaldata.getText().toString().trim();
            if (modifyValue == null || modifyValue.equals("")) {
                ToastUtils.show("修改信息不能为空");
            } else {
                // 紧急联系人电话、实习担保人电话需校验位数
                if (userDatumItemId == 10 || userDatumItemId == 13) {
                    if (modifyValue.length() == 11) {//检验手机号码
                        showLoading();
                        submitChange();
                    } else {
                        ToastUtils.show("请输入正确的手机号");
                    }
                } else {
                    showLoading();
                    submitChange();
                }
            }
        }
    }

    /**
     * 修改个人信息
     */
    private void submitChange() {
        // The endpoint takes one field per request. The field name comes from fieldKey and the
        // value from modifyValue.
        String destinationURL = "http://203.0.113.10:8090/api/app/archives/modify/basic-by-self";
        RequestParams params = new RequestParams();
        params.put(fieldKey, modifyValue);
        // 修改个人资料API
        mClientEx.post(this, destinationURL, params, new HttpCallback2(this, destinationURL, false) {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i("info", "response=" + response);
                try {
                    // JSON errors are only logged here. Because handleResponse dismisses the
                    // dialog before parsing, the dialog still closes when parsing fails.
                    handleResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The parent's failure handling runs first. Then the user sees a failure toast and
                // the dialog is closed.
                super.onFailure(e);
                ToastUtils.show("修改个人资料失败");
                dismissLoading();
            }

            private void handleResponse(JSONObject response) throws JSONException {
                dismissLoading();
                // The "status" field is read as a string holding JSON, which Gson turns into a
                // StateEntity; only its code decides the outcome.
                String status = response.getString("status");
                StateEntity stateEntity = new Gson().fromJson(status, StateEntity.class);
                String code = stateEntity.getCode();
                // Code "0" means the server accepted the change. Only then is the local copy
                // updated and stored, and the screen closed. Any other code leaves local data
                // untouched and keeps the screen open for a retry.
                if (code.equals("0")) {
                    saveUserField(userDatumItemId, modifyValue);
                    saveUser(AppUtils.current);
                    PersonalDataUpdateActivity.this.finish();
                } else {
                    ToastUtils.show("修改个人资料失败");
                }
            }
        });
    }

    /**
     * 保存用户的修改信息
     */
    private void saveUserField(int field, String value) {
        // Uses the same index-to-field mapping as getTitleForField, in a different case order.
        // Unknown indexes fall to default and change nothing.
        switch (field) {
            case 0:
                AppUtils.current.name = value;
                break;
            case 1:
                AppUtils.current.nation = value;
                break;
            case 2:
                AppUtils.current.origin = value;
                break;
            case 3:
                AppUtils.current.highestEdu = value;
                break;
            case 4:
                AppUtils.current.schoolName = value;
                break;
            case 6:
                AppUtils.current.codeNumber = value;
                break;
            case 7:
                AppUtils.current.idNumber = value;
                break;
            case 8:
                AppUtils.current.mobile = value;
                break;
            case 9:
                AppUtils.current.emgContact = value;
                break;
            case 10:
                AppUtils.current.emgContactMobile = value;
                break;
            case 11:
                AppUtils.current.email = value;
                break;
            case 5:
                AppUtils.current.grade = value;
                break;
            case 12:
                AppUtils.current.guaranteeUser = value;
                break;
            case 13:
                AppUtils.current.guaranteeTel = value;
                break;
            case 14:
                AppUtils.current.college = value;
                break;
            case 15:
                AppUtils.current.bankAddress = value;
                break;
            case 16:
                AppUtils.current.bankNumber = value;
                break;
            case 17:
                AppUtils.current.inpatientArea = value;
                break;
            default:
                break;
        }
    }


    @Override
    public void onTitlebarBackKey(View v) {
        PersonalDataUpdateActivity.this.finish();
    }

    //显示进度
    private void showLoading() {
        // Logs the dialog state before the null check below, so it relies on initViews having
        // built the dialog.
        Log.i("progress", "showLoading(): " + progressDialog.isShowing());
        if (loadingEnabled) {
            // Checking isShowing keeps repeated calls from showing the dialog twice.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    //取消进度
    private void dismissLoading() {
        Log.i("progress", "dismissLoading(): " + progressDialog.isShowing());
        if (loadingEnabled) {
            // Dismisses only a visible dialog, so calling this from both the success and failure
            // paths is harmless.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
