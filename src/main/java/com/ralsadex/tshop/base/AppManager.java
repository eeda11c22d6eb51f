package com.ralsadex.tshop.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的Activity的管理类
 * 
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除Activity
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// finish() only schedules onDestroy, so the stack is not changed while it is walked.
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}
}
