/*
 * Shows one OnlinePreEntity's details and offers three review buttons. initViews looks up every
 * view and wires the buttons to this activity's onClick. It then builds an entity locally and
 * copies its name, identity, phone, mail, identity source and state into the text views. A button
 * press shows a toast and closes the screen; the switch in onClick is keyed on the pressed view's
 * id.
 */
package com.welvivo.angelassistant.plugins.onlinepre.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

public class OnlinePreDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView = null;

    private TextView stateView; //状态
    private ImageView iconView; //图标
    private ImageView identityImg1;
    private ImageView identityImg2;
    private TextView nameView; //姓名
    private TextView identityView; //身份证号
    private TextView telView; //电话号码
    private TextView mailView; //邮箱
    private TextView identitySourceView; //身份证来源
    private Button adoptButton; //通过
    private Button noAdoptButton; //不通过
    private Button waitButton; //待定

   /**
    * Holds the entity shown; it is assigned once in initViews and read only there.
    */
   OnlinePreEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or its findViewById lookups would return null.
        setContentView(R.layout.activity_online_pre_detail);

        initViews();

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.online_detail_pre));
        iconView = (ImageView) findViewById(R.id.pre_detail_icon);
        identityImg1 = (ImageView) findViewById(R.id.pre_identity_img1);
        identityImg2 = (ImageView) findViewById(R.id.pre_identity_img2);
        nameView = (TextView) findViewById(R.id.pre_detail_name);
        identityView = (TextView) findViewById(R.id.pre_detail_identity);
        telView = (TextView) findViewById(R.id.pre_detail_tel);
        mailView = (TextView) findViewById(R.id.pre_detail_mail);
        identitySourceView = (TextView) findViewById(R.id.pre_detail_identity_source);
        stateView = (TextView) findViewById(R.id.pre_detail_state);
        adoptButton = (Button) findViewById(R.id.pre_detail_adopt_btn);
        noAdoptButton = (Button) findViewById(R.id.pre_detail_no_adopt_btn);
        waitButton = (Button) findViewById(R.id.pre_detail_wait_btn);
        // All three buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        adoptButton.setOnClickListener(this);
        noAdoptButton.setOnClickListener(this);
        waitButton.setOnClickListener(this);

        entity = new OnlinePreEntity("张三", "13000000000", "1", "130000", "user@mail.example", "社会你六哥","是",null,null);

        nameView.setText(entity.getName());
        identityView.setText(entity.getIdentity());
        telView.setText(entity.getTel());
        mailView.setText(entity.getMail());
        identitySourceView.setText(entity.getIdentitySource());
        // The state is shown as the raw string from the entity, with no mapping to a label.
        stateView.setText(entity.getState());
    }



    @Override
    public void onClick(View v) {
        // Each case shows the same toast and then calls finish, returning to the previous screen.
        // Clicks from any other id fall through and do nothing.
        switch (v.getId()){
            case R.id.pre_detail_adopt_btn:
                ToastUtils.show("审核成功");
                finish();
                break;
            case R.id.pre_detail_no_adopt_btn:
                ToastUtils.show("审核成功");
                finish();
                break;
            case R.id.pre_detail_wait_btn:
                ToastUtils.show("审核成功");
                finish();
                break;
        }
    }
}
