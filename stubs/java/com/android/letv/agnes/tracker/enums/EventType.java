/* Stand-in for the Letv Agnes tracker's known events (LetvManager names no constant; this one is a placeholder). */
package com.android.letv.agnes.tracker.enums;

public enum EventType {
	CLICK("click");

	private final String eventId;

	EventType(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public static boolean isExsited(String eventId) {
		for (EventType type : values()) {
			if (type.eventId.equals(eventId)) {
				return true;
			}
		}
		return false;
	}
}
