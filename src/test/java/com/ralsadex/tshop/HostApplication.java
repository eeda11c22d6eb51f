package com.ralsadex.tshop;

import com.ralsadex.tshop.base.BaseApplication;

/**
 * BaseApplication as the host runs it. Robolectric calls onTerminate after every test, and the
 * app's onTerminate ends the process: it runs only while a Device plays the app.
 */
public class HostApplication extends BaseApplication {
	static boolean running;

	@Override
	public void onTerminate() {
		if (running) {
			super.onTerminate();
		}
	}
}
