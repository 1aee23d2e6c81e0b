/*
 * Shows a pull-to-refresh list of defense applications, filtered by applicant name and by a status
 * picked from a wheel dialog. initViews wires the search button, the retry view, the pull
 * listeners and item clicks, and each of these calls loadApplications. loadApplications picks an
 * endpoint from auditMode and the host activity's roleGroup and roleId, then sends the current
 * filters and paging. Its callback parses the rows, and updateList then hides the loading view and
 * either shows the empty view or fills the adapter. statusItems is rebuilt in onResume from the
 * same role fields and supplies the dialog's choices; the chosen label becomes statusFilter for
 * the next load.
 */
package com.welvivo.angelassistant.plugins.researchwork.answer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.activity.AnswerApplicationActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.DefenseApplicationDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.DefenseApplyAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.DefenseEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答辩申请-申请列表数据Fragment
 *
 */
public class AnswerApplyFragment extends Fragment {
    /**
     * Set in onCreate by a cast, so the host must be an AnswerApplicationActivity. Its roleGroup
     * and roleId fields decide the endpoint and the status choices.
     */
    private AnswerApplicationActivity activity = null;

    // 筛选控件
    private EditText searchEdit = null;
    private TextView statusView = null;
    private Button searchButton = null;

    private PullLoadListView listView = null;
    private View loadingView = null;
    private View loadedView = null;
    private DefenseApplyAdapter adapter = null;
    private List<DefenseEntity> entities = new ArrayList<DefenseEntity>();
    /**
     * When true, loads go to the audit list and send the filter as resultStatus, and item taps
     * open nothing. The adapter reads this flag only once, when it is first created in updateList.
     */
    private boolean auditMode = false;

    /**
     * Index into statusItems. It is set by the wheel dialog, which reports positions shifted by
     * its offset of 2.
     */
    private int statusIndex = 1;

    // 分页
    private int page = 1;
    /**
     * Rows to request. page is never changed, so paging works by growing this value instead:
     * refresh resets it to 10 and each load-more adds 10, giving 10, 20, 30 and so on.
     */
    private int pageSize = 10;
    private HttpClient2 httpClient = new HttpClient2();

    // 筛选状态
    private String statusFilter = "";
    // 申请人姓名
    private String applicantName = "";
    // 待选状态
    private List<String> statusItems = new ArrayList<String>();

    /**
     * Choices when roleGroup is "2" and roleId is "0012". In every option list the first entry,
     * 全部, maps to an empty filter.
     */
    private String[] leaderStatusOptions = {"全部",
                                            "导师驳回", "导师待审核", "导师通过",
                                            "教研室驳回", "教育处通过"};

    /**
     * Choices when roleGroup is "2" and roleId is anything other than "0012".
     */
    private String[] teachingResearchStatusOptions = {"全部",
                                                      "教研室驳回", "教研室待审核",
                                                      "教育处待审核", "教育处驳回", "教育处通过"};

    /**
     * Choices when roleGroup is anything other than "2".
     */
    private String[] educationStatusOptions = {"全部",
                                               "教育处驳回", "教育处待审核", "教育处通过"};

    public boolean getAuditMode() {
        return auditMode;
    }

    public void setAuditMode(boolean auditMode) {
        this.auditMode = auditMode;
    }

    public static AnswerApplyFragment newInstance() {
        return new AnswerApplyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        activity = (AnswerApplicationActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_apply, null);
        initViews(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so the dialog reflects the activity's current role fields.
        // loadStatusItems clears the list first, so entries never pile up across resumes.
        loadStatusItems();

    }

    private void loadStatusItems() {
        statusItems.clear();
        // equals is called on the activity's fields, so roleGroup and roleId must be non-null by
        // the time the fragment resumes.
        if (activity.roleGroup.equals("2")) {
            if (activity.roleId.equals("0012")) { //导师
                for (int i = 0; i < leaderStatusOptions.length; i++) {
                    statusItems.add(leaderStatusOptions[i]);
                }
            } else {
                for (int i = 0; i < teachingResearchStatusOptions.length; i++) {
                    statusItems.add(teachingResearchStatusOptions[i]);
                }
            }
        } else {
            for (int i = 0; i < educationStatusOptions.length; i++) {
                statusItems.add(educationStatusOptions[i]);
            }
        }
    }

    private void initViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.public_name_search_edit);
        statusView = (TextView) view.findViewById(R.id.status_selection_tv);
        searchButton = (Button) view.findViewById(R.id.answertime_search_btn);

        listView = (PullLoadListView) view.findViewById(R.id.base_listview);
        listView.setPullLoadEnable(true);//上拉加载
        listView.setPullRefreshEnable(true);//下拉刷新
        listView.setPressed(true);
        // 列表项间隔高度
        listView.setDividerHeight(16);

