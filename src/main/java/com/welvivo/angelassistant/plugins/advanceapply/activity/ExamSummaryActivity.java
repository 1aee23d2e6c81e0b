/*
 * Shows a searchable, department-filtered list of exam summary records fetched from a server.
 * Every fetch goes through loadList, which builds the query from the fields curPage, pageSize,
 * searchName and deptId, and posts it with request code 1. The request's result comes back to
 * onRequestSuccess or onRequestFailure, and showList then puts the parsed list into the adapter or
 * shows an empty-state view. The name box, the department dialog, the pull-to-refresh gestures and
 * the retry view only change those query fields. A new fetch starts only from the search button,
 * retry, refresh or load-more.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.advanceapply.adapter.ExamSummaryAdapter;
import com.welvivo.angelassistant.plugins.advanceapply.bean.ExamSummaryEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamSummaryActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleView = null;
    private PullLoadListView listView = null;
    private View loadingView = null, loadedView = null;
    private ExamSummaryAdapter adapter = null;
    private List<ExamSummaryEntity> summaryList = null;
    private EditText searchEdit = null;
    private TextView deptText = null;
    private Button searchBtn = null;

    /**
     * Query state sent by loadList. curPage stays 1 and pageSize grows in steps of 10, so a larger
     * page starting at the same page is fetched rather than a next page being appended. For
     * example, two load-mores request pageSize 30. startOffset is not read by any shown code.
     */
    private int startOffset = 0, curPage = 1, pageSize = 10;
    /**
     * Both start empty, which the query sends as no name and no department filter.
     */
    private String searchName = "", deptId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_summary);
        initViews();
    }

    /**
     * Binds views and listeners, then fires the first load, so the list fills without user input.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("进修考核汇总");

        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchEdit.setHint("请输入姓名查询");

        deptText = (TextView) findViewById(R.id.dep_selection_tv);
        searchBtn = (Button) findViewById(R.id.search_btn);
        deptText.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        listView = (PullLoadListView) findViewById(R.id.base_listview);
        // Load-more by pulling is switched off here, so in practice the list only refreshes by
        // pulling down.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(16);

        loadingView = findViewById(R.id.loading);
        // Both status views start hidden; showList reveals the loaded view only when a response
        // yields no rows.
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only records the trimmed text; typing never fetches by itself, and the value is
                // used at the next loadList.
                searchName = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state view resets the page size to 10, hides itself and
                // fetches again.
                pageSize = 10;
                loadedView.setVisibility(View.GONE);
                loadList();
            }
        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                pageSize = 10;
                loadList();
            }

            @Override
            public void onLoadMore() {
                // Widens the single fetched page by 10 rows instead of advancing curPage, so the
                // whole list is replaced with a longer one.
                pageSize = pageSize + 10;
                loadList();
            }
        });

        loadList();
    }

    /**
     * The name is URI-encoded because it may hold spaces or non-ASCII text, while deptId is
     * appended as given. Request code 1 is the only code onRequestSuccess parses into summaryList.
     */
    private void loadList() {
        String url = "http://203.0.113.1:8090/api/app/inStudy/monthlyReview/staticPageList?curPage=" + curPage + "&pageSize=" + pageSize
                + "&name=" + Uri.encode(searchName) + "&depId=" + deptId;
        requestPost(1, url);
    }

    /**
     * Stops both pull indicators first, so the spinners end on empty results too.
     */
    private void showList() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // With null or no rows, the empty-state view is shown and an existing adapter is cleared
        // to an empty list, so old rows do not linger.
        if (summaryList == null || summaryList.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.setItems(new ArrayList<ExamSummaryEntity>());
            }
        } else {
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
            // The adapter is created and attached only on the first non-empty result; later
            // results just swap its items.
            if (adapter == null) {
                adapter = new ExamSummaryAdapter(this);
                adapter.setItems(summaryList);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(summaryList);
            }
        }
    }

    /**
     * The response is a JSON object whose "status" value is itself JSON text holding "code". Only
     * code "0" replaces summaryList with the Gson-parsed "data" array. Any other code leaves the
     * previous list in place, and showList still runs and redraws it.
     */
    @Override
    public void onRequestSuccess(int what, String response) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);
            String status = jsonObj.getString("status");
            JSONObject js = new JSONObject(status);
            String code = js.getString("code");
            if (code.equals("0")) {
                String data = jsonObj.getString("data");
                if (what == 1) {
                    summaryList = new Gson().fromJson(data, new TypeToken<List<ExamSummaryEntity>>() {
                    }.getType());
                }
            }
            showList();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int what, String response) {
        listView.stopRefresh();
        listView.stopLoadMore();
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    /**
     * The search button refetches with the current name and department; the department label opens
     * the picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                loadList();
                break;
            case R.id.dep_selection_tv:
                showDepartmentDialog();
                break;
        }
    }

    /**
     * Lists the shared AppUtils.departments in a dialog and stores the tapped entry's id. The
     * dialog's list indexes map directly onto that list.
     */
    private void showDepartmentDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_select_room, null);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) dialogLayout.findViewById(R.id.dialog_select_room_title);
        title.setText("选择科室");

        ListView listview = (ListView) dialogLayout.findViewById(R.id.dialog_select_room_lv);

        DpeAdapter adapter = new DpeAdapter(this);
        adapter.setItems(AppUtils.departments);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The label shows the chosen name even when the id is then cleared to mean no
                // filter.
                deptId = AppUtils.departments.get(pos).getId();
                deptText.setText(AppUtils.departments.get(pos).getName());
                // "000" stands for all departments
                if (deptId.equals("000")) {
                    deptId = "";
                }
                // Choosing a department does not fetch; the search button must be pressed to apply
                // it.
                dialog.dismiss();
            }
        });
    }
}
