/*
 * Adapts AsyncTask for subclasses that need no parameters or progress. The final varargs override
 * forwards to the no-argument doInBackground, which runs on the worker thread.
 */
package com.wellaren.task;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work takes no arguments; its result reaches onPostExecute(Object).
 */
public abstract class BackgroundTask extends AsyncTask<Void, Void, Object> {

	protected abstract Object doInBackground();

	@Override
	protected final Object doInBackground(Void... params) {
		return doInBackground();
	}
}
