/*
 * Shows one user's schedule as one row per day from beginTime to endTime, and lets a shift type be
 * set for each day. onCreate reads the intent extras, and buildDateList creates a placeholder row
 * for each day and requests the stored records. onRequestSuccess parses them into responseList;
 * matchRoster copies type and id onto rows with the same date, and updateList binds the rows and
 * scrolls to the last match. A "DEAL_SCHEDULE" broadcast carrying a position and a type calls
 * submitRoster, which posts that one day. On success it sets hasSubmitted and re-requests, so the
 * refresh no longer jumps. roasterList is the displayed list that every step shares.
 */
package com.welvivo.angelassistant.plugins.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.schedule.adapter.ScheduleRecordAdapter;
import com.welvivo.angelassistant.plugins.schedule.bean.ScheduleRecordEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排版详情
 */
public class ScheduleDetailActivity extends BaseNetActivity
{
    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;

    private String userId = "";
    private String podId = "";
    private String beginTime = "";
    private String endTime = "";
    private String userName = "";

    /**
     * Built once in buildDateList with one entry per day; later responses only overwrite type and
     * id on these rows and never add or remove rows.
     */
    private List<ScheduleRecordEntity> roasterList = new ArrayList<ScheduleRecordEntity>();
    /**
     * Holds the latest server result, used only to merge into roasterList.
     */
    private List<ScheduleRecordEntity> responseList = new ArrayList<ScheduleRecordEntity>();
    private ScheduleRecordAdapter adapter = null;
    private HttpClient2 httpRequester = new HttpClient2();
    /**
     * Index of the last row that matchRoster matched; updateList scrolls here until a submit
     * succeeds.
     */
    private int selectedPosition = 0;

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms; declared long so that i * ONE_DAY_MILLIS in
     * buildDateList is computed in long arithmetic.
     */
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    // 提交后刷新时不再跳转到选中位置
    private boolean hasSubmitted = false;

