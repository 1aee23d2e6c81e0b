/*
 * Shows one notice passed in whole as a serializable extra. It fills the title, graduate name,
 * requirement and notice text, and turns the type code into a Chinese label. Nothing is fetched
 * from the network; everything comes from the entity that onCreate reads before initViews runs.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;

public class OpenSubjectNoticeDetailActivity extends BaseActivity {

    private OpenSubjectNoticeEntity noticeEntity;
    private TextView titleBarView = null;//标题
    private TextView titleView = null;
    private TextView graduateNameView = null;
    private TextView requirementView = null;
    private TextView noticeView = null;
    private TextView noticeTypeView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_subject_notice_detail);

        Intent intent = getIntent();
        if (intent != null) {
            // Null when the extra is absent; initViews then leaves every field with its layout
            // text.
            noticeEntity = (OpenSubjectNoticeEntity) intent.getSerializableExtra("OpenSubjectNoticeEntity");
        }
        initViews();
    }

    private void initViews() {
        titleBarView = (TextView) findViewById(R.id.common_titlebar_title);
        // The title bar text comes from a fixed string resource and does not depend on the notice.
        titleBarView.setText(getResources().getString(R.string.open_subject_notice));
        titleView = (TextView) findViewById(R.id.open_subject_notice_detail_title);
        graduateNameView = (TextView) findViewById(R.id.open_subject_notice_detail_identify);
        requirementView = (TextView) findViewById(R.id.open_subject_notice_detail_require);
        noticeView = (TextView) findViewById(R.id.open_subject_notice_detail_notice);
        noticeTypeView = (TextView) findViewById(R.id.open_subject_notice_detail_type);
        // Each field shows "" when CommonUtils.isBlank reports its value blank, instead of passing
        // that value through.
        if (noticeEntity != null) {
            titleView.setText(CommonUtils.isBlank(noticeEntity.getTitle()) ? "" : noticeEntity.getTitle());
            graduateNameView.setText(CommonUtils.isBlank(noticeEntity.getGraduateName()) ? "" : noticeEntity.getGraduateName());
            requirementView.setText(CommonUtils.isBlank(noticeEntity.getRequirement()) ? "" : noticeEntity.getRequirement());
            noticeView.setText(CommonUtils.isBlank(noticeEntity.getNotice()) ? "" : noticeEntity.getNotice());
            // Only the four codes below get a label; any other code, like a null or empty one,
            // leaves the type view with its layout text.
            if (noticeEntity.getNoticeType() != null && !noticeEntity.getNoticeType().equals("")) {
                if (noticeEntity.getNoticeType().equals("OPENTOPIC")) {//开题通知
                    noticeTypeView.setText("开题通知");
                } else if (noticeEntity.getNoticeType().equals("REPORT")) {//开题报告通知
                    noticeTypeView.setText("开题报告通知");
                } else if (noticeEntity.getNoticeType().equals("MIDSEMESTER")) {//中期考核通知
                    noticeTypeView.setText("中期考核通知");
                } else if (noticeEntity.getNoticeType().equals("DEFENSE")) {//答辩通知
                    noticeTypeView.setText("答辩通知");
                }
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
}
