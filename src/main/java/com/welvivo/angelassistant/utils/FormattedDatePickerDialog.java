/*
 * Shows an AlertDialog with one DatePicker whose displayed text follows a caller-supplied
 * SimpleDateFormat pattern, and writes that text into a TextView. When complete is tapped, it also
 * broadcasts "After". show locates the picker and hides the year, month or day spinners that the
 * pattern does not use. It then seeds the picker from initialDate, creates the dialog and formats
 * once. dateFormat drives both the formatting in onDateChanged and the spinner hiding in
 * hideSpinners, so the two stay in step only for the patterns that hideSpinners recognises.
 */
package com.welvivo.angelassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvivo.anhuiapp.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormattedDatePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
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

    /**
     * The date format to use. For example, you might only be interested in
     * showing the year or the month.
     */
    private String dateFormat;
    private AlertDialog dialog;

    /**
     * dateFormat must be a non-null, valid SimpleDateFormat pattern. hideSpinners calls equals on
     * it, and onDateChanged passes it to SimpleDateFormat, which throws on a bad pattern.
     */
    public FormattedDatePickerDialog(Activity activity, String initialDate, String dateFormat) {
        this.activity = activity;
        this.initialDate = initialDate;
        this.dateFormat = dateFormat;

    }

    public void initPicker(DatePicker datePicker) {
        Calendar cal = Calendar.getInstance();
        // An empty initialDate opens the picker on the current date and stores that time in
        // initialDate using the pattern parseDate reads.
        if (initialDate != null && "".equals(initialDate) == false) {
            cal = this.parseDate(initialDate);
        } else {
            initialDate = cal.get(Calendar.YEAR) + "年"
                    + (cal.get(Calendar.MONTH) + 1) + "月"
                    + cal.get(Calendar.DAY_OF_MONTH) + "日"
                    + " " + cal.get(Calendar.HOUR_OF_DAY) + ":"
                    + cal.get(Calendar.MINUTE);
        }
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
    }

    /*
     * 时间选择器首次初始化 按日期格式显示
     *
     */
    public AlertDialog show(final TextView date, String title) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_calendar_date_year, null);
        datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
        // Runs as soon as the picker is found, before initPicker, because hiding spinners does not
        // depend on the date being set.
        hideSpinners();
        TextView datetitle = (TextView) layout.findViewById(R.id.data_picker_title);
        TextView datacomplet = (TextView) layout.findViewById(R.id.complete);
        initPicker(datePicker);
        datetitle.setText(title);
        // The dialog is created before the onDateChanged call at the end of show, which needs it
        // for setTitle.
        dialog = new AlertDialog.Builder(activity).
                setView(layout).
                show();

        datacomplet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Writes the latest formatted text, then broadcasts, so receivers see the updated
                // TextView.
                date.setText(formattedDate);
                sendAction("After");
                dialog.dismiss();
            }
        });
        onDateChanged(null, 0, 0, 0);
        return dialog;

    }

    /**
     * Broadcasts an Intent that carries only the action string. show sends "After" once the date
     * has been written back.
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
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        formattedDate = format.format(calendar.getTime());
        dialog.setTitle(formattedDate);

    }

    /**
     * 按日期格式隐藏DatePicker中的年/月/日选择器
     */
    private void hideSpinners() {
        // From Lollipop on, the spinner views are found by looking up the platform ids "day",
        // "month" and "year". getIdentifier returns 0 when an id does not exist, and those ids are
        // skipped. Before Lollipop, the pickers are read from private DatePicker fields through
        // reflection. The field names differ before Ice Cream Sandwich.
        if (datePicker != null) {
            Class<?> dpClass = datePicker.getClass();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
                    int monthId = Resources.getSystem().getIdentifier("month", "id", "android");
                    int yearId = Resources.getSystem().getIdentifier("year", "id", "android");
                    // Only the patterns "yyyy", "MM" and "yyyy-MM" hide anything on this path. Any
                    // other pattern leaves all three spinners visible.
                    if (dateFormat.equals("yyyy")) {
                        if (dayId != 0) {
                            View dayPicker = datePicker.findViewById(dayId);
                            if (dayPicker != null) {
                                dayPicker.setVisibility(View.GONE);
                            }
                        }
                        if (monthId != 0) {
                            View monthPicker = datePicker.findViewById(monthId);
                            if (monthPicker != null) {
                                monthPicker.setVisibility(View.GONE);
                            }
                        }
                    } else if (dateFormat.equals("MM")) {
                        if (dayId != 0) {
                            View dayPicker = datePicker.findViewById(dayId);
                            if (dayPicker != null) {
                                dayPicker.setVisibility(View.GONE);
                            }
                        }
                        if (yearId != 0) {
                            View yearPicker = datePicker.findViewById(yearId);
                            if (yearPicker != null) {
                                yearPicker.setVisibility(View.GONE);
                            }
                        }
                    } else if (dateFormat.equals("yyyy-MM")) {
                        if (dayId != 0) {
                            View dayPicker = datePicker.findViewById(dayId);
                            if (dayPicker != null) {
                                dayPicker.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    Field dayField = null;
                    Field monthField = null;
                    Field yearField = null;
                    // Fields from getDeclaredField are private members of the DatePicker class.
                    // setAccessible is needed before get can read them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        dayField = dpClass.getDeclaredField("mDaySpinner");
                        monthField = dpClass.getDeclaredField("mMonthSpinner");
                        yearField = dpClass.getDeclaredField("mYearSpinner");
                    } else {
                        dayField = dpClass.getDeclaredField("mDayPicker");
                        monthField = dpClass.getDeclaredField("mMonthPicker");
                        yearField = dpClass.getDeclaredField("mYearPicker");
                    }
                    dayField.setAccessible(true);
                    monthField.setAccessible(true);
                    yearField.setAccessible(true);
                    View dayPicker = (View) dayField.get(datePicker);
                    View monthPicker = (View) monthField.get(datePicker);
                    View yearPicker = (View) yearField.get(datePicker);
                    // This branch handles only "yyyy" and "MM". A pattern like "yyyy-MM" keeps
                    // every spinner on these versions, including the day.
                    if (dateFormat.equals("yyyy")) {
                        dayPicker.setVisibility(View.GONE);
                        monthPicker.setVisibility(View.GONE);
                        yearPicker.setVisibility(View.VISIBLE);
                    } else if (dateFormat.equals("MM")) {
                        dayPicker.setVisibility(View.GONE);
                        monthPicker.setVisibility(View.VISIBLE);
                        yearPicker.setVisibility(View.GONE);
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private int index = 0;

    /**
     * Splits the text at 日, then the date part at 年 and 月 and the time part at ":". Each piece is
     * trimmed, and the month is lowered by 1 to Calendar's 0-based index, so 12 becomes 11. Absent
     * pieces are empty strings, and Integer.valueOf throws NumberFormatException on them.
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
     * Finds delimiter from the start (comparatorFrom "index") or from the end (any other value).
     * It returns the text before the match for "front" or after it otherwise, and "" when the
     * delimiter is absent. For example, "9:05" with ":" gives "9" and "05".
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
