/*
 * Reorders the home-menu grid by long-press and drag. The long-click listener records dragPosition
 * and tells the MenuDragAdapter that dragging has started. While dragPosition is valid, the grid
 * intercepts every touch. Each move onto another tile calls moveItem and follows the tile to its
 * new index. Lifting or cancelling ends the drag in both the grid and the adapter.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvivo.angelassistant.adapters.MenuDragAdapter;

/**
 * The home-menu grid. A long press on a tile picks it up, while the MenuDragAdapter allows
 * dragging; moving the finger over another tile moves the picked tile to that place.
 */
public class DragGrid extends GridView {

	/**
	 * INVALID_POSITION means no drag is under way; any other value is the current index of the
	 * picked-up tile.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context) {
		super(context);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				MenuDragAdapter adapter = dragAdapter();
				// Returning false lets the normal long-press behaviour run when the adapter is not
				// a MenuDragAdapter or has dragging turned off.
				if (adapter == null || !adapter.isDragEnabled()) {
					return false;
				}
				dragPosition = position;
				adapter.setDragging(true);
				return true;
			}
		});
	}

	private MenuDragAdapter dragAdapter() {
		return getAdapter() instanceof MenuDragAdapter ? (MenuDragAdapter) getAdapter() : null;
	}

	public boolean isDragging() {
		return dragPosition != INVALID_POSITION;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting during a drag keeps child views and list scrolling from taking the gesture.
		return isDragging() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			return super.onTouchEvent(ev);
		}
		MenuDragAdapter adapter = dragAdapter();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int target = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (adapter != null && target != INVALID_POSITION && target != dragPosition) {
					adapter.moveItem(dragPosition, target);
					// Tracking the new index makes each move relative to where the tile now sits.
					// For example, dragging tile 2 over tile 5 moves it to 5; then moving over
					// tile 4 moves it from 5 to 4.
					dragPosition = target;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragPosition = INVALID_POSITION;
				if (adapter != null) {
					adapter.setDragging(false);
				}
				break;
			default:
				break;
		}
		return true;
	}
}
