/*
 * Shows the exam summary form and wires its views once in onCreate. The submit button shows a
 * success toast and closes the screen, and the title bar back key also closes it.
 */
package com.welvivo.angelassistant.plugins.outdep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

public class ExaminSummaryActivity extends BaseActivity {

    // 标题栏
    private TextView titleText = null;

    // 执教老师
    private TextView teacherText;
    // 考核总结
    private EditText summaryEdit;
    // 提交按钮
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examin_summary);
        // initViews has to run after setContentView, because findViewById only finds views in the
        // layout set here; called earlier, the lookups return null and setText crashes.
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        //标题
        titleText=(TextView)findViewById(R.id.common_titlebar_title);
        titleText.setText(getResources().getString(R.string.examin_summary));

        //获取控件
        teacherText=(TextView)findViewById(R.id.summary_teacher);
        summaryEdit=(EditText)findViewById(R.id.summary_edit);
        submitButton=(Button)findViewById(R.id.summary_btn);

        //提交总结
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("提交成功");
                finish();
            }
        });
    }

    //返回
    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

}
