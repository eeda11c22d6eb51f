/* Stand-in for the Letv Agnes tracker: logs each reported event and keeps the last one. */
package com.android.letv.agnes.tracker;

import android.content.Context;
import android.util.Log;

import com.android.letv.agnes.tracker.enums.AppType;

public class Agnes {

	private static final String TAG = "Agnes";

	private static Agnes instance;

	private final Config config = new Config();
	private Context context;
	private Event lastEvent;

	public static Agnes getInstance() {
		if (instance == null) {
			instance = new Agnes();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Config getConfig() {
		return config;
	}

	public App getApp(AppType type) {
		return getApp(type.getAppId());
	}

	public App getApp(String appId) {
		return new App(appId);
	}

	public void report(Event event) {
		Log.i(TAG, "report " + event);
		lastEvent = event;
	}

	/** The last event given to report, or null (for reading back). */
	public Event getLastEvent() {
		return lastEvent;
	}

	public static class Config {

		public void enableLog() {
			Log.i(TAG, "enableLog");
		}
	}
}
