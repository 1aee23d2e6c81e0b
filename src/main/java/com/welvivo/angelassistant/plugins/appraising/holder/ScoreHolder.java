/*
 * Row renderer for the score list over AppraisingEntity. createView inflates the score row and
 * caches its five text views, and reset later writes into those cached views. The views belong to
 * the row this holder created, so createView must come before reset on the same instance.
 */
package com.welvivo.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.welvivo.anhuiapp.R;

/**
 * Row renderer for the score list. bindView writes nothing, so rows show only layout defaults or
 * the blanks from reset.
 */
public class ScoreHolder implements ItemRenderer<AppraisingEntity> {

    private TextView nameView, classView, contentView, branchView, stateView;
    Context context;

    public ScoreHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, AppraisingEntity data, int position) {
        View view = inflater.inflate(R.layout.item_score, null);
        nameView = (TextView) view.findViewById(R.id.score_name);
        classView = (TextView) view.findViewById(R.id.score_class);
        contentView = (TextView) view.findViewById(R.id.score_content);
        branchView = (TextView) view.findViewById(R.id.score_branch);
        stateView = (TextView) view.findViewById(R.id.score_state);

        return view;
    }

    /**
     * Blanks all five cached views so a reused row starts empty. Calling it before createView
     * throws, because the fields are still null.
     */
    @Override
    public void reset(int position) {
        nameView.setText("");
        classView.setText("");
        contentView.setText("");
        branchView.setText("");
        stateView.setText("");
    }

    @Override
    public void bindView(AppraisingEntity data, int position) {

    }
}
