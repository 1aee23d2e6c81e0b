/*
 * Shows a pull-to-refresh list of report entries requested with isRegister set to NO_REGISTER for
 * the host activity's department and time range, fetched in pages and appended as they arrive.
 * Loading starts from onResume() rather than from view setup, so the list is fetched again each
 * time the fragment resumes. refresh() resets the page counter and the shared reports list, and
 * loadPage() requests the page. Its callback parses the reply into reports and calls showList(),
 * which binds the adapter or shows the retry view. Pull-up fetches the next page, a row tap opens
 * a details dialog, and the fragment must be hosted by ManageReportDetailActivity, whose fields
 * supply the filters.
 */
package com.welvivo.angelassistant.plugins.depreport.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.depreport.activity.ManageReportDetailActivity;
import com.welvivo.angelassistant.plugins.depreport.adapter.UnReportedAdapter;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnReportedFragment extends Fragment  {

    private static final String TAG = "ReportedFragment";
    private PullLoadListView listView = null;
    private ManageReportDetailActivity activity;
    private UnReportedAdapter adapter;
    /**
     * Holds all entries loaded since the last refresh, in server order; row taps index into this
     * same list, so it must match what the adapter shows.
     */
    private List<ReportEntity> reports = new ArrayList<>();
    private View loadingView = null;
    private View retryView = null;

    /**
     * page is the 1-based curPage sent with each request. It returns to 1 on every refresh and
     * grows by one per load-more.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * The essential instance for requesting http.
     */
    private HttpClient2 httpRequester = new HttpClient2();


    public UnReportedFragment() {
    }

    public static UnReportedFragment newInstance() {
        return new UnReportedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host cast to ManageReportDetailActivity, which throws ClassCastException for
        // any other host; loadPage() depends on this reference for its filter values.
        activity = (ManageReportDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_unreported, null);
        initViews(v);
        return v;
    }

    /**
     * Wires views and listeners only and requests nothing, because onResume() starts the load once
     * the view exists.
     */
    private void initViews(View layout) {
        listView = (PullLoadListView) layout.findViewById(R.id.base_listview);
        // Load-more stays off until a reply holds a full page, so a short result never shows the
        // pull-up footer.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        // The spinner shows and the retry view hides until a reply or a failure swaps them.
        loadingView = layout.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        retryView = layout.findViewById(R.id.loaded);
        retryView.setVisibility(View.GONE);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Retrying puts the spinner back and hides the retry view before reloading from
                // page 1.
                loadingView.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.GONE);
                refresh();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // Stops the pull indicator right away, then reloads from page 1.
                listView.stopRefresh();
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Increments page first, so the request asks for the next page and its entries are
                // appended after those already loaded.
                page = page + 1;
                loadPage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) {
                    return;
                }
                // Positions include header rows, so the header count is subtracted. With two
                // headers, position 2 is reports index 0, and any tap on a header is ignored.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }
                showReportDialog(reports.get(position - headerViewsCount));

            }
        });
    }

    /**
     * 刷新列表
     */
    private void refresh() {
        // Resets to page 1 and empties reports; passing the empty list to an existing adapter
        // clears the visible rows, so the reload does not show old entries followed by duplicates.
        page = 1;
        reports.clear();
        if (adapter != null) {
            adapter.setItems(reports);
        }
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume discards loaded pages and reloads from page 1, so coming back to this
        // screen always starts from fresh first-page data.
        refresh();
    }

    public void showList() {
        // A non-empty list creates the adapter once and then reuses it, hiding both status views.
        // An empty list, such as a first page with no entries, shows the retry view instead.
        if (reports.size() > 0) {
            if (adapter == null) {
                adapter = new UnReportedAdapter(activity);
                adapter.setItems(reports);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(reports);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadPage() {
        // Filters are rebuilt on every call from the host activity's current department and time
        // range, with only curPage varying between pages.
        String url = "http://203.0.113.10:8090/api/app/rotationProcess/rotaryDepSign/manageDepUserPageList";
        RequestParams params = new RequestParams();
        params.put("curPage", page+"");
        params.put("pageSize", pageSize+"");
        params.put("sortby", "");
        params.put("order", "");
        params.put("userType", "");
        params.put("depId_3", activity.depReport.getDepId()+"");
        params.put("searchBeginTime", activity.startTime);
        params.put("searchEndTime", activity.endTime);
        params.put("isRegister", "NO_REGISTER");
        httpRequester.request(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject data) {

                // Whatever the parse outcome, finally stops both pull indicators. A JSONException
                // is only logged, so the status views keep their current state.
                try {
                    parseResponse(data);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed request stops both indicators and shows the retry view over the
                // spinner, even when rows from earlier pages are already listed.
                super.onFailure(error);
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingView.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
            }

            /**
             * Parse data returned by the server.
             */
            private void parseResponse(JSONObject data) throws JSONException {
                // The status value is itself a JSON string and is parsed a second time to read
                // code; a missing key throws JSONException, which onSuccess catches and logs.
                String status = data.getString("status");
                String result = data.getString("data");

                JSONObject statusJson = new JSONObject(status);

                String code = statusJson.getString("code");

                // Only code "0" adds entries. Any other code shows the retry view and leaves the
                // list as it is.
                if (code.equals("0")) {
                    Type type = new TypeToken<List<ReportEntity>>() {
                    }.getType();
                    List<ReportEntity> reportEntityList = new Gson().fromJson(result, type);
                    if (reportEntityList != null) {
                        reports.addAll(reportEntityList);
                    }
                    // Load-more is enabled only when the batch has at least 10 entries. For
                    // example, a batch of 10 enables it, while a batch of 4 turns it off.
                    if (reportEntityList != null && reportEntityList.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    showList();
                } else {
                    loadingView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    private void showReportDialog(ReportEntity reportEntity) {
        // Creates a full-width, untitled dialog with a transparent background, sizing its window
        // from the display width after show() and setting the layout as content last.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null);
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        Button btnConfirm = (Button) view.findViewById(R.id.dialog_report_confirm);

        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_report_title);
        TextView tvDep = (TextView) view.findViewById(R.id.dialog_report_dep);
        TextView tvTurnTime = (TextView) view.findViewById(R.id.dialog_report_turn_time);
        TextView tvMonth = (TextView) view.findViewById(R.id.dialog_report_month);
        TextView tvTime = (TextView) view.findViewById(R.id.dialog_report_time);
        TextView tvTeacher = (TextView) view.findViewById(R.id.dialog_report_teacher);
        // If the entry is null, the fields keep their layout text. Otherwise, the title appends
        // the user name, and the rotation dates are joined as begin~end.
        if (reportEntity != null) {
            tvTitle.setText("报到信息-" + reportEntity.getUserName());
            tvDep.setText(reportEntity.getDepName());
            tvTurnTime.setText(reportEntity.getRotaryBeginTime() + "~" + reportEntity.getRotaryEndTime());
            tvMonth.setText(reportEntity.getTs());
            tvTime.setText(reportEntity.getRegisterTime());
            tvTeacher.setText(reportEntity.getTeacherNames());
        }
        // Confirm closes the dialog; no other action is taken.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
