// Stand-in for the unserved PullLoadListView library: a ListView with a pull-down refresh header and a load-more footer (pull up or tap), reporting both to an OnXListViewListener.
package com.dodola.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class PullLoadListView extends ListView {

    /** Told when the list is pulled down to refresh and when the next page is wanted. */
    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Finger travel is divided by this, so the header and footer move slower than the finger. */
    private static final float PULL_RATIO = 1.8f;

    private XListViewHeader header;
    private XListViewFooter footer;
    private OnXListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    /** Footer margin beyond which a release loads more. */
    private int loadMoreDistance;
    /** -1 while no gesture is tracked. */
    private float lastY = -1;

    public PullLoadListView(Context context) {
        super(context);
        init(context);
    }

    public PullLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        loadMoreDistance = Math.round(50 * getResources().getDisplayMetrics().density);
        header = new XListViewHeader(context);
        // Not selectable, so taps on the header and footer are no item clicks.
        addHeaderView(header, null, false);
        footer = new XListViewFooter(context);
        footer.hide();
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable && !refreshing) {
            header.setVisiableHeight(0);
        }
    }

    /** Shows the footer while more can be loaded; enabling it ends a load in progress. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        loading = false;
        footer.setBottomMargin(0);
        footer.setState(XListViewFooter.STATE_NORMAL);
        if (enable) {
            footer.show();
        } else {
            footer.hide();
        }
    }

    /** Ends a refresh and folds the header away. */
    public void stopRefresh() {
        refreshing = false;
        header.setState(XListViewHeader.STATE_NORMAL);
        header.setVisiableHeight(0);
    }

    /** Ends a load and puts the footer back to its resting state. */
    public void stopLoadMore() {
        loading = false;
        footer.setBottomMargin(0);
        footer.setState(XListViewFooter.STATE_NORMAL);
    }

    private void startRefresh() {
        refreshing = true;
        header.setState(XListViewHeader.STATE_REFRESHING);
        header.setVisiableHeight(header.getContentHeight());
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loading) {
            return;
        }
        loading = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    header.setVisiableHeight(header.getVisiableHeight() + (int) (deltaY / PULL_RATIO));
                    header.setState(header.getVisiableHeight() > header.getContentHeight()
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    setSelection(0);
                } else if (pullLoadEnabled && !loading && getLastVisiblePosition() == getCount() - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    footer.setBottomMargin(footer.getBottomMargin() - (int) (deltaY / PULL_RATIO));
                    footer.setState(footer.getBottomMargin() > loadMoreDistance
                            ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && header.getVisiableHeight() > 0) {
                    if (pullRefreshEnabled && header.getVisiableHeight() > header.getContentHeight()) {
                        startRefresh();
                    } else {
                        header.setVisiableHeight(0);
                    }
                }
                if (footer.getBottomMargin() > 0) {
                    boolean load = footer.getBottomMargin() > loadMoreDistance;
                    footer.setBottomMargin(0);
                    if (load) {
                        startLoadMore();
                    } else if (!loading) {
                        footer.setState(XListViewFooter.STATE_NORMAL);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
