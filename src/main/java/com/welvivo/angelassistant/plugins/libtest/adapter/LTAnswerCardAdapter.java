/*
 * Builds the cells of an answer card, one per LTSubjectEntity, each showing the question's number
 * and an icon for its state. setSubjects supplies the list and refreshes it. getView reuses cells
 * through an AnswerCardHolder stored as the view tag, then picks one of four holder styles:
 * unanswered, a text style for two named question types once done, wrong, or correct. The holder
 * reads colors through the adapter's context, so the context passed to the constructor must be
 * non-null before any cell is drawn.
 */
package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.exam.ExamUtils;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 做题的答题卡信息
 */
public class LTAnswerCardAdapter extends BaseAdapter{
    private Context context = null;
    private List<LTSubjectEntity> subjects = null;

    public LTAnswerCardAdapter(Context context){
        this.context = context;
    }

    /**
     * A null or empty list is ignored and the earlier list stays shown, so this method cannot
     * clear the card.
     */
    public void setSubjects(List<LTSubjectEntity> subjects) {
        if(subjects==null||subjects.size()<=0) return;
        this.subjects = subjects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setSubjects succeeds, the adapter reports no cells, so getView is not asked for
        // any.
        if(subjects==null) return 0;
        return this.subjects.size();
    }

    @Override
    public Object getItem(int position) {
        if(subjects==null) return null;
        return this.subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem yields null only while no list is set; returning null here relies on getCount
        // being 0 in that state.
        LTSubjectEntity subject = (LTSubjectEntity)getItem(position);
        if(subject==null) return null;

        AnswerCardHolder holder = null;
        if(convertView==null){
            holder = new AnswerCardHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_listitem_practise_asnwer_crad,null);
            holder.titleView = (TextView)convertView.findViewById(R.id.answerCardText);
            holder.iconView = (ImageView)convertView.findViewById(R.id.answerCardIcon);
            convertView.setTag(holder);
        }else{
            holder = (AnswerCardHolder)convertView.getTag();
        }
        // getSubjectPosition is treated as zero-based. The +1 is added before the string
        // concatenation, so 4 + 1 + "" gives "5", not "41".
        holder.titleView.setText(ExamUtils.textOrEmpty(subject.getSubjectPosition()+1+""));
        if(!subject.isDone()){
            holder.showUnanswered();
        }else{
            // For these two types, a done subject gets the text style whatever its error flag. The
            // early return keeps the right and wrong styles from overriding it. getTmBasetx must
            // be non-null for any done subject.
            if(subject.getTmBasetx().equals("问答题") || subject.getTmBasetx().equals("填空题")){
                holder.showTextStyle();
                return convertView;
            }
            if(subject.isError()){
                holder.showWrong();
            }else{
                holder.showCorrect();
            }
        }

        return convertView;
    }

    /**
     * A non-static inner class, so the show methods can use the adapter's context. Each one sets
     * both the text color and the icon, so a recycled cell never keeps the previous subject's
     * look.
     */
    class AnswerCardHolder{
        TextView titleView = null;
        ImageView iconView = null;

        public void showTextStyle(){
            titleView.setTextColor(context.getResources().getColor(R.color.white));
            iconView.setImageResource(R.drawable.practice_more_selec_03);
        }

        public void showCorrect(){
            titleView.setTextColor(context.getResources().getColor(R.color.white));
            iconView.setImageResource(R.drawable.exam_card_03);
        }
        public void showWrong(){
            titleView.setTextColor(context.getResources().getColor(R.color.white));
            iconView.setImageResource(R.drawable.ic_error_answer_card);
        }
        public void showUnanswered(){
            titleView.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
            iconView.setImageResource(R.drawable.exam_card_06);
        }
    }
}
