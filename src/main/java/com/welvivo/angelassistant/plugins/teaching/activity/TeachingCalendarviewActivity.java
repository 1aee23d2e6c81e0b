/*
 * Shows a weekly timetable of teaching activities, with rows for course time slots and columns for
 * the seven dates of the shown week, plus a second list for the activities of one slot on one day.
 * onCreate sets up the views and the current week's dates, then requests the time slots; once they
 * arrive, loadActivities fetches the week's activities, groups them per slot into weekActivities
 * and rebuilds the calendar adapter. The previous and next arrows move all seven dates by a week
 * and fetch again. A broadcast with action "TeachingCalendarviewActivity", handled only while the
 * activity is resumed, picks a day and a slot and fills the second list.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.adapter.CalendarviewAdapter;
import com.welvivo.angelassistant.plugins.teaching.adapter.SelectedActivitiesAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.ActivitiesList;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachingCalendarviewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TeachingCalendarviewActivity";

    private MyListView calendarListView;
    private MyListView selectedListView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;
    private TextView sundayView;
    private ImageView previousWeekBtn;
    private ImageView nextWeekBtn;
    private TextView weekStartView;
    private TextView weekEndView;
    /**
     * First and last entries of weekDates, sent as the activity time range and shown above the
     * grid.
     */
    private String startDate;
    private String endDate;

    CalendarviewAdapter calendarAdapter;
    SelectedActivitiesAdapter selectedAdapter;
    /**
     * One ActivitiesList per course time slot, in courseTimes order, so the receiver can index it
     * by slot position; it is cleared and refilled on every load.
     */
    List<ActivitiesList> weekActivities = new ArrayList<>();
    /**
     * Null until the slot request succeeds; while it is null, loadActivities groups nothing.
     */
    JSONArray courseTimes;
    List<TeachingActivities> activityList = new ArrayList<>();
    /**
     * Seven date strings with only the part before the first space kept; shiftWeek moves them in
     * place.
     */
    String [] weekDates = new String[7];
    private HttpClient2 httpClient = new HttpClient2();
    List<TeachingActivities> selectedActivities = new ArrayList<>();
    /**
     * The same list instance is given to selectedAdapter, and the receiver refills it in place.
     */
    List<TeachingActivities> dayActivities = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_calendarview);
        initViews();
        // The adapter set below starts from whatever courseTimes and weekActivities hold at this
        // point; parseActivities swaps in a new adapter after each load.
        loadCourseTimes();

        calendarAdapter = new CalendarviewAdapter(this);
        calendarAdapter.setData(weekActivities,courseTimes,weekDates);
        calendarListView.setAdapter(calendarAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on every resume and unregistered on pause, so slot-and-day
        // broadcasts are handled only while this screen is in the foreground.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TeachingCalendarviewActivity");
        weekReceiver = new CourseReceiver();
        registerReceiver(weekReceiver,intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(weekReceiver);
    }


    private void initViews() {
        calendarListView = (MyListView) findViewById(R.id.listview);

        mondayView = (TextView) findViewById(R.id.activities1);
        tuesdayView = (TextView) findViewById(R.id.activities2);
        wednesdayView = (TextView) findViewById(R.id.activities3);
        thursdayView = (TextView) findViewById(R.id.activities4);
        fridayView = (TextView) findViewById(R.id.activities5);
        saturdayView = (TextView) findViewById(R.id.activities6);
        sundayView = (TextView) findViewById(R.id.activities7);
        previousWeekBtn = (ImageView)findViewById(R.id.previous_week);
        previousWeekBtn.setOnClickListener(this);
        nextWeekBtn= (ImageView)findViewById(R.id.next_week);
        nextWeekBtn.setOnClickListener(this);
        weekStartView = (TextView) findViewById(R.id.cur_week_monday);
        weekEndView= (TextView) findViewById(R.id.cur_week_sunday);
        selectedListView = (MyListView) findViewById(R.id.selected_activities_listview);
        selectedAdapter = new SelectedActivitiesAdapter(this);
        selectedAdapter.setItems(dayActivities);
        selectedListView.setAdapter(selectedAdapter);



        initWeekDates();

    }

    /**
     * Requests the slot list without parameters and, on success, stores the "data" array and
     * chains loadActivities, so activities are fetched only after the slots are known. If parsing
     * fails, the error is only logged and no activities are loaded.
     */
    private void loadCourseTimes(){
        final String requestUrl = "http://203.0.113.10:8090/api/app/teachCourseTime/list";
        httpClient.request(this, requestUrl, (RequestParams) null, new HttpCallback2(this, requestUrl, false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    parseCourseTimes(json);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void parseCourseTimes(JSONObject json) throws JSONException {
                courseTimes = json.getJSONArray("data");
                loadActivities();
                Log.i(TAG,TAG);
            }
        });
    }


    /**
     * Splits each string from DateUtils at spaces and keeps the first piece, then publishes
     * entries 0 and 6 as the range; this must run before loadActivities, which sends startDate and
     * endDate.
     */
    private void initWeekDates() {
        weekDates = DateUtils.getCurrentWeekDays();
        for (int i = 0; i < weekDates.length; i++) {
            String[] temp = weekDates[i].split(" ");
            weekDates[i] = temp[0];
        }
        startDate = weekDates[0];
        weekStartView.setText(startDate);
        endDate = weekDates[6];
        weekEndView.setText(endDate);
    }

    /**
     * A step of 1 adds 7 days to each date and a step of -1 subtracts 7; any other step leaves the
     * dates unchanged but still updates the labels and reloads.
     */
    private void shiftWeek(int step) {

        for (int i = 0; i < weekDates.length; i++) {
            if (step == 1) {
                weekDates[i] = DateUtils.addDays(weekDates[i], 7);
            }else if (step == -1){
                weekDates[i] = DateUtils.addDays(weekDates[i], -7);
            }
        }
        startDate = weekDates[0];
        weekStartView.setText(startDate);
        endDate = weekDates[6];
        weekEndView.setText(endDate);

        loadActivities();

    }



    /**
     * Asks for page "1" of size "100" between startDate and endDate, with empty name and type
     * filters. The weekday labels below are set on every call, whatever the response.
     */
    private void loadActivities(){
        RequestParams params = new RequestParams();
        params.put("activityName","");
        params.put("activityType","");
        params.put("curPage","1");
        params.put("pageSize","100");
        params.put("activityBeginTime",startDate);
        params.put("activityEndTime",endDate);
        params.put("curPage","1");
        params.put("pageSize","100");
        final String requestUrl = "http://203.0.113.10:8090/api/app/teachctivityManagement/list";
        httpClient.request(this, requestUrl, params, new HttpCallback2(this, requestUrl, false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    parseActivities(json);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void parseActivities(JSONObject json) throws JSONException {
                String jsonData = json.getString("data");
                Type type = new TypeToken<ArrayList<TeachingActivities>>() {}.getType();
                Gson gson = new Gson();
                activityList = gson.fromJson(jsonData, type);
                // Cleared before regrouping so that a week change does not keep the previous
                // week's rows.
                weekActivities.clear();
                // one entry per course time slot, holding the activities recorded in that slot; none
                // when the time slots did not load
                for(int i=0;courseTimes != null && i<courseTimes.length();i++){
                    ActivitiesList activitiesList = new ActivitiesList();
                    List<TeachingActivities> temp = new ArrayList<>();
                    for(int j=0;j<activityList.size();j++){
                        try {
                            // An activity joins every slot whose time string is contained in its
                            // record times, so one activity can appear in several slots. The
                            // slot's list is attached only once something matches.
                            if(activityList.get(j).getRecordTimes().contains(courseTimes.get(i).toString())){
                                temp.add(activityList.get(j));
                                activitiesList.setActivitieslist(temp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    weekActivities.add(activitiesList);
                }


                // A new adapter is built on every load instead of updating the previous one.
                calendarAdapter = new CalendarviewAdapter(TeachingCalendarviewActivity.this);
                calendarAdapter.setData(weekActivities,courseTimes,weekDates);
                calendarListView.setAdapter(calendarAdapter);

            }
        });

        mondayView.setText("周一");
        tuesdayView.setText("周二");
        wednesdayView.setText("周三");
        thursdayView.setText("周四");
        fridayView.setText("周五");
        saturdayView.setText("周六");
        sundayView.setText("周日");

    }

    /**
     * Reads the whole asset file into a buffer sized by available(), decodes it as UTF-8 and
     * returns its "data" string, or null when the JSON cannot be parsed; an I/O failure is
     * rethrown unchecked.
     */
    private String readAssetData(){
        String dataString = "";
        try {
            InputStream is = getAssets().open("teachingactivities.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            dataString = new String(buffer, "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        String jsonString = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(dataString);
            jsonString = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    @Override
    public void onClick(View v) {
        // Next and previous arrows shift the week by +1 or -1 before refetching.
        switch (v.getId()){
            case R.id.next_week:
                shiftWeek(1);
                break;
            case R.id.previous_week:
                shiftWeek(-1);
                break;
            default:
                break;
        }
    }

    /**
     * Replaced by a new instance on each onResume; onPause unregisters the current one.
     */
    CourseReceiver weekReceiver;

    class CourseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // "week" is a 1-based day and "position" a slot index; a missing "week" defaults to 0
            // and fails the range check below, so the broadcast is ignored.
            int day = intent.getIntExtra("week",0);
            int position = intent.getIntExtra("position",0);
            if (position < 0 || position >= weekActivities.size()
                    || day < 1 || day > weekDates.length) {
                return;
            }
            // Copies the slot's activities, then keeps those whose activity time contains the
            // chosen date, e.g. week 3 and position 2 keep slot 2's activities dated weekDates[2].
            selectedActivities.clear();
            selectedActivities = new ArrayList<>(weekActivities.get(position).getActivitieslist());
            dayActivities.clear();
            for (int i=0;i<selectedActivities.size();i++){
                if(selectedActivities.get(i).getActivityTime().contains(weekDates[day-1])){
                    dayActivities.add(selectedActivities.get(i));

                }
            }
            // dayActivities is the list the adapter already holds, so passing it again redraws the
            // second list with the new contents.
            selectedAdapter.setItems(dayActivities);

            try {
                // Shows the chosen slot's time string in a short toast at the top of the screen.
                Toast toast = Toast.makeText(context, "查看" + courseTimes.getString(position) + "的课程", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