        loadingView = view.findViewById(R.id.loading);
        // The fragment starts in the loading state because initViews ends with a load.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadApplications();
            }
        });

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatusDialog();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the stored name changes while typing. Nothing is fetched until the search
                // button, the retry view or a pull starts a load.
                applicantName = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The empty/failed view also works as a retry button.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadApplications();
            }
        });

        // 设置刷新监听器
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                pageSize = 10;

                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadApplications();
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                pageSize = pageSize + 10;

                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadApplications();
            }
        });

        // 列表项点击事件的处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!auditMode) {
                    Intent intent = new Intent(activity, DefenseApplicationDetailActivity.class);
                    // Subtracting 1 maps list position 1 to entities index 0, so list positions
                    // run one ahead of the entity list.
                    intent.putExtra("id", entities.get(position - 1).getId());
                    intent.putExtra("roleGroup", activity.roleGroup);
                    intent.putExtra("roleId", activity.roleId);
                    startActivity(intent);
                }
            }
        });

        // First load, sent with whatever filters are set at view creation, normally empty.
        loadApplications();
    }

    /**
     * In audit mode the request goes to the audit list and the filter is sent as resultStatus.
     * Otherwise roleGroup "2" with roleId "0012" gets the plain list, any other roleGroup "2" gets
     * a second audit list, and every other roleGroup gets the same list as audit mode. All three
     * non-audit cases send the filter as status. Paging and name are always added, for example
     * curPage 1, pageSize 20 and an empty applicantName.
     */
    private void loadApplications() {
        // 加载数据
        RequestParams params = new RequestParams();
        String url;
        if (auditMode) {
            url = "http://203.0.113.10:8090/api/app/defense/application/jycAudit/list";
            params.put("resultStatus", statusFilter);
        } else {
            if (activity.roleGroup.equals("2")) {
                // 导师
                if (activity.roleId.equals("0012")) {
                    url = "http://203.0.113.10:8090/api/app/defense/application/list";
                } else {
                    url = "http://203.0.113.10:8090/api/app/defense/application/jysAudit/list";
                }
            }
            else {
                url = "http://203.0.113.10:8090/api/app/defense/application/jycAudit/list";
            }
            params.put("status", statusFilter);
        }
        params.put("curPage", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("applicantName", applicantName);

        httpClient.request(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseEntities(response);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                } finally {
                    // This sits in finally so the loading view is hidden and the list's indicators
                    // stop even when parsing throws. In that case entities keeps its previous
                    // contents.
                    updateList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // On failure, entities and the adapter are left as they were, and only the retry
                // view is shown.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            // The status field holds a JSON object written as a string, so it is parsed again to
            // read code. Only code "0" replaces entities. Any other code leaves the previous list,
            // which updateList then shows again.
            private void parseEntities(JSONObject response) throws JSONException {
                String status = response.getString("status");
                JSONObject s = new JSONObject(status);
                String code = s.getString("code");
                if (code.equals("0")) {
                    String data = response.getString("data");
                    Type type = new TypeToken<List<DefenseEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Replaces the whole list rather than appending to it, which fits the growing
                    // pageSize. If data is JSON null, Gson yields null, and updateList treats that
                    // as empty.
                    entities = gson.fromJson(data, type);
                    // 不足10条时取消加载更多
                    if (null != entities
                            && entities.size() >= 10) {
                        // At least 10 rows means another load-more may find more; fewer disables
                        // it. For example, pageSize 20 returning 14 rows turns load-more off until
                        // a later response has 10 or more.
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }
        });

    }

    /**
     * Runs after every successful response. A null or empty result shows the retry view and resets
     * an existing adapter to an empty list. Otherwise the adapter is created on the first data,
     * with the auditMode in effect at that moment, and later results replace its rows.
     */
    private void updateList() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        listView.stopRefresh();
        listView.stopLoadMore();
        if (entities == null || entities.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.setDefenses(entities != null ? entities : new ArrayList<DefenseEntity>());
            }
            return;
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new DefenseApplyAdapter(activity, auditMode);
            adapter.setDefenses(entities);
            listView.setAdapter(adapter);
        } else {
            adapter.setDefenses(entities);
        }
    }

    private void showStatusDialog() {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_wheel_view, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.show();
        // The custom layout replaces the dialog window's content after show().
        alertDialog.getWindow().setContentView(dialogView);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.dialog_title);
        Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button submitButton = (Button) dialogView.findViewById(R.id.dialog_submit);
        WheelView dialogWheelView = (WheelView) dialogView.findViewById(R.id.wheel_view_wv);

        titleTextView.setText("筛选状态");
        // onSelected subtracts this offset of 2 from the reported index to get the statusItems
        // index. If the user confirms without scrolling, statusIndex stays at the 2 set below, so
        // the third option is used, for example 导师待审核 in the leader list.
        dialogWheelView.setOffset(2);
        dialogWheelView.setSeletion(2);
        dialogWheelView.setItems(statusItems);
        statusIndex = 2;

        dialogWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                statusIndex = selectedIndex - 2;
            }
        });

        submitButton.setText("确定");
        cancelButton.setText("取消");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // 选中的状态
                String status = statusItems.get(statusIndex);
                if (status.equals("全部")) {
                    statusFilter = "";
                } else if (status.equals("教育处驳回")) {
                    statusFilter = "JYCBH";
                } else if (status.equals("教育处待审核")) {
                    statusFilter = "JYCDSH";
                } else if (status.equals("教育处通过")) {
                    statusFilter = "TG";
                } else if (status.equals("导师驳回")) {
                    statusFilter = "DSBH";
                } else if (status.equals("导师待审核")) {
                    statusFilter = "DSDSH";
                } else if (status.equals("导师通过")) {
                    statusFilter = "JYSDSH";
                } else if (status.equals("教研室驳回")) {
                    statusFilter = "JYSBH";
                } else if (status.equals("教研室待审核")) {
                    statusFilter = "JYSDSH";
                }

                statusView.setText(status);
            }
        });

        // Cancelling keeps the previous filter and label.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
