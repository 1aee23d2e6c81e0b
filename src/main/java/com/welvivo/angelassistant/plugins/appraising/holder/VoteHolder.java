/*
 * Renders one vote row from a VoteEntity. createView caches the name, state, date and count views,
 * bindView fills them, and reset blanks all four so a reused row starts empty. The status maps to
 * a label and to a color from the app resources.
 */
package com.welvivo.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.VoteEntity;
import com.welvivo.anhuiapp.R;

public class VoteHolder implements ItemRenderer<VoteEntity> {
    private TextView nameView;
    private TextView stateView;
    private TextView dateView;
    private TextView numView;
    Context context;

    public VoteHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, VoteEntity data, int position) {
        View view = inflater.inflate(R.layout.item_vote, null);
        nameView = (TextView) view.findViewById(R.id.vote_name);
        stateView = (TextView) view.findViewById(R.id.vote_state);
        dateView = (TextView) view.findViewById(R.id.vote_date);
        numView = (TextView) view.findViewById(R.id.vote_num);

        return view;
    }

    @Override
    public void bindView(VoteEntity data, int position) {
        nameView.setText(data.getTitle());
        // ONGOING shows 进行中 (in progress) and FINALLY shows 已结束 (ended). Any other non-empty
        // status shows 待评分 (awaiting scores), each label in its own color. A null or empty status
        // leaves the state text as reset or the last bind left it.
        if (data.getStatus() != null && !data.getStatus().equals("")) {
            if (data.getStatus().equals("ONGOING")) {
                stateView.setText("进行中");
                stateView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
            } else if (data.getStatus().equals("FINALLY")) {
                stateView.setText("已结束");
                stateView.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
            } else {
                stateView.setText("待评分");
                stateView.setTextColor(context.getResources().getColor(R.color.reward_examine));
            }
        }
        String startTime;
        String endTime;
        // Null or empty dates become empty strings, so with start S and end E the row reads "S至
        // E".
        startTime = TextUtils.isEmpty(data.getStartDate()) ? "" : data.getStartDate();
        endTime = TextUtils.isEmpty(data.getEndDate()) ? "" : data.getEndDate();
        if (endTime == null || startTime == null){
            dateView.setText("");

        } else {
            dateView.setText(startTime + "至 " + endTime);
        }
        // The count is prefixed with 已投票 (voted) and four spaces by string concatenation, so a
        // value of 7 reads "已投票    7".
        numView.setText("已投票    " + data.getVotesNum());

    }

    @Override
    public void reset(int position) {
        nameView.setText("");
        stateView.setText("");
        dateView.setText("");
        numView.setText("");
    }


}
