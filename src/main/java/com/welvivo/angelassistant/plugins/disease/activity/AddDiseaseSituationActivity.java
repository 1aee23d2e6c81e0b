/*
 * Screen for adding or editing one case record, either a disease type or a skill operation, chosen
 * by whether the functionTitle extra contains "病种" or "技能操作". onCreate reads the mode and, when
 * editing, the passed SituationEntity. initViews sets labels and visibility, fills the form, and
 * starts a request chain: the rotary department list (index 2) picks a department, then requests
 * that podId's disease or technique list (index 1). Dialogs let the user switch department, which
 * refetches the list, or append names to a comma-joined selection. Submit checks fields in a fixed
 * order, then posts (add) or puts (edit) a Gson-serialized SituationEntity.
 */
package com.welvivo.angelassistant.plugins.disease.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.adapters.StringListAdapter;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.welvivo.angelassistant.plugins.disease.bean.SituationEntity;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改病种/技能操作病例
 */
public class AddDiseaseSituationActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleText=null;    //页面标题
    private TextView deptText=null;    //科室
    private EditText dateEdit=null;    //日期
    private EditText patientNameEdit=null;    //病人姓名
    private EditText medicalRecordEdit=null;    //病历号
    private EditText nameEdit=null;    //病种/技能操作名称
    private EditText mainDiagnosisEdit=null;    //主要诊断——特有
    private EditText secondaryDiagnosisEdit=null;    //次要诊断——特有
    private RadioButton isDirectRadio=null;    //是否直接转归：是——特有
    private RadioButton isNotDirectRadio=null;    //是否直接转归：否——特有
    private RadioButton isRescueRadio=null;    //是否抢救：是
    private RadioButton isNotRescueRadio=null;    //是否抢救：否
    private RadioGroup directGroup=null;    //是否直接转归选项
    private RadioGroup rescueGroup=null;    //是否抢救选项
    private EditText outcomeEdit=null;    //转归情况/失败情况
    private Button submitButton=null;    //提交按钮
    /**
     * Client used only by the two submit methods; the list loads go through requestPost and come
     * back in onRequestSuccess by request index.
     */
    private HttpClient2 requestManager = new HttpClient2();

    /**
     * Set from the chosen rotary department; appended to the list request URL and sent with the
     * submitted entity.
     */
    private String podId = "";    //轮转信息Id
    /**
     * Empty string means no department chosen yet; the disease submit path refuses to send while
     * it is empty.
     */
    private String depId = "";    //科室Id
    private String depName = "";    //科室Name
    /**
     * Comma-joined names built by the name dialog; after dialog picks it ends with a comma, while
     * a preselected first entry has none.
     */
    private String selectedName = "";    //已选择病种/技能名称
    /**
     * Comma-joined ids kept in step with selectedName, but joined with a leading separator only,
     * so it never ends with a comma.
     */
    private String selectedCode = "";    //已选择病种/技能Id

    /**
     * Mirrors the direct-outcome radio group and is sent as "yes" or "no" for disease records
     * only.
     */
    private boolean isDirect = true;    //是否直接转归，true是
    /**
     * For diseases its group is hidden and the entity always gets isRescue "no"; for skills it
     * means "成功", controls whether the failure-reason field shows, and whether that field is
     * required on submit.
     */
    private boolean isRescue = true;    //是否抢救，true是

    /**
     * Parallel to diseaseIds: both are filled in the same loop and skip the same null-name
     * entries, so a dialog position maps to the matching id.
     */
    private List<String> diseaseNames = new ArrayList<>();    //病种/技能名称集合
    private List<String> diseaseIds = new ArrayList<>();    //病种/技能Id集合
    /**
     * Replaced by the parsed department response; built in the same loop as deptEntities, so index
     * i in one matches index i in the other.
     */
    private List<RotaryDept> rotaryDepts = new ArrayList<>(); //轮转科室集合
    /**
     * Name-only wrappers for DpeAdapter in the department dialog.
     */
    private List<DeptEntity> deptEntities = new ArrayList<>();    //科室轮转dialog-科室集合
    private LinearLayout notSkillLayout=null;	//病种特有
    private TextView nameLabel=null;	//病种/技能操作名称
    private TextView rescueLabel=null;	//是否抢救/是否成功标签
    private TextView outcomeLabel=null;	//转归情况/失败原因标签

    private String functionTitle = "";    //从哪个模块进入列表界面
    /**
     * Several branches test only mode == 1 and treat any other value as edit; the entity itself is
     * read only when the value is exactly 2.
     */
    private int mode = 0;    //1为添加，2为修改
    private SituationEntity situation = null;    //操作病例详情实体，修改时传入
    private RelativeLayout rescueLayout;//是否抢救整体布局  技能操作特有

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_disease_situation);
        registerActions(new String[]{"After"});

        // The intent must carry extras with functionTitle, because initViews calls contains on it
        // straight away.
        functionTitle = getIntent().getExtras().getString("functionTitle");   //从哪个模块进入列表界面
        mode = getIntent().getExtras().getInt("type");
        if (mode == 2) {
            // Stays null in add mode, and fillFormFromSituation then returns at once.
            situation = (SituationEntity) getIntent().getSerializableExtra("entity");
        }

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        deptText = (TextView) findViewById(R.id.activity_add_disease_dep);
        dateEdit = (EditText) findViewById(R.id.activity_add_disease_date);
        patientNameEdit = (EditText) findViewById(R.id.activity_add_disease_patient_name);
        medicalRecordEdit = (EditText) findViewById(R.id.activity_add_disease_illness_num);
        nameEdit = (EditText) findViewById(R.id.activity_add_disease_name);
        mainDiagnosisEdit = (EditText) findViewById(R.id.activity_add_disease_main_diagnosis);
        secondaryDiagnosisEdit = (EditText) findViewById(R.id.activity_add_disease_secondary_diagnosis);
        isDirectRadio = (RadioButton) findViewById(R.id.activity_add_disease_is_direct);
        isNotDirectRadio = (RadioButton) findViewById(R.id.activity_add_disease_isnot_direct);
        isRescueRadio = (RadioButton) findViewById(R.id.activity_add_disease_is_rescue);
        isNotRescueRadio = (RadioButton) findViewById(R.id.activity_add_disease_isnot_rescue);
        outcomeEdit = (EditText) findViewById(R.id.activity_add_disease_outcome);
        submitButton = (Button) findViewById(R.id.activity_add_disease_submit);
        directGroup = (RadioGroup) findViewById(R.id.activity_add_disease_direct_group);
        rescueGroup = (RadioGroup) findViewById(R.id.activity_add_disease_rescue_group);
        notSkillLayout = (LinearLayout) findViewById(R.id.activity_add_disease_notskill_layout);
        rescueLayout = (RelativeLayout) findViewById(R.id.disease_rescue_rl);
        nameLabel = (TextView) findViewById(R.id.activity_add_disease_name_tv);
        rescueLabel = (TextView) findViewById(R.id.activity_add_disease_rescue_tv);
        outcomeLabel = (TextView) findViewById(R.id.activity_add_disease_outcome_tv);

        // A title holding neither keyword skips both branches here, but submit then takes the
        // skill path because its checks fall to the else side.
        if (functionTitle.contains("病种")) {    //病种
            if (mode == 1) {
                titleText.setText(getResources().getString(R.string.add_disease));
            } else {
                titleText.setText("修改病种");
                // Runs before the radio listeners are attached further down, so its setChecked
                // calls fire no listener; that is why it sets isDirect and isRescue itself.
                fillFormFromSituation();
            }
            notSkillLayout.setVisibility(View.VISIBLE);
            nameLabel.setText("病种名称");
            rescueLabel.setText("是否抢救");
            outcomeLabel.setText("转归情况");

            // Hiding the rescue row means isRescue cannot change for diseases, matching the fixed
            // "no" sent on submit.
            rescueLayout.setVisibility(View.GONE);
        } else if (functionTitle.contains("技能操作")) {    //技能操作
            if (mode == 1) {
                titleText.setText("添加技能操作");
            } else {
                titleText.setText("修改技能操作");
                fillFormFromSituation();
            }
            notSkillLayout.setVisibility(View.GONE);
            nameLabel.setText("技能操作名称");
            rescueLabel.setText("是否成功");
            outcomeLabel.setText("失败原因");
            // The outcome field starts non-focusable for skills and becomes editable only when "否"
            // is chosen.
            outcomeEdit.setFocusable(false);
            rescueLayout.setVisibility(View.VISIBLE);
            outcomeEdit.setFocusableInTouchMode(false);
            // isRescue is still true here unless fillFormFromSituation read a saved isSuccess
            // other than "yes", so new records and successful ones hide the failure-reason field.
            if (isRescue) {
                outcomeEdit.setVisibility(View.GONE);
                outcomeLabel.setVisibility(View.GONE);
            } else {
                outcomeEdit.setVisibility(View.VISIBLE);
                outcomeLabel.setVisibility(View.VISIBLE);
            }
        }

        deptText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        dateEdit.setOnClickListener(this);
        nameEdit.setOnClickListener(this);

        // In edit mode the date keeps the saved value, or "暂无" when that was empty.
        if (mode == 1) {
            dateEdit.setText(DateUtils.getCurrentDate());    //默认选择今天
        }

        //是否直接转归
        directGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave isDirect unchanged.
                switch (checkedId) {
                    case R.id.activity_add_disease_is_direct:    //是
                        isDirect = true;
                        break;
                    case R.id.activity_add_disease_isnot_direct:    //否
                        isDirect = false;
                        break;
                }
            }
        });

        //是否抢救
        rescueGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.activity_add_disease_is_rescue:    //是
                        isRescue = true;
                        // Clearing the text on switching to success means a previously typed
                        // failure reason is sent as empty.
                        if (functionTitle.contains("技能操作")) {
                            outcomeEdit.setText("");
                            outcomeEdit.setFocusable(false);
                            outcomeEdit.setFocusableInTouchMode(false);
                            outcomeEdit.setVisibility(View.GONE);
                            outcomeLabel.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.activity_add_disease_isnot_rescue:    //否
                        isRescue = false;
                        if (functionTitle.contains("技能操作")) {
                            outcomeEdit.setFocusable(true);
                            outcomeEdit.setFocusableInTouchMode(true);
                            outcomeEdit.setVisibility(View.VISIBLE);
                            outcomeLabel.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });

        // Must run at the end: the name list cannot load until the department response supplies a
        // podId.
        loadDeptList();
    }

    /**
     * 获取轮转科室列表
     */
    private void loadDeptList() {
        String deptListUrl = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepListRotaryTable?userId=";    //获取轮转科室
        // Index 2 routes the response to the department branch of onRequestSuccess.
        requestPost(2, deptListUrl);
    }

    /**
     * 加载操作病例详情数据并显示
     */
    private void fillFormFromSituation() {
        // Empty saved fields are shown as the literal text "暂无"; submit reads these fields back,
        // so that text counts as filled and is sent unless the user edits it.
        if (situation == null) {
            return;
        }

        deptText.setText(TextUtils.isEmpty(situation.getDepName()) ? "暂无" : situation.getDepName());
        dateEdit.setText(TextUtils.isEmpty(situation.getDate()) ? "暂无" : situation.getDate());
        patientNameEdit.setText(TextUtils.isEmpty(situation.getPatientName()) ? "暂无" : situation.getPatientName());
        medicalRecordEdit.setText(TextUtils.isEmpty(situation.getMedicalRecordNum()) ? "暂无" : situation.getMedicalRecordNum());

        if (functionTitle.contains("病种")) {    //病种
            nameEdit.setText(TextUtils.isEmpty(situation.getDiseaseName()) ? "暂无" : situation.getDiseaseName());
            mainDiagnosisEdit.setText(TextUtils.isEmpty(situation.getMainDiagnosis()) ? "暂无" : situation.getMainDiagnosis());
            secondaryDiagnosisEdit.setText(TextUtils.isEmpty(situation.getSecondaryDiagnosis()) ? "暂无" : situation.getSecondaryDiagnosis());
            // Any saved value other than "yes", "no" included, selects 否; a null value leaves the
            // radios and isDirect as they were.
            if (situation.getIsDirect() != null) {
                if (situation.getIsDirect().equals("yes")) {
                    isDirect = true;
                    isDirectRadio.setChecked(true);
                    isNotDirectRadio.setChecked(false);
                } else {
                    isDirect = false;
                    isDirectRadio.setChecked(false);
                    isNotDirectRadio.setChecked(true);
                }
            }
            outcomeEdit.setText(TextUtils.isEmpty(situation.getOutcome()) ? "暂无" : situation.getOutcome());
        } else {    //技能操作
            nameEdit.setText(TextUtils.isEmpty(situation.getTechniqueName()) ? "暂无" : situation.getTechniqueName());
            // Same rule as the direct flag: anything but "yes" is treated as failure and reveals
            // the failure-reason field filled from the saved reason.
            if (situation.getIsSuccess() != null) {
                if (situation.getIsSuccess().equals("yes")) {    //是
                    isRescue = true;
                    isRescueRadio.setChecked(true);
                    isNotRescueRadio.setChecked(false);
                    outcomeEdit.setText("");
                    outcomeEdit.setFocusable(false);
                    outcomeEdit.setFocusableInTouchMode(false);
                    outcomeEdit.setVisibility(View.GONE);
                    outcomeLabel.setVisibility(View.GONE);
                } else {    //否
                    isRescue = false;
                    isRescueRadio.setChecked(false);
                    isNotRescueRadio.setChecked(true);
                    outcomeEdit.setFocusable(true);
                    outcomeEdit.setFocusableInTouchMode(true);
                    outcomeEdit.setVisibility(View.VISIBLE);
                    outcomeLabel.setVisibility(View.VISIBLE);
                    outcomeEdit.setText(TextUtils.isEmpty(situation.getFailureSeason()) ? "暂无" : situation.getFailureSeason());
                }
            }
        }
    }

    /**
     * 显示科室选择dialog
     */
    private void showDeptDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // dialog_select_room is shared with the name dialog, with only the title text changed.
        RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_select_room, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first and its window content then replaced by the inflated view.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_select_room_title);
        title.setText("选择科室");

        ListView lv = (ListView) dialogView.findViewById(R.id.dialog_select_room_lv);
        // The adapter shows deptEntities while the click handler reads rotaryDepts at the same
        // position, relying on the two lists being built together.
        DpeAdapter adapter = new DpeAdapter(this);
        adapter.setItems(deptEntities);
        lv.setAdapter(adapter);
        final Dialog finalDialog = dialog;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //清空已选病种/技能
                selectedName = "";
                selectedCode = "";
                deptText.setText(rotaryDepts.get(position).getDepName());
                depId = rotaryDepts.get(position).getDepId() + "";
                podId = rotaryDepts.get(position).getPodId() + "";
                depName = rotaryDepts.get(position).getDepName();
                // Re-derives podId from depId after it was already set just above.
                updateSelectedPodId();
                if (functionTitle.contains("病种")) {    //病种
                    // Same list request as after the department response; in add mode its handler
                    // preselects the first entry of the new list.
                    String diseaseUrl = "http://203.0.113.10:8090/api/app/disease/fillDisease/requestCaseList?podId=" + podId;
                    requestPost(1, diseaseUrl);
                } else {    //技能
                    String techniqueUrl = "http://203.0.113.10:8090/api/app/technique/fillTechnique/requestCaseList?podId=" + podId;
                    requestPost(1, techniqueUrl);
                }
                finalDialog.dismiss();
            }
        });
    }

    /**
     * 显示病种/技能选择dialog
     */
    private void showDiseaseDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_select_room, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_select_room_title);
        // The same title is used for both disease and skill lists.
        title.setText("选择病种");

        ListView lv = (ListView) dialogView.findViewById(R.id.dialog_select_room_lv);
        lv.setAdapter(new StringListAdapter(this, diseaseNames));
        final Dialog finalDialog = dialog;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The duplicate test is a substring match on the joined names, so picking "A"
                // while "AB," is selected is also skipped.
                if (!selectedName.contains(diseaseNames.get(position))) {    //未选过才追加
                    // Adds the missing separator after a preselected entry: selectedName "X" plus
                    // a pick of "Y" gives "X,Y,", and selectedCode "1" plus id "2" gives "1,2".
                    if (!TextUtils.isEmpty(selectedName) && !selectedName.endsWith(",")) {    //默认选中的一项后加分隔
                        selectedName += ",";
                    }
                    selectedName += diseaseNames.get(position) + ",";
                    selectedCode += (TextUtils.isEmpty(selectedCode) ? "" : ",") + diseaseIds.get(position);
                    nameEdit.setText(selectedName);
                }
                // The dialog closes after every pick, so each further name needs it reopened;
                // picks are only undone by changing department.
                finalDialog.dismiss();
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_disease_dep: //科室选择
                // deptEntities stays empty until the department response returns entries.
                if (deptEntities.size() > 0) {
                    showDeptDialog();
                } else {
                    showToast("暂无轮转科室");
                }
                break;
            case R.id.activity_add_disease_date:
                // The picker is given dateEdit as the field it belongs to.
                new DayDatePickerDialog(this, "").show(dateEdit, "日期");    //添加时间选择器
                break;
            case R.id.activity_add_disease_name:
                // diseaseIds stays empty until the list response for the current podId returns
                // non-null names.
                if (diseaseIds.size() > 0) {
                    showDiseaseDialog();
                } else {
                    showToast("暂无数据");
                }
                break;
            case R.id.activity_add_disease_submit:    //提交
                // When isClickAllowed returns false the tap does nothing, not even a toast.
                if (CommonUtils.isClickAllowed()) {
                    // Checks run in order: patient name, record number, then type-specific fields;
                    // the first empty one shows its toast and nothing is sent.
                    if (!patientNameEdit.getText().toString().trim().equals("")) {
                        if (!medicalRecordEdit.getText().toString().trim().equals("")) {
                            // Disease path also needs both diagnoses, outcome, a selection and a
                            // department; the skill path never checks depId.
                            if (functionTitle.contains("病种")) {
                                if (!mainDiagnosisEdit.getText().toString().trim().equals("")) {
                                    if (!secondaryDiagnosisEdit.getText().toString().trim().equals("")) {
                                        if (!outcomeEdit.getText().toString().trim().equals("")) {
                                            if (!selectedName.equals("")) {
                                                if (!depId.equals("")) {
                                                    if (mode == 1) {
                                                        submitAddSituation();
                                                    } else {
                                                        submitModifySituation();
                                                    }
                                                } else {
                                                    showToast("暂无轮转科室");
                                                }
                                            } else {
                                                showToast("暂无病种");
                                            }
                                        } else {
                                            showToast("请输入转归情况");
                                        }
                                    } else {
                                        showToast("请输入次要诊断");
                                    }
                                } else {
                                    showToast("请输入主要诊断");
                                }
                            } else {
                                // Skill success needs only a selection; on failure the
                                // failure-reason field must be filled, with a toast reusing the
                                // outcome wording.
                                if (isRescue) {
                                    if (!selectedName.equals("")) {
                                        if (mode == 1) {
                                            submitAddSituation();
                                        } else {
                                            submitModifySituation();
                                        }
                                    } else {
                                        showToast("暂无技能操作");
                                    }
                                } else {
                                    if (!outcomeEdit.getText().toString().trim().equals("")) {
                                        if (!selectedName.equals("")) {
                                            if (mode == 1) {
                                                submitAddSituation();
                                            } else {
                                                submitModifySituation();
                                            }
                                        } else {
                                            showToast("暂无技能操作");
                                        }
                                    } else {
                                        showToast("请输入转归情况");
                                    }
                                }
                            }
                        } else {
                            showToast("请输入病历号");
                        }
                    } else {
                        showToast("请输入病人姓名");
                    }
                }
                break;
        }
    }

    /**
     * 提交添加操作病例详情
     */
    private void submitAddSituation() {
        // Builds a fresh entity from the current fields and form; an empty date falls back to
        // today's date.
        RequestParams rp = new RequestParams();
        String url = "";
        SituationEntity situationEntity = new SituationEntity();
        situationEntity.setPodId(podId);
        situationEntity.setDepId(depId);
        situationEntity.setDepName(depName);
        if (dateEdit.getText().toString().trim().equals("")) {
            situationEntity.setDate(DateUtils.getCurrentDate());
        } else {
            situationEntity.setDate(dateEdit.getText().toString().trim());
        }
        situationEntity.setMedicalRecordNum(medicalRecordEdit.getText().toString().trim());
        situationEntity.setPatientName(patientNameEdit.getText().toString().trim());

        if (functionTitle.contains("病种")) {
            url = "http://203.0.113.10:8090/api/app/disease/diseaseRecords/submitCaseDetails";
            // Sends the joined codes and names, the names possibly ending with a comma.
            situationEntity.setDiseaseNum(selectedCode);
            situationEntity.setDiseaseName(selectedName);
            situationEntity.setMainDiagnosis(mainDiagnosisEdit.getText().toString().trim());
            situationEntity.setSecondaryDiagnosis(secondaryDiagnosisEdit.getText().toString().trim());
            if (isDirect) {
                situationEntity.setIsDirect("yes");    //是否直接转归,yes是
            } else {
                situationEntity.setIsDirect("no");    //否
            }
            // Fixed "no" because the rescue row is hidden for diseases.
            situationEntity.setIsRescue("no");    //是否抢救否
            situationEntity.setOutcome(outcomeEdit.getText().toString().trim());
        } else {    //技能操作
            url = "http://203.0.113.10:8090/api/app/technique/techniqueRecords/submitCaseDetails";
            situationEntity.setTechniqueNum(selectedCode);
            situationEntity.setTechniqueName(selectedName);
            if (isRescue) {
                situationEntity.setIsSuccess("yes");    //是否成功是
            } else {
                situationEntity.setIsSuccess("no");    //否
            }
            // Empty when the skill succeeded, since choosing success clears the field.
            situationEntity.setFailureSeason(outcomeEdit.getText().toString().trim());
        }
        Gson gson = new Gson();
        // The whole entity goes as a JSON string in the single "data" parameter.
        rp.put("data", gson.toJson(situationEntity));
        requestManager.post(this, url, rp, null,
                new HttpCallback2(this, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // A missing or malformed status only logs the JSONException; the user
                            // sees no toast and the screen stays open.
                            parseResponse(response);
                        } catch (JSONException e) {
                            LogUtils.error("", e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }

                    /**
                     * 解析返回
                     * @param response
                     * @throws JSONException
                     */
                    private void parseResponse(JSONObject response) throws JSONException {
                        // status is itself a JSON string, decoded a second time into StateEntity.
                        String status = response.getString("status");
                        Gson gson = new Gson();
                        StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                        String code = stateEntity.getCode();
                        String msg = stateEntity.getMsg();
                        // "0" closes the screen after a toast, "225" shows the server's own
                        // message, and any other code shows a generic failure.
                        if (code.equals("0")) {
                            ToastUtils.show("添加成功");
                            finish();
                        } else if (code.equals("225")) {
                            ToastUtils.show(msg);
                        } else {
                            ToastUtils.show("添加失败");
                        }
                    }
                });
    }

    /**
     * 提交修改操作病例详情
     */
    private void submitModifySituation() {
        // Same field mapping as the add submit, plus the caseId of the record being edited, sent
        // with put to the modify endpoints.
        RequestParams rp = new RequestParams();
        String url = "";
        SituationEntity situationEntity = new SituationEntity();
        // Without a passed entity the request carries no caseId.
        if (situation != null) {
            situationEntity.setCaseId(situation.getCaseId());
        }

        situationEntity.setPodId(podId);
        situationEntity.setDepId(depId);
        situationEntity.setDepName(depName);
        if (dateEdit.getText().toString().trim().equals("")) {
            situationEntity.setDate(DateUtils.getCurrentDate());
        } else {
            situationEntity.setDate(dateEdit.getText().toString().trim());
        }
        situationEntity.setMedicalRecordNum(medicalRecordEdit.getText().toString().trim());
        situationEntity.setPatientName(patientNameEdit.getText().toString().trim());

        if (functionTitle.contains("病种")) {
            url = "http://203.0.113.10:8090/api/app/disease/diseaseRecords/modifyCaseDetails";
            situationEntity.setDiseaseNum(selectedCode);
            situationEntity.setDiseaseName(selectedName);
            situationEntity.setMainDiagnosis(mainDiagnosisEdit.getText().toString().trim());
            situationEntity.setSecondaryDiagnosis(secondaryDiagnosisEdit.getText().toString().trim());
            if (isDirect) {
                situationEntity.setIsDirect("yes");    //是否直接转归,yes是
            } else {
                situationEntity.setIsDirect("no");    //否
            }
            situationEntity.setIsRescue("no");    //是否抢救否
            situationEntity.setOutcome(outcomeEdit.getText().toString().trim());
        } else {    //technique
            url = "http://203.0.113.10:8090/api/app/technique/techniqueRecords/modifyCaseDetails";
            situationEntity.setTechniqueNum(selectedCode);
            situationEntity.setTechniqueName(selectedName);
            if (isRescue) {
                situationEntity.setIsSuccess("yes");    //是否成功是
            } else {
                situationEntity.setIsSuccess("no");    //否
            }
            situationEntity.setFailureSeason(outcomeEdit.getText().toString().trim());
        }
        Gson gson = new Gson();
        rp.put("data", gson.toJson(situationEntity));

        // Uses put with no extra argument, unlike the add submit's post call.
        requestManager.put(this, url, rp,
                new HttpCallback2(this, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            parseResponse(response);
                        } catch (JSONException e) {
                            LogUtils.error("", e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }

                    /**
                     * 解析返回
                     * @param response
                     * @throws JSONException
                     */
                    private void parseResponse(JSONObject response) throws JSONException {
                        String status = response.getString("status");
                        Gson gson = new Gson();
                        StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                        String code = stateEntity.getCode();
                        String msg = stateEntity.getMsg();
                        // Same outcome handling as the add submit, with edit-specific toast text.
                        if (code.equals("0")) {
                            ToastUtils.show("修改成功");
                            finish();
                        } else if (code.equals("225")) {
                            ToastUtils.show(msg);
                        } else {
                            ToastUtils.show("修改失败");
                        }
                    }
                });
    }

    @Override
    public void onRequestSuccess(int requestIndex, String response) {
        // Both list responses share the shape of a status JSON string and a data field; a code
        // other than "0" is ignored with no toast.
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("status");
            JSONObject statusJson = new JSONObject(status);
            if (statusJson.getString("code").equals("0")) {
                String data = json.getString("data");
                if (requestIndex == 1) {
                    // Clearing first makes a department change replace the list rather than append
                    // to it.
                    diseaseNames.clear();
                    diseaseIds.clear();
                    Type type = new TypeToken<List<DiseaseEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<DiseaseEntity> diseases = gson.fromJson(data, type);

                    if (diseases.size() > 0) {
                        // Add mode preselects the first entry even if its name is null, in which
                        // case the field shows "暂无".
                        if (mode == 1) {
                            if (functionTitle.contains("病种")) {
                                selectedCode = diseases.get(0).getDiseaseId();
                                selectedName = diseases.get(0).getDiseaseName();
                                nameEdit.setText(diseases.get(0).getDiseaseName() != null ? diseases.get(0).getDiseaseName() : "暂无");
                            } else {
                                selectedCode = diseases.get(0).getTechniqueId();
                                selectedName = diseases.get(0).getTechniqueName();
                                nameEdit.setText(diseases.get(0).getTechniqueName() != null ? diseases.get(0).getTechniqueName() : "暂无");
                            }
                        }
                        for (int i = 0; i < diseases.size(); i++) {
                            if (functionTitle.contains("病种")) {
                                // Entries with a null name are skipped entirely, keeping names and
                                // ids aligned.
                                if (diseases.get(i).getDiseaseName() != null) {
                                    // Edit mode restores the selection from the entry whose id
                                    // equals the saved id; with no match the selection stays empty
                                    // and submit will refuse.
                                    if (mode == 2) {
                                        if (situation != null) {
                                            if (diseases.get(i).getDiseaseId().equals(situation.getDiseaseId())) {
                                                selectedCode = diseases.get(i).getDiseaseId();
                                                selectedName = diseases.get(i).getDiseaseName();
                                                nameEdit.setText(diseases.get(i).getDiseaseName() != null ? diseases.get(i).getDiseaseName() : "暂无");
                                            }
                                        }
                                    }
                                    diseaseNames.add(diseases.get(i).getDiseaseName());
                                    diseaseIds.add(diseases.get(i).getDiseaseId());
                                }
                            } else {
                                if (diseases.get(i).getTechniqueName() != null) {
                                    if (mode == 2) {
                                        if (situation != null) {
                                            if (diseases.get(i).getTechniqueId().equals(situation.getTechniqueId())) {
                                                selectedCode = diseases.get(i).getTechniqueId();
                                                selectedName = diseases.get(i).getTechniqueName();
                                                nameEdit.setText(diseases.get(i).getTechniqueName() != null ? diseases.get(i).getTechniqueName() : "暂无");
                                            }
                                        }
                                    }
                                    diseaseNames.add(diseases.get(i).getTechniqueName());
                                    diseaseIds.add(diseases.get(i).getTechniqueId());
                                }
                            }
                        }
                    } else {
                        // An empty list leaves the selection unchanged and shows "暂无" in the name
                        // field.
                        nameEdit.setText("暂无");
                    }
                } else if (requestIndex == 2) {
                    deptEntities.clear();
                    Type type = new TypeToken<List<RotaryDept>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Replaces the list object, so the department dialog always reads the latest
                    // response.
                    rotaryDepts = gson.fromJson(data, type);
                    if (rotaryDepts.size() > 0) {
                        for (int i = 0; i < rotaryDepts.size(); i++) {
                            DeptEntity entity = new DeptEntity();
                            entity.setName(rotaryDepts.get(i).getDepName());
                            deptEntities.add(entity);
                            // In add mode an entry whose podState equals 99 becomes the
                            // department; with several the last wins, with none depId and podId
                            // stay as they were.
                            if (mode == 1) {
                                if (rotaryDepts.get(i).getPodState() == 99) {
                                    depId = rotaryDepts.get(i).getDepId() + "";
                                    podId = rotaryDepts.get(i).getPodId() + "";
                                    depName = rotaryDepts.get(i).getDepName();
                                    deptText.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
                                }
                            } else {
                                if (situation != null) {
                                    // Edit mode matches the saved depId against the entry's id
                                    // turned into a string.
                                    if (situation.getDepId().equals(rotaryDepts.get(i).getDepId() + "")) {
                                        depId = rotaryDepts.get(i).getDepId() + "";
                                        podId = rotaryDepts.get(i).getPodId() + "";
                                        depName = rotaryDepts.get(i).getDepName();
                                        deptText.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
                                    }
                                }
                            }
                        }

                        // The list request uses whatever podId the loop left, empty if nothing
                        // matched.
                        if (functionTitle.contains("病种")) {    //病种
                            String diseaseUrl = "http://203.0.113.10:8090/api/app/disease/fillDisease/requestCaseList?podId=" + podId;
                            requestPost(1, diseaseUrl);
                        } else {    //技能
                            String techniqueUrl = "http://203.0.113.10:8090/api/app/technique/fillTechnique/requestCaseList?podId=" + podId;
                            requestPost(1, techniqueUrl);
                        }
                        // Runs after the request URL was built, so any podId change here does not
                        // affect that request.
                        updateSelectedPodId();
                    }
                }
            }
        } catch (JSONException e) {
            // Any parse failure in either branch shows a retry toast; lists already cleared stay
            // empty.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    /**
     * 根据选择科室，绑定podId
     */
    public void updateSelectedPodId() {
        // Scans every entry; the last one whose getDepId() equals depId sets podId, and an empty
        // depId or no match leaves podId unchanged.
        for (int i = 0; i < rotaryDepts.size(); i++) {
            if (!depId.equals("")) {
                if (depId.equals(rotaryDepts.get(i).getDepId())) {
                    podId = rotaryDepts.get(i).getPodId() + "";
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int requestIndex, String response) {
        // Shared by both request indexes; nothing is retried automatically and the lists keep
        // their previous contents.
        showToast("请求失败, 请重试!");
    }
}
