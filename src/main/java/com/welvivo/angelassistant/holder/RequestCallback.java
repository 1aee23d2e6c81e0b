package com.welvivo.angelassistant.holder;

/**
 * @name	请求的回调接口
 * @des		onStart和onFinish用于处理请求前、请求后的一些步骤操作
 * 
 */
public interface RequestCallback {
	
	/**
	 * 请求开始时
	 */
	public void onStart();
    
    /**
     * 请求失败时
     * @param ex 请求失败时的异常信息
     * @param cause 请求失败时的错误信息
     */
    public void onError(Throwable ex, String cause);
    
    /**
     * 请求完成时
     */
    public void onFinish();
   
}
