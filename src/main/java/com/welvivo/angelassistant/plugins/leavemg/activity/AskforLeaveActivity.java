/*
 * Android screen for filling in and submitting a leave request. It loads the department list with
 * a POST on request code 1. The user picks a leave type from a wheel dialog, a department, start
 * and end dates, a reason, and photos from the gallery or camera. Each chosen photo is uploaded by
 * its own UploadTask, which stores the returned file id in a slot of uploadedFileIds. submitLeave
 * joins those ids and posts the form on request code 2, and onRequestSuccess tells the two replies
 * apart by that code. The static photo lists are shared with the image chooser activities and are
 * cleared on back and after a successful submit.
 */
package com.welvivo.angelassistant.plugins.leavemg.activity;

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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.activity.ImageChooseBucketActivity;
import com.welvivo.angelassistant.activity.ImageChooseZoomActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.adapters.ImageGridAdapter;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假申请
 */
public class AskforLeaveActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleView = null;
    private MultiGridView photoGridView = null;
    private String photoPath = "";
    private static final int REQUEST_CODE_CAPTURE = 0;
    /**
     * Static so that refreshPhotoAdapter can reach it without an instance; it is assigned in
     * initViews, so refreshPhotoAdapter must not run before that.
     */
    private static ImageGridAdapter photoAdapter;
    /**
     * Static and shared with the image screens, so it outlives this activity; the back handlers
     * and a successful submit clear it so the next form starts empty.
     */
    public static List<ImageItem> selectedImages = new ArrayList<>();
    private TextView leaveTypeView = null;
    private TextView deptView = null;
    private TextView lengthView = null;
    private EditText startTimeView = null;
    private EditText endTimeView = null;
    private EditText reasonView = null;
    private WheelView wheelView = null;
    private int wheelIndex = 0;
    private Button submitButton = null;
    private UploadTask uploadTask = null;
    /**
     * One slot per image uploaded in the latest onResume pass, filled asynchronously by UploadTask
     * at its own index; a slot stays null until its upload succeeds.
     */
    private String[] uploadedFileIds = null;

    private int photoCount = 0;
    /**
     * Set by the photo chooser dialog and read by UploadTask to decide whether to store the
     * returned id.
     */
    private boolean fromCamera = false;
    private String leaveType = "";
    private String fileIdList = new String();
    private List<RotaryDept> rotaryDepts = new ArrayList<>();
    private List<DeptEntity> deptEntities = new ArrayList<>();
    private String depId = "";
    private String depName = "";
    private String podId = "";
    /**
     * Sent as timeLength; starts at 1 to match the "共1天" text set in initViews.
     */
    private int dayCount=1;
    /**
     * Runs when the "After" action registered in onCreate arrives, and recomputes the inclusive
     * day count from the two date fields.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if (intent != null) {
            String start = startTimeView.getText().toString().trim();
            String end = endTimeView.getText().toString().trim();

            // A non-negative compareDate(start, end) is treated as a valid range, the same test
            // the submit button uses.
            if (DateUtils.compareDate(start, end) >= 0) {
                // Inclusive count: when start equals end, daysBetween gives 0, so the text shows 1
                // day.
                lengthView.setText("共" + (DateUtils.daysBetween(start, end) + 1) + "天");
                // dayCount changes only on a valid range; otherwise it keeps its previous value.
                dayCount=(DateUtils.daysBetween(start, end) + 1);
            } else {
                lengthView.setText("共-"+DateUtils.daysBetween(start, end)+1+"天");
                showToast("请选择合理的开始时间和结束时间");
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askfor_leave);
        //注册广播
        registerActions(new String[]{"After"});
        initViews();
    }

    /**
     * onActivityResult runs before onResume, so a photo just taken is already in
     * AppUtils.selectedImageList when this copies and uploads the list.
     */
    @Override
    protected void onResume() {
        super.onResume();

         if(AppUtils.selectedImageList.size() > 0)
         {
             selectedImages.clear();
             selectedImages.addAll(AppUtils.selectedImageList);
             Log.i("photo",selectedImages.size()+"");
             // Allocated anew on each pass, so only ids from the tasks started below are kept; the
             // array is sized so that each task index has a slot.
             uploadedFileIds = new String[photoCount + AppUtils.selectedImageList.size()];

            if(AppUtils.selectedImageList.size() > 0)
             {
                 for (int i = 0; i < AppUtils.selectedImageList.size(); i++) {
                     // The loop index is passed to the task, so task i writes the id of image i
                     // into uploadedFileIds[i].
                     uploadTask = new UploadTask(i);
                     uploadTask.execute(new String[]{AppUtils.selectedImageList.get(i).getSourcePath()});
                 }
             }

          }
        refreshPhotoAdapter();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("请假申请");
        leaveTypeView = (TextView) findViewById(R.id.activity_askfor_leave_type);
        deptView = (TextView) findViewById(R.id.activity_askfor_leave_type_dep);
        lengthView = (TextView) findViewById(R.id.activity_askfor_leave_length);
        startTimeView = (EditText) findViewById(R.id.activity_askfor_leave_start_time);
        endTimeView = (EditText) findViewById(R.id.activity_askfor_leave_end_time);
        // Both dates default to today, which matches dayCount = 1.
        startTimeView.setText(DateUtils.formatDate(System.currentTimeMillis()));
        endTimeView.setText(DateUtils.formatDate(System.currentTimeMillis()));

        lengthView.setText("共1天");
        reasonView = (EditText) findViewById(R.id.activity_askfor_leave_reason_ed);
        submitButton = (Button) findViewById(R.id.activity_askfor_leave_submit);
        leaveTypeView.setOnClickListener(this);
        deptView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        //图片显示
        photoGridView = (MultiGridView) findViewById(R.id.gridview);
        photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉点击item后的黄色背景
        photoAdapter = new ImageGridAdapter(this, selectedImages);
        photoGridView.setAdapter(photoAdapter);
        setGridHeight(photoGridView);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equal to the image count is the cell after the last image; tapping
                // it hides the keyboard and offers to add photos, and any other cell opens the
                // zoom viewer at that image.
                if (position == getSelectedCount()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showPhotoChooser();
                } else {
                    Intent intent = new Intent(AskforLeaveActivity.this,
                            ImageChooseZoomActivity.class);
                    intent.putExtra("image_list", (Serializable)selectedImages);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });

        loadDeptList();
    }

    /**
     * 请求科室列表
     */
    private void  loadDeptList() {
        // 网络请求实例化
        String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepListRotaryTable?userId=";
        // The reply comes back through onRequestSuccess with request code 1.
        requestPost(1, url);
    }

    private void showPhotoChooser() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.select_photo_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(rl);
        dialog.setCanceledOnTouchOutside(true);
        TextView photosTv = (TextView) rl.findViewById(R.id.select_dialog_photo);
        TextView photoTv = (TextView) rl.findViewById(R.id.select_dialog_take_photo);
        Button cancleBtn = (Button) rl.findViewById(R.id.select_dialog_cancle);
        photosTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gallery pick adds to AppUtils.selectedImageList through
                // ImageChooseBucketActivity; the new images are picked up by onResume.
                fromCamera = false;
                dialog.dismiss();
                Intent intent = new Intent(AskforLeaveActivity.this, ImageChooseBucketActivity.class);
                // Limits the chooser to the slots left under the nine-photo cap.
                intent.putExtra("can_add_image_size", getRemainingPhotoSlots());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        photoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromCamera = true;
                openCamera();
                dialog.dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
        // The file is named by the current time in milliseconds under /myimage/ on external
        // storage; only the parent directory is created when the file is absent.
        File f = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".png");
        if (!f.exists()) {
            // 使用mkdirs()创建/myimage/目录
            f.getParentFile().mkdirs();
        } else if (f.exists()) {
            f.delete();
        }
        // The result intent isn't read in onActivityResult, so the target path is kept here for
        // it.
        photoPath = f.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照的图片加入已选图片, onResume 随后显示并上传
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK
                && selectedImages.size() < 9 && !TextUtils.isEmpty(photoPath)) {
            ImageItem imageItem = new ImageItem();
            imageItem.originalPath = imageItem.sourcePath = photoPath;
            AppUtils.selectedImageList.add(imageItem);
        }
    }

    private int getSelectedCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    /**
     * Sums the measured height of every adapter item, then adds the grid's current height once for
     * each item after the first. For example, three items of 100 each with a grid height of 0 give
     * 300.
     */
    public void setGridHeight(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        int totalHeight = 0;
        if (listAdapter == null) {
            return;
        }
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + (gridView.getHeight() * (listAdapter.getCount() - 1));
        gridView.setLayoutParams(params);
    }

    /**
     * Room left under the cap of nine: 7 selected gives 2, and 9 or more gives 0.
     */
    private int getRemainingPhotoSlots() {
        int slot = 9 - selectedImages.size();
        return slot >= 0 ? slot : 0;
    }

    public static void refreshPhotoAdapter() {
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTitlebarBackKey(View backbtn) {
        // Both static lists are cleared before finishing so no photos carry over into the next
        // form.
        AppUtils.selectedImageList.clear();
        selectedImages.clear();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so a held back key doesn't re-run the cleanup.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppUtils.selectedImageList.clear();
            selectedImages.clear();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_askfor_leave_type://请假类型
                showLeaveTypeDialog(3);
                break;
            case R.id.activity_askfor_leave_type_dep://科室
                showDeptDialog();
                break;
            case R.id.activity_askfor_leave_start_time://开始时间
                new DayDatePickerDialog(AskforLeaveActivity.this, "").show(startTimeView, "开始时间");
                break;
            case R.id.activity_askfor_leave_end_time://结束时间
                new DayDatePickerDialog(AskforLeaveActivity.this, "").show(endTimeView, "结束时间");
                break;
            case R.id.activity_askfor_leave_submit://提交
                String start=startTimeView.getText().toString().trim();
                String end=endTimeView.getText().toString().trim();
                // A start date that compareDate rejects against today stops the submit before the
                // range check.
                if (DateUtils.compareDate(DateUtils.getCurrentDate(),start)<0){
                    showToast("请假开始日期不该小于当前日期");
                    return;
                }
                if (DateUtils.compareDate(start, end)>=0) {
                    submitLeave();
                } else {
                    showToast("请选择合理的开始时间和结束时间");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交请假
     */
    private void submitLeave() {
        String start=startTimeView.getText().toString().trim();
        String end=endTimeView.getText().toString().trim();;
        String reason=reasonView.getText().toString().trim();
        fileIdList = "";
        // Joins the non-null ids with commas, skipping failed or pending uploads: ["a", null, "c"]
        // gives "a,c".
        if (uploadedFileIds != null && uploadedFileIds.length > 0) {
            for (int i = 0; i < uploadedFileIds.length; i++) {
                if (uploadedFileIds[i] != null) {
                    if (fileIdList.equals("")) {
                        fileIdList = uploadedFileIds[i];
                    } else {
                        fileIdList += "," + uploadedFileIds[i];
                    }
                }
            }
        }
        // Leave type and department are required; a null podId is sent as empty.
        if (leaveType == null||leaveType.equals("")){
            ToastUtils.show("请假类型不能为空");
            return;
        }if (depId == null||depId.equals("")){
            ToastUtils.show("请选择科室");
            return;
        } else if (podId == null){
            podId="";
        }
        // 网络请求实例化
        String url = "http://203.0.113.10:8090/api/app/leave/add?leaveType="+encodeParam(leaveType) + "&beginTime=" + encodeParam(start)+"&endTime="+encodeParam(end)+"&explains="+encodeParam(reason)+"&timeLength="+dayCount+"&depId="+encodeParam(depId)+"&fileids="+encodeParam(fileIdList)+"&podId="+encodeParam(podId);
        // The reply is handled by the request-code-2 branches of onRequestSuccess.
        requestPost(2, url);
    }

    /**
     * Null becomes an empty parameter. UTF-8 is always supported on the Java platform, so the
     * checked exception is only rethrown unchecked: "a b" gives "a+b".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    private void showLeaveTypeDialog(int wheelViewSize) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button submit = (Button) layout.findViewById(R.id.dialog_submit);
        WheelView wheelView = (WheelView) layout.findViewById(R.id.wheel_view_wv);
        // Offset and selection are both 2, and wheelIndex starts at 2, so confirming without
        // scrolling picks entry 2 of getLeaveTypes().
        wheelView.setOffset(2);
        wheelView.setSeletion(2);
        wheelIndex = 2;
        wheelView.setItems(OptionDataRepository.getLeaveTypes());
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
                // The listener's index is reduced by the offset of 2 before it is used as an index
                // into getLeaveTypes().
                wheelIndex = index - 2;
            }
        });
        cancel.setText("取消");
        submit.setText("确定");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Maps the chosen label to the code sent as leaveType; a label not matched below
                // leaves leaveType unchanged.
                leaveTypeView.setText(OptionDataRepository.getLeaveTypes().get(wheelIndex));
                if (OptionDataRepository.getLeaveTypes().get(wheelIndex).equals("事假")) {
                    leaveType = "SHI";
                }else if (OptionDataRepository.getLeaveTypes().get(wheelIndex).equals("病假")) {
                    leaveType = "BING";
                }else if (OptionDataRepository.getLeaveTypes().get(wheelIndex).equals("丧假")) {
                    leaveType = "SANG";
                }else if (OptionDataRepository.getLeaveTypes().get(wheelIndex).equals("产假")) {
                    leaveType = "CHAN";
                }else if (OptionDataRepository.getLeaveTypes().get(wheelIndex).equals("探亲假")) {
                    leaveType = "TAN";
                }else if (OptionDataRepository.getLeaveTypes().get(wheelIndex).equals("婚假")) {
                    leaveType = "HUN";
                }else if (OptionDataRepository.getLeaveTypes().get(wheelIndex).equals("其他")) {
                    leaveType = "OTHER";
                }
            }
        });
    }

    /**
     * 显示科室选择弹框
     */
    private void showDeptDialog() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.dialog_select_room, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(rl);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) rl.findViewById(R.id.dialog_select_room_title);
        title.setText("选择科室");
        ListView roomLv = (ListView) rl.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter adapter = new DpeAdapter(this);
        // The adapter shows deptEntities, but clicks read rotaryDepts at the same position; this
        // works because onRequestSuccess builds deptEntities from rotaryDepts in the same order.
        adapter.setItems(deptEntities);
        roomLv.setAdapter(adapter);
        roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                depId = rotaryDepts.get(position).getDepId() + "";
                depName = rotaryDepts.get(position).getDepName();
                podId = rotaryDepts.get(position).getPodId() + "";
                // An empty department name shows a placeholder instead of a blank.
                deptView.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
                dialog.dismiss();
            }
        });
    }

    /**
     * Uploads one image file off the main thread and records the returned id at its position in
     * uploadedFileIds.
     */
    class UploadTask extends AsyncTask {
        private int position ;

        public UploadTask(int position) {
            super();
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs in the background; params[0] is the source path passed in onResume.
            return uploadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onUploadResult((String) o);
        }

        protected String uploadFile(String... params) {
            String url = "http://203.0.113.10:8090/api/file/upload";
            JSONObject response = HttpUploader.uploadImageFile(new File(params[0]), url);
            // A null upload response becomes "", which onUploadResult treats as failure and leaves
            // the slot null.
            return response == null ? "" : response.toString();
        }

        protected void onUploadResult(String result) {
            if (!"".equals(result)) {
                String fileId = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The file id is read from the "data" field; on a parse error it stays "", and
                    // that empty id is still stored.
                    fileId = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Camera uploads always store the id; gallery uploads store it only while the
                // shared selection list is non-empty.
                if(fromCamera){
                    uploadedFileIds[position] = fileId;
                }else{
                    if(AppUtils.selectedImageList.size()>0)
                    uploadedFileIds[position] = fileId;
                }
            }
        }
    }

    /**
     * 计算两个日期在一年中的天数之差
     */
    public static int daysBetween(Date smdate, Date bdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTime(bdate);
        return cal.get(Calendar.DAY_OF_YEAR) - day1;
    }

    @Override
    public void onRequestSuccess(int requestCode, String result) {
        try {
            JSONObject jObj = new JSONObject(result);
            String status = jObj.getString("status");
            // "status" holds a JSON object; getString returns its text, which is parsed again to
            // read code and msg.
            JSONObject _status = new JSONObject(status);
            String code = _status.getString("code");
            String msg = _status.getString("msg");
            // Code "0" marks success; the request code then picks the department-list branch or
            // the submit branch.
            if(code.equals("0")){
            if (requestCode==1){
                String data = jObj.getString("data");
                deptEntities.clear();
                // A TypeToken is used because Gson needs the full generic type to build a List of
                // RotaryDept.
                Type type = new TypeToken<List<RotaryDept>>() {
                }.getType();
                rotaryDepts= new Gson().fromJson(data, type);
                if (rotaryDepts.size() > 0) {
                    // deptEntities holds only the names for the dialog adapter, in the same order
                    // as rotaryDepts.
                    for (int i = 0; i < rotaryDepts.size(); i++) {
                        DeptEntity deptEntity = new DeptEntity();
                        deptEntity.setName(rotaryDepts.get(i).getDepName());
                        deptEntities.add(deptEntity);
                    }
                }
            }else{
                // A successful submit clears both static photo lists before closing.
                AppUtils.selectedImageList.clear();
                selectedImages.clear();
                showToast("添加成功");
                finish();
            }
          }else {//状态码不对
            // A server error message is shown only for a submit; a failed department load shows
            // nothing.
            if(requestCode==2) {
                ToastUtils.show(msg);
            }

        }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing field or malformed reply in either request ends up here.
            showToast("处理数据发生异常, 请重试!");
        }

    }

    @Override
    public void onRequestFailure(int requestCode, String content) {
        // The same message is shown for both the department load and the submit.
        showToast("请求失败, 请重试!");
    }
}
