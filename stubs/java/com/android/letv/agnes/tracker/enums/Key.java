/* Stand-in for the Letv Agnes tracker's known property keys (LetvManager names no constant; this one is a placeholder). */
package com.android.letv.agnes.tracker.enums;

public enum Key {
	FROM("from");

	private final String keyId;

	Key(String keyId) {
		this.keyId = keyId;
	}

	public String getKeyId() {
		return keyId;
	}

	public static boolean isExsited(String keyId) {
		for (Key key : values()) {
			if (key.keyId.equals(keyId)) {
				return true;
			}
		}
		return false;
	}
}
