/*
 * Lets a user write feedback, attach photos from the gallery picker or the camera, and post it.
 * AppUtils.selectedImageList is the shared source: onResume copies it into the static
 * selectedImages list behind the grid and starts uploads, and a camera capture appends to it in
 * onActivityResult. Every UploadTask sends one file in the background, then on the UI thread
 * overwrites the paths of the entry at its index with server URLs. A CASE_DELETE broadcast removes
 * the same index from both lists, a successful submit clears the shared list, and leaving by back
 * clears both.
 */
package com.welvivo.angelassistant.plugins.feedback.activity;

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
import android.util.Log;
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
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.activity.ImageChooseBucketActivity;
import com.welvivo.angelassistant.activity.ImageChooseZoomActivity;
import com.welvivo.angelassistant.adapters.ImageGridAdapter;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.feedback.bean.FeedBackDetailEntity;
import com.welvivo.angelassistant.plugins.feedback.bean.FeedImgEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback form with up to 9 photos. Each chosen photo is uploaded on its own, and the server URLs
 * are written back into AppUtils.selectedImageList, which submitFeedback sends.
 */
public class AddCentralFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView = null;
    private EditText contentEdit;
    private Button submitButton;
    private MultiGridView gridView;
    /**
     * Request code that onActivityResult matches to recognise the camera's return.
     */
    private static final int REQUEST_CAPTURE = 0;
    /**
     * Absolute path of the file the camera was told to write. It is kept here because
     * onActivityResult reads this path rather than anything in the returned Intent.
     */
    private String cameraImagePath = "";

    private HttpClient2 httpRequester = new HttpClient2();

    /**
     * Static so that the static refreshImageAdapter can reach it. Each onCreate replaces it with
     * an adapter over the shared selectedImages list.
     */
    private static ImageGridAdapter imageAdapter;
    /**
     * Grid contents, rebuilt from AppUtils.selectedImageList. Its indexes must line up with that
     * list, because deletes address both lists by position.
     */
    public static List<ImageItem> selectedImages = new ArrayList<>();

    private UploadTask uploadTask = null;
    private String[] uploadResults = null;// 上传成功后服务器返回的结果

    /**
     * Counts camera captures taken on this screen. onActivityResult raises it by one per capture,
     * and it sets the size of uploadResults.
     */
    private int pendingUploadCount = 0;
    /**
     * 添加图片的模式
     */
    private boolean appendMode = false;

    /**
     * 因为需要按顺序执行所以将position传到任务中初始值便是0
     */
    private int currentUploadIndex = 0;

    /**
     * Every upload response that parses is appended here, in the order the results arrive.
     */
    private ArrayList<ImageItem> uploadedItems = new ArrayList<ImageItem>();

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        Bundle extras = intent.getExtras();
        // Bundle.getInt yields 0 when the extra is missing, so a delete broadcast without a
        // position removes the first image.
        int position = extras.getInt("position");
        if (intent.getAction().equals("CASE_DELETE")) {
            // Both lists are cut at the same index so they stay aligned for the grid and for
            // submitFeedback.
            AppUtils.selectedImageList.remove(position);
            selectedImages.remove(position);
            refreshImageAdapter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_central_feedback);
        registerActions(new String[]{"CASE_DELETE"});
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.add_feedback));
        contentEdit = (EditText) findViewById(R.id.add_feedback_content);
        submitButton = (Button) findViewById(R.id.add_feedback_btn);
        gridView = (MultiGridView) findViewById(R.id.gridview);//添加照片
        // A transparent selector removes the default highlight when a cell is pressed.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageGridAdapter(this, selectedImages);//照片适配器
        gridView.setAdapter(imageAdapter);
        // Runs once, right after the adapter is set, so the height is computed from the photos
        // held at that moment.
        fixGridHeight(gridView);
        submitButton.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == getSelectedCount()) {/*点击的是最后的添加项*/
                    // Hides the keyboard opened by the content field before the photo dialog
                    // appears.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    showPhotoDialog();
                } else {/*点击的是已选的图片*/
                    Intent intent = new Intent(AddCentralFeedbackActivity.this, ImageChooseZoomActivity.class);//图片大图浏览
                    intent.putExtra("image_list", (Serializable) selectedImages);//传递已选择列表
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });
    }

    private void submitFeedback() {
        String addFeedbackUrl = "http://203.0.113.1:8090/api/app/feedback/add";
        RequestParams params = new RequestParams();
        FeedBackDetailEntity detailEntity = new FeedBackDetailEntity();
        // The content is trimmed here, after onClick has already rejected an empty string.
        detailEntity.setFeedbackContent(contentEdit.getText().toString().trim());//反馈内容
        List<FeedImgEntity> imgList = new ArrayList<FeedImgEntity>();

        // Each image sends its original and thumbnail paths. These hold server URLs once its
        // upload has finished, and whatever the item held before that if the upload is still
        // running or failed.
        if (AppUtils.selectedImageList != null && AppUtils.selectedImageList.size() > 0) {
            for (int i = 0; i < AppUtils.selectedImageList.size(); i++) {
                FeedImgEntity imgEntity = new FeedImgEntity();
                imgEntity.setOriginalPath(AppUtils.selectedImageList.get(i).getOriginalPath());
                imgEntity.setThumbnailPath(AppUtils.selectedImageList.get(i).getThumbnailPath());
                imgList.add(imgEntity);
            }
        }
        detailEntity.setImgList(imgList);

        Gson gson = new Gson();
        // The whole entity is sent as one JSON string in the data parameter.
        String jsonDtail = gson.toJson(detailEntity);
        params.put("data", jsonDtail);
        httpRequester.request(this, addFeedbackUrl, params, null, new HttpCallback2(this, addFeedbackUrl, false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    // 解析失败时忽略
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                // The status field is itself a JSON string inside the response, so it is parsed a
                // second time to reach code and msg.
                String status = response.getString("status");
                JSONObject jsonbject = new JSONObject(status);
                String code = jsonbject.getString("code");
                String msg = jsonbject.getString("msg");
                // Code 0 means success: the shared list is cleared so the next form starts with no
                // photos, and the screen closes. Any other code shows the server's message.
                if (code.equals("0")) {
                    AppUtils.selectedImageList.clear();
                    AddCentralFeedbackActivity.this.showToast("添加成功");
                    AddCentralFeedbackActivity.this.finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新同步已选图片列表并上传
        if (AppUtils.selectedImageList != null) {
            // selectedImages is emptied here and refilled at the end, so the grid mirrors
            // AppUtils.selectedImageList after the gallery picker or the viewer returns.
            selectedImages.clear();
            Log.i("photo", selectedImages.size() + "");
            // The results array is reallocated on every resume, with one slot per camera capture
            // plus one per current entry. For example, 1 capture and 3 entries give 4 slots.
            uploadResults = new String[pendingUploadCount + AppUtils.selectedImageList.size()];
            // 开始上传图片
            if (AppUtils.selectedImageList.size() > 0) {
                // Every entry starts its own UploadTask on each resume. The task carries the
                // entry's index so its result is written back to that same entry.
                for (int i = 0; i < AppUtils.selectedImageList.size(); i++) {
                    // 开始一一上传图片
                    currentUploadIndex = i;
                    uploadTask = new UploadTask(currentUploadIndex);
                    uploadTask.execute(AppUtils.selectedImageList.get(i).getSourcePath());

                }
            }


            // The same ImageItem objects the tasks will update are added here, so path changes
            // made by an upload are seen through the grid's list too.
            selectedImages.addAll(AppUtils.selectedImageList);
        }
        refreshImageAdapter();
    }

    // 添加图片弹框
    private void showPhotoDialog() {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(AddCentralFeedbackActivity.this).inflate(R.layout.select_photo_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(AddCentralFeedbackActivity.this).create();
        dialog.show();
        // The content view is set after show() so the custom layout replaces the dialog's default
        // one.
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        TextView pictureNum = (TextView) layout.findViewById(R.id.select_dialog_photo);
        TextView tak_photo = (TextView) layout.findViewById(R.id.select_dialog_take_photo);
        Button no = (Button) layout.findViewById(R.id.select_dialog_cancle);

        pictureNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(AddCentralFeedbackActivity.this, ImageChooseBucketActivity.class);
                // Tells the picker how many more photos fit under the nine-photo limit.
                intent.putExtra("can_add_image_size", getRemainingSlots());
                startActivity(intent);
                dialog.dismiss();

            }
        });

        tak_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera();
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    //调用照相机
    public void startCamera() {
        // 调用Android系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp names the file, so separate captures get separate files.
        String imgName = String.valueOf(System.currentTimeMillis()) + ".png";
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", imgName);
        // Creates the myimage folder when the file is new. An existing file with the same name is
        // deleted so the camera writes a fresh one.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        cameraImagePath = file.getPath();// 保存照片的绝对路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Null-safe count of grid images. The grid click handler compares it with the clicked position
     * to recognise the add cell.
     */
    private int getSelectedCount() {
        if (selectedImages == null) {
            return 0;
        } else {
            return selectedImages.size();
        }
    }

    /**
     * 固定gridview的高度
     *
     * @param gridView
     */
    public void fixGridHeight(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            // Each item view is built and measured unconstrained with measure(0, 0), and the
            // measured heights are summed.
            View listItem = listAdapter.getView(i, null, gridView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getHeight() * (listAdapter.getCount() - 1);
        gridView.setLayoutParams(params);
    }

    /**
     * 还可以添加的图片数量（最多9张）
     */
    private int getRemainingSlots() {
        // Clamped at zero: for example, 7 selected gives 2, while 9 or more gives 0.
        int i = 9 - selectedImages.size();
        if (i < 0) {
            return 0;
        } else {
            return i;
        }
    }

    /**
     * Static so other code can refresh the grid. It acts on the adapter created by the most recent
     * onCreate.
     */
    public static void refreshImageAdapter() {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTitlebarBackKey(View v) {
        // Both lists are cleared on leaving because they are static and would otherwise carry
        // photos into the next feedback form.
        AppUtils.selectedImageList.clear();
        selectedImages.clear();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here. Repeated key events fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppUtils.selectedImageList.clear();
            selectedImages.clear();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A capture result is ignored once nine photos are in the grid.
        if (requestCode == REQUEST_CAPTURE
                && selectedImages.size() < 9) {
            if (resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(cameraImagePath)) {
                    ImageItem imageItem = new ImageItem();
                    // The captured file serves as both the original and the source path until the
                    // upload replaces the original with a server URL.
                    imageItem.originalPath = imageItem.sourcePath = cameraImagePath;
                    selectedImages.clear();
                    AppUtils.selectedImageList.add(imageItem);
                    pendingUploadCount = pendingUploadCount + 1;
                    // The results array is recreated with one slot per capture, which drops any
                    // results stored earlier.
                    uploadResults = new String[pendingUploadCount];
                    refreshImageAdapter();  //照相返回之后刷新适配器

                    // The new photo is the last entry, so its index is the size minus one, for
                    // example 3 for a fourth photo.
                    uploadTask = new UploadTask(AppUtils.selectedImageList.size() - 1);
                    uploadTask.execute(cameraImagePath);
                    if (AppUtils.selectedImageList != null) {
                        selectedImages.addAll(AppUtils.selectedImageList);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_feedback_btn) {
            if (CommonUtils.isClickAllowed()) {
                String feedbackContent = contentEdit.getText().toString();
                if (feedbackContent != null && !feedbackContent.equals("")) {
                    submitFeedback();
                } else {
                    ToastUtils.show("内容不能为空");
                }
            }
        }
    }

    // 内部类
    class UploadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The path is stored on the task so handleUploadResult can check that the entry at
            // position still has this source.
            sourcePath = params[0];
            return uploadFile(params);
        }

        /**
         * Runs on the UI thread, so the shared list and the result array are changed from that one
         * thread.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            handleUploadResult(result);

        }

        // 上传图片的任务的position
        private int position = 0;
        private String sourcePath = null;

        /**
         * position is the index in AppUtils.selectedImageList that this upload's URLs are written
         * back to.
         */
        public UploadTask(int position) {
            super();
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String uploadFile(String... params) {
            String upLoadUrl = "http://203.0.113.1:8090/api/file/upload/static?mini=true";
            File file = new File(params[0]);
            JSONObject response = HttpUploader.uploadImageFile(file, upLoadUrl);
            // A null response from the uploader becomes an empty string, which handleUploadResult
            // treats as no result.
            return response == null ? "" : response.toString();
        }

        protected void handleUploadResult(String result) {
            // An empty result means nothing is recorded. If parsing fails, nothing is recorded
            // either.
            if (!"".equals(result)) {
                ImageItem imgBean = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // The data field holds a JSON string that Gson maps onto an ImageItem carrying
                    // the static URL and the relative path.
                    String data = json.getString("data");
                    Gson gson = new Gson();
                    imgBean = gson.fromJson(data, ImageItem.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                uploadedItems.add(imgBean);
                if (appendMode) {// 如果是添加模式,将添加的图片按规则加到后面
                    uploadResults[pendingUploadCount - 1] = result;
                    AppUtils.selectedImageList.get(pendingUploadCount - 1).setOriginalPath(imgBean.getStaticUrl() + imgBean.getRelativePathFile());
                    String thumpUrl = imgBean.getRelativePathFile().split(".JPG")[0] + "_MINI.JPG";
                    AppUtils.selectedImageList.get(pendingUploadCount - 1).setThumbnailPath(imgBean.getStaticUrl() + thumpUrl);
                } else if (position < AppUtils.selectedImageList.size()
                        && TextUtils.equals(sourcePath, AppUtils.selectedImageList.get(position).getSourcePath())) {//第一次添加直接按原始顺序以position顺序的插入每一个上传成功图片
                    // Results are written only if position is still in range and the entry there
                    // has the same source path, so a deletion during the upload cannot put this
                    // URL on another photo.
                    uploadResults[position] = result;
                    // The original URL is the server's static URL joined with the relative path.
                    AppUtils.selectedImageList.get(position).setOriginalPath(imgBean.getStaticUrl() + imgBean.getRelativePathFile());
                    // The thumbnail is the text before the first .JPG match plus _MINI.JPG, so
                    // img/p1.JPG gives img/p1_MINI.JPG. split takes a regular expression, so the
                    // dot matches any character.
                    String thumpUrl = imgBean.getRelativePathFile().split(".JPG")[0] + "_MINI.JPG";
                    AppUtils.selectedImageList.get(position).setThumbnailPath(imgBean.getStaticUrl() + thumpUrl);
                }
            }
        }
    }
}
