/*
 * Tests the tab home screen, MainActivity, started directly through a Device whose catalog has no
 * upgrade entry. start() waits until the first tile holds the focus, and helpers read catalog
 * tiles, pager fragments, tab titles, the shared MediaPlayer and the video window rectangle.
 * assertShows checks which cached bitmap an image view shows. The tests cover the splash, focus
 * moving between tabs and tiles, columns loaded while offline, and tile clicks that open other
 * screens with their extras. They also cover the small video window and the answer it takes from
 * the player, the TV picture rectangle on pause and resume, and the three buttons of the exit
 * dialog.
 */
package com.ralsadex.tshop.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralsadex.tshop.Device;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.Screens;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.fragments.TabFragment;
import com.ralsadex.tshop.fragments.TabFragmentAdapter;
import com.ralsadex.tshop.player.MediaPlayerProvider;
import com.ralsadex.tshop.utils.SharedPreferencesUitls;
import com.ralsadex.tshop.view.VideoImage;
import com.ralsadex.tshop.widget.SplashDialog;
import com.ralsadex.tvapi.atv.imp.PictureManagerImp;
import com.ralsadex.tvmanager.vo.VideoWindowRect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/** The jobs of the tab home (MainActivity), each from its start as the guide opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class MainActivityTest {

	/**
	 * Without the upgrade entry, no upgrade dialog takes the keys meant for the home screen.
	 */
	static Device device() {
		Device d = new Device();
		d.server.catalog().remove("upgrade");
		return d;
	}

	static MainActivity start(Device d) {
		MainActivity main = (MainActivity) d.start(MainActivity.class.getName(), "");
		// the first tile takes the focus once the columns and the splash are through (longer on a busy machine)
		for (int i = 0; i < 20 && (d.focusedRoot() == null || focused(d) == null || focused(d).getId() != 11); i++) {
			// Up to 20 rounds of 250 ms, 5 s in all; the loop ends early once the focused view in
			// the focused window has id 11.
			d.settle(250);
		}
		// If the loop ran out without tile 11 focused, or the state is not tab, nothing is
		// pressed.
		if (main.getCurrentState() == MainActivity.State.tab && focused(d) != null && focused(d).getId() == 11) {
			// the window gave the tile its focus before the page asked for it: DOWN enters the page
			d.press("DPAD_DOWN");
		}
		return main;
	}

	/** A tile of the catalog's columns: column, place in its list. */
	static JsonObject tile(Device d, int column, int i) {
		// Returns the tile object inside the catalog, so edits made through it change the catalog
		// that later starts read.
		return d.server.catalog().getAsJsonArray("columns").get(column).getAsJsonObject()
				.getAsJsonArray("list").get(i).getAsJsonObject();
	}

	static TabFragment page(MainActivity m, int i) {
		return ((TabFragmentAdapter) ((ViewPager) m.findViewById(R.id.pager)).getAdapter()).getItem(i);
	}

	static View focused(Device d) {
		// Throws NullPointerException when no window has focus, which is why start checks
		// focusedRoot first.
		return d.focusedRoot().findFocus();
	}

	static List<String> tabs(MainActivity m) {
		// The titles are the TextViews in the first child of the indicator view, kept in tab
		// order.
		ViewGroup row = (ViewGroup) ((ViewGroup) m.findViewById(R.id.indicator)).getChildAt(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			titles.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	static MediaPlayer player() {
		return MediaPlayerProvider.getInstance().getMediaPlayer();
	}

	static DataSource video(Device d, int goods) {
		// Builds the address of goods video n as a DataSource, so it can be compared with what the
		// shadow player reports from getDataSource.
		return DataSource.toDataSource(d.server.url() + "files/video/goods" + goods + ".mp4");
	}

	static void assertRect(int x, int y, int w, int h) {
		// Reads the rectangle through PictureManagerImp's static getter, so it holds whatever was
		// set last, by any screen.
		VideoWindowRect r = PictureManagerImp.getVideoWindowRect();
		assertEquals(Arrays.asList(x, y, w, h), Arrays.asList(r.x, r.y, r.width, r.height));
	}

	/** The view shows the bitmap the image loader holds in memory for that address. */
	static void assertShows(String url, View view) {
		// assertSame needs the very bitmap object held in the memory cache for the url, not an
		// equal copy.
		assertSame(MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).get(0),
				((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
	}

	@Test
	public void splashShowsSavedImageUntilItsAnimationEndsAndStartConfigSavesTheNext() {
		Device d = device();
		try {
			// With a saved splash address and duration and isSplashMiss set, the start shows that
			// image. The start config answer then replaces both values with the server's
			// splash.png and 3000.
			String saved = d.server.url() + "files/img/exit-bg.png";
			SharedPreferencesUitls.saveString(d.app, "SPLASH_URL", saved);
			SharedPreferencesUitls.saveInt(d.app, "SPLASH_DURATION", 2500);
			Contacts.isSplashMiss = true;
			start(d);
			// shown, and gone once its animation ended (the host runs animations at once)
			Dialog splash = ShadowDialog.getLatestDialog();
			assertTrue(splash instanceof SplashDialog && !splash.isShowing());
			ImageView image = (ImageView) splash.findViewById(R.id.splash_iv);
			assertTrue(image.getDrawable() instanceof BitmapDrawable);
			// The saved image reached the disk cache as it was loaded.
			assertTrue(ImageLoader.getInstance().getDiskCache().get(saved).exists());
			assertEquals(d.server.url() + "files/img/splash.png", SharedPreferencesUitls.getString(d.app, "SPLASH_URL", ""));
			assertEquals(3000, SharedPreferencesUitls.getInt(d.app, "SPLASH_DURATION", 0));
		} finally {
			d.close();
		}
	}

	@Test
	public void tabsSwitchPagesAndFocusGoesBetweenTabsAndTiles() {
		Device d = device();
		try {
			// Featured grows wider than the screen: four more tiles right of tile 14
			for (int id = 16; id < 20; id++) {
				// Each copy of tile 1 gets a new id and sits right of the one before it, giving
				// the chain 14, 16, 17, 18, 19.
				JsonObject t = tile(d, 0, 1).deepCopy();
				t.getAsJsonObject("simplePosition").addProperty("objId", id);
				t.getAsJsonObject("simplePosition").addProperty("preLeft", id == 16 ? 14 : id - 1);
				d.server.catalog().getAsJsonArray("columns").get(0).getAsJsonObject().getAsJsonArray("list").add(t);
			}
			MainActivity main = start(d);
			ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
			assertEquals(Arrays.asList("Featured", "Shops", "Checks"), tabs(main));
			assertEquals(11, focused(d).getId());
			// RIGHT moves the focus from tile 11 to tile 12, and the focus frame follows it.
			d.press("DPAD_RIGHT");
			View tile = focused(d);
			View frame = page(main, 0).getView().findViewById(R.id.main_focus);
			int offset = main.getResources().getDimensionPixelOffset(R.dimen.focus_offset_left);
			assertEquals(12, tile.getId());
			// The frame reaches offset past each side of the tile: with offset 10 and a tile at
			// left 300 and 400 wide, translationX is 290 and the width is 420.
			assertEquals(tile.getLeft() - offset, frame.getTranslationX(), 0);
			assertEquals(tile.getWidth() + 2 * offset, frame.getLayoutParams().width);
			// UP leaves the tiles for the tab row, lands on the Featured title and sets the state
			// to tab.
			d.press("DPAD_UP");
			assertEquals("Featured", ((TextView) focused(d)).getText());
			assertEquals(MainActivity.State.tab, main.getCurrentState());
			// RIGHT on the tab row turns the pager to the second page, and frame lets that change
			// lay out.
			d.press("DPAD_RIGHT");
			d.frame();
			assertEquals(1, pager.getCurrentItem());
			View featured = page(main, 0).getView();
			// Featured stays scrolled to its right end, which is its content width minus the 1920
			// screen width.
			assertEquals(featured.findViewById(R.id.main_rls).getWidth() - 1920, featured.getScrollX());
			// DOWN enters the Shops page at its first tile, 21, and the state becomes contenet.
			d.press("DPAD_DOWN");
			assertEquals(21, focused(d).getId());
			assertEquals(MainActivity.State.contenet, main.getCurrentState());
			// UP, then LEFT, returns to Featured with its scroll back at 0, and CENTER on that tab
			// focuses its first tile again.
			d.press("DPAD_UP", "DPAD_LEFT");
			d.frame();
			assertEquals(0, pager.getCurrentItem());
			assertEquals(0, featured.getScrollX());
			d.press("DPAD_CENTER");
			assertEquals(11, focused(d).getId());
		} finally {
			d.close();
		}
	}

	@Test
	public void offlineColumnsComeFromTheCachedAnswer() {
		Device d = device();
		try {
			start(d);
			// The first start saved the answer. After column 2 is removed, an offline start that
			// still shows three tabs must have used the saved answer rather than the server.
			d.server.catalog().getAsJsonArray("columns").remove(2);
			// With no active network, the second start runs offline.
			shadowOf((ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			MainActivity offline = start(d);
			assertEquals(Arrays.asList("Featured", "Shops", "Checks"), tabs(offline));
			// On this path too, the small video view is placed inside the first page's tile
			// layout.
			assertTrue(offline.getVideoImage().getParent() == page(offline, 0).getView().findViewById(R.id.main_rls));
			// no scroller holds the focus and swallows keys: BACK reaches the screen
			d.press("BACK");
			// The latest dialog is the exit dialog that BACK opened.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			d.close();
		}
	}

	@Test
	public void tileClickOpensItsScreenWithItsData() {
		Device d = device();
		try {
			// Tile 1 names a class that does not exist, so its click must toast start_error and
			// leave MainActivity on top. Tile 2 becomes a DetailsActivity tile carrying the
			// appendInfo of column 1's tile 3.
			tile(d, 0, 1).getAsJsonObject("simplePosition").addProperty("activityName", "com.ralsadex.tshop.activitys.Missing");
			JsonObject details = tile(d, 0, 2);
			details.getAsJsonObject("simplePosition").addProperty("activityName", Contacts.DetailsActivity);
			details.add("appendInfo", tile(d, 1, 3).get("appendInfo"));
			MainActivity main = start(d);
			d.press("DPAD_RIGHT", "DPAD_CENTER");
			// Waits up to ten rounds of 200 ms for the first toast.
			for (int i = 0; i < 10 && d.toasts.isEmpty(); i++) {
				d.settle(200); // the toast comes through a thread of its own
			}
			assertSame(main, d.top());
			assertEquals(main.getString(R.string.start_error), d.toasts.get(d.toasts.size() - 1));
			// The details intent's webUrl and subId come from the appendInfo copied from column 1.
			d.press("DPAD_DOWN", "DPAD_CENTER");
			Intent opened = d.top().getIntent();
			assertEquals(Contacts.DetailsActivity, opened.getComponent().getClassName());
			assertEquals(d.server.url() + "files/page/shop.html", opened.getStringExtra("webUrl"));
			assertEquals("2", opened.getStringExtra("subId"));
			d.top().finish();
			d.settle(300);
			// After the details screen finishes, these presses reach an unchanged tile, which
			// opens TVideoShopActivity in mode 720 with its goods' title, video and id.
			d.press("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER");
			opened = d.top().getIntent();
			assertEquals(Contacts.TVideoShopActivity, opened.getComponent().getClassName());
			assertEquals(720, opened.getIntExtra("videoType", 0));
			assertEquals("Iron Wok", opened.getStringExtra("videoTitle"));
			assertEquals(d.server.url() + "files/video/goods1.mp4", opened.getStringExtra("videoUrl"));
			assertEquals("1", opened.getStringExtra("subId"));
		} finally {
			d.close();
		}
	}

	@Test
	public void pipPlaysWhileFocusedAndTakesThePlayersAnswer() {
		Device d = device();
		try {
			MainActivity main = start(d);
			VideoImage pip = main.getVideoImage();
			// The focus starts on the small video tile, which plays goods 1 with its poster
			// hidden. Moving the focus away shows the poster and stops playback.
			assertTrue(pip.hasFocus() && player().isPlaying());
			assertEquals(video(d, 1), shadowOf(player()).getDataSource());
			assertEquals(View.GONE, pip.getMediaPoster().getVisibility());
			assertTrue(d.texts().containsAll(Arrays.asList("Iron Wok", "Order code: 8801")));
			d.press("DPAD_RIGHT");
			assertEquals(View.VISIBLE, pip.getMediaPoster().getVisibility());
			assertFalse(player().isPlaying());
			d.press("DPAD_LEFT", "DPAD_CENTER");
			// LEFT and CENTER open the shop player for a result, with REQUSET_CODE and mode 751.
			assertEquals(MainActivity.REQUSET_CODE, shadowOf(main).peekNextStartedActivityForResult().requestCode);
			Activity shop = d.top();
			assertEquals(751, shop.getIntent().getIntExtra("videoType", 0));
			// the player answers as TVideoShopActivity does when left
			Intent answer = new Intent()
					.putStringArrayListExtra(MainActivity.VIDEO_URLS_KEY, new ArrayList<>(Arrays.asList(
							d.server.url() + "files/video/goods2.mp4", d.server.url() + "files/video/goods3.mp4")))
					.putStringArrayListExtra(MainActivity.VIDEO_IDS_KEY, new ArrayList<>(Arrays.asList("2", "3")))
					.putExtra(MainActivity.CURRENT_VIDEO_INDEX_KEY, 1).putExtra(MainActivity.SEEK_TO_POSITION_KEY, 5000);
			// The answer lists goods 2 and 3 with index 1 and a 5000 ms seek. After the return,
			// the small window plays goods 3 from at least 5000 ms and shows "Blender".
			shop.setResult(Activity.RESULT_OK, answer);
			shop.finish();
			// The 2500 ms settle covers the return, the new preparation and the seek.
			d.settle(2500);
			assertSame(main, d.top());
			assertEquals(video(d, 3), shadowOf(player()).getDataSource());
			assertTrue(player().getCurrentPosition() >= 5000);
			assertTrue(d.texts().contains("Blender"));
		} finally {
			d.close();
		}
	}

	@Test
	public void tvPictureIsSmallWhileShownAndFullWhenLeft() {
		Device d = device();
		try {
			start(d);
			// 76,190 at 864x486 (16:9) is the small picture while MainActivity is resumed. Pausing
			// the first activity on the stack sets the full 1920x1080 rectangle, and resuming it
			// restores the small one.
			assertRect(76, 190, 864, 486);
			d.stack.get(0).pause();
			assertRect(0, 0, 1920, 1080);
			d.stack.get(0).resume();
			assertRect(76, 190, 864, 486);
		} finally {
			d.close();
		}
	}

	@Test
	public void backShowsExitDialogWhoseButtonsOpenCloseAndExit() {
		Device d = device();
		try {
			MainActivity main = start(d);
			// BACK opens the exit dialog over MainActivity, and its background and QR views show
			// the bitmaps cached for the two exit images.
			d.press("BACK");
			Dialog exit = ShadowDialog.getLatestDialog();
			assertTrue(exit.isShowing());
			assertSame(main, d.top());
			assertShows(d.server.url() + "files/img/exit-bg.png", exit.findViewById(R.id.new_exit_iv_bg));
			assertShows(d.server.url() + "files/img/exit-qr.png", exit.findViewById(R.id.new_exit_iv));
			// requestFocus and then CENTER click a button. The action button opens SpecialActivity
			// with subId 1 and closes the dialog.
			exit.findViewById(R.id.new_exit_action).requestFocus();
			d.press("DPAD_CENTER");
			assertEquals(Contacts.SpecialActivity, d.top().getIntent().getComponent().getClassName());
			assertEquals("1", d.top().getIntent().getStringExtra("subId"));
			assertFalse(exit.isShowing());
			d.top().finish();
			d.settle(300);
			// With no content in startConfig, the action button only shows a toast.
			d.server.catalog().getAsJsonObject("startConfig").remove("content");
			d.press("BACK");
			exit.findViewById(R.id.new_exit_action).requestFocus();
			d.press("DPAD_CENTER");
			assertEquals("我就是卖个萌而已，去其他地方看看吧", d.toasts.get(d.toasts.size() - 1));
			// Cancel closes the dialog and the app keeps running.
			exit.findViewById(R.id.new_exit_cancle).requestFocus();
			d.press("DPAD_CENTER");
			assertFalse(exit.isShowing());
			assertFalse(d.exited);
			d.server.catalog().add("startConfig", JsonNull.INSTANCE); // an answer without a result
			d.press("BACK");
			// Even when the answer's startConfig is null, OK exits the app, finishes MainActivity
			// and leaves the provider with no player.
			exit.findViewById(R.id.new_exit_ok).requestFocus();
			d.press("DPAD_CENTER");
			assertTrue(d.exited && main.isFinishing());
			assertEquals(null, player());
		} finally {
			d.close();
		}
	}
}
