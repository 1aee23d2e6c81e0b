// Stand-in for the unserved PullLoadListView library: the pull-down header of the list, whose visible height follows the finger and whose text tells the refresh state.
package com.dodola.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class XListViewHeader extends LinearLayout {

    /** The finger pulls, the header is not yet tall enough to refresh. */
    static final int STATE_NORMAL = 0;
    /** Released now, the list refreshes. */
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout container;
    private final TextView hintView;
    private final ProgressBar progressBar;
    private final int contentHeight;

    public XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        contentHeight = Math.round(60 * density);

        // The container's height is the visible height; the content sits at its bottom.
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        RelativeLayout content = new RelativeLayout(context);
        content.setId(idNamed(context, "xlistview_header_content"));
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setId(View.generateViewId());
        hintView = new TextView(context);
        hintView.setTextColor(Color.DKGRAY);
        texts.addView(hintView);
        TextView timeView = new TextView(context);
        timeView.setId(idNamed(context, "xlistview_header_time"));
        timeView.setTextColor(Color.GRAY);
        timeView.setTextSize(12);
        texts.addView(timeView);
        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(texts, textsParams);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressParams.addRule(RelativeLayout.LEFT_OF, texts.getId());
        progressParams.rightMargin = Math.round(12 * density);
        content.addView(progressBar, progressParams);

        setState(STATE_NORMAL);
    }

    /** The app's id of that name, so callers can find the view through R.id. */
    static int idNamed(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    /** Height of the content: pulled beyond it, a release refreshes. */
    int getContentHeight() {
        return contentHeight;
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    public void setVisiableHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = Math.max(0, height);
        container.setLayoutParams(params);
    }

    public void setState(int state) {
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            hintView.setText("松开刷新数据");
        } else if (state == STATE_REFRESHING) {
            hintView.setText("正在加载...");
        } else {
            hintView.setText("下拉刷新");
        }
    }
}
