/*
 * An ExpandableListView that draws a pinned header for the group at the top, in iOS style, and
 * toggles that group when the header is tapped. The adapter must implement ExpandableGroupAdapter,
 * which stores each group's expand state. For every group and child it also reports whether the
 * header is hidden, visible or being pushed up. Scrolling and layout both call updateHeader to
 * position and fade the header view, and dispatchDraw paints it over the list without making it a
 * real child.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 
 * <br>
 * 功能简述:仿ios ExpandListView效果 <br>
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener
{
	
	private View headerView;
	private int headerWidth;
	private int headerHeight;
	private ExpandableGroupAdapter treeAdapter;
	private boolean headerVisible;
	/**
	 * Starts at -1 so that the first layout always positions the header.
	 */
	private int lastHeaderState = -1;
	private static final int MAX_ALPHA = 255;
	private float downX;
	private float downY;

	public IphoneTreeView(Context context)
	{
		super(context);
		initListeners();
	}

	public IphoneTreeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initListeners();
	}

	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initListeners();
	}

	/**
	 * The header is measured in onMeasure and drawn by dispatchDraw rather than added as a child;
	 * requestLayout triggers that measuring.
	 */
	public void setHeaderView(View view)
	{
		headerView = view;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(layoutParams);

		if (headerView != null)
		{
			// Turn off the fading edge effect since it won't make sence
			// when
			// there is always something pressed on.
			setFadingEdgeLength(0);
		}

		requestLayout();
	}

	private void initListeners()
	{
		// The view listens to itself, so setting another scroll or group-click listener replaces
		// these and stops header updates on scroll or state tracking.
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	private void toggleGroup()
	{
		// Toggles the group of the first visible row, which is the group the header shows, then
		// scrolls to it.
		int groupPos = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		int groupState = treeAdapter.getGroupState(groupPos);
		if (groupState == ExpandableGroupAdapter.STATE_VISIBLE)
		{
			collapseGroup(groupPos);
			treeAdapter.setGroupState(groupPos, ExpandableGroupAdapter.STATE_HIDDEN);
		}
		else
		{
			expandGroup(groupPos);
			treeAdapter.setGroupState(groupPos, ExpandableGroupAdapter.STATE_VISIBLE);
		}

		setSelectedGroup(groupPos);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		/**
		 * 重写此方法：点中headerview后需要拦截touch事件
		 */
		if (headerVisible)
		{
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			{
				downX = ev.getX();
				downY = ev.getY();
				// A press inside the header's rectangle is consumed so that the row under the
				// header does not react.
				if (downX <= headerWidth && downY <= headerHeight)
				{
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:

			{
				float curX = ev.getX();
				float curY = ev.getY();
				float dx = Math.abs(curX - downX);
				float dy = Math.abs(curY - downY);
				// The release counts as a header tap only if it is also inside the header and
				// moved less than the header's size from the press.
				if (curX <= headerWidth && curY <= headerHeight && dx <= headerWidth
						&& dy <= headerHeight)
				{
					if (headerView != null)
					{
						toggleGroup();
					}
					return true;
				}
				break;
			}

			}
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter)
	{
		super.setAdapter(adapter);
		// Throws ClassCastException unless the adapter implements ExpandableGroupAdapter.
		treeAdapter = (ExpandableGroupAdapter) adapter;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		// Returning true skips the default handling, so expansion always follows the adapter's
		// stored state. States other than hidden or visible leave the group as it is.
		if (treeAdapter.getGroupState(groupPosition) == ExpandableGroupAdapter.STATE_HIDDEN)
		{
			treeAdapter.setGroupState(groupPosition, ExpandableGroupAdapter.STATE_VISIBLE);
			parent.expandGroup(groupPosition);
			parent.setSelectedGroup(groupPosition);
		}
		else if (treeAdapter.getGroupState(groupPosition) == ExpandableGroupAdapter.STATE_VISIBLE)
		{
			treeAdapter.setGroupState(groupPosition, ExpandableGroupAdapter.STATE_HIDDEN);
			parent.collapseGroup(groupPosition);
		}

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (headerView != null)
		{
			// Measured with the list's own specs, so its size is known before layout and touch
			// tests.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPos = ExpandableListView.getPackedPositionChild(flatPos);
		if (treeAdapter == null)
		{
			return;
		}
		// childPos is -1 when the first visible row is a group row.
		int state = treeAdapter.getChildState(groupPos, childPos);

		if (headerView == null)
		{
			return;
		}

		if (treeAdapter == null)
		{
			return;
		}
		// Lays the header out at the top only when the state changes, and updateHeader handles
		// moves within a state.
		if (state != lastHeaderState)
		{
			lastHeaderState = state;
			headerView.layout(0, 0, headerWidth, headerHeight);
		}
		updateHeader(groupPos, childPos);
	}

	public void updateHeader(int groupPosition, int childPosition)
	{
		if (headerView == null)
		{
			return;
		}
		if (treeAdapter == null)
		{
			return;
		}
		if (((ExpandableListAdapter) treeAdapter).getGroupCount() == 0)
		{
			// 没有分组时不更新header
			return;
		}

		int childState = treeAdapter.getChildState(groupPosition, childPosition);
		int alpha = MAX_ALPHA;
		switch (childState)
		{
		case ExpandableGroupAdapter.STATE_HIDDEN:
			headerVisible = false;
			break;
		case ExpandableGroupAdapter.STATE_VISIBLE:
			treeAdapter.configureHeader(headerView, groupPosition, childPosition, alpha);
			if (headerView.getTop() != 0)
			{
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			// 关键代码，显示header
			headerVisible = true;
			break;
		case ExpandableGroupAdapter.STATE_PUSHED_UP:
			// The first child's bottom decides the shift: with a 100-pixel header and the bottom
			// at 40, y is -60 and alpha is 255*40/100 = 102, so the header slides up and fades
			// together.
			int bottom = getChildAt(0).getBottom();
			int headerHeight = headerView.getHeight();
			int y;
			if (bottom < headerHeight)
			{
				y = (bottom - headerHeight);
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			}
			else
			{
				y = 0;
			}

			treeAdapter.configureHeader(headerView, groupPosition, childPosition, alpha);
			// 不断移动header
			if (headerView.getTop() != y)
			{
				// The local headerHeight is the laid-out height, while this.headerHeight is the
				// measured one.
				headerView.layout(0, y, headerWidth, this.headerHeight + y);
			}
			headerVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		if (headerVisible)
		{
			// Drawn after the list children so that it covers the top row.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	/**
	 * 滚动更新HeaderView
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		// Recomputes the header on each scroll from the first visible row.
		long flatPos = getExpandableListPosition(firstVisibleItem);
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPos = ExpandableListView.getPackedPositionChild(flatPos);
		updateHeader(groupPos, childPos);
	}

	/** 不做处理 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	/**
	 * 
	 * <br>
	 * 功能简述:必须实现的接口 <br>
	 */
	public interface ExpandableGroupAdapter
	{
		int STATE_HIDDEN = 0;

		int STATE_VISIBLE = 1;

		int STATE_PUSHED_UP = 2;

		int getGroupState(int groupPosition);

		int getChildState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupState(int groupPosition, int state);
	}
}
