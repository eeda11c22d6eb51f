/*
 * Starts HomeActivity by class name through a Device made fresh for each test, and checks the page
 * against what the test server answers. It covers the splash and its saved config, where the tiles
 * sit, the focus frame, scaling on a smaller screen, and tile clicks. It also covers video-tile
 * playback and resume, cached answers offline, an error answer, the TV window rectangle and the
 * exit dialog. tearDown stops the shared player before the Device closes.
 */
package com.ralsadex.tshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonNull;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralsadex.tshop.activitys.SpecialActivity;
import com.ralsadex.tshop.activitys.TVideoShopActivity;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.DimensManager;
import com.ralsadex.tshop.player.MediaPlayerProvider;
import com.ralsadex.tshop.view.VideoImage;
import com.ralsadex.tvapi.atv.imp.PictureManagerImp;
import com.ralsadex.tvmanager.vo.VideoWindowRect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/** HomeActivity, the one-page home: splash, server-placed tiles, the video tile, offline cache, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class HomeActivityTest {
	private static final String HOME = "com.ralsadex.tshop.HomeActivity";
	private Device d;

	@Before
	public void setUp() {
		d = new Device();
		d.server.catalog().remove("upgrade");
		// a later start in the same process: no splash, the first tile is focused at once
		Contacts.isSplashMiss = false;
	}

	@After
	public void tearDown() {
		// MediaPlayerProvider is reached through getInstance, so its player outlives each
		// activity; stopping it here keeps one test's playback out of the next.
		MediaPlayerProvider.getInstance().stopSync();
		d.close();
	}

	/**
	 * Focus is read from the Device's focused root window, not from an activity, so it also finds
	 * views inside a dialog, as the exit test needs.
	 */
	private View focused() {
		return d.focusedRoot().findFocus();
	}

	/**
	 * Tiles are found inside main_rls by the numeric ids 1 to 5; tile 1 is the video tile.
	 */
	private static View tile(Activity home, int id) {
		return home.findViewById(R.id.main_rls).findViewById(id);
	}

	@Test
	public void splashShowsUntilItsAnimationEndsThenTheFirstTileTakesFocusAndTheStartConfigSavesTheNextSplash() {
		// Setting the flag makes this start count as the first in the process, so the splash
		// dialog is shown.
		Contacts.isSplashMiss = true;
		Activity home = d.start(HOME, "");
		// the host runs the splash animation to its end at once; its end dismisses the splash
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(splash).hasBeenDismissed());
		// nothing saved yet: the bundled splash
		assertFalse(((ImageView) splash.findViewById(R.id.splash_iv)).getDrawable() instanceof BitmapDrawable);
		d.settle(2000); // the first tile is focused at 0.8 of the splash
		assertTrue(tile(home, 1).hasFocus());
		// The start config answer is kept in tshop_config: the splash URL on the test server and a
		// duration of 3000.
		assertEquals(d.server.url() + "files/img/splash.png",
				home.getSharedPreferences("tshop_config", 0).getString("SPLASH_URL", ""));
		assertEquals(3000, home.getSharedPreferences("tshop_config", 0).getInt("SPLASH_DURATION", 0));

		// the next first start of the process shows the saved image
		home.finish();
		// A short settle lets the finish complete before the next start.
		d.settle(50);
		Contacts.isSplashMiss = true;
		d.start(HOME, "");
		splash = ShadowDialog.getLatestDialog();
		assertTrue(((ImageView) splash.findViewById(R.id.splash_iv)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void tilesSitWhereTheServerPutsThemAndFocusWithItsFrameMovesAlongTheRows() {
		Activity home = d.start(HOME, "");
		// The margins come from DimensManager, so the expected positions follow whatever scale it
		// applies.
		int left = DimensManager.getInstance().getShortcutViewFirstLeftMargin();
		int top = DimensManager.getInstance().getContentMarginTop();
		// 1: 640x620 first; 2 right of 1; 3 below 2; 4 right of 2; 5 below 4 (400x300, gap 20)
		int[][] at = { { 1, left, top }, { 2, left + 660, top }, { 3, left + 660, top + 320 },
				{ 4, left + 1080, top }, { 5, left + 1080, top + 320 } };
		for (int[] t : at) {
			assertEquals("tile " + t[0], t[1], tile(home, t[0]).getLeft());
			assertEquals("tile " + t[0], t[2], tile(home, t[0]).getTop());
		}
		assertTrue(tile(home, 1) instanceof VideoImage);
		// Row width is the left margin on both sides plus the 640 video tile plus two columns of
		// 400 wide tiles with a 20 gap, 420 each: 2*left + 1480.
		assertEquals(2 * left + 640 + 420 + 420, home.findViewById(R.id.main_rls).getWidth());

		View frame = home.findViewById(R.id.main_focus);
		// The walk goes from tile 1 to 2, 4, 5, 3 and back to 1. After each press the frame sits
		// 10 up and left of the tile and is 20 wider, a 10 border on each side.
		int[] path = { 2, 4, 5, 3, 1 };
		String[] keys = { "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT", "DPAD_LEFT" };
		for (int i = 0; i < path.length; i++) {
			d.press(keys[i]);
			View t = tile(home, path[i]);
			assertEquals(keys[i], t, focused());
			assertEquals(t.getLeft() - 10, frame.getTranslationX(), 0.5f);
			assertEquals(t.getTop() - 10, frame.getTranslationY(), 0.5f);
			assertEquals(t.getWidth() + 20, frame.getLayoutParams().width);
		}
		d.press("DPAD_DOWN"); // the lowest tile of a column keeps the focus
		assertEquals(tile(home, 1), focused());
	}

	/**
	 * At 1280 wide each 1920 size is divided by 1.5 and rounded: 640 to 427 (426.67), 620 to 413
	 * (413.33), 400 to 267, 300 to 200, and the 20 gap to 13.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
	public void on1280WideScreensSizesAndGapsAreDividedByOneAndAHalf() {
		Activity home = d.start(HOME, "");
		ViewGroup.MarginLayoutParams video = (ViewGroup.MarginLayoutParams) tile(home, 1).getLayoutParams();
		ViewGroup.MarginLayoutParams second = (ViewGroup.MarginLayoutParams) tile(home, 2).getLayoutParams();
		assertEquals(427, video.width);
		assertEquals(413, video.height);
		assertEquals(267, second.width);
		assertEquals(200, second.height);
		assertEquals(13, second.leftMargin);
	}

	@Test
	public void aTileClickOpensItsActivityWithItsSubId() {
		d.start(HOME, "");
		// RIGHT moves focus to tile 2, and its click opens SpecialActivity with subId 1.
		d.press("DPAD_RIGHT", "DPAD_CENTER");
		assertTrue(d.top() instanceof SpecialActivity);
		assertEquals("1", d.top().getIntent().getStringExtra("subId"));
	}

	@Test
	public void theVideoTilePlaysWhileFocusedAndResumesWhereThePlayerLeftOff() {
		Activity home = d.start(HOME, "");
		// Tile 1 has focus when the page opens, so the shared player is already playing the video
		// tile's URL.
		MediaPlayer player = MediaPlayerProvider.getInstance().getMediaPlayer();
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(d.server.url() + "files/video/goods1.mp4"), shadowOf(player).getDataSource());
		d.press("DPAD_RIGHT");
		// One second after focus leaves the video tile, playback has stopped and the poster covers
		// it.
		d.settle(1000);
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, ((VideoImage) tile(home, 1)).getMediaPoster().getVisibility());

		d.press("DPAD_LEFT", "DPAD_CENTER");
		Activity shop = d.top();
		assertTrue(shop instanceof TVideoShopActivity);
		assertEquals(741, shop.getIntent().getIntExtra("videoType", 0));
		d.settle(2000);
		d.press("BACK");
		assertEquals(home, d.top());
		// The shop returns its position as SEEK_TO_POSITION_KEY. After two seconds of play it is
		// past 2000, and 1.5 s after the return the home player must be playing at or past it.
		int returned = shadowOf(shop).getResultIntent().getIntExtra("SEEK_TO_POSITION_KEY", 0);
		assertTrue(returned > 2000);
		d.settle(1500);
		assertTrue(MediaPlayerProvider.getInstance().getMediaPlayer().isPlaying());
		assertTrue(MediaPlayerProvider.getInstance().getCurrentPosition() >= returned);
	}

	@Test
	public void offlineTheLastHomeAnswerShowsFromTheCache() {
		// A first start while online stores the home answer, and it is finished before the server
		// goes away.
		d.start(HOME, "").finish();
		d.settle(50);
		// the server is gone: the request fails and the saved answer comes back instead
		d.server.stop();
		Activity home = d.start(HOME, "");
		assertTrue(tile(home, 1) instanceof VideoImage);
		assertTrue(tile(home, 5).isShown());
		home.finish();
		d.settle(50);
		// no network at all: nothing is sent and the page reads the saved answer itself
		ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports that there is no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		home = d.start(HOME, "");
		assertTrue(tile(home, 1) instanceof VideoImage);
		assertTrue(tile(home, 5).isShown());
	}

	@Test
	public void aHomeAnswerWithErrcode302ShowsNoTiles() {
		// Without the home entry the server's answer carries an error code; the page adds no child
		// to main_rls and shows a toast.
		d.server.catalog().remove("home");
		Activity home = d.start(HOME, "");
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.main_rls)).getChildCount());
		assertTrue(d.toasts.contains("\u670d\u52a1\u5668\u5f02\u5e38"));
	}

	@Test
	public void theTvWindowIsSmallWhileTheHomeShowsAndFullWhenItIsCovered() {
		d.start(HOME, "");
		// While the home shows, the window is a 16:9 rectangle of 864x486 at 76,190. Covering the
		// home with SpecialActivity widens it to 1920x1080, and BACK brings it back.
		assertWindow(76, 190, 864, 486);
		d.press("DPAD_RIGHT", "DPAD_CENTER");
		assertWindow(0, 0, 1920, 1080);
		d.press("BACK");
		assertWindow(76, 190, 864, 486);
	}

	private static void assertWindow(int x, int y, int w, int h) {
		// The rectangle is compared as one string, so a failure shows all four values at once.
		VideoWindowRect r = PictureManagerImp.getVideoWindowRect();
		assertEquals(x + "," + y + "," + w + "," + h, r.x + "," + r.y + "," + r.width + "," + r.height);
	}

	@Test
	public void backShowsTheExitDialogWithTheExitImageCancelClosesItOkExits() {
		d.start(HOME, "");
		d.press("BACK");
		// BACK opens the exit dialog, and its views are reached through the focused window's root
		// rather than the activity.
		View cancel = focused().getRootView().findViewById(R.id.exit_btn_cancle);
		ImageView image = (ImageView) cancel.getRootView().findViewById(R.id.dialog_exit_iv);
		String exitUrl = d.server.url() + "files/img/exit-bg.png";
		// The dialog must show the very bitmap the image loader cached for exit-bg.png on the test
		// server.
		assertEquals(MemoryCacheUtils.findCachedBitmapsForImageUri(exitUrl, ImageLoader.getInstance().getMemoryCache()).get(0),
				((BitmapDrawable) image.getDrawable()).getBitmap());
		// RIGHT reaches cancel, and the centre press closes the dialog without exiting.
		d.press("DPAD_RIGHT", "DPAD_CENTER");
		assertFalse(cancel.isShown());
		assertFalse(d.exited);
		d.server.catalog().add("startConfig", JsonNull.INSTANCE); // an answer without a result
		// BACK reopens the dialog, LEFT reaches OK, and the centre press exits even though the
		// startConfig answer has no result.
		d.press("BACK", "DPAD_LEFT", "DPAD_CENTER");
		assertTrue(d.exited);
	}
}
