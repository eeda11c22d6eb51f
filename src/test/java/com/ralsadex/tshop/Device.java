package com.ralsadex.tshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralsadex.tshop.contacts.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/**
 * Plays the user and the device around the app under Robolectric: the shop server, the activity
 * stack, started services, key presses on the focused window, the screen's texts and toasts.
 */
public class Device {
	/** Thrown instead of ending the JVM when the app calls System.exit. */
	public static class ExitException extends SecurityException {
		ExitException(int status) {
			super("System.exit(" + status + ")");
		}
	}

	public final ShopServer server;
	public final Application app;
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final List<String> toasts = new ArrayList<>();
	public final List<Intent> outside = new ArrayList<>();
	public final List<Service> services = new ArrayList<>();
	public boolean exited;
	private final List<Intent> launched = new ArrayList<>();
	private int toastCount;
	private int startId;

	public Device() {
		server = ShopServer.start();
		app = RuntimeEnvironment.getApplication();
		Urls.ShopIP = server.url();
		shadowOf(app).checkActivities(true);
		// a TV: no touch screen (the host's real graphics start windows in touch mode), and the
		// system's package installer, which is another app
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
		IntentFilter apk = IntentFilter.create(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
		apk.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
		HostApplication.running = true;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitException(status);
			}
		});
	}

	public void close() {
		HostApplication.running = false;
		System.setSecurityManager(null);
		server.stop();
	}

	/** Starts an activity by class name with string/int extras ("k=v"), then settles. */
	public Activity start(String className, String extras) {
		return start(new Intent().setComponent(new ComponentName(app, className)), extras);
	}

	/** Starts an intent (e.g. by action, as another app would) with extras as above; 'x' stays a string. */
	public Activity start(Intent intent, String extras) {
		if (extras != null) {
			for (String kv : extras.split(",")) {
				String[] p = kv.split("=", 2);
				if (p.length < 2) {
					continue;
				}
				if (p[1].matches("-?\\d+")) {
					intent.putExtra(p[0], Integer.parseInt(p[1]));
				} else if (p[1].matches("'.*'")) {
					intent.putExtra(p[0], p[1].substring(1, p[1].length() - 1));
				} else {
					intent.putExtra(p[0], p[1]);
				}
			}
		}
		launch(intent);
		settle(3000);
		return top();
	}

	/** The launcher activity from the manifest. */
	public String launcher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		return app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private void launch(Intent intent) {
		Class<? extends Activity> cls = resolve(intent);
		if (cls == null) {
			outside.add(intent);
			return;
		}
		Activity below = top();
		if (below != null && below.getClass() == cls && singleTop(cls)) {
			controller(below).newIntent(intent);
			return;
		}
		if (below != null) {
			controller(below).pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.add(c);
		launched.add(intent);
		c.setup();
		if (below != null) {
			controller(below).stop();
		}
	}

	/** The manifest's launchMode="singleTop": started again on top, the activity gets onNewIntent. */
	private boolean singleTop(Class<? extends Activity> cls) {
		try {
			return app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode
					== android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> resolve(Intent intent) {
		try {
			String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
			if (name == null) {
				ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
				if (info == null) {
					return null;
				}
				name = info.activityInfo.name;
			}
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private ActivityController<? extends Activity> controller(Activity a) {
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get() == a) {
				return c;
			}
		}
		return null;
	}

	/** Lets real time pass for the app's threads while the main looper runs, as a device would. */
	public void settle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			step(50);
		}
	}

	private void step(long millis) {
		try {
			org.robolectric.shadows.ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
		} catch (ExitException e) {
			exited = true;
		}
		collectToasts();
		runServices();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			launch(next);
		}
		finishFinished();
	}

	private void collectToasts() {
		if (ShadowToast.shownToastCount() != toastCount) {
			toastCount = ShadowToast.shownToastCount();
			String text = ShadowToast.getTextOfLatestToast();
			if (toasts.isEmpty() || !toasts.get(toasts.size() - 1).equals(text)) {
				toasts.add(text);
			}
		}
	}

	private void runServices() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = next.getComponent() == null ? null
						: (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
				if (cls == null) {
					outside.add(next);
					continue;
				}
				// as Android does: a running service is not created again, it gets the new start
				Service running = null;
				for (Service s : services) {
					if (s.getClass() == cls && !shadowOf(s).isStoppedBySelf()) {
						running = s;
					}
				}
				if (running == null) {
					running = Robolectric.buildService(cls, next).create().get();
					services.add(running);
				}
				running.onStartCommand(next, 0, ++startId);
			} catch (ClassNotFoundException e) {
				outside.add(next);
			}
		}
	}

	private void finishFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			Activity a = c.get();
			if (!a.isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			Intent request = launched.remove(i);
			if (wasTop) {
				c.pause();
			}
			Activity below = top();
			if (wasTop && below != null) {
				try {
					shadowOf(below).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				} catch (RuntimeException notForResult) {
					// started without a result
				}
				controller(below).restart().resume();
			}
			android.os.IBinder panels = a.getWindow().getDecorView().getWindowToken();
			c.stop().destroy();
			if (panels != null) {
				// As ActivityThread does: the panels an activity added over its window close with it.
				WindowManagerGlobal.getInstance().closeAll(panels, a.getClass().getName(), "Activity");
			}
		}
	}

	/** Presses keys (KeyEvent names without KEYCODE_) one by one on the focused window. */
	public void press(String... keys) {
		for (String key : keys) {
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
			View root = focusedRoot();
			if (root == null) {
				continue;
			}
			try {
				KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
				if (!root.dispatchKeyEvent(down)) {
					navigate(root, code);
				}
				settle(100);
				KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
				// as the input dispatcher does: a window that lost focus meanwhile gets a cancelled up
				root.dispatchKeyEvent(focusedRoot() == root ? up : KeyEvent.changeFlags(up, KeyEvent.FLAG_CANCELED));
			} catch (ExitException e) {
				exited = true;
			}
			settle(700);
		}
	}

	/** What the window's ViewRootImpl does with an unhandled arrow key: moves the focus. */
	private void navigate(View root, int code) {
		int direction;
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			direction = View.FOCUS_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			direction = View.FOCUS_RIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			direction = View.FOCUS_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			direction = View.FOCUS_DOWN;
			break;
		default:
			return;
		}
		View focused = root.findFocus();
		if (focused == null) {
			root.restoreDefaultFocus();
			return;
		}
		View next = focused.focusSearch(direction);
		if (next != null && next != focused) {
			next.requestFocus(direction);
		}
	}

	/** Window roots, bottom first. */
	public List<View> roots() {
		Object global = WindowManagerGlobal.getInstance();
		List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
		List<View> shown = new ArrayList<>();
		for (View v : views) {
			if (v.getVisibility() == View.VISIBLE && v.getWindowToken() != null) {
				shown.add(v);
			}
		}
		shown.sort((a, b) -> Integer.compare(type(a), type(b)));
		// As the window manager does: an activity's own window stays below its other windows (a
		// dialog it showed in onCreate, before its window was added).
		for (int i = 1; i < shown.size(); i++) {
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) shown.get(i).getLayoutParams();
			int j = i;
			while (p.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && j > 0 && type(shown.get(j - 1)) == 0
					&& ((WindowManager.LayoutParams) shown.get(j - 1).getLayoutParams()).token == p.token) {
				j--;
			}
			shown.add(j, shown.remove(i));
		}
		return shown;
	}

	private static int type(View root) {
		ViewGroup.LayoutParams p = root.getLayoutParams();
		int t = p instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) p).type : 0;
		return t >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? 2 : t >= WindowManager.LayoutParams.FIRST_SUB_WINDOW ? 1 : 0;
	}

	public View focusedRoot() {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View r = roots.get(i);
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) r.getLayoutParams();
			if ((p.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				return r;
			}
		}
		return null;
	}

	/** The texts shown on screen, window by window. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		for (View r : roots()) {
			collect(r, out);
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws every shown window once, as the display does each frame: scroll animations step on. */
	public void frame() {
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		for (View root : roots()) {
			root.draw(new android.graphics.Canvas(pixel));
		}
	}

	public void screenshot(File file) throws Exception {
		Bitmap shot;
		try {
			shot = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
		} catch (Throwable oneWindow) {
			// Robolectric 4.18 draws a single window with Java 21's List.getFirst: draw the top one here.
			List<View> roots = roots();
			View root = roots.get(roots.size() - 1);
			shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(shot));
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static String describe(Intent intent) {
		Bundle extras = intent.getExtras();
		return intent + (extras == null ? "" : " " + extras.keySet());
	}
}
