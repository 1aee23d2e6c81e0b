/*
 * Lists user data review records through the shared holder adapter. Each row shows the creator's
 * name, the review message or a default rejection note, the formatted creation time, and a state
 * label coloured by outcome.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.UserReviewDtoList;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

public class PerfectDataAuditAdapter extends  BaseHolderAdapter<UserReviewDtoList> {

    public PerfectDataAuditAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<UserReviewDtoList> createHolder() {
        return new AuditViewHolder();
    }

    /**
     * As an inner class it reads the adapter's context, which it needs to look up the state
     * colours.
     */
    class AuditViewHolder implements ItemRenderer<UserReviewDtoList> {

        private TextView nameView;
        private TextView contentView;
        private TextView dateView;
        private TextView stateView;

        @Override
        public View createView(LayoutInflater inflater, UserReviewDtoList object, int position) {

            View view = inflater.inflate(R.layout.item_perfect_data_audit, null);
            nameView= (TextView) view.findViewById(R.id.perfect_examine_name);
            contentView = (TextView) view.findViewById(R.id.perfect_examine_content);
            dateView = (TextView) view.findViewById(R.id.perfect_examine_date);
            stateView= (TextView) view.findViewById(R.id.perfect_examine_state);
            return view;

        }


        @Override
        public void bindView(UserReviewDtoList userReviewDtoList, int position) {
            nameView.setText(userReviewDtoList.getCreateUserName());
            // A null or empty message falls back to a fixed rejection text, so the content line is
            // never blank.
            if(userReviewDtoList.getReviewMess()!=null && !userReviewDtoList.getReviewMess().equals("")){
                contentView.setText(userReviewDtoList.getReviewMess());
            }else{
                contentView.setText("资料已被驳回");
            }
            // The creation time is formatted by DateUtils and shown after the "审核时间:" prefix.
            String dateString = DateUtils.formatDate(userReviewDtoList.getCreateTime());
            dateView.setText("审核时间:"+dateString);

            // The state must not be null. "REJECT" gives a red label, "PASS" a green one, and any
            // other value empties the label text.
            if(userReviewDtoList.getSpState().equals("REJECT")){
                stateView.setText("驳回");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
            }else if(userReviewDtoList.getSpState().equals("PASS")){
                stateView.setText("通过");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            }else{
                stateView.setText("");
            }


        }

        /**
         * Nothing is cleared on reuse, because bindView writes every text field each time.
         */
        @Override
        public void reset(int position) {}

    }

}
