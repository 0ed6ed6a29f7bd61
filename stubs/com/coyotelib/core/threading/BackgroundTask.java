/*
 * Stand-in for the coyotelib library (not served by any registry): a task whose doWork runs off the
 * main thread and whose onCompletion runs on it.
 */
package com.coyotelib.core.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask<T> {
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected abstract T doWork() throws Exception;

	protected void onCompletion(T result, Throwable error, boolean cancelled) {
	}

	public void run() {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Throwable error = null;
				try {
					result = doWork();
				} catch (Throwable e) {
					error = e;
				}
				final T r = result;
				final Throwable t = error;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onCompletion(r, t, false);
					}
				});
			}
		});
	}
}
