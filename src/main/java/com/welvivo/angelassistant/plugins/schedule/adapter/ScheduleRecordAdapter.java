/*
 * Lists schedule records with their date, a Chinese week label and a shift type, plus a button per
 * row that opens a dialog for choosing a shift type. Choosing one sends a "DEAL_SCHEDULE"
 * broadcast with the type text and row position; the adapter does not change the records itself.
 * formatWeekLabel derives month, week of month and weekday from a yyyy-MM-dd date and spells each
 * through toChineseNumber.
 */
package com.welvivo.angelassistant.plugins.schedule.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.schedule.bean.ScheduleRecordEntity;
import com.welvivo.anhuiapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 排班记录Adapter
 */
public class ScheduleRecordAdapter extends BaseAdapter {
    private Context context = null;
    private List<ScheduleRecordEntity> records = null;
    private String[] weekNames = {"一", "二", "三", "四", "五", "六", "日"};

    public ScheduleRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference and redraws; records must be set before the list view asks
     * for a count.
     */
    public void setRecords(List<ScheduleRecordEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScheduleRecordViewHolder recordViewHolder = null;

        if (convertView == null) {
            recordViewHolder = new ScheduleRecordViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.holder_schedule_record_item, null);

            recordViewHolder.roasterDateView = (TextView) convertView.findViewById(R.id.holder_schedule_record_item_roasterdate);
            recordViewHolder.dateView = (TextView) convertView.findViewById(R.id.holder_schedule_record_item_date);
            recordViewHolder.roasterTypeView = (TextView) convertView.findViewById(R.id.holder_schedule_record_item_roastertype);
            recordViewHolder.operationButton = (Button) convertView.findViewById(R.id.holder_schedule_record_item_operation);

            convertView.setTag(recordViewHolder);
        } else {
            recordViewHolder = (ScheduleRecordViewHolder) convertView.getTag();
        }

        // The label is recomputed from the record's date on every bind.
        String weekString = formatWeekLabel(records.get(position).getRoasterDate());

        recordViewHolder.roasterDateView.setText(records.get(position).getRoasterDate());
        recordViewHolder.dateView.setText(weekString);
        // A null shift type shows as 暂未排班.
        recordViewHolder.roasterTypeView.setText(records.get(position).getRoasterType() != null ? records.get(position).getRoasterType() : "暂未排班");

        // The listener is reset on each bind so a recycled row always acts on the position it
        // currently shows.
        recordViewHolder.operationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDealDialog(position);
            }
        });

        return convertView;
    }

    /**
     * 格式化Week标签文字 yyyy-MM-dd
     */
    private String formatWeekLabel(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.setTime(date);
        // Calendar months are zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int week = calendar.get(Calendar.WEEK_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Monday as 2, so Sunday becomes 7 and every other day
        // shifts down by one, making Monday 1.
        if (day == 1) {
            day = 7;
        } else {
            day = day - 1;
        }
        return toChineseNumber(month) + "月第" + toChineseNumber(week) + "周星期" + toChineseNumber(day);
    }

    class ScheduleRecordViewHolder {
        TextView roasterDateView;
        TextView dateView;
        TextView roasterTypeView;
        Button operationButton;
    }

    /**
     * Any choice sends one broadcast for this row and closes the dialog; each of the six radio ids
     * maps to a fixed shift-type string.
     */
    private void showDealDialog(final int position) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_deal_with_schedule, null); /**加载自定义界面XML*/
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);

        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.dialog_deal_with_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_deal_with_schedule_daytime:
                        sendDealBroadcast("白班", position);
                        break;
                    case R.id.dialog_deal_with_schedule_halfofday:
                        sendDealBroadcast("12小时班", position);
                        break;
                    case R.id.dialog_deal_with_schedule_nighttime:
                        sendDealBroadcast("夜班", position);
                        break;
                    case R.id.dialog_deal_with_schedule_resttime:
                        sendDealBroadcast("休息", position);
                        break;
                    case R.id.dialog_deal_with_schedule_holiday:
                        sendDealBroadcast("节假日值班", position);
                        break;
                    case R.id.dialog_deal_with_schedule_other:
                        sendDealBroadcast("暂无排班", position);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * A receiver registered for the "DEAL_SCHEDULE" action gets the shift text as "type" and the
     * row index as "position".
     */
    protected void sendDealBroadcast(String type, int position) {
        Intent intent = new Intent();
        intent.setAction("DEAL_SCHEDULE");
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    /**
     * Covers 0 through 12 only and returns an empty string otherwise; months (1–12), weeks of a
     * month and weekdays (1–7) all fall in that range.
     */
    public static String toChineseNumber(int number) {
        switch (number) {
            case 0:
                return "零";
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            case 10:
                return "十";
            case 11:
                return "十一";
            case 12:
                return "十二";
            default:
                return "";
        }
    }
}
