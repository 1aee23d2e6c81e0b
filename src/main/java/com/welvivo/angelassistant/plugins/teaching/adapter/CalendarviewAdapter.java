/*
 * Builds a week timetable grid in which each row is one time band labelled from dataSource, and
 * the seven cells of a row are columns one to seven, matched to the timeSlots given to setData.
 * For each row, getView takes the ActivitiesList at that position and compares each activity's
 * time with timeSlots. bindActivity then marks the matching cell, colours it from
 * DateUtils.compareDate and attaches a touch handler that broadcasts the column and row. Row views
 * are kept per position in viewCache rather than taken from convertView.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.teaching.bean.ActivitiesList;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ResourceAsColor")
public class CalendarviewAdapter extends BaseAdapter {

    private Context context;
    JSONArray dataSource;
    String[] timeSlots;
    List<ActivitiesList> activities = new ArrayList<ActivitiesList>();
    List<TeachingActivities> teachingActivities = new ArrayList<TeachingActivities>();
    View[] cellViews = new View[7];

    /**
     * Keeps one inflated row per position for the adapter's lifetime, and setData does not clear
     * it. After new data, a position reuses its old view, which is why getView blanks every cell
     * before binding.
     */
    private Map<Integer, View> viewCache = new HashMap<>();

    public CalendarviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all three inputs together and redraws. activities sets the row count, and
     * dataSource must hold a string at each of those positions. For each activity, timeSlots is
     * read from index 0 upward until an entry matches, up to index 6.
     */
    public void setData(List<ActivitiesList> activitiesList, JSONArray dataSource, String[] timeSlots) {
        activities = activitiesList;
        this.dataSource = dataSource;
        this.timeSlots = timeSlots;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes only from activities, not from dataSource or timeSlots.
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CalendarViewHolder holder;
        View view = viewCache.get(position);
        // A position with no cached view, or with a cached view lacking its holder tag, is
        // inflated fresh and its eight TextViews are looked up once.
        if (view == null || view.getTag() == null) {
            holder = new CalendarViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_calendarview, null);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.activitiesTime = (TextView) view.findViewById(R.id.activitiestime);
            holder.activity1 = (TextView) view.findViewById(R.id.activities1);
            holder.activity2 = (TextView) view.findViewById(R.id.activities2);
            holder.activity3 = (TextView) view.findViewById(R.id.activities3);
            holder.activity4 = (TextView) view.findViewById(R.id.activities4);
            holder.activity5 = (TextView) view.findViewById(R.id.activities5);
            holder.activity6 = (TextView) view.findViewById(R.id.activities6);
            holder.activity7 = (TextView) view.findViewById(R.id.activities7);
            view.setTag(holder);
        } else {
            holder = (CalendarViewHolder) view.getTag();
        }
        viewCache.put(position, view);
        // A cached view still carries the marks and touch handlers from its last bind; without
        // this, a slot emptied by setData would go on showing and broadcasting.
        for (TextView cell : new TextView[]{holder.activity1, holder.activity2, holder.activity3, holder.activity4,
                holder.activity5, holder.activity6, holder.activity7}) {
            cell.setText("");
            cell.setOnTouchListener(null);
        }

        String keyName = null;
        try {
            keyName = dataSource.getString(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each dash becomes a line break, a tilde and a line break, so 08:00-09:00 shows as 08:00,
        // ~ and 09:00 on three lines.
        holder.activitiesTime.setText(keyName.replace("-", "\n~\n"));
        holder.activitiesTime.setTextColor(context.getResources().getColor(R.color.border_gray));
        holder.activitiesTime.setTextSize(11);
        ActivitiesList activeList = new ActivitiesList();
        activeList = activities.get(position);
        if (activeList != null) {
            teachingActivities = activeList.getActivitieslist();
        }
        if (teachingActivities != null && teachingActivities.size() > 0) {
            // Each activity marks the first column whose timeSlots entry equals its time, and an
            // activity matching no entry marks nothing. Two activities with the same time bind the
            // same cell, so the later one's colour and handler win.
            for (int j = 0; j < teachingActivities.size(); j++) {
                int weekState = DateUtils.compareDate(DateUtils.getCurrentDate(), teachingActivities.get(j).getActivityTime());

                if (teachingActivities.get(j).getActivityTime().equals(timeSlots[0])) {
                    bindActivity(weekState, holder.activity1, teachingActivities.get(j).getActivityName(), holder, 1, position);
                } else if (teachingActivities.get(j).getActivityTime().equals(timeSlots[1])) {
                    bindActivity(weekState, holder.activity2, teachingActivities.get(j).getActivityName(), holder, 2, position);
                } else if (teachingActivities.get(j).getActivityTime().equals(timeSlots[2])) {
                    bindActivity(weekState, holder.activity3, teachingActivities.get(j).getActivityName(), holder, 3, position);
                } else if (teachingActivities.get(j).getActivityTime().equals(timeSlots[3])) {
                    bindActivity(weekState, holder.activity4, teachingActivities.get(j).getActivityName(), holder, 4, position);
                } else if (teachingActivities.get(j).getActivityTime().equals(timeSlots[4])) {
                    bindActivity(weekState, holder.activity5, teachingActivities.get(j).getActivityName(), holder, 5, position);
                } else if (teachingActivities.get(j).getActivityTime().equals(timeSlots[5])) {
                    bindActivity(weekState, holder.activity6, teachingActivities.get(j).getActivityName(), holder, 6, position);
                } else if (teachingActivities.get(j).getActivityTime().equals(timeSlots[6])) {
                    bindActivity(weekState, holder.activity7, teachingActivities.get(j).getActivityName(), holder, 7, position);
                }
            }
        }
        return view;
    }

    /**
     * Colours the cell from dayState: 1 gives blue, -1 gives gray and any other value gives red.
     * It then attaches a handler carrying the column number week (1 to 7) and the row position.
     * For example, an activity matching timeSlots[2] in row 4 sends week 3 and position 4 with the
     * action TeachingCalendarviewActivity.
     */
    private void bindActivity(final int dayState, TextView txt, final String weekName, final CalendarViewHolder holder, final int week, final int position) {
        if (dayState == 1) {
            txt.setTextColor(context.getResources().getColor(R.color.border_blue));
        } else if (dayState == -1) {
            txt.setTextColor(context.getResources().getColor(R.color.border_gray));
        } else {
            txt.setTextColor(context.getResources().getColor(R.color.border_red));
        }
        txt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent();
                    intent.setAction("TeachingCalendarviewActivity");
                    intent.putExtra("week", week);
                    intent.putExtra("position", position);
                    context.sendBroadcast(intent);
                }
                // The broadcast goes out only when the finger lifts; a scroll cancels the gesture
                // before that. Returning true keeps the gesture so the lift is delivered here.
                return true;
            }
        });
        txt.setText("课");
    }

    /**
     * Holds the row's lookups, one time label and seven day cells, and is stored as the view's
     * tag.
     */
    class CalendarViewHolder {
        TextView activitiesTime = null;
        TextView activity1;
        TextView activity2;
        TextView activity3;
        TextView activity4;
        TextView activity5;
        TextView activity6;
        TextView activity7;
        LinearLayout itemLayout;
    }
}
