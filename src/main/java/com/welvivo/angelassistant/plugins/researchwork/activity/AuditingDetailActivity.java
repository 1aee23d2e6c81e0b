/*
 * Shows one graduation application and lets the current user approve or reject it. onCreate reads
 * the application id, roleGroup and roleId. initViews wires the controls and calls loadDetail,
 * whose reply (request code 1) onRequestSuccess parses into auditingRecord and showDetail renders.
 * roleGroup and roleId decide which record status shows the approval panel, which status code a
 * radio choice sets, and which audit endpoint submitAudit calls with request code 2. A successful
 * submit closes the screen. Tapping the attachment opens a local copy if one exists, otherwise
 * downloads it on a background thread and then opens it.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.GoToSDCard;
import com.welvivo.angelassistant.plugins.researchwork.adapter.ReviewMessageAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network replies arrive through the BaseNetActivity callbacks onRequestSuccess and
 * onRequestFailure, told apart by the request code passed to requestPost or requestGet.
 */
public class AuditingDetailActivity extends BaseNetActivity{

    /**
     * Titilebar
     */
    private TextView titleText = null;

    /**
     * 学生姓名
     */
    private TextView nameText = null;

    /**
     * 学号
     */
    private TextView studentNumText = null;

    /**
     * 毕业年度
     */
    private TextView graduateYearText = null;

    /**
     * 照片份数
     */
    private TextView photoNumberText = null;

    /**
     * 专业
     */
    private TextView majorText = null;

    /**
     * 专业编号
     */
    private TextView majorCodeText = null;

    /**
     * 是否有毕业论文
     */
    private TextView isPaperText = null;

    /**
     *  论文名/课题名
     */
    private TextView discourseNameText = null;

    /**
     * 附件
     */
    private TextView fileText = null;

    /**
     * 审批列表布局
     */
    private LinearLayout recordListLayout = null;

    /**
     * 审批
     */
    private LinearLayout approvedLayout = null;

    /**
     * 审批列表
     */
    private MyListView auditListView = null;

    /**
     * 操作
     */
    private RadioGroup operationGroup = null;

    /**
     * 批条
     */
    private EditText suggestionEdit = null;

    /**
     * 提交按钮
     */
    private Button submitButton = null;

    /**
     * 申请Id
     */
    private String applicationId = "";

    /***
     * 当前页面数据源
     */
    private AuditingRecordEntity auditingRecord = null;

    /**
     * 审核意见列表Adapter
     */
    private ReviewMessageAdapter reviewAdapter = null;

    /**
     * 审核状态
     */
    private String auditStatus = "";

    /**
     * 审核信息
     */
    private String auditOpinion = "";

    /**
     * 当前角色组
     */
    private String roleGroup = "";

    /**
     * 当前角色Id
     */
    private String roleId = "";

