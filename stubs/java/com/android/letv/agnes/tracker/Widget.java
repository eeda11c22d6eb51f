/* Stand-in for the Letv Agnes tracker's Widget: a part of an app that events are made for. */
package com.android.letv.agnes.tracker;

import com.android.letv.agnes.tracker.enums.EventType;

public class Widget {

	private final String appId;
	private final String id;

	Widget(String appId, String id) {
		this.appId = appId;
		this.id = id;
	}

	public Event createEvent(EventType type) {
		return createEvent(type.getEventId());
	}

	public Event createEvent(String eventId) {
		return new Event(appId, id, eventId);
	}
}
