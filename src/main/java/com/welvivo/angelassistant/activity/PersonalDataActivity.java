/*
 * Shows the signed-in user's profile from the shared AppUtils.current object and lets the user
 * change one field at a time. Each time the screen resumes, refreshUserInfo copies that object
 * into the TextViews; taps on rows go through on_UpdatePersonalData, which either opens another
 * screen or shows an in-place picker. Picker choices, a date-picker broadcast, or the department
 * and ward lists set the shared pair updateField/updateValue and call submitBasicInfo, which posts
 * that single field and, on status code "0", writes it into AppUtils.current and saves it. The
 * reply handler reads updateField and updateValue again when the reply arrives, so one change
 * should finish before the next one starts. The sign image loads only after loadEnvConfig has
 * fetched the image base URL; SignRefreshThread then posts a message so uiHandler calls
 * loadSignImage.
 */
package com.welvivo.angelassistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.FormattedDatePickerDialog;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity {

    /**
     * Log tag used by LogUtils.error in the submit and config callbacks and by the failure log in
     * loadUserInfo.
     */
    private static final String TAG = "PersonalDataActivity";

    /**
     * Every view field below is bound once in initViews and filled from AppUtils.current by
     * refreshUserInfo.
     */
    private TextView titleView;
    private Button assistantButton = null;
    private TextView nameView = null;
    private TextView sexView = null;
    private TextView nationView = null;
    private TextView birthdayView = null;
    private TextView placeView = null;
    private TextView politicalView = null;
    private TextView educationView = null;
    private TextView majorView = null;
    private TextView schoolNameView = null;
    private TextView gradeView = null;
    private TextView systemView = null;
    private TextView codeNumberView = null;
    private TextView idNumberView = null;
    private TextView phoneView = null;
    private TextView urgentNameView = null;
    private TextView urgentPhoneView = null;
    private TextView emailView = null;
    private TextView guaranteeUserView = null;
    private TextView guaranteeTelView = null;
    private TextView collegeView = null;
    private TextView sourceView = null;
    private TextView bankView = null; // 所属银行
    private TextView bankNumberView;
    /**
     * Shows the sign image downloaded by loadSignImage; tapping it opens the signing screen for
     * result 1003.
     */
    private ImageView signView = null;
    /**
     * Sent as the request code to PersonalDataUpdateActivity, but handleEditResult compares it
     * with the result code, so that screen must return 1001 as its result code to reach the edit
     * branch.
     */
    private static final int REQUEST_CODE_EDIT = 1001;

    /**
     * Rows for student-only data; refreshUserInfo makes them visible only when a role has identify
     * "SXS", otherwise they keep the visibility set in the layout.
     */
    private LinearLayout schoolLayout = null;
    private LinearLayout gradeLayout = null;
    private LinearLayout systemLayout = null;
    private LinearLayout guaranteeLayout = null;
    private LinearLayout guaranteePhoneLayout = null;
    private LinearLayout collegeLayout = null;
    private LinearLayout sourceLayout = null;
    private LinearLayout bankNumberLayout = null;
    private LinearLayout bankLayout = null;

    /**
     * Built in initViews with its timer enabled; submit replies and failures close it through
     * dismissLoading.
     */
    private CSProgressDialog loadingDialog = null;
    /**
     * Gates both showLoading and dismissLoading; when false neither method touches the dialog.
     */
    protected boolean loadingEnabled = true;

    /**
     * Separator lines paired with the student-only rows and shown together with them.
     */
    private View schoolDivider = null;
    private View gradeDivider = null;
    private View systemDivider = null;
    private View guaranteeDivider = null;
    private View guaranteePhoneDivider = null;
    private View collegeDivider = null;
    private View sourceDivider = null;

    /**
     * Shared by every instance because it is static; handleError returns null for each error, and
     * loadUserInfo sends its request through this object's post method.
     */
    private static ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public String handleError(Throwable error, String content) {
            return null;
        }
    };

    /**
     * One client instance serves the department, config and submit requests of this screen.
     */
    private HttpClient2 httpRequester = new HttpClient2();
    /**
     * Built once when the class loads by joining the external storage root, PathConfig.APP_DIR and
     * the file name; APP_DIR must supply the separators, since the pieces are joined with no slash
     * added.
     */
    public static String signFilePath = Environment.getExternalStorageDirectory() + PathConfig.APP_DIR + "qianming.png";
    /**
     * Item number sent as "userDatumItemId" to PersonalDataUpdateActivity: 1 nation, 2 place, 3
     * education, 7 ID number, 8 phone, 9 and 10 emergency name and phone, 12 and 13 guarantee user
     * and phone, 14 college, 15 bank, 16 bank number; -1 until such a row is tapped.
     */
    private int selectedItemId = -1;

    /**
     * Empty until loadEnvConfig stores the "networkHttp" value; loadSignImage prefixes it to the
     * sign path.
     */
    String imageBaseUrl = "";

    // 更新个人资料时所用的变量
    private String pickerType = "";
    /**
     * Server parameter name of the field being changed; after a successful reply it also picks
     * which AppUtils.current field receives updateValue.
     */
    private String updateField = "";
    private TextView departmentView; // 所属科室
    private TextView inpatientAreaView; // 所属病区
    /**
     * Value posted for updateField; birthdays are sent without dashes, so a picked "1990-05"
     * becomes "199005".
     */
    private String updateValue = "";
    /**
     * Replaced by the parsed list on each successful department request.
     */
    List<DeptEntity> departments = new ArrayList<>();
    /**
     * Empty until a department is chosen; then it holds that department's child list, so the ward
     * dialog offers nothing before a department pick in this screen.
     */
    List<DeptEntity> inpatientAreas = new ArrayList<>();

    /**
     * Treats any non-null broadcast as the end of a date pick: pickerType "yyyy" means the grade
     * picker, any other value, including the initial "", means the birthday picker. The picked
     * value is read back from the view text and submitted.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent broadCast) {
        super.onReceiveBroadcast(context, broadCast);
        if (broadCast != null) {
            if (pickerType.equals("yyyy")) {
                updateField = "grade";
                updateValue = gradeView.getText().toString().trim();
            } else {
                updateField = "birth";
                // Strips dashes so the stored form matches what refreshUserInfo splits: "1990-05"
                // is sent as "199005".
                updateValue = birthdayView.getText().toString().trim().replaceAll("-", "");//去掉日期中的-
            }
            submitBasicInfo();// 提交信息，返回成功后更新本地用户数据
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // onReceiveBroadcast handles the broadcasts for the action registered here, which it reads
        // as a finished date pick.
        registerActions(new String[]{"After"});
        // initViews also starts loadEnvConfig, so the sign image request begins once per creation.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so changes written to AppUtils.current while another
        // screen was open show up here.
        refreshUserInfo();//显示用户信息
    }

    /**
     * Binds all views, sets the title, hides the assistant button, and starts the image-server
     * config request last, after signView has been bound.
     */
    private void initViews() {
        // The loading dialog is built once and reused by showLoading and dismissLoading.
        loadingDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(this).withTimerEnabled(true).build();
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("个人资料");

        assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
        // The button is hidden here; its click listener below opens TeacherDetailActivity only if
        // something makes it visible again.
        assistantButton.setVisibility(View.GONE);
        assistantButton.setText("师资库");

        nameView = (TextView) findViewById(R.id.persondata_name);
        sexView = (TextView) findViewById(R.id.persondata_sex);
        nationView = (TextView) findViewById(R.id.persondata_nation);
        birthdayView = (TextView) findViewById(R.id.persondata_birthday);
        placeView = (TextView) findViewById(R.id.persondata_place);
        politicalView = (TextView) findViewById(R.id.persondata_political_outlook);
        educationView = (TextView) findViewById(R.id.persondata_education);
        majorView = (TextView) findViewById(R.id.persondata_major);

        schoolNameView = (TextView) findViewById(R.id.persondata_school);
        gradeView = (TextView) findViewById(R.id.persondata_grade);
        systemView = (TextView) findViewById(R.id.persondata_system);

        codeNumberView = (TextView) findViewById(R.id.persondata_number);
        idNumberView = (TextView) findViewById(R.id.persondata_id_number);
        phoneView = (TextView) findViewById(R.id.persondata_phone);
        urgentNameView = (TextView) findViewById(R.id.persondata_urgent_name);
        bankView = (TextView) findViewById(R.id.persondata_bank);
        bankNumberView = (TextView) findViewById(R.id.persondata_bank_number);
        urgentPhoneView = (TextView) findViewById(R.id.persondata_urgent_phone);
        emailView = (TextView) findViewById(R.id.persondata_email);

        guaranteeUserView = (TextView) findViewById(R.id.persondata_guarantee);
        guaranteeTelView = (TextView) findViewById(R.id.persondata_guarantee_phone);
        collegeView = (TextView) findViewById(R.id.persondata_college);
        sourceView = (TextView) findViewById(R.id.persondata_source);

        signView = (ImageView) findViewById(R.id.persondata_sign);
        schoolLayout = (LinearLayout) findViewById(R.id.persondata_layout_school);
        gradeLayout = (LinearLayout) findViewById(R.id.persondata_layout_grade);
        systemLayout = (LinearLayout) findViewById(R.id.persondata_layout_system);
        guaranteeLayout = (LinearLayout) findViewById(R.id.persondata_layout_guarantee);
        guaranteePhoneLayout = (LinearLayout) findViewById(R.id.persondata_layout_guarantee_phone);
        collegeLayout = (LinearLayout) findViewById(R.id.persondata_layout_college);
        sourceLayout = (LinearLayout) findViewById(R.id.persondata_layout_source);
        bankNumberLayout = (LinearLayout) findViewById(R.id.persondata_layout_bank_number);
        bankLayout = (LinearLayout) findViewById(R.id.persondata_layout_bank);

        departmentView = (TextView) findViewById(R.id.persondata_department);
        inpatientAreaView = (TextView) findViewById(R.id.persondata_inpatient_area);
        schoolDivider = findViewById(R.id.school_view);
        gradeDivider = findViewById(R.id.grade_view);
        systemDivider = findViewById(R.id.system_view);
        guaranteeDivider = findViewById(R.id.guarantee_view);
        guaranteePhoneDivider = findViewById(R.id.guarantee_phone_view);
        collegeDivider = findViewById(R.id.college_view);
        sourceDivider = findViewById(R.id.source_view);

        assistantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalDataActivity.this, TeacherDetailActivity.class);
                startActivity(intent);
            }
        });
        // Starts the config request; its success path triggers the first sign image load.
        loadEnvConfig();
    }


    /**
     * 刷新个人资料信息
     */
    private void refreshUserInfo() {

        // Any role with identify "SXS" reveals all student rows and dividers, and the loop stops
        // at the first match; nothing here hides them again, so once shown they stay visible.
        if (null != AppUtils.current.roleList && AppUtils.current.roleList.size() > 0) {
            for (int i = 0; i < AppUtils.current.roleList.size(); i++) {
                if (AppUtils.current.roleList.get(i).getIdentify().equals("SXS")) {
                    schoolLayout.setVisibility(View.VISIBLE);
                    gradeLayout.setVisibility(View.VISIBLE);
                    systemLayout.setVisibility(View.VISIBLE);
                    guaranteeLayout.setVisibility(View.VISIBLE);
                    guaranteePhoneLayout.setVisibility(View.VISIBLE);
                    collegeLayout.setVisibility(View.VISIBLE);
                    sourceLayout.setVisibility(View.VISIBLE);
                    schoolDivider.setVisibility(View.VISIBLE);
                    gradeDivider.setVisibility(View.VISIBLE);
                    systemDivider.setVisibility(View.VISIBLE);
                    guaranteeDivider.setVisibility(View.VISIBLE);
                    guaranteePhoneDivider.setVisibility(View.VISIBLE);
                    collegeDivider.setVisibility(View.VISIBLE);
                    sourceDivider.setVisibility(View.VISIBLE);
                    bankNumberLayout.setVisibility(View.VISIBLE);
                    bankLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        if (AppUtils.current != null) {
            // The conditional covers the whole argument: a non-null name is shown as is, otherwise
            // the id is shown as text, e.g. a null name with id 42 shows "42".
            nameView.setText(AppUtils.current.name != null ? AppUtils.current.name : "" + AppUtils.current.id);
            // 设置性别
            if (AppUtils.current.sex != null && !AppUtils.current.sex.equals("")) {
                // Only "BOY" shows 男; any other non-empty value shows 女, and an empty or null
                // value leaves the previous text.
                if (AppUtils.current.sex.equals("BOY")) {
                    sexView.setText("男");
                } else {
                    sexView.setText("女");
                }
            }
            // 设置生日
            if (AppUtils.current.birth != null && !AppUtils.current.birth.equals("")) {
                // Expects the compact form written by onReceiveBroadcast with at least four
                // characters and inserts a dash after the year: "199005" becomes "1990-05".
                String b = AppUtils.current.birth.substring(0, 4) + "-" + AppUtils.current.birth.substring(4);
                birthdayView.setText(b);
            }
            // Each remaining field falls back to "" so old text is cleared when the stored value
            // is null.
            nationView.setText(AppUtils.current.nation != null ? AppUtils.current.nation : "");
            placeView.setText(AppUtils.current.origin != null ? AppUtils.current.origin : "");
            politicalView.setText(AppUtils.current.political != null ? AppUtils.current.political : "");
            educationView.setText(AppUtils.current.highestEdu != null ? AppUtils.current.highestEdu : "");
            majorView.setText(AppUtils.current.specialty != null ? AppUtils.current.specialty : "");
            schoolNameView.setText(AppUtils.current.schoolName != null ? AppUtils.current.schoolName : "");
            gradeView.setText(AppUtils.current.grade != null ? AppUtils.current.grade : "");
            systemView.setText(AppUtils.current.length != null ? AppUtils.current.length : "");

            codeNumberView.setText(AppUtils.current.codeNumber != null ? AppUtils.current.codeNumber : "");
            idNumberView.setText(AppUtils.current.idNumber != null ? AppUtils.current.idNumber : "");
            phoneView.setText(AppUtils.current.mobile != null ? AppUtils.current.mobile : "");
            urgentNameView.setText(AppUtils.current.emgContact != null ? AppUtils.current.emgContact : "");
            bankView.setText(AppUtils.current.bankAddress != null ? AppUtils.current.bankAddress : "");
            bankNumberView.setText(AppUtils.current.bankNumber != null ? AppUtils.current.bankNumber : "");
            urgentPhoneView.setText(AppUtils.current.emgContactMobile != null ? AppUtils.current.emgContactMobile : "");
            emailView.setText(AppUtils.current.email != null ? AppUtils.current.email : "");
            guaranteeUserView.setText(AppUtils.current.guaranteeUser != null ? AppUtils.current.guaranteeUser : "");
            guaranteeTelView.setText(AppUtils.current.guaranteeTel != null ? AppUtils.current.guaranteeTel : "");
            collegeView.setText(AppUtils.current.college != null ? AppUtils.current.college : "");
            sourceView.setText(AppUtils.current.fromHospital != null ? AppUtils.current.fromHospital : "");
            departmentView.setText(AppUtils.current.hospitalDepartment != null ? AppUtils.current.hospitalDepartment : "");
            inpatientAreaView.setText(AppUtils.current.inpatientArea != null ? AppUtils.current.inpatientArea : "");
            Log.i("AAAA", "woca=" + AppUtils.current.hospitalDepartment + "area=" + AppUtils.current.inpatientArea);

        }
    }

    /**
     * Loads the sign only when AppUtils.current.sign is non-empty; the URL is plain concatenation
     * of imageBaseUrl and the sign path, so the base must carry any separator. The download is
     * asynchronous and only onLoadingComplete changes the view, so a failed load keeps the
     * previous image.
     */
    private void loadSignImage(ImageView imageView) {
        if (AppUtils.current.sign != null && !AppUtils.current.sign.equals("")) {
            String imageUrl = imageBaseUrl + AppUtils.current.sign;
            AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is passed on; the request code plays no part in choosing the
        // branch.
        handleEditResult(resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Branches on the result code: 1001 with data reads the edited item id and key, 1001 without
     * data shows a toast that nothing changed, and 1003, the code used to start the signing
     * screen, reloads the sign image.
     */
    private void handleEditResult(int resultCode, Intent data) {

        // Actions associated with the result code.
        if (resultCode == REQUEST_CODE_EDIT) {
            if (data != null) {
                int userDatumItemId = data.getIntExtra("userDatumItemId", 0);
                String userDatumItemKey = data.getStringExtra("userDatumItemKey");
            } else {
                Toast.makeText(this, "您什么也没修改...", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == 1003) //上传签名后刷新签名图片
        {
            // The thread only posts a message, so loadSignImage still runs on the thread that owns
            // uiHandler.
            SignRefreshThread mSignRefreshThread = new SignRefreshThread();
            mSignRefreshThread.start();
        }
    }

    /**
     * 点击跳转
     *
     * @param view
     */
    public void on_UpdatePersonalData(View view) {

        int buttonId = view.getId();

        int sexBtnID = R.id.persondata_layout_sex;
        if (matchesId(buttonId, sexBtnID) || matchesId(buttonId, R.id.persondata_text_sex) || matchesId(buttonId, R.id.persondata_sex)) {
            // 显示修改性别对话框
            showSexDialog();
            return;
        }

        int birthdayBtnID = R.id.persondata_layout_birthday;
        if (matchesId(buttonId, birthdayBtnID) || matchesId(buttonId, R.id.persondata_text_birthday) || matchesId(buttonId, R.id.persondata_birthday)) {
            //修改生日
            pickerType = "yyyy-MM";
            FormattedDatePickerDialog dateDialog = new FormattedDatePickerDialog(this, "", pickerType);
            dateDialog.show(birthdayView, "选择出生年月");
            return;
        }
        int politicalOutlookBtnID = R.id.persondata_layout_political_outlook;
        if (matchesId(buttonId, politicalOutlookBtnID) || matchesId(buttonId, R.id.persondata_text_political_outlook) || matchesId(buttonId, R.id.persondata_political_outlook)) {
            // 显示修改政治面貌对话框
            showPoliticalDialog(1);
            return;
        }
        int majorBtnID = R.id.persondata_layout_major;
        if (matchesId(buttonId, majorBtnID) || matchesId(buttonId, R.id.persondata_text_major) || matchesId(buttonId, R.id.persondata_major)) {
            // 显示专业
            Intent intent = new Intent(PersonalDataActivity.this, PersonalUpdateSpecialtyActivity.class);
            // Passes the current value so the specialty screen can show it; the type extra names
            // this screen as the caller.
            intent.putExtra("specialty", AppUtils.current.specialty);
            intent.putExtra("type", "PersonalDataActivity");
            startActivity(intent);
            return;
        }
        int systemBtnID = R.id.persondata_layout_system;
        if (matchesId(buttonId, systemBtnID) || matchesId(buttonId, R.id.persondata_text_system) || matchesId(buttonId, R.id.persondata_system)) {
            // 显示修改学制对话框
            showPoliticalDialog(2);
            return;
        }
        int sourceBtnID = R.id.persondata_layout_source;
        if (matchesId(buttonId, sourceBtnID) || matchesId(buttonId, R.id.persondata_text_source) || matchesId(buttonId, R.id.persondata_source)) {
            // 显示修改来源类型对话框
            showPoliticalDialog(3);
            return;
        }
        int signNameBtnID = R.id.persondata_sign;
        if (matchesId(buttonId, signNameBtnID) || matchesId(buttonId, R.id.persondata_text_sign) || matchesId(buttonId, R.id.persondata_layout_sign)) {
            // 显示编辑签名页面
            Intent intent = new Intent(PersonalDataActivity.this, AutographActivity.class);
            intent.putExtra("type", "PersonalDataActivity");
            // Started for a result; handleEditResult reloads the sign image when the result code
            // is 1003.
            startActivityForResult(intent, 1003);
            return;
        }
        int schooNameBtnID = R.id.persondata_layout_school;
        if (matchesId(buttonId, schooNameBtnID) || matchesId(buttonId, R.id.persondata_text_school) || matchesId(buttonId, R.id.persondata_school)) {
            //显示修改就读学校
            Intent intent = new Intent(PersonalDataActivity.this, PersonalUpdateSchoolActivity.class);
            intent.putExtra("school", AppUtils.current.schoolName);
            intent.putExtra("type", "PersonalDataActivity");
            startActivity(intent);
            return;
        }
        int gradeNameBtnID = R.id.persondata_layout_grade;
        if (matchesId(buttonId, gradeNameBtnID) || matchesId(buttonId, R.id.persondata_text_grade) || matchesId(buttonId, R.id.persondata_grade)) {
            //显示修改年级
            pickerType = "yyyy";
            FormattedDatePickerDialog dateDialog = new FormattedDatePickerDialog(this, "", pickerType);
            dateDialog.show(gradeView, "选择出生年月");
            return;
        }
        int departmentNameBtnID = R.id.persondata_layout_department;
        if (matchesId(buttonId, departmentNameBtnID) || matchesId(buttonId, R.id.persondata_text_department) || matchesId(buttonId, R.id.persondata_department)) {
            // The list is fetched anew on every tap; the dialog opens only after a reply with
            // status code "0".
            loadDepartments();
            return;
        }

        int inpatientAreaBtnID = R.id.persondata_layout_inpatient_area;
        if (matchesId(buttonId, inpatientAreaBtnID) || matchesId(buttonId, R.id.persondata_text_inpatient_area) || matchesId(buttonId, R.id.persondata_inpatient_area)) {
            // Shows the wards of the department picked last in this screen.
            showInpatientAreaDialog();
            return;
        }

        // One intent is shared by the remaining rows; only the item number extra differs.
        Intent intent = new Intent(PersonalDataActivity.this, PersonalDataUpdateActivity.class);
        int nationBtnID = R.id.persondata_layout_nation;
        if (matchesId(buttonId, nationBtnID) || matchesId(buttonId, R.id.persondata_text_nation) || matchesId(buttonId, R.id.persondata_nation)) {
            // The item number tells PersonalDataUpdateActivity which field to edit; the same
            // pattern with different numbers follows for each row below.
            selectedItemId = 1;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int placeBtnID = R.id.persondata_layout_place;
        if (matchesId(buttonId, placeBtnID) || matchesId(buttonId, R.id.persondata_text_place) || matchesId(buttonId, R.id.persondata_place)) {
            selectedItemId = 2;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int educationBtnID = R.id.persondata_layout_education;
        if (matchesId(buttonId, educationBtnID) || matchesId(buttonId, R.id.persondata_text_education) || matchesId(buttonId, R.id.persondata_education)) {
            selectedItemId = 3;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int numberBtnID = R.id.persondata_layout_id_number;
        if (matchesId(buttonId, numberBtnID) || matchesId(buttonId, R.id.persondata_text_id_number) || matchesId(buttonId, R.id.persondata_id_number)) {
            selectedItemId = 7;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int phoneNumberBtnID = R.id.persondata_layout_phone;
        if (matchesId(buttonId, phoneNumberBtnID) || matchesId(buttonId, R.id.persondata_text_phone) || matchesId(buttonId, R.id.persondata_phone)) {
            selectedItemId = 8;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int urgentNameBtnID = R.id.persondata_layout_urgent_name;
        if (matchesId(buttonId, urgentNameBtnID) || matchesId(buttonId, R.id.persondata_text_urgent_name) || matchesId(buttonId, R.id.persondata_urgent_name)) {
            selectedItemId = 9;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int urgentPhoneBtnID = R.id.persondata_layout_urgent_phone;
        if (matchesId(buttonId, urgentPhoneBtnID) || matchesId(buttonId, R.id.persondata_text_urgent_phone) || matchesId(buttonId, R.id.persondata_urgent_phone)) {
            selectedItemId = 10;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int guaranteeBtnID = R.id.persondata_layout_guarantee;
        if (matchesId(buttonId, guaranteeBtnID) || matchesId(buttonId, R.id.persondata_text_guarantee) || matchesId(buttonId, R.id.persondata_guarantee)) {
            selectedItemId = 12;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int guaranteePhoneBtnID = R.id.persondata_layout_guarantee_phone;
        if (matchesId(buttonId, guaranteePhoneBtnID) || matchesId(buttonId, R.id.persondata_text_guarantee_phone)
                || matchesId(buttonId, R.id.persondata_guarantee_phone)) {
            selectedItemId = 13;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int collegeBtnID = R.id.persondata_layout_college;
        if (matchesId(buttonId, collegeBtnID) || matchesId(buttonId, R.id.persondata_text_college) || matchesId(buttonId, R.id.persondata_college)) {
            selectedItemId = 14;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int bankBtnID = R.id.persondata_layout_bank;
        if (matchesId(buttonId, bankBtnID) || matchesId(buttonId, R.id.persondata_text_bank) || matchesId(buttonId, R.id.persondata_bank)) {
            selectedItemId = 15;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        }

        int bankNumberBtnID = R.id.persondata_layout_bank_number;
        if (matchesId(buttonId, bankNumberBtnID) || matchesId(buttonId, R.id.persondata_text_bank_number)
                || matchesId(buttonId, R.id.persondata_bank_number)) {
            selectedItemId = 16;
            intent.putExtra("userDatumItemId", selectedItemId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            return;
        } else {
            // Reached only when no id matched, because every earlier branch returns.
            ToastUtils.show("该信息不能修改");
        }
    }

    /**
     * 请求科室信息
     */
    private void loadDepartments() {
        // GET with no parameters; the reply is handled in parseResponse below.
        String url = "http://203.0.113.10:8090/api/app/hospital/dept/getThreeFourDepthHosiptalDep";
        httpRequester.get(url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.i("AAAA", "dept=" + response);
                    // A JSONException from a missing key is printed and no dialog opens.
                    parseResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException {

                //请求结果
                String status = response.getString("status");
                // "status" holds a JSON object as text and is parsed separately; "data" is read
                // before the code is checked, so a reply without it fails even with a good code.
                String dataStr = response.getString("data");
                JSONObject statusJSON = new JSONObject(status);
                String statusCode = statusJSON.getString("code");
                if (statusCode.equals("0")) {
                    Type listType = new TypeToken<List<DeptEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Gson fills the list from the "data" array text, replacing the previous list.
                    departments = gson.fromJson(dataStr, listType);
                    showDepartmentDialog(departments);
                }
            }
        });
    }

    /**
     * 选择病区对话框
     */
    private void showInpatientAreaDialog() {
        // Shows the dialog first and then replaces its window content, so the custom list layout
        // takes the place of the default alert layout.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) inflate.findViewById(R.id.dialog_select_room_title);
        title.setText("选择病区");
        ListView lv = (ListView) inflate.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter adapter = new DpeAdapter(PersonalDataActivity.this);
        adapter.setItems(inpatientAreas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap sets the field, shows the ward at once, submits it and closes the dialog;
                // the text changes before the server answers.
                updateField = "inpatientArea";
                updateValue = inpatientAreas.get(position).getName();
                Log.i("AAAA", "inpatientArea=" + inpatientAreas.get(position).getName());
                inpatientAreaView.setText(updateValue);
                submitBasicInfo();
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择科室对话框
     */
    private void showDepartmentDialog(final List<DeptEntity> deptList) {
        // Same dialog layout as the ward picker, filled with the given department list.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) inflate.findViewById(R.id.dialog_select_room_title);
        title.setText("选择科室");
        ListView lv = (ListView) inflate.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter adapter = new DpeAdapter(PersonalDataActivity.this);
        adapter.setItems(deptList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateField = "hospitalDepartment";
                updateValue = deptList.get(position).getName();
                // Replaces the ward list with the chosen department's children for later ward
                // picks.
                inpatientAreas = deptList.get(position).getChildList();
                departmentView.setText(updateValue);
                submitBasicInfo();
                dialog.dismiss();
            }
        });
    }

    // 获取图片服务器地址，再加载签名图片
    private void loadEnvConfig() {
        RequestParams params = new RequestParams();
        String url = "http://203.0.113.10:8090/api/envs";
        // GET with null parameters; a good reply supplies the image base URL.
        httpRequester.get(this, url, (RequestParams) null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // Logs the raw reply before parsing.
                LogUtils.info("info", "response=" + response);
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                //请求结果
                String status = response.getString("status");
                JSONObject statusJSON = new JSONObject(status);
                // The status object is nested as text, as in the department reply.
                String statusCode = statusJSON.getString("code");
                if (statusCode.equals("0")) {
                    String data = response.getString("data");
                    //解析data
                    JSONObject dataJSON = new JSONObject(data);
                    // Stores the base URL used by loadSignImage.
                    imageBaseUrl = dataJSON.getString("networkHttp");
                    if (imageBaseUrl != null) {
                        // Triggers the sign image load now that the base URL is known.
                        SignRefreshThread mSignRefreshThread = new SignRefreshThread();
                        mSignRefreshThread.start();
                    }
                }
            }
        });
    }

    /**异步任务*/
    private class FileDataTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs off the main thread; params[0] is the file path and params[1] the upload key.
         */
        @Override
        protected String doInBackground(String... params) {
            return readJsonField(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread with the "data" text or null and hands it to onResult.
            onResult(result);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Routes progress values from publishProgress to onProgress.
            onProgress(values);
        }

        /**
         * Uploads the file through HttpUploader.uploadImageFile and returns the reply's "data"
         * text; when that key is missing the exception is printed and null is returned. Needs both
         * parameters, or indexing the array fails.
         */
        protected String readJsonField(String... params) {
            String filePath = params[0];
            String key = params[1];
            File file = new File(filePath);
            JSONObject result = HttpUploader.uploadImageFile(file, key);
            String jsonData = null;
            try {
                jsonData = result.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonData;
        }

        /**
         * Empty hook for the upload result; onProgress below is the same for progress values.
         */
        protected void onResult(String result) {
        }

        protected void onProgress(Integer... values) {
        }
    }

    /**
     * Posts the single pair updateField=updateValue as a form parameter; the callback reads the
     * same fields again when the reply comes to update the local copy.
     */
    private void submitBasicInfo() {
        RequestParams params = new RequestParams();
        params.put(updateField, updateValue);
        String url = "http://203.0.113.10:8090/api/app/archives/modify/basic-by-self";
        httpRequester.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.i("AAAA", "inpatientArea=" + response);
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // On a network failure the view keeps the new text while AppUtils.current keeps
                // the old value until the next refresh.
                ToastUtils.show("修改个人资料失败");
                dismissLoading();
            }

            private void parseResponse(JSONObject response) throws JSONException {
                // Closes the loading dialog before checking the code, so it closes on both good
                // and bad replies.
                dismissLoading();

                //请求结果
                String status = response.getString("status");
                Gson gson = new Gson();
                // The status text is mapped to StateEntity and only its code is used.
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                String statusCode = stateEntity.getCode();

                if (statusCode.equals("0")) {

                    // One branch for each field this screen submits: birth, political, sex,
                    // length, grade, fromHospital, hospitalDepartment and inpatientArea; a field
                    // with no branch would be sent but not mirrored locally.
                    if (updateField.equals("birth")) {
                        AppUtils.current.birth = updateValue;
                    } else if (updateField.equals("political")) {
                        AppUtils.current.political = updateValue;
                    } else if (updateField.equals("sex")) {
                        AppUtils.current.sex = updateValue;
                    } else if (updateField.equals("length")) {
                        AppUtils.current.length = updateValue;
                    } else if (updateField.equals("grade")) {
                        AppUtils.current.grade = updateValue;
                    } else if (updateField.equals("fromHospital")) {
                        AppUtils.current.fromHospital = updateValue;
                    } else if (updateField.equals("hospitalDepartment")) {
                        AppUtils.current.hospitalDepartment = updateValue;
                    } else if (updateField.equals("inpatientArea")) {
                        AppUtils.current.inpatientArea = updateValue;
                    }
                    // Persists the updated user object after the in-memory change.
                    saveUser(AppUtils.current); // 修改本地信息
                } else {
                    // On a non-zero code the local object is left unchanged, although the view
                    // already shows the new value.
                    ToastUtils.show("修改个人资料失败");
                }
            }
        });
    }

    // 加载用户信息
    private void loadUserInfo() {
        // Posts the current user id as a form entity to the employee search endpoint.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppUtils.current.id);

        HttpEntity entity = CommonUtils.buildFormEntity(this, params);
        errorHandler.post(this, "http://203.0.113.10:8090/ambuf/interface/searchSysEmployee.action", entity, null, new HttpCallback2(this, "http://203.0.113.10:8090/ambuf/interface/searchSysEmployee.action", false) {
            @Override
            public void onSuccess(JSONObject response) {
                parseResponse(response);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.i(TAG, "onFailure===" + error.getMessage());
            }

            private void parseResponse(JSONObject response) {
                handleResult(response);
            }

            // An empty "result" or the text "false" leaves AppUtils.current untouched; otherwise
            // the whole object is replaced by the parsed UserEntity and saved. When createTime is
            // non-empty it is parsed as JSON and its four string fields are copied through the
            // account and token setters before saving.
            private void handleResult(JSONObject response) {
                // A null reply is ignored.
                if (response == null) return;
                try {
                    String status = response.getString("result");
                    if (!TextUtils.isEmpty(status) && !status.equals("false")) {
                        JSONObject jsonObject = null;
                        UserEntity entity = new Gson().fromJson(status, UserEntity.class);
                        AppUtils.current = entity;
                        String voipjson = entity.createTime;
                        if (!TextUtils.isEmpty(voipjson)) {
                            jsonObject = new JSONObject(voipjson);
                            AppUtils.current.setVoipAccount(jsonObject.getString("voipAccount"));
                            AppUtils.current.setVoipToken(jsonObject.getString("voipPwd"));
                            AppUtils.current.setSubAccount(jsonObject.getString("subAccountSid"));
                            AppUtils.current.setSubToken(jsonObject.getString("subToken"));
                        }
                        saveUser(AppUtils.current);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改性别
     */
    private void showSexDialog() {
        // Shows the dialog before setting its content, as in the list dialogs.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_sex, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        final RadioButton manButton = (RadioButton) inflate.findViewById(R.id.select_man);
        final RadioButton womanButton = (RadioButton) inflate.findViewById(R.id.select_woman);
        Button saveButton = (Button) inflate.findViewById(R.id.select_preservation);
        // "GIRL" checks the woman button, any other non-null value checks the man button, and null
        // leaves the layout defaults.
        if (AppUtils.current.sex != null) {
            if (AppUtils.current.sex.equals("GIRL")) {
                manButton.setChecked(false);
                womanButton.setChecked(true);
            } else {
                manButton.setChecked(true);
                womanButton.setChecked(false);
            }
        }
        manButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexView.setText("男");
                manButton.setChecked(true);
                womanButton.setChecked(false);
                // A tap takes effect at once in sexView and AppUtils.current, before the save
                // button or any server reply.
                AppUtils.current.sex = "BOY";
            }
        });
        womanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexView.setText("女");
                manButton.setChecked(false);
                womanButton.setChecked(true);
                AppUtils.current.sex = "GIRL";
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the shown text back to the server value: "女" becomes "GIRL" and anything
                // else "BOY"; empty text only occurs when no sex was shown or chosen, and then the
                // dialog stays open with a toast.
                String s = sexView.getText().toString().trim();//当前性别值
                if (s == null || s.equals("")) {
                    ToastUtils.show("请选择性别");
                } else {
                    updateField = "sex";
                    if (s.equals("女")) {
                        updateValue = "GIRL";
                    } else {
                        updateValue = "BOY";
                    }
                    submitBasicInfo();
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * To 修改政治面貌
     */
    // type 1: 政治面貌 2：学制 3：来源类型
    private void showPoliticalDialog(final int type) {
        // One layout serves three pickers: type 2 relabels it for system, type 3 for source with
        // the third choice hidden, and any other type keeps the layout's own labels for political
        // status. The type also picks the preselected button, the view that shows the choice and
        // the field that is saved.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_political_outlook, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        TextView titleText = (TextView) inflate.findViewById(R.id.select_title);
        final RadioButton partyButton = (RadioButton) inflate.findViewById(R.id.select_party);
        final RadioButton teamButton = (RadioButton) inflate.findViewById(R.id.select_team);
        final RadioButton massesButton = (RadioButton) inflate.findViewById(R.id.select_masses);
        TextView partyName = (TextView) inflate.findViewById(R.id.select_party_name);
        TextView teamName = (TextView) inflate.findViewById(R.id.select_team_name);
        TextView massesName = (TextView) inflate.findViewById(R.id.select_masses_name);
        RelativeLayout massesRL = (RelativeLayout) inflate.findViewById(R.id.select_masses_rl);
        Button saveButton = (Button) inflate.findViewById(R.id.select_preservation);

        if (type == 2) {
            titleText.setText("修改学制");
            partyName.setText("专科");
            teamName.setText("本科");
            massesName.setText("5加3");
        } else if (type == 3) {
            titleText.setText("修改来源类型");
            partyName.setText("自联");
            teamName.setText("本校");
            massesRL.setVisibility(View.GONE);
        }

        if (type == 2) {

            // "专科" checks the first button, "本科" the second, any other non-null value the third;
            // null leaves the layout defaults.
            if (AppUtils.current.length != null) {
                if (AppUtils.current.length.equals("专科")) {
                    partyButton.setChecked(true);
                    teamButton.setChecked(false);
                    massesButton.setChecked(false);
                } else if (AppUtils.current.length.equals("本科")) {
                    partyButton.setChecked(false);
                    teamButton.setChecked(true);
                    massesButton.setChecked(false);
                } else {
                    partyButton.setChecked(false);
                    teamButton.setChecked(false);
                    massesButton.setChecked(true);
                }
            }
        } else if (type == 3) {
            // "自联" checks the first button and any other non-null value the second.
            if (AppUtils.current.fromHospital != null) {
                if (AppUtils.current.fromHospital.equals("自联")) {
                    partyButton.setChecked(true);
                    teamButton.setChecked(false);
                } else {
                    partyButton.setChecked(false);
                    teamButton.setChecked(true);
                }
            }
        } else {
            // "党员" checks the first button, "团员" the second, any other non-null value the third.
            if (AppUtils.current.political != null) {
                if (AppUtils.current.political.equals("党员")) {
                    partyButton.setChecked(true);
                    teamButton.setChecked(false);
                    massesButton.setChecked(false);
                } else if (AppUtils.current.political.equals("团员")) {
                    partyButton.setChecked(false);
                    teamButton.setChecked(true);
                    massesButton.setChecked(false);
                } else {
                    partyButton.setChecked(false);
                    teamButton.setChecked(false);
                    massesButton.setChecked(true);
                }
            }
        }

        // Each choice button checks itself, clears the others and writes its label into the target
        // view; nothing is sent until save.
        partyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partyButton.setChecked(true);
                teamButton.setChecked(false);
                massesButton.setChecked(false);
                if (type == 2) {
                    systemView.setText("专科");
                } else if (type == 3) {
                    sourceView.setText("自联");
                } else {
                    politicalView.setText("党员");
                }
            }
        });

        teamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partyButton.setChecked(false);
                teamButton.setChecked(true);
                massesButton.setChecked(false);
                if (type == 2) {
                    systemView.setText("本科");
                } else if (type == 3) {
                    sourceView.setText("本校");
                } else {
                    politicalView.setText("团员");
                }
            }
        });

        massesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partyButton.setChecked(false);
                teamButton.setChecked(false);
                massesButton.setChecked(true);
                // Only types 1 and 2 reach this listener, because type 3 hides the third choice.
                if (type == 2) {
                    systemView.setText("5加3");
                } else {
                    politicalView.setText("群众");
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save reads the target view's text, so without a tap it resubmits the value
                // already shown; empty text shows a toast and keeps the dialog open.
                if (type == 2) {
                    String s = systemView.getText().toString().trim();
                    if (s == null || s.equals("")) {
                        ToastUtils.show("请选择学制");
                    } else {
                        updateField = "length";
                        updateValue = systemView.getText().toString().trim();
                        submitBasicInfo();
                        dialog.dismiss();
                    }
                } else if (type == 3) {
                    String s = sourceView.getText().toString().trim();
                    if (s == null || s.equals("")) {
                        ToastUtils.show("请选择来源类型");
                    } else {
                        updateField = "fromHospital";
                        updateValue = s;
                        submitBasicInfo();
                        dialog.dismiss();
                    }
                } else {
                    String s = politicalView.getText().toString().trim();
                    if (s == null || s.equals("")) {
                        ToastUtils.show("请选择政治面貌");
                    } else {
                        updateField = "political";
                        updateValue = politicalView.getText().toString().trim();
                        submitBasicInfo();
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View view) {
        // The title bar back key simply closes this screen.
        this.finish();
    }

    /**
     * Shows the dialog only when loading is enabled and it is not already showing, so repeated
     * calls do not stack it.
     */
    private void showLoading() {
        Log.i("progress", "showLoading(): " + this.loadingDialog.isShowing());
        if (loadingEnabled) {
            if (null != loadingDialog && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Mirror of showLoading: closes the dialog only when enabled and showing.
     */
    private void dismissLoading() {
        Log.i("progress", "dismissLoading(): " + this.loadingDialog.isShowing());
        if (loadingEnabled) {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Does no work of its own; it posts message 1 so the image load starts on the thread of
     * uiHandler.
     */
    class SignRefreshThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message waitMessage = new Message();
            waitMessage.what = 1;
            uiHandler.sendMessage(waitMessage);
        }
    }

    /**
     * Created with the activity, so it handles messages on the main thread; message 1 loads the
     * sign image and all other codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadSignImage(signView);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Plain integer equality of two view ids.
     */
    private boolean matchesId(int id1, int id2) {
        if (id1 == id2) return true;
        return false;
    }

}
