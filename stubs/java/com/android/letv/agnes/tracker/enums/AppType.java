/* Stand-in for the Letv Agnes tracker's known apps (LetvManager names no constant; this one is a placeholder). */
package com.android.letv.agnes.tracker.enums;

public enum AppType {
	SYSTEM("system");

	private final String appId;

	AppType(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public static boolean isExsited(String appId) {
		for (AppType type : values()) {
			if (type.appId.equals(appId)) {
				return true;
			}
		}
		return false;
	}
}
