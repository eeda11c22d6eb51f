/* Stand-in for the Letv Agnes tracker's Event: an event id with its properties. */
package com.android.letv.agnes.tracker;

import com.android.letv.agnes.tracker.enums.Key;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {

	private final String appId;
	private final String widgetId;
	private final String id;
	private final Map<String, String> props = new LinkedHashMap<String, String>();

	Event(String appId, String widgetId, String id) {
		this.appId = appId;
		this.widgetId = widgetId;
		this.id = id;
	}

	public void addProp(Key key, String value) {
		props.put(key.getKeyId(), value);
	}

	public void addProp(String key, String value) {
		props.put(key, value);
	}

	/** The event id (for reading back). */
	public String getId() {
		return id;
	}

	/** The properties added (for reading back). */
	public Map<String, String> getProps() {
		return props;
	}

	@Override
	public String toString() {
		return appId + "/" + widgetId + "/" + id + " " + props;
	}
}
