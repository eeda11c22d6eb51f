/* Stand-in for the Letv Agnes tracker's App: makes widgets and events for one app id. */
package com.android.letv.agnes.tracker;

import com.android.letv.agnes.tracker.enums.EventType;

public class App {

	private final String id;

	App(String id) {
		this.id = id;
	}

	/** No widget for a null id: LetvManager then makes the event on the app. */
	public Widget createWidget(String widgetId) {
		if (widgetId == null) {
			return null;
		}
		return new Widget(id, widgetId);
	}

	public Event createEvent(EventType type) {
		return createEvent(type.getEventId());
	}

	public Event createEvent(String eventId) {
		return new Event(id, null, eventId);
	}
}
