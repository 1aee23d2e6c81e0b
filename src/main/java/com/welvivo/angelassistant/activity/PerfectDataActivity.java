/*
 * Shows the signed-in user's profile from the shared AppUtils.current object, lets the user edit
 * it, and posts the whole object to the server to save or report it. fillUserData copies
 * AppUtils.current into the views on every onResume. Edits either write AppUtils.current directly
 * (sex, political status, length, source; grade and birth through the "After" broadcast) or open
 * editing screens whose changes appear on the next resume. A head-photo change runs permission
 * check, picker dialog, gallery or camera, then onActivityResult, then UploadHeadTask off the main
 * thread, then messageHandler, which reloads the image. An auditStatus of "NOT_AUDIT" blocks every
 * edit path.
 */
package com.welvivo.angelassistant.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.adapters.PerfectDataAuditAdapter;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.FormattedDatePickerDialog;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Handles clicks on the head image and the save and report buttons in onClick. Field rows reach
 * on_UpdatePersonalData, which receives the clicked view and branches on its id.
 */
public class PerfectDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the activity results that onActivityResult routes: gallery pick, camera
     * capture and crop.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    /**
     * The camera writes its output to this file under the external storage root, and
     * onActivityResult uploads it from the same path.
     */
    private static final String FACE_IMAGE_NAME = "faceImage.png";
    /**
     * Used as the request code when opening PerfectDataUpdateActivity. handleUpdateResult also
     * compares it against the result code. Because 1001 matches none of the photo codes, these
     * results reach the final else branch of onActivityResult.
     */
    private static final int REQUEST_UPDATE_DATA = 1001;
    /**
     * Request code for the permission dialog. It arrives through onRequestPermissionsResult, so
     * sharing the value 1 with REQUEST_TAKE_PHOTO does not collide.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 1;
    private static final String TAG = "PerfectDataActivity";

    private TextView titleView;//标题
    private TextView bankAddressView, bankNumberView;//开户银行，银行账号
    private ImageView headImage;
    private Button preserveButton, reportButton;//保存，上报按钮

    private RelativeLayout dataRelativeLayout;

    private PerfectDataAuditAdapter auditAdapter;
    /**
     * Holds the latest upload. Each gallery or camera result creates a fresh task, because an
     * AsyncTask can execute only once.
     */
    private UploadHeadTask uploadTask;

    private TextView nameView = null;//姓名
    private TextView sexView = null;//性别
    private TextView nationView = null;//民族
    private TextView birthdayView = null;//生日
    private TextView placeView = null;//籍贯
    private TextView politicalView = null;//政治面貌
    private TextView educationView = null;//学历
    private TextView majorView = null;//专业
    private TextView schoolView = null;//毕业学校
    private TextView workNumberView = null;//用于界面的编码
    private TextView gradeView = null;//年级
    private TextView lengthView = null;//学制
    private TextView codeNumberView = null;//信息编码
    private TextView idNumberView = null;//身份证号码
    private TextView phoneView = null;//手机号码
    private TextView urgentNameView = null;//紧急联系人
    private TextView urgentPhoneView = null;//紧急联系人电话
    private TextView emailView = null;//电子邮箱
    private TextView guaranteeView = null;//担保人
    private TextView guaranteePhoneView = null;//担保人电话
    private TextView collegeView = null;//学院
    private TextView sourceView = null;//来源类型
    private LinearLayout dataLayout, auditLayout;//数据显示的布局，审核原因显示布局
    private MyListView auditList = null;//审核原因显示列表

    /**
     * Shown just before an upload starts. It is dismissed when the new head image finishes loading
     * or when the upload response cannot be parsed.
     */
    private CSProgressDialog progressDialog = null;
    /**
     * Master switch for showLoading and dismissLoading. When false, neither method touches the
     * dialog.
     */
    protected boolean showProgress = true;
    private HttpClient2 networkClient = new HttpClient2();//请求网络的工具类;

    /**
     * Field number passed to PerfectDataUpdateActivity as "userDatumItemId". Nation is 1 and bank
     * account number is 16, assigned in on_UpdatePersonalData.
     */
    private int updateItemId = -1; //修改内容的Id
    /**
     * Filled by fetchEnvs from data.networkHttp, only when the status code is "0". Otherwise it
     * stays empty.
     */
    private String networkBaseUrl = ""; //服务器网络地址

    /**
     * "yyyy" when the grade picker was opened and "yyyy-MM" for the birth picker.
     * onReceiveBroadcast uses it to decide which view to read. While it is still empty, a
     * broadcast takes the birth branch.
     */
    private String dateSelectType = "";//时间选择器的类型
    /**
     * Last value picked in a date picker or selection dialog.
     */
    private String selectedValue = "";//年份选择器返回的
    /**
     * Read from the launching intent's extras in onCreate. The value "NOT_AUDIT" swaps the visible
     * layout and makes every edit path show a toast instead.
     */
    private String auditStatus = "";//审核的状态

    //头像上传完成后刷新头像
    private Handler messageHandler = new Handler() {
        // The handler is created during field initialisation on the activity's main thread.
        // Messages posted from the upload's background thread therefore run here, where views may
        // be touched. what 1 comes from HeadImageRefreshThread after the new head photo path has
        // been stored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadHeadPhoto(headImage);
                    break;
            }
        }
    };

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if (intent != null) {
            // dateSelectType was set when the picker opened, so it tells which view the picker
            // filled.
            if (dateSelectType.equals("yyyy")) {
                selectedValue = gradeView.getText().toString().trim();

                AppUtils.current.grade = selectedValue;
            } else {
                // Dashes are removed so birth is stored as year plus month: "1999-05" becomes
                // "199905". fillUserData splits that back after the fourth character.
                selectedValue = birthdayView.getText().toString().trim().replaceAll("-", "");

                AppUtils.current.birth = selectedValue;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_data);
        // Without this registration onReceiveBroadcast never fires, and picked dates would stay
        // only in the views.
        this.registerActions(new String[]{"After"});

        Bundle extras = getIntent().getExtras();
        // With no extras, auditStatus keeps its initial empty string and the editable layout is
        // shown.
        if (extras != null) {
            auditStatus = extras.getString("auditStatus");
        }
        // Must run after auditStatus is read, because initViews chooses the visible layout from
        // it.
        initViews();
        Log.i("AAAA", "PerfectDataActivity=完善个人资料");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on every resume so values changed in the specialty, school or generic update
        // screens appear on return.
        this.fillUserData();
    }

    private void initViews() {
        // Built once here and reused by every upload.
        progressDialog = new CSProgressDialog.ProgressDialogBuilder()
                .withContext(this)
                .withTimerEnabled(true)
                .build();

        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText("完善个人资料");

        nameView = (TextView) findViewById(R.id.persondata_name);
        sexView = (TextView) findViewById(R.id.persondata_sex);
        nationView = (TextView) findViewById(R.id.persondata_nation);
        birthdayView = (TextView) findViewById(R.id.persondata_birthday);
        placeView = (TextView) findViewById(R.id.persondata_place);
        politicalView = (TextView) findViewById(R.id.persondata_political_outlook);
        educationView = (TextView) findViewById(R.id.persondata_education);
        majorView = (TextView) findViewById(R.id.persondata_major);
        schoolView = (TextView) findViewById(R.id.persondata_school);
        gradeView = (TextView) findViewById(R.id.persondata_grade);
        lengthView = (TextView) findViewById(R.id.persondata_system);
        codeNumberView = (TextView) findViewById(R.id.persondata_number);
        idNumberView = (TextView) findViewById(R.id.persondata_id_number);
        phoneView = (TextView) findViewById(R.id.persondata_phone);
        urgentNameView = (TextView) findViewById(R.id.persondata_urgent_name);
        urgentPhoneView = (TextView) findViewById(R.id.persondata_urgent_phone);
        emailView = (TextView) findViewById(R.id.persondata_email);
        guaranteeView = (TextView) findViewById(R.id.persondata_guarantee);
        guaranteePhoneView = (TextView) findViewById(R.id.persondata_guarantee_phone);
        collegeView = (TextView) findViewById(R.id.persondata_college);
        sourceView = (TextView) findViewById(R.id.persondata_source);

        workNumberView = (TextView) findViewById(R.id.persondata_name_number_work);
        bankAddressView = (TextView) findViewById(R.id.persondata_bank);
        bankNumberView = (TextView) findViewById(R.id.persondata_bank_number);

        headImage = (ImageView) findViewById(R.id.head_iamge);

        preserveButton = (Button) findViewById(R.id.perfect_data_preserve);
        reportButton = (Button) findViewById(R.id.perfect_data_report);
        auditList = findViewById(R.id.perfect_audit_list);
        auditLayout = findViewById(R.id.perfect_audit_ll);
        dataLayout = findViewById(R.id.perfect_data_ll);
        dataRelativeLayout = findViewById(R.id.perfect_data_rl);

        // The adapter is created up front. fillUserData only attaches it when there are review
        // entries to show.
        auditAdapter = new PerfectDataAuditAdapter(this);

        //设置监听
        headImage.setOnClickListener(this);
        preserveButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // While the record is under audit, dataRelativeLayout is made visible instead of
        // dataLayout. Edit attempts are also refused in on_UpdatePersonalData and onClick.
        if (auditStatus.equals("NOT_AUDIT")) {
            dataRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
        }

        //请求服务器环境信息
        this.fetchEnvs();
    }

    /**
     * Does nothing when AppUtils.current is null. Otherwise each view shows its field, with null
     * shown as an empty string.
     */
    private void fillUserData() {
        if (AppUtils.current != null) {
            // The conditional binds before the concatenation, so a null name shows the id as text.
            // For example, name null and id 42 gives "42".
            nameView.setText(AppUtils.current.name != null ? AppUtils.current.name : "" + AppUtils.current.id);
            // A blank sex leaves the view unchanged. "BOY" shows 男 and any other value shows 女,
            // matching the "BOY"/"GIRL" values written by showSexDialog.
            if(!(AppUtils.current.sex == null || AppUtils.current.sex.equals(""))){
                if(AppUtils.current.sex.equals("BOY")){
                    sexView.setText("男");
                }else {
                    sexView.setText("女");
                }
            }
            if(!(AppUtils.current.birth == null || AppUtils.current.birth.equals(""))){
                // birth is kept as "yyyyMM" (see onReceiveBroadcast), so "199905" displays as
                // "1999-05". It needs at least four characters to split.
                String birth = AppUtils.current.birth.substring(0,4) + "-" + AppUtils.current.birth.substring(4);
                birthdayView.setText(birth);
            }

            nationView.setText(AppUtils.current.nation != null ? AppUtils.current.nation : "");
            placeView.setText(AppUtils.current.origin != null ? AppUtils.current.origin : "");
            politicalView.setText(AppUtils.current.political != null ? AppUtils.current.political : "");
            educationView.setText(AppUtils.current.highestEdu != null ? AppUtils.current.highestEdu : "");
            majorView.setText(AppUtils.current.specialty != null ? AppUtils.current.specialty : "");
            schoolView.setText(AppUtils.current.schoolName != null ? AppUtils.current.schoolName : "");
            gradeView.setText(AppUtils.current.grade != null ? AppUtils.current.grade : "");
            lengthView.setText(AppUtils.current.length != null ? AppUtils.current.length : "");
            codeNumberView.setText(AppUtils.current.codeNumber != null ? AppUtils.current.codeNumber : "");
            idNumberView.setText(AppUtils.current.idNumber != null ? AppUtils.current.idNumber : "");
            phoneView.setText(AppUtils.current.mobile != null ? AppUtils.current.mobile : "");
            urgentNameView.setText(AppUtils.current.emgContact != null ? AppUtils.current.emgContact : "");
            urgentPhoneView.setText(AppUtils.current.emgContactMobile != null ? AppUtils.current.emgContactMobile : "");
            emailView.setText(AppUtils.current.email != null ? AppUtils.current.email : "");
            guaranteeView.setText(AppUtils.current.guaranteeUser != null ? AppUtils.current.guaranteeUser : "");
            guaranteePhoneView.setText(AppUtils.current.guaranteeTel != null ? AppUtils.current.guaranteeTel : "");
            collegeView.setText(AppUtils.current.college != null ? AppUtils.current.college : "");
            sourceView.setText(AppUtils.current.fromHospital != null ? AppUtils.current.fromHospital : "");
            bankAddressView.setText(AppUtils.current.bankAddress != null ? AppUtils.current.bankAddress : "");
            bankNumberView.setText(AppUtils.current.bankNumber != null ? AppUtils.current.bankNumber : "");
            // The work number row shows the same codeNumber as codeNumberView.
            workNumberView.setText(AppUtils.current.codeNumber != null ? AppUtils.current.codeNumber : "");

            this.loadHeadPhoto(headImage);

            // The review reasons block is revealed only when the list is non-empty. Otherwise its
            // visibility is left as the layout defines it.
            if (AppUtils.current.getUserReviewDtoList() != null && AppUtils.current.getUserReviewDtoList().size() > 0) {
                auditLayout.setVisibility(View.VISIBLE);
                auditAdapter.setItems(AppUtils.current.getUserReviewDtoList());
                auditList.setAdapter(auditAdapter);
            }
        }
    }

    /**
     * Builds the image address by concatenating imageUrl and the relative headPhoto path, and
     * loads it with the image loader. The listener sets the bitmap itself because loadImage is not
     * bound to a view. If either part is blank, the default drawable is shown instead.
     */
    private void loadHeadPhoto(ImageView imageView) {
        if (AppUtils.current.headPhoto != null && !AppUtils.current.headPhoto.equals("")) {
            if(AppUtils.current.imageUrl != null && !AppUtils.current.imageUrl.equals("")) {
                String imageUrl = AppUtils.current.imageUrl + AppUtils.current.headPhoto;
                AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // A failed load falls back to the default head drawable.
                        imageView.setImageResource(R.drawable.head_iamge2x);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        imageView.setImageBitmap(loadedImage);
                        // Closes the dialog opened before an upload. dismissLoading checks
                        // isShowing, so an ordinary load on resume with no dialog open is
                        // harmless.
                        dismissLoading();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }else {
                // headImage is the same view every caller passes in, so using the field here
                // matches the parameter.
                headImage.setImageResource(R.drawable.head_iamge2x);
            }
        } else {
            headImage.setImageResource(R.drawable.head_iamge2x);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked for a gallery pick. A cancelled pick arrives with null data
        // and is skipped.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                String imgUrl = this.getImagePathFromUri(data);
                // The URI may not resolve to a file path, for example when the provider has no
                // DATA column. In that case nothing is uploaded.
                if (imgUrl == null || imgUrl.equals("")) {
                    return;
                }

                // The dialog stays up until the new image loads in loadHeadPhoto or the upload
                // response fails to parse.
                this.showLoading();

                String url = "http://203.0.113.10:8090/api/file/upload/static";

                uploadTask = new UploadHeadTask();
                Log.i("AAAA", "imgUrl"+imgUrl);
                // Argument order matters: uploadImage reads params[0] as the local file path and
                // params[1] as the upload URL.
                uploadTask.execute(imgUrl, url);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // The same file takePhoto handed to the camera through EXTRA_OUTPUT. The camera result
            // intent is not used for the image.
            String image_path = Environment.getExternalStorageDirectory() + PathConfig.SEPARATOR + FACE_IMAGE_NAME;
            // Only a RESULT_OK capture is uploaded. A cancelled camera leaves the head photo as it
            // was.
            if (resultCode == RESULT_OK && image_path != null && !image_path.equals("")) {

                this.showLoading();

                String url = "http://203.0.113.10:8090/api/file/upload/static";

                uploadTask = new UploadHeadTask();
                Log.i("AAAA", "image_path"+image_path);
                Log.i("AAAA", "url"+url);
                uploadTask.execute(image_path, url);
            }

        } else if (requestCode == REQUEST_CROP_IMAGE) {
            if (data != null) {
                handleCropResult(data);
            }
        } else {
            // Every other request code lands here, including REQUEST_UPDATE_DATA from the generic
            // field editor.
            handleUpdateResult(resultCode, data);
        }
    }

    /**
     * Queries the content resolver for the MediaStore DATA column of the picked URI. Returns the
     * first row's value, or null when the row or column is absent. The cursor is closed in finally
     * even if reading fails.
     */
    public String getImagePathFromUri(Intent data) {
        Uri uri = data.getData();

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().
                query(uri, proj,
                        null, null, null);
        String imgPath = null;
        try {
            int columnIndex = cursor.getColumnIndex(proj[0]);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                imgPath = cursor.getString(columnIndex);
            }
        } finally {
            cursor.close();
        }
        return imgPath;
    }

    /**
     * Reads the bitmap a crop activity returns under the "data" extra.
     */
    private void handleCropResult(Intent data) {

        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bmap = extras.getParcelable("data");
            new BitmapDrawable(bmap);
        }
    }

    /**
     * 处理更新结果
     *
     * @param resultCode
     * @param data
     */
    private void handleUpdateResult(int resultCode, Intent data) {
        // This compares the result code, not the request code, with 1001. The editing screen must
        // finish with that result code for this branch to run. With that code but no intent, the
        // user is told nothing was changed.
        if (resultCode == REQUEST_UPDATE_DATA) {
            if (data != null) {
                int id = data.getIntExtra("userDatumItemId", 0);
                String key = data.getStringExtra("userDatumItemKey");
            } else {
                Toast.makeText(this, "您什么也没修改...",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /*************************************
     * 个人信息修改的方法
     *******************************************************/
    public void on_UpdatePersonalData(View view) {

        // Every edit path is refused while auditStatus is "NOT_AUDIT".
        if (auditStatus.equals("NOT_AUDIT")) {
            ToastUtils.show("档案审核中不能修改资料");
            return;
        } else {
            //根据控件的id的不同跳转到不同的修改页面
            int id = view.getId();
            // Each field can be hit through three ids: its row layout, its label and its value
            // view. Any of the three opens the same editor. Sex, birth, political status, length,
            // grade and source are edited in place. Major and school open dedicated screens. The
            // remaining fields go to the generic editor below.
            if (this.isSameId(id, R.id.persondata_layout_sex) || this.isSameId(id, R.id.persondata_text_sex) || this.isSameId(id, R.id.persondata_sex)) {
                //修改性别
                showSexDialog();
            } else if (this.isSameId(id, R.id.persondata_layout_birthday) || this.isSameId(id, R.id.persondata_text_birthday) || this.isSameId(id, R.id.persondata_birthday)) {
                //修改出生年月
                dateSelectType = "yyyy-MM";
                // The picker writes the chosen value into birthdayView. The "After" broadcast then
                // copies it into AppUtils.current.birth, using dateSelectType set just above.
                FormattedDatePickerDialog formattedDatePickerDialog = new FormattedDatePickerDialog(this, "", dateSelectType);
                formattedDatePickerDialog.show(birthdayView, "选择出生年月");
            } else if (this.isSameId(id, R.id.persondata_layout_political_outlook) || this.isSameId(id, R.id.persondata_text_political_outlook) || this.isSameId(id, R.id.persondata_political_outlook)) {
                //修改政治面貌
                showSelectDialog(1);
            } else if (this.isSameId(id, R.id.persondata_layout_major) || this.isSameId(id, R.id.persondata_text_major) || this.isSameId(id, R.id.persondata_major)) {
                //修改专业
                Intent intent = new Intent(this, PersonalUpdateSpecialtyActivity.class);
                // Started without expecting a result. The new specialty is picked up from
                // AppUtils.current by fillUserData when this screen resumes.
                intent.putExtra("specialty", AppUtils.current.specialty);
                intent.putExtra("type", "PerfectDataActivity");
                startActivity(intent);
            } else if (this.isSameId(id, R.id.persondata_layout_system) || this.isSameId(id, R.id.persondata_text_system) || this.isSameId(id, R.id.persondata_system)) {
                //修改学制
                showSelectDialog(2);
            } else if (this.isSameId(id, R.id.persondata_layout_school) || this.isSameId(id, R.id.persondata_text_school) || this.isSameId(id, R.id.persondata_school)) {
                //修改学校
                Intent intent = new Intent(this, PersonalUpdateSchoolActivity.class);
                intent.putExtra("school", AppUtils.current.schoolName);
                intent.putExtra("type", "PerfectDataActivity");
                startActivity(intent);
            } else if (this.isSameId(id, R.id.persondata_layout_grade) || this.isSameId(id, R.id.persondata_text_grade) || this.isSameId(id, R.id.persondata_grade)) {
                // 修改年级
                dateSelectType = "yyyy";
                // Uses year-only format, so the picker writes just a year, such as "2018", into
                // gradeView. onReceiveBroadcast stores it unchanged.
                FormattedDatePickerDialog formattedDatePickerDialog = new FormattedDatePickerDialog(this, "", dateSelectType);
                formattedDatePickerDialog.show(gradeView, "选择出生年月");
            } else if (this.isSameId(id, R.id.persondata_layout_source) || this.isSameId(id, R.id.persondata_text_source) || this.isSameId(id, R.id.persondata_source)) {
                //修改来源类型
                showSelectDialog(3);
            } else {

                // Generic editor for the fields that have no dedicated dialog. The field is
                // identified only by the number in "userDatumItemId".
                Intent intent = new Intent(this, PerfectDataUpdateActivity.class);


                // Maps the clicked field to its number, from nation 1 through bank account number
                // 16.
                if (this.isSameId(id, R.id.persondata_layout_nation) || this.isSameId(id, R.id.persondata_text_nation) || this.isSameId(id, R.id.persondata_nation)) {
                    //修改民族
                    updateItemId = 1;
                } else if (this.isSameId(id, R.id.persondata_layout_place) || this.isSameId(id, R.id.persondata_text_place) || this.isSameId(id, R.id.persondata_place)) {
                    //修改籍贯
                    updateItemId = 2;
                } else if (this.isSameId(id, R.id.persondata_layout_education) || this.isSameId(id, R.id.persondata_text_education) || this.isSameId(id, R.id.persondata_education)) {
                    //修改学历
                    updateItemId = 3;
                } else if (this.isSameId(id, R.id.persondata_layout_school) || this.isSameId(id, R.id.persondata_text_school) || this.isSameId(id, R.id.persondata_school)) {
                    //修改学校
                    updateItemId = 4;
                } else if (this.isSameId(id, R.id.persondata_layout_grade) || this.isSameId(id, R.id.persondata_text_grade) || this.isSameId(id, R.id.persondata_grade)) {
                    //修改年级
                    updateItemId = 5;
                } else if (this.isSameId(id, R.id.persondata_layout_number) || this.isSameId(id, R.id.persondata_text_number) || this.isSameId(id, R.id.persondata_number)) {
                    //修改学号
                    updateItemId = 6;
                } else if (this.isSameId(id, R.id.persondata_layout_id_number) || this.isSameId(id, R.id.persondata_text_id_number) || this.isSameId(id, R.id.persondata_id_number)) {
                    //修改身份证号
                    updateItemId = 7;
                } else if (this.isSameId(id, R.id.persondata_layout_phone) || this.isSameId(id, R.id.persondata_text_phone) || this.isSameId(id, R.id.persondata_phone)) {
                    //修改手机号码
                    updateItemId = 8;
                } else if (this.isSameId(id, R.id.persondata_layout_urgent_name) || this.isSameId(id, R.id.persondata_text_urgent_name) || this.isSameId(id, R.id.persondata_urgent_name)) {
                    //修改紧急联系人
                    updateItemId = 9;
                } else if (this.isSameId(id, R.id.persondata_layout_urgent_phone) || this.isSameId(id, R.id.persondata_text_urgent_phone) || this.isSameId(id, R.id.persondata_urgent_phone)) {
                    //修改紧急联系人电话
                    updateItemId = 10;
                } else if (this.isSameId(id, R.id.persondata_layout_email) || this.isSameId(id, R.id.persondata_text_email) || this.isSameId(id, R.id.persondata_email)) {
                    //修改邮箱
                    updateItemId = 11;
                } else if (this.isSameId(id, R.id.persondata_layout_guarantee) || this.isSameId(id, R.id.persondata_text_guarantee) || this.isSameId(id, R.id.persondata_guarantee)) {
                    //修改担保人
                    updateItemId = 12;
                } else if (this.isSameId(id, R.id.persondata_layout_guarantee_phone) || this.isSameId(id, R.id.persondata_text_guarantee_phone) || this.isSameId(id, R.id.persondata_guarantee_phone)) {
                    //修改担保人电话
                    updateItemId = 13;
                } else if (this.isSameId(id, R.id.persondata_layout_college) || this.isSameId(id, R.id.persondata_text_college) || this.isSameId(id, R.id.persondata_college)) {
                    //修改学院
                    updateItemId = 14;
                } else if (this.isSameId(id, R.id.persondata_layout_bank) || this.isSameId(id, R.id.persondata_text_bank) || this.isSameId(id, R.id.persondata_bank)) {
                    //修改银行
                    updateItemId = 15;
                } else if (this.isSameId(id, R.id.persondata_layout_bank_number) || this.isSameId(id, R.id.persondata_text_bank_number) || this.isSameId(id, R.id.persondata_bank_number)) {
                    //修改银行账号
                    updateItemId = 16;
                } else {
                    // Fields outside this list are refused with a toast. For example, tapping the
                    // name row matches no branch and lands here.
                    ToastUtils.show("该信息不能修改");
                    return;
                }

                intent.putExtra("userDatumItemId", updateItemId);
                // Opened for a result so handleUpdateResult can react. The shown value itself
                // refreshes through onResume.
                this.startActivityForResult(intent, REQUEST_UPDATE_DATA);
            }

        }

    }

    /********************
     * 向服务器请求服务器网络地址的接口
     ***********************************************/
    private void fetchEnvs() {
        // GET request whose callback fills networkBaseUrl. It is issued once from initViews and
        // runs asynchronously, so the field is empty until the response arrives.
        networkClient.get(this, "http://203.0.113.10:8090/api/envs",
                new HttpCallback2(this, "http://203.0.113.10:8090/api/envs", false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // getString returns the JSON text whether "status" is a nested object
                            // or a string, so it can be re-parsed into a JSONObject either way.
                            String status = response.getString("status");
                            String code = new JSONObject(status).getString("code");
                            // A code of "0" is treated as success. Any other code leaves
                            // networkBaseUrl unchanged.
                            if (code.equals("0")) {
                                String data = response.getString("data");
                                JSONObject data_jsonObject = new JSONObject(data);
                                networkBaseUrl = data_jsonObject.getString("networkHttp");
                            }

                        } catch (JSONException e) {
                            // Malformed responses are only logged. The screen keeps working
                            // without the address.
                            LogUtils.error(TAG, e.getMessage(), e);
                        } catch (Throwable t) {
                            // Anything other than a JSON error propagates out of the callback.
                            throw t;
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Failure handling is left entirely to HttpCallback2.
                        super.onFailure(error);
                    }
                });
    }

    /*************************************
     * 修改性别选择的方法
     *******************************************************/

    private void showSexDialog() {

        // The dialog is shown first and then given the custom layout through its window, so the
        // inflated view replaces the AlertDialog's default content.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_sex, null);
        AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();

        Window window = builder.getWindow();
        window.setContentView(rl);

        RadioButton select_man = (RadioButton) rl.findViewById(R.id.select_man);
        RadioButton select_woman = (RadioButton) rl.findViewById(R.id.select_woman);
        Button preservation = (Button) rl.findViewById(R.id.select_preservation);
        // The confirm button is hidden. Tapping a radio button saves and closes at once, so its
        // listener below does not run while the button is gone.
        preservation.setVisibility(View.GONE);

        // Pre-selects from the stored value: "GIRL" checks the woman button and any other non-null
        // value checks the man button. null leaves both unchecked.
        if (AppUtils.current.sex != null) {
            if (AppUtils.current.sex.equals("GIRL")) {
                select_man.setChecked(false);
                select_woman.setChecked(true);
            } else {
                select_man.setChecked(true);
                select_woman.setChecked(false);
            }
        }

        select_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sexView.setText("男");
                select_man.setChecked(true);
                select_woman.setChecked(false);
                // Writes straight into the shared AppUtils.current. Nothing is sent to the server
                // until save or report is pressed.
                AppUtils.current.sex = "BOY";

                builder.dismiss();
            }
        });
        select_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sexView.setText("女");
                select_man.setChecked(false);
                select_woman.setChecked(true);
                AppUtils.current.sex = "GIRL";
                builder.dismiss();

            }
        });

        preservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is judged from sexView's text, which a radio click fills before
                // dismissing.
                String sexSelect = sexView.getText().toString().trim();
                if (sexSelect == null || sexSelect.equals("")) {
                    ToastUtils.show("请选择性别");
                } else {
                    builder.dismiss();
                }
            }
        });
    }


    /*************************************
     * 根据不同的码，显示不同的选择框，1----政治面貌 2---学制 3---来源类型
     *******************************************************/

    private void showSelectDialog(int num) {

        // One layout serves three choices. num 1 (or any value other than 2 and 3) edits political
        // status with the layout's own labels. num 2 relabels the rows to study length options.
        // num 3 relabels them to source types and hides the third row. The radio buttons keep
        // their political-status ids in every mode.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_political_outlook, null);
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();

        Window window = builder.getWindow();
        window.setContentView(rl);

        TextView title = (TextView) rl.findViewById(R.id.select_title);
        final RadioButton select_party = (RadioButton) rl.findViewById(R.id.select_party);
        final RadioButton select_team = (RadioButton) rl.findViewById(R.id.select_team);
        final RadioButton select_masses = (RadioButton) rl.findViewById(R.id.select_masses);

        TextView select_party_name = (TextView) rl.findViewById(R.id.select_party_name);
        TextView select_team_name = (TextView) rl.findViewById(R.id.select_team_name);
        TextView select_masses_name = (TextView) rl.findViewById(R.id.select_masses_name);

        RelativeLayout select_mass_rl = rl.findViewById(R.id.select_masses_rl);

        final Button preservation = (Button) rl.findViewById(R.id.select_preservation);
        preservation.setVisibility(View.GONE);

        // Only labels change here. Which field gets written is decided again from num in each
        // click listener.
        if (num == 2) {
            title.setText("修改学制");
            select_party_name.setText("专科");
            select_team_name.setText("本科");
            select_masses_name.setText("5加3");
        } else if (num == 3) {
            title.setText("修改来源类型");
            select_party_name.setText("自联");
            select_team_name.setText("本校");
            // Source type has only two options, so the third row is hidden.
            select_mass_rl.setVisibility(View.GONE);
        }

        // Pre-checks the button matching the stored value. For length: "专科" checks the first, "本科"
        // the second and anything else the third. For source: "自联" checks the first and anything
        // else the second. For political status: "党员" checks the first, "团员" the second and
        // anything else the third. A null stored value leaves all unchecked.
        if (num == 2) {

            if (AppUtils.current.length != null) {
                if (AppUtils.current.length.equals("专科")) {
                    select_party.setChecked(true);
                    select_team.setChecked(false);
                    select_masses.setChecked(false);
                } else if (AppUtils.current.length.equals("本科")) {
                    select_party.setChecked(false);
                    select_team.setChecked(true);
                    select_masses.setChecked(false);
                } else {
                    select_party.setChecked(false);
                    select_team.setChecked(false);
                    select_masses.setChecked(true);
                }
            }
        } else if (num == 3) {
            if (AppUtils.current.fromHospital != null) {
                if (AppUtils.current.fromHospital.equals("自联")) {
                    select_party.setChecked(true);
                    select_team.setChecked(false);
                } else {
                    select_party.setChecked(false);
                    select_team.setChecked(true);
                }
            }

        } else {
            if (AppUtils.current.political != null) {
                if (AppUtils.current.political.equals("党员")) {
                    select_party.setChecked(true);
                    select_team.setChecked(false);
                    select_masses.setChecked(false);
                } else if (AppUtils.current.political.equals("团员")) {
                    select_party.setChecked(false);
                    select_team.setChecked(true);
                    select_masses.setChecked(false);
                } else {
                    select_party.setChecked(false);
                    select_team.setChecked(false);
                    select_masses.setChecked(true);
                }

            }

        }


        select_party.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks are set by hand because each button sits in its own row rather than
                // one radio group. Clearing the other two keeps the choice exclusive.
                select_party.setChecked(true);
                select_team.setChecked(false);
                select_masses.setChecked(false);
                // Updates both the visible text and AppUtils.current for the field that num
                // selects, then closes the dialog.
                if (num == 2) {
                    lengthView.setText("专科");
                    AppUtils.current.length = "专科";
                } else if (num == 3) {
                    sourceView.setText("自联");
                    AppUtils.current.fromHospital = "自联";
                } else {
                    politicalView.setText("党员");
                    AppUtils.current.political = "党员";
                }
                builder.dismiss();
            }
        });
        select_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_party.setChecked(false);
                select_team.setChecked(true);
                select_masses.setChecked(false);
                if (num == 2) {
                    lengthView.setText("本科");
                    AppUtils.current.length = "本科";
                } else if (num == 3) {
                    sourceView.setText("本校");
                    AppUtils.current.fromHospital = "本校";
                } else {
                    politicalView.setText("团员");
                    AppUtils.current.political = "团员";
                }
                builder.dismiss();


            }
        });
        select_masses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_party.setChecked(false);
                select_team.setChecked(false);
                select_masses.setChecked(true);
                // With num 3 this row is hidden, so the else branch here only ever writes
                // political status.
                if (num == 2) {
                    lengthView.setText("5加3");
                    AppUtils.current.length = "5加3";
                } else {
                    politicalView.setText("群众");
                    AppUtils.current.political = "群众";
                }


                builder.dismiss();
            }
        });

        preservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden confirm path requires a non-empty value in the view for the current
                // mode before closing. It also records the value in selectedValue.
                if (num == 2) {

                    String systemSelect = lengthView.getText().toString().trim();
                    if (systemSelect == null || systemSelect.equals("")) {
                        ToastUtils.show("请选择学制");
                    } else {
                        selectedValue = lengthView.getText().toString().trim();
                        builder.dismiss();
                    }
                } else {
                    String politicalSelect = politicalView.getText().toString().trim();
                    if (politicalSelect == null || politicalSelect.equals("")) {
                        ToastUtils.show("请选择政治面貌");
                    } else {
                        selectedValue = politicalView.getText().toString().trim();
                        builder.dismiss();
                    }
                }


            }
        });


    }

    @Override
    public void onTitlebarBackKey(View view) {
        // Leaves without saving. Edits already written into AppUtils.current remain in memory for
        // the rest of the session.
        this.finish();
    }

    /**
     * 选择头像来源（相册或拍照）的对话框
     */
    private void showPhotoPickerDialog() {

        // Same show-then-set-content order as the other dialogs. Touching outside closes it
        // without any action.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_photo, null);
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();

        Window window = builder.getWindow();
        window.setContentView(rl);
        builder.setCanceledOnTouchOutside(true);


        TextView select_dialog_photo = (TextView) rl.findViewById(R.id.select_dialog_photo);
        TextView select_dialog_take_photo = (TextView) rl.findViewById(R.id.select_dialog_take_photo);
        Button select_dialog_cancle = (Button) rl.findViewById(R.id.select_dialog_cancle);

        select_dialog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before launching the picker so it is not still showing
                // when the user returns.
                builder.dismiss();

                Intent intent;
                intent = new Intent();
                intent.setType("image/*");
                // ACTION_PICK with an image type lets the user choose from the gallery. The result
                // comes back under REQUEST_PICK_IMAGE.
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });

        select_dialog_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

                takePhoto();

            }
        });

        select_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Prepares faceImage.png as the capture target and starts the camera for REQUEST_TAKE_PHOTO.
     * An existing file is deleted first so the camera writes a fresh image. Otherwise its parent
     * directory is created.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File image = new File(Environment.getExternalStorageDirectory() + PathConfig.SEPARATOR, FACE_IMAGE_NAME);

        if (!image.exists()) {
            image.getParentFile().mkdirs();
        } else {
            if (image.exists()) {
                image.delete();
            }
        }

        Uri photoUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(this, "com.welvivo.anhuiapp.fileprovider", image);
        } else {
            photoUri = Uri.fromFile(image);
        }

        Uri imgUri = Uri.fromFile(image);

        // With EXTRA_OUTPUT set, the camera writes the full image to that file. This is why
        // onActivityResult reads the fixed path rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The head image opens the photo picker only when the record is not under audit.
            case R.id.head_iamge:
                //更换头像
                if (auditStatus.equals("NOT_AUDIT")) {
                    ToastUtils.show("档案审核中不能修改资料");
                    return;
                } else {
                    // All three permissions are needed: camera for capture, and storage for
                    // reading the picked file and writing faceImage.png. If any is missing, a
                    // request is made instead of opening the picker.
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        checkStoragePermission();
                    } else {
                        showPhotoPickerDialog();
                    }
                }

                break;

            // "bc" saves and "sb" reports. Both go through the same validation and request, and
            // locally they differ only in the success toast.
            case R.id.perfect_data_preserve:
                //保存
                validateAndSubmit("bc");
                break;
            case R.id.perfect_data_report:
                //上报
                validateAndSubmit("sb");
                break;
            default:
                break;
        }
    }

    /**
     * EasyPermissions calls this method again once every requested permission is granted. It then
     * finds them held and returns without opening the picker.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Shows a rationale dialog with the app's confirm and cancel labels before the system
            // prompt.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_STORAGE_PERMISSION, perms)
                    .setRationale("应用缓存，需要获取SD卡存储权限")
                    .setPositiveButtonText(getString(R.string.confirm))
                    .setNegativeButtonText(getString(R.string.cancel))
                    .setTheme(com.gyf.barlibrary.R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted method for
        // request code 1.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /********************
     * 向服务器请求的方法（提交档案的编辑信息接口）
     ***********************************************/
    private void validateAndSubmit(String type) {
        // Requires, in this order: head photo, name, specialty, school, grade, ID number, mobile,
        // bank address and bank number. The first blank one is named in a toast and nothing is
        // sent. For example, a missing specialty with everything before it filled shows "专业不能为空".
        // Other fields such as nation or email are not checked.
        if (!(AppUtils.current.headPhoto == null || AppUtils.current.headPhoto.equals(""))) {
            if (!(AppUtils.current.name == null || AppUtils.current.name.equals(""))) {
                if (!(AppUtils.current.specialty == null || AppUtils.current.specialty.equals(""))) {
                    if (!(AppUtils.current.schoolName == null || AppUtils.current.schoolName.equals(""))) {
                        if (!(AppUtils.current.grade == null || AppUtils.current.grade.equals(""))) {
                            if (!(AppUtils.current.idNumber == null || AppUtils.current.idNumber.equals(""))) {
                                if (!(AppUtils.current.mobile == null || AppUtils.current.mobile.equals(""))) {
                                    if (!(AppUtils.current.bankAddress == null || AppUtils.current.bankAddress.equals(""))) {
                                        if (!(AppUtils.current.bankNumber == null || AppUtils.current.bankNumber.equals(""))) {
                                            saveUserData(type);
                                        } else {
                                            ToastUtils.show("银行卡号不能为空");
                                        }
                                    } else {
                                        ToastUtils.show("开户行不能为空");
                                    }
                                } else {
                                    ToastUtils.show("手机号码不能为空");
                                }
                            } else {
                                ToastUtils.show("身份证号码不能为空");
                            }
                        } else {
                            ToastUtils.show("年级不能为空");
                        }
                    } else {
                        ToastUtils.show("学校不能为空");
                    }
                } else {
                    ToastUtils.show("专业不能为空");
                }
            } else {
                ToastUtils.show("姓名不能为空");
            }
        } else {
            ToastUtils.show("头像不能为空");
        }


    }

    private void saveUserData(String type) {

        UserEntity entity = new UserEntity();
        // The new entity is replaced by the shared object, so the JSON carries every in-memory
        // edit made on this screen and its child screens.
        entity = AppUtils.current;
        Gson gson = new Gson();
        String userJson = gson.toJson(entity);

        RequestParams params = new RequestParams();

        // The request is sent as form parameters: the whole user as JSON under "data", and the
        // action code "bc" or "sb" under "type".
        params.put("data", userJson);
        params.put("type", type);

        Log.i("AAAA", "提交信息="+params);

        networkClient.post(this, "http://203.0.113.10:8090/api/app/archives/saveSXS", params,
                new HttpCallback2(this, "http://203.0.113.10:8090/api/app/archives/saveSXS", false) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            Log.i("AAAA", "PerfectDataActivity = response="+response);
                            String status = response.getString("status");
                            Gson gson = new Gson();
                            // "status" is mapped to StateEntity. Code "0" means success, and any
                            // other code shows the server's message.
                            StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                            String statusCode = stateEntity.getCode();
                            String statusMessage = stateEntity.getMsg();
                            if (statusCode.equals("0")) {
                                if (type.equals("bc")) {
                                    ToastUtils.show("保存成功");
                                } else {
                                    ToastUtils.show("上报成功");
                                }
                                // The screen closes only after a successful save or report. On an
                                // error code it stays open with the edits intact.
                                PerfectDataActivity.this.finish();
                            } else {
                                ToastUtils.show(statusMessage);
                            }
                        } catch (JSONException e) {
                            // Unparseable responses are only logged, and the screen stays open.
                            LogUtils.error(TAG, e.getMessage(), e);
                        } catch (Throwable t) {
                            throw t;
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }
                });

    }

    /********************
     * 向服务器请求网络需要显示进度条
     ***********************************************/
    private void showLoading() {
        // Shows the dialog only when progress is enabled and it is not already showing, so
        // repeated calls do not stack dialogs.
        Log.i("progress", "showLoading(): " + progressDialog.isShowing());
        if (showProgress) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void dismissLoading() {
        // Safe to call when nothing is showing. The isShowing check makes it a no-op in that case.
        Log.i("progress", "dismissLoading(): " + progressDialog.isShowing());
        if (showProgress) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Plain equality on view ids. It gives the long branch chains in on_UpdatePersonalData a
     * uniform shape.
     */
    private boolean isSameId(int actualId, int expectedId) {
        return actualId == expectedId;
    }

    /**
     * 上传头像的异步操作AsyncTask
     */
    private class UploadHeadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a background thread. The network upload and the AppUtils.current update in
            // uploadImage both happen off the main thread.
            return uploadImage(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread with the "data" string from the response, or null when
            // parsing failed.
            onUploadFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onUploadProgress(values);
        }

        /**
         * Expects params[0] to be the local image path and params[1] the upload URL. It uploads
         * the file and stores the returned "data.relativePathFile" as the user's headPhoto, then
         * triggers a head image reload. Returns the raw "data" text.
         */
        protected String uploadImage(String... params) {

            JSONObject jObject = null;
            String imgUrl = params[0];
            String url = params[1];

            File vFile = new File(imgUrl);
            Log.i("AAAA", "vFile = null" + url);

            jObject = HttpUploader.uploadImageFile(vFile, url);
            Log.i("AAAA", "jObject="+jObject);
            // A null upload result becomes an empty object. The following getString then throws
            // JSONException, and the failure branch handles it.
            if (jObject == null) {
                jObject = new JSONObject();
            }
            String resultInfo = null;
            try {
                resultInfo = jObject.getString("data");

                JSONObject dataObject = new JSONObject(resultInfo);
                String filePath = dataObject.getString("relativePathFile");
                // Only the relative path is stored. loadHeadPhoto prefixes imageUrl to build the
                // full address.
                AppUtils.current.setHeadPhoto(filePath);

                // The reload must happen on the main thread, so a message is posted to
                // messageHandler from a separate thread rather than touching the ImageView here.
                HeadImageRefreshThread refreshThread = new HeadImageRefreshThread();
                refreshThread.start();

            } catch (JSONException e) {
                e.printStackTrace();
                // On failure the dialog is closed here, because loadHeadPhoto will not run to
                // close it.
                PerfectDataActivity.this.dismissLoading();
                ToastUtils.show("头像上传失败");
            }

            // null when the response had no "data". A non-null value is only a string; the path
            // has already been stored by then.
            return resultInfo;
        }

        protected void onUploadFinished(String result) {

        }

        protected void onUploadProgress(Integer... values) {

        }
    }

    /**
     * Posts what 1 to messageHandler. The handler lives on the main thread, so loadHeadPhoto runs
     * there and can update headImage.
     */
    class HeadImageRefreshThread extends Thread {
        public void run() {
            super.run();

            Message message = new Message();
            message.what = 1;
            messageHandler.sendMessage(message);
        }
    }
}