    /**
     * 下载地址
     */
    private URL downloadUrl = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditing_detail);
        // getExtras() must be non-null, and roleGroup and roleId must be non-null because later
        // code calls equals on them; AuditingRecordActivity puts all three keys when it opens this
        // screen.
        applicationId = this.getIntent().getExtras().getString("id");
        roleGroup = this.getIntent().getExtras().getString("roleGroup");
        roleId = this.getIntent().getExtras().getString("roleId");
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        titleText = findViewById(R.id.common_titlebar_title);
        titleText.setText("毕业申请");
        nameText = findViewById(R.id.activity_auditing_detail_apply_name);
        studentNumText = findViewById(R.id.activity_auditing_detail_studentnum);
        graduateYearText = findViewById(R.id.activity_auditing_detail_graduate_year);
        photoNumberText = findViewById(R.id.activity_auditing_detail_photo_number);
        majorText = findViewById(R.id.activity_auditing_detail_major);
        majorCodeText = findViewById(R.id.activity_auditing_detail_major_code);
        isPaperText = findViewById(R.id.activity_auditing_detail_ispaper);
        discourseNameText = findViewById(R.id.activity_auditing_detail_discourse_name);
        fileText = findViewById(R.id.activity_auditing_detail_file);
        recordListLayout = findViewById(R.id.activity_leave_detail_approved_recordlist_layout);
        approvedLayout = findViewById(R.id.activity_leave_detail_approved_layout);
        auditListView = findViewById(R.id.activity_leave_detail_audit_list);
        operationGroup = findViewById(R.id.activity_leave_detail_approved_operation);
        suggestionEdit = findViewById(R.id.activity_leave_detail_approved_suggestion);
        submitButton = findViewById(R.id.activity_leave_detail_approved_submit);
        // Picking an option only stores auditStatus; nothing is sent until submit. For example,
        // roleGroup "2" with roleId "0012" gives "DSTG" on agree and "DSBH" on disagree, roleGroup
        // "2" with another roleId gives "JYSTG" or "JYSBH", and any other group gives "TG" or
        // "JYCBH".
        operationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                {
                    switch (checkedId) {
                        //同意
                        case R.id.activity_leave_detail_approved_operation_agree:
                            if(roleGroup.equals("2")){
                                if(roleId.equals("0012")){
                                    auditStatus ="DSTG";
                                }else{
                                    auditStatus ="JYSTG";
                                }
                            }else{
                                auditStatus ="TG";
                            }
                            break;
                        //不同意
                        case R.id.activity_leave_detail_approved_operation_disagree:
                            if(roleGroup.equals("2")){
                                if(roleId.equals("0012")){
                                    auditStatus ="DSBH";
                                }else{
                                    auditStatus ="JYSBH";
                                }
                            }else{
                                auditStatus ="JYCBH";
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // auditStatus stays empty until a radio option is picked, so this stops a submit
                // that carries no decision.
                if(!auditStatus.equals("")){
                    submitAudit();
                }else{
                    ToastUtils.showToast("请审核完再提交");
                }
            }
        });
        /**
         * 加载毕业申请详情
         */
        loadDetail();
    }

    /**
     * 提交审核意见
     */
    private void submitAudit(){
        auditOpinion = suggestionEdit.getText().toString();
        // A box holding the literal text "null" is sent as an empty opinion.
        if(auditOpinion == null|| auditOpinion.equals("null")){
            auditOpinion ="";
        }
        // Only the free-text opinion is percent-encoded; id and status are added as they are, and
        // the id also appears in the path below.
        String params ="?id="+applicationId+"&status="+auditStatus+"&auditOpinion="+Uri.encode(auditOpinion);
        String auditUrl ="";
        // Only roleGroup "2" with a roleId other than "0012" posts to jysAudit; every other
        // combination goes to tutorAudit.
        if(roleGroup.equals("2")){
            if(roleId.equals("0012")){
                auditUrl = "http://203.0.113.10:8090/api/app/graduation/application/tutorAudit/"+applicationId+params;
            }else{
                auditUrl = "http://203.0.113.10:8090/api/app/graduation/application/jysAudit/"+applicationId+params;
            }
        }else{
            auditUrl = "http://203.0.113.10:8090/api/app/graduation/application/tutorAudit/"+applicationId+params;
        }
        /**
         * 提交审核结果
         */
        requestGet(2,auditUrl);
    }

    /**
     * 毕业申请详情
     */
    private void loadDetail(){
        String queryUrl = "http://203.0.113.10:8090/api/app/graduation/application/get/"+applicationId;
        // Request code 1 marks the reply to be parsed into auditingRecord.
        requestPost(1,queryUrl);
    }

    /**
     * 显示
     */
    private void showDetail(){
        // auditingRecord is null until the first successful detail reply, so an earlier call
        // leaves every view as it is.
        if(auditingRecord != null) {
            nameText.setText(auditingRecord.getName());
            studentNumText.setText(auditingRecord.getStudentId());
            photoNumberText.setText(auditingRecord.getPhone());
            majorText.setText(auditingRecord.getSpecialtyName());
            majorCodeText.setText(auditingRecord.getSpecialtyCode());
            isPaperText.setText(auditingRecord.getPaper());
            discourseNameText.setText(auditingRecord.getLeaveDate());
            graduateYearText.setText(auditingRecord.getBoundary());
            // The approval panel is switched on only when the record's status matches the stage
            // for this role: "DSH" for roleGroup "2" with roleId "0012", "DSTG" for other
            // roleGroup "2" roles, and "JYSTG" for any other group. This method never hides it, so
            // otherwise it keeps its layout visibility. getStatus() must be non-null.
            if(roleGroup.equals("2")){
                if(roleId.equals("0012")){
                    if(auditingRecord.getStatus().equals("DSH")){
                        approvedLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(auditingRecord.getStatus().equals("DSTG")){
                        approvedLayout.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if(auditingRecord.getStatus().equals("JYSTG")){
                    approvedLayout.setVisibility(View.VISIBLE);
                }
            }
            // The audit history list is shown only when the record has at least one entry;
            // otherwise its whole section is removed from layout.
            if (auditingRecord.getUserReviewList() != null && auditingRecord.getUserReviewList().size() > 0) {
                recordListLayout.setVisibility(View.VISIBLE);
                reviewAdapter = new ReviewMessageAdapter(this, auditingRecord.getUserReviewList());
                reviewAdapter.setViewMode(1);
                auditListView.setAdapter(reviewAdapter);
            } else {
                recordListLayout.setVisibility(View.GONE);
            }
            // Only the first file-list entry is shown and opened. Its name is used both as the
            // local file name under the SD path and as the last segment of the download URL.
            if (auditingRecord.getFileList() != null && auditingRecord.getFileList().size() > 0) {
                fileText.setText(auditingRecord.getFileList().get(0).getName());
                fileText.setTextColor(getResources().getColor(R.color.customer_text));
                fileText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 查看附件
                         */
                        GoToSDCard gotosd = new GoToSDCard();
                        String sdPath = GoToSDCard.getSDPATH()+auditingRecord.getFileList().get(0).getName();
                        boolean isExist = gotosd.isFileExist(sdPath);
                        if (isExist) {
                            //判断附件是否存在则打开该文件
                            File file = new File(sdPath);
                            Uri uri = Uri.fromFile(file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri,getMimeType(file));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else {
                            // The download runs on a new thread because it does network and file
                            // I/O. Only a result of 0, a completed download, opens the file; -1 or
                            // 1 leaves the screen unchanged.
                            new Thread(){
                                @Override
                                public void run() {
                                    int result = downloadFile("http://203.0.113.10:8090/upload"
                                            +"/files/"+auditingRecord.getFileList().get(0).getName(),auditingRecord.getFileList().get(0).getName());
                                    if(result==0) {
                                        //下载完成打开文件
                                        GoToSDCard gotosd = new GoToSDCard();
                                        // The path is rebuilt the same way downloadFile writes it,
                                        // so the opened file is the one just saved.
                                        String sdPath = GoToSDCard.getSDPATH()+auditingRecord.getFileList().get(0).getName();
                                        File file = new File(sdPath);
                                        Uri uri = Uri.fromFile(file);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(uri,getMimeType(file));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }
                            }.start();
                        }
                    }
                });
            } else {
                fileText.setText("暂无附件");
                fileText.setTextColor(getResources().getColor(R.color.content_color));
            }
        }
    }


    @Override
    public void onRequestSuccess(int requestCode, String data) {

        try {
            // The reply's status field holds an object that getString returns as text, so it is
            // parsed again to read code; "0" means success.
            JSONObject jsonObject = new JSONObject(data);
            String sta = jsonObject.getString("status");
            JSONObject statusObject = new JSONObject(sta);
            if (statusObject.getString("code").equals("0")) {
                if(requestCode==1) {
                    String dataContent = jsonObject.getString("data");
                    auditingRecord  =new Gson().fromJson(dataContent, AuditingRecordEntity.class);
                }else if(requestCode ==2){
                    ToastUtils.showToast("审核成功");
                    this.finish();
                }
            }
            /**
             * 刷新界面
             */
            showDetail();
        } catch (JSONException e) {
            // Malformed JSON or a missing status, code or data key throws here, and the user only
            // sees a toast.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String data) {
        // A failed request leaves auditingRecord and every view unchanged.
        showToast("请求失败, 请重试!");

    }

    @Override
    public void onTitlebarBackKey(View v) {
        // Going back only closes the screen; a picked but unsubmitted decision is dropped.
        this.finish();
    }

    /**
     * 根据文件后缀名获得对应的MIME类型
     * @param file
     */
    private String getMimeType(File file) {

        String mimeType = "*/*";
        String fileName = file.getName();
        // 获取后缀名
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return mimeType;
        }
        String end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
        if (end == "")
            return mimeType;
        // 在MIME和文件类型的匹配表中找到对应的MIME类型
        for (int i = 0; i < GoToSDCard.MIME_MapTable.length; i++) {
            if (end.equals(GoToSDCard.MIME_MapTable[i][0]))
                mimeType = GoToSDCard.MIME_MapTable[i][1];
        }
        return mimeType;
    }

    /**
     * 下载文件
     * @param url
     * @param fileName
     * @return 1 文件已存在, -1 下载或写入失败, 其余为 0
     */
    public int downloadFile(String url,String fileName) {
        GoToSDCard goToSDCard = new GoToSDCard();
        // The name is checked before any network access; a name such as "../x.pdf" that resolves
        // outside the SD folder returns -1 without downloading.
        if (!isInsideFolder(goToSDCard.getSDPATH(), fileName)) {
            return -1;
        }
        if(goToSDCard.isFileExist(goToSDCard.getSDPATH()+fileName)) {
            return 1;
        }

        InputStream inputStream = null;
        try {
            // The URL is passed through HttpClient2.serverAddress before opening. The last URL
            // opened stays in the downloadUrl field.
            downloadUrl = new URL(com.welvivo.angelassistant.http.HttpClient2.serverAddress(url));
            HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
            inputStream = conn.getInputStream();
            // 内置文件写方法
            File resultFile = goToSDCard.write2SDFromInput(goToSDCard.getSDPATH(), fileName, inputStream);
            // A null result from write2SDFromInput counts as a failed write.
            if (resultFile == null) {
                return  -1;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return -1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            // The stream is closed whatever the outcome, including after the early -1 return; a
            // failure while closing is only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * 判断文件名是否位于指定目录之内
     * @param folder
     * @param fileName
     */
    private boolean isInsideFolder(String folder, String fileName) {
        // A null or empty name is rejected before any path work.
        if (fileName == null || fileName.length() == 0) {
            return false;
        }
        try {
            // Both paths are made canonical, which resolves "..". The base gets a trailing
            // separator so a sibling folder that only shares a prefix does not match. The target
            // is built by plain concatenation, so folder must end with a separator. Example:
            // folder "/sdcard/app/" and name "../x.pdf" give target "/sdcard/x.pdf", which does
            // not start with "/sdcard/app/", so the result is false.
            String basePath = new File(folder == null ? "" : folder).getCanonicalFile().getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File((folder == null ? "" : folder) + fileName).getCanonicalFile().getPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            // If either path cannot be made canonical, the name is treated as outside the folder.
            return false;
        }
    }
}
