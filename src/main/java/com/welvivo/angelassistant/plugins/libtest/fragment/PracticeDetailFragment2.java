/*
 * Shows a practice detail panel whose explanation section is toggled by broadcasts received
 * through the hosting practice activity. A receiver for "PRACTICE_EXPLAIN" is registered in
 * onCreate and unregistered in onDestroy, so the two calls must stay paired. Tapping the answer
 * view sends "PRACTICE_DETAIL" through the activity. A later PRACTICE_EXPLAIN broadcast then
 * decides whether the explanation is shown for the current page.
 */
package com.welvivo.angelassistant.plugins.libtest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.welvivo.anhuiapp.R;

public class PracticeDetailFragment2 extends Fragment {

    private TextView titleView;
    private TextView questionNumView;
    private TextView totalNumView;
    private TextView selectAnswerView;
    private LinearLayout explainLayout;

    private LTStartPractiseActivity activity;
    private ExplainReceiver receiver;
    public static PracticeDetailFragment2 newInstance() {
        return new PracticeDetailFragment2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an LTStartPractiseActivity: the cast fails otherwise, and the receiver
        // reads that activity's viewPager.
        activity = (LTStartPractiseActivity) getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PRACTICE_EXPLAIN");
        // Reuses an existing receiver object, so the unregister in onDestroy removes the same
        // instance that was registered.
        if (receiver == null) {
            receiver = new ExplainReceiver();
        }
        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // The receiver is registered on the activity, not the fragment, so it must be removed here
        // to pair with the registration in onCreate.
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_practice_pack_detail, null);
        titleView = (TextView)view.findViewById(R.id.frag_practice_pack_detail_title);
        questionNumView = (TextView)view.findViewById(R.id.frag_practice_pack_question_num);
        totalNumView = (TextView)view.findViewById(R.id.frag_practice_pack_question_all_nums);
        selectAnswerView = (TextView) view.findViewById(R.id.frag_practice_pack_detail_select_answer);
        explainLayout = (LinearLayout) view.findViewById(R.id.frag_practice_pack_detail_explain_layout);

        selectAnswerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDetail();
            }
        });
        return view;
    }

    public void requestDetail() {
        Intent intent = new Intent();
        intent.setAction("PRACTICE_DETAIL");
        // Broadcast through the activity's context with no extras.
        activity.sendBroadcast(intent);
    }

    private class ExplainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null != intent) {
                // Bundle getters return false and 0 when a key is missing, so a broadcast without
                // "pager" is treated as aimed at page 0.
                boolean checked = intent.getExtras().getBoolean("checked");
                int pager = intent.getExtras().getInt("pager");
                // Shows the explanation only when it is checked and aimed at the page now on
                // screen, for example pager 2 while the pager shows item 2. Any other combination
                // hides it.
                if (checked && pager == activity.viewPager.getCurrentItem()) {
                    explainLayout.setVisibility(View.VISIBLE);
                } else {
                    explainLayout.setVisibility(View.GONE);
                }
            }
        }
    }

}
