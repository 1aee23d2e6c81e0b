/*
 * Shows one leave request read-only: the reason, leave type, begin and end times, duration in
 * days, attached pictures, approval history and process chart, with no approval controls. onCreate
 * reads the id from the launching intent, initViews binds the views and calls loadLeaveDetail,
 * which posts request mark 1. onRequestSuccess parses the reply, stores leaveEntity and calls
 * fillLeaveData, which writes every view from that one entity.
 */
package com.welvivo.angelassistant.plugins.leavemg.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.leavemg.adapter.LeaveAuditAdapter;
import com.welvivo.angelassistant.plugins.leavemg.adapter.PictureAdapter;
import com.welvivo.angelassistant.plugins.leavemg.bean.ExamineList;
import com.welvivo.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假查看
 */
public class LeaveLookActivity extends BaseNetActivity {

    private TextView titleText = null;

    private MultiGridView pictureGrid = null;                          // 图片
    private PictureAdapter pictureAdapter = null;                     // 图片适配器
    private List<FileImageEntity> fileList = null;                    // 上传文件列表

    private String leaveId = null;                                      // 请假ID
    private LeaveingEntity leaveEntity = null;                          // 请假对象

    private MyListView auditListView = null;                            // 审批列表
    private LinearLayout approvedRecordLayout = null;                   // 审批记录
    /**
     * Replaced by the entity's history list, which fillLeaveData reverses in place before display.
     */
    private List<ExamineList> examineLogs = new ArrayList<>();                  // 审批记录
    private LeaveAuditAdapter auditAdapter = null;                       // 审批记录适配器

    private TextView reasonText = null;                                 // 请假原因
    private TextView typeText = null;                                   // 请假类型
    private TextView startTimeText = null;                              // 开始时间
    private TextView endTimeText = null;                                // 结束时间
    private TextView durationText = null;                               // 持续时间

