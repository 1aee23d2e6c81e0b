/*
 * Screen for writing a new research log or editing an existing one: a title, a date and a set of
 * attached files. In add mode (type 1), images are chosen or taken, and each one is uploaded in
 * the background as soon as it appears in the shared selection list; each upload's returned id is
 * appended to fileIds. In edit mode (any other type; the detail request is made only for type 2),
 * the log is fetched, its fields filled in, and fileIds prefilled from its existing file list.
 * Save and report first check title, date and fileIds, then call either the add endpoints with a
 * GET query or the modify endpoints with a POST form. Every success path and every back action
 * clears both shared image lists before finishing.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.activity.ImageChooseBucketActivity;
import com.welvivo.angelassistant.activity.ImageChooseZoomActivity;
import com.welvivo.angelassistant.adapters.ImageGridAdapter;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.adapter.FileAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.LogEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so onClick dispatches the save button, the report button
 * and the date field by view id.
 */
public class AddLogActivity extends BaseNetActivity implements View.OnClickListener{
    private TextView titleView = null;

    private EditText subjectEdit = null;
    private EditText createTimeEdit = null;
    private Button saveButton = null;
    private Button reportButton = null;

    private MultiGridView imageGrid = null;
    private MultiGridView selectedGrid = null;

    /**
     * Shows the log's existing attachments in edit mode; it is created only once the detail
     * response has a non-empty file list.
     */
    private FileAdapter fileAdapter = null;
    /**
     * Path where the camera was asked to write its photo; onActivityResult reads it back after the
     * camera returns.
     */
    private String capturePath = "";

    /**
     * Id of the log being edited; it is appended to the get, modify and modifySubmit URLs.
     */
    private String logId="";
    private String logTitle = "";
    private String editTime = "";

    /**
     * Comma-separated server file ids, e.g. "7,12"; it is filled by fillLogData or by finished
     * uploads, and it must be non-empty before save or report are allowed.
     */
    private String fileIds = "";

    private ImageUploadTask uploadTask = null;
    /**
     * Source paths whose upload has already started, so repeated onResume calls and camera results
     * never upload the same path twice.
     */
    private List<String> uploadStartedPaths = new ArrayList<String>();
    private int uploadIndex = 0;

    private static final int defaultRequestCode = 0;
    /**
     * Static, so it outlives this screen; every exit path clears it explicitly.
     */
    public static List<ImageItem> selectedImages = new ArrayList<ImageItem>();
    /**
     * Static, so the static refreshImageAdapter can reach it; it stays null until add mode builds
     * it.
     */
    private static ImageGridAdapter imageAdapter;
    /**
     * Read from the intent's "type" extra: 1 means add, and any other value gets the modify button
     * labels and the existing-files grid.
     */
    private int editType = 0;
    private LogEntity logEntity = null;

