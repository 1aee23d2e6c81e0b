/*
 * Shows one site audit record: name, identity, phone, mail, identity source and state. It offers
 * three buttons that each end the screen. initViews looks up the views, registers this activity as
 * the click listener for the three buttons, builds a fixed local entity and copies its fields into
 * the text views. onClick reacts only to those three button ids.
 */
package com.welvivo.angelassistant.plugins.siteaudit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

/**
 * 现场审核详情
 */
public class SiteAuditDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView = null;
    private ImageView iconView,identityImg1,identityImg2;
    private TextView nameView;
    private TextView identityView,telView,mailView,identitySourceView,stateView;
    private Button adoptButton,noAdoptButton,waitButton;
    /**
     * Built in initViews from constant values. Nothing read from the launching intent affects it.
     */
    OnlinePreEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_audit_detail);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.site_audit_detail));

        iconView = (ImageView) findViewById(R.id.audit_detail_icon);
        identityImg1 = (ImageView) findViewById(R.id.audit_identity_img1);
        identityImg2 = (ImageView) findViewById(R.id.audit_identity_img2);

        nameView = (TextView) findViewById(R.id.audit_detail_name);
        identityView = (TextView) findViewById(R.id.audit_detail_identity);
        telView = (TextView) findViewById(R.id.audit_detail_tel);
        mailView = (TextView) findViewById(R.id.audit_detail_mail);
        identitySourceView = (TextView) findViewById(R.id.audit_detail_identity_source);
        stateView = (TextView) findViewById(R.id.audit_detail_state);

        adoptButton = (Button) findViewById(R.id.audit_detail_adopt_btn);
        noAdoptButton = (Button) findViewById(R.id.audit_detail_no_adopt_btn);
        waitButton = (Button) findViewById(R.id.audit_detail_wait_btn);

        adoptButton.setOnClickListener(this);
        noAdoptButton.setOnClickListener(this);
        waitButton.setOnClickListener(this);

        // The nine constructor arguments are fixed. The last two are null, and the getters used
        // below read from this object.
        entity = new OnlinePreEntity("张三", "13700000000", "1", "130000", "user@mail.example", "社会你六哥", "是", null, null);
        nameView.setText(entity.getName());
        identityView.setText(entity.getIdentity());
        telView.setText(entity.getTel());
        mailView.setText(entity.getMail());
        identitySourceView.setText(entity.getIdentitySource());
        stateView.setText(entity.getState());

    }

    /**
     * Called for the three buttons registered in initViews. Any other view id matches no case and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each of the three cases shows the same toast and then finishes. The list screen
            // underneath then runs onResume and reloads.
            case R.id.audit_detail_adopt_btn:
                ToastUtils.show("审核成功");
                finish();
                break;
            case R.id.audit_detail_no_adopt_btn:
                ToastUtils.show("审核成功");
                finish();
                break;
            case R.id.audit_detail_wait_btn:
                ToastUtils.show("审核成功");
                finish();
                break;
        }
    }
}
