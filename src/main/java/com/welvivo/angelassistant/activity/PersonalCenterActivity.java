/*
 * Shows the signed-in user's personal center: the name, duties and avatar from AppUtils.current,
 * role-dependent entries, and rows that each open another screen. onResume refreshes the header
 * each time the screen comes back to the front. It also decides from the role list whether the
 * praise row shows and which weekly-task screen the weekly-task row opens. Tapping the avatar with
 * camera permission opens a dialog to pick a gallery image or take a photo, and onActivityResult
 * hands the file path to UploadImageTask. The task uploads the file in the background,
 * updateHeadPhoto saves the returned relative path to the profile, and a handler message reloads
 * the avatar on the main thread.
 */
package com.welvivo.angelassistant.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.MessageEvent;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.evaluate.activity.TeacherEvaluationActivity;
import com.welvivo.angelassistant.plugins.orderonline.activity.MyOrderActivity;
import com.welvivo.angelassistant.plugins.weeklytask.activity.TeacherWeeklyTaskActivity;
import com.welvivo.angelassistant.plugins.weeklytask.activity.WeeklyTaskActivity;
import com.welvivo.angelassistant.plugins.weeklytask.bean.WeeklyTaskEntity;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as the click listener for the title-bar button, the avatar and every tappable
 * row, so onClick dispatches on the view id.
 */
