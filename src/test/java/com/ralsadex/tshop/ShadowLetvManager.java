/*
 * Stand-in for the Letv device's native library letvmanager_jni (LetvManager's native methods) on
 * the host. Registered in robolectric.properties; Robolectric skips LetvManager's loadLibrary. The
 * device values come from letvmanager.properties (test resources) and setDevice changes them, so
 * LetvManager computes its answers from them; input injection and report-log calls are recorded
 * in calls ("_keyInput 23", "_onReportLog type|get|post").
 */
package com.ralsadex.tshop;

import com.android.letvmanager.LetvManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LetvManager.class)
public class ShadowLetvManager {
	public static final Properties device = new Properties();
	public static final List<String> calls = new ArrayList<>();
	private static boolean reporting;

	static {
		reset();
	}

	/** Back to the values in letvmanager.properties, no calls recorded. */
	public static void reset() {
		device.clear();
		calls.clear();
		reporting = false;
		try (InputStream in = ShadowLetvManager.class.getResourceAsStream("/letvmanager.properties")) {
			device.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean call(String what) {
		calls.add(what);
		return true;
	}

	@Implementation
	protected static String _getDevice(String key) {
		return key == null ? null : device.getProperty(key);
	}

	@Implementation
	protected static boolean _setDevice(String key, String value) {
		device.setProperty(key, value);
		return true;
	}

	@Implementation
	protected boolean _installMisc(String misc) {
		return call("_installMisc " + misc);
	}

	@Implementation
	protected boolean _mouseMove(int x, int y) {
		return call("_mouseMove " + x + "," + y);
	}

	@Implementation
	protected boolean _mouseMoveTimes(int x, int y, int times) {
		return call("_mouseMoveTimes " + x + "," + y + "," + times);
	}

	@Implementation
	protected boolean _mouseWheel(int direction) {
		return call("_mouseWheel " + direction);
	}

	@Implementation
	protected boolean _mouseLeftClick() {
		return call("_mouseLeftClick");
	}

	@Implementation
	protected boolean _mouseRightClick() {
		return call("_mouseRightClick");
	}

	@Implementation
	protected boolean _mouseMiddleClick() {
		return call("_mouseMiddleClick");
	}

	@Implementation
	protected boolean _keyInput(int code) {
		return call("_keyInput " + code);
	}

	@Implementation
	protected boolean _startReportLog() {
		reporting = true;
		return call("_startReportLog");
	}

	@Implementation
	protected boolean _isRunReportLog() {
		return reporting;
	}

	@Implementation
	protected boolean _onReportLog(String msgType, String getMsg, String postMsg) {
		return call("_onReportLog " + msgType + "|" + getMsg + "|" + postMsg);
	}

	@Implementation
	protected boolean _stopReportLog() {
		reporting = false;
		return call("_stopReportLog");
	}
}
