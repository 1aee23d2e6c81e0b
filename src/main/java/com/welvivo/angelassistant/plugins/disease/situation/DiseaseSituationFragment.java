/*
 * Lists the current user's records with one review status, fetched from the disease or technique
 * status endpoint each time the fragment resumes or the list is pulled to refresh. The fragment
 * depends on its host being DiseaseSituationActivity, from which it reads functionTitle,
 * diseaseId, userId and roleGroup. Its status must be set through setStatus before the first load.
 * A reply with code "0" replaces situations, and updateViews then switches among the loading view,
 * the list and the empty/retry view. Tapping a row opens DiseaseSituationDetailActivity with that
 * row's caseId and this fragment's status.
 */
package com.welvivo.angelassistant.plugins.disease.situation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.welvivo.angelassistant.plugins.disease.activity.DiseaseSituationActivity;
import com.welvivo.angelassistant.plugins.disease.activity.DiseaseSituationDetailActivity;
import com.welvivo.angelassistant.plugins.disease.adapter.DiseaseSituationAdapter;
import com.welvivo.angelassistant.plugins.disease.bean.SituationEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseSituationFragment extends Fragment{
    /**
     * Set in onCreate by casting the host, so the cast throws if the fragment is attached to any
     * other activity.
     */
    private DiseaseSituationActivity activity =null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private List<SituationEntity> situations = new ArrayList<>();
    private HttpClient2 requester = new HttpClient2();
    int page = 1;
    int pageSize = 10;
    private DiseaseSituationAdapter adapter;
    /**
     * One of PASS, NO_PASS or REJECT, as set by the host. It is sent as the status query parameter
     * and passed on to the detail screen, where it decides which actions show.
     */
    private String status = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static DiseaseSituationFragment newInstance(){
        return new DiseaseSituationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (DiseaseSituationActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rotateInfoView = inflater.inflate(R.layout.fragment_rotate_info, null);
        initViews(rotateInfoView);

        return rotateInfoView;

    }

    private void initViews(View rotateInfoView) {
        listView = (PullLoadListView)rotateInfoView.findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        // Load-more is switched off, so the empty onLoadMore never matters; only pull-to-refresh
        // reloads the list.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = rotateInfoView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = rotateInfoView.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // loadedView serves as the empty/retry view: it shows when the list is empty or the
        // request fails. Tapping it brings the loading view back and fetches again.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadData();
            }
        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            // pull-to-refresh
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) return;

                // ListView positions count header rows first, so position minus count indexes
                // situations. For example, with one header, position 3 reads situations.get(2); a
                // tap on a header returns early.
                int count = listView.getHeaderViewsCount();
                if (position<count) return;

                Intent intent = new Intent(activity,DiseaseSituationDetailActivity.class);
                intent.putExtra("functionTitle",activity.functionTitle);
                intent.putExtra("caseId",situations.get(position-count).getCaseId());
                intent.putExtra("status",getStatus());
                intent.putExtra("roleGroup",activity.roleGroup);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData(){
        fetchSituations();
    }

    private void fetchSituations(){
        String url = "";
        RequestParams params = new RequestParams();
        // With the 病种 marker, the host's diseaseId is sent as diseaseId to the disease endpoint.
        // Otherwise the same value is sent as techniqueId to the technique endpoint.
        if(activity.functionTitle.contains("病种")){
            params.put("diseaseId",activity.diseaseId);
            url = "http://203.0.113.1:8090/api/app/disease/diseaseFillRecords/personalDiseaseStatus";
        }else {
            params.put("techniqueId",activity.diseaseId);
            url = "http://203.0.113.1:8090/api/app/technique/techniqueFillRecords/personalTechniqueStatus";
        }
        params.put("status",getStatus());
        params.put("userId",activity.userId);
        requester.get(activity,url,params,new HttpCallback2(activity,url,false){
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    parseResponse(data);
                } catch (JSONException e) {
                    LogUtils.error("",e.getMessage(),e);
                }finally {
                    // stopRefresh runs in finally, so the pull indicator is dismissed whether
                    // parsing succeeded or threw.
                    listView.stopRefresh();
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject data) throws JSONException {
                String returnStatus = data.getString("status");
                JSONObject statusJson = new JSONObject(returnStatus);
                // situations is replaced only when the code is "0"; any other code keeps the
                // previous list. updateViews runs in both cases.
                if(statusJson.getString("code").equals("0")){
                    String detailList = data.getString("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<SituationEntity>>(){}.getType();
                    // Gson builds a new list from the data array and replaces the reference. The
                    // adapter receives the new list through setItems in updateViews.
                    situations = gson.fromJson(detailList, type);
                }
                updateViews();

            }
        });
    }

    public void updateViews(){
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
        // For an empty list, the empty/retry view shows and any existing adapter gets the empty
        // list so stale rows disappear. An empty first load creates no adapter.
        if(situations.size()==0){
            if(loadedView != null){
                loadedView.setVisibility(View.VISIBLE);
            }
            if(adapter != null){
                adapter.setItems(situations);
            }
            return;
        }else {
            if(loadedView != null){
                loadedView.setVisibility(View.GONE);
            }
        }

        // The adapter is created and attached on the first non-empty load, and later loads reuse
        // it through setItems.
        if(adapter == null){
            adapter = new DiseaseSituationAdapter(activity);
            adapter.setItems(situations);
            listView.setAdapter(adapter);
        }else {
            adapter.setItems(situations);
        }
    }
}
