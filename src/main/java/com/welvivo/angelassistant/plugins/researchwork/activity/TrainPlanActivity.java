/*
 * Shows a training plan list and a status label chosen from a wheel dialog. loadRecords fills the
 * list in memory with five identical records and hands it to a PlanAdapter; no request is made,
 * and the network callbacks do nothing. Tapping the status label opens the dialog, and its confirm
 * button writes the chosen status name back into the label. The chosen status is not applied to
 * the list.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.PlanAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class TrainPlanActivity extends BaseNetActivity {

    private TextView titleView = null;

    /**
     * Replaced each time the dialog opens, so it always refers to the wheel of the latest dialog.
     */
    private WheelView stateWheel = null;

    private PullLoadListView planListView = null;

    private View loadingView = null;

    private View loadedView = null;

    private TextView stateSelectionView = null;

    /**
     * Last index reported by the wheel. It starts at 0 and is kept across dialog openings, so
     * confirming without scrolling reuses the previous choice.
     */
    private int selectedStateIndex = 0;

    private List<AuditingRecordEntity> planRecords = null;

    private PlanAdapter planAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_plan);

        initView();
    }

    /**
     * 功能: 初始化页面
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);

        titleView.setText("培养计划");

        stateSelectionView = (TextView) findViewById(R.id.state_selection_tv);

        planListView = (PullLoadListView) findViewById(R.id.base_listview);
        // Only pull to refresh is enabled; this list has no load-more paging.
        planListView.setPullLoadEnable(false);
        planListView.setPullRefreshEnable(true);
        planListView.setPressed(true);
        planListView.setDividerHeight(10);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // Must run after planListView is found, because refreshAdapter sets the adapter on it.
        loadRecords();

        stateSelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog();
            }
        });
    }

    /**
     * 功能: 获取审核记录列表
     */
    private void loadRecords() {
        // A new list on each call, so repeated loads replace the records instead of adding to
        // them.
        planRecords = new ArrayList<AuditingRecordEntity>();
        for(int i=0; i<5; i++) {
            AuditingRecordEntity entity = new AuditingRecordEntity();
            entity.setName("王小明");
            entity.setBoundary("神经病学");
            entity.setPaper("赵晓红的培养计划.doc");
            entity.setStatus("审核通过");
            planRecords.add(entity);
        }
        refreshAdapter();
    }

    /**
     * 功能: 刷新adapter
     */
    private void refreshAdapter() {
        // The adapter is created once; later calls only give it the new list.
        if(planAdapter == null) {
            planAdapter = new PlanAdapter(this);
            planAdapter.setItems(planRecords);
            planListView.setAdapter(planAdapter);
        } else {
            planAdapter.setItems(planRecords);
        }
    }

    /**
     * 功能: 弹出状态选择
     */
    private void showStateDialog() {
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.dialog_select_year, null);
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when first shown and would overwrite content set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        Button cancelBtn = (Button)layout.findViewById(R.id.dialog_cancel);
        final Button confirmBtn = (Button) layout.findViewById(R.id.dialog_submit);
        stateWheel = (WheelView)layout.findViewById(R.id.dialog_select_year);
        // The wheel lists the submission statuses from OptionDataRepository. A selection only
        // updates selectedStateIndex, and nothing is applied until confirm.
        stateWheel.setItems(OptionDataRepository.getSubmissionStatuses())
                .setVisibleItems(30)
                .setInitPosition(5)
                .setLabel("")
                .setTextSize(0)
                .setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int selectedIndex) {
                        selectedStateIndex = selectedIndex;
                    }
                })
                .build();
        confirmBtn.setText("确定");
        cancelBtn.setText("取消");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The label text is looked up again in the same status list, so the index must
                // stay within that list's size.
                stateSelectionView.setText(OptionDataRepository.getSubmissionStatuses().get(selectedStateIndex));
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode, String result) {

    }

    @Override
    public void onRequestFailure(int requestCode, String result) {

    }
}
