// Stand-in for the unserved PullLoadListView library: the load-more footer of the list, which tells the load state and is pulled up by its bottom margin.
package com.dodola.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XListViewFooter extends LinearLayout {

    static final int STATE_NORMAL = 0;
    /** Released now, the next page loads. */
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final LinearLayout content;
    private final TextView hintView;
    private final ProgressBar progressBar;

    public XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);

        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextColor(Color.DKGRAY);
        hintView.setPadding(padding, 0, 0, 0);
        content.addView(hintView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            hintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            hintView.setText("正在加载...");
        } else {
            hintView.setText("查看更多");
        }
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /**
     * A negative margin is clamped to 0 here, while the XListView footer ignores a negative value
     * and keeps its current margin.
     */
    public void setBottomMargin(int margin) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.bottomMargin = Math.max(0, margin);
        content.setLayoutParams(params);
    }

    /** Takes the footer out of sight, keeping its row in the list. */
    public void hide() {
        content.setVisibility(View.GONE);
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
    }
}