    @Override
    public void onReceiveBroadcast(Context context, Intent intent)
    {
        // Position is read before the action is checked, so any delivered intent must carry
        // extras.
        int position = intent.getExtras().getInt("position");
        if ( intent.getAction().equals("DEAL_SCHEDULE") )
        {
            String type = intent.getExtras().getString("type");
            submitRoster(position, type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        // Registration is what routes the "DEAL_SCHEDULE" broadcast to onReceiveBroadcast.
        registerActions(new String[]{"DEAL_SCHEDULE"});

        // All five values are read from required extras; beginTime and endTime are parsed as
        // yyyy-MM-dd in setDateRange and also sent unchanged in every query.
        userId = getIntent().getExtras().getString("userId");
        podId = getIntent().getExtras().getString("podId");
        beginTime = getIntent().getExtras().getString("beginTime");
        endTime = getIntent().getExtras().getString("endTime");
        userName = getIntent().getExtras().getString("userName");
        // setDateRange builds the rows and also sends the first request.
        setDateRange();
        initViews();
    }
    private void setDateRange()
    {
        long beginMillis = DateUtils.toMillis(beginTime, "yyyy-MM-dd");
        long endMillis = DateUtils.toMillis(endTime, "yyyy-MM-dd");

        buildDateList(beginMillis, endMillis);
    }
    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(TextUtils.isEmpty(userName)?"排版详情" : userName);

        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setPressed(true);
        listView.setPullLoadEnable(false);
        // Pull-to-refresh re-runs the query; onLoadMore is empty and load-more is turned off.
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(16);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                requestRoster();
            }

            @Override
            public void onLoadMore()
            {

            }
        });
    }
    //根据起止日期生成每天的排班记录
    private void buildDateList(long beginMillis, long endMillis)
    {
        Date beginDate = new Date(beginMillis);
        Date endDate = new Date(endMillis);

        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(beginDate);
        // Both calendars are truncated to midnight so that their difference counts whole days.
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        beginCalendar.set(Calendar.MILLISECOND, 0);

        Calendar endCalendar = Calendar.getInstance();;
        endCalendar.setTime(endDate);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        // Example: a begin on day 1 and an end on day 3 give 2 × 86,400,000 / 86,400,000 = 2. The
        // loop then runs i = 0, 1, 2 and creates three rows, both ends included.
        int dayCount = (int) ((endCalendar.getTimeInMillis() - beginCalendar.getTimeInMillis()) / ONE_DAY_MILLIS);

        // An end before the begin gives a negative count: no rows are built and only the begin
        // date is logged, but the request below is still sent.
        if(dayCount>=0) {
            for (int i = 0; i <= dayCount; i++) {
                long date = beginCalendar.getTimeInMillis() + i * ONE_DAY_MILLIS;
                ScheduleRecordEntity record = new ScheduleRecordEntity();
                // Rows are keyed by this formatted date string, and matchRoster compares it
                // against the server's dates.
                record.setRoasterDate(DateUtils.formatDate(date, "yyyy-MM-dd"));
                record.setUserId(userId);
                record.setPodId(podId);
                roasterList.add(record);
            }

        }else {
            Log.i("打印日期",DateUtils.formatDate(beginMillis, "yyyy-MM-dd"));
        }


        requestRoster();
    }

    private void requestRoster()
    {
        // Sends the raw extra strings rather than the midnight-adjusted calendar values.
        String url = "http://203.0.113.10:8090/api/app/scheduling-management/query-roaster?userId="
                + userId +"&beginTime=" + beginTime +"&endTime=" +endTime;
        requestPost(1, url);
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonData)
    {
        try
        {
            Log.i("AAAA","排班管理 = jsonData = "+jsonData);
            JSONObject jsonObj = new JSONObject(jsonData);
            String status = jsonObj.getString("status");

            JSONObject jsonObjstatus = new JSONObject(status);
            String code = jsonObjstatus.getString("code");

            // With a non-zero code responseList keeps its previous contents, yet matchRoster still
            // runs and the list is rebound.
            if (code.equals("0"))
            {
                Gson gson = new Gson();
                String data= jsonObj.getString("data");
                switch (requestCode)
                {
                    case 1:
                        responseList  = gson.fromJson(data, new TypeToken<List<ScheduleRecordEntity>>() {}.getType());
                        break;
                }
            }

            // Reached for every parsed response, so the list is rebound and the refresh indicator
            // handled whatever the code was.
            matchRoster();
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
            // A parse error still rebinds the current rows before the toast is shown.
            updateList();
            showToast("处理数据发生异常, 请重试!");
        }
    }
    private void matchRoster()
    {
        if ( responseList != null && responseList.size() > 0 )
        {
            if (roasterList != null && roasterList.size() > 0)
            {
                // Every row is compared with every response entry by date string. A row with no
                // match keeps its earlier type and id. If the response has two entries with the
                // same date, the later one wins.
                for (int i=0; i<roasterList.size(); i++)
                {
                    for (int j=0; j<responseList.size(); j++)
                    {
                        if ( responseList.get(j).getRoasterDate().equals(roasterList.get(i).getRoasterDate()) )
                        {
                            // The outer loop runs upward, so this ends as the highest matched row
                            // index.
                            selectedPosition = i;
                            Log.i("AAAA",selectedPosition+"=positionSelect="+roasterList.get(i).getRoasterDate());
                            roasterList.get(i).setRoasterType(responseList.get(j).getRoasterType());
                            roasterList.get(i).setId(responseList.get(j).getId());
                        }
                    }
                }
            }
        }
        updateList();
    }
    @Override
    public void onRequestFailure(int requestCode, String errorData)
    {
        updateList();
        showToast("请求失败, 请重试!");
    }

    private void updateList()
    {
        if ( loadingView != null )
        {
            loadingView.setVisibility(View.GONE);
        }
        // stopRefresh is only called when rows exist; with no rows only loadedView is hidden.
        if ( roasterList != null && roasterList.size() > 0 )
        {
            listView.stopRefresh();
            if ( adapter == null )
            {
                adapter = new ScheduleRecordAdapter(this);
                adapter.setRecords(roasterList);
                listView.setAdapter(adapter);
            }
            else
            {
                adapter.setRecords(roasterList);
            }
            // hasSubmitted is never reset, so after the first successful submit, no refresh
            // scrolls the list for the rest of the activity's life.
            if(!hasSubmitted) {
                Log.i("AAAA","能不能跳转呀");
                listView.setSelection(selectedPosition);
            }

        }
        else
        {
            if ( loadedView != null )
            {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    private void submitRoster(int position, String type)
    {
        // The server receives a JSON array holding a single record.
        List<ScheduleRecordEntity> list = new ArrayList<ScheduleRecordEntity>();
        ScheduleRecordEntity record = new ScheduleRecordEntity();
        // The id is only present when the row was matched to a stored record; otherwise the record
        // is sent without one.
        if (roasterList.get(position).getId() != null) {
            record.setId(roasterList.get(position).getId());
        }
        // User, pod and date come from the row, which buildDateList filled from the intent extras.
        record.setUserId(roasterList.get(position).getUserId());
        record.setPodId(roasterList.get(position).getPodId());
        record.setRoasterDate(roasterList.get(position).getRoasterDate());
        // The type comes from the broadcast, not from the row's current value.
        record.setRoasterType(type);
        list.add(record);
        RequestParams rparams = new RequestParams();
        rparams.put("data", new Gson().toJson(list));
        Log.i("AAAA","rparams="+rparams);
        String url = "http://203.0.113.10:8090/api/app/scheduling-management/roaster-add";
        httpRequester.post(this, url, rparams, new HttpCallback2(this, url, false)
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                try
                {
                    Log.i("AAAA","response="+response);
                    parseResponse(response);
                }
                catch ( JSONException e )
                {
                    LogUtils.error("", e.getMessage(), e);
                }
            }
            @Override
            public void onFailure(Throwable error)
            {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException
            {
                String stateTxt = response.getString("status");
                StateEntity state = (new Gson()).fromJson(stateTxt, StateEntity.class);
                // Code "0" means success; any other code shows the server's message and triggers
                // no refresh.
                if ( state.getCode().equals("0") )
                {
                    showToast("操作成功");

                    // hasSubmitted is set before re-requesting so that the coming updateList keeps
                    // the current scroll position instead of jumping to selectedPosition.
                    responseList.clear();
                    hasSubmitted=true;
                    requestRoster();

                }
                else
                {
                    showToast(state.getMsg());
                }
            }
        });
    }
}
