/*
 * Runs the app from the command line as a single Robolectric test on the TV screen configuration
 * with native graphics. It reads what to launch from system properties and starts it through a
 * Device, then presses any listed keys one at a time. Afterwards it prints the resumed activity,
 * the texts on screen, the toasts, each intent sent outside the app, and the path of a screenshot.
 * A property value that begins with "$" counts as unset, so an unexpanded placeholder falls back
 * the same way an empty one does.
 */
package com.ralsadex.tshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: mvn -q test -Pstart [-Dactivity=class | -Daction=action] [-Dextras=k=v,...] [-Dkeys=DPAD_RIGHT,...]
 * Starts the app on a 1920x1080 TV with the shop server stand-in, presses the keys and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Device device = new Device();
		try {
			String activity = System.getProperty("activity", "");
			// An empty or unexpanded activity falls back to the class that device.launcher()
			// returns.
			if (activity.isEmpty() || activity.startsWith("$")) {
				activity = device.launcher();
			}
			String extras = System.getProperty("extras", "");
			String action = System.getProperty("action", "");
			// A given action takes precedence over the activity, and in both branches extras
			// beginning with "$" become empty.
			if (!action.isEmpty() && !action.startsWith("$")) {
				device.start(new Intent(action), extras.startsWith("$") ? "" : extras);
			} else {
				device.start(activity, extras.startsWith("$") ? "" : extras);
			}
			String keys = System.getProperty("keys", "");
			if (!keys.isEmpty() && !keys.startsWith("$")) {
				for (String key : keys.split(",")) {
					device.press(key);
					// A frame after each key lets the line printed next show the result of that
					// key.
					device.frame();
					System.out.println("pressed " + key + " -> " + name(device.top()) + focus(device));
				}
			}
			device.settle(1000);
			System.out.println("resumed activity: " + name(device.top()) + (device.exited ? " (app exited)" : ""));
			System.out.println("texts on screen: " + device.texts());
			System.out.println("toasts: " + device.toasts);
			for (Intent intent : device.outside) {
				System.out.println("sent outside the app: " + Device.describe(intent));
			}
			// The screenshot is named after the top activity, or "none.png" when no activity is on
			// top.
			File shot = new File("target/screens/" + name(device.top()) + ".png");
			device.screenshot(shot);
			System.out.println("screen: " + shot);
		} finally {
			device.close();
		}
	}

	private static String name(Activity a) {
		return a == null ? "none" : a.getClass().getSimpleName();
	}

	/**
	 * Returns " (focus: Class id)", or "" when no window or view holds the focus. The id part is
	 * dropped when getResourceEntryName throws for a view without a resource id.
	 */
	private static String focus(Device device) {
		View root = device.focusedRoot();
		View f = root == null ? null : root.findFocus();
		if (f == null) {
			return "";
		}
		String id = "";
		try {
			id = f.getResources().getResourceEntryName(f.getId());
		} catch (RuntimeException noName) {
			// a view without a resource id
		}
		return " (focus: " + f.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + ")";
	}
}
