/*
 * Delivers a typed result, or a text message flagged as an error or not.
 */
package com.welvivo.angelassistant.holder;

public interface ResultCallback <Result>{
	
    public void onResult(Result result);
    
    public void onMessage(String msg, boolean isError);
}
