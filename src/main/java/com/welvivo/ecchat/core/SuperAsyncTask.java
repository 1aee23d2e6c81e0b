/*
 * Base for string-argument async tasks that keeps the caller's context for subclasses.
 */
package com.welvivo.ecchat.core;

import android.content.Context;
import android.os.AsyncTask;

public abstract class SuperAsyncTask<T> extends AsyncTask<String, Integer, T> {

	protected Context context;

	public SuperAsyncTask(Context ctx) {
		this.context = ctx;
	}

}
