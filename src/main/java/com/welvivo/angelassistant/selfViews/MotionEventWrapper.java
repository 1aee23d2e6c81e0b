/*
 * Wraps a MotionEvent behind single-pointer accessors, and wrap returns the multi-pointer subclass
 * when that class can be loaded. If building it throws VerifyError, the base wrapper is used
 * instead. The base wrapper reports one pointer with id 0 and throws IllegalArgumentException for
 * any index above 0.
 */
package com.welvivo.angelassistant.selfViews;

import android.view.MotionEvent;

public class MotionEventWrapper {
	protected MotionEvent event;
	
	protected MotionEventWrapper(MotionEvent event) {
		this.event = event;
	}
	
	public static MotionEventWrapper wrap(MotionEvent event){
		try{
			return new MultiPointerMotionEvent(event);
		}
		catch(VerifyError e){
			return new MotionEventWrapper(event);
		}
	}
	
	public int getAction(){
		return event.getAction();
	}
	
	public float getX(){
		return event.getX();
	}
	
	public float getX(int pointerIndex){
		validatePointerIndex(pointerIndex);
		// Any index that passes the check returns the single pointer's coordinate.
		return getX();
	}
	
	public float getY(){
		return event.getY();
	}
	
	public float getY(int pointerIndex){
		validatePointerIndex(pointerIndex);
		return getY();
	}
	
	public int getPointerId(int pointerIndex){
		validatePointerIndex(pointerIndex);
		return 0;
	}
	
	private void validatePointerIndex(int pointerIndex){
		if(pointerIndex>0)
			throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
	}
	
	public int getPointerCount(){
		return 1;
	}
}