    private ImageView flowChartImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_look);
        // The launching intent must carry extras with "leaveId"; the id is used as the last
        // segment of the detail path.
        leaveId = getIntent().getExtras().getString("leaveId");
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        titleText = findViewById(R.id.common_titlebar_title);
        titleText.setText("请假详情");
        auditListView = findViewById(R.id.activity_leave_detail_audit_list);
        approvedRecordLayout = findViewById(R.id.activity_leave_detail_approved_record);
        pictureGrid = findViewById(R.id.activity_leave_look_picture_gv);
        reasonText = findViewById(R.id.activity_leave_look_reason);
        typeText = findViewById(R.id.activity_leave_look_type);
        startTimeText = findViewById(R.id.activity_leave_look_start_time);
        endTimeText = findViewById(R.id.activity_leave_look_end_time);
        durationText = findViewById(R.id.activity_leave_look_time_length);
        flowChartImage = findViewById(R.id.leave_detail_flow_chart);

        // The request is sent only after the views are bound, because the reply fills them.
        loadLeaveDetail();
    }

    /**
     * 填充请假数据
     */
    private void fillLeaveData() {
        // If the parsed entity is null, all views keep their layout defaults.
        if(leaveEntity != null){
            reasonText.setText(leaveEntity.getExplains() != null ? leaveEntity.getExplains() : "暂无");
            startTimeText.setText(leaveEntity.getBeginTime() != null ? leaveEntity.getBeginTime() : "暂无");
            endTimeText.setText(leaveEntity.getEndTime() != null ? leaveEntity.getEndTime() : "暂无");
            // The duration is shown with a day suffix, so a value of "3" appears as "3天"; a
            // missing value shows the placeholder.
            durationText.setText(leaveEntity.getTimeLength() != null ? leaveEntity.getTimeLength() + "天" : "暂无");

            // 请假类型
            if(leaveEntity.getLeaveType() != null){
                if(leaveEntity.getLeaveType().equals("SHI")){
                    typeText.setText("事假 ");
                }else if(leaveEntity.getLeaveType().equals("BING")){
                    typeText.setText("病假 ");
                }else if(leaveEntity.getLeaveType().equals("SANG")){
                    typeText.setText("丧假 ");
                }else if(leaveEntity.getLeaveType().equals("CHAN")){
                    typeText.setText("产假 ");
                }else if(leaveEntity.getLeaveType().equals("TAN")){
                    typeText.setText("探亲假 ");
                }else if(leaveEntity.getLeaveType().equals("HUN")){
                    typeText.setText("婚假 ");
                }else if(leaveEntity.getLeaveType().equals("OTHER")){
                    typeText.setText("其他 ");
                }
            }else{
                typeText.setText("暂无");
            }

            // 如果文件列表不为空时显示
            if(leaveEntity.getFileList() != null && leaveEntity.getFileList().size() > 0){
                showPictures();
            }

            if(leaveEntity.getHisProcess() != null){
                // 如果审核记录不为空
                if(leaveEntity.getHisProcess().getListHisTaskLog() != null && leaveEntity.getHisProcess().getListHisTaskLog().size() > 0){
                    approvedRecordLayout.setVisibility(View.VISIBLE);
                    examineLogs = leaveEntity.getHisProcess().getListHisTaskLog();
                    // Reversing the entity's own list lets the adapter show the history in the
                    // reverse of server order.
                    Collections.reverse(examineLogs);
                    auditAdapter = new LeaveAuditAdapter(this);
                    auditAdapter.setItems(examineLogs);
                    auditListView.setAdapter(auditAdapter);
                }else{
                    approvedRecordLayout.setVisibility(View.GONE);
                }

                // 请假流程图
                if(leaveEntity.getHisProcess().getBase64Img() != null && !leaveEntity.getHisProcess().getBase64Img().equals("")){
                    flowChartImage.setImageBitmap(decodeBase64Image(leaveEntity.getHisProcess().getBase64Img()));
                }
            }
        }
    }

    /**
     * 加载请假详情
     */
    private void loadLeaveDetail(){
        // Inserts leaveId into the detail path and tags the request with mark 1.
        String api = String.format(Locale.CHINA, "http://203.0.113.10:8090/api/app/leave/get/%s", leaveId);
        requestPost(1, api);
    }

    /**
     * 显示图片
     */
    private void showPictures() {
        // The adapter is created and attached once; later calls only replace its items.
        if(pictureAdapter == null){
            pictureAdapter = new PictureAdapter(this);
            pictureAdapter.setItems(leaveEntity.getFileList());
            pictureGrid.setAdapter(pictureAdapter);
        }else{
            pictureAdapter.setItems(leaveEntity.getFileList());
        }
    }

    /**
     * 回退
     */
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onRequestSuccess(int mark, String respose) {
        try {
            JSONObject jsonObject = new JSONObject(respose);
            // "data" is read before the status check, so a reply without it goes straight to the
            // JSONException branch even when the code is non-zero.
            String data = jsonObject.getString("data");
            String status = jsonObject.getString("status");
            JSONObject statusObj = new JSONObject(status);
            String statusCode = statusObj.getString("code");

            if(statusCode.equals("0")){
                Gson gson = new Gson();
                // 请假详情
                if(mark == 1){
                    leaveEntity = gson.fromJson(data, LeaveingEntity.class);
                    fillLeaveData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int mark, String respose) {
        // Any transport failure shows the same retry message.
        showToast("请求失败, 请重试!");
    }

    /**
     * Expects "prefix,payload" and decodes the part after the first comma. Any failure, including
     * a missing comma or bytes that are not an image, ends in null.
     */
    public Bitmap decodeBase64Image(String base64Image) {
        byte[] imgByte = null;
        Bitmap bmp = null;
        try {
            base64Image = base64Image.split(",")[1];

            imgByte = Base64.decode(base64Image, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
