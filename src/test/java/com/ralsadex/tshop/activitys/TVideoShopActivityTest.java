/*
 * Tests TVideoShopActivity, the full-screen player, started by class name, or by the SingleVideo
 * action, with extras such as videoType=720,subId='1'. Each test gets a fresh Device without the
 * upgrade entry, and tearDown finishes whatever activity is on top before closing it. shown()
 * searches every window, so dialogs and popups are found too; media() sets the duration and
 * preparation delay of each video; idle() moves the main looper's clock on before settling. The
 * tests cover seeking, pausing with the QR dialog, recommendations and the history broadcast, and
 * the info bar chosen for each goods. They also cover playlist skipping and wrapping, the channel
 * menu, error dialogs and the loading overlay.
 */
package com.ralsadex.tshop.activitys;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsadex.tshop.Device;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.Screens;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.player.LocalVideoView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

/** The full-screen video shop player in its 720, SingleVideo, 741 and 751 modes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class TVideoShopActivityTest {
	private static final String SHOP = "com.ralsadex.tshop.activitys.TVideoShopActivity";
	private Device d;
	private Activity shop;

	@Before
	public void setUp() {
		d = new Device();
		d.server.catalog().remove("upgrade");
	}

	@After
	public void tearDown() {
		// Finishing the top activity and settling lets the screen's own teardown run before the
		// Device closes.
		if (d.top() != null) {
			d.top().finish();
			d.settle(50);
		}
		d.close();
	}

	private Activity start(String extras) {
		shop = d.start(SHOP, extras);
		return shop;
	}

	private LocalVideoView video() {
		return (LocalVideoView) shop.findViewById(R.id.surface_view);
	}

	/** A shown view with this id in any window. */
	private View shown(int id) {
		// Returns the first match in the order of d.roots() and skips views that exist but are
		// hidden, so null means no shown view has the id.
		for (View root : d.roots()) {
			View v = root.findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	/** Every data source gets this duration and preparation delay. */
	private static void media(int duration, int prepareMs) {
		// The provider applies to every later data source in this test, in place of the shadow
		// player's default media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(duration, prepareMs));
	}

	/** Lets looper time pass without waiting (the app's delays), then lets its requests answer. */
	private void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		d.settle(400);
	}

	private Intent result() {
		// Valid only once the screen has finished with RESULT_OK; otherwise the assertions fail.
		assertTrue(shop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
		return shadowOf(shop).getResultIntent();
	}

	@Test
	public void goodsVideoPlaysSeeksPausesOffersRecommendsAndSavesHistory() {
		start("videoType=720,subId='1'");
		LocalVideoView video = video();
		assertTrue(video.isPlaying());
		assertTrue(d.texts().containsAll(asList("Iron Wok", "400-800-0001", "Order code: 8801", "Free shipping", "00:01:00")));

		// RIGHT seeks forward by at least 10 s. LEFT is checked against 9000 rather than 10000,
		// which leaves one second for playback while the key is handled.
		int at = video.getCurrentPosition();
		d.press("DPAD_RIGHT");
		assertTrue(video.getCurrentPosition() >= at + 10000);
		at = video.getCurrentPosition();
		d.press("DPAD_LEFT");
		assertTrue(video.getCurrentPosition() <= at - 9000);

		// CENTER pauses and shows the QR price dialog with the old price struck through; a second
		// CENTER closes the dialog and resumes playback.
		d.press("DPAD_CENTER");
		assertFalse(video.isPlaying());
		assertTrue(d.texts().containsAll(asList("￥199.00 ", "￥299.00 ", "继续播放")));
		TextView old = (TextView) shown(R.id.dialog_qr_oldprice);
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		d.press("DPAD_CENTER");
		assertNull(shown(R.id.dialog_qr_price));
		assertTrue(video.isPlaying());

		// MENU opens the recommendation list. DOWN and CENTER pick the next entry, which closes
		// the list and plays Tea Set.
		d.press("MENU");
		assertTrue(shown(R.id.tvideo_recommend_lv) != null);
		d.press("DPAD_DOWN", "DPAD_CENTER");
		assertNull(shown(R.id.tvideo_recommend_lv));
		assertTrue(d.texts().containsAll(asList("Tea Set", "￥89.00")));
		assertTrue(video.isPlaying());

		// Two BACK presses leave the screen. The last com.tv.history.add broadcast records the
		// goods, its 60000 ms duration and a nonzero position, with SingleVideo as the source.
		d.press("BACK", "BACK");
		assertTrue(shop.isFinishing());
		Intent history = null;
		// Keeps the last matching broadcast; history stays null, and the next line throws, if none
		// was sent.
		for (Intent i : shadowOf(d.app).getBroadcastIntents()) {
			history = "com.tv.history.add".equals(i.getAction()) ? i : history;
		}
		assertEquals("com.ralsadex.tshop.activitys.SingleVideo", history.getStringExtra("srcApp"));
		assertEquals("1", history.getStringExtra("videoId"));
		assertEquals(60000, history.getIntExtra("duration", 0));
		assertTrue(history.getIntExtra("currentPosition", 0) > 0);
		// the menu's self-reposting close check does not outlive the screen
		assertFalse(((TVideoShopActivity) shop).handler.hasCallbacks(ReflectionHelpers.getField(shop, "menuRbl")));
	}

	@Test
	public void endOfGoodsVideoOffersQrCodeAndReplays() {
		// A 3.5 s video ends during the 1 s settle, which brings up the QR dialog with its replay
		// choice; CENTER replays the video.
		media(3500, 100);
		start("videoType=720,subId='1'");
		d.settle(1000);
		assertTrue(d.texts().containsAll(asList("￥199.00 ", "重新播放")));
		d.press("DPAD_CENTER");
		assertNull(shown(R.id.dialog_qr_price));
		assertTrue(video().isPlaying());
	}

	@Test
	public void singleVideoActionPlaysGoodsFromPosition() {
		// The action resolves to TVideoShopActivity, which plays goods 3 from 20000 ms with the
		// ad-image bar shown.
		shop = d.start(new Intent("com.ralsadex.tshop.activitys.SingleVideo"), "videoId='3',currentPosition=20000");
		assertTrue(shop instanceof TVideoShopActivity);
		assertTrue(video().isPlaying());
		assertTrue(video().getCurrentPosition() >= 20000);
		assertTrue(shown(R.id.media_info_bar_iv) != null);
		// a topic list click plays that video from its start, not from the launch position
		d.press("MENU", "DPAD_DOWN", "DPAD_CENTER");
		d.settle(1000);
		assertTrue(d.texts().contains("Tea Set"));
		assertTrue(video().getCurrentPosition() < 20000);
	}

	@Test
	public void marquueTypeChoosesInfoBar() {
		JsonArray list = new JsonArray();
		// Subject 50 lists goods 2, 10, 3, 4 and 11 in that order, and each DOWN moves to the next
		// one.
		for (String id : asList("2", "10", "3", "4", "11")) {
			list.add(JsonParser.parseString("{contentId:'" + id + "',contentTitle:'g" + id
					+ "',videoUrl:'files/video/goods" + id + ".mp4'}"));
		}
		JsonObject subject = JsonParser.parseString("{id:'50'}").getAsJsonObject();
		subject.add("contentList", list);
		d.server.catalog().getAsJsonArray("subjects").add(subject);
		start("videoType=741,subId='50'");
		// 2: both prices
		assertTrue(d.texts().containsAll(asList("￥89.00", "原价：129.00")));
		assertNull(shown(R.id.local_video_play_layout_llCode));
		// 10: no original price
		d.press("DPAD_DOWN");
		assertTrue(d.texts().contains("￥39.00"));
		assertNull(shown(R.id.local_video_play_layout_orgPrice));
		// 3: ad image
		d.press("DPAD_DOWN");
		assertTrue(shown(R.id.media_info_bar_iv) != null);
		assertNull(shown(R.id.local_video_play_layout_llPrice));
		// 4: no bar
		d.press("DPAD_DOWN");
		assertNull(shown(R.id.local_video_play_layout_bottom));
		// 5: falls back to the code row
		d.press("DPAD_DOWN");
		assertTrue(d.texts().contains("Order code: 8811"));
		assertNull(shown(R.id.media_info_bar_iv));
	}

	@Test
	public void subjectPlaylistSkipsUnavailableGoodsAndReturnsPosition() {
		// Subject 4 starts at goods 2 from 5000 ms. DOWN meets goods 6 and goods 99 in a row; each
		// is toasted and skipped after a delay that idle(3000) passes, until goods 3 plays.
		start("videoType=741,subId='4',lastPosition=5000,videoUrl='" + d.server.url() + "files/video/goods2.mp4'");
		assertTrue(d.texts().contains("￥89.00"));
		assertTrue(video().getCurrentPosition() >= 5000);
		d.press("DPAD_DOWN");
		assertTrue(d.toasts.contains("该商品已下架，正在为您切换下一个"));
		idle(3000);
		assertTrue(d.toasts.contains("该商品不存在，正在为您切换下一个"));
		idle(3000);
		assertTrue(shown(R.id.media_info_bar_iv) != null);
		assertTrue(video().isPlaying());

		d.press("BACK");
		Intent back = result();
		// The result carries the whole playlist of subject 4, index 4 for goods 3 now playing, a
		// nonzero position and content node 0.
		assertEquals(asList("1", "2", "6", "99", "3", "4", "11"), back.getStringArrayListExtra("VIDEO_IDS_KEY"));
		assertEquals(d.server.url() + "files/video/goods3.mp4", back.getStringArrayListExtra("VIDEO_URLS_KEY").get(4));
		assertEquals(4, back.getIntExtra("CURRENT_VIDEO_INDEX_KEY", -1));
		assertTrue(back.getIntExtra("SEEK_TO_POSITION_KEY", 0) > 0);
		assertEquals(0, back.getIntExtra("CONTENT_NODE_INDEX_KEY", -1));
	}

	@Test
	public void subjectPlaylistWrapsAroundAndMovesOnAtTheEnd() {
		media(6000, 100);
		start("videoType=741,subId='4'");
		// UP from the first goods wraps to the last one, goods 11 with code 8811, and DOWN wraps
		// back to the first, 8801.
		d.press("DPAD_UP");
		assertTrue(d.texts().contains("Order code: 8811"));
		d.press("DPAD_DOWN");
		assertTrue(d.texts().contains("Order code: 8801"));
		// Once the 6 s video ends, the player toasts and moves on to goods 2, priced 89.00.
		idle(6000);
		assertTrue(d.toasts.contains("正在为您切换下一集"));
		assertTrue(d.texts().contains("￥89.00"));
	}

	@Test
	public void subjectAllOffShelfStopsWithToast() {
		// Subject 5 produces one skip toast and then the final toast as the last one. No further
		// toast comes in the next 3 s, and the screen stays open with playback stopped.
		media(60000, 2000);
		start("videoType=741,subId='5'");
		idle(3000);
		assertTrue(d.toasts.contains("该商品已下架，正在为您切换下一个"));
		assertEquals("商品都已下架，请重新切换频道", d.toasts.get(d.toasts.size() - 1));
		int toasts = d.toasts.size();
		idle(3000);
		assertEquals(toasts, d.toasts.size());
		assertFalse(video().isPlaying());
		assertFalse(shop.isFinishing());
	}

	@Test
	public void channelMenuReplacesPlaylistAndReturnsNodes() {
		// MENU lists the content nodes. DOWN shows the second node's children, and RIGHT then
		// CENTER pick the first child, replacing the playlist with goods 10 and 5.
		start("videoType=751,subId='1'");
		assertTrue(d.texts().contains("Order code: 8801"));
		d.press("MENU");
		assertTrue(d.texts().containsAll(asList("Kitchen", "Living", "Cookware", "Appliances", "Clearance")));
		d.press("DPAD_DOWN");
		assertTrue(d.texts().containsAll(asList("Comfort", "Missing goods", "No videos")));
		d.press("DPAD_RIGHT", "DPAD_CENTER");
		assertNull(shown(R.id.local_video_channelllinear));
		assertTrue(video().isPlaying());
		assertTrue(d.texts().contains("Pillow"));

		d.press("BACK");
		Intent back = result();
		assertEquals(1, back.getIntExtra("CONTENT_NODE_INDEX_KEY", -1));
		assertEquals(0, back.getIntExtra("SECOND_NODE_INDEX_KEY", -1));
		assertEquals(asList("10", "5"), back.getStringArrayListExtra("VIDEO_IDS_KEY"));
		assertEquals(0, back.getIntExtra("CURRENT_VIDEO_INDEX_KEY", -1));
	}

	@Test
	public void channelItemsMoreArrowFollowsItemsShown() {
		JsonArray items = d.server.catalog().getAsJsonArray("carousels").get(0).getAsJsonObject()
				.getAsJsonArray("contentNodes").get(0).getAsJsonObject().getAsJsonArray("contentNodes");
		// The first item is repeated until the node holds 30 entries, enough to bring up the more
		// arrow after RIGHT and DOWN.
		while (items.size() < 30) {
			items.add(items.get(0));
		}
		start("videoType=751,subId='1'");
		d.press("MENU", "DPAD_RIGHT", "DPAD_DOWN");
		assertTrue(shown(R.id.local_video_player_right_animation) != null);
	}

	@Test
	public void errorsShowDialogAndOkClosesScreen() {
		// Each case starts a new screen, and closesWith checks for the message and that CENTER
		// finishes the screen. The network and ShopIP are restored after their cases so that later
		// cases load normally.
		ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		closesWith("videoType=720,subId='1'", "网络未连接，请检查网络是否连接成功");
		shadowOf(cm).setActiveNetworkInfo(network);

		String server = Urls.ShopIP;
		Urls.ShopIP = server + "gone/";
		closesWith("videoType=720,subId='1'", "数据获取失败，请检测网络");
		Urls.ShopIP = server;

		closesWith("videoType=720,subId='99'", "视频商品不存在，请重新浏览商品");

		// Every video reports an IO error 1.5 s into playback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			MediaInfo info = new MediaInfo(60000, 100);
			info.scheduleErrorAtOffset(1500, MediaPlayer.MEDIA_ERROR_IO, 0);
			return info;
		});
		closesWith("videoType=720,subId='5'", "视频加载异常");
		// the controller left showing by the last screen does not break the next one
		media(60000, 100);
		start("videoType=741,subId='4'");
		assertTrue(video().isPlaying());
	}

	private void closesWith(String extras, String message) {
		start(extras);
		// If the message is missing, the failure lists the texts that were found.
		assertTrue(d.texts().toString(), d.texts().contains(message));
		d.press("DPAD_CENTER");
		assertTrue(shop.isFinishing());
	}

	@Test
	public void loadingOverlayShowsTitleThenBufferingSpeed() {
		// Preparation takes 4 s, and a 4 s buffer underrun is scheduled 0.5 s in. The title
		// overlay shows first, after 2 s the buffering speed in B/S replaces it, and 4 s later the
		// speed is gone.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			MediaInfo info = new MediaInfo(60000, 4000);
			info.scheduleBufferUnderrunAtOffset(500, 4000);
			return info;
		});
		start("videoType=720,subId='1'");
		assertEquals("Iron Wok", ((TextView) shown(R.id.dialog_video_title)).getText().toString());
		assertNull(shown(R.id.video_speed));
		idle(2000);
		assertNull(shown(R.id.dialog_video_title));
		assertTrue(((TextView) shown(R.id.video_speed)).getText().toString().endsWith("B/S"));
		idle(4000);
		assertNull(shown(R.id.video_speed));
	}
}
