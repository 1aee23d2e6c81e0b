/*
 * Loads one leave request by the id passed in the launching intent and shows its applicant fields,
 * approval history, attached pictures and process chart. When the returned process carries a task
 * id, it also lets the user choose an audit option and submit a written opinion. onCreate reads
 * the id, initViews binds the views and calls loadLeaveDetail, which posts request mark 1;
 * onRequestSuccess parses the reply and, for mark 1, stores leaveEntity and calls fillLeaveData.
 * Option choices arrive as "ADD" broadcasts that set check flags on auditOptions, and onClick
 * reads the checked option to send request mark 2, whose success closes the screen.
 */
package com.welvivo.angelassistant.plugins.leavemg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.leavemg.adapter.LeaveAuditAdapter;
import com.welvivo.angelassistant.plugins.leavemg.adapter.LeaveAuditOptionAdapter;
import com.welvivo.angelassistant.plugins.leavemg.adapter.PictureAdapter;
import com.welvivo.angelassistant.plugins.leavemg.bean.ExamineList;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveAuditOptionEntity;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假审核
 */
public class LeaveDetailActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleText = null;
    private RelativeLayout resultLayout;
    private RelativeLayout proposalLayout;
    private ScrollView scrollView = null;

    private String leaveId = null;                                      // 请假ID
    private LeaveingEntity leaveEntity = null;                          // 请假对象

    private TextView userNameText = null;                               // 姓名
    private TextView userTypeText = null;                               // 类型
    private TextView departmentText = null;                             // 院系
    private TextView reasonText = null;                                 // 请假申请
    private TextView describeText = null;                               // 情况描述
    private TextView timeText = null;                                   // 时间

    private LinearLayout approvedRecordLayout = null;                   // 审批记录
    private MyListView auditListView = null;                            // 审批列表
    /**
     * Replaced by the entity's history list in fillLeaveData, which then reverses that list in
     * place before display.
     */
    private List<ExamineList> examineLogs = new ArrayList<>();                  // 审批记录
    private LeaveAuditAdapter auditAdapter = null;                       // 审批记录适配器

    private MultiGridView pictureGrid = null;                              // 图片
    private PictureAdapter pictureAdapter = null;                          // 图片适配器

    private LeaveAuditOptionAdapter optionAdapter;
    private MultiGridView optionGrid;
    private EditText proposalEdit;
    private Button submitButton;
    private ImageView flowChartImage;
    private String defaultType = "TG";				// 默认
    /**
     * Index from the most recent "ADD" broadcast; it decides which single entry of auditOptions is
     * marked as checked.
     */
    private int selectedPosition = 0;

    /**
     * Holds the action of the most recent broadcast received.
     */
    private String action = "";

    /**
     * Built in fillLeaveData from the comma-separated comment types, with one entry per piece.
     * onReceiveBroadcast sets the check flags and onClick reads them to pick the status it
     * submits.
     */
    private List<LeaveAuditOptionEntity> auditOptions = new ArrayList<>();

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // The broadcast must carry extras with a "position" int; that value is stored before the
        // action is tested.
        selectedPosition = intent.getExtras().getInt("position");
        action = intent.getAction();
        intent.getExtras().getString("empName");

        // For "ADD", the loop checks only the entry at selectedPosition and unchecks the rest.
        // With three options and position 1 the flags become false, true, false. A position
        // outside the list leaves every entry unchecked.
        if(intent.getAction().equals("ADD")){
            for(int i = 0; i < auditOptions.size(); i++){
                if(i == selectedPosition){
                    auditOptions.get(i).setCheck(true);
                }else{
                    auditOptions.get(i).setCheck(false);
                }
            }

            // This needs optionAdapter, which fillLeaveData creates only when the process has
            // non-empty comment types.
            optionAdapter.setItems(auditOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail);
        // 注册
        registerActions(new String[]{
                "ADD"
        });
        // The launching intent must carry extras with "leaveId"; the id goes into the detail
        // request path.
        leaveId = getIntent().getExtras().getString("leaveId");
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        titleText = findViewById(R.id.common_titlebar_title);
        titleText.setText("请假详情");
        scrollView = findViewById(R.id.scollview);
        scrollView.smoothScrollTo(0,0);
        userNameText = findViewById(R.id.activity_leave_detail_user_name);
        userTypeText = findViewById(R.id.activity_leave_detail_user_type);
        departmentText = findViewById(R.id.activity_leave_detail_dep);
        reasonText = findViewById(R.id.activity_leave_detail_leave_reason);
        describeText = findViewById(R.id.activity_leave_detail_describle);
        timeText = findViewById(R.id.activity_leave_detail_time);
        approvedRecordLayout = findViewById(R.id.activity_leave_detail_approved_record);
        auditListView = findViewById(R.id.activity_leave_detail_audit_list);
        pictureGrid = findViewById(R.id.activity_leave_detail_picture_gv);
        resultLayout = findViewById(R.id.leave_examine_result_rl);
        proposalLayout = findViewById(R.id.leave_examine_proposal_rl);
        optionGrid = findViewById(R.id.room_listview);
        proposalEdit = findViewById(R.id.leave_examine_proposal_ed);
        flowChartImage = findViewById(R.id.leave_detail_flow_chart);
        submitButton = findViewById(R.id.leave_examine_btn);
        submitButton.setOnClickListener(this);

        // The request is sent only after every view is bound, because the reply fills those views
        // through fillLeaveData.
        loadLeaveDetail();
    }

    /**
     * 填充请假数据
     */
    private void fillLeaveData() {
        // If the parsed entity is null, every view keeps its layout defaults.
        if(leaveEntity != null){
            userNameText.setText(leaveEntity.getUserName() != null ? leaveEntity.getUserName() : "暂无");
            userTypeText.setText(leaveEntity.getUserType() != null ? leaveEntity.getUserType() : "暂无");
            reasonText.setText(leaveEntity.getExplains() != null ? leaveEntity.getExplains() : "暂无");
            departmentText.setText(leaveEntity.getDepName() != null ? leaveEntity.getDepName() : "暂无");
            // The time is shown only when both ends are present, for example begin "X" and end "Y"
            // give "X 至 Y". If either end is missing, the placeholder is shown instead.
            String timeStr = (leaveEntity.getBeginTime() != null && leaveEntity.getEndTime() != null) ?
                    leaveEntity.getBeginTime() + " 至 " + leaveEntity.getEndTime() : "暂无";
            timeText.setText(timeStr);

            if(leaveEntity.getHisProcess() != null){
                // 如果审核记录不为空
                if(leaveEntity.getHisProcess().getListHisTaskLog() != null && leaveEntity.getHisProcess().getListHisTaskLog().size() > 0){
                    approvedRecordLayout.setVisibility(View.VISIBLE);
                    // The adapter is given the entity's own list object, reversed in place, so the
                    // history appears in the reverse of server order.
                    examineLogs = leaveEntity.getHisProcess().getListHisTaskLog();
                    auditAdapter = new LeaveAuditAdapter(this);
                    Collections.reverse(examineLogs);
                    auditAdapter.setItems(examineLogs);
                    auditListView.setAdapter(auditAdapter);
                }else{
                    approvedRecordLayout.setVisibility(View.GONE);
                }

                // 当获取的审核流程中的taskId不为空时, 则显示审批控件
                if(leaveEntity.getHisProcess().getTaskId() != null && !leaveEntity.getHisProcess().getTaskId().equals("")){
                    resultLayout.setVisibility(View.VISIBLE);
                    proposalLayout.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                }else{
                    resultLayout.setVisibility(View.GONE);
                    proposalLayout.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                }

                // 审核意见选择内容
                if(leaveEntity.getHisProcess().getCommentTypes() != null && !leaveEntity.getHisProcess().getCommentTypes().equals("")){
                    // Clearing first keeps a repeated fill from duplicating options. A value such
                    // as "A,B" yields two unchecked options, and they stay unchecked until a
                    // broadcast selects one.
                    auditOptions.clear();
                    String[] commentTypes = leaveEntity.getHisProcess().getCommentTypes().split(",");

                    for(int i = 0; i < commentTypes.length; i++){
                        LeaveAuditOptionEntity entity = new LeaveAuditOptionEntity();
                        entity.setName(commentTypes[i]);
                        auditOptions.add(entity);
                    }

                    optionAdapter = new LeaveAuditOptionAdapter(this);
                    optionAdapter.setItems(auditOptions);
                    optionGrid.setAdapter(optionAdapter);
                }

                // 请假流程图
                if(leaveEntity.getHisProcess().getBase64Img() != null && !leaveEntity.getHisProcess().getBase64Img().equals("")){
                    // decodeBase64Image returns null if decoding fails, which leaves the image
                    // view empty.
                    flowChartImage.setImageBitmap(decodeBase64Image(leaveEntity.getHisProcess().getBase64Img()));
                }
            }

            // 如果文件列表不为空时显示
            if(leaveEntity.getFileList() != null && leaveEntity.getFileList().size() > 0){
                showPictures();
            }

            // 用户类型
            if(leaveEntity.getUserType() != null){
                // Known type codes replace the raw value set earlier with a readable label. An
                // unrecognised code keeps the raw text, and a null type shows the placeholder.
                if(leaveEntity.getUserType().equals("SXS")){
                    userTypeText.setText("实习生");
                }else if(leaveEntity.getUserType().equals("YJS")){
                    userTypeText.setText("研究生");
                }else if(leaveEntity.getUserType().equals("ZYY")){
                    userTypeText.setText("住院医");
                }else if(leaveEntity.getUserType().equals("JXS")){
                    userTypeText.setText("进修生");
                }
            }else{
                userTypeText.setText("暂无");
            }
        }
    }

    /**
     * Expects a string shaped "prefix,payload" and decodes only the text after the first comma. If
     * there is no comma, the Base64 is invalid or the bytes are not an image, the exception is
     * caught or the decoder yields nothing, and null is returned.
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

    /**
     * 加载请假详情
     */
    private void loadLeaveDetail(){
        // Inserts leaveId into the detail path. Mark 1 routes the reply to the detail branch of
        // onRequestSuccess.
        String api = String.format(Locale.CHINA, "http://203.0.113.10:8090/api/app/leave/get/%s", leaveId);
        requestPost(1, api);
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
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

    @Override
    public void onRequestSuccess(int mark, String respose) {
        try {
            // The reply must be a JSON object whose "status" field is itself a JSON object with a
            // "code"; "0" means success. Missing keys or malformed text end in the JSONException
            // branch.
            JSONObject jsonObject = new JSONObject(respose);
            String status = jsonObject.getString("status");
            JSONObject statusObj = new JSONObject(status);
            String statusCode = statusObj.getString("code");

            if(statusCode.equals("0")){
                // 请假详情
                if(mark == 1){
                    String data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    leaveEntity = gson.fromJson(data, LeaveingEntity.class);
                    fillLeaveData();
                }else{
                    ToastUtils.show("审核成功");
                    finish();
                }
            }else{
                // A non-zero code is reported only for the submission; a failed detail load leaves
                // the screen unfilled without a message.
                if(mark == 2){
                    ToastUtils.show("审核失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int mark, String respose) {
        // Both request kinds show the same retry message on transport failure.
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leave_examine_btn:
                String opinion = proposalEdit.getText().toString();
                // 如果审核意见不为空
                if(opinion != null && !opinion.equals("")){
                    String taskId = leaveEntity.getHisProcess().getTaskId();
                    String status = "";

                    // The name of the last checked option becomes the status; onReceiveBroadcast
                    // keeps at most one option checked.
                    for(int i = 0; i < auditOptions.size(); i++){
                        if(auditOptions.get(i).isCheck()){
                            status = auditOptions.get(i).getName();
                        }
                    }

                    // 当前状态不为空, 则提交审核
                    if(status != null && !status.equals("")){
                        // Task id, status and opinion are each URI-encoded, so commas, spaces and
                        // Chinese text survive in the path and query. The request is a GET with
                        // mark 2.
                        String api = String.format(Locale.CHINA,
                                "http://203.0.113.10:8090/api/app/leave/leaveComplete/%s?status=%s&content=%s",
                                Uri.encode(taskId), Uri.encode(status), Uri.encode(opinion));
                        requestGet(2, api);
                    }
                }else{
                    ToastUtils.show("审核意见不能为空");
                }
                break;
            default:
                break;
        }
    }
}
