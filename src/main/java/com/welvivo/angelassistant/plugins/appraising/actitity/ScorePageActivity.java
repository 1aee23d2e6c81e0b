/*
 * Shows the score page with its title set from resources, and closes when the title bar's back key
 * is pressed; the three lists start empty and nothing on this screen reads or fills them.
 */
package com.welvivo.angelassistant.plugins.appraising.actitity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.appraising.bean.EvaluationContent;
import com.welvivo.angelassistant.plugins.appraising.bean.EvaluationItem;
import com.welvivo.angelassistant.plugins.appraising.bean.ScorePageEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScorePageActivity extends BaseActivity {
    private TextView titleView = null;

    List<EvaluationContent> contents = new ArrayList<>();//评分内容列表
    List<EvaluationItem> evaluationItems = new ArrayList<>();//评分项列表
    List<ScorePageEntity> scorePages = new ArrayList<>();//对象列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_page);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.score_page));
    }

    @Override
    public void onTitlebarBackKey(View view) {
        // Finishes only this activity, returning to the screen that started it.
        ScorePageActivity.this.finish();
    }
}
