/*
 * Form screen for creating or editing a research notice. In edit mode it fills the fields from a
 * passed entity; the user picks recipients on a separate personnel screen and a type from an
 * option picker, then the form is validated and sent. pageType, read in onCreate, decides whether
 * fields are prefilled and whether submitNotice routes to addNotice (POST) or modifyNotice (PUT).
 * The chosen people live in graduateId and graduateName, set either from the edited notice or from
 * the picker result. Button clicks encode the action as a number from 1 to 4, which the request
 * methods turn into an endpoint and a publish status, and a success reply closes the screen.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOpenSubjectNoticeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddOpenSubjectNoticeActivity";
    private HttpClient2 httpClient = new HttpClient2();
    private TextView titleBarView = null;
    private EditText titleInput, requireInput, noticeInput;
    private TextView typeView, identifyView;
    /**
     * Comma-joined ids and names of the chosen people. An empty graduateId means nobody is chosen,
     * which submitNotice rejects.
     */
    String graduateId = "";
    String graduateName = "";
    OpenSubjectNoticeEntity notice;
    private Button nameButton, preserveButton, reportButton;
    private String pageType = ""; //1 添加 2 修改

    /**
     * Holds the last list returned by the personnel screen and is replaced on every result with
     * request code 1001.
     */
    private List<OpenSubjectPersonnelEntity> personnelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_open_subject_notice);
        Intent intent = getIntent();
        if (intent != null)
        {
            pageType = intent.getExtras().getString("pageType");
            if (pageType.equals("2")) {
                // notice is set only in edit mode, and both initViews and modifyNotice read it, so
                // they depend on pageType being "2".
                notice = (OpenSubjectNoticeEntity) intent.getExtras().getSerializable("OpenSubjectNoticeEntity");
            }
        }
        initViews();
    }

    private void initViews() {
        titleBarView = (TextView) findViewById(R.id.common_titlebar_title);
        titleBarView.setText(this.getResources().getString(R.string.open_subject_notice));

        titleInput = findViewById(R.id.add_open_subject_notice_title);
        requireInput = findViewById(R.id.add_open_subject_notice_require);
        noticeInput = findViewById(R.id.add_open_subject_notice);
        typeView = findViewById(R.id.add_open_subject_notice_type);
        identifyView = findViewById(R.id.add_open_subject_notice_identify);
        nameButton = findViewById(R.id.add_open_subject_notice_name_btn);
        preserveButton = findViewById(R.id.add_open_subject_notice_preserve);
        reportButton = findViewById(R.id.add_open_subject_notice_report);

        nameButton.setOnClickListener(this);
        typeView.setOnClickListener(this);
        preserveButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // Prefills from the passed entity. Fields that CommonUtils.isBlank reports as blank are
        // shown as empty text.
        if (pageType.equals("2")) {
            titleInput.setText(CommonUtils.isBlank(notice.getTitle())?"":notice.getTitle());
            requireInput.setText(CommonUtils.isBlank(notice.getRequirement())?"":notice.getRequirement());
            noticeInput.setText(CommonUtils.isBlank(notice.getNotice())?"":notice.getNotice());
            identifyView.setText(CommonUtils.isBlank(notice.getGraduateName())?"":notice.getGraduateName());
            // Keeps the existing recipients so an edit can be submitted without reopening the
            // personnel screen.
            graduateId = notice.getGraduateId();
            graduateName = notice.getGraduateName();
            // Server codes are turned into the exact label texts that submitNotice maps back to
            // codes, so a prefilled type survives a round trip. An unrecognised code leaves the
            // type view unchanged.
            if (notice.getNoticeType() != null && !notice.getNoticeType().equals(""))
            {
                if (notice.getNoticeType().equals("OPENTOPIC")) {
                    typeView.setText("开题通知");
                } else if (notice.getNoticeType().equals("REPORT")){
                    typeView.setText("开题报告通知");
                } else if (notice.getNoticeType().equals("MIDSEMESTER")){
                    typeView.setText("中期考核通知");
                } else if (notice.getNoticeType().equals("DEFENSE")){
                    typeView.setText("答辩通知");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Request code 1001 is the personnel screen started from the name button in onClick.
            if (requestCode == 1001) {
                if (personnelList != null) {
                    personnelList.clear();
                }
                personnelList = (List<OpenSubjectPersonnelEntity>)bundle.getSerializable("LIST");
                // Rebuilds both strings from the checked entries only, in list order. Checked
                // users 7 and 9 named A and B give graduateId "7,9" and graduateName "A,B". If
                // nothing is checked, both stay empty and a submit asks for a selection again.
                graduateId = "";
                graduateName = "";
                for (int i = 0; i < personnelList.size(); i++) {
                    if (personnelList.get(i).isCheck()) {
                        if (graduateId.equals(""))
                        {
                            graduateId = "" + personnelList.get(i).getUserId();
                            graduateName = "" + personnelList.get(i).getUserName();
                        }
                        else
                        {
                            graduateId += "," + personnelList.get(i).getUserId() ;
                            graduateName += "," + personnelList.get(i).getUserName();
                        }
                    }
                }
                identifyView.setText(graduateName);
            }
        }
    }

    /**
     * Type 1 sends a draft to the add endpoint with publishStatus UNPUBLISH. Any other value (2,
     * from the report button) uses the add-and-publish endpoint with PUBLISH. The form fields are
     * sent as given.
     */
    private void addNotice(String title, String noticeType, String graduateName, String graduateId, String requirement, String notice, int type) {
        RequestParams params = new RequestParams();
        String url = "";
        if (type == 1) {
            url = "http://203.0.113.1:8090/api/app/open/topic/notice/add";
            params.put("publishStatus", "UNPUBLISH");
        } else {
            url = "http://203.0.113.1:8090/api/app/open/topic/notice/addPublish";
            params.put("publishStatus", "PUBLISH");
        }
        params.put("title", title);
        params.put("noticeType", noticeType);
        params.put("graduateName", graduateName);
        params.put("graduateId", graduateId);
        params.put("requirement", requirement);
        params.put("notice", notice);

        httpClient.post(this, url, params, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jObject) {
                try {
                    handleResponse(jObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            // The reply's "status" member is parsed with Gson as a StateEntity. Code "0" shows a
            // success toast and finishes the activity. Any other code shows a failure toast and
            // leaves the form open for another try. A JSONException, such as a missing status
            // member, is only logged.
            private void handleResponse(JSONObject jObject) throws JSONException {
                String statusJson = jObject.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(statusJson, StateEntity.class);
                if (stateEntity.getCode().equals("0")) { //success
                    if (type == 1) {
                        ToastUtils.show("保存成功");
                        AddOpenSubjectNoticeActivity.this.finish();
                    } else {
                        ToastUtils.show("上报成功");
                        AddOpenSubjectNoticeActivity.this.finish();
                    }
                } else {
                    if (type == 1) {
                        ToastUtils.show("保存失败");
                    } else {
                        ToastUtils.show("上报失败");
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }
        });
    }

    /**
     * Same fields as addNotice, but sent with PUT to a URL ending in the edited notice's id. So
     * this.notice must be set, which onCreate does only when pageType is "2". Type 3 saves without
     * publishing, and any other value (4) publishes.
     */
    private void modifyNotice(String title, String noticeType, String graduateName, String graduateId, String requirement, String notice, int type) {
        RequestParams params = new RequestParams();
        String url = "";
        if (type == 3) {
            url = "http://203.0.113.1:8090/api/app/open/topic/notice/modify/" + this.notice.getId();
            params.put("publishStatus", "UNPUBLISH");
        } else {
            url = "http://203.0.113.1:8090/api/app/open/topic/notice/modifyPublish/" + this.notice.getId();
            params.put("publishStatus", "PUBLISH");
        }
        params.put("title", title);
        params.put("noticeType", noticeType);
        params.put("graduateName", graduateName);
        params.put("graduateId", graduateId);
        params.put("requirement", requirement);
        params.put("notice", notice);

        httpClient.put(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jObject) {
                try {
                    handleResponse(jObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            // Same status check as in addNotice; only the toast texts differ between save (3) and
            // publish.
            private void handleResponse(JSONObject jObject) throws JSONException {
                String statusJson = jObject.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(statusJson, StateEntity.class);
                if (stateEntity.getCode().equals("0")) { //success

                    if (type == 3) {
                        ToastUtils.show("修改成功");
                        AddOpenSubjectNoticeActivity.this.finish();
                    } else {
                        ToastUtils.show("修改上报成功");
                        AddOpenSubjectNoticeActivity.this.finish();
                    }
                } else {
                    if (type == 3) {
                        ToastUtils.show("修改失败");
                    } else {
                        ToastUtils.show("修改上报失败");
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }
        });
    }

    /**
     * Reads the form and checks title, recipients and type in that order, stopping with a toast at
     * the first empty one. It then routes by pageType: "1" goes to addNotice and anything else to
     * modifyNotice, with type passed through unchanged.
     */
    private void submitNotice(int type) {
        String title = titleInput.getText().toString();
        String noticeType = typeView.getText().toString();
        String require = requireInput.getText().toString();
        String notice = noticeInput.getText().toString();

        if (title == null || title.equals("")) {
            ToastUtils.show("标题不能为空");
            return;
        }

        if (graduateId == null || graduateId.equals("")) {
            ToastUtils.show("请选择人员");
            return;
        }

        if (noticeType == null || noticeType.equals("")) {
            ToastUtils.show("请选择类型");
            return;
        } else {
            // The type view holds a display label, and each of the four known labels is swapped
            // for its server code. Text matching no label is sent to the server as it is.
            if (noticeType.equals("开题通知")) {
                noticeType = "OPENTOPIC";
            } else if (noticeType.equals("开题报告通知")) {
                noticeType = "REPORT";
            } else if (noticeType.equals("中期考核通知")) {
                noticeType = "MIDSEMESTER";
            } else if (noticeType.equals("答辩通知")) {
                noticeType = "DEFENSE";
            }
        }
        if (pageType.equals("1")) {
            addNotice(title, noticeType, graduateName, graduateId, require, notice, type);
        } else {
            modifyNotice(title, noticeType, graduateName, graduateId, require, notice, type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_open_subject_notice_name_btn:
                if (CommonUtils.isClickAllowed()) {
                    Intent intent = new Intent(AddOpenSubjectNoticeActivity.this, OpenSubjectPersonnelActivity.class);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.add_open_subject_notice_preserve:
                // Save maps to 1 in add mode and 3 in edit mode, and report maps to 2 and 4. The
                // request methods use these numbers to pick the draft or publish endpoint and the
                // toast text.
                if (CommonUtils.isClickAllowed()) {
                    if (pageType.equals("1")) {
                        submitNotice(1);
                    } else {
                        submitNotice(3);
                    }
                }
                break;
            case R.id.add_open_subject_notice_report:
                if (CommonUtils.isClickAllowed()) {
                    if (pageType.equals("1")) {
                        submitNotice(2);
                    } else {
                        submitNotice(4);
                    }
                }
                break;
            case R.id.add_open_subject_notice_type:
                if (CommonUtils.isClickAllowed()) {
                    // typeView is handed to the picker, and submitNotice later reads its text as
                    // the chosen type.
                    OptionPicker.show(this, "选择类型", typeView, OptionDataRepository
                            .getNoticeTypes());
                }
                break;
            default:
                break;
        }
    }
}
