/*
 * Screen for creating or editing one reward-or-punishment record. Its layout and submit target
 * depend on the integer pageType passed in the launching Intent. onCreate reads pageType, and for
 * 3 and 5 also the record being edited, before initViews fills and wires the form, so the form
 * setup always sees those values. The person, department and category are picked through
 * SearchActivity, a department dialog, and a category dialog fed by a dictionary request. Each
 * pick is kept in userId, depId/depName or the two category views. onClick validates the form, and
 * submitRecord posts the fields to an add or modify endpoint chosen by pageType, closing the
 * screen once the server's status code is 0.
 */
package com.welvivo.angelassistant.plugins.reward.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.adapter.DisciplineAdapter;
import com.welvivo.angelassistant.plugins.reward.bean.DisciplineEntity;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the date, department, category and submit views, and for
 * the name view in pageTypes 2 to 5; onClick dispatches on the clicked view's id.
 */
public class AddRewardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddRewardActivity";
    private TextView titleTextView = null, nameTextView = null, deptTextView = null,
            disciplineHoursTextView = null;
    private EditText dateEditText = null, matterEditText = null, opinionEditText = null, wayEditText = null,
            disciplineTypeEditText = null;
    private Button addRecordButton;
    private RadioGroup typeRadioGroup;
    private RadioButton awardRadioButton, punishRadioButton;
    private LinearLayout matterLayout, opinionLayout, wayLayout;
    private View matterView, opinionView;
    /**
     * Set only for pageType 3 or 5; submitRecord appends its id to the modify URL, so those modes
     * need it non-null before submitting.
     */
    RewardRecordEntity rewardRecord;
    /**
     * Chooses which dictionary endpoint loadDisciplineTypes calls and is sent as
     * rewardAndPunishmentType; it is updated by the radio group or taken from the record being
     * edited.
     */
    String rewardType = "0";// 0:奖励,1:惩罚

    /**
     * 1 is the current user submitting for themselves, 2 and 4 add a record for a person picked
     * from SearchActivity, 3 and 5 edit rewardRecord; 4 and 5 also hide the opinion and way rows.
     */
    int pageType = 0;
    int tempIndex = 0;

    private HttpClient2 httpHelper = new HttpClient2();

    /**
     * Replaced by each successful dictionary response; dialog positions index straight into this
     * list.
     */
    private List<DisciplineEntity> disciplineList = new ArrayList<>();

    /**
     * Parallel lists for pageType 1: deptEntityList holds one name-only entry per rotaryDeptList
     * item, in the same order, so a dialog position picks the matching RotaryDept.
     */
    private List<RotaryDept> rotaryDeptList = new ArrayList<>();
    private List<DeptEntity> deptEntityList = new ArrayList<>();

    /**
     * Selected department id and name; filled from the edited record or the department dialog, and
     * depId is what gets submitted, not the displayed text.
     */
    private String depId = "";
    private String depName = "";
    /**
     * Target person; set from the edited record or the SearchActivity result, while pageType 1
     * sends the logged-in user's id instead.
     */
    private String userId = "";
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reward);

        Intent intent = getIntent();
        if (intent != null) {
            // Read before initViews because every branch there depends on it; a missing extra
            // yields 0, which matches none of the branches and leaves the default form.
            pageType = intent.getExtras().getInt("pageType");
            if (pageType == 3 || pageType == 5) {
                // Only the edit modes carry a record to prefill.
                rewardRecord = (RewardRecordEntity) intent.getSerializableExtra("RewardRecordEntity");
            }
        }
        initViews();
    }

    private void initViews() {
        titleTextView = findViewById(R.id.common_titlebar_title);
        addRecordButton = findViewById(R.id.add_record_btn);
        titleTextView.setText(getResources().getString(R.string.reward_record));

        nameTextView = (TextView) findViewById(R.id.add_record_name);
        deptTextView = (TextView) findViewById(R.id.add_record_dep);
        disciplineHoursTextView = (TextView) findViewById(R.id.add_reward_discipline_hours);

        dateEditText = (EditText) findViewById(R.id.add_record_date);
        matterEditText = (EditText) findViewById(R.id.add_record_matter);
        opinionEditText = (EditText) findViewById(R.id.add_record_opinion);
        wayEditText = (EditText) findViewById(R.id.add_record_way);
        disciplineTypeEditText = (EditText) findViewById(R.id.add_reward_discipline_type);

        matterView = findViewById(R.id.matter_view);
        opinionView = findViewById(R.id.opinion_view);

        typeRadioGroup = findViewById(R.id.add_type_group);
        awardRadioButton = findViewById(R.id.add_award_rbnt);
        punishRadioButton = findViewById(R.id.add_punish_rbnt);

        matterLayout = findViewById(R.id.record_matter_linear);
        opinionLayout = findViewById(R.id.record_opinion_linear);
        wayLayout = findViewById(R.id.record_way_linear);

        dateEditText.setOnClickListener(this);
        addRecordButton.setOnClickListener(this);
        deptTextView.setOnClickListener(this);
        disciplineTypeEditText.setOnClickListener(this);
        dateEditText.setText(DateUtils.getCurrentDate());
        // Checked before the change listener is attached below, so this default does not trigger
        // the listener that clears the category fields.
        awardRadioButton.setChecked(true);

        String today = DateUtils.getCurrentDate();

        // Self-submission: the name is fixed to the current user and not clickable, and the
        // rotation departments are fetched right away for the department dialog.
        if (pageType == 1) {
            opinionLayout.setVisibility(View.GONE);
            wayLayout.setVisibility(View.GONE);
            opinionView.setVisibility(View.GONE);
            nameTextView.setText(AppUtils.current.name);
            dateEditText.setText(today);
            loadRotaryDepts();
        } else if (pageType == 2 || pageType == 4) {
            // Only these modes and the edit modes make the name clickable, which opens
            // SearchActivity with request 1001.
            nameTextView.setOnClickListener(this);
            nameTextView.setHint("选择人员");
            nameTextView.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
            dateEditText.setText(today);
            if (pageType == 4) {
                opinionLayout.setVisibility(View.GONE);
                wayLayout.setVisibility(View.GONE);
                opinionView.setVisibility(View.GONE);
            }
        } else if (pageType == 3 || pageType == 5) {
            // editing an existing record
            if (pageType == 5) {
                opinionLayout.setVisibility(View.GONE);
                wayLayout.setVisibility(View.GONE);
                opinionView.setVisibility(View.GONE);
            }
            // Without a record, the edit modes show the default form with today's date and the
            // award option.
            if (rewardRecord != null) {
                nameTextView.setOnClickListener(this);
                nameTextView.setHint("选择人员");
                nameTextView.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);

                if (rewardRecord.getUserName() != null
                        && !rewardRecord.getUserName().equals("")) {
                    nameTextView.setText(TextUtils.isEmpty(rewardRecord.getUserName()) ? ""
                            : rewardRecord.getUserName());
                    userId = rewardRecord.getUserId();
                    userName = rewardRecord.getUserName();
                }
                if (rewardRecord.getDepName() != null
                        && !rewardRecord.getDepName().equals("")) {
                    deptTextView.setText(TextUtils.isEmpty(rewardRecord.getDepName()) ? ""
                            : rewardRecord.getDepName());
                    depId = rewardRecord.getDepId();
                    depName = rewardRecord.getDepName();
                }
                dateEditText.setText(TextUtils.isEmpty(rewardRecord.getOccurrenceTime()) ? ""
                        : rewardRecord.getOccurrenceTime());
                // The prefill runs before the radio listener is attached, so checking the
                // punishment button here does not wipe the category and hours filled in just
                // below.
                if (rewardRecord.getRewardAndPunishmentType() != null
                        && !rewardRecord.getRewardAndPunishmentType().equals("")) {
                    // Any non-empty type other than "0" is treated as punishment, e.g. "1" checks
                    // the punishment button and sets rewardType to "1".
                    if (rewardRecord.getRewardAndPunishmentType().equals("0"))
                        awardRadioButton.setChecked(true);
                    else {
                        punishRadioButton.setChecked(true);
                        rewardType = "1";
                    }
                }
                if (rewardRecord.getPunishmentType() != null
                        && !rewardRecord.getPunishmentType().equals("")) {
                    disciplineTypeEditText.setText(rewardRecord.getPunishmentType());
                }
                if (rewardRecord.getClassHour() != null
                        && !rewardRecord.getClassHour().equals("")) {
                    disciplineHoursTextView.setText(rewardRecord.getClassHour());
                }
                if (rewardRecord.getRewardAndPunishmentDescribe() != null
                        && !rewardRecord.getRewardAndPunishmentDescribe().equals("")) {
                    matterEditText.setText(TextUtils.isEmpty(rewardRecord.getRewardAndPunishmentDescribe())
                            ? "" : rewardRecord.getRewardAndPunishmentDescribe());
                }
            }
        }
        // Switching between reward and punishment clears the chosen category and hours, because
        // those come from a different dictionary list for each kind.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == awardRadioButton.getId()) {
                    rewardType = "0";

                    disciplineHoursTextView.setText("");
                    disciplineTypeEditText.setText("");
                } else if (checkedId == punishRadioButton.getId()) {
                    rewardType = "1";

                    disciplineHoursTextView.setText("");
                    disciplineTypeEditText.setText("");
                }
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    /**
     * Fetches the category list for the current rewardType and opens the picker only once the
     * response arrives, so each tap on the category field makes a fresh request.
     */
    private void loadDisciplineTypes() {
        RequestParams params = new RequestParams();
        String url;
        if (rewardType.equals("0")) {
            url = "http://203.0.113.10:8090/api/dictionary/getByCode/DAILY_REWARD_TYPE";//0奖励
        } else {
            url = "http://203.0.113.10:8090/api/dictionary/getByCode/DAILY_REWARD_AND_PUNISHMENT_TYPE";//1惩罚
        }

        httpHelper.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    parseResponse(obj);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void parseResponse(JSONObject result) throws JSONException {
                Gson gson = new Gson();
                String status = result.getString("status");
                StateEntity statusEntity = gson.fromJson(status, StateEntity.class);
                String code = statusEntity.getCode();
                // Only status code "0" fills the list and opens the dialog; any other code leaves
                // the screen unchanged.
                if (code.equals("0")) {
                    String data = result.getString("data");
                    JSONObject dataObj = new JSONObject(data);
                    // The entries sit under data.child as a JSON array, which Gson maps to
                    // DisciplineEntity objects.
                    String child = dataObj.getString("child");
                    Type type = new TypeToken<List<DisciplineEntity>>() {
                    }.getType();
                    disciplineList.clear();
                    disciplineList = gson.fromJson(child, type);
                    showDisciplineDialog();
                }
            }
        });
    }

    /**
     * Started from initViews for pageType 1 only; until it succeeds, deptEntityList stays empty
     * and the department dialog opens with no rows.
     */
    private void loadRotaryDepts() {
        RequestParams params = new RequestParams();
        String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepListRotaryTable?userId=";
        httpHelper.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    parseResponse(obj);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void parseResponse(JSONObject result) throws JSONException {
                Gson gson = new Gson();
                String status = result.getString("status");
                StateEntity statusEntity = gson.fromJson(status, StateEntity.class);
                String code = statusEntity.getCode();
                // Other status codes leave both department lists as they were.
                if (code.equals("0")) {
                    String data = result.getString("data");
                    deptEntityList.clear();
                    Type type = new TypeToken<List<RotaryDept>>() {
                    }.getType();
                    rotaryDeptList = gson.fromJson(data, type);
                    if (rotaryDeptList.size() > 0) {
                        // Builds one DeptEntity per RotaryDept in the same order, copying only the
                        // name, so the dialog's position i maps back to rotaryDeptList.get(i) for
                        // the id.
                        for (int i = 0; i < rotaryDeptList.size(); i++) {
                            DeptEntity entity = new DeptEntity();
                            entity.setName(rotaryDeptList.get(i).getDepName());
                            deptEntityList.add(entity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a list dialog of departments; tapping a row stores its id and name and writes the name
     * into the department view.
     */
    private void showDeptDialog(final List<DeptEntity> deptEntities) {
        RelativeLayout dialog_layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room,
                null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after show() because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        dialog.show();
        dialog.getWindow().setContentView(dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        TextView dialog_title = dialog_layout.findViewById(R.id.dialog_select_room_title);
        dialog_title.setText("选择科室");
        ListView dpe_lv = dialog_layout.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter dpeAdapter = new DpeAdapter(this);
        dpeAdapter.setItems(deptEntities);
        dpe_lv.setAdapter(dpeAdapter);
        dpe_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For pageType 1 the name-only entries carry no id, so the id and name are read
                // from rotaryDeptList at the same position.
                if (pageType == 1) {
                    depId = "" + rotaryDeptList.get(position).getDepId();
                    depName = rotaryDeptList.get(position).getDepName();
                } else {
                    depId = "" + deptEntities.get(position).getId();
                    depName = deptEntities.get(position).getName();
                }

                // An empty department name is shown as a placeholder text instead of a blank view.
                String showDepName = TextUtils.isEmpty(depName) ? "暂无" : depName;
                deptTextView.setText(showDepName);
                dialog.dismiss();
            }
        });
    }

    /**
     * Collects the form, puts the fields shared by every mode, then adds the status, opinion,
     * treatment method, user key and URL for the current pageType.
     */
    private void submitRecord() {
        String name = nameTextView.getText().toString();
        String matter = matterEditText.getText().toString();
        String dept = deptTextView.getText().toString();
        String date = dateEditText.getText().toString();
        String opinion = opinionEditText.getText().toString();
        String way = wayEditText.getText().toString();
        String discipline = disciplineHoursTextView.getText().toString();
        String discipline_type = disciplineTypeEditText.getText().toString();

        RequestParams params = new RequestParams();

        //rewardType:0奖励、1惩罚
        String url = "";
        params.put("rewardAndPunishmentType", rewardType);
        params.put("occurrenceTime", date);
        params.put("rewardAndPunishmentDescribe", matter);
        params.put("depId", depId);
        // No attachments are sent from this screen.
        params.put("fileIds", "");
        params.put("punishmentType", discipline_type);
        params.put("classHour", discipline);
        if (pageType == 1) {
            // Self-submission sends the current user's id, empty opinion and treatment method, and
            // the status value used for this mode.
            params.put("rewardAndPunishmentStatus", "DSH");
            params.put("opinion", "");
            params.put("treatmentMethod", "");
            params.put("userId", AppUtils.current.id + "");
            url = "http://203.0.113.10:8090/api/app/rewardAndPunishment/add";
        } else if (pageType == 2) {

            params.put("opinion", opinion);
            params.put("treatmentMethod", way);
            params.put("rewardAndPunishmentStatus", "TG");
            // The add endpoint for picked persons takes the key userIds, while the modify
            // endpoints below take userId.
            params.put("userIds", userId);
            url = "http://203.0.113.10:8090/api/app/rewardAndPunishment/jyc-add";
        } else if (pageType == 3) {
            params.put("opinion", opinion);
            params.put("treatmentMethod", way);
            params.put("rewardAndPunishmentStatus", "TG");
            params.put("userId", userId);
            // The record's id in the path selects which record is changed.
            url = "http://203.0.113.10:8090/api/app/rewardAndPunishment/modify/" + rewardRecord.getId();
        } else if (pageType == 4) {
            params.put("opinion", opinion);
            params.put("treatmentMethod", way);
            // Same add endpoint as pageType 2 but with a different status value.
            params.put("rewardAndPunishmentStatus", "KSZRTG");
            params.put("userIds", userId);
            url = "http://203.0.113.10:8090/api/app/rewardAndPunishment/jyc-add";
        } else if (pageType == 5) {
            params.put("opinion", opinion);
            params.put("treatmentMethod", way);
            params.put("rewardAndPunishmentStatus", "KSZRTG");
            params.put("userId", userId);
            url = "http://203.0.113.10:8090/api/app/rewardAndPunishment/modify/" + rewardRecord.getId();
        }


        httpHelper.post(this, url, params, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    parseResponse(obj);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void parseResponse(JSONObject result) throws JSONException {
                Gson gson = new Gson();
                StateEntity statusEntity = gson.fromJson(result.getString("status"), StateEntity.class);
                // Uses "0".equals, so a missing code is reported as a failure toast; success
                // closes the screen without a message.
                if ("0".equals(statusEntity.getCode())) {
                    finish();
                } else {
                    ToastUtils.showToast("保存失败");
                }
            }
        });
    }

    /**
     * Reuses the department dialog layout with a different title and adapter, listing the current
     * disciplineList.
     */
    private void showDisciplineDialog() {
        RelativeLayout dialog_layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room,
                null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        TextView dialog_title = dialog_layout.findViewById(R.id.dialog_select_room_title);
        dialog_title.setText("选择奖惩类型");
        ListView dpe_lv = dialog_layout.findViewById(R.id.dialog_select_room_lv);
        DisciplineAdapter disciplineAdapter = new DisciplineAdapter(this);
        disciplineAdapter.setItems(disciplineList);
        dpe_lv.setAdapter(disciplineAdapter);
        dpe_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category's value goes into the hours view and its name into the category
                // field; + "" turns each into a String for setText.
                disciplineHoursTextView.setText(disciplineList.get(position).getValue() + "");
                disciplineTypeEditText.setText(disciplineList.get(position).getName() + "");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The chosen person comes back through onActivityResult.
            case R.id.add_record_name:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.add_record_date:
                // The picker writes the chosen date into dateEditText, replacing the today
                // default.
                DayDatePickerDialog dateTimePicKDialog = new DayDatePickerDialog(this, "");
                dateTimePicKDialog.show(dateEditText, "发生时间");
                break;
            case R.id.add_record_dep:
                if (CommonUtils.isClickAllowed()) {
                    // pageType 1 offers only the fetched rotation departments; other modes use the
                    // app-wide department list.
                    if (pageType == 1) {
                        showDeptDialog(deptEntityList);
                    } else {
                        // drop the leading "全部" (all) entry before offering the list
                        if (AppUtils.departments != null
                                && AppUtils.departments.size() > 0
                                && AppUtils.departments.get(0).getName().equals("全部")) {
                            // The entry is removed from AppUtils.departments itself, so the check
                            // only drops it while it is still the first item.
                            AppUtils.departments.remove(0);
                        }
                        showDeptDialog(AppUtils.departments);
                    }
                }
                break;
            case R.id.add_reward_discipline_type:
                if (CommonUtils.isClickAllowed()) {
                    loadDisciplineTypes();
                }
                break;
            case R.id.add_record_btn:
                if (CommonUtils.isClickAllowed()) {
                    String matter = matterEditText.getText().toString();
                    String name = nameTextView.getText().toString();
                    String dept = deptTextView.getText().toString();
                    String rewardTypeName = disciplineTypeEditText.getText().toString();
                    String discipline = disciplineHoursTextView.getText().toString();
                    String discipline_type = disciplineTypeEditText.getText().toString();

                    // Checks run in this order and stop at the first empty field with its own
                    // toast; date, opinion and treatment method are not checked.
                    if (TextUtils.isEmpty(name) || name.equals("")) {
                        ToastUtils.showToast("姓名不能为空");
                    } else if (TextUtils.isEmpty(dept) || dept.equals("")) {
                        ToastUtils.showToast("科室不能为空");
                    } else if (TextUtils.isEmpty(rewardTypeName) || rewardTypeName.equals("")) {
                        ToastUtils.showToast("奖惩类型不能为空");
                    } else if (TextUtils.isEmpty(matter) || matter.equals("")) {
                        ToastUtils.showToast("事项描述不能为空");
                    } else if (TextUtils.isEmpty(discipline_type) || discipline_type.equals("")) {
                        ToastUtils.showToast("奖惩不能为空");
                    } else if (TextUtils.isEmpty(discipline) || discipline.equals("")) {
                        ToastUtils.showToast("学时不能为空");
                    } else {
                        // Reached only when name, department, category, description and hours all
                        // have text.
                        submitRecord();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent updates the person, whatever the request or result code;
        // SearchActivity with 1001 is the only activity started for a result here.
        if (data != null) {
            userId = data.getStringExtra("id");
            userName = data.getStringExtra("name");
            // Writing the name into nameTextView also lets it pass the name check in onClick.
            nameTextView.setText(userName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
