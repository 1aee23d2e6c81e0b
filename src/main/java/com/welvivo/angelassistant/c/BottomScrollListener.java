/*
 * Reports that a list has been scrolled to its last item, judged only at the moments scrolling
 * comes to rest. The first rest at the bottom only records the last item's position and screen Y.
 * A second rest with both values unchanged fires onBottomReached, and the record is then cleared.
 */
package com.welvivo.angelassistant.c;

import android.view.View;
import android.widget.AbsListView;

/**
 *	@name 给ListView添加滑动到底部事件监听器的监听类
 * 	@des 直接使用只能判断listview及其高度未发生变化时
 *
 */
public class BottomScrollListener implements AbsListView.OnScrollListener{
	private int lastPosition = 0;
	private int lastChildTop = 0;
	private OnBottomListener listener;
	
	public BottomScrollListener(OnBottomListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			if (view.getLastVisiblePosition() == (view.getCount() - 1)){
				View lastChild = view.getChildAt(view.getChildCount() - 1);
				int[] location = new int[2];
				lastChild.getLocationOnScreen(location);
				int y = location[1];
				
				// Both values must differ for this to count as a new arrival; if only one differs,
				// the code falls through to the reset below without firing.
				if (view.getLastVisiblePosition() != lastPosition 
						&& lastChildTop != y){
					lastPosition = view.getLastVisiblePosition();
					lastChildTop = y;
					return;
				}
				
				if (view.getLastVisiblePosition() == lastPosition 
						&& lastChildTop == y){
					listener.onBottomReached();
				}
				
			} 
			lastPosition = 0;
			lastChildTop = 0;
			return;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * ListView到底部的事件监听接口
	 */
	public interface OnBottomListener {
		public void onBottomReached();
	}

}
