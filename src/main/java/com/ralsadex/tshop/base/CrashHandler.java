/*
 * The first getInstance call makes this the process-wide default handler for uncaught exceptions
 * and keeps the handler it replaced. Each uncaught exception is logged with the thread's name and
 * then handed on.
 */
package com.ralsadex.tshop.base;

import android.util.Log;

/**
 * 未捕获异常处理类：记录异常后交给之前的默认处理器
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;
	/** 之前的默认处理器 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * The first call installs the handler; later calls return the same one.
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaughtException in " + thread.getName(), ex);
		// With no earlier handler, the exception is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
