/*
 * Renders one appraisal row. createView inflates the row and caches its text, image and button
 * views in fields; bindView fills them from an AppraisingEntity and wires the score and vote
 * buttons; reset blanks the three text views. The status decides the icon and whether voting is
 * offered. The vote button passes the appraisal id to VoteActivity, while the score button opens
 * ScoreActivity with no extras. createView must run first, because the other methods use the
 * cached views.
 */
package com.welvivo.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.actitity.ScoreActivity;
import com.welvivo.angelassistant.plugins.appraising.actitity.VoteActivity;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.welvivo.anhuiapp.R;

public class AppraisingHolder implements ItemRenderer<AppraisingEntity> {
    private TextView titleView = null;
    private TextView roleView = null;
    private TextView dateView = null;
    private ImageView statusView;
    private TextView scoreView;
    private TextView voteView;
    private Context context;
    public AppraisingHolder(Context context) {
        this.context = context;
    }
    @Override
    public View createView(LayoutInflater inflater, AppraisingEntity data, int position) {
        View view = inflater.inflate(R.layout.item_appraising, null);
        titleView = (TextView) view.findViewById(R.id.appraising_name);
        roleView = (TextView) view.findViewById(R.id.appraising_object_name);
        dateView = (TextView) view.findViewById(R.id.appraising_date);
        scoreView = (TextView) view.findViewById(R.id.score_tv);
        voteView = (TextView) view.findViewById(R.id.vote_tv);
        statusView = (ImageView) view.findViewById(R.id.appraising_status);
        return view;
    }

    @Override
    public void bindView(final AppraisingEntity data, int position) {
        // A null or empty title becomes an empty string, so a reused row shows a blank instead of
        // an old title.
        titleView.setText(TextUtils.isEmpty(data.getTitle())
                ? "" :data.getTitle());
        if(data.getRoleName() != null && !data.getRoleName().equals("") ){
            roleView.setText(data.getRoleName());
        } else{
            roleView.setText("");
        }
        String startTime;
        String endTime;
        startTime = TextUtils.isEmpty(data.getStartDate())
                ? "" :data.getStartDate();
        endTime = TextUtils.isEmpty(data.getEndDate())
                ? "" :data.getEndDate();
        // Missing dates are blanked rather than printed as null. With start S and no end date the
        // row reads "S至 ", where 至 means "to".
        dateView.setText(startTime + "至 " + endTime);
        // Only the exact value ONGOING shows the in-progress icon and the vote button. Any other
        // non-empty status shows the ended icon and hides voting. With a null or empty status
        // neither branch runs, and reset does not touch these two views, so they keep whatever the
        // previous bind set.
        if (data.getStatus() != null && !data.getStatus().equals("")) {
            if (data.getStatus().equals("ONGOING")) {
                statusView.setImageResource(R.drawable.conduct_img2x);
                voteView.setVisibility(View.VISIBLE);
            } else {
                statusView.setImageResource(R.drawable.end_img2x);
                voteView.setVisibility(View.GONE);
            }
        }
        scoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ScoreActivity.class);
                context.startActivity(intent);
            }
        });
        // data is final so this listener can read its id at click time and pass it as the
        // appraisingId extra.
        voteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,VoteActivity.class);
                intent.putExtra("appraisingId",data.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void reset(int position) {
        titleView.setText("");
        roleView.setText("");
        dateView.setText("");
    }


}
