/*
 * Shows an hour-and-minute picker in an AlertDialog and writes the chosen time as "HH:mm" into an
 * EditText. showDialog inflates the layout, seeds the picker from initialTime through initPicker
 * and parseInitialTime, and registers this object as the time listener. Each change runs
 * onDateChanged, which formats the picker's hour and minute into formattedTime and the dialog
 * title. The complete button copies formattedTime to the EditText, broadcasts the action "After"
 * and closes the dialog. onDateChanged reads both timePicker and dialog, so it works only after
 * showDialog has set them.
 */
package com.welvivo.angelassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvivo.anhuiapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickerDialog implements
        DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private Activity activity;
    private TimePicker timePicker;
    private AlertDialog dialog;
    private String formattedTime;
    private int selectionIndex = 0;
    /**
     * Expected as year, 年, month, 月, day, 日, a space, then hour:minute; only the hour and minute
     * reach the picker.
     */
    private String initialTime;

    public TimePickerDialog(Activity activity, String initialTime) {
        this.activity = activity;
        this.initialTime = initialTime;
    }

    public void initPicker(TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        // Without initial text the current time is used, and initialTime is rebuilt in the same
        // pattern.
        if (initialTime != null && !"".equals(initialTime)) {
            calendar = parseInitialTime(initialTime);
        } else {
            initialTime = calendar.get(Calendar.YEAR) + "年"
                    + calendar.get(Calendar.MONTH) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        }
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public AlertDialog showDialog(final EditText editText, String title) {

        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout ll = (LinearLayout) inflater
                .inflate(R.layout.layout_calendar_time, null);
        timePicker = (TimePicker) ll.findViewById(R.id.timepicker);
        TextView data_picker_title = (TextView) ll
                .findViewById(R.id.data_picker_title); // 标题
        final TextView complete = (TextView) ll.findViewById(R.id.complete);

        initPicker(timePicker);
        timePicker.setIs24HourView(true);
        // Registered after initPicker, so setting the initial values cannot call onTimeChanged
        // before dialog exists.
        timePicker.setOnTimeChangedListener(this);

        data_picker_title.setText(title);
        dialog = new AlertDialog.Builder(activity).setView(ll).show();
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(formattedTime);
                broadcastAction("After");
                dialog.dismiss();
            }
        });
        // Fills formattedTime and the title at once, so pressing complete without any change still
        // writes the initial time.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }

    /**
     * 当选择器的值发生变化时处理
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // onDateChanged ignores its date arguments, so zeros are passed.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * 当选择器的值发生变化时处理
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // Only hour and minute matter because the pattern is HH:mm: hour 8 and minute 5 give
        // "08:05".
        cal.set(0, 0, 0, timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());

        SimpleDateFormat sdfTimePattern = new SimpleDateFormat("HH:mm");
        formattedTime = sdfTimePattern.format(cal.getTime());
        dialog.setTitle(formattedTime);
    }

    /**
     * 把初始时间等字符串转换为日历格式
     */
    private Calendar parseInitialTime(String initialTime) {
        Calendar calendar = Calendar.getInstance();
        // Text before 日 is split at 年 and 月, and the " H:mm" after 日 is split at ':'; trim removes
        // the space. A missing marker gives "", and Integer.valueOf then throws
        // NumberFormatException.
        String all = substringAround(initialTime, "日", "index", "front");
        String time = substringAround(initialTime, "日", "index", "back");

        String year = substringAround(all, "年", "index", "front");
        String monthDay = substringAround(all, "年", "index", "back");

        String month = substringAround(monthDay, "月", "index", "front");
        String day = substringAround(monthDay, "月", "index", "back");

        String hour = substringAround(time, ":", "index", "front");
        String minute = substringAround(time, ":", "index", "back");

        int iYear = Integer.valueOf(year.trim());
        int iMonth = Integer.valueOf(month.trim());
        int iDay = Integer.valueOf(day.trim());
        int iHour = Integer.valueOf(hour.trim());
        int iMinute = Integer.valueOf(minute.trim());

        calendar.set(0, 0, 0, iHour, iMinute);
        return calendar;

    }

    /**
     * 按第一个或最后一个指定字符串截取其之前或之后的子串
     */
    public static String substringAround(String str, String specify,
                                         String findMode, String frontBack) {
        // findMode "index", in any case, uses the first match, and any other value uses the last.
        // frontBack "front" returns the part before the match, and anything else returns the part
        // after. The part after skips one character, so only a one-character specify is removed
        // whole. No match gives "". Example: ("a:b:c", ":", "index", "back") gives "b:c".
        String result = "";
        int index = 0;
        if (findMode.equalsIgnoreCase("index")) {
            index = str.indexOf(specify); // 第一个
        } else {
            index = str.lastIndexOf(specify); // 最后一个
        }
        if (frontBack.equalsIgnoreCase("front")) {
            if (index != -1) {
                result = str.substring(0, index);
            }
        } else {
            if (index != -1) {
                result = str.substring(index + 1, str.length());
            }
        }
        return result;
    }

    /**
     * 广播消息, 不带数据
     */
    protected void broadcastAction(String action) {
        // The intent carries only the action, with no extras and no target component.
        Intent intent = new Intent();
        intent.setAction(action);
        activity.sendBroadcast(intent);
    }

}
