/*
 * Checks the tab home's first page, its PiP video and its shared media player under Robolectric on
 * a TV screen. Each test builds a Device, may change its data before start(d) builds the activity,
 * and closes the Device in a finally block. The player tests set ShadowMediaPlayer's media info
 * first, so duration and prepare delay are fixed before any source is set.
 */
package com.ralsadex.tshop.activitys;

import static com.ralsadex.tshop.activitys.MainActivityTest.device;
import static com.ralsadex.tshop.activitys.MainActivityTest.page;
import static com.ralsadex.tshop.activitys.MainActivityTest.player;
import static com.ralsadex.tshop.activitys.MainActivityTest.start;
import static com.ralsadex.tshop.activitys.MainActivityTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsadex.tshop.Device;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.Screens;
import com.ralsadex.tshop.common.DimensManager;
import com.ralsadex.tshop.player.MediaPlayerProvider;
import com.ralsadex.tshop.player.PipVideoView;
import com.ralsadex.tshop.view.VideoImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The rules the tab home's jobs rest on: page layout and focus chains, PiP video switching, the shared player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class TabHomeRulesTest {

	/**
	 * Gives left, top, width and height as one list, so a tile's whole box is checked in one
	 * assertEquals.
	 */
	private static List<Integer> box(View v) {
		return Arrays.asList(v.getLeft(), v.getTop(), v.getWidth(), v.getHeight());
	}

	@Test
	public void pageLaysTilesOutFromTheirPlacesAndChainsTheirFocus() {
		Device d = device();
		try {
			// Changed before start(d), so the page is built from the edited tile data.
			tile(d, 0, 3).getAsJsonObject("simplePosition").addProperty("gap", 0);
			RelativeLayout tiles = (RelativeLayout) page(start(d), 0).getView().findViewById(R.id.main_rls);
			// The tile boxes below count from these two offsets rather than from zero.
			int m = DimensManager.getInstance().getShortcutViewFirstLeftMargin(), t = DimensManager.getInstance().getContentMarginTop();
			View t11 = tiles.findViewById(11), t12 = tiles.findViewById(12), t13 = tiles.findViewById(13), t14 = tiles.findViewById(14), t15 = tiles.findViewById(15);
			assertEquals(Arrays.asList(m, t, 640, 624), box(t11));
			// A tile's left is the previous column's left plus its width plus the 24 gap: m + 640
			// + 24.
			assertEquals(Arrays.asList(m + 640 + 24, t, 400, 300), box(t12));
			assertEquals(Arrays.asList(m + 640 + 24, t + 300 + 24, 400, 300), box(t13));
			// a gap of 0 falls back to 24
			assertEquals(Arrays.asList(m + 640 + 24 + 400 + 24, t, 400, 300), box(t14));
			// Tile 15 sits in tile 14's column and tile 13's row.
			assertEquals(Arrays.asList(t14.getLeft(), t13.getTop(), 400, 300), box(t15));
			// The layout is as wide as the tile columns plus the left margin m on both sides.
			assertEquals(m + 640 + 24 + 400 + 24 + 400 + m, tiles.getWidth());
			// top row chained right; bottom tiles keep DOWN and chain left; reflections under them only
			assertEquals(Arrays.asList(12, 14), Arrays.asList(t11.getNextFocusRightId(), t12.getNextFocusRightId()));
			// Tiles 11, 13 and 15 point DOWN at their own ids; tile 12 sets none and keeps NO_ID.
			assertEquals(Arrays.asList(11, 13, 15, View.NO_ID),
					Arrays.asList(t11.getNextFocusDownId(), t13.getNextFocusDownId(), t15.getNextFocusDownId(), t12.getNextFocusDownId()));
			assertEquals(Arrays.asList(13, 11), Arrays.asList(t15.getNextFocusLeftId(), t13.getNextFocusLeftId()));
			Set<Integer> reflected = new HashSet<>();
			for (int i = 0; i < tiles.getChildCount(); i++) {
				View v = tiles.getChildAt(i);
				// The exact class test skips ImageView subclasses and counts only plain ImageViews
				// as reflections.
				if (v.getClass() == ImageView.class) {
					// Reads the id of the view that this reflection is laid out BELOW.
					reflected.add(((RelativeLayout.LayoutParams) v.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
				}
			}
			assertEquals(new HashSet<>(Arrays.asList(11, 13, 15)), reflected);
		} finally {
			d.close();
		}
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
	public void pageOnA720pScreenScalesPlacesByTwoThirds() {
		Device d = device();
		try {
			RelativeLayout tiles = (RelativeLayout) page(start(d), 0).getView().findViewById(R.id.main_rls);
			View t11 = tiles.findViewById(11), t12 = tiles.findViewById(12);
			// The places are scaled by two thirds and rounded: 640 gives 427 and 624 gives 416.
			assertEquals(Arrays.asList(427, 416), Arrays.asList(t11.getWidth(), t11.getHeight()));
			// The gap 24 gives 16, and 400 by 300 gives 267 by 200.
			assertEquals(Arrays.asList(t11.getRight() + 16, 267, 200), Arrays.asList(t12.getLeft(), t12.getWidth(), t12.getHeight()));
		} finally {
			d.close();
		}
	}

	@Test
	public void pipMovesToAnotherVideoAtTheEndAndSkipsGoodsOffShelf() {
		List<Integer> five = Arrays.asList(0, 1, 2, 3, 4);
		Set<Integer> picked = new HashSet<>();
		for (int i = 0; i < 200; i++) {
			// With 200 draws, every index but the current one (2) is expected to turn up.
			picked.add(VideoImage.random(2, five));
		}
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 3, 4)), picked);
		// With one entry, index 0 is returned even though it is the current one.
		assertEquals(0, VideoImage.random(0, Arrays.asList("one")));
		Device d = device();
		try {
			// Every source lasts 1500 ms and prepares in 100 ms, so settle(1500) runs the first
			// video to its end.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 100));
			VideoImage pip = start(d).getVideoImage();
			DataSource first = shadowOf(player()).getDataSource();
			d.settle(1500);
			assertNotEquals(first, shadowOf(player()).getDataSource());
			// an answer without a position is ignored; one with it sets the list, whose goods 6 is off shelf
			ArrayList<String> off = new ArrayList<>(Arrays.asList(d.server.url() + "files/video/goods6.mp4"));
			pip.updateVideosInfo(0, 0, off, new ArrayList<>(Arrays.asList("6")), 0, 0);
			// Moves focus away and back, which is when the off-shelf toast is checked for.
			d.press("DPAD_RIGHT", "DPAD_LEFT");
			assertFalse(d.toasts.contains("该商品已下架，正在为您切换下一个"));
			pip.updateVideosInfo(0, 0, off, new ArrayList<>(Arrays.asList("6")), 0, 1000);
			d.press("DPAD_RIGHT", "DPAD_LEFT");
			d.settle(1500);
			assertEquals("该商品已下架，正在为您切换下一个", d.toasts.get(d.toasts.size() - 1));
			// After the off-shelf toast, no player is left.
			assertEquals(null, player());
		} finally {
			d.close();
		}
	}

	private static void await(BooleanSupplier done) {
		// Waits at most 60 rounds of 50 ms; each round sleeps in real time and then runs the main
		// looper's posted work for the same 50 ms.
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertTrue(done.getAsBoolean());
	}

	private static State state() {
		MediaPlayer mp = player();
		// Null when no player exists, so the await conditions can test for it without a null
		// check.
		return mp == null ? null : shadowOf(mp).getState();
	}

	@Test
	public void playerPreparesOnceResumesTheSamePathAndRebuildsForAnother() {
		// A 60 s duration keeps each video from ending while the test waits.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
		MediaPlayerProvider provider = MediaPlayerProvider.getInstance();
		PipVideoView view = new PipVideoView(RuntimeEnvironment.getApplication());
		provider.init(RuntimeEnvironment.getApplication());
		boolean[] focused = {false};
		// While this returns false, a prepared player is not started.
		provider.setPreparedListener(mp -> focused[0]);
		provider.start("http://shop/a.mp4", view);
		await(() -> state() == State.PREPARED);
		MediaPlayer a = player();
		// prepared while unfocused: the next start plays it without preparing again
		provider.start("http://shop/a.mp4", view);
		await(() -> state() == State.STARTED);
		provider.pause();
		await(() -> state() == State.PAUSED);
		provider.start("http://shop/a.mp4", view);
		await(() -> state() == State.STARTED);
		// Resuming the same path keeps the same MediaPlayer instance.
		assertSame(a, player());
		focused[0] = true;
		provider.start("http://shop/b.mp4", view);
		// With a new path and focus true, a new player is built and starts as soon as it is
		// prepared.
		await(() -> player() != a && state() == State.STARTED);
		assertEquals(DataSource.toDataSource("http://shop/b.mp4"), shadowOf(player()).getDataSource());
		provider.stopSync();
		// stopSync leaves no player behind.
		assertEquals(null, player());
	}
}
