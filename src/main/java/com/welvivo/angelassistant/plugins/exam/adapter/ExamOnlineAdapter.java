/*
 * Lists exam papers; each row shows the paper's name, a state label and one time, worked out by
 * comparing its begin and end times with the device clock. Rows are built through
 * OnlineViewHolder: createView inflates the row and keeps its three text views, bindView fills
 * them, and reset blanks them before a recycled row is reused. The inflater and context it uses
 * come from SuperAdapter.
 */
package com.welvivo.angelassistant.plugins.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.SuperAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperList;
import com.welvivo.anhuiapp.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExamOnlineAdapter extends SuperAdapter {
    List<ExamPaperList> papers = null;

    public ExamOnlineAdapter(Context context) {
        super(context);
    }

    /**
     * Null is accepted and shows an empty list; the list is redrawn either way.
     */
    public void setPapers(List<ExamPaperList> papers) {
        this.papers = papers;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return papers != null ? papers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return papers != null ? papers.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads papers directly; the list view only asks for rows while getCount is above zero,
        // which needs a non-null list.
        ExamPaperList paper = papers.get(position);
        if (null == paper)
            return null;

        OnlineViewHolder holder = null;
        View view = null;

        if (null == convertView) {
            holder = new OnlineViewHolder();
            view = holder.createView(inflater, paper, position);
            view.setTag(holder);
        } else {
            holder = (OnlineViewHolder) convertView.getTag();
            // reset ignores the position. It blanks the three texts before bindView fills
            // them again.
            holder.reset(position);
            view = convertView;
        }
        holder.bindView(paper, position);
        return view;
    }

    /**
     * The date pattern is built without a locale, so it formats with the device's default locale
     * and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    class OnlineViewHolder implements ItemRenderer<ExamPaperList> {
        private TextView titleView = null;
        private TextView stateView = null;
        private TextView timeView = null;

        @Override
        public View createView(LayoutInflater inflater, ExamPaperList t, int position) {
            View view = inflater.inflate(R.layout.exam_online_item, null);
            titleView = (TextView) view.findViewById(R.id.exam_online_item_title);
            stateView = (TextView) view.findViewById(R.id.exam_online_item_state);
            timeView = (TextView) view.findViewById(R.id.exam_online_item_time);
            return view;
        }

        @Override
        public void bindView(ExamPaperList paper, int position) {
            if (null == paper)
                return;
            // Both times are epoch milliseconds, the unit Date(long) and currentTimeMillis use.
            long begintimeLong = paper.getPaperBegintime();
            long endTimeLong = paper.getPaperEndtime();
            long timeNow = System.currentTimeMillis();
            Date dateBegin = new Date(begintimeLong);
            Date dateEnd = new Date(endTimeLong);
            // Built on each bind; "MM-dd HH:mm" turns 3 March at 14:05 into "03-03 14:05".
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            // Every comparison is strict, so when the clock exactly equals the begin or end time
            // no branch runs, and the state and time stay blank from reset or inflation.
            if (timeNow > begintimeLong && timeNow < endTimeLong) {
                stateView.setText("开始中");
                String endTimeS = format.format(dateEnd);
                timeView.setText("结束时间:" + endTimeS);
                stateView.setTextColor(context.getResources().getColor(R.color.col_green_hint));
            } else if (timeNow < begintimeLong) {
                stateView.setText("未开始");
                String beginTimeS = format.format(dateBegin);
                timeView.setText("开始时间：" + beginTimeS);
                stateView.setTextColor(context.getResources().getColor(R.color.red));
            } else if (timeNow > endTimeLong) {
                stateView.setText("已结束");
                String endTimeS = format.format(dateEnd);
                timeView.setText("结束时间：" + endTimeS);
                stateView.setTextColor(context.getResources().getColor(R.color.red));
            }

            // A null name is shown as an empty title instead of the text "null".
            titleView.setText(paper.getPaperName() != null ? paper.getPaperName() : "");
        }

        @Override
        public void reset(int position) {
            titleView.setText("");
            stateView.setText("");
            timeView.setText("");
        }

    }
}
