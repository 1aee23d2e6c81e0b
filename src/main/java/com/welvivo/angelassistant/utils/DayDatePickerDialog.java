/*
 * Shows an AlertDialog with one DatePicker and writes the chosen day as yyyy-MM-dd text into an
 * EditText. When the complete view is tapped, it also broadcasts an "After" intent. show inflates
 * the layout, seeds the picker from initialDate through initPicker and parseDate, sets the
 * caller's title text, creates the dialog, and formats once. After that, every picker change runs
 * onDateChanged, which keeps formattedDate and the dialog title current.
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

/**
 * 日期选择器
 */
public class DayDatePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    /**
     * The date picker.
     */
    private DatePicker datePicker;

    /**
     * The initial date shown in the date picker. This should be null if you
     * want a default initial date.
     */
    private String initialDate;

    /**
     * The formatted date string that is shown.
     */
    private String formattedDate;
    private Activity activity;

    private AlertDialog dialog;


    public DayDatePickerDialog(Activity activity, String initialDate) {
        this.activity = activity;
        this.initialDate = initialDate;
    }

    public void initPicker(DatePicker datePicker) {
        Calendar cal = Calendar.getInstance();
        // When initialDate is empty, the picker opens on today and initialDate is filled with the
        // current time in the same 年/月/日 H:M pattern that parseDate reads.
        if (initialDate != null && "".equals(initialDate) == false) {
            cal = this.parseDate(initialDate);
        } else {
            initialDate = cal.get(Calendar.YEAR) + "年"
                    + (cal.get(Calendar.MONTH) + 1) + "月"
                    + cal.get(Calendar.DAY_OF_MONTH) + "日"
                    + " " + cal.get(Calendar.HOUR_OF_DAY) + ":"
                    + cal.get(Calendar.MINUTE);
        }
        // DatePicker.init takes a 0-based month, which is how Calendar stores it, so no adjustment
        // is needed here.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
    }

    /*
     * 时间选择器首次初始化 显示年月日
     *
     */
    public AlertDialog show(final EditText date, String title) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_calendar_date_time, null);
        datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
        TextView datetitle = (TextView) layout.findViewById(R.id.data_picker_title);
        TextView datacomplet = (TextView) layout.findViewById(R.id.complete);
        initPicker(datePicker);
        datetitle.setText(title);

        // show assigns dialog before the onDateChanged call at its end, because onDateChanged
        // calls dialog.setTitle.
        dialog = new AlertDialog.Builder(activity).
                setView(layout).
                show();

        datacomplet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Writes the text first and broadcasts afterwards, so receivers of "After" run
                // after the EditText already holds the new date.
                date.setText(formattedDate);
                sendAction("After");
                dialog.dismiss();
            }
        });
        // Fills formattedDate right away. Without this, tapping complete before any change would
        // write null into the EditText.
        onDateChanged(null, 0, 0, 0);
        return dialog;

    }

    /**
     * Broadcasts an Intent with only an action. show sends "After" after writing the date into
     * the EditText.
     */
    protected void sendAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        activity.sendBroadcast(intent);

    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = format.format(calendar.getTime());
        dialog.setTitle(formattedDate);

    }

    private int index = 0;

    /**
     * Splits the text at 日 into date and time. It splits the date at 年 and 月 and the time at ":",
     * trims each piece, and lowers the month by 1 for Calendar. A piece that is absent is empty
     * and makes Integer.valueOf throw NumberFormatException.
     */
    private Calendar parseDate(String stringDate) {
        Calendar calendar = Calendar.getInstance();
        String nianyue = substringByDelimiter(stringDate, "日", "index", "front");
        String shifen = substringByDelimiter(stringDate, "日", "index", "back");
        String nian = substringByDelimiter(nianyue, "年", "index", "front");
        String yueri = substringByDelimiter(nianyue, "年", "index", "back");
        String yue = substringByDelimiter(yueri, "月", "index", "front");
        String ri = substringByDelimiter(yueri, "月", "index", "back");
        String shi = substringByDelimiter(shifen, ":", "index", "front");
        String fen = substringByDelimiter(shifen, ":", "index", "back");
        calendar.set(Integer.valueOf(nian.trim()), Integer.valueOf(yue.trim()) - 1, Integer.valueOf(ri.trim()), Integer.valueOf(shi.trim()), Integer.valueOf(fen.trim()));
        return calendar;
    }

    /**
     * Returns the text before ("front") or after (any other value) the first or last occurrence of
     * delimiter, chosen by comparatorFrom "index" or anything else. It returns "" when there is no
     * match. The "after" case skips one character past the match, which suits the single-character
     * delimiters used here.
     */
    public static String substringByDelimiter(String src, String delimiter, String comparatorFrom,
                                              String targetPosAtDevm) {
        String rtv = "";
        int pos = -1;
        if (comparatorFrom.equalsIgnoreCase("index")) {
            pos = src.indexOf(delimiter);
        } else {// running from end to start
            pos = src.lastIndexOf(delimiter);
        }

        if (targetPosAtDevm.equalsIgnoreCase("front")) {
            if (pos != -1) {
                rtv = src.substring(0, pos);
            }
        } else {
            if (pos != -1) {
                rtv = src.substring(pos + 1, src.length());
            }
        }

        return rtv;
    }
}