public class PersonalCenterActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout bgLayout = null;
    private Boolean hasPendingChange = false;
    private float scrollOffset = 0.0f;

    private Button assistantButton = null;
    private TextView titleView = null;
    private ImageView backKeyView = null;

    // 用户名
    private TextView userNameView;
    // 用户职称
    private TextView userTypeView;
    // 头像
    private ImageView headImageView;
    private ImageView weekTaskImageView;

    private RelativeLayout orderLayout = null;
    private RelativeLayout collectionLayout = null;
    private RelativeLayout priseLayout = null;
    private RelativeLayout studyCardLayout = null;
    private RelativeLayout applicationLayout = null;
    private RelativeLayout personalDataLayout = null;
    private RelativeLayout weekTaskLayout = null;

    private ScrollView scrollView;

    private DisplayMetrics displayMetrics;

    View orderView, priseView, weekTaskView;
    private Bitmap bitmap;
    private String photoPath = "";
    private HttpClient2 httpClient = new HttpClient2();
    private WeeklyTaskEntity weeklyTask = null;
    private List<WeeklyTaskEntity> weeklyTasks = null;
    /**
     * 0 opens WeeklyTaskActivity and 1 opens TeacherWeeklyTaskActivity; onResume writes it from
     * the role list and onClick reads it. It starts at 0, so the first screen is used until a role
     * changes it.
     */
    private int userRole = 0;

    private static final String TAG = "PersonalCenterActivity";
    private static final int REQUEST_PICK_IMAGE = 0x00000000;
    private static final int REQUEST_TAKE_PHOTO = 0x00000001;
    /**
     * The request codes are compared in onActivityResult to tell a gallery pick, a camera capture
     * and a crop result apart.
     */
    private static final int REQUEST_CROP = 0x00000002;
    /**
     * 相机权限请求码
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1001;

    /**
     * 头像文件名称
     */
    private static final String FACE_IMAGE_FILE_NAME = "faceImage.png";
    /**
     * Has the same value as REQUEST_CROP, so a result returned with either code takes the crop
     * branch in onActivityResult.
     */
    public static final int REQUEST_CROP_IMAGE = 0x00000002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Only binds views and listeners here; user data is filled in onResume so it is refreshed
        // on every return to this screen, including after editing profile data elsewhere.
        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // 滚动视图
        scrollView = findViewById(R.id.scollview);
        // 返回
        backKeyView = findViewById(R.id.common_titlebar_backkey);
        // 标题
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText("我的");
        // 背景图
        bgLayout = findViewById(R.id.img_bg);
        // 设置
        assistantButton = findViewById(R.id.common_titlebar_assistant);
        userNameView = findViewById(R.id.user_name);
        userTypeView = findViewById(R.id.user_type);

        // 头像
        headImageView = findViewById(R.id.head_iamge);
        weekTaskImageView = findViewById(R.id.week_task_img);

        // 我的订单
        orderLayout = findViewById(R.id.my_order);
        // 我的收藏
        collectionLayout = findViewById(R.id.my_collection);
        // 我的点赞
        priseLayout = findViewById(R.id.my_prise);
        // 我的学习卡
        studyCardLayout = findViewById(R.id.my_study_card);
        // 我的应用
        applicationLayout = findViewById(R.id.my_application);
        // 我的个人资料
        personalDataLayout = findViewById(R.id.my_personal_data);
        // 周周练
        weekTaskLayout = findViewById(R.id.week_task);

        orderView = findViewById(R.id.my_order_view);
        priseView = findViewById(R.id.my_prise_view);
        weekTaskView = findViewById(R.id.week_task_view);

        // The back key is hidden and the title-bar button on the right is reused as the settings
        // entry.
        backKeyView.setVisibility(View.GONE);
        assistantButton.setVisibility(View.VISIBLE);

        assistantButton.setText("设置");
        assistantButton.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        priseLayout.setOnClickListener(this);
        studyCardLayout.setOnClickListener(this);
        applicationLayout.setOnClickListener(this);
        personalDataLayout.setOnClickListener(this);
        weekTaskLayout.setOnClickListener(this);
        headImageView.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a current user, the header and role-based rows keep the layout defaults or
        // whatever the previous resume set.
        if (AppUtils.current != null) {
            userNameView.setText(AppUtils.current.name != null ? AppUtils.current.name : "");
            userTypeView.setText(AppUtils.current.duties != null ? AppUtils.current.duties : "");
            loadHeadImage(headImageView);
            // 根据身份判断是否显示我的点赞及周周练入口
            if (AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0) {
                // Scans roles in order and stops at the first of SXS, ZYY, YJS or JXS, which shows
                // the praise row and sets userRole 0. For example, [BKS, SXS] hides the row on the
                // first pass, then shows it and breaks on the second. [ABC] hides it and sets
                // userRole 1.
                for (int i = 0; i < AppUtils.current.roleList.size(); i++) {
                    String identify = AppUtils.current.roleList.get(i).getIdentify();
                    if (identify.equals("SXS") || identify.equals("ZYY") || identify.equals("YJS") || identify.equals("JXS")) {
                        priseLayout.setVisibility(View.VISIBLE);
                        priseView.setVisibility(View.VISIBLE);
                        userRole = 0;
                        break;
                    } else {
                        priseLayout.setVisibility(View.GONE);
                        priseView.setVisibility(View.GONE);
                        // BKS leaves userRole as it was, so a BKS-only list keeps the earlier
                        // value. userRole is not reset before the loop, so a value from an earlier
                        // resume carries over whenever no role in the list changes it.
                        if (!identify.equals("BKS")) {
                            userRole = 1;
                        }
                    }

                }
            }

        }
    }

    String cachedName = "", cachedUrl = "";

    /**
     * Falls back to the bundled default avatar when either headPhoto or imageUrl is null or empty.
     * Otherwise it asks the image loader for the joined URL and sets the result on the given view.
     * The fallbacks write to headImageView, while the listener writes to the parameter; every
     * caller here passes headImageView.
     */
    private void loadHeadImage(final ImageView imageView) {
        Log.i("AAAAAA", "Constants.userentity.headPhoto=" + AppUtils.current.headPhoto);
        Log.i("AAAAAA", "Constants.userentity.imageUrl=" + AppUtils.current.imageUrl);
        if (AppUtils.current.headPhoto == null || AppUtils.current.headPhoto.equals("")) {
            headImageView.setImageResource(R.drawable.head_iamge2x);
        } else if (AppUtils.current.imageUrl == null || AppUtils.current.imageUrl.equals("")) {
            headImageView.setImageResource(R.drawable.head_iamge2x);
        } else {
            // The URL is plain concatenation with no separator added, so imageUrl must already end
            // where headPhoto begins. For example, prefix "P/" and name "x.png" give "P/x.png".
            String imageUrl = AppUtils.current.imageUrl + AppUtils.current.headPhoto;
            Log.i("AAAAAA", "imageUrl=" + imageUrl);
            // 加载头像
            AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    Log.i("AAAAAA", "onLoadingStarted= imageUri=" + s);
                    // On start, displayImage is also issued for the same URI into the view, so the
                    // view can be set twice: once by displayImage and once in onLoadingComplete.
                    AppContext.getImageLoader().displayImage(s, imageView);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Log.i("AAAAAA", "onLoadingFailed= " + failReason.getCause());
                    // Any load failure shows the default avatar rather than leaving the previous
                    // image.
                    imageView.setImageResource(R.drawable.head_iamge2x);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Log.i("AAAAAA", "onLoadingComplete= ");
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

    }

    @Override
    public void onTitlebarBackKey(View backKeyZone) {
        finish();
        // Returning goes explicitly to the main tab screen after finishing this one, instead of
        // relying on the back stack.
        startActivity(new Intent(PersonalCenterActivity.this, Tab_MainActivity.class));
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each case only chooses an intent. Collection and study card leave it null, so tapping
        // them opens nothing, and the single startActivity at the end runs only when an intent was
        // set.
        switch (v.getId()) {
            //设置
            case R.id.common_titlebar_assistant:
                intent = new Intent(PersonalCenterActivity.this, SetUpActivity.class);
                break;
            //我的订单
            case R.id.my_order:
                intent = new Intent(PersonalCenterActivity.this, MyOrderActivity.class);
                break;
            //我的收藏
            case R.id.my_collection:
                break;

            //我的点赞
            case R.id.my_prise:
                intent = new Intent(PersonalCenterActivity.this, TeacherEvaluationActivity.class);
                break;
            //我的学习卡
            case R.id.my_study_card:
                break;
            //我的应用
            case R.id.my_application:
                intent = new Intent(PersonalCenterActivity.this, MyApplicationActivity.class);
                break;
            //我的个人资料
            case R.id.my_personal_data:
                intent = new Intent(PersonalCenterActivity.this, PersonalDataActivity.class);
                break;
            // 周周练
            case R.id.week_task:
                if (userRole == 0) {
                    intent = new Intent(PersonalCenterActivity.this, WeeklyTaskActivity.class);
                } else {
                    intent = new Intent(PersonalCenterActivity.this, TeacherWeeklyTaskActivity.class);
                }
                break;
            // 上传头像
            case R.id.head_iamge:
                // Without camera permission, the dialog is not shown. Instead an event with code
                // 10001 is posted on the default EventBus for whichever subscriber handles it.
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                    Log.i("AAAA", "woqu");
                    EventBus.getDefault().post(new MessageEvent(10001));
                } else {
                    showPhotoDialog();
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 处理回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery branch does not check resultCode. It relies on data being null when the pick
        // is cancelled, and on getPathFromIntent returning a non-empty path.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                String path = getPathFromIntent(data);
                if (path != null && !path.equals("")) {
                    uploadTask = new UploadImageTask();
                    uploadTask.execute(path, "http://203.0.113.10:8090/api/file/upload/static");
                }
            }

        } else if (requestCode == REQUEST_TAKE_PHOTO) {// 拍照

            // Rebuilds the same path that takePhoto handed to the camera. Because it is built from
            // constants it is never null or empty, so only RESULT_OK gates the upload.
            String path = Environment.getExternalStorageDirectory() + PathConfig.IMAGE_DIR + FACE_IMAGE_FILE_NAME;
            if (resultCode == RESULT_OK && path != null && !path.equals("")) {
                uploadTask = new UploadImageTask();
                uploadTask.execute(path, "http://203.0.113.10:8090/api/file/upload/static");
            }

        } else if (requestCode == REQUEST_CROP) {
            if (data != null) {
                handleCropResult(data);
            }
        }
    }

    /**
     * Resolves a content Uri to a file path by querying the MediaStore DATA column. It returns
     * null when the query gives no cursor, no row, or no such column, and the caller treats null
     * or empty as "do not upload".
     */
    public String getPathFromIntent(Intent intent) {
        Uri uri = intent.getData();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        String imgPath = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (columnIndex >= 0) {
                imgPath = cursor.getString(columnIndex); // 图片在的SD卡中
            }
        }
        // The cursor is closed on every path after a successful query, including when no row is
        // found.
        cursor.close();
        return imgPath;
    }

    /**
     * Reads the bitmap the crop activity returns in the "data" extra, which is present because
     * cropImage asks for return-data. Without extras, nothing happens.
     */
    private void handleCropResult(Intent data) {

        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bm = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(bm);
        }

    }

    /**
     * Returns true only when the package manager finds application info for the name, which also
     * covers uninstalled packages because of the flag. A null or empty name, or
     * NameNotFoundException, returns false.
     */
    public boolean isPackageInstalled(Context context, String pckName) {
        if (pckName == null || "".equals(pckName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(pckName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private UploadImageTask uploadTask;

    /**
     * Takes two string parameters, the local file path and the upload URL, in that order. The
     * upload runs off the main thread; the progress and result hooks are empty, so the visible
     * outcome comes only from updateHeadPhoto.
     */
    private class UploadImageTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return uploadFile(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onUploadResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            onUploadProgress(progress);
        }

        /**
         * Uploads the file, then reads the "data" field as a JSON string and takes its
         * relativePathFile. That relative path is sent to updateHeadPhoto, and the raw "data"
         * string is returned.
         */
        protected String uploadFile(String... params) {
            String filePath = params[0];
            String uploadUrl = params[1];

            LogUtils.info("image", "filePath=" + filePath + "uploadUrl=" + uploadUrl);

            JSONObject json = HttpUploader.uploadImageFile(new File(filePath), uploadUrl);
            // The literal text "null" is returned when the uploader gives no JSON. It stays "null"
            // if "data" is missing. If "data" exists but its inner parse fails, the data string is
            // returned and updateHeadPhoto is not called.
            String jsstring = "null";
            if (json == null) {
                return jsstring;
            }
            try {
                jsstring = json.getString("data");
                JSONObject imagejson = new JSONObject(jsstring);
                String imageUrl = imagejson.getString("relativePathFile");
                // Runs on the background thread. The request it starts goes through httpClient's
                // callback, so the avatar refresh depends on that callback and not on this task
                // finishing.
                updateHeadPhoto(imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsstring;
        }

        protected void onUploadProgress(Integer... progress) {

        }

        protected void onUploadResult(String result) {

        }
    }

    /**
     * 更改头像
     *
     * @param headPhoto
     */
    private void updateHeadPhoto(final String headPhoto) {
        // Sends only the headPhoto field to the self-edit profile endpoint. The local user is
        // changed only after the server answers.
        RequestParams params = new RequestParams();
        params.put("headPhoto", headPhoto);
        httpClient.post(this, "http://203.0.113.10:8090/api/app/archives/modify/basic-by-self", params, new HttpCallback2(this, "http://203.0.113.10:8090/api/app/archives/modify/basic-by-self", false) {
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    String state = jo.getString("status");

                    StateEntity entity = new Gson().fromJson(state, StateEntity.class);
                    // A status code of "0" is success. Only then are the in-memory user's
                    // headPhoto updated, the avatar reload queued and the user saved; any other
                    // code, or a network failure, shows the failure toast and changes nothing.
                    if (entity.getCode().equals("0")) {
                        AppUtils.current.setHeadPhoto(headPhoto);
                        // The thread only posts message 1 to refreshHandler, so loadHeadImage runs
                        // on the handler's thread and rebuilds the URL from the headPhoto just
                        // set.
                        new RefreshHeadThread().start();
                        saveUser(AppUtils.current);
                    } else {
                        ToastUtils.show("修改个人资料失败");
                    }


                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtils.show("修改个人资料失败");
            }
        });
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, which is the
     * main thread. This is why loadHeadImage can touch views when it is triggered from
     * RefreshHeadThread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1, sent by RefreshHeadThread, reloads the avatar; other message codes
            // are ignored.
            if (msg.what == 1) {
                loadHeadImage(headImageView);
            }

        }
    };

    class RefreshHeadThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = 1;
            refreshHandler.sendMessage(message);
        }
    }

    /**
     * 展示照片选择界面
     */
    private void showPhotoDialog() {
        // Inflates the custom chooser with three choices: gallery, camera and cancel. Each choice
        // dismisses the dialog before acting.
        View view = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.layout_dialog_select_photo, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // 显示dialog
        dialog.show();
        // The custom view is set on the window after show(), because an AlertDialog installs its
        // own content when it is first shown; setting it earlier would be replaced.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        TextView photo = (TextView) view.findViewById(R.id.select_dialog_photo);
        TextView takePhoto = (TextView) view.findViewById(R.id.select_dialog_take_photo);
        Button cancle = (Button) view.findViewById(R.id.select_dialog_cancle);

        photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 跳转到调用系统图库
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // The chosen image comes back in onActivityResult under REQUEST_PICK_IMAGE, and
                // its Uri is turned into a path there.
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });

        takePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //检查相机权限，拍照
                String[] perms = {Manifest.permission.CAMERA};
                // Permission is checked again here, so a permission revoked after the dialog
                // opened shows a toast instead of launching the camera.
                if (!EasyPermissions.hasPermissions(PersonalCenterActivity.this, perms)) {
                    ToastUtils.show("请打开相机的权限");
                } else {
                    takePhoto();
                }
            }
        });

        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Launches the system camera and tells it to write the photo to a fixed file in the image
     * directory on external storage. The result arrives as REQUEST_TAKE_PHOTO, and
     * onActivityResult uploads that same file.
     */
    private void takePhoto() {
        // 跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file;
        File destDir = new File(Environment.getExternalStorageDirectory() + PathConfig.IMAGE_DIR);
        file = new File(destDir, FACE_IMAGE_FILE_NAME);

        // An old photo is deleted so the upload cannot pick up a previous capture. When there is
        // no file yet, the parent directories are created so the camera has somewhere to write.
        if (file.exists()) {
            file.delete();
        } else {
            file.getParentFile().mkdirs();
        }

        Uri photofileUri;
        // 如果在Android7.0以上,使用FileProvider获取Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photofileUri = FileProvider.getUriForFile(PersonalCenterActivity.this,
                    "com.welvivo.anhuiapp.fileprovider",
                    file);
        } else {
            photofileUri = Uri.fromFile(file);
        }
        // photoPath records where the capture will be written, but onActivityResult builds the
        // path again from the same constants.
        photoPath = file.getPath();

        final Uri imageUri = Uri.fromFile(file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photofileUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 128 by 128 pixels. With
     * return-data set, the bitmap comes back in the result extras, which handleCropResult reads
     * under REQUEST_CROP.
     */
    public void cropImage(Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 128);// 输出X方向的像素
        intent.putExtra("outputY", 128);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

}
