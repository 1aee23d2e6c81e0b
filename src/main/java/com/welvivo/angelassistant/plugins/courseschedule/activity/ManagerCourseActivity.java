/*
 * Shows managers a weekly timetable of course arrangements, and the details of one grid cell when
 * it is picked. onCreate finds the views, fixes the current week's seven dates, then fetches the
 * time slots. That request's success callback goes on to fetch the week's arrangements even if the
 * slot data fails to parse. The arrangements are flattened into CourseEntity rows and handed, with
 * the time slots and week dates, to a fresh CourseAdapter. The week arrows shift all seven dates
 * and fetch again. A broadcast naming a column and a row is matched against the rows, and the
 * matching arrangement ids are sent for the details shown in the lower list.
 */
package com.welvivo.angelassistant.plugins.courseschedule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.courseschedule.adapter.CourseAdapter;
import com.welvivo.angelassistant.plugins.courseschedule.adapter.CourseDetailAdapter;
import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseDetail;
import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseEntity;
import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseTime;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理人员  查看课程信息
 */
public class ManagerCourseActivity extends BaseActivity implements View.OnClickListener
{

    private static final String TAG = "ManagerCourseActivity";
    private JSONArray                   pendingArray;

    // 当前显示周的七天日期
    private String[] weekDates = new String[7];

    /**
     * Time slot rows of the grid. The list is replaced by the Gson result in loadCourseTimes, and
     * its order is the row index that the receiver's "position" extra points into.
     */
    private List<CourseTime>   courseTimes   = new ArrayList<CourseTime>();
    /**
     * One entry per arrangement of the shown week. parseCourseArrangements clears and refills it,
     * and the receiver scans it to find the arrangements of one cell.
     */
    private List<CourseEntity> courseEntities = new ArrayList<>();
    /**
     * Replaced by the parsed detail response each time a cell's details load.
     */
    private List<CourseDetail> courseDetails = new ArrayList<>();

    private HttpClient2 httpClient = new HttpClient2();


    // UI views
    // 周一到周日的标题
    private TextView mondayLabel;
    private TextView tuesdayLabel;
    private TextView wednesdayLabel;
    private TextView thursdayLabel;
    private TextView fridayLabel;
    private TextView saturdayLabel;
    private TextView sundayLabel;

    private TextView curWeekMondayView;
    private TextView curWeekSundayView;

    private ImageView previousWeekButton;
    private ImageView nextWeekButton;

    // 呈现课程表的列表控件
    private MyListView courseListView;
    private MyListView selectedListView;

    private CourseAdapter  courseAdapter;
    private CourseDetailAdapter courseDetailAdapter;
    private ManagerCourseDetailReceiver courseDetailReceiver;

    /**
     * Comma-joined arrangement ids of the last picked cell, rebuilt from empty on each broadcast.
     */
    private String selectedArrangeIds = "";
    private String roleGroup;

    // 过滤接口数据临时变量
    private String currentDate;

