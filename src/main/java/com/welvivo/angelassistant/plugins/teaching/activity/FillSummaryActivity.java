/*
 * Lets the user write a summary and score for one of their teaching activities, attach up to nine
 * photos, and post it. onCreate registers for delete broadcasts, builds the views and requests the
 * activity list; the reply fills the spinner, and each selection shows that activity's details and
 * sets activityId. Photos from the gallery picker or the camera go into the static
 * AppUtils.selectedImageList. On each resume that list is copied into selectedImages, which the
 * grid shows, and any photo still lacking a file ID is uploaded. Submitting joins the file IDs
 * that exist and posts them with the text, then both static lists are cleared when leaving.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.activity.ImageChooseBucketActivity;
import com.welvivo.angelassistant.activity.ImageChooseZoomActivity;
import com.welvivo.angelassistant.adapters.ImageGridAdapter;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.adapter.StringSpinnerAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.FillActivitiesTips;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class FillSummaryActivity extends BaseNetActivity {

    /**
     * Parallel to activities: the spinner row at position i is activities.get(i). Only set when
     * the parsed list is non-empty.
     */
    String[] activityNames;
    StringSpinnerAdapter activityAdapter;

    HttpClient2 httpClient = new HttpClient2();

    /**
     * Replaced wholesale by the Gson result on load, so it can become null; the submit click
     * checks for null and emptiness before use.
     */
    List<TeachingActivities> activities = new ArrayList<TeachingActivities>();

    private TextView titleView;
    private Spinner courseSpinner;
    private TextView teacherView;
    private TextView departmentView;
    private TextView siteView;
    private TextView timeView;
    private EditText summaryInput;
    private EditText scoreInput;
    private Button submitButton;

    /**
     * Set by the spinner's selection listener and sent as the target of the submitted summary.
     */
    private String activityId;

    private static final String TAG = "FillSummaryActivity";

    /**
     * Left empty; the requests on this screen report through their own HttpCallback2 objects
     * instead.
     */
    @Override
    public void onRequestSuccess(int reqId, String result) {

    }

    @Override
    public void onRequestFailure(int reqId, String errInfo) {

    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // The position applies to both lists, because onResume rebuilds selectedImages as an
        // in-order copy of the shared list.
        int index = intent.getExtras().getInt("position");
        switch (intent.getAction()) {
            case "CASE_DELETE":
                // The shared list is trimmed first, then the local copy, and only then is the grid
                // refreshed, so the adapter sees the shorter list.
                com.welvivo.angelassistant.config.AppUtils.selectedImageList.remove(index);
                selectedImages.remove(index);
                refreshImageGrid();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillsummary);

        // Without this registration CASE_DELETE broadcasts would not reach onReceiveBroadcast.
        registerActions(new String[]{"CASE_DELETE"});

        // Views must exist before the load starts, because the list callback sets the adapter on
        // courseSpinner.
        initViews();

        loadActivityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after the picker or camera returns. The shared list is the source of truth
        // and is copied into selectedImages for the grid.
        if (com.welvivo.angelassistant.config.AppUtils.selectedImageList != null) {
            selectedImages.clear();
            selectedImages.addAll(com.welvivo.angelassistant.config.AppUtils.selectedImageList);
            if (com.welvivo.angelassistant.config.AppUtils.selectedImageList.size() > 0) {
                showLoading2();
                // With exactly one image, ImageUploadTask uploads it only when it has no file URL
                // yet; the task later writes the returned ID onto item 0.
                if (com.welvivo.angelassistant.config.AppUtils.selectedImageList.size() == 1) {
                    String fielId = com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(0).getFileUrl();
                    if (fielId == null || fielId.equals("")) {
                        pendingUploadIndex = 0;
                        uploadTask = new ImageUploadTask(pendingUploadIndex);
                        uploadTask.execute(com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(0).getSourcePath());
                    }
                } else {
                    // Collects, in list order, the source paths of items that have no file ID yet.
                    // Example: items [A with ID, B, C] give paths [B, C], and the returned IDs are
                    // later matched back in that same order.
                    List<String> filePaths = new ArrayList<>();
                    for (int i = 0; i < com.welvivo.angelassistant.config.AppUtils.selectedImageList.size(); i++) {
                        if (com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(i).getSourcePath() != null
                                && com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(i).getFielId() == null) {
                            filePaths.add(com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(i).getSourcePath());
                        }
                    }
                    uploadImages(filePaths);
                }
            }
        }
        // Refreshed whether or not anything was uploaded, so the grid always shows the fresh copy.
        refreshImageGrid();
    }


    // 批量上传图片，按顺序把返回的文件ID填给尚无文件ID的图片
    public void uploadImages(final List<String> filePaths) {
        // The batch upload runs on a separate thread so the network call stays off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpUploader.uploadImages("http://203.0.113.10:8090/api/file/uploads", filePaths);
                    // An empty string counts as no response: the loading view is dismissed and no
                    // IDs are assigned.
                    if (!"".equals(result)) {
                        JSONObject jsonObject;
                        try {
                            dismissLoading2();
                            jsonObject = new JSONObject(result);
                            String fieldIds = jsonObject.getString("data");
                            if (fieldIds != null && !fieldIds.equals("")) {
                                // "data" holds comma-separated IDs in upload order. Example:
                                // "f1,f2" gives f1 to the first item whose ID is null and f2 to
                                // the next, mirroring how onResume built the path list.
                                String[] items = fieldIds.split(",");
                                int index = 0;
                                if (com.welvivo.angelassistant.config.AppUtils.selectedImageList != null && com.welvivo.angelassistant.config.AppUtils.selectedImageList.size() > 0) {
                                    for (int m = 0; m < com.welvivo.angelassistant.config.AppUtils.selectedImageList.size(); m++) {
                                        if (com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(m).getFielId() == null) {
                                            com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(m).setFielId(items[index]);
                                            index++;
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            dismissLoading2();
                            e.printStackTrace();
                        }
                    } else {
                        dismissLoading2();
                    }
                } catch (Exception e) {
                    dismissLoading2();
                    e.printStackTrace();
                }
                // A photo left without a file ID is not sent with the summary, so the user is told.
                for (int m = 0; m < com.welvivo.angelassistant.config.AppUtils.selectedImageList.size(); m++) {
                    if (com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(m).getFielId() == null) {
                        // The break limits this to one toast, however many photos lack an ID.
                        ToastUtils.show("图片上传失败");
                        break;
                    }
                }
            }
        }).start();

    }

    /**
     * Only defers to the base class; nothing here is saved on pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadActivityList() {
        RequestParams params = new RequestParams();

        params.put("curPage", "");
        params.put("pageSize", "");

        String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/useractivity/list";

        // Parsing runs first; the finally block then fills the spinner whenever names exist, even
        // after a JSONException. With no names the spinner gets no adapter.
        httpClient.get(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseActivityList(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    if (activityNames != null && activityNames.length > 0) {
                        activityAdapter = new StringSpinnerAdapter(FillSummaryActivity.this, activityNames);
                        courseSpinner.setAdapter(activityAdapter);
                        // Selecting row 0 lets the selection listener fill in the first activity's
                        // details.
                        courseSpinner.setSelection(0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            private void parseActivityList(JSONObject jsonObject) throws JSONException {
                String json = jsonObject.getString("data");
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic List<TeachingActivities> type that Gson
                // needs; a plain List.class would lose the element type.
                Type type = new TypeToken<List<TeachingActivities>>() {
                }.getType();
                activities = gson.fromJson(json, type);
                if (activities != null && activities.size() > 0) {
                    activityNames = new String[activities.size()];
                    for (int i = 0; i < activities.size(); i++) {
                        // Both branches use the activity name, so the host name never appears in
                        // the spinner label.
                        if (activities.get(i).getHostUserName() == null) {
                            activityNames[i] = activities.get(i).getActivityName();
                        } else {
                            activityNames[i] = activities.get(i).getActivityName();
                        }
                    }
                } else {
                    // On an empty list activityNames stays as it was and the user is told there is
                    // nothing to fill.
                    showToast("暂无可填写总结的教学活动");
                }
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("填写总结");

        courseSpinner = (Spinner) findViewById(R.id.courseName);
        teacherView = (TextView) findViewById(R.id.teacher);
        departmentView = (TextView) findViewById(R.id.department);
        siteView = (TextView) findViewById(R.id.courseSite);
        timeView = (TextView) findViewById(R.id.courseTime);
        summaryInput = (EditText) findViewById(R.id.summary);
        scoreInput = (EditText) findViewById(R.id.score);
        submitButton = (Button) findViewById(R.id.submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting does nothing until at least one activity has been loaded.
                if (activities != null && activities.size() > 0) {
                    submitSummary();
                }
            }
        });


        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With more than one activity the tapped position picks the entry; otherwise entry
                // 0 is used.
                if (activities.size() > 1) {
                    activityId = activities.get(position).getActivityId();
                    teacherView.setText(activities.get(position).getHostUserName());
                    departmentView.setText(activities.get(position).getDepartmentName());
                    siteView.setText(activities.get(position).getActivitySite());

                    String time = activities.get(position).getActivityTimeInfo();
                    if (time != null && !time.equals("")) {
                        String[] stime = time.split("-");
                        time = stime[0] + " 至 " + stime[stime.length - 1];
                    }

                    timeView.setText(activities.get(position).getActivityTimeInfo() + "");

                } else {
                    activityId = activities.get(0).getActivityId();
                    teacherView.setText(activities.get(0).getHostUserName());
                    departmentView.setText(activities.get(0).getDepartmentName());
                    siteView.setText(activities.get(0).getActivitySite());

                    // The time text is cut at "-" and only the first and last pieces are kept,
                    // e.g. "9:00-10:30" becomes "9:00 至 10:30".
                    String time = activities.get(0).getActivityTimeInfo();
                    if (time != null && !time.equals("")) {
                        String[] stime = time.split("-");
                        time = stime[0] + " 至 " + stime[stime.length - 1];
                    }
                    timeView.setText(time);
                }
                Log.i("FillSummaryActivity", "FillSummaryActivity");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gridView = (MultiGridView) findViewById(R.id.gridview);
        // A transparent selector hides the default press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is given the static selectedImages list itself, so clearing or refilling
        // that list changes the grid after notifyDataSetChanged.
        imageAdapter = new ImageGridAdapter(FillSummaryActivity.this, selectedImages);
        gridView.setAdapter(imageAdapter);
        // Sets the grid height from measured children; see adjustGridHeight for how the number is
        // formed.
        adjustGridHeight(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击最后一格（添加按钮）时选择或拍摄照片，否则预览已选图片
                if (position == selectedImageCount()) {
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // All three permissions must be held before the photo source dialog opens;
                    // otherwise they are requested first.
                    if (!EasyPermissions.hasPermissions(FillSummaryActivity.this, perms)) {
                        Log.i("AAAA", "woqu");
                        checkCameraPermission();
                    } else {
                        showPhotoSourceDialog();
                    }
                } else {
                    // Any other cell opens the full-screen preview with the whole list and the
                    // tapped index.
                    Intent intent = new Intent(FillSummaryActivity.this, ImageChooseZoomActivity.class);
                    intent.putExtra("image_list", (Serializable) selectedImages);
                    intent.putExtra("current_img_position", position);
                    FillSummaryActivity.this.startActivity(intent);
                }
            }
        });

    }

    /**
     * EasyPermissions calls this method again once every permission of request code 2 is granted.
     * At that point the check passes and nothing happens, so the user taps the add tile again to
     * get the dialog.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION)
    private void checkCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            Log.i("AAAA", "nongshaei");
            // The rationale text and buttons are shown by EasyPermissions when it explains the
            // request.
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this,
                            REQUEST_CAMERA_PERMISSION, perms)
                            .setRationale("扫描二维码，需要获取相机权限")
                            .setPositiveButtonText(getString(R.string.confirm))
                            .setNegativeButtonText(getString(R.string.cancel))
                            .setTheme(R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions needs the raw result to run the annotated method for this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private void submitSummary() {
        FillActivitiesTips tips = new FillActivitiesTips();
        tips.setActivityId(activityId);
        tips.setActivityTips(summaryInput.getText().toString().trim());
        tips.setMark(scoreInput.getText().toString().trim());
        // A summary is only posted when at least one image is selected; otherwise the user is
        // asked to choose photos.
        if (com.welvivo.angelassistant.config.AppUtils.selectedImageList != null && com.welvivo.angelassistant.config.AppUtils.selectedImageList.size() > 0) {
            String fileIds = "";
            // Joins the non-empty file IDs with commas and skips the rest. Example: IDs [f1, null,
            // f3] give "f1,f3".
            for (int i = 0; i < com.welvivo.angelassistant.config.AppUtils.selectedImageList.size(); i++) {
                if (com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(i).getFielId() != null && !com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(i).getFielId().equals("")) {
                    if (fileIds != null && !fileIds.equals("")) {
                        fileIds += "," + com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(i).getFielId();
                    } else {
                        fileIds = com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(i).getFielId();
                    }
                }
            }
            tips.setFileids(fileIds);
            // The whole tips object travels as a JSON string in the single "data" form field.
            String json = new Gson().toJson(tips);
            RequestParams params = new RequestParams();
            params.put("data", json);
            String url = "http://203.0.113.10:8090/api/app/teachActivityTips/add";
            httpClient.post(this, url, params, new HttpCallback2(this, url, false) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    try {
                        JSONObject status = jsonObject.getJSONObject("status");
                        String code = status.getString("code");
                        // Only status code "0" counts as success. Then both static lists are
                        // cleared, because they outlive this activity, and the screen closes; any
                        // other code leaves the screen as it is.
                        if (code.equals("0")) {
                            ToastUtils.show("添加成功!");
                            com.welvivo.angelassistant.config.AppUtils.selectedImageList.clear();
                            selectedImages.clear();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                }
            });

        } else {
            showToast("请选择照片上传!");
        }

    }

    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAMERA_PERMISSION = 2;
    /**
     * Static, so a selection survives recreation of the screen; it is cleared on back and after a
     * successful submit.
     */
    public static List<ImageItem> selectedImages = new ArrayList<ImageItem>();
    /**
     * Static so that static refreshImageGrid can reach it; it points at the adapter of the most
     * recently created screen.
     */
    private static ImageGridAdapter imageAdapter;

    private MultiGridView gridView = null;

    /**
     * Written by takePhoto and read in onActivityResult to add the captured file.
     */
    private String photoPath = "";
    private ImageUploadTask uploadTask = null;
    private String[] permissions = null;
    private int unusedIndex = 0;
    private boolean takingPhoto = false;
    // 等待上传的媒体文件的下标
    private int pendingUploadIndex = 0;

    private void showPhotoSourceDialog() {
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                this).inflate(R.layout.select_photo_dialog, null);
        // show() is called first so that the custom layout set on the dialog's window afterwards
        // replaces the default alert content.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        TextView photo = (TextView) layout.findViewById(R.id.select_dialog_photo);
        TextView takePhoto = (TextView) layout
                .findViewById(R.id.select_dialog_take_photo);
        Button btnCancle = (Button) layout.findViewById(R.id.select_dialog_cancle);

        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takingPhoto = false;
                dialog.dismiss();
                Intent intent = new Intent(FillSummaryActivity.this, ImageChooseBucketActivity.class);
                // The picker is told how many more images fit, e.g. 7 selected leaves 2.
                intent.putExtra("can_add_image_size",
                        remainingImageSlots());
                // onActivityResult acts only on the camera request code, not on this one.
                startActivityForResult(intent, REQUEST_PICK_IMAGE);

                dialog.dismiss();
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takingPhoto = true;
                takePhoto();
                dialog.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file name is the current time in milliseconds with a .png suffix, under a myimage
        // folder on external storage.
        File temp = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".png");

        // The folder is created when the file is absent; an existing file of the same name is
        // deleted so the camera writes a fresh one.
        if (!temp.exists()) {
            temp.getParentFile().mkdirs();
        } else if (temp.exists()) {
            temp.delete();
        }
        Uri photoUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            photoUri = FileProvider.getUriForFile(this,
                    "com.welvivo.anhuiapp.fileprovider", temp);
        } else {
            photoUri = Uri.fromFile(temp);

        }

        // Kept so onActivityResult knows where the camera wrote the photo.
        photoPath = temp.getPath();

        Uri.fromFile(temp);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private int remainingImageSlots() {
        // The cap is nine images and the result is clamped at zero, e.g. 10 selected gives -1,
        // which becomes 0.
        int res = 9 - FillSummaryActivity.selectedImages.size();
        return res >= 0 ? res : 0;
    }

    /**
     * The grid click handler treats this position as the tile after the last image.
     */
    private int selectedImageCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    public void adjustGridHeight(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            // Measuring with (0, 0) passes MeasureSpec.UNSPECIFIED, so each child reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The height is the sum of the child heights plus the grid's current height times (count -
        // 1). Example: three children of 100 px and a grid not yet laid out (height 0) give 300.
        params.height = totalHeight + (gridView.getHeight() * (listAdapter.getCount() - 1));
        gridView.setLayoutParams(params);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // The photo is added only on RESULT_OK, only while fewer than nine images are
            // selected, and only if a path was recorded. onResume, which runs after this, copies
            // it into the grid and uploads it.
            if (selectedImages.size() < 9 && resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(photoPath)) {
                    ImageItem imageItem = new ImageItem();
                    // Both paths point to the captured file; the upload code reads sourcePath.
                    imageItem.originalPath = imageItem.sourcePath = photoPath;
                    com.welvivo.angelassistant.config.AppUtils.selectedImageList.add(imageItem);
                }
            }
        }
    }

    /**
     * Static so the broadcast handler can refresh the grid through the static adapter.
     */
    public static void refreshImageGrid() {
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads a single file off the main thread and writes the returned ID onto the shared-list
     * item at the index given to the constructor.
     */
    class ImageUploadTask extends AsyncTask<String, Object, String> {

        private int index = 0;

        @Override
        protected String doInBackground(String... params) {
            return uploadFile(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onUploadResult(result);
        }

        public ImageUploadTask(int index) {
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String uploadFile(String... files) {
            JSONObject response = HttpUploader.uploadImageFile(new File(files[0]), "http://203.0.113.10:8090/api/file/upload");
            // A null response becomes "", which onUploadResult treats as a failure.
            return response == null ? "" : response.toString();
        }

        protected void onUploadResult(String result) {
            // onPostExecute runs on the main thread, so the loading view can be dismissed here
            // directly.
            dismissLoading2();
            if (!"".equals(result)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // The single-file reply's "data" is one ID, stored on the item the task was
                    // created for.
                    String fileId = jsonObject.getString("data");
                    com.welvivo.angelassistant.config.AppUtils.selectedImageList.get(index).setFielId(fileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("图片上传失败");
                }
            } else {
                ToastUtils.show("图片上传失败");
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        // Leaving from the title bar discards the selection, because both lists are static and
        // would otherwise reappear next time.
        com.welvivo.angelassistant.config.AppUtils.selectedImageList.clear();
        selectedImages.clear();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with no key repeat, is consumed; it discards the selection
        // like the title bar back key and closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            com.welvivo.angelassistant.config.AppUtils.selectedImageList.clear();
            selectedImages.clear();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
