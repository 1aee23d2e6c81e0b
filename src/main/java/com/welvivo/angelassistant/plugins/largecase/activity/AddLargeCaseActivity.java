/*
 * Form screen that creates a new large case record or edits an existing one: patient name, sex,
 * age, bed and hospital numbers, admission date, department, doctor, complaint, present illness
 * and up to nine images. onCreate reads the page type (1 add, 2 modify) and, for modify, the case
 * id, and initViews then requests the department list (request type 1) and, in modify mode, the
 * case detail (request type 2), both answered in onRequestSuccess. AppUtils.selectedImageList
 * holds the chosen images, and onResume copies it into the static imageList shown by the grid and
 * starts an UploadImageTask for every item without a file URL, which stores the returned file id
 * on that item. submitCase validates the fields, joins the file ids and posts either to the add or
 * the modify endpoint. A successful response clears both image lists and finishes the screen.
 */
package com.welvivo.angelassistant.plugins.largecase.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.activity.ImageChooseBucketActivity;
import com.welvivo.angelassistant.activity.ImageChooseZoomActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.largecase.adapter.ImageGridAdapter;
import com.welvivo.angelassistant.plugins.largecase.adapter.RotaryDepAdapter;
import com.welvivo.angelassistant.plugins.largecase.bean.LargeCaseDetailEntity;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增大病历
 */
public class AddLargeCaseActivity extends BaseNetActivity implements View.OnClickListener {

    /**
     * Log tag used when a save or report response cannot be parsed as JSON.
     */
    private static final String TAG = "AddLargeCaseActivity";
    private EditText nameEdit, ageEdit, bedEdit, hospitalNoEdit, dateEdit, deptEdit;
    private TextView doctorView;
    private EditText complaintEdit, presentIllnessEdit;
    private Button preserveButton, reportButton;
    private RadioGroup sexGroup;
    private RadioButton manRadio, womanRadio;
    /**
     * Client used only by addCase and modifyCase; the department list and detail requests go
     * through requestPost instead.
     */
    private HttpClient2 requestClient = new HttpClient2();
    /**
     * Replaced by the parsed detail when request type 2 succeeds.
     */
    private LargeCaseDetailEntity caseDetail = new LargeCaseDetailEntity();
    /**
     * Empty until request type 1 succeeds, so the department dialog opened before then shows no
     * rows.
     */
    private List<RotaryDept> deptList = new ArrayList<>();

    /**
     * Null until the first submit; submitCase builds a fresh instance each time, and addCase or
     * modifyCase serializes it.
     */
    private LargeCaseDetailEntity submitEntity = null;
    private MultiGridView gridView = null;
    /**
     * Static so that the static refreshImageAdapter can reach it; it points at the adapter created
     * by the most recent initViews.
     */
    private static ImageGridAdapter imageAdapter;
    /**
     * Static copy of AppUtils.selectedImageList that backs the grid; it is shared by every
     * instance and is cleared on back, on title-bar back and after a successful submit.
     */
    public static List<ImageItem> imageList = new ArrayList<ImageItem>();
    /**
     * Request code that onActivityResult matches to recognise a camera result.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Index taken from the last CASE_DELETE broadcast.
     */
    private int position;
    private TextView titleView = null;
    /**
     * Value sent when the radio group is never changed and no loaded detail sets it.
     */
    private String sex = "男";
    /**
     * Stays -1 until onCreate reads it; initViews treats any value other than 2 as a new case,
     * while submitCase sends only 1 to addCase and everything else to modifyCase.
     */
    int pageType = -1;  // 页面类型 1添加 2修改
    /**
     * Set only when pageType is 2; used in the detail request and as the record id on modify.
     */
    private String caseId;

    /**
     * These three are set by the department dialog or by a loaded detail and are sent on submit;
     * they stay empty strings if neither happens.
     */
    private String depId = "";
    private String depName = "";
    private String podId = "";
    /**
     * Path handed to the camera as its output file; onActivityResult reads it back.
     */
    private String cameraImagePath = "";

