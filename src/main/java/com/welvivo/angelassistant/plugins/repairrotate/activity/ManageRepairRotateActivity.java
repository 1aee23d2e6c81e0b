/*
 * Shows a manager a list of repair-rotate records that can be narrowed by name, entry dates,
 * department and identity. Filter values are gathered from the fields and dialogs into string
 * fields, and loadRepairRotate builds the query URL from them and sends it with requestPost under
 * task id 1. The overridden onRequestSuccess and onRequestFailure then parse the reply into
 * entities and update the views through showData. The loaded view serves as both the empty or
 * error placeholder and a tap-to-retry target, and the department filter row is shown only when
 * the roleGroup extra is "1".
 */
package com.welvivo.angelassistant.plugins.repairrotate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.repairrotate.adapter.ManageRepairRotateAdapter;
import com.welvivo.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageRepairRotateActivity extends BaseNetActivity implements View.OnClickListener {
    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;

    private Button searchButton; //搜索按钮
    private EditText searchEdit; //搜索框

    private TextView deptSelectView; //科室选择框
    private TextView identityView; //身份选择框
    private EditText startTimeEdit; //入科开始时间
    private EditText endTimeEdit; //入科结束时间

    private LinearLayout deptLayout;

    /**
     * Holds the rows from the latest response; each successful task-1 reply replaces this list
     * rather than adding to it.
     */
    private List<RepairRotateEntity> entities = new ArrayList<RepairRotateEntity>();
    private ManageRepairRotateAdapter adapter;
    /**
     * Index into identityOptions; the wheel dialog sets it after subtracting its offset of 2.
     */
    private int selectedIdentityIndex = 0;

    private List<String> identityOptions = new ArrayList<String>(); //身份选项

    /**
     * All filters start empty, so the first request sends every filter parameter with no value.
     */
    private String deptId = "";
    private String deptName = "";
    private String beginTime = "";
    private String endTime = "";
    private String studentType = "";
    private String userName = "";
    private String roleGroup = ""; //身份代号

    /**
     * curPage is never changed here; paging works only by growing pageSize in onLoadMore.
     */
    int curPage = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_repair_rotate);
        this.registerActions(new String[]{"After"});
        identityOptions = OptionDataRepository.getTraineeTypes();
        // The launching intent must carry extras with a roleGroup string, because equals is called
        // on it further down in initViews.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        this.initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.repair_rotate));

        searchEdit = findViewById(R.id.public_name_search_edit);
        searchButton = findViewById(R.id.search_btn);
        deptSelectView = findViewById(R.id.selection_search_for_manager_by_dep);
        identityView = findViewById(R.id.selection_search_for_manager_by_identfy);
        startTimeEdit = findViewById(R.id.join_dep_start_time_ed);
        endTimeEdit = findViewById(R.id.join_dep_end_time_ed);
        deptLayout = findViewById(R.id.dep_ll);

        // Only the fields are prefilled; beginTime and endTime stay empty until the search button
        // copies them, so the first load has no date filter.
        startTimeEdit.setText(DateUtils.getBeginDate());
        endTimeEdit.setText(DateUtils.getEndDate());

        listView = findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        // Load-more stays off until a response returns at least 10 rows.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);
        deptSelectView.setOnClickListener(this);
        identityView.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);

        // Tapping the placeholder shows the loading view and reissues the query as a retry.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadData();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                listView.stopRefresh();
                reloadData();
            }

            @Override
            public void onLoadMore() {
                // 加载更多时扩大每页条数, 页码不变
                pageSize = pageSize + 10;
                loadRepairRotate();
            }
        });

        if (roleGroup.equals("1")) {
            deptLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the department row still takes its space in the
            // layout.
            deptLayout.setVisibility(View.INVISIBLE);
        }

        reloadData();
    }

    private void reloadData() {
        // The list is emptied before the request, so the query reply alone decides what is shown.
        entities.clear();
        loadRepairRotate();
    }

    private void loadRepairRotate() {
        // Values go into the query as stored; userName, beginTime and endTime are already
        // URL-encoded by the search handler, while deptId and studentType come straight from the
        // dialogs.
        String url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/getRepairRotary" + "?userName=" + userName + "&beginTime=" + beginTime + "&endTime=" + endTime + "&depId=" + deptId + "&studentType=" + studentType + "&curPage=" + curPage + "&pageSize=" + pageSize;
        // Task id 1 is the only id that onRequestSuccess parses into rows.
        this.requestPost(1, url);
    }

    /**
     * Shows the placeholder when there are no rows; otherwise creates the adapter on first use and
     * passes it the current list afterwards.
     */
    public void showData() {
        if (entities.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {
            if (adapter == null) {
                adapter = new ManageRepairRotateAdapter(ManageRepairRotateActivity.this);
                adapter.setItems(entities);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(entities);
            }

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selection_search_for_manager_by_dep:
                showDeptDialog();
                break;
            case R.id.selection_search_for_manager_by_identfy:
                showIdentityDialog();
                break;
            case R.id.join_dep_start_time_ed:
                DayDatePickerDialog startDialog = new DayDatePickerDialog(ManageRepairRotateActivity.this, "");
                startDialog.show(startTimeEdit, "开始时间");
                break;
            case R.id.join_dep_end_time_ed:
                DayDatePickerDialog endDialog = new DayDatePickerDialog(ManageRepairRotateActivity.this, "");
                endDialog.show(endTimeEdit, "结束时间");
                break;
            case R.id.search_btn:
                // Search copies the trimmed, encoded text into the filter fields, then queries
                // with the current curPage and pageSize; department and identity were already
                // stored by their dialogs.
                userName = encodeParam(searchEdit.getText().toString().trim());
                beginTime = encodeParam(startTimeEdit.getText().toString().trim());
                endTime = encodeParam(endTimeEdit.getText().toString().trim());
                loadRepairRotate();
                break;
            default:
                break;
        }
    }


    /**
     * UTF-8 is a charset every Java platform must support, so the catch branch returning the raw
     * value is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void showDeptDialog() {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The content view is set after show(), once the dialog window exists.
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = relativeLayout.findViewById(R.id.dialog_select_room_title);
        titleView.setText("选择科室");

        ListView listView = relativeLayout.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter adapter = new DpeAdapter(this);
        adapter.setItems(AppUtils.departments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deptId = AppUtils.departments.get(position).getId();
                deptName = AppUtils.departments.get(position).getName();
                deptSelectView.setText(AppUtils.departments.get(position).getName());
                // The "000" entry clears the department filter: its name is still shown, but an
                // empty depId is sent.
                if (deptId.equals("000")) {
                    deptId = "";
                }
                dialog.dismiss();
            }
        });
    }

    private void showIdentityDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(linearLayout);
        Button cancel = linearLayout.findViewById(R.id.dialog_cancel);
        Button submit = linearLayout.findViewById(R.id.dialog_submit);
        WheelView wheelView = linearLayout.findViewById(R.id.wheel_view_wv);
        // With offset 2 the wheel reports indexes two higher than the list position, so onSelected
        // subtracts 2; for example, selectedIndex 3 gives option 1.
        wheelView.setOffset(2);
        wheelView.setSeletion(2);
        // Reset to match setSeletion(2), so confirming without scrolling uses the value 2 as the
        // option index.
        selectedIdentityIndex = 2;
        // The wheel items are fetched again, but the confirmed index is looked up in
        // identityOptions, so both must list the same types in the same order.
        wheelView.setItems(OptionDataRepository.getTraineeTypes());
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedIdentityIndex = selectedIndex - 2;
            }
        });

        cancel.setText("取消");
        submit.setText("确定");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                identityView.setText(identityOptions.get(selectedIdentityIndex));
                // Each of the four known labels maps to a studentType code; any other label
                // updates the text but leaves studentType as it was.
                if (identityOptions.get(selectedIdentityIndex).equals("实习生")) {
                    studentType = "SXS";
                } else if (identityOptions.get(selectedIdentityIndex).equals("研究生")) {
                    studentType = "YJS";
                } else if (identityOptions.get(selectedIdentityIndex).equals("进修生")) {
                    studentType = "JXS";
                } else if (identityOptions.get(selectedIdentityIndex).equals("住院医")) {
                    studentType = "ZYY";
                }
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

    @Override
    public void onRequestSuccess(int task, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The status field is read as a string and parsed again as its own JSON object; only
            // code "0" leads to the rows being read.
            JSONObject statusObj = new JSONObject(jsonObject.getString("status"));
            String code = statusObj.getString("code");
            if (code.equals("0")) {
                // This is a substring test on the raw reply text, not a key lookup, so
                // getString("data") can still throw and fall into the catch.
                if (json.contains("data")) {
                    listView.stopRefresh();
                    String data = jsonObject.getString("data");
                    if (task == 1) {
                        // Gson returns null for a JSON null payload, which the next check turns
                        // into an empty list.
                        entities = new Gson().fromJson(data, new TypeToken<List<RepairRotateEntity>>() {
                        }.getType());
                        if (entities == null) {
                            entities = new ArrayList<RepairRotateEntity>();
                        }
                        // Ten rows matches the starting pageSize; a shorter reply is taken as the
                        // end of the data.
                        if (entities.size() >= 10) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                }
            }
            // Runs for every status code, so a non-zero code redraws whatever entities already
            // holds.
            showData();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show("处理数据发生异常, 请重试!");
            // After a parse error only the placeholder is shown; the loading view's visibility is
            // left as it was.
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFailure(int task, String failureMessage) {
        ToastUtils.show("请求失败, 请重试!");
        if (loadedView != null) {
            loadedView.setVisibility(View.VISIBLE);
        }
    }
}
