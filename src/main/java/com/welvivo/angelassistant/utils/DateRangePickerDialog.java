/*
 * Shows an AlertDialog with two DatePickers, one for the start and one for the end of a range.
 * When the complete view is tapped, it writes both dates as year-month text into two EditTexts.
 * show inflates the layout, seeds both pickers through initPickers (and parseDate when initialDate
 * is set), creates the dialog, then runs onDateChanged once so that startDate and endDate hold
 * text before the user changes anything. Each later picker change runs onDateChanged again, which
 * rereads both pickers and refreshes the strings and the title.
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

public class DateRangePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    /**
     * The date pickers.
     */
    private DatePicker startPicker;
    private DatePicker endPicker;

    /**
     * The initial date shown in the date picker. This should be null if you
     * want a default initial date.
     */
    private String initialDate;

    /**
     * The formatted date strings that are shown.
     */
    private String startDate;
    private String endDate;
    private Activity activity;

    private AlertDialog dialog;

    public DateRangePickerDialog(Activity activity, String initialDate) {
        this.activity = activity;
        this.initialDate = initialDate;
    }

    // 给DatePicker初始化操作
    public void initPickers(DatePicker startPicker, DatePicker endPicker) {
        Calendar cal = Calendar.getInstance();
        // A non-empty initialDate must follow the 年, 月, 日 and ":" pattern that parseDate splits.
        // When it is empty, the current time is used and written back into initialDate in that
        // pattern.
        if (initialDate != null && "".equals(initialDate) == false) {
            cal = this.parseDate(initialDate);
        } else {
            initialDate = cal.get(Calendar.YEAR) + "年"
                    + (cal.get(Calendar.MONTH) + 1) + "月"
                    + cal.get(Calendar.DAY_OF_MONTH) + "日"
                    + " " + cal.get(Calendar.HOUR_OF_DAY) + ":"
                    + cal.get(Calendar.MINUTE);
        }

        // Both pickers open on the same day and register this object as their listener, so
        // changing either one refreshes both strings.
        startPicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
        endPicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
    }


    /*
     * 时间选择器首次初始化 显示年月
     *
     */
    public AlertDialog show(final EditText start, final EditText end) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_calendar_date_opt, null);
        startPicker = (DatePicker) layout.findViewById(R.id.datepicker);
        endPicker = (DatePicker) layout.findViewById(R.id.datepicker1);
        TextView starttitle = (TextView) layout.findViewById(R.id.data_picker_title);
        TextView endtitle = (TextView) layout.findViewById(R.id.data_picker_title1);
        TextView datacomplet = (TextView) layout.findViewById(R.id.complete);
        initPickers(startPicker, endPicker);

        // The dialog has to exist before the onDateChanged call below, because that method sets
        // the dialog title.
        dialog = new AlertDialog.Builder(activity).
                setView(layout).
                show();

        datacomplet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // These are the strings last built by onDateChanged. The explicit call after show
                // makes sure they are set even if no picker was touched.
                start.setText(startDate);
                end.setText(endDate);
                dialog.dismiss();
            }
        });
        // The arguments are ignored, because onDateChanged reads the pickers directly. This call
        // only forces the first formatting pass.
        onDateChanged(null, 0, 0, 0);
        return dialog;

    }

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
        Calendar scalendar = Calendar.getInstance();
        Calendar ecalendar = Calendar.getInstance();
        scalendar.set(startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth());
        ecalendar.set(endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        startDate = format.format(scalendar.getTime());
        endDate = format.format(ecalendar.getTime());
        dialog.setTitle(startDate);
    }

    /**
     * Splits the text at 日, then the date part at 年 and 月 and the time part at ":", trimming each
     * piece. The month is lowered by 1 for Calendar, so text month 3 becomes index 2. A missing
     * delimiter leaves a piece empty, and Integer.valueOf then throws NumberFormatException.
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
     * Cuts src at the first match of delimiter when comparatorFrom is "index", otherwise at the
     * last match. It returns the part before the match for "front" and the part after it for any
     * other value, or "" when there is no match. For example, "ab:cd" with ":" gives "ab" or "cd".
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
