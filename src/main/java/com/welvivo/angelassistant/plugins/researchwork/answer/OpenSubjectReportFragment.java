/*
 * Shows a paged, searchable list of reports whose endpoint, status codes and status picker options
 * depend on the roleGroup and roleId passed in the arguments. reload resets the page and clears
 * entries, then loadList selects one of four list endpoints and translates the selected status
 * label into the code that endpoint expects. A successful response is appended to entries and
 * bound through showList; tapping a row opens the detail screen with the report id and both role
 * values. The labels offered by the picker in onClick must match the strings compared in loadList
 * for the same role, or the request is sent with an empty status.
 */
package com.welvivo.angelassistant.plugins.researchwork.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.activity.OpenSubjectReportDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.OpenSubjectReportAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectReportEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectReportFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "OpenSubjectReportFragment";
    private Activity activity = null;
    private EditText searchEdit;            //查询输入框
    private TextView stateView;             //查询状态
    private Button searchButton;            //查询按钮
    private SwipeMenuListView listView;

    private OpenSubjectReportAdapter adapter;
    private View loadingView = null;
    private View loadedView = null;
    private List<OpenSubjectReportEntity> entries = new ArrayList<>();
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Read from the arguments. They choose the endpoint, the status mapping and the picker
     * options, and are also passed on to the adapter and the detail screen.
     */
    private String roleGroup = "";
    private String roleId = "";
    private String fragType = "";
    /**
     * 1-based page number sent as curPage. onLoadMore increments it and reload resets it to 1.
     */
    int page = 1;
    int pageSize = 10;

    public static OpenSubjectReportFragment newInstance() {
        return new OpenSubjectReportFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_subject, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragType = bundle.getString("fragType");
            roleGroup = bundle.getString("roleGroup");
            roleId = bundle.getString("roleId");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.public_name_search_edit);
        stateView = (TextView) view.findViewById(R.id.open_subject_state);
        searchButton = (Button) view.findViewById(R.id.open_subject_search_btn);
        listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(1);

        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        stateView.setOnClickListener(this);
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reload();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadList();
            }
        });
        //列表点击事件：
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) return;
                int headerViewCount = listView.getHeaderViewsCount();
                if (position < headerViewCount) return;
                // Ignores positions past the end of entries, such as a footer row or a row that is
                // still on screen after reload has cleared the list.
                if (position - headerViewCount >= entries.size()) return;
                Intent intent = new Intent(activity, OpenSubjectReportDetailActivity.class);
                // Only the report id and the role values are passed, not the entity itself.
                intent.putExtra("id", entries.get(position - headerViewCount).getId());
                intent.putExtra("roleGroup", roleGroup);
                intent.putExtra("roleId", roleId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches from page 1, so changes made on the detail screen show up.
        reload();
    }

    private void reload() {
        page = 1;
        entries.clear();
        loadList();
    }

    private void loadList() {
        String status = stateView.getText().toString();
        String search = searchEdit.getText().toString();
        String nameFilter = "";
        // An empty search box sends an empty name; otherwise the typed text is sent as the name
        // filter.
        if (search == null || ("").equals(search)) {
            nameFilter = "";
        } else {
            nameFilter = search;
        }
        RequestParams params = new RequestParams();
        params.put("curPage", page + "");
        params.put("pageSize", pageSize + "");
        params.put("name", nameFilter);
        // specialtyName is always sent empty.
        params.put("specialtyName", "");
        String url;

        // roleGroup "3" uses the report list endpoint and maps seven labels to codes. Any other
        // text, such as the initial label, sends an empty status.
        if (roleGroup.equals("3")) {
            url = "http://203.0.113.10:8090/api/app/open/topic/report/list";
            params.put("status", status.equals("导师审核中") ? "DSDSH" : status.equals("导师驳回") ? "DSBH" :
                    status.equals("教研室审核中") ? "JYSDSH" : status.equals("教研室驳回") ? "JYSBH" :
                            status.equals("教育处审核中") ? "JYCDSH" : status.equals("教育处驳回") ? "JYCBH" :
                                    status.equals("通过") ? "TG" : "");
        } else if (roleGroup.equals("2")) {

            // Within roleGroup "2", roleIds "0011" and "0016" use the jysAudit list and all others
            // use the tutor list. The same label can map to different codes: "通过" becomes JYCDSH
            // here, but TG in the roleGroup "3" branch and in the final else branch.
            if(roleId.equals("0011") || roleId.equals("0016")){
                url = "http://203.0.113.10:8090/api/app/open/topic/report/jysAudit/list";
                params.put("status", status.equals("待审核") ? "JYSDSH" :
                        status.equals("驳回") ? "JYSBH" :
                                status.equals("通过") ? "JYCDSH" :
                                status.equals("教育处驳回") ? "JYCBH" :
                                status.equals("教育处通过") ? "TG" : ""
                );
            }else {
                url = "http://203.0.113.10:8090/api/app/open/topic/report/tutor/list";
                params.put("status", status.equals("导师未审核") ? "DSDSH" : status.equals("导师驳回") ? "DSBH" :
                        status.equals("导师通过") ? "JYSDSH" : status.equals("教研室驳回") ? "JYSBH" :
                                status.equals("教育处通过") ? "TG" : status.equals("教研室通过") ? "JYCDSH" : "");
            }

            // boundary and degree are sent empty for roleGroup "2" and for the final branch, but
            // not for roleGroup "3".
            params.put("boundary", "");
            params.put("degree", "");
        } else {
            // Any roleGroup other than "3" or "2" falls through to the jycAudit list, which maps
            // three labels.
            url = "http://203.0.113.10:8090/api/app/open/topic/report/jycAudit/list";
            params.put("boundary", "");
            params.put("degree", "");

            params.put("status", status.equals("待审核") ? "JYCDSH" :
                    status.equals("驳回") ? "JYCBH" : status.equals("通过") ? "TG" : "");
        }
        httpClient.request(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                    // When parsing throws, the list is still redrawn from whatever entries already
                    // holds, or the retry view is shown if entries is empty.
                    showList();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed request keeps the current page value and swaps the loading view for the
                // retry view.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            // The response has a "status" field that carries a JSON object with "code", and a
            // "data" field that carries the list. On code "0", data is parsed into report entities
            // with a TypeToken.
            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject jsonObject = new JSONObject(status);
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<OpenSubjectReportEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<OpenSubjectReportEntity> lists = gson.fromJson(data, type);
                    if (lists != null) {
                        entries.addAll(lists);
                    }
                    // A page of 10 or more items enables load-more; fewer items disable it.
                    if (lists != null && lists.size() >= 10) {//元素多余一页
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    showList();
                } else {
                    // For a non-zero code, entries are left unchanged and the retry view is shown.
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showList() {
        if (entries.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (adapter == null) {
            // The adapter is built once with the role values and then reused; later loads only
            // call setItems on the same list.
            adapter = new OpenSubjectReportAdapter(activity, roleGroup, roleId);
            adapter.setItems(entries);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(entries);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels using the screen density, truncating the result.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_subject_state:
                // Both actions run only when CommonUtils.isClickAllowed() returns true.
                if (CommonUtils.isClickAllowed()) {
                    // Each role gets its own set of picker options, matching a mapping in
                    // loadList. roleGroup "1" gets simple approval results, which the else branch
                    // of loadList maps. Any other roleGroup opens no picker, so its status label
                    // keeps its initial text and sends an empty status.
                    if (roleGroup.equals("3")) {
                        OptionPicker.showPicker(activity, "选择状态", stateView, OptionDataRepository.getReviewProgress());
                    } else if (roleGroup.equals("2")) {
                        if(roleId.equals("0011") || roleId.equals("0016")){
                            OptionPicker.showPicker(activity, "选择状态", stateView, OptionDataRepository.getApprovalResults());
                        }else {
                            OptionPicker.showPicker(activity, "选择状态", stateView, OptionDataRepository.getApprovalStatuses());
                        }
                    } else if (roleGroup.equals("1")) {
                        OptionPicker.showPicker(activity, "选择状态", stateView, OptionDataRepository.getSimpleApprovalResults());
                    }
                }
                break;
            case R.id.open_subject_search_btn:
                if (CommonUtils.isClickAllowed()) {
                    reload();
                }
                break;
        }
    }
}
