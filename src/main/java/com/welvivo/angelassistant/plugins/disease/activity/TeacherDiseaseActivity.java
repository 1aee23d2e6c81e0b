/*
 * Shows disease or technique progress records as an expandable list, one group per DiseaseEntity,
 * for the role group read from the launching intent. onCreate and initViews set up the views for
 * that role, then onResume calls reloadData, which clears the list and calls requestList to build
 * a role-specific query and post it. The onRequestSuccess and onRequestFailure overrides both end
 * in showData, which shows either the empty view or the rows in TeacherDiseaseAdapter. Whether
 * functionTitle contains 病种 picks the disease or the technique endpoint and child ids, and role 2
 * adds name, trainee-type and identity filters.
 */
package com.welvivo.angelassistant.plugins.disease.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.disease.adapter.TeacherDiseaseAdapter;
import com.welvivo.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDiseaseActivity extends BaseNetActivity implements View.OnClickListener{

    //views
    private TextView titleText = null;
    private View loadingView = null;
    /**
     * Shown when a request ends with an empty list; tapping it calls reloadData, so it also works
     * as a retry control.
     */
    private View emptyView = null;
    private ExpandableListView expandListView = null;
    private TeacherDiseaseAdapter teacherAdapter;

    private ImageView addIcon = null;
    private EditText searchEdit = null;     //用户名查找输入框
    private Button searchButton = null;     //搜索按钮

    private TextView identifySelector = null;   //身份选择
    private TextView depSelector = null;        //科室选择
    private TextView depTextView = null;
    private LinearLayout studentLayout = null;

    /**
     * Index into OptionDataRepository.getTraineeTypes() for the identity dialog; reset to 2 each
     * time the dialog opens and overwritten by the wheel listener.
     */
    private int selectedIndex = 0;
    private String roleGroup = "";          //角色组
    private String userId = "";
    private String identity = "";           //用户身份 DJLS KEZR JXMS DS
    private String functionTitle = "";
    private String searchName = "";
    /**
     * Stays empty until the identity dialog is confirmed, and is sent as the studentType query
     * parameter for role 2 either way.
     */
    private String studentType = "";        //实习身份 :ZYY:住院医  YJS:研究生  JXS:进修生 SXS:实习生
    private String state = "";              //状态
    int pageIndex = 0;
    int pageSize = 10;

    /**
     * Shared with teacherAdapter until the first successful response replaces it with a new
     * Gson-built list; each replacement reaches the adapter through updateData in showData.
     */
    private List<DiseaseEntity> diseaseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_disease);

        // The extras bundle and "roleGroup" must be present, or this line throws. userId is read
        // from the extras only for roles other than "3"; role "3" uses the logged-in user's id.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        functionTitle = getIntent().getExtras().getString("functionTitle");
        if(!roleGroup.equals("3"))
            userId = getIntent().getExtras().getString("userId");
        else
            userId = ""+ AppUtils.current.id;

        initViews();
    }


    /**
     * 初始化界面
     */
    private void initViews(){
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText(functionTitle);

        addIcon = (ImageView) findViewById(R.id.right_top_icon);
        studentLayout = (LinearLayout)findViewById(R.id.student_disappear_layout);

        depSelector = (TextView) findViewById(R.id.selection_search_for_manager_by_dep);
        depTextView = (TextView) findViewById(R.id.dep_tv);
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchButton = (Button) findViewById(R.id.search_btn);
        identifySelector = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);

        // Roles 1 and 3 hide the student filter row, and only role 3 shows the add icon. Role 2
        // shows the filter row without the department selector and reads the identity code that
        // requestList later appends. Any other role leaves the layout's visibilities as they are.
        if(roleGroup.equals("1") || roleGroup.equals("3")){
            studentLayout.setVisibility(View.GONE);
            if(roleGroup.equals("3")){
                addIcon.setVisibility(View.VISIBLE);
            }else{
                addIcon.setVisibility(View.GONE);
            }
        }else if(roleGroup.equals("2")){
            identity = getIntent().getExtras().getString("identfy");
            studentLayout.setVisibility(View.VISIBLE);
            depSelector.setVisibility(View.GONE);
            depTextView.setVisibility(View.GONE);
            identifySelector.setOnClickListener(this);
            addIcon.setVisibility(View.GONE);
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchName is refreshed on every keystroke but only read by requestList, so
                // typing alone sends no request; the search button or onResume does.
                searchName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        expandListView = (ExpandableListView) findViewById(R.id.expandListView);
        expandListView.setDividerHeight(1);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.defaultView);
        emptyView.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                reloadData();
            }
        });

        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(TeacherDiseaseActivity.this,DiseaseSituationActivity.class);
                 // The 病种 marker in functionTitle picks the disease child list and its disease id;
                 // otherwise the technique list and technique id are used, both sent under the
                 // diseaseId key. The positions index diseaseList directly, so it must be the list
                 // the adapter is showing.
                 if(functionTitle.contains("病种")){
                     intent.putExtra("diseaseId",diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getDiseaseId());
                 }else{
                     intent.putExtra("diseaseId",diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getTechniqueId());
                 }
                intent.putExtra("roleGroup",roleGroup);
                intent.putExtra("functionTitle",functionTitle);
                // Role 3 passes the logged-in user's id, role 2 the id of the student who owns the
                // clicked group, and other roles the userId taken from the intent.
                if(roleGroup.equals("3")){
                    intent.putExtra("userId",""+ AppUtils.current.id);
                }else if(roleGroup.equals("2")){
                    intent.putExtra("userId",diseaseList.get(groupPosition).getUserId());
                }else{
                    intent.putExtra("userId",userId);
                }
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so this is the first load as well as the refresh when
        // the user comes back from the detail or add screens.
        reloadData();
    }

    /**
     * 刷新数据
     */
    private void reloadData(){
        // Clearing the list and pushing it to the adapter first removes stale rows while the
        // request runs; if the request then fails, showData sees an empty list and shows the empty
        // view.
        diseaseList.clear();
        if(teacherAdapter != null)
            teacherAdapter.updateData(diseaseList);
        requestList();
    }

    /**
     * 请求列表数据
     */
    private void requestList() {
        String url = "";
        // Roles 1 and 3 fetch one user's records by userId. Role 2 fetches the teaching view
        // filtered by the URL-encoded search name, trainee type and state, and empty values are
        // still sent as empty parameters.
        if(roleGroup.equals("3")|| roleGroup.equals("1")){
                if(functionTitle.contains("病种")){
                    url = "http://203.0.113.10:8090/api/app/disease/studentDisease/diseaseRecordsList?" +
                            "userId="+userId;
                }else{
                    url = "http://203.0.113.10:8090/api/app/technique/studentTechnique/techniqueRecordsList?" +
                            "userId="+userId;
                }
        }else if(roleGroup.equals("2")){
                if(functionTitle.contains("病种")){
                    url = "http://203.0.113.10:8090/api/app/disease/teachingDisease/diseaseRecordsList?"+
                            "userName="+Uri.encode(searchName)+"&"+"studentType="+studentType+"&"+"state="+state;
                }else{
                    url = "http://203.0.113.10:8090/api/app/technique/teachingTechnique/techniqueRecordsList?"+
                            "userName="+Uri.encode(searchName)+"&"+"studentType="+studentType+"&"+"state="+state;
                }
                // userIdentity is appended only for the four known identity codes; for example,
                // KEZR adds &userIdentity=KEZR, while any other value sends no userIdentity
                // parameter.
                if(identity.equals("DJLS")){
                    url = url + "&userIdentity="+"DJLS";
                }else if(identity.equals("KEZR")){
                    url= url + "&userIdentity="+"KEZR";
                }else if(identity.equals("JXMS")){
                    url = url + "&userIdentity="+"JXMS";
                }else if(identity.equals("DS")){
                    url = url + "&userIdentity="+"DS";
                }
        }
        // Request code 1 is the only one used here, and neither response handler branches on it.
        requestPost(1, url);
    }

    public void showData() {
        if(loadingView != null)
            loadingView.setVisibility(View.GONE);
        // An empty list only toggles the empty view and leaves the adapter with whatever
        // reloadData last gave it.
        if(diseaseList.size() == 0){
            if(emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
        }else{
            if(emptyView != null)
                emptyView.setVisibility(View.GONE);
            // The adapter is created on the first non-empty result and reused after that.
            if(teacherAdapter == null){
                teacherAdapter = new TeacherDiseaseAdapter(TeacherDiseaseActivity.this,diseaseList,roleGroup,functionTitle);
                expandListView.setAdapter(teacherAdapter);
            }else{
                teacherAdapter.updateData(diseaseList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_btn:
                reloadData();
                break;
            case R.id.selection_search_for_manager_by_identfy:
                showIdentityDialog();
                break;
        }
    }

    /**
     * 添加病种/技能操作日志
     */
    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Opens the add screen with type 1 and the current functionTitle; when the user returns,
        // onResume reloads the list.
        Intent intent = new Intent(TeacherDiseaseActivity.this,AddDiseaseSituationActivity.class);
        intent.putExtra("functionTitle",functionTitle);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    /**
     * 身份选择窗口
     */
    private void showIdentityDialog(){
        LinearLayout wheelViewLayout  = (LinearLayout)LayoutInflater.from(TeacherDiseaseActivity.this).inflate(R.layout.dialog_wheel_view,null);
        final AlertDialog dialog = new AlertDialog.Builder(TeacherDiseaseActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(wheelViewLayout);

        Button btn_cancel = (Button)wheelViewLayout.findViewById(R.id.dialog_cancel);
        Button btn_submit = (Button)wheelViewLayout.findViewById(R.id.dialog_submit);
        //wheelView
        WheelView wheelView = (WheelView)wheelViewLayout.findViewById(R.id.wheel_view_wv);
        wheelView.setOffset(2);
        wheelView.setSeletion(2);
        // Because selectedIndex is reset here, confirming without scrolling uses
        // getTraineeTypes().get(2).
        selectedIndex = 2;

        wheelView.setItems(OptionDataRepository.getTraineeTypes());
        // The wheel has an offset of 2, and the listener subtracts 2 from the index it reports to
        // get an index into getTraineeTypes().
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener(){

            @Override
            public void onSelected(int selectedIndex,String content) {
                TeacherDiseaseActivity.this.selectedIndex = selectedIndex - 2;
            }
        });
        btn_cancel.setText("取消");
        btn_submit.setText("确定");

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // A label other than these four keeps the previous studentType, although the
                // selector text still changes. No request is sent here; the new filter applies on
                // the next search tap or onResume.
                if(OptionDataRepository.getTraineeTypes().get(selectedIndex).equals("实习生")){
                    studentType = "SXS";
                }else if(OptionDataRepository.getTraineeTypes().get(selectedIndex).equals("研究生")){
                    studentType = "YJS";
                }else if(OptionDataRepository.getTraineeTypes().get(selectedIndex).equals("进修生")){
                    studentType = "JXS";
                }else if(OptionDataRepository.getTraineeTypes().get(selectedIndex).equals("住院医")){
                    studentType = "ZYY";
                }
                identifySelector.setText(OptionDataRepository.getTraineeTypes().get(selectedIndex));
            }
        });
    }

    /**
     * 数据请求成功
     */
    @Override
    public void onRequestSuccess(int requestCode, String responseString) {
        try {
            JSONObject jResult = new JSONObject(responseString);
            String status = jResult.getString("status");
            // status arrives as a string holding its own JSON object, so it is parsed a second
            // time to read code.
            JSONObject jsonObject = new JSONObject(status);
            // Only code 0 replaces diseaseList; any other code keeps the list reloadData cleared,
            // so showData shows the empty view.
            if(jsonObject.getString("code").equals("0")){
                String data = jResult.getString("data");
                diseaseList = new Gson().fromJson(data,new TypeToken<List<DiseaseEntity>>(){}.getType());
            }
            showData();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    /**
     * 数据请求失败
     */
    @Override
    public void onRequestFailure(int requestCode, String responseString) {
        showToast("请求失败, 请重试!");
        // The list was cleared by reloadData before the request, so this shows the empty view,
        // which the user can tap to retry.
        showData();
    }
}
