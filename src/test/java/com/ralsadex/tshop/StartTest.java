/*
 * Checks the app start in three tests. The first checks the process-level setup done before any
 * screen: the default shop address, the dimension manager, the image loader, the crash handler and
 * the request for UpgradeService. It then checks that the launcher opens the guide. The second
 * follows the guide's page dot and its start button into MainActivity. The third checks that
 * setting up GuideActivity switches the TV input source to storage. The first two tests build
 * their own Device and close it in finally; the third builds GuideActivity directly through
 * Robolectric.
 */
package com.ralsadex.tshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.tshop.activitys.GuideActivity;
import com.ralsadex.tshop.activitys.MainActivity;
import com.ralsadex.tshop.base.CrashHandler;
import com.ralsadex.tshop.common.DimensManager;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.services.UpgradeService;
import com.ralsadex.tshop.utils.SharedPreferencesUitls;
import com.ralsadex.tvmanager.TTvCommonManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Issue 2's jobs: the app process starts, the guide, the input source on start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class StartTest {

	@Test
	public void appStartSetsUpTheProcessAndShowsTheGuide() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The default address is only checked when no config file exists in the working directory;
		// otherwise the check is skipped.
		if (!new File(Urls.CONFIG_FILE_NAME).exists()) {
			assertEquals("http://shop.example:9000/", Urls.ShopIP); // no config file: the default
		}
		assertEquals(app.getResources().getDimensionPixelOffset(R.dimen.tab_child_0_x),
				DimensManager.getInstance().getShortcutViewFirstLeftMargin());
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// peekNextStartedService leaves the intent queued; the first service the application
		// started must be UpgradeService.
		assertEquals(UpgradeService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		Device device = new Device();
		try {
			Activity top = device.start(device.launcher(), "");
			assertTrue(top instanceof GuideActivity);
			assertFalse(top.isFinishing());
		} finally {
			device.close();
		}
	}

	@Test
	public void guideDotFollowsTheSwipeAndStartOpensMain() {
		Device device = new Device();
		try {
			// Removing the upgrade entry keeps an upgrade dialog from opening over the guide and
			// taking the key presses.
			device.server.catalog().remove("upgrade");
			Activity guide = device.start(device.launcher(), "");
			ViewGroup dots = guide.findViewById(R.id.ll_guide_point_group);
			View red = guide.findViewById(R.id.select_point);
			View start = guide.findViewById(R.id.btn_guide_start_experience);
			// Two guide pages give two dots, and the start button stays hidden on the first page.
			assertEquals(2, dots.getChildCount());
			assertEquals(View.GONE, start.getVisibility());

			// RIGHT turns to page two, and frame plus settle let the page change and the red dot's
			// move finish before its left edge is compared with the second dot's.
			device.press("DPAD_RIGHT");
			device.frame();
			device.settle(100);
			assertEquals(dots.getChildAt(1).getLeft(), red.getLeft());
			assertTrue(red.getLeft() > dots.getChildAt(0).getLeft());
			assertEquals(View.VISIBLE, start.getVisibility());

			// UP moves the focus onto the start button, now visible, and CENTER clicks it. The
			// click saves the guide version and leaves MainActivity on top while the guide
			// finishes.
			device.press("DPAD_UP", "DPAD_CENTER");
			assertEquals(GuideActivity.GUIDE_VERSION_CODE_VALUE,
					SharedPreferencesUitls.getInt(device.app, GuideActivity.GUIDE_VERSION_CODE_KEY, -1));
			assertTrue(device.top() instanceof MainActivity);
			assertTrue(guide.isFinishing());
		} finally {
			device.close();
		}
	}

	@Test
	public void guideSwitchesTheInputToStorage() {
		TTvCommonManager tv = TTvCommonManager.getInstance(RuntimeEnvironment.getApplication());
		// Starting from ATV shows that the guide's setup changed the source, rather than the
		// source already being storage.
		tv.setInputSource(EnTCLInputSource.EN_TCL_ATV, false);
		Robolectric.buildActivity(GuideActivity.class).setup();
		assertEquals(EnTCLInputSource.EN_TCL_STORAGE, tv.getCurrentInputSource());
	}
}
