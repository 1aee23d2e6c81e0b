/*
 * Feeds a list of exam papers to a list view, one row per paper, showing its name, a state word
 * and a formatted time. The state comes from comparing the phone's current clock with the paper's
 * begin and end times on every bind, so it is recomputed each time a row is shown. getView lets
 * the inner holder inflate a row once and keeps that holder as the row's tag; recycled rows reuse
 * it, with reset run before bindView.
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

public class ExamOnlineAdapter1  extends SuperAdapter{

    /**
     * Backing list; stays null when the one-argument constructor is used, in which case getCount
     * reports 0 rows and getItem returns null.
     */
    List<ExamPaperList> papers;
    public ExamOnlineAdapter1(Context context) {
        super(context);
    }

    public ExamOnlineAdapter1(Context context, List<ExamPaperList> content) {
        super(context);
        this.papers = content;
    }

    @Override
    public int getCount() {
        return (papers != null) ? papers.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return (papers != null) ? papers.get(index) : null;
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        ExamPaperList content = papers.get(index);
        if (content == null) {
            return null;
        }

        PaperViewHolder holder;
        View view;
        // A fresh row: the holder inflates the layout and keeps its three text views, and is
        // stored as the tag so later recycling can find those views without searching again.
        if(v==null){
            holder = new PaperViewHolder();
            view = holder.createView(inflater, content, index);
            view.setTag(holder);
        }else{
            // A recycled row carries the holder set as its tag at creation. reset clears its
            // texts before bind fills them again.
            holder = (PaperViewHolder) v.getTag();
            holder.reset(index);
            view = v;
        }
        holder.bindView(content, index);

        return view;
    }

    @SuppressLint("SimpleDateFormat")
    class PaperViewHolder implements ItemRenderer<ExamPaperList>  {
        private TextView titleView = null;// 标题
        private TextView stateView = null;// 考试状态
        private TextView timeView = null;// 开始/结束时间

        @Override
        public View createView(LayoutInflater inflater, ExamPaperList content, int index) {
            View view = inflater.inflate(R.layout.exam_online_item,null);
            titleView = (TextView) view.findViewById(R.id.exam_online_item_title);
            stateView = (TextView) view.findViewById(R.id.exam_online_item_state);
            timeView = (TextView) view.findViewById(R.id.exam_online_item_time);

            return view;
        }

        @Override
        public void bindView(ExamPaperList paper, int index) {
            if (paper == null) {
                return;
            }

            //考试时间以时间段的形式读取
            long beginTime = paper.getPaperBegintime();//试卷开始时间
            long endTime = paper.getPaperEndtime();//试卷结束时间
            long nowtime = System.currentTimeMillis();//手机当前时间

            Date beginDate = new Date(beginTime);
            Date endDate = new Date(endTime);
            // Month, day, hour and minute only, in the device's default time zone; no year is
            // shown.
            SimpleDateFormat sdf= new SimpleDateFormat("MM-dd HH:mm");

            // Comparisons are strict: before begin gives the not-started text, between gives the
            // in-progress text in green, after end gives the ended text. When now equals begin or
            // end exactly, no branch runs and the state and time views keep what reset or
            // inflation left.
            if (nowtime > beginTime && nowtime<endTime) {
                stateView.setText("开始中");
                timeView.setText("开始时间:" + sdf.format(beginDate));
                stateView.setTextColor(context.getResources().getColor(R.color.col_green_hint));
            } else if (nowtime < beginTime) {
                stateView.setText("未开始");
                timeView.setText("结束时间：" + sdf.format(endDate));
            } else if(nowtime>endTime){
                stateView.setText("已结束");
                timeView.setText("结束时间：" + sdf.format(endDate));
            }


            // A missing name is shown as an empty string.
            titleView.setText((paper.getPaperName()!=null)?paper.getPaperName():"");
        }

        @Override
        public void reset(int position) {
            titleView.setText("");
            stateView.setText("");
            timeView.setText("");
        }
    }
}
