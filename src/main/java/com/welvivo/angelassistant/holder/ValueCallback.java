/*
 * Single-method callback that passes one typed value back to its caller.
 */
package com.welvivo.angelassistant.holder;

/**
 * 传递单个值的回调接口
 */
public interface ValueCallback<T> {
	
    public void onValue(T result);
}
