/*
 * Forwards pointer-indexed queries straight to the wrapped MotionEvent, so MotionEvent itself
 * checks the index; instances come from MotionEventWrapper.wrap.
 */
package com.welvivo.angelassistant.selfViews;

import android.view.MotionEvent;

public class MultiPointerMotionEvent extends MotionEventWrapper {

	protected MultiPointerMotionEvent(MotionEvent event) {
		super(event);
	}
	
	@Override
	public float getX(int pointerIndex){
		return event.getX(pointerIndex);
	}
	
	@Override
	public float getY(int pointerIndex){
		return event.getY(pointerIndex);
	}
	
	@Override
	public int getPointerCount(){
		return event.getPointerCount();
	}
	
	@Override
	public int getPointerId(int pointerIndex){
		return event.getPointerId(pointerIndex);
	}
}
