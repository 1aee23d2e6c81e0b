/*
 * Shows the current user's schedule on a month calendar. initViews wires the title and the two
 * arrow buttons, then calls loadSchedules, which reads the first and last day from the month view
 * and posts a query with request code 1. onRequestSuccess checks the nested status code and, when
 * it is "0", replaces scheduleList with the parsed records; refreshCalendar then hands them to the
 * month view. Each arrow click moves the title text and the month view one month together and then
 * reloads, so the two must stay in step.
 */
package com.welvivo.angelassistant.plugins.schedule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.schedule.bean.ScheduleRecordEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.MonthDateView;
import com.welvivo.anhuiapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的排班
 */
public class MyScheduleActivity extends BaseNetActivity implements View.OnClickListener
{
    //日历控制
    private TextView titleView = null;
    private ImageView previousMonthButton = null;
    private ImageView nextMonthButton = null;
    private MonthDateView monthView = null;
    /**
     * Range of the most recent request, overwritten on every loadSchedules call from whatever
     * month the view shows at that moment.
     */
    private String firstDayOfMonth = "";
    private String lastDayOfMonth = "";

    //日历数据
    private List<ScheduleRecordEntity> scheduleList = new ArrayList<ScheduleRecordEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_schedule);
        initViews();
    }
    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(formatMonth(System.currentTimeMillis()));
        previousMonthButton = (ImageView) findViewById(R.id.common_titlebar_previous_month);
        nextMonthButton = (ImageView) findViewById(R.id.common_titlebar_next_month);
        monthView = (MonthDateView) findViewById(R.id.activity_my_schedule_month_view);
        previousMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        loadSchedules();
    }

    private void loadSchedules()
    {
        if ( scheduleList != null )
        {
            scheduleList.clear();
        }
        // The range comes from the month view, so the view must already show the target month;
        // onClick calls showPreviousMonth or showNextMonth before reloading for this reason.
        firstDayOfMonth = monthView.getFirstDayOfMonth();
        lastDayOfMonth = monthView.getLastDayOfMonth();

        // Falls back to 0 when no current user is set, and the request is still sent with that id.
        long  userId = 0;
        if ( AppUtils.current != null )
        {
            userId = AppUtils.current.id.longValue();
        }
        String url = "http://203.0.113.10:8090/api/app/scheduling-management/query-roaster?beginTime="
                + firstDayOfMonth +"&endTime=" + lastDayOfMonth
                + "&userId=" + userId;

        // Request code 1 is the only case handled in onRequestSuccess.
        requestPost(1, url);
    }
    @Override
    public void onRequestSuccess(int requestCode, String jsonData)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(jsonData);
            String status = jsonObj.getString("status");

            // The status field holds a JSON object of its own, so it is read as a string and
            // parsed a second time to get the code.
            JSONObject jsonObjstatus = new JSONObject(status);
            String code = jsonObjstatus.getString("code");

            // Any code other than "0" leaves scheduleList as it was, but refreshCalendar still
            // runs.
            if (code.equals("0"))
            {
                Gson gson = new Gson();
                String data= jsonObj.getString("data");
                switch (requestCode)
                {
                    case 1:
                        // Gson builds a new list rather than filling the existing one; a JSON null
                        // for data yields null, which refreshCalendar then skips.
                        scheduleList = gson.fromJson(data, new TypeToken<List<ScheduleRecordEntity>>() {}.getType());
                        break;
                }
            }
            refreshCalendar();
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }
    @Override
    public void onRequestFailure(int requestCode, String errorData)
    {
        showToast("请求失败, 请重试!");
    }
    private void refreshCalendar()
    {
        // A null or empty result is not pushed, so the calendar keeps showing whatever it last
        // received.
        if ( scheduleList != null && scheduleList.size() > 0 )
        {
            monthView.setScheduleList(scheduleList);
        }
    }

    public static String formatMonth(long time)
    {
        // The pattern gives a four-digit year, a hyphen and a two-digit month; the arrow handlers
        // read the title back in this same form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(time);
    }
    @Override
    public void onClick(View v)
    {
        formatMonth(System.currentTimeMillis());
        // The title text is the input to DateUtils' previous and next month calculations, so it
        // must stay in year-month form.
        String monthTitle = titleView.getText().toString();
        switch ( v.getId() )
        {

            case R.id.common_titlebar_previous_month:
                titleView.setText(DateUtils.getPreviousMonth(monthTitle));
                monthView.showPreviousMonth();
                loadSchedules();
                break;
            case R.id.common_titlebar_next_month:
                titleView.setText(DateUtils.getNextMonth(monthTitle));
                monthView.showNextMonth();
                loadSchedules();
                break;
            default :
                break;
        }
    }
}