    private HttpClient2 httpClient=new HttpClient2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_log);
        registerActions(new String[]{"After"});

        Bundle bundle = this.getIntent().getExtras();
        // getExtras() is dereferenced without a check, so callers must always pass a bundle
        // containing "type".
        editType = bundle.getInt("type");
        // The detail request is sent before initViews; its result is handled later in
        // onRequestSuccess with code 3, which then fills the views.
        if (editType == 2) {
            logId = this.getIntent().getExtras().getString("logId");
            loadLogDetail();
        }

        initViews();
    }

    /**
     * Fetches the stored log; request code 3 routes the response to the Gson parsing branch in
     * onRequestSuccess.
     */
    private void loadLogDetail() {
        String loadUrl = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/get/" + logId;
        requestPost(3, loadUrl);
    }

    /**
     * Finds the views, sets button labels by mode, defaults the date to today, and picks which
     * grid is visible.
     */
    private void initViews() {
        titleView = (TextView)this.findViewById(R.id.common_titlebar_title);
        titleView.setText("添加科研日志");

        saveButton = (Button)this.findViewById(R.id.activity_add_log_save);
        reportButton = (Button)this.findViewById(R.id.activity_add_log_report);
        // Same two buttons in both modes; only the labels differ, and saveLog and submitReport
        // pick the endpoint from editType.
        if (editType == 1) {
            saveButton.setText("保存");
            reportButton.setText("保存并上报");
        } else {
            saveButton.setText("修改保存");
            reportButton.setText("修改上报");
        }

        subjectEdit = (EditText)this.findViewById(R.id.activity_add_log_subject);
        createTimeEdit = (EditText)this.findViewById(R.id.activity_add_log_create_time);
        createTimeEdit.setText(DateUtils.formatDate(System.currentTimeMillis()));

        createTimeEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        imageGrid = (MultiGridView)this.findViewById(R.id.gridview);
        selectedGrid = (MultiGridView)this.findViewById(R.id.selected_gridview);

        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        selectedGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Add mode shows the editable image grid backed by selectedImages; edit mode shows only
        // the read-only grid of files already on the server.
        if (editType == 1) {
            imageGrid.setVisibility(View.VISIBLE);
            selectedGrid.setVisibility(View.GONE);

            imageAdapter = new ImageGridAdapter(this, selectedImages);
            imageGrid.setAdapter(imageAdapter);
            adjustGridHeight(imageGrid);
        } else {
            imageGrid.setVisibility(View.GONE);
            selectedGrid.setVisibility(View.VISIBLE);
        }

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the selected count is the cell just past the last image,
                // which opens the photo source dialog; any smaller position opens the zoom viewer
                // at that image.
                if (position == getSelectedCount()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first so the photo dialog is not drawn over it.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
                    showPhotoDialog();
                }
                else
                {
                    // The whole list and the tapped index are passed so the viewer can page
                    // between all selected images.
                    Intent intent = new Intent(AddLogActivity.this, ImageChooseZoomActivity.class);
                    intent.putExtra("image_list", (Serializable)selectedImages);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The chooser screens leave their result in AppUtils.selectedImageList; it is copied into
        // selectedImages here each time the screen returns to the foreground.
        if(AppUtils.selectedImageList != null){
            selectedImages.clear();
            selectedImages.addAll(AppUtils.selectedImageList);
            if(AppUtils.selectedImageList.size()>0){
                for(int i=0;i<AppUtils.selectedImageList.size();i++){
                    uploadIndex = i;
                    String path = AppUtils.selectedImageList.get(i).getSourcePath();
                    // Skipping known paths means a resume after choosing 2 more images starts just
                    // 2 uploads, not one for every item in the list.
                    if(uploadStartedPaths.contains(path)){
                        continue;
                    }
                    uploadStartedPaths.add(path);
                    // Each upload runs on its own task; when it finishes, the returned id is
                    // appended to fileIds on the main thread.
                    uploadTask = new ImageUploadTask(uploadIndex);
                    uploadTask.execute(new String[]{path});
                }
            }
        }
        refreshImageAdapter();
    }

    /**
     * Copies the fetched log into the form and rebuilds fileIds from its file list, so an edit can
     * be saved without uploading anything new.
     */
    private void fillLogData() {
        if (logEntity != null) {
            subjectEdit.setText(logEntity.getLogTitle());
            createTimeEdit.setText(logEntity.getEditTime());

            // Ids are joined with commas, e.g. files with ids "3", "8" and "9" give "3,8,9"; with
            // no files, fileIds stays empty and validation will block saving.
            if(logEntity.getFileList()!=null && logEntity.getFileList().size()>0){
                for(int i=0;i<logEntity.getFileList().size();i++){
                    if(i==0){
                        fileIds=logEntity.getFileList().get(i).getId();
                    }else{
                        fileIds=fileIds+","+logEntity.getFileList().get(i).getId();
                    }
                }

                fileAdapter = new FileAdapter(this, logEntity.getFileList());
                selectedGrid.setAdapter(fileAdapter);
                adjustGridHeight(selectedGrid);
            }
        }
    }

    /**
     * Handles the responses from requestGet and requestPost: code 1 is the add-mode save, 2 the
     * add-mode report, and 3 the detail load.
     */
    @Override
    public void onRequestSuccess(int requestCode, String responseString) {
        try{
            JSONObject jsonObj = new JSONObject(responseString);
            String status = jsonObj.getString("status");
            // "status" is read as a string and parsed a second time into an object holding "code".
            JSONObject stateObj = new JSONObject(status);
            String code = stateObj.getString("code");
            // Only code "0" is acted on; any other code is dropped with no message to the user.
            if (code.equals("0")) {
                // A successful save clears both shared image lists before finishing, so the next
                // log starts with an empty selection.
                if (requestCode == 1) {
                    logId = jsonObj.getString("data");
                    ToastUtils.show("保存成功");
                    AppUtils.selectedImageList.clear();
                    selectedImages.clear();
                    finish();
                } else if (requestCode == 2) {
                    ToastUtils.show("上报成功");
                    AppUtils.selectedImageList.clear();
                    selectedImages.clear();
                    finish();
                } else if (requestCode == 3) {
                    // The "data" string is deserialized into LogEntity and then applied to the
                    // views.
                    String data = jsonObj.getString("data");
                    Gson gson = new Gson();
                    logEntity = gson.fromJson(data, LogEntity.class);
                    fillLogData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String responseString) {
        showToast("请求失败, 请重试!");
    }

    /**
     * The title bar back button clears the shared selection in the same way as the hardware back
     * key.
     */
    @Override
    public void onTitlebarBackKey(View v) {
        AppUtils.selectedImageList.clear();
        selectedImages.clear();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here, not key repeats; it clears both lists so
        // images do not carry over to the next screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            AppUtils.selectedImageList.clear();
            selectedImages.clear();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.activity_add_log_save:
                logTitle = subjectEdit.getText().toString().trim();
                editTime = createTimeEdit.getText().toString().trim();
                // The checks run in order: title, then date, then at least one uploaded or
                // existing file id; only the first failure is shown.
                if(logTitle.equals("")){
                    ToastUtils.show("请填写标题");
                }else if(editTime.equals("")){
                    ToastUtils.show("请选择日期");
                }else if(fileIds.equals("")){
                    ToastUtils.show("请选择附件上传");
                }else{
                    saveLog();
                }
                break;
            case R.id.activity_add_log_report:
                logTitle = subjectEdit.getText().toString().trim();
                editTime = createTimeEdit.getText().toString().trim();
                if(logTitle.equals("")){
                    ToastUtils.show("请填写标题");
                }else if(editTime.equals("")){
                    ToastUtils.show("请选择日期");
                }else if(fileIds.equals("")){
                    ToastUtils.show("请选择附件上传");
                }else{
                    submitReport();
                }
                break;
            case R.id.activity_add_log_create_time:
                // The picker writes the chosen date into createTimeEdit, which is read back when
                // save or report is clicked.
                new DayDatePickerDialog(AddLogActivity.this, "")
                        .show(createTimeEdit, "创建时间");
                break;
            default :
                break ;
        }
    }

    /**
     * Reports the log. Add mode sends a GET to addSubmit with Uri-encoded query values and handles
     * the result through request code 2; edit mode POSTs a form to modifySubmit/logId and handles
     * the result in its own callback.
     */
    private void submitReport() {
        logTitle = subjectEdit.getText().toString().trim();
        editTime = createTimeEdit.getText().toString().trim();
        // The fields are read again here, so this method uses the current text even if it is
        // called without going through onClick.
        if (editType == 1) {
            String submitUrl = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/addSubmit" +
                    "?logTitle=" + Uri.encode(logTitle) + "&editTime=" + Uri.encode(editTime) + "&fid=" + Uri.encode(fileIds);
            requestGet(2, submitUrl);
        } else {
            String submitUrl = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/modifySubmit/" + logId;
            RequestParams params = new RequestParams();
            params.put("logTitle", logTitle);
            params.put("editTime", editTime);
            params.put("fid", fileIds);
            // HttpCallback2 is given this activity and the URL; onFailure only delegates to it.
            httpClient.post(this, submitUrl, params, new HttpCallback2(this, submitUrl, false) {

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        String status = response.getString("status");
                        JSONObject stateObj = new JSONObject(status);
                        String code = stateObj.getString("code");
                        if (code.equals("0")) {
                            ToastUtils.show("上报成功");
                            AppUtils.selectedImageList.clear();
                            selectedImages.clear();

                            AddLogActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        LogUtils.error("", e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }
            });
        }
    }

    /**
     * Saves the log with the same split as submitReport: add mode sends a GET to add and is
     * handled by request code 1 in onRequestSuccess, while edit mode POSTs to modify/logId.
     */
    private void saveLog() {
        logTitle = subjectEdit.getText().toString().trim();
        editTime = createTimeEdit.getText().toString().trim();
        if (editType == 1) {
            String saveUrl = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/add" +
                    "?logTitle=" + Uri.encode(logTitle) + "&editTime=" + Uri.encode(editTime) + "&fid=" + Uri.encode(fileIds);
            // Encoding matters here: a title containing "&" or "=" would otherwise break the query
            // string.
            requestGet(1, saveUrl);
        } else {
            String saveUrl = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/modify/" + logId;
            RequestParams params = new RequestParams();
            params.put("logTitle", logTitle);
            params.put("editTime", editTime);
            params.put("fid", fileIds);
            httpClient.post(this, saveUrl, params, new HttpCallback2(this, saveUrl, false) {

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        String status = response.getString("status");
                        JSONObject stateObj = new JSONObject(status);
                        String code = stateObj.getString("code");
                        if (code.equals("0")) {
                            ToastUtils.show("修改成功");
                            AppUtils.selectedImageList.clear();
                            selectedImages.clear();

                            AddLogActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        LogUtils.error("", e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 上传图片
        if (requestCode == defaultRequestCode) {
            // Handles only the camera request, and only while fewer than 9 images are selected and
            // the camera reported success.
            if (selectedImages.size() < 9 && resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(capturePath)) {
                    ImageItem image = new ImageItem();
                    image.originalPath = capturePath;
                    image.sourcePath = capturePath;
                    // selectedImages is emptied and later refilled from
                    // AppUtils.selectedImageList, so both lists end up holding the same items, the
                    // new photo included.
                    selectedImages.clear();

                    AppUtils.selectedImageList.add(image);
                    refreshImageAdapter();

                    uploadTask = new ImageUploadTask(0);
                    // The path is recorded before onResume runs after this result, so the onResume
                    // loop skips it and no second upload starts.
                    uploadStartedPaths.add(capturePath);
                    uploadTask.execute(new String[]{capturePath});

                    if(AppUtils.selectedImageList != null){
                        selectedImages.addAll(AppUtils.selectedImageList);
                    }
                }
            }
        }
    }

    /**
     * Counts zero when the list is null, which keeps the click check from throwing.
     */
    private int getSelectedCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    /**
     * Number of images the chooser may still add under the cap of 9, floored at 0; e.g. 7 selected
     * gives 2, and 11 gives 0.
     */
    private int getRemainingSlots() {
        int countPicture = 9 - selectedImages.size();
        return countPicture >= 0 ? countPicture : 0;
    }

    /**
     * Static, so it can be called without an instance; it does nothing until add mode has created
     * the adapter.
     */
    public static void refreshImageAdapter() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Offers gallery or camera in a custom dialog; tapping outside it closes it.
     */
    private void showPhotoDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.select_photo_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The custom layout is set on the window after show(), replacing the alert dialog's own
        // content.
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        TextView photo = (TextView) layout.findViewById(R.id.select_dialog_photo);
        TextView takePhoto = (TextView) layout.findViewById(R.id.select_dialog_take_photo);
        Button cancle = (Button) layout.findViewById(R.id.select_dialog_cancle);

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(AddLogActivity.this, ImageChooseBucketActivity.class);
                // The bucket chooser is told how many images may still be picked; its choice is
                // read back in onResume.
                intent.putExtra("can_add_image_size", getRemainingSlots());
                startActivity(intent);
                dialog.dismiss();
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts the camera with a timestamped PNG path under /myimage/ on external storage, and
     * remembers that path in capturePath.
     */
    public void openCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/",
                String.valueOf(System.currentTimeMillis()) + ".png");
        // A new file only needs its directory created; a file already at that path is deleted so
        // the camera writes a fresh one.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        capturePath = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(camera, defaultRequestCode);
    }

    /**
     * Sets the grid's height so it can be laid out inside a scrolling parent; it returns early
     * when there is no adapter.
     */
    public void adjustGridHeight(GridView myGridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = myGridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        // Each item is inflated and measured unconstrained, and every height is added as if each
        // item took its own row.
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, myGridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myGridView.getLayoutParams();
        // The grid's current height times (count - 1) is added; e.g. 3 items of 100px on a grid
        // currently 0px tall give 300px.
        params.height = totalHeight + (myGridView.getHeight() * (listAdapter.getCount() - 1));
        myGridView.setLayoutParams(params);
    }

    /**
     * Raw AsyncTask: the path is uploaded off the main thread, and the result is applied to
     * fileIds on the main thread.
     */
    class ImageUploadTask extends AsyncTask {
        private int position = 0;
        public ImageUploadTask(int pos) {
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadFile((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUploadResult((String)result);
        }

        /**
         * Only params[0] is uploaded.
         */
        protected String uploadFile(String... params) {
            String uploadUrl = "http://203.0.113.10:8090/api/file/upload";
            File file = new File(params[0]);
            JSONObject response = HttpUploader.uploadImageFile(file, uploadUrl);
            return response == null ? "" : response.toString();
        }

        // Appends the uploaded file id to the comma-separated id list
        protected void handleUploadResult(String responseString) {
            // An empty result means the upload returned no response, so no id is added and fileIds
            // is left unchanged.
            if (!"".equals(responseString)) {
                try {
                    JSONObject jsonObj = new JSONObject(responseString);
                    String data = jsonObj.getString("data");
                    // e.g. fileIds "12" and data "15" give "12,15"; ids are added in the order
                    // results arrive here.
                    if (fileIds.equals("")) {
                        fileIds = data;
                    } else {
                        fileIds = fileIds + "," + data;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
