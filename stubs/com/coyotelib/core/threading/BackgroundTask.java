/*
 * Stand-in for the coyotelib library (not served by any registry): a task whose doWork runs off the
 * main thread and whose onCompletion runs on it.
 */
package com.coyotelib.core.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<T> {
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private static final AtomicInteger UNFINISHED = new AtomicInteger();

	protected abstract T doWork() throws Exception;

	protected void onCompletion(T result, Throwable error, boolean cancelled) {
	}

	/** The number of tasks run whose onCompletion has not run yet; a test ends only when it is 0. */
	public static int unfinished() {
		return UNFINISHED.get();
	}

	public void run() {
		UNFINISHED.incrementAndGet();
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
				final T doneResult = result;
				final Throwable doneError = error;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						UNFINISHED.decrementAndGet();
						onCompletion(doneResult, doneError, false);
					}
				});
			}
		});
	}
}
