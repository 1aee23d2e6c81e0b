/*
 * Lists the departments linked to the current user and opens a teacher rotation screen for the one
 * tapped. onCreate builds the list and immediately posts a form request with the user id. The
 * success callback parses the result field with Gson into the shared departments list, and
 * refreshList binds that list to the adapter and hides the loading view. When the list ends up
 * empty, the loaded view is shown, and tapping it clears the list and requests it again.
 * Pull-to-refresh and load-more are switched off on the list.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.plugins.rotate.adapter.DepartmentRotateAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.DepList;
import com.welvivo.angelassistant.plugins.rotate.bean.DepartmentInfoEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class DepartmentListActivity extends BaseActivity {
    private TextView titleView = null;

    private View loadedView = null;
    private View loadingView = null;
    private PullLoadListView listView = null;

    /**
     * Replaced by each parsed response, so it may become null; each reader in this class checks
     * for that first.
     */
    private List<DepartmentInfoEntity> departments = new ArrayList<>();
    private DepartmentRotateAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
        initViews();
        requestDepartments();
        LogUtils.info("AAAA", "DepartmentListActivity");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        this.listView = (PullLoadListView) findViewById(R.id.department_listview);
        this.loadedView = findViewById(R.id.loaded);
        // The loaded view starts hidden and doubles as the empty-state retry target; the loading
        // view stays visible until refreshList hides it.
        this.loadedView.setVisibility(View.GONE);
        this.loadingView = findViewById(R.id.loading);
        this.loadingView.setVisibility(View.VISIBLE);

        this.loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps back to the loading view before requesting again.
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadDepartments();
            }
        });
        titleView.setText(getResources().getString(R.string.title_activity_department_list));
        this.listView.setPressed(false);
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.listView.setDividerHeight(1);
        this.listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                reloadDepartments();
            }

            @Override
            public void onLoadMore() {
            }
        });

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (departments == null) {
                    return;
                }
                // Item positions include list header rows, so those rows are subtracted. With one
                // header, position 3 maps to departments index 2, and taps on the header itself
                // are ignored.
                int headerViewCount = listView.getHeaderViewsCount();
                if (position < headerViewCount) {
                    return;
                }
                int index = position - headerViewCount;
                long depId = departments.get(index).getDepId();
                // A negative id counts as no department and opens nothing.
                if (depId < 0) {
                    return;
                }
                Intent intent = new Intent(DepartmentListActivity.this, TeacherRotateActivity.class);
                // Flag 2 and the department id are the extras handed to the teacher screen.
                intent.putExtra("Flag", 2);
                intent.putExtra("depId", depId);
                startActivity(intent);
            }
        });
    }

    protected void reloadDepartments() {
        // the parsed response may have left the list null
        if (departments != null) {
            departments.clear();
        }
        requestDepartments();
    }

    @Override
    public void onTitlebarBackKey(View v) {
        this.finish();
    }

    private void requestDepartments() {
        Map<String, Object> paraMap = new HashMap<>();
        // The user id comes from the app-wide current user, which must be non-null before this
        // screen opens.
        paraMap.put("userId", AppUtils.current.id);
        Log.i("AAAA", "url=" + "http://203.0.113.10:8090/interfaces/hospital/rotaryDept/getDepId.action");
        Log.i("AAAA", "paramMap=" + paraMap);
        HttpEntity entity = CommonUtils.buildFormEntity(this, paraMap);
        departmentCallback.post(this, "http://203.0.113.10:8090/interfaces/hospital/rotaryDept/getDepId.action", entity, null,
                new HttpCallback2(this, "http://203.0.113.10:8090/interfaces/hospital/rotaryDept/getDepId.action", false) {

            @Override
            public void onSuccess(JSONObject data) {
                Log.i("", "success===" + data.toString());
                handleResponse(data);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.i("", "onFailure===" + error.getMessage());
                handleFailure();
            }

            private void handleResponse(JSONObject response) {
                try {
                    parseDepartments(response);
                } catch (Exception e) {
                    LogUtils.error("", e.getMessage(), e);
                } finally {
                    // Runs in finally so the loading view is hidden even when parsing throws.
                    refreshList();
                }
            }

            private void parseDepartments(JSONObject response) throws Exception {
                // The result field is read as a string and decoded by Gson into a DepList.
                String result = response.getString("result");
                Gson gson = new Gson();
                DepList depList = gson.fromJson(result, DepList.class);
                // The list reference is replaced rather than filled, so refreshList hands the new
                // list to the adapter.
                departments = depList.getDepList();
                if (depList != null && depList.getDepList().size() > 0) {
                    refreshList();
                }
            }

            private void handleFailure() {

            }
        });
    }

    private static ErrorHandler departmentCallback = new ErrorHandler() {
        @Override
        public String handleError(Throwable error, String errorMsg) {
            return null;
        }

    };

    public void refreshList() {
        if (this.listView == null) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
            return;
        }

        if (this.departments != null && this.departments.size() > 0) {
            // The adapter is created on the first non-empty load and reused afterwards with each
            // new list.
            if (this.adapter == null) {
                adapter = new DepartmentRotateAdapter(this);
                adapter.setDepartments(departments);
                this.listView.setAdapter(adapter);
            } else {
                this.adapter.setDepartments(departments);
            }
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        // A null or empty list leaves the loaded view visible as a retry target.
        if (this.departments == null || this.departments.size() <= 0) {
            if (this.loadedView != null) {
                this.loadedView.setVisibility(View.VISIBLE);
            }
        }
    }
}
