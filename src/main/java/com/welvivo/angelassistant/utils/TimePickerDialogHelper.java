/*
 * Shows a dialog with a 24-hour time picker and writes the chosen time, as HH:mm:00 text, into an
 * EditText when the complete view is clicked. The helper keeps the picker, the dialog and the
 * latest formatted time in fields. showTimeDialog sets the picker field, primes it from the start
 * string given to the constructor, shows the dialog and then computes the first time text. Each
 * picker change goes through onTimeChanged to onDateChanged, which re-reads hour and minute,
 * refreshes the stored text and puts it in the dialog title.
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
 * 时间选择器
 */
public class TimePickerDialogHelper implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener{

    private TimePicker timePicker;

    private AlertDialog dialog;
    /**
     * Latest time text from onDateChanged; it is what the complete click copies into the EditText.
     */
    private String nowTime;
    private int counter=0;
    private Activity activity;

    /**
     * Start value; null or empty means use the current time, and initTimePicker then replaces it
     * with a string built from the current time.
     */
    private String dateTime;
    public TimePickerDialogHelper(Activity activity, String dateTime){
        this.activity=activity;
        this.dateTime=dateTime;
    }

    /**
     * Reads this.timePicker, not its parameter, so the field must be assigned before this call, as
     * showTimeDialog does.
     */
    public void initTimePicker(TimePicker timePicker){
        Calendar calendar=Calendar.getInstance();
        String dateTime=this.dateTime;
        if(dateTime==null|| "".equals(dateTime)){ //dateTime=null，表示初始化当前时间
            dateTime=calendar.get(Calendar.YEAR) + "年"
                    + calendar.get(Calendar.MONTH) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
            this.dateTime=dateTime;
        }else{ //dateTime!=null，表示给控件初始化指定时间数据
            // A non-empty string must contain the 年, 月, 日 and colon markers; a missing marker
            // yields an empty part, and Integer.valueOf then throws NumberFormatException.
            calendar=parseDateTime(this.dateTime);
        }
        // Only hour and minute reach the picker; the parsed date parts are not shown anywhere.
        this.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        this.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public AlertDialog showTimeDialog(EditText v, String title) {

        LayoutInflater mInflater=activity.getLayoutInflater();
        LinearLayout mLayout=(LinearLayout)mInflater.inflate(R.layout.layout_calendar_time, null);
        timePicker=(TimePicker)mLayout.findViewById(R.id.timepicker);
        TextView mTitle=(TextView)mLayout.findViewById(R.id.data_picker_title);
        TextView mComplete=(TextView) mLayout.findViewById(R.id.complete);
        // Must follow the findViewById above, because initTimePicker reads the field that line
        // fills.
        initTimePicker(timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        mTitle.setText(title);
        // The dialog field must be set here before onDateChanged runs below, since onDateChanged
        // calls dialog.setTitle.
        dialog=new AlertDialog.Builder(activity).setView(mLayout).show();

        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the last text computed by onDateChanged, not a fresh read of the picker.
                v.setText(nowTime);
                dialog.dismiss();
            }
        });
        // Fills nowTime and the title from the primed picker, so clicking complete without moving
        // the picker still writes the start time.
        onDateChanged(null,0,0,0);
        return dialog;
    }

    /**
     * Sends a broadcast carrying only the given action string, with no extras or explicit target.
     */
    protected void sendAction(String action){
        Intent intent=new Intent();
        intent.setAction(action);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The hour and minute arguments are ignored; onDateChanged reads both again from the
        // picker.
        onDateChanged(null,0,0,0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar=Calendar.getInstance();
        // Year, month and day are zeroed because only hour and minute are formatted; hour 9 and
        // minute 5 give 09:05:00, and the seconds are always the literal 00.
        calendar.set(0,0,0,timePicker.getCurrentHour(),timePicker.getCurrentMinute());
        SimpleDateFormat format=new SimpleDateFormat("HH:mm:00");
        this.nowTime=format.format(calendar.getTime());
        dialog.setTitle(nowTime);
    }

    private Calendar parseDateTime(String dateTime){
        Calendar calendar=Calendar.getInstance();
        // Splits at the first 日: the part before holds year and month, the part after holds the
        // time with its leading space, so a time part of " 9:30" gives hour " 9" and minute "30".
        String beforeTime =cutAtDelimiter(dateTime, "日", "index", "front"); //切割时间之前的日期年月日
        String afterTime =cutAtDelimiter(dateTime, "日", "index", "back");   //切割日期之后的时间
        //切割年月日
        String year= cutAtDelimiter(beforeTime, "年", "index", "front");
        String runOfMonth= cutAtDelimiter(beforeTime, "年", "index", "back");
        String month= cutAtDelimiter(runOfMonth, "月", "index", "front");
        String day= cutAtDelimiter(runOfMonth, "月", "index", "back");
        //切割时和分
        String hour= cutAtDelimiter(afterTime, ":", "index", "front");
        String minute= cutAtDelimiter(afterTime, ":", "index", "back");
        // Month text is one-based while Calendar months start at zero, so month 3 becomes index 2;
        // trim drops the space left after 日.
        calendar.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim())-1, Integer.valueOf(day.trim()),
                Integer.valueOf(hour.trim()), Integer.valueOf(minute.trim()));
        return calendar;
    }


    /**
     * 以某一个字符串为基点,截取一种一字符串.
     *
     */
    public static String cutAtDelimiter(String sourse, String delim, String indexOfMethod, String location) {
        // Returns an empty string when delim is absent. An indexOfMethod of "index", ignoring
        // case, picks the first match and any other value picks the last; a location of "front"
        // returns the text before the match and any other value returns the text after it.
        int index;
        String res="";
        if(indexOfMethod.equalsIgnoreCase("index")){
            index= sourse.indexOf(delim);//第一次出现
        }else{
            index= sourse.lastIndexOf(delim);//最后一次出现
        }
        if(location.equalsIgnoreCase("front")){
            if(index!=-1){
                res= sourse.substring(0,index);
            }
        }else{
            if(index!=-1){
                // Skips one character past the match start, which covers the whole delimiter only
                // when it is one character long, as each delimiter used in this class is; cutting
                // "9:30" at ":" this way gives "30".
                res= sourse.substring(index+1, sourse.length());
            }
        }
        return  res;
    }
}