    // 用户选择的一个星期最开始和最末尾的日期
    private String courseBeginTime;
    /**
     * Sent as the date range on every arrangement request. initWeekDates and shiftWeek keep it,
     * and courseBeginTime, equal to the first and last entries of weekDates.
     */
    private String courseEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_calendarview);

        roleGroup = getIntent().getStringExtra("roleGroup");
        initViews();
        // Time slots are fetched first because the arrangement request is started from their
        // callback, and the grid adapter takes both lists.
        loadCourseTimes();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("CouseDetailAction");
        courseDetailReceiver = new ManagerCourseDetailReceiver();
        // Registered here and removed in onPause, so cell broadcasts are handled only while this
        // screen is in the foreground, with a new receiver object on each resume. The action text
        // must match the sender's exactly.
        registerReceiver(courseDetailReceiver, filter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(courseDetailReceiver);
    }

    private void initViews()
    {
        previousWeekButton = (ImageView) findViewById(R.id.previous_week);
        previousWeekButton.setOnClickListener(this);

        nextWeekButton = (ImageView) findViewById(R.id.next_week);
        nextWeekButton.setOnClickListener(this);

        curWeekMondayView = (TextView) findViewById(R.id.cur_week_monday);
        curWeekSundayView = (TextView) findViewById(R.id.cur_week_sunday);

        // 周一到周日的标题控件
        mondayLabel = (TextView) findViewById(R.id.activities1);
        tuesdayLabel = (TextView) findViewById(R.id.activities2);
        wednesdayLabel = (TextView) findViewById(R.id.activities3);
        thursdayLabel = (TextView) findViewById(R.id.activities4);
        fridayLabel = (TextView) findViewById(R.id.activities5);
        saturdayLabel = (TextView) findViewById(R.id.activities6);
        sundayLabel = (TextView) findViewById(R.id.activities7);

        courseListView = (MyListView) findViewById(R.id.listview);
        courseAdapter = new CourseAdapter(this);
        courseListView.setAdapter(courseAdapter);
        // Binds the still-empty lists so the list view has an adapter before any response arrives;
        // parseCourseArrangements later attaches a new one.
        courseAdapter.setData(this.courseTimes,courseEntities,weekDates);

        selectedListView = (MyListView) findViewById(R.id.selected_activities_listview);
        courseDetailAdapter = new CourseDetailAdapter(this);
        courseDetailAdapter.setItems(this.courseDetails);
        selectedListView.setAdapter(courseDetailAdapter);

        mondayLabel.setText("周一");
        tuesdayLabel.setText("周二");
        wednesdayLabel.setText("周三");
        thursdayLabel.setText("周四");
        fridayLabel.setText("周五");
        saturdayLabel.setText("周六");
        sundayLabel.setText("周日");

        // Runs after the header views are found, since it writes into them. It also runs before
        // loadCourseTimes, whose chained request reads courseBeginTime and courseEndTime.
        initWeekDates();
    }


    private void loadCourseTimes()
    {

        String url = "http://203.0.113.10:8090/api/app/teachCourseTime/listObj";
        httpClient.request(ManagerCourseActivity.this, url, new HttpCallback2(ManagerCourseActivity.this,url,false)
        {

            @Override
            public void onSuccess(JSONObject json)
            {
                try
                {
                    parseData(json);
                }
                catch (JSONException e)
                {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
                finally
                {
                    // Placed in finally so the week's arrangements are still requested when the
                    // time slot JSON fails to parse; courseTimes then keeps its earlier contents.
                    loadCourseArrangements();
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                super.onFailure(t);
            }

            private void parseData(JSONObject json) throws JSONException
            {
                String dataStr = json.getString("data");

                Type type = new TypeToken<ArrayList<CourseTime>>()
                {
                }.getType();

                Gson gson = new Gson();
                // Replaces the list object rather than filling it; parseCourseArrangements passes
                // this new list to the adapter it builds.
                courseTimes = gson.fromJson(dataStr, type);
            }
        });
    }

    /**
     * 获取所选周的课程数据
     */
    protected void loadCourseArrangements() {


        // Requests the arrangements between courseBeginTime and courseEndTime. It is called after
        // the time slots load and on every week change, and the response goes to
        // parseCourseArrangements.
        String url = "http://203.0.113.10:8090/api/app/weekSet/manageWeekSetTimeTablesPageList";
        RequestParams params = new RequestParams();
        params.put("courseBeginTime",courseBeginTime);
        params.put("courseEndTime",courseEndTime);

        String depId = "";
        params.put("depId",depId);

        httpClient.request(ManagerCourseActivity.this, url, params,new HttpCallback2(ManagerCourseActivity.this,url,false)
        {

            @Override
            public void onSuccess(JSONObject json)
            {
                try
                {
                    parseData(json);
                }
                catch (JSONException e)
                {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                super.onFailure(t);
            }

            private void parseData(JSONObject json) throws JSONException
            {
                // data 以日期为键，其下按时间段保存课程安排数组
                String data = json.getString("data");
                JSONObject dataObj = new JSONObject(data);
                parseCourseArrangements(dataObj);
            }
        });
    }

    /**
     * 根据选中课程安排的ID值获取对应课程表的详细信息
     *
     * @param courseArrangeIds 选中课程安排的ID值
     */
    private void loadCourseDetails(String courseArrangeIds)
    {


        // The ids arrive already comma-joined, for example "12,15", and the whole "data" array of
        // the reply becomes the new detail list.
        String url = "http://203.0.113.10:8090/api/app/weekSet/manageGetCourse";
        RequestParams params = new RequestParams();
        params.put("courseArrangeIds",courseArrangeIds);

        httpClient.request(ManagerCourseActivity.this, url, params,new HttpCallback2(ManagerCourseActivity.this,url,false)
        {

            @Override
            public void onSuccess(JSONObject json)
            {
                try
                {
                    parseData(json);
                }
                catch (JSONException e)
                {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                super.onFailure(t);
            }

            private void parseData(JSONObject json) throws JSONException
            {
				String courseDetailStr = json.getString("data");
				Type type = new TypeToken<ArrayList<CourseDetail>>()
				{
				}.getType();
				Gson gson = new Gson();
				ManagerCourseActivity.this.courseDetails = gson.fromJson(courseDetailStr,type);
				// The adapter is given the new list object, since the field was just reassigned.
				courseDetailAdapter.setItems(courseDetails);
            }
        });
    }

    /**
     * Turns the two-level map into courseEntities: for each date key and each slot key under it,
     * one CourseEntity per array element, carrying date, slot id, arrangement id and content. For
     * example, date key D with slot key "a-3" holding two elements yields two entities with date D
     * and slot id "3".
     */
    private void parseCourseArrangements(JSONObject json)
    {
        try
        {
            // Cleared first so a week change does not mix in the previous week's rows.
            courseEntities.clear();
            Iterator iter = json.keys();
            while (iter.hasNext())
            {
                currentDate = (String) iter.next();
                JSONObject courseArrange = json.getJSONObject(currentDate);

                Iterator iterInner = courseArrange.keys();
                while (iterInner.hasNext())
                {
                    String courseTimeId;
                    String timeCode = (String) iterInner.next();
                    // 时间段编号位于键中 "-" 之后
                    courseTimeId = timeCode.split("-")[1];

                    JSONArray array = courseArrange.getJSONArray(timeCode);
                    for(int i=0; i < array.length(); i++)
                    {
                        String courseArrangeId = array.getJSONObject(i).getString("courseArrangeId");
                        String courseContent = array.getJSONObject(i).getString("courseContent");

                        CourseEntity course = new CourseEntity();
                        course.setCourseDate(currentDate);
                        course.setTimeIdStr(courseTimeId);
                        course.setCourseArrangeId(courseArrangeId);
                        course.setCourseContent(courseContent);
                        courseEntities.add(course);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // Entities added before a parse error stay in the list, and the adapter below is still
            // rebuilt with them.
            e.printStackTrace();
        }
        // A new adapter is built and attached on every parse, receiving the current courseTimes
        // list and weekDates array.
        courseAdapter = new CourseAdapter(this);
        courseListView.setAdapter(courseAdapter);
        courseAdapter.setData(courseTimes,courseEntities,weekDates);
    }

    /**
     * 读取本地的一份课程文件
     * @return 课程文件
     */
    private String readCoursesFromAssets()
    {
        // Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. It
        // returns the text of the top-level "data" field. An I/O error is rethrown unchecked,
        // while a JSON error is printed and yields null.
        String fileText = null;
        try
        {
            InputStream input = getAssets().open("coursedata.txt");
            byte[] buff = new byte[input.available()];
            input.read(buff);
            input.close();

            fileText = new String(buff, "UTF-8");
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }

        String dataStr = null;
        try
        {
            JSONObject jsonObj = new JSONObject(fileText);
            dataStr = jsonObj.getString("data");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        return dataStr;
    }

    // 取本周七天的日期，去掉时间部分
    private void initWeekDates()
    {
        // Keeps only the text before the first space of each DateUtils string. The receiver later
        // compares these strings exactly with the date keys of the arrangement data.
        weekDates = DateUtils.getWeekDates();

        for (int i = 0; i < weekDates.length; i++)
        {
            weekDates[i] = weekDates[i].split(" ")[0];
        }
        // The first and last of the seven entries become the request range and the two header
        // labels.
        courseBeginTime = weekDates[0];
        curWeekMondayView.setText(courseBeginTime);

        courseEndTime = weekDates[6];
        curWeekSundayView.setText(courseEndTime);
    }

    /**
     * 根据参数direction的正负数
     * 选择对weekDates表付诸于+7天或-7天的操作
     * @param direction 用户选择上一周还是下一周
     */
    private void shiftWeek(int direction)
    {
        // Moves every date seven days forward for 1 and back for -1. Any other value leaves the
        // dates unchanged but still resets the labels and reloads.
        for (int i = 0; i < weekDates.length; i++)
        {
            if (direction == 1)
            {
                weekDates[i] = DateUtils.shiftDate(weekDates[i], 7);
            }
            else if (direction == -1)
            {
                weekDates[i] = DateUtils.shiftDate(weekDates[i], -7);
            }
        }

        // The array was changed in place, so the range and labels are read again from its ends
        // before the reload.
        courseBeginTime = weekDates[0];
        curWeekMondayView.setText(courseBeginTime);

        courseEndTime = weekDates[6];
        curWeekSundayView.setText(courseEndTime);
        loadCourseArrangements();
    }


    /**
     * 点击事件处理 监听
     */
    @Override
    public void onClick(View v) {
        // The previous arrow steps one week back and the next arrow one week forward; clicks from
        // other views are ignored.
        switch (v.getId()) {
            case R.id.previous_week:
                shiftWeek(-1);
                break;
            case R.id.next_week:
                shiftWeek(1);
                break;
        }
    }

    //创建内部类继承BroadcastReceiver
    class ManagerCourseDetailReceiver extends BroadcastReceiver
    {
        /**
         * "week" is a column index into weekDates and "position" a row index into courseTimes;
         * both default to 0 when missing, and out-of-range values are dropped. Each entity whose
         * date equals that column's date and whose slot id equals that row's timeId adds its id.
         * For example, ids 12 and 15 build ",12,15", which is cut to "12,15" before the detail
         * request.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int week = intent.getIntExtra("week", 0);
            int position = intent.getIntExtra("position", 0);
            if (week < 0 || week >= weekDates.length || position < 0 || position >= courseTimes.size())
            {
                return;
            }

            selectedArrangeIds = "";
            for(int index=0; index < courseEntities.size(); index++)
            {
                // Overwrites the shared currentDate field that parseCourseArrangements also uses
                // while iterating.
                currentDate = courseEntities.get(index).getCourseDate();
                String timeIdStr = courseEntities.get(index).getTimeIdStr();

                String timeId = courseTimes.get(position).getTimeId();
                if (weekDates[week].equals(currentDate) && timeIdStr.equals(timeId))
                {
                    String courseArrangeId = courseEntities.get(index).getCourseArrangeId();
                    selectedArrangeIds += "," + courseArrangeId;
                }

            }
            // With no matching entity no request is made, and the detail list keeps what it showed
            // before.
            if (selectedArrangeIds.isEmpty())
            {
                return;
            }
            selectedArrangeIds = selectedArrangeIds.substring(1,selectedArrangeIds.length());
            //调用方法加载课程表数据
            loadCourseDetails(selectedArrangeIds);
        }
    }
}
