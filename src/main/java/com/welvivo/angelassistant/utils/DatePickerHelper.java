/*
 * Shows a dialog with a date picker and hands the chosen year and month back to an EditText.
 * showDialog inflates the layout, seeds the picker from the start text or from the current date,
 * and registers this object as the picker's listener. Each change recomputes a "yyyy-MM" text into
 * monthText and into the dialog title. Tapping the complete view copies that text into the
 * EditText, sends an "After" broadcast and closes the dialog. onDateChanged reads the datePicker
 * and dialog fields, so it only works after showDialog has set both.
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

public class DatePickerHelper implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private AlertDialog dialog;
    private String initialDate;
    private String monthText;
    private Activity activity;
    private DatePicker datePicker;
    private  int reserved=0;
    public DatePickerHelper(Activity at,String initialDate)
    {
        this.activity =at;
        this.initialDate=initialDate;
    }
    /**
     * A null or empty start text means the picker starts at today's date, and initialDate is
     * replaced by a generated text. Otherwise the picker starts from the parsed text, so a
     * malformed one throws NumberFormatException here.
     */
    public void initPicker(DatePicker datePicker) {
        Calendar cl = Calendar.getInstance();
        if ((initialDate == null) || ("".equals(initialDate))) {
            initialDate = cl.get(Calendar.YEAR)+"年"+cl.get(Calendar.MONTH)+"月"+cl.get(Calendar.DATE)+"日 "+cl.get(Calendar.HOUR_OF_DAY)+":"+cl.get(Calendar.MINUTE);
        }else{
            cl =   parseDate(initialDate);
        }
        datePicker.init(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DAY_OF_MONTH), this);
    }

    public AlertDialog showDialog(final EditText showTxtView, String tiltle) {
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout dateLayout =(LinearLayout) inflater.inflate(R.layout.layout_calendar_date_year, null);
        datePicker = (DatePicker) dateLayout.findViewById(R.id.datepicker);
        TextView tvTlile = (TextView)dateLayout.findViewById(R.id.data_picker_title);
        TextView tv = (TextView) dateLayout.findViewById(R.id.complete);
        initPicker(datePicker);
        tvTlile.setText(tiltle);
        dialog = new AlertDialog.Builder(activity).setView(dateLayout).show();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTxtView.setText(monthText);
                broadcastAction("After");
                dialog.dismiss();
            }
        });

        // 用当前选中的年月初始化标题
        onDateChanged(null, 0, 0, 0);

        return dialog;
    }
    /**
     * Sends a broadcast carrying only the action, so a receiver has to match on the action string
     * alone.
     */
    protected void broadcastAction(String action) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(action);
        activity.sendBroadcast(broadcastIntent);

    }
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);

    }

    /**
     * Ignores its arguments and reads the picker itself, which is why callers can pass null and
     * zeros. For example, year 2020 with zero-based month 2 gives "2020-03".
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cl = Calendar.getInstance();
        cl.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        monthText = sdf.format(cl.getTime());
        dialog.setTitle(monthText);
    }

    /**
     * For "2020年3月5日 14:30" it splits at 日 into "2020年3月5" and " 14:30", then at 年, 月 and ':' into
     * 2020, 3, 5, 14 and 30, trimming spaces. The month drops by one because Calendar months start
     * at zero. A missing piece comes back empty, and Integer.valueOf then throws
     * NumberFormatException.
     */
    private Calendar parseDate(String datetime) {
        Calendar cl = Calendar.getInstance();
        String date = sliceAtDelimiter(datetime, "日", "index", "front");
        String time = sliceAtDelimiter(datetime, "日", "index", "back");
        String year = sliceAtDelimiter(date, "年", "index", "front");
        String md = sliceAtDelimiter(date, "年", "index", "back");
        String month = sliceAtDelimiter(md, "月", "index", "front");
        String day = sliceAtDelimiter(md, "月", "index", "back");
        String hour = sliceAtDelimiter(time, ":", "index", "front");
        String minute = sliceAtDelimiter(time, ":", "index", "back");
        cl.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim())-1, Integer.valueOf(day.trim()),
                Integer.valueOf(hour.trim()), Integer.valueOf(minute.trim()));
        return cl;
    }
    /**
     * Splits at the first delimiter when indexIs is "index", else at the last, and returns the
     * part before it for "front", else the part after. The back part starts one character past the
     * delimiter, so a longer delimiter would leave its tail in the result. An absent delimiter
     * yields "", and ("14:30", ":", "index", "back") gives "30".
     */
    public static String sliceAtDelimiter(String datetime, String delimiter,
                                          String indexIs, String frontOrBack) {
        int indexfunc = 0;
        String result = "";

        if (indexIs.equalsIgnoreCase("index"))
            indexfunc = datetime.indexOf(delimiter);
        else
            indexfunc = datetime.lastIndexOf(delimiter);
        if (frontOrBack.equalsIgnoreCase("front")) {
            if (indexfunc != -1)
                result = datetime.substring(0, indexfunc);
            else
                result = "";
        } else if (indexfunc != -1)
            result = datetime.substring(indexfunc + 1, datetime.length());

        return result;
    }
}
