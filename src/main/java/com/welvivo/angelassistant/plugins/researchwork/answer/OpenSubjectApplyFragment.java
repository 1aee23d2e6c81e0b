/*
 * Lists topic-opening applications page by page, filtered by a name search and a state chosen from
 * a picker, for the role group and role id passed in the arguments. reload resets the page, bumps
 * loadGeneration and clears entities, then calls loadData. loadData turns the state label into a
 * status code, picks the list endpoint for the role and sends a GET whose callback drops responses
 * from older generations. Successful pages are parsed with Gson, appended to entities and bound by
 * showItems. Reloads come from onResume, the search button, pull-to-refresh and tapping the empty
 * view, while load-more advances the page.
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
import com.welvivo.angelassistant.plugins.researchwork.activity.OpenSubjectApplyDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.OpenSubjectApplyAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectApplyEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectApplyFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "OpenSubjectApplyFragment";

    private Activity activity = null;
    /**
     * Shown while the first page loads; hidden once items are shown or a load ends with none.
     */
    private View loadingView = null;
    /**
     * Empty and retry view: shown when a load fails or yields no items, and tapping it reloads.
     */
    private View loadedView = null;
    private TextView stateText;
    private Button searchButton;
    private SwipeMenuListView listView;
    private OpenSubjectApplyAdapter adapter;
    /**
     * One list holds every loaded page; the adapter is given this same list, and item clicks index
     * into it.
     */
    private List<OpenSubjectApplyEntity> entities = new ArrayList<OpenSubjectApplyEntity>();
    private HttpClient2 httpClient = new HttpClient2();
    private EditText searchEdit;
    /**
     * Empty defaults keep the comparisons working without arguments; with no arguments loadData
     * takes its final else branch and onClick opens no picker.
     */
    private String roleGroup = "", roleId = "", fragType = "";

    /**
     * 1-based page number sent as curPage; reload resets it to 1 and load-more increments it.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Incremented by every reload; each request captures the value current when it was sent.
     */
    private int loadGeneration = 0;

    public OpenSubjectApplyFragment() {
    }

    public static OpenSubjectApplyFragment newInstance() {
        return new OpenSubjectApplyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_open_subject, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fragType = arguments.getString("fragType");
            // roleGroup must arrive non-null when arguments exist, because loadData and onClick
            // call equals on it.
            roleGroup = arguments.getString("roleGroup");
            roleId = arguments.getString("roleId");
        }

        initViews(convertView);

        return convertView;
    }

    private void initViews(View convertView) {
        searchEdit = (EditText) convertView.findViewById(R.id.public_name_search_edit);
        stateText = (TextView) convertView.findViewById(R.id.open_subject_state);
        searchButton = (Button) convertView.findViewById(R.id.open_subject_search_btn);
        listView = (SwipeMenuListView) convertView.findViewById(R.id.swipe_listview);
        // Load-more starts disabled and is turned on only after a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(1);

        loadingView = convertView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = convertView.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);
        stateText.setOnClickListener(this);
        // The empty view doubles as a retry button: it switches back to the loading view before
        // reloading.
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
                // The refresh header is closed at once, before the reload's response arrives.
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page without clearing; if that request fails, onFailure steps
                // page back so the next attempt asks for the same page.
                page++;
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) {
                    return;
                }
                // Positions count list headers, so the header count is subtracted to index
                // entities and header taps are ignored. Example: with one header, position 3 opens
                // entities.get(2).
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }
                Intent intent = new Intent(activity, OpenSubjectApplyDetailActivity.class);
                OpenSubjectApplyEntity entity = entities.get(position - headerViewsCount);
                intent.putExtra("id",entity.getId());
                intent.putExtra("roleGroup", roleGroup);
                intent.putExtra("roleId", roleId);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so returning from the detail screen shows fresh
        // data.
        reload();

    }

    /**
     * 重新加载这个列表。
     */
    private void reload() {
        page = 1;
        loadGeneration++;
        entities.clear();
        loadData();
    }

    private void loadData() {
        // The filter is the picker's displayed text; text matching no option below, such as an
        // untouched label, sends an empty status.
        String selectedState = stateText.getText().toString();
        String searchTxt = searchEdit.getText().toString();
        if (searchTxt == null || searchTxt.equals("")) {
            searchTxt = "";
        }

        String apiURI = "";
        RequestParams params = new RequestParams();
        params.put("curPage", page+"");
        params.put("pageSize", (pageSize)+"");
        params.put("name", searchTxt);


        // Role group "3" uses the applicant list; group "2" uses the jysAudit list for role ids
        // "0011" and "0016" and the tutor list otherwise; any other group, including an empty one,
        // uses the jycAudit list.
        if (roleGroup.equals("3")) {
            apiURI = "http://203.0.113.10:8090/api/app/open/topic/application/list";
            params.put("researchDirection", "");
            params.put("thesisTitle", "");
            params.put("applicantType", "");
            if (selectedState.equals("导师审核中")) {
                params.put("status", "DSDSH");
            } else if (selectedState.equals("导师驳回")) {
                params.put("status", "DSBH");

            } else if (selectedState.equals("教研室审核中")) {
                params.put("status", "JYSDSH");

            } else if (selectedState.equals("教研室驳回")) {
                params.put("status", "JYSBH");

            } else if (selectedState.equals("教育处审核中")) {

                params.put("status", "JYCDSH");
            } else if (selectedState.equals("教育处驳回")) {

                params.put("status", "JYCBH");
            } else if (selectedState.equals("通过")) {

                params.put("status", "TG");
            } else {
                params.put("status", "");
            }
        } else if (roleGroup.equals("2")) {
            // Example: roleId "0016" with state "通过" sends status JYCDSH, the same code group "3"
            // sends for "教育处审核中".
            if (roleId.equals("0011") || roleId.equals("0016")) {
                apiURI = "http://203.0.113.10:8090/api/app/open/topic/application/jysAudit/list";
                params.put("degree", "");
                if (selectedState.equals("待审核")) {
                    params.put("status", "JYSDSH");
                } else if (selectedState.equals("驳回")) {
                    params.put("status", "JYSBH");
                } else if (selectedState.equals("通过")) {
                    params.put("status", "JYCDSH");
                } else if (selectedState.equals("教育处驳回")) {

                    params.put("status", "JYCBH");
                } else if (selectedState.equals("教育处通过")) {
                    params.put("status", "TG");
                } else {
                    params.put("status", "");
                }
            } else {
                apiURI = "http://203.0.113.10:8090/api/app/open/topic/application/tutor/list";
                if (selectedState.equals("导师未审核")) {
                    params.put("status", "DSDSH");
                } else if (selectedState.equals("导师驳回")) {
                    params.put("status", "DSBH");
                } else if (selectedState.equals("导师通过")) {
                    params.put("status", "JYSDSH");
                } else if (selectedState.equals("教研室驳回")) {
                    params.put("status", "JYSBH");
                } else if (selectedState.equals("教育处通过")) {
                    params.put("status", "TG");
                } else if (selectedState.equals("教研室通过")) {
                    params.put("status", "JYCDSH");
                } else {
                    params.put("status", "");
                }
            }
            params.put("boundary", "");
            params.put("specialtyName", "");
            params.put("applicantType", "");

        } else {
            apiURI = "http://203.0.113.10:8090/api/app/open/topic/application/jycAudit/list";
            params.put("boundary", "");
            params.put("specialtyName", "");
            params.put("degree", "");
            params.put("applicantType", "");
            if (selectedState.equals("待审核")) {
                params.put("status", "JYCDSH");
            } else if (selectedState.equals("驳回")) {
                params.put("status", "JYCBH");
            } else if (selectedState.equals("通过")) {
                params.put("status", "TG");
            } else {
                params.put("status", "");
            }
        }
        // Responses to requests sent before the latest reload are ignored, so an older page cannot
        // append after a reload.
        final int generation = loadGeneration;
        httpClient.get(activity, apiURI, params, new HttpCallback2(activity, apiURI, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (generation != loadGeneration) {
                    return;
                }
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }
            @Override
            public void onFailure(Throwable error) {
                // The base failure handling runs even for stale responses; only the page and view
                // updates below are skipped for them.
                super.onFailure(error);
                if (generation != loadGeneration) {
                    return;
                }
                // Undoes the load-more increment so page again names the last page that loaded;
                // page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                // The "status" string is parsed again for its code, while "data" goes to Gson as
                // the page's item array.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject object = new JSONObject(status);
                if (object.getString("code").equals("0")) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<OpenSubjectApplyEntity>>() {
                    }.getType();
                    List<OpenSubjectApplyEntity> itemList = gson.fromJson(data, listType);
                    // A null list adds nothing and leaves load-more off.
                    if (itemList != null) {
                        entities.addAll(itemList);
                    }
                    // A page of at least 10 items may be followed by more, so load-more is
                    // enabled; a shorter page marks the end. Example: 10 items enable it, 7
                    // disable it.
                    if (itemList != null && itemList.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    }else{
                        listView.setPullLoadEnable(false);
                    }
                    showItems();
                } else {
                    // A non-zero code switches to the empty view without touching entities.
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 显示开题申请列表。
     */
    public void showItems() {
        // With nothing loaded the empty view is shown and the adapter is left as it is.
        if (entities.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The adapter is created on the first non-empty result and reused afterwards, each time
        // given the same entities list.
        if (adapter == null) {
            adapter = new OpenSubjectApplyAdapter(activity, roleGroup, roleId);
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

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_subject_state:
                // Each role's picker options must match the labels loadData compares against; the
                // chosen text is written into stateText and read by the next load.
                if (roleGroup.equals("3")) {
                    OptionPicker.show(activity, "选择状态", stateText, OptionDataRepository.getReviewProgress());
                } else if (roleGroup.equals("2")) {
                    if (roleId.equals("0011") || roleId.equals("0016")) {
                        OptionPicker.show(activity, "选择状态", stateText, OptionDataRepository.getApprovalResults());

                    } else {
                        OptionPicker.show(activity, "选择状态", stateText, OptionDataRepository.getApprovalStatuses());
                    }
                } else if (roleGroup.equals("1")) {
                    OptionPicker.show(activity, "选择状态", stateText, OptionDataRepository.getSimpleApprovalResults());
                }
                break;
            case R.id.open_subject_search_btn:
                // Searching starts over from page 1 with the current name text and state label.
                reload();
                break;
            default:
                break;
        }
    }


}