    /**
     * Handles the CASE_DELETE action registered in onCreate. The position extra is read before the
     * action is checked.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        Bundle bundle = intent.getExtras();
        position = bundle.getInt("position");

        if (intent.getAction().equals("CASE_DELETE")) {
            // The same index is removed from both lists. This works because imageList is filled in
            // the same order as selectedImageList, so one index names the same image in each.
            AppUtils.selectedImageList.remove(position);
            imageList.remove(position);
            refreshImageAdapter();
        }
    }

    /**
     * pageType and caseId must be set before initViews, which branches on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_large_case);
        // Lets onReceiveBroadcast receive image deletions while this screen is open.
        registerActions(new String[]{"CASE_DELETE"});
        // 获取页面类型 1添加 2修改
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getExtras().getInt("pageType");
            if (pageType == 2) {
                caseId = intent.getExtras().getString("id");
            }
        }
        initViews();
    }

    /**
     * Binds the views and listeners, shows today's date, and fires the department request and, in
     * modify mode, the detail request.
     */
    private void initViews() {
        // titlebar
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.large_case_add));
        // 名字 年龄 床号 住院号 日期 科室 医师 主诉 现病史
        nameEdit = (EditText) findViewById(R.id.add_case_name);
        ageEdit = (EditText) findViewById(R.id.add_case_age);
        bedEdit = (EditText) findViewById(R.id.add_case_bed);
        hospitalNoEdit = (EditText) findViewById(R.id.add_case_ynum);
        dateEdit = (EditText) findViewById(R.id.add_case_date);
        deptEdit = (EditText) findViewById(R.id.add_case_dep);
        doctorView = (TextView) findViewById(R.id.add_case_doctor); // 医师默认为当前用户姓名,不可编辑
        complaintEdit = (EditText) findViewById(R.id.add_case_czs);
        presentIllnessEdit = (EditText) findViewById(R.id.add_case_cxbs);
        // 保存 上报
        preserveButton = (Button) findViewById(R.id.case_preserve_btn);
        reportButton = (Button) findViewById(R.id.case_report_btn);
        sexGroup = (RadioGroup) findViewById(R.id.add_case_sex_group);
        manRadio = (RadioButton) findViewById(R.id.add_case_man_rbtn);

        womanRadio = (RadioButton) findViewById(R.id.add_case_woman_rbtn);

        gridView = (MultiGridView) findViewById(R.id.gridview);
        // A transparent selector hides the grid's default tap highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The adapter shares the static imageList itself, so refreshImageAdapter redraws whatever
        // that list now holds.
        imageAdapter = new ImageGridAdapter(this, imageList);
        gridView.setAdapter(imageAdapter);

        dateEdit.setOnClickListener(this);
        deptEdit.setOnClickListener(this);
        preserveButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // 入院日期 默认今天
        String todayStr = DateUtils.getToday();
        dateEdit.setText(todayStr);

        // Keeps the sex field in step with the radio group. setChecked calls in onRequestSuccess
        // also pass through here.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == manRadio.getId()) {
                    sex = "男";
                } else if (checkedId == womanRadio.getId()) {
                    sex = "女";
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells 0 to count-1 are images and the cell at index count is the add button. For
                // example, with 3 images, tapping index 3 opens the photo dialog, while tapping 0
                // to 2 opens the preview.
                if (position == getImageCount()) { // 当点击的为加号时
                    // 加号的点击事件
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    showPhotoDialog();
                } else {
                    Intent intent = new Intent(AddLargeCaseActivity.this, ImageChooseZoomActivity.class);
                    // The list is passed as Serializable because the extra API needs it, which
                    // ArrayList satisfies; the tapped index tells the zoom screen where to start.
                    intent.putExtra("image_list", (Serializable) imageList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });

        requestDeptList();

        // In modify mode the doctor name comes from the loaded detail's creator name; otherwise it
        // is the current user's name.
        if (pageType == 2) {
            requestPost(2, "http://203.0.113.1:8090/api/app/rotationProcess/caseRecord/get/" + caseId);
        } else {
            doctorView.setText(AppUtils.current.name);
        }
    }

    /**
     * Runs on return from the image chooser, the camera or the preview, and rebuilds the grid from
     * AppUtils.selectedImageList. Items loaded from a detail already carry a file URL and are
     * skipped. New picks and camera shots have none, so each gets its own upload task bound to its
     * index. uploadIndex and uploadTask keep only the last task started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.selectedImageList != null) {

            imageList.clear();
            imageList.addAll(AppUtils.selectedImageList);

            if (AppUtils.selectedImageList.size() > 0) {
                for (int i = 0; i < AppUtils.selectedImageList.size(); i++) {
                    String url = AppUtils.selectedImageList.get(i).getFileUrl();
                    if (url == null || url.equals("")) {
                        uploadIndex = i;
                        uploadTask = new UploadImageTask(uploadIndex);
                        uploadTask.execute(AppUtils.selectedImageList.get(i).getSourcePath());
                    }
                }
            }
        }
        refreshImageAdapter();

    }

    /**
     * Last index and task started by onResume; nothing else here reads them.
     */
    private int uploadIndex = 0;
    private UploadImageTask uploadTask = null;

    // 获取科室list
    private void requestDeptList() {
        String url = "http://203.0.113.1:8090/api/app/traineeRotary/arrangeRotary/getDepListRotaryTable?userId=";
        requestPost(1, url);
    }

    /**
     * Returns 0 when the list is null, so the add-cell test still works.
     */
    private int getImageCount() {
        return imageList == null ? 0 : imageList.size();
    }

    /***
     * 还可以选几张图片
     */
    private int getRemainingImageSlots() {
        int size = 9 - imageList.size();
        return size >= 0 ? size : 0;
    }

    /****
     * 通知界面更新
     */
    public static void refreshImageAdapter() {
        if (imageAdapter != null) imageAdapter.notifyDataSetChanged();
    }

    /**
     * 显示选择对话框
     */
    private void showPhotoDialog() {
        RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.select_photo_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvPhoto = (TextView) linearLayout.findViewById(R.id.select_dialog_photo);
        TextView tvTakePhoto = (TextView) linearLayout.findViewById(R.id.select_dialog_take_photo);
        Button btnCanle = (Button) linearLayout.findViewById(R.id.select_dialog_cancle);
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(AddLargeCaseActivity.this, ImageChooseBucketActivity.class);
                // 还能选择的图片数量
                intent.putExtra("can_add_image_size", getRemainingImageSlots());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });
        btnCanle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds an image file named from the current millisecond time in a myimage folder on external
     * storage. Its parent directories are created if the file does not exist; otherwise the
     * existing file is deleted. The path is kept for onActivityResult, and its file Uri is passed
     * as EXTRA_OUTPUT so the camera writes the full image there.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".png");

        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        cameraImagePath = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        AddLargeCaseActivity.this.
                startActivityForResult(intent,
                        REQUEST_CAMERA);
    }

    /**
     * Accepts a camera result only when the user confirmed it and fewer than nine images are held.
     * The new item goes into AppUtils.selectedImageList only; the onResume that follows copies it
     * into imageList and starts its upload, because the item has no file URL yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if ((requestCode == REQUEST_CAMERA)
                && imageList.size() < 9 && resultCode == RESULT_OK) {

            if (!TextUtils.isEmpty(cameraImagePath)) {
                ImageItem imageItem = new ImageItem();
                // sourcePath is the field onResume passes to the upload task.
                imageItem.originalPath = imageItem.sourcePath = cameraImagePath;
                AppUtils.selectedImageList.add(imageItem);
            }
        }
    }

    /**
     * type 1 means save and type 2 means report; it only picks the toast text. The whole entity is
     * sent as one JSON string in the "data" parameter.
     */
    private void modifyCase(int type) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(submitEntity);
        RequestParams params = new RequestParams();
        params.put("data", jsonStr);

        requestClient.post(this, "http://203.0.113.1:8090/api/app/rotationProcess/caseRecord/bigCasesModify", params,
                new HttpCallback2(this, "http://203.0.113.1:8090/api/app/rotationProcess/caseRecord/bigCasesModify", false) {

                    @Override
                    public void onSuccess(JSONObject t) {
                        try {
                            handleResponse(t);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        // A network failure shows the failure text that matches the action.
                        if (type == 1) {
                            ToastUtils.show("保存失败");
                        } else {
                            ToastUtils.show("上报失败");
                        }

                    }

                    // The "status" field holds a JSON object that Gson maps to StateEntity. A
                    // missing field throws JSONException, which onSuccess only logs.
                    private void handleResponse(JSONObject response) throws JSONException {
                        String statusStr = response.getString("status");
                        Gson gson = new Gson();
                        StateEntity stateEntity = gson.fromJson(statusStr, StateEntity.class);
                        // 状态码
                        String stateCode = stateEntity.getCode();
                        // Code "0" means success. Both static lists are cleared so the next
                        // opening of this screen starts empty, and then the screen closes. Any
                        // other code gets the generic failure toast.
                        if (stateCode.equals("0")) {
                            AppUtils.selectedImageList.clear();
                            imageList.clear();
                            AddLargeCaseActivity.this.finish();
                            if (type == 1) {
                                ToastUtils.show("保存成功");
                            } else {
                                ToastUtils.show("上报成功");
                            }
                        } else {
                            if (type == 1) {
                                ToastUtils.show("保存失败");
                            } else {
                                ToastUtils.show("上报失败");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as modifyCase but posts to the add endpoint; a status code of "225" also shows the
     * server's own message.
     */
    private void addCase(int type) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(submitEntity);
        RequestParams params = new RequestParams();
        params.put("data", jsonStr);

        requestClient.post(this, "http://203.0.113.1:8090/api/app/rotationProcess/caseRecord/bigCasesAdd", params, null,
                new HttpCallback2(this, "http://203.0.113.1:8090/api/app/rotationProcess/caseRecord/bigCasesAdd", false) {

                    @Override
                    public void onSuccess(JSONObject t) {
                        try {
                            handleResponse(t);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        if (type == 1) {
                            ToastUtils.show("保存失败");
                        } else {
                            ToastUtils.show("上报失败");
                        }
                    }

                    private void handleResponse(JSONObject response) throws JSONException {
                        String statusStr = response.getString("status");
                        Gson gson = new Gson();
                        StateEntity stateEntity = gson.fromJson(statusStr, StateEntity.class);
                        // 状态码
                        String stateCode = stateEntity.getCode();
                        String msg = stateEntity.getMsg();
                        if (stateCode.equals("0")) {
                            AppUtils.selectedImageList.clear();
                            imageList.clear();
                            AddLargeCaseActivity.this.finish();
                            if (type == 1) {
                                ToastUtils.show("保存成功");
                            } else {
                                ToastUtils.show("上报成功");
                            }
                        } else {
                            // Only code "225" shows the server message; any other nonzero code
                            // falls back to the generic save or report failure text.
                            if(stateCode.equals("225")){
                                ToastUtils.show(msg);
                            }else {
                                if (type == 1) {
                                    ToastUtils.show("保存失败");
                                } else {
                                    ToastUtils.show("上报失败");
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Clears the static image lists before leaving; otherwise they would carry into the next time
     * this screen opens.
     */
    @Override
    public void onTitlebarBackKey(View v) {
        AppUtils.selectedImageList.clear();
        imageList.clear();
        finish();
    }

    /**
     * Only the first back-key event (repeat count 0) clears the lists and finishes; repeats from a
     * held key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppUtils.selectedImageList.clear();
            imageList.clear();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 提交至平台
     *
     * @param state 病历状态
     */
    private void submitCase(String state) {
        String name = nameEdit.getText().toString();
        String ageStr = ageEdit.getText().toString();
        String bedStr = bedEdit.getText().toString();
        String patronsStr = hospitalNoEdit.getText().toString();
        String deptStr = deptEdit.getText().toString();
        String doctorStr = doctorView.getText().toString();
        String complaintStr = complaintEdit.getText().toString();
        String presentStr = presentIllnessEdit.getText().toString();
        String dateStr = dateEdit.getText().toString();

        // 检验
        if (name == null || name.equals("")) {
            ToastUtils.show("名字不能为空");
            return;
        } else if (ageStr == null || ageStr.equals("")) {
            ToastUtils.show("年龄不能为空");
            return;
        } else if (bedStr == null || bedStr.equals("")) {
            ToastUtils.show("床号不能为空");
            return;
        } else if (patronsStr == null || patronsStr.equals("")) {
            ToastUtils.show("住院号不能为空");
            return;
        } else if (deptStr == null || deptStr.equals("")) {
            ToastUtils.show("科室不能为空");
            return;
        } else if (doctorStr == null || doctorStr.equals("")) {
            ToastUtils.show("医师姓名不能为空");
            return;
        } else if (complaintStr == null || complaintStr.equals("")) {
            ToastUtils.show("主诉不能为空");
            return;
        } else if (presentStr == null || presentStr.equals("")) {
            ToastUtils.show("现病史不能为空");
            return;
        }

        // A new entity is built each time, so no value from an earlier attempt remains.
        submitEntity = new LargeCaseDetailEntity();
        String idStr = "";
        // Joins the file ids of every image that has one, with commas. For example, ids "a", none
        // and "c" give "a,c". Images whose upload has not finished have no id yet and are left
        // out.
        if (AppUtils.selectedImageList != null && AppUtils.selectedImageList.size() > 0) {

            for (int i = 0; i < AppUtils.selectedImageList.size(); i++) {
                String fileId = AppUtils.selectedImageList.get(i).getFielId();
                if (fileId != null && !fileId.equals("")) {
                    if (idStr == null || idStr.equals("")) {
                        idStr = fileId;
                    } else {
                        idStr = idStr + "," + fileId;
                    }
                }
            }
        }

        // The record id is set only when editing, so the add request carries none.
        if (pageType == 2) {
            submitEntity.setCid(caseId);
        }
        submitEntity.setCname(name);
        submitEntity.setCsex(sex);
        submitEntity.setCage(ageStr);
        submitEntity.setCbedNo(bedStr);
        submitEntity.setCzyNo(patronsStr);
        // The department values come from the fields set by the dialog or the detail, not from the
        // text field, which may show "暂无" while depName is empty.
        submitEntity.setCdepName(depName);
        submitEntity.setCdepId(depId);
        submitEntity.setCpodId(podId);
        submitEntity.setCruyuanDate(dateStr);
        submitEntity.setCzs(complaintStr);
        submitEntity.setCxbs(presentStr);
        submitEntity.setCstate(state);
        submitEntity.setFileIds(idStr);

        // 保存
        if (state.equals("NO_SUBMIT")) {
            if (pageType == 1) {
                addCase(1);
            } else {
                modifyCase(1);
            }
        } else { // 上报
            if (pageType == 1) {
                addCase(2);
            } else {
                modifyCase(2);
            }
        }
    }

    /***
     * 科室选择dialog
     */
    private void showDeptDialog() {
        // 科室选择list dialog
        RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_select_room, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(true);
        // init views
        TextView titleView = (TextView) linearLayout.findViewById(R.id.dialog_select_room_title);
        titleView.setText("选择科室");
        ListView deptListView = (ListView) linearLayout.findViewById(R.id.dialog_select_room_lv);
        RotaryDepAdapter adapter = new RotaryDepAdapter(this);
        adapter.setItems(deptList);
        deptListView.setAdapter(adapter);
        deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                depId = deptList.get(position).getDepId() + "";
                depName = deptList.get(position).getDepName();
                podId = deptList.get(position).getPodId() + "";
                deptEdit.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_case_date: // 日期
                if (CommonUtils.isClickAllowed()) {
                    // The date picker is given dateEdit as the field it fills.
                    DayDatePickerDialog dayDatePickerDialog = new DayDatePickerDialog(this, "");
                    dayDatePickerDialog.show(dateEdit, "开始时间");
                }
                break;
            case R.id.add_case_dep: // 科室
                if (CommonUtils.isClickAllowed()) {
                    showDeptDialog();
                }
                break;
            case R.id.case_preserve_btn: // 保存
                if (CommonUtils.isClickAllowed()) {
                    submitCase("NO_SUBMIT");
                }
                break;
            case R.id.case_report_btn: // 上报
                if (CommonUtils.isClickAllowed()) {
                    submitCase("NO_PASS");
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param requestType 请求编号
     * @param result      请求返回结果
     */
    @Override
    public void onRequestSuccess(int requestType, String result) {

        JSONObject jsonRoot;
        try {
            jsonRoot = new JSONObject(result);

            String status = jsonRoot.getString("status");

            JSONObject jStatus = new JSONObject(status);
            String code = jStatus.getString("code");
            jStatus.getString("msg");
            Gson gson = new Gson();

            if (code.equals("0")) {
                String data = jsonRoot.getString("data");

                if (requestType == 1) { // 获取科室list,点击选择科室后显示
                    // The TypeToken subclass carries the generic List<RotaryDept> type, which Gson
                    // needs to build the right element type.
                    deptList = gson.fromJson(data, new TypeToken<List<RotaryDept>>() {
                    }.getType());
                    // Sorts deptList in place; the returned reference is not used.
                    sortDeptsByBeginTime(deptList);
                } else if (requestType == 2) { // 大病历详情,并显示
                    caseDetail = gson.fromJson(data, LargeCaseDetailEntity.class);

                    if (caseDetail != null) {
                        nameEdit.setText(TextUtils.isEmpty(caseDetail.getCname()) ? "" : caseDetail.getCname());
                        ageEdit.setText(TextUtils.isEmpty(caseDetail.getCage()) ? "" : caseDetail.getCage());
                        bedEdit.setText(TextUtils.isEmpty(caseDetail.getCbedNo()) ? "" : caseDetail.getCbedNo());
                        hospitalNoEdit.setText(TextUtils.isEmpty(caseDetail.getCzyNo()) ? "" : caseDetail.getCzyNo());
                        deptEdit.setText(TextUtils.isEmpty(caseDetail.getCdepName()) ? "" : caseDetail.getCdepName());
                        doctorView.setText(TextUtils.isEmpty(caseDetail.getCreateUserNmae()) ? "" : caseDetail.getCreateUserNmae());
                        complaintEdit.setText(TextUtils.isEmpty(caseDetail.getCzs()) ? "" : caseDetail.getCzs());
                        presentIllnessEdit.setText(TextUtils.isEmpty(caseDetail.getCxbs()) ? "" : caseDetail.getCxbs());


                        // An empty sex keeps the current selection; any non-empty value other than
                        // "男" is treated as "女".
                        if (caseDetail.getCsex() != null && !caseDetail.getCsex().equals("")) {
                            if (caseDetail.getCsex().equals("男")) {
                                sex = "男";
                                manRadio.setChecked(true);
                            } else {
                                sex = "女";
                                womanRadio.setChecked(true);
                            }
                        }
                        // Copying the loaded department ids means a resubmit without reopening the
                        // dialog keeps the same department.
                        depId = caseDetail.getCdepId();
                        depName = caseDetail.getCdepName();
                        podId = caseDetail.getCpodId();

                        // Loaded images are appended to AppUtils.selectedImageList with their id
                        // and URL. The URL keeps onResume from uploading them again, and the id
                        // puts them into fileIds on submit. Items already in the list stay in
                        // front of them.
                        if (caseDetail.getFileList() != null && caseDetail.getFileList().size() > 0) {
                            for (int i = 0; i < caseDetail.getFileList().size(); i++) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.setFielId(caseDetail.getFileList().get(i).getId());
                                imageItem.setFileUrl(caseDetail.getFileList().get(i).getFileUrl());
                                AppUtils.selectedImageList.add(imageItem);
                            }

                            imageList.clear();
                            imageList.addAll(AppUtils.selectedImageList);
                            refreshImageAdapter();
                        }


                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }

    }

    /**
     * 按日期顺序排序科室
     */
    @SuppressLint("SimpleDateFormat")
    private List<RotaryDept> sortDeptsByBeginTime(List<RotaryDept> list) {
        RotaryDept rotaryDept = new RotaryDept();
        ParsePosition pos = null;
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                // Fresh ParsePosition objects are needed for each pair, because parse advances the
                // index it is given; a reused one would begin past the end of the text.
                pos = new ParsePosition(0);
                ParsePosition pos1 = new ParsePosition(0);
                Date beginTime1 = DateUtils.DATE_FORMAT.parse(list.get(i).getBeginTime(), pos);
                Date beginTime2 = DateUtils.DATE_FORMAT.parse(list.get(j).getBeginTime(), pos1);
                if (beginTime2.before(beginTime1)) {
                    rotaryDept = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, rotaryDept);
                }
            }
        }
        return list;
    }

    /**
     * Both request types show the same retry message.
     */
    @Override
    public void onRequestFailure(int requestType, String result) {
        showToast("请求失败, 请重试!");
    }

    // 上传图片, 成功后记录返回的文件id
    class UploadImageTask extends AsyncTask<String, Void, String> {
        private int position = 0;
        private ImageItem item;

        public UploadImageTask(int position) {
            this.position = position;
            this.item = AppUtils.selectedImageList.get(position);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            return uploadFile(params);
        }

        @Override
        protected void onPostExecute(String userInfo) {
            handleUploadResult(userInfo);
        }

        /**
         * Uploads only the first path given. A null response becomes "", which handleUploadResult
         * treats as failure.
         */
        protected String uploadFile(String... strArray) {

            File file = new File(strArray[0]);

            JSONObject response = HttpUploader.uploadImageFile(file, "http://203.0.113.1:8090/api/file/upload");
            return response == null ? "" : response.toString();
        }

        /**
         * The "data" field of the response is the file id. imageList and selectedImageList hold
         * the same ImageItem references, so setting it here makes it visible to submitCase.
         */
        protected void handleUploadResult(String result) {
            if ("".equals(result)) {
                ToastUtils.show("图片上传失败");
                return;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String fileId = jsonObject.getString("data");
                    item.setFielId(fileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("图片上传失败");
                }
            }
        }
    }
}
