/*
 * Shows an AlertDialog with one DatePicker and writes the chosen year as yyyy text into an
 * EditText when the complete view is tapped. show inflates the layout, seeds the picker from
 * initialDate through initPicker and parseDate, sets the caller's title, creates the dialog and
 * formats once. Each later picker change reruns onDateChanged, which keeps formattedDate and the
 * dialog title in step with the picker. Nothing is broadcast when the value is written back.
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

public class YearDatePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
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

    public YearDatePickerDialog(Activity activity, String initialDate) {
        this.activity = activity;
        this.initialDate = initialDate;
    }

    public void initPicker(DatePicker datePicker) {
        Calendar cal = Calendar.getInstance();
        // A non-empty initialDate has to match the 年/月/日 H:M shape that parseDate splits.
        // Otherwise the picker starts on the current date, and initialDate is filled from the
        // current time.
        if (initialDate != null && "".equals(initialDate) == false) {
            cal = this.parseDate(initialDate);
        } else {
            initialDate = cal.get(Calendar.YEAR) + "年"
                    + cal.get(Calendar.MONTH) + "月"
                    + cal.get(Calendar.DAY_OF_MONTH) + "日"
                    + " " + cal.get(Calendar.HOUR_OF_DAY) + ":"
                    + cal.get(Calendar.MINUTE);
        }
        // Calendar and DatePicker.init both use 0-based months, so the parsed month passes through
        // unchanged.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
    }


    public AlertDialog show(final EditText date, String title) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_calendar_date_year, null);
        datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
        TextView datetitle = (TextView) layout.findViewById(R.id.data_picker_title);
        TextView datacomplet = (TextView) layout.findViewById(R.id.complete);
        initPicker(datePicker);
        datetitle.setText(title);

        // dialog must be assigned before the onDateChanged call at the end of show, since that
        // method calls dialog.setTitle.
        dialog = new AlertDialog.Builder(activity).
                setView(layout).
                show();

        datacomplet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Writes the year formatted by the latest onDateChanged run. The explicit call
                // after the dialog is shown guarantees it is set even when nothing changed.
                date.setText(formattedDate);
                dialog.dismiss();
            }
        });
        // The null and zero arguments are ignored. This just triggers the first formatting pass
        // from the picker's current date.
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
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        formattedDate = format.format(calendar.getTime());
        dialog.setTitle(formattedDate);

    }

    private int index = 0;

    /**
     * Splits the text at 日 into date and time, then at 年, 月 and ":", trims the pieces, and lowers
     * the month by 1 for Calendar, so month 1 becomes index 0. A missing delimiter leaves an empty
     * piece, and Integer.valueOf throws NumberFormatException on it.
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
     * Returns the part of src before ("front") or after (any other value) the first match
     * ("index") or last match of delimiter, or "" when there is none. For example, "12年3" with 年
     * gives "12" or "3".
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
