/*
 * Shows the trainee's rotation departments in a pull-to-refresh list. onCreateView shows a loading
 * view and calls loadList, which requests the list for activity.userId. The reply is parsed into
 * rotaryDepts, and showList then hides the loading view and feeds the adapter; if nothing came
 * back, it shows the loaded view, which doubles as a tap-to-retry area. Pull-to-refresh and that
 * tap both call loadList again.
 */
package com.welvivo.angelassistant.plugins.rotate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.rotate.activity.RotateInfoActivity;
import com.welvivo.angelassistant.plugins.rotate.adapter.StudentRotateAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮转列表
 */
public class RotateListFragment extends Fragment {

    /**
     * Cast from the host in onCreate; loadList and the adapter both read its userId.
     */
    private RotateInfoActivity activity = null;

    private PullLoadListView listView = null;

    private View loadingView = null;

    private View loadedView = null;

    private StudentRotateAdapter adapter = null;

    /**
     * Starts empty and is replaced by each successfully parsed reply; it becomes null if Gson
     * yields null for the data.
     */
    private List<RotaryDept> rotaryDepts = new ArrayList<>();

    private HttpClient2 httpClient = new HttpClient2();

    public static RotateListFragment newInstance() {
        return new RotateListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (RotateInfoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_rotate_info, null);

        listView = (PullLoadListView) root.findViewById(R.id.base_listview);
        // Only pull-to-refresh is enabled; paging is turned off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(0);

        loadingView = root.findViewById(R.id.loading);
        // Loading is shown and the retry view hidden before the first request, so only one of them
        // is visible.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = root.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        loadList();

        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadList();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                loadList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        return root;
    }

    //请求网络数据
    private void loadList() {
        String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepListRotaryTable?userId=" + activity.userId;

        RequestParams params = null;
        // No parameters are sent; the user id is a query argument in the URL.
        httpClient.request(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject t) {

                Log.i("","success==="+ t.toString());

                handleResponse(t);
            }

            @Override
            public void onFailure(Throwable t) {

                Log.i("","onFailure==="+ t.getMessage());
                handleFailure();
            }

            private void handleResponse(JSONObject t) {
                try {
                    parseResponse(t);
                } catch (Exception e) {
                    LogUtils.error("", e.getMessage(), e);

                } finally {
                    // Runs in finally, so the loading view is hidden and the refresh indicator
                    // stopped whether parsing worked or threw.
                    showList();
                    listView.stopRefresh();
                }

            }

            private void parseResponse(JSONObject t) throws Exception {
                try {
                    // The status field is JSON text that is parsed again. A code of "0" means the
                    // data string holds the list; any other code keeps the previous rotaryDepts.
                    String r = t.getString("status");
                    JSONObject json = new JSONObject(r);
                    if (json.getString("code").equals("0")) {//返回为0的时候，是正常
                        String resultsStr = t.getString("data");
                        // TypeToken keeps the List<RotaryDept> element type so Gson builds
                        // RotaryDept objects rather than maps.
                        Type rotateType = new TypeToken<List<RotaryDept>>() {}.getType();
                        Gson gson = new Gson();

                        rotaryDepts = gson.fromJson(resultsStr, rotateType);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(activity, "处理数据发生异常, 请重试!", Toast.LENGTH_SHORT).show();
                }

            }

            private void handleFailure() {

            }
        });
    }

    public void showList() {
        // Without the list view there is nothing to fill, so only the loading view is hidden.
        if (listView == null) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            return;
        }

        // The adapter is created on the first reply; later replies only hand it the new list.
        if(adapter == null){

            adapter = new StudentRotateAdapter(activity, activity.userId);
            adapter.setRotaryDepts(rotaryDepts);
            listView.setAdapter(adapter);

        }else{
            adapter.setRotaryDepts(rotaryDepts);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A null or empty list shows the loaded view so the user can tap to retry; when there are
        // items, the loaded view is left as it was.
        if (rotaryDepts == null || rotaryDepts.size() <= 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }

    }
}
