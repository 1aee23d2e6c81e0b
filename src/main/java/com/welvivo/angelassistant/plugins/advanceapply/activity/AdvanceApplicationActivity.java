/*
 * Shows a list of study applications whose title and filter row depend on the "type" extra read in
 * onCreate. Types 1 and 3 show the second filter row and type 2 hides it; only type 1 attaches a
 * click handler to the role label. initViews wires the state label, the two date fields and the
 * list, then loadData builds five entries and refreshAdapter hands them to an AdvanceAdapter that
 * also receives the type. The state and role labels open wheel dialogs that share one selected
 * index, and the date fields open day pickers that are given the field.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.advanceapply.adapter.AdvanceAdapter;
import com.welvivo.angelassistant.plugins.advanceapply.bean.AdvanceEntity;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class AdvanceApplicationActivity extends BaseNetActivity implements View.OnClickListener {
    private TextView
            titleView = null;//标题

    private PullLoadListView
            listView = null;

    private View
            loadingView = null,
            loadedView = null;

    private AdvanceAdapter
            adapter = null;

    private List<AdvanceEntity>
            entities = null;

    private EditText
            startTimeEdit = null,//第一个时间选择
            endTimeEdit = null;//第二个时间选择

    private RelativeLayout
            secondSelectionLayout = null;//第二个选择条件 外出申请 来院申请状态条件选择

    /**
     * This is read once from the intent in onCreate and passed to the adapter when it is first
     * created. Values other than 1, 2 or 3 leave the title and label texts as the layout defines
     * them.
     */
    private int
            type = 0;//当前页面类型 类型type（1=外出申请，2=来院申请，3=结束外出）

    private WheelView
            stateWheel = null,//第一个spinner
            jobWheel = null;//第二个spinner

    /**
     * The state and role dialogs both write to this one index, and each dialog resets it when it
     * opens. Confirm uses whichever index either wheel reported last.
     */
    private int
            selectedIndex = 0;//选择框当前选中项

    private TextView
            stateView = null,//状态条件
            jobView = null,//职称条件
            applierView = null;//进修人、申请人 标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_application);
        registerActions(new String[]{"After"});
        // getExtras() returns null when the intent has no extras, so this activity must be started
        // with extras; a missing "type" key reads as 0.
        type = getIntent().getExtras().getInt("type");

        initViews();
    }

    /**
     * 根据type初始化界面相应布局
     */
    private void initViews() {

        secondSelectionLayout = findViewById(R.id.second_selection_rl);
        titleView = findViewById(R.id.common_titlebar_title);
        stateView = findViewById(R.id.state_selection_tv);
        jobView = findViewById(R.id.job_selection_tv);
        applierView = findViewById(R.id.applier_tv);

        if (type == 1){
            titleView.setText("外出进修审核");
            secondSelectionLayout.setVisibility(View.VISIBLE);
            jobView.setOnClickListener(this);
            applierView.setText("申请人    ");
        }else if (type == 2){
            titleView.setText("来院进修预审");
            secondSelectionLayout.setVisibility(View.GONE);
            applierView.setText("申请人    ");
        }else if (type == 3){
            titleView.setText("结束进修");
            secondSelectionLayout.setVisibility(View.VISIBLE);
            applierView.setText("进修人    ");
        }

        startTimeEdit = findViewById(R.id.start_time_ed);
        endTimeEdit = findViewById(R.id.end_time_ed);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        stateView.setOnClickListener(this);


        //下拉刷新上拉加载
        listView = findViewById(R.id.base_listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(10);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // loadData must run after listView is assigned, because refreshAdapter sets the adapter on
        // it.
        loadData();
    }

    /**
     * 生成进修申请列表示例数据
     */
    private void loadData(){
        // Each call replaces the previous list with a new one. Of the five entries built, indexes
        // 0, 2 and 4 are marked 已审核 and indexes 1 and 3 are marked 未审核.
        entities = new ArrayList<>();
        for (int i = 0;i<5;i++){
            AdvanceEntity entity = new AdvanceEntity();
            entity.setApplyMan("张三");//申请人
            entity.setDepName("内科学");//科室名称
            entity.setEndTime("2017/05/27");//截至时间
            entity.setIdentfy("主治医师");//身份
            entity.setStartTime("2017/05/26");//申请时间
            if (i%2 == 0){
                entity.setStatus("已审核");
            }else {
                entity.setStatus("未审核");
            }
            entities.add(entity);
        }
        refreshAdapter();
    }

    private void refreshAdapter(){
        // The first call creates the adapter with the current type and attaches it to the list.
        // Later calls only pass the new list to that same adapter, so a type change after the
        // first call does not reach it.
        if(adapter == null){
            adapter = new AdvanceAdapter(this,type);
            adapter.setItems(entities);
            listView.setAdapter(adapter);
        }else{
            adapter.setItems(entities);
        }
    }


    @Override
    public void onRequestSuccess(int requestCode, String url) {

    }

    @Override
    public void onRequestFailure(int requestCode, String url) {

    }

    /**
     * 返回键
     */
    @Override
    public void onTitlebarBackKey(View v){
        this.finish();
    }

    /**
     * Only these four ids are handled. The role label reaches this method only for type 1, because
     * only then is this listener attached to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.state_selection_tv://状态条件
                showStateDialog();
                break;
            case R.id.job_selection_tv://职称条件
                showJobDialog();
                break;
            case R.id.start_time_ed://时间条件1
                // Each tap creates a new picker, which is given the tapped field and a title.
                new DayDatePickerDialog(AdvanceApplicationActivity.this,"").show(startTimeEdit,"开始时间");
                break;
            case R.id.end_time_ed://时间条件2
                new DayDatePickerDialog(AdvanceApplicationActivity.this,"").show(endTimeEdit,"结束时间");
                break;
        }
    }

    /**
     * 状态选择框
     */
    private void showStateDialog() {
        // The custom layout is set on the window after show(). The dialog installs its own alert
        // layout when it is first shown, and that layout would otherwise replace this one.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_year, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        Button
                cancel = view.findViewById(R.id.dialog_cancel),
                submit = view.findViewById(R.id.dialog_submit);
        stateWheel = view.findViewById(R.id.dialog_select_year);
        selectedIndex = 0;
        // The wheel starts at the first status, and every scroll writes the new index into the
        // shared selectedIndex. For example, scrolling to the third entry sets it to 2, and
        // confirm then shows entry 2 of the status list.
        stateWheel.setItems(OptionDataRepository.getSubmissionStatuses()).setTextSize(30).setVisibleItemCount(5).setLabel("").setSelection(0).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        }).build();
        submit.setText("确定");
        cancel.setText("取消");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The options are fetched again on confirm. selectedIndex is reset when this dialog
                // opens, so it matches the shown first entry until this wheel reports a selection.
                stateView.setText(OptionDataRepository.getSubmissionStatuses().get(selectedIndex));
            }
        });
        // Cancel closes the dialog without touching the label. Any index the wheel reported stays
        // in selectedIndex until a dialog opens again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 职称选择框
     */
    private void showJobDialog() {
        // Follows the same steps as the state dialog, but uses the role list instead of the status
        // list and shows the result on the role label.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_year, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        Button
                cancel2 = view.findViewById(R.id.dialog_cancel),
                submit2 = view.findViewById(R.id.dialog_submit);
        jobWheel = view.findViewById(R.id.dialog_select_year);
        selectedIndex = 0;
        // For example, scrolling to the second role sets selectedIndex to 1, and confirm then
        // writes that role onto jobView.
        jobWheel.setItems(OptionDataRepository.getStaffRoles()).setTextSize(30).setVisibleItemCount(5).setLabel("").setSelection(0).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        }).build();
        submit2.setText("确定");
        cancel2.setText("取消");
        submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The index is reset when this dialog opens, so it matches the shown first entry
                // until this wheel reports a selection.
                jobView.setText(OptionDataRepository.getStaffRoles().get(selectedIndex));
            }
        });
        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
