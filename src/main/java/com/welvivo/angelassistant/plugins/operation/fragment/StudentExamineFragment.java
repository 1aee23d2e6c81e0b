/*
 * Lists the operation records that the server returns for one podId with cstate SUBMIT, reloads
 * them on pull or resume, and opens OperationDetailActivity for a tapped row. onCreateView copies
 * the ids from the arguments and calls initViews; onResume then calls loadData, whose success path
 * replaces operationList and calls refreshList. The loading and loaded views act as one indicator:
 * loading until a reply arrives, loaded on failure, an error code or an empty result, and a tap on
 * loaded retries.
 */
package com.welvivo.angelassistant.plugins.operation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.welvivo.angelassistant.plugins.operation.adapter.StudentOperationSituationAdapter;
import com.welvivo.angelassistant.plugins.operation.bean.OperationSituationEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentExamineFragment extends Fragment {
    private final static String TAG = "StudentExamineFragment";

    /**
     * Builds the fragment with no arguments; the caller has to supply podId, roleGroup and roleId
     * in a bundle, or they stay empty.
     */
    public static StudentExamineFragment newInstance() {
        StudentExamineFragment shuatiFragment = new StudentExamineFragment();

        return shuatiFragment;
    }

    private SwipeMenuListView listView;
    private StudentOperationSituationAdapter adapter;


    private Activity activity = null;
    private View loadingView = null;
    private View loadedView = null;
    /**
     * Backing rows for the list and for click lookups; replaced as a whole on each successful
     * load.
     */
    private List<OperationSituationEntity> operationList = new ArrayList<>();
    private HttpClient2 httpHelper = new HttpClient2();
    /**
     * Public, so code holding the fragment can set podId directly, but onCreateView overwrites it
     * whenever an arguments bundle is present.
     */
    public String podId = "";
    private String roleId = "";
    private String roleGroup = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the Context for requests, the adapter and Intents.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_situation, null);
        Bundle arguments = getArguments();
        // Without arguments the ids keep their empty defaults and the request carries an empty
        // podId.
        if (arguments != null) {
            podId = arguments.getString("podId");
            roleGroup = arguments.getString("roleGroup");
            roleId = arguments.getString("roleId");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);
        // Paging is off because the request fetches the whole list at once; only pull-to-refresh
        // triggers a reload.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(1);
        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // Tapping the loaded view switches back to loading and repeats the request.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadData();
            }
        });
        // pulling down reloads the list
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The pull header is closed immediately instead of when the reply arrives.
                listView.stopRefresh();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null == listView) {
                    return;
                }
                // Subtracting the header count turns a ListView position into an operationList
                // index; with two headers, position 5 opens the record at index 3, and header taps
                // do nothing.
                int listHearSize = listView.getHeaderViewsCount();
                if (position < listHearSize) {
                    return;
                }
                Intent intent = new Intent(activity, OperationDetailActivity.class);
                intent.putExtra("id", operationList.get(position - listHearSize).getId());
                intent.putExtra("roleGroup", roleGroup);
                // Only roleGroup "2" adds roleId and the type "examine" to the Intent; any other
                // group sends just the id and roleGroup.
                if (roleGroup.equals("2")) {
                    intent.putExtra("roleId", roleId);
                    intent.putExtra("type", "examine");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so the list is current when the user returns from another
        // screen.
        loadData();
    }
    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("podId", podId);
        // Same list request as the other student tabs; cstate SUBMIT selects the records for this
        // tab.
        params.put("cstate", "SUBMIT");
        String url = "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/surgeryOperationList";
        httpHelper.post(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // status arrives as a JSON string and is parsed a second time to read code;
                    // only code "0" leads to parsing data as a list of records.
                    String status = response.getString("status");
                    String data = response.getString("data");
                    JSONObject result = new JSONObject(status);
                    String code = result.getString("code");
                    if (code.equals("0")) {
                        Type type = new TypeToken<List<OperationSituationEntity>>() {
                        }.getType();
                        Gson gson = new Gson();
                        operationList.clear();
                        List<OperationSituationEntity> parsed = gson.fromJson(data, type);
                        // A null result from Gson, as for empty data, becomes an empty list, so
                        // refreshList shows the loaded view instead of failing on size().
                        operationList = parsed != null ? parsed : new ArrayList<OperationSituationEntity>();
                        refreshList();
                    } else {
                        // A non-zero code shows the loaded view and keeps the previous rows.
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged; the loading view stays visible if it was
                    // showing.
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed request shows the loaded view as a retry target.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Non-empty list: adapter created and attached once, then given each new list, with both
     * status views hidden. Empty list: the existing adapter redraws and the loaded view appears.
     */
    public void refreshList() {
        if (operationList.size() > 0) {
            if (adapter == null) {
                adapter = new StudentOperationSituationAdapter(activity);
                adapter.setEntities(operationList);
                listView.setAdapter(adapter);
            } else {
                adapter.setEntities(operationList);
            }
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (null != loadedView) {
                loadedView.setVisibility(View.GONE);
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (null != loadedView) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Turns a dp value into pixels with the screen density; at density 3.0, 90 dp becomes 270 px.
     */
    private int dipToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
