package com.welvivo.ecchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dodola.waterfall.XListViewFooter;
import com.dodola.waterfall.XListViewHeader;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;

/**
 * ListView with a pull-down header that triggers refresh and a pull-up footer that triggers load
 * more. Scroll callbacks are passed on to the caller's listener.
 */
public class PulldownLoadListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Also told whenever the header height changes, both while dragging and during the
	 * scroll-back.
	 */
	public interface PullScrollListener extends OnScrollListener {
		void onHeaderScroll(View pulldownLoadListView);
	}

	private static final int HEADER_MODE = 0;
	private static final int FOOTER_MODE = 1;
	private static final int SCROLL_DURATION = 400; // scroll back duration
	private static final int FOOTER_TRIGGER_HEIGHT = 50;
	/**
	 * Finger travel is divided by this, so a 90 px drag moves the header or footer by 50 px.
	 */
	private static final float PULL_RATIO = (float) 1.8;

	/**
	 * -1 means no gesture is being tracked.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private OnXListViewListener xListViewListener;

	// -- header view
	private XListViewHeader header;

	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	private RelativeLayout headerContent;

	// header的刷新时间
	private TextView headerTime;

	private int headerContentHeight; // header content height

	// -- footer view
	private XListViewFooter footer;
	private boolean pullRefreshEnabled = true; // enable or disable pull refresh
	private boolean pullLoadEnabled; // 设置是否可以加载
												// enable or disable pull load
												// more
	private boolean refreshing = false; // is refreashing
	private boolean footerLoading; // is loading more
	private boolean footerAdded = false; // footer view is added only once
	private int totalItemCount;
	private int scrollTarget; // (HEADER_MODE || FOOTER_MODE)

	public PulldownLoadListView(Context context) {
		super(context);
		initView(context);
	}

	public PulldownLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PulldownLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());

		// Registered through super, because the overridden setOnScrollListener only stores the
		// caller's listener.
		super.setOnScrollListener(this);

		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The header is added here, before any adapter is set.
		addHeaderView(header);

		footer = new XListViewFooter(context);

		// init headerContent height
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						// The height is known only after the first layout and is 0 until then,
						// which the refresh threshold compares against.
						headerContentHeight = headerContent.getHeight();

						// Removed after the first pass, so later layouts never change the stored
						// height.
						PulldownLoadListView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// scroll to the last item
		setSelection(getCount());
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param pullRefreshEnabled
	 */
	public void setPullRefreshEnable(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
		if (!this.pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// The footer is added on the first setAdapter only, so later adapters never add it twice.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		if (!this.pullLoadEnabled) {
			footer.hide();
			// With the listener cleared, clicks on the footer no longer start loading.
			footer.setOnClickListener(null);
		} else {
			// Enabling clears the loading flag, so a load already in progress counts as finished.
			footerLoading = false;
			footer.show();
			footer.setState(0);
			// both "pull up" and "click" will invoke load more.
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Acts only while refreshing, so repeated calls do nothing.
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * Stop refresh, reset header view and set refresh time
	 */
	public void completeRefresh() {
		stopRefresh();

		// The time text is updated even when no refresh was running.
		setRefreshTime(CommonUtils.getCurrentTime());
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		resetFooterState();
		invalidate();
	}
	
	public void resetFooterState() {
		footer.setState(0);
		if (footerLoading) {
			footerLoading = false;
		}
	}

	/**
	 * 设置上次刷新的时间
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void notifyHeaderScroll() {
		// Only a PullScrollListener gets header callbacks. A plain OnScrollListener gets scroll
		// events only.
		if (scrollListener instanceof PullScrollListener) {
			((PullScrollListener) scrollListener).onHeaderScroll(this);
		}
	}
	
	private void updateHeader(float deltaY) {
		// The delta is truncated to int, so a move under 1 px, e.g. 0.9, changes nothing.
		header.setVisiableHeight((int) deltaY + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
			// The header shows state 1 once it is taller than its content and state 0 otherwise.
			// This is skipped while refreshing.
			if (header.getVisiableHeight() > headerContentHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		// Keeps the list pinned to the top so the growing header stays in view.
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeader() {
		int visiableHeight = header.getVisiableHeight();
		if (visiableHeight == 0) { // not visible.
			return;
		}

		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && visiableHeight <= headerContentHeight) {
			return;
		}

		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && visiableHeight > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		// Header and footer share one scroller, and this field tells computeScroll which one to
		// drive. Starting one animation replaces the other.
		scrollTarget = HEADER_MODE;
		scroller.startScroll(0, visiableHeight, 0, finalHeight - visiableHeight, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooter(float deltaY) {
		// The caller negates the finger delta, so the margin grows as the finger moves up.
		int visiableBottomMargin = footer.getBottomMargin() + (int) deltaY;
		if (pullLoadEnabled && !footerLoading) {
			if (visiableBottomMargin > FOOTER_TRIGGER_HEIGHT) { // exceed
																// trigger
																// height
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(visiableBottomMargin);
	}

	/**
	 * reset footer view's height.
	 */
	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		// Animates only when the footer has been pulled, back to a margin of 0.
		if (bottomMargin > 0) {
			scrollTarget = FOOTER_MODE;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * invoke load more callback.
	 */
	private void startLoadMore() {
		// Marks loading, so later drags leave the footer state alone until stopLoadMore or
		// resetFooterState.
		footerLoading = true;
		footer.show();
		footer.setState(0);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	/**
	 * handles the pull down refresh and pull up load more gestures.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Sets the baseline when the gesture began before this view saw a DOWN event.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeader(deltaY / PULL_RATIO);
				notifyHeaderScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooter(-deltaY / PULL_RATIO);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, including UP and CANCEL, ends the gesture.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && header.getVisiableHeight() > headerContentHeight) {
					// Refresh fires only on release, and only with the header pulled taller than
					// its content.
					refreshing = true;
					header.setState(2);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
			}
			// When all items fit on screen, the header and footer checks can both run on the same
			// release.
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && footer.getBottomMargin() > FOOTER_TRIGGER_HEIGHT) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// super always handles the event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == HEADER_MODE) {
				// The scroller's Y is the header height or footer margin itself.
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			// Redrawing keeps computeScroll being called until the scroller finishes.
			postInvalidate();
			notifyHeaderScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(final OnScrollListener l) {
		// Only the caller's listener is stored. This view stays the one registered with ListView.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Cached for the last-item checks in onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onRefresh when refresh and onLoadMore when load more.
	 */
	public void setXListViewListener(final OnXListViewListener l) {
		xListViewListener = l;
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface OnXListViewListener {
		void onRefresh();
		void onLoadMore();
	}
}
