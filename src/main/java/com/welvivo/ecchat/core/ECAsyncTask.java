package com.welvivo.ecchat.core;

import android.content.Context;
import android.os.AsyncTask;

import com.welvivo.anhuiapp.R;

/**
 * Async task base that cancels itself and reports an error when it has no context.
 */
public abstract class ECAsyncTask extends AsyncTask<Object, Object, Object> {
	
	private long timeout = 0L;
	
	protected  Context context = null; 
	
	public class TaskResult{
		Object data ;
		Throwable error;
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param context the current context is using
	 */
	public ECAsyncTask(Context context) {
		this.context = context;
	}

	/**
	 * Get the task hosted context
	 * 
	 * @return Context instance
	 */
	public Context getContext() {
		return context;
	}
	
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		if(context == null)
		{
			cancel(true);
			TaskResult result = new TaskResult();
			result.error = new Exception();
			dispatchError(result);
			return;
		}
		onReady();
		
	}
	
	private void dispatchError(TaskResult result)
	{		
		if(result.error == null)
		{
			onResult(result.data);
		}else
		{
			if(result.error instanceof Exception)
				onError((Exception)result.error);
			else
				onError(new Exception(result.error));
		}
	}
	
	
	
	public void cancelTask()
	{
		if(!isCancelled())
			cancel(true);
		if(timeout > 0 || shouldCheckTimeout())
			;
	}
	
	
	/**
	 * Check the task shall check the timeout or not..
	 * 
	 * @return true is need to check the timeout<b>
	 * default is true.
	 */
	protected boolean shouldCheckTimeout()
	{
		return true;
	}
	
	protected void onError(Exception e)
	{
		if(e == null)
		{
			return;
		}
		showMessage(R.string.errormsg_server);		
	}

	protected void onReady()
	{
		
	}
	
	protected void onResult(Object object)
	{
		
	}
	
	public void showMessage(int msgId)
	{
		
	}
	
	public final boolean isIdle() {
		return getStatus() != AsyncTask.Status.RUNNING;
	}
	
}
