/*
 * Drives the catalog activities end to end through Device, against the local shop server. Each
 * test starts a screen by class name with a subId (Details with a webUrl), presses remote keys,
 * and then checks the shown texts, the focused view's tag, started intents, toasts and dialogs.
 * Some tests edit the server's catalog JSON before starting a screen, to create cases such as a
 * taken-down category, a tile that reopens its own screen, or a page without an activity name.
 * Every test gets a fresh Device from setUp, and tearDown closes it.
 */
package com.ralsadex.tshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsadex.tshop.activitys.DetailsActivity;
import com.ralsadex.tshop.activitys.ImgDetailsActivity;
import com.ralsadex.tshop.activitys.TVideoShopActivity;
import com.ralsadex.tshop.adapter.BrandRecyclerAdater;
import com.ralsadex.tshop.view.NoiversalImage;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The catalog screens the tiles open by class name with subId (Details with webUrl). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class CatalogScreensTest {
	private static final String PKG = "com.ralsadex.tshop.activitys.";
	/**
	 * The toast text expected when goods are off the shelf or an id is unknown.
	 */
	private static final String OFF_SHELF = "该商品已下架";
	private Device device;
	/**
	 * Base URL of the server's page and video files; the expected webUrl and videoUrl extras are
	 * built from it.
	 */
	private String files;

	@Before
	public void setUp() {
		device = new Device();
		// Removed before any screen starts, since the screens read the catalog only once they are
		// launched.
		device.server.catalog().remove("upgrade"); // no upgrade dialog over the screens
		files = device.server.url() + "files/";
	}

	@After
	public void tearDown() {
		device.close();
	}

	private Activity start(String screen, String subId) {
		// The quotes make Device pass subId as a String; an unquoted "3" would become an int
		// extra.
		return device.start(PKG + screen, "subId='" + subId + "'");
	}

	private Object focusTag() {
		// Tag of the view holding focus in the topmost focusable window; the tests compare it with
		// int positions such as 0, 4 or 6.
		return device.focusedRoot().findFocus().getTag();
	}

	private static void click(RecyclerView grid, int position, int id) {
		// The position must already be bound on screen, otherwise the view holder lookup yields
		// null and this throws.
		grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
	}

	private Intent started() {
		// A click here runs without settling, so its intent stays queued for this call to take
		// before Device's next step would launch it; null when nothing was started.
		return shadowOf(device.app).getNextStartedActivity();
	}

	/** The page the pager shows in its frame, and the focused one. */
	private String centrePage(ViewPager pager) {
		// The page whose left edge equals the pager's scroll offset is the one in the frame; it
		// must also hold focus, and null is returned when no page is aligned.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				assertSame(page, device.focusedRoot().findFocus());
				return ((NoiversalImage) page).getCommoditys().contentTitle;
			}
		}
		return null;
	}

	// Brand

	@Test
	public void brandShowsSubjectCategoriesAndGoodsAndOpensTheGoodsPage() {
		Activity brand = start("BrandActivity", "3");
		assertTrue(((ImageView) brand.findViewById(R.id.brand_iv)).getDrawable() instanceof BitmapDrawable);
		assertTrue(device.texts().containsAll(Arrays.asList("Kitchen", "Living", "Empty shelf", "Iron Wok", "Mop")));
		assertEquals(0, focusTag());
		// Left moves focus to the category list, and down selects the next category, which
		// replaces the grid's goods.
		device.press("DPAD_LEFT", "DPAD_DOWN");
		assertTrue(device.texts().contains("Floor Lamp"));
		assertFalse(device.texts().contains("Iron Wok"));
		device.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertTrue(device.top() instanceof DetailsActivity);
		assertEquals(files + "page/lamp.html", device.top().getIntent().getStringExtra("webUrl"));
	}

	@Test
	public void brandListReloadsTheGridOnlyForTheLastEntryAfterThePause() {
		start("BrandActivity", "3");
		device.press("DPAD_LEFT");
		View root = device.focusedRoot();
		// Keys are dispatched directly, 100 ms apart, because press would settle for 800 ms per
		// key and so miss the 400 ms window.
		for (int i = 0; i < 2; i++) { // Living, then Empty shelf, within 400 ms
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// Straight after the keys the grid still shows the first category; only after the pause
		// does the last entry load, which empties the grid and shows the toast.
		assertTrue(device.texts().contains("Iron Wok"));
		device.settle(1000);
		assertFalse(device.texts().contains("Iron Wok"));
		assertEquals("小T眼花了", ShadowToast.getTextOfLatestToast());
		// No logged request names id 2, so the entry that was skipped over was never fetched.
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			assertFalse(log.msg, log.msg.contains("getCateDetail?id=2&"));
		}
	}

	@Test
	public void brandRightFromTheListReturnsToTheRememberedGoods() {
		start("BrandActivity", "3");
		device.press("DPAD_DOWN");
		// Down moves focus from tag 0 to tag 4; after a trip to the list, right must return to
		// that same tile, not to the first one.
		assertEquals(4, focusTag());
		device.press("DPAD_LEFT");
		assertTrue(device.focusedRoot().findFocus() instanceof ListView);
		device.press("DPAD_RIGHT");
		assertEquals(4, focusTag());
	}

	@Test
	public void brandListTakesTheFocusWhenTheFirstCategoryIsTakenDown() {
		// Giving the first item of the third subject an unknown id means that category cannot be
		// shown as usual; focus stays on the list while Floor Lamp is shown.
		device.server.catalog().getAsJsonArray("subjects").get(2).getAsJsonObject().getAsJsonArray("contentList")
				.get(0).getAsJsonObject().addProperty("contentId", "97");
		start("BrandActivity", "3");
		device.press("DPAD_LEFT", "DPAD_DOWN");
		assertTrue(device.focusedRoot().findFocus() instanceof ListView);
		assertTrue(device.texts().contains("Floor Lamp"));
	}

	@Test
	public void brandVideoGoodsOpensThePlayerIn720WithItsVideo() {
		Activity brand = start("BrandActivity", "3");
		// Tile 5 holds video goods, so clicking it starts the player with a 720 type and its video
		// URL instead of a page.
		click((RecyclerView) brand.findViewById(R.id.brand_recyclerview), 5, R.id.item_brand_iv);
		Intent video = started();
		assertEquals(TVideoShopActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(720, video.getIntExtra("videoType", 0));
		assertEquals(files + "video/goods9.mp4", video.getStringExtra("videoUrl"));
	}

	@Test
	public void brandGridWithoutAListShowsNoGoods() {
		Activity brand = start("BrandActivity", "3");
		RecyclerView grid = brand.findViewById(R.id.brand_recyclerview);
		((BrandRecyclerAdater) grid.getAdapter()).setListData(null); // a page answer without content
		grid.setAdapter(grid.getAdapter());
		device.settle(200);
		assertEquals(0, grid.getChildCount());
		assertEquals("小T眼花了", ShadowToast.getTextOfLatestToast());
	}

	// Chosen

	@Test
	public void chosenShowsTilesFocusesTheFirstAndOpensIt() {
		Activity chosen = start("ChosenActivity", "2");
		assertEquals(8, ((RecyclerView) chosen.findViewById(R.id.id_recyclerview)).getAdapter().getItemCount());
		assertEquals(0, focusTag());
		device.press("DPAD_CENTER");
		assertTrue(device.top() instanceof ImgDetailsActivity);
		assertTrue(device.texts().contains("Rice Cooker"));
	}

	@Test
	public void chosenTilesOpenVideoOrPageAndOtherVideoTypesToast() {
		Activity chosen = start("ChosenActivity", "1");
		RecyclerView grid = chosen.findViewById(R.id.id_recyclerview);
		// Tile 1 opens a video, tile 3 a web page, and tile 4 starts nothing and only shows a
		// toast after the looper runs.
		click(grid, 1, R.id.item_chosen_iv01);
		Intent video = started();
		assertEquals(720, video.getIntExtra("videoType", 0));
		assertEquals(files + "video/goods3.mp4", video.getStringExtra("videoUrl"));
		click(grid, 3, R.id.item_chosen_iv01);
		assertEquals(files + "page/shop.html", started().getStringExtra("webUrl"));
		click(grid, 4, R.id.item_chosen_iv01); // a 741 list
		assertNull(started());
		device.settle(200);
		assertEquals("正在拼命开发中...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chosenStartedAgainOnTopReloadsInPlace() {
		// The seventh tile of the second subject is pointed at subject 1, so pressing it starts
		// ChosenActivity again while it is already on top.
		JsonObject again = device.server.catalog().getAsJsonArray("subjects").get(1).getAsJsonObject()
				.getAsJsonArray("contentList").get(6).getAsJsonObject();
		again.addProperty("contentId", "1"); // "Editor's Picks again" opens Chosen with subject 1
		Activity chosen = start("ChosenActivity", "2");
		device.press("DPAD_DOWN", "DPAD_RIGHT");
		assertEquals(6, focusTag());
		device.press("DPAD_CENTER");
		// The same instance stays on top with a stack of one, so the second start reached it as a
		// new intent; the grid reloads to subject 1's 6 tiles and focus resets to tile 0.
		assertSame(chosen, device.top());
		assertEquals(1, device.stack.size());
		assertEquals(6, ((RecyclerView) chosen.findViewById(R.id.id_recyclerview)).getAdapter().getItemCount());
		assertEquals(0, focusTag());
	}

	// Classify

	@Test
	public void classifyShowsTitleAndGoodsAndOpensTheFocusedOne() {
		Activity classify = start("ClassifyActivity", "1");
		assertEquals("Kitchen", ((TextView) classify.findViewById(R.id.classify_title_tv)).getText().toString());
		assertEquals(8, ((RecyclerView) classify.findViewById(R.id.classify_recyclerview)).getAdapter().getItemCount());
		assertEquals(0, focusTag());
		device.press("DPAD_CENTER");
		assertTrue(device.top() instanceof ImgDetailsActivity);
		// The subId reaches ImgDetails as the String "1".
		assertEquals("1", device.top().getIntent().getStringExtra("subId"));
	}

	// Special

	@Test
	public void specialShowsBackgroundAndAWrappingCarouselAndOpensThePage() {
		Activity special = start("SpecialActivity", "1");
		assertTrue(special.findViewById(R.id.specil_rlout).getBackground() instanceof BitmapDrawable);
		ViewPager pager = special.findViewById(R.id.viewpager);
		assertEquals("Iron Wok", centrePage(pager));
		// One left step shows the last page, Spring Special, at item 7, and one right step returns
		// to Iron Wok at item 2, so the pager's indices jump across the wrap rather than moving by
		// one.
		device.press("DPAD_LEFT");
		assertEquals("Spring Special", centrePage(pager));
		assertEquals(7, pager.getCurrentItem());
		device.press("DPAD_RIGHT");
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Iron Wok", centrePage(pager));
		device.press("DPAD_CENTER");
		assertTrue(device.top() instanceof ImgDetailsActivity);
		assertEquals("1", device.top().getIntent().getStringExtra("subId"));
	}

	@Test
	public void specialStartedAgainOnTopShowsTheNewSubjectsPages() {
		// The sixth subject is given a second page, so the reopened carousel has two different
		// titles to check.
		JsonObject spring = device.server.catalog().getAsJsonArray("subjects").get(5).getAsJsonObject();
		JsonObject teaSet = new JsonObject();
		teaSet.addProperty("contentId", "2");
		teaSet.addProperty("contentTitle", "Tea Set");
		spring.getAsJsonArray("contentList").add(teaSet); // subject 6: Pillow, Tea Set
		Activity special = start("SpecialActivity", "1");
		device.press("DPAD_LEFT", "DPAD_CENTER"); // Spring Special
		assertSame(special, device.top());
		ViewPager pager = special.findViewById(R.id.viewpager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("Pillow", centrePage(pager));
		// Every child page belongs to the new subject, so no page from the first subject survives
		// the reload.
		for (int i = 0; i < pager.getChildCount(); i++) {
			String title = ((NoiversalImage) pager.getChildAt(i)).getCommoditys().contentTitle;
			assertTrue(title, title.equals("Pillow") || title.equals("Tea Set"));
		}
	}

	@Test
	public void specialPageWithoutAnActivityNameOpensNothing() {
		// With an empty activity name, the first page opens nothing: the same screen stays on top
		// and no intent leaves the app.
		device.server.catalog().getAsJsonArray("subjects").get(0).getAsJsonObject().getAsJsonArray("contentList")
				.get(0).getAsJsonObject().addProperty("activityName", ""); // Iron Wok
		Activity special = start("SpecialActivity", "1");
		device.press("DPAD_CENTER");
		assertSame(special, device.top());
		assertTrue(device.outside.isEmpty());
	}

	// ImgDetails

	@Test
	public void imgDetailsShowsGoodsAndItsQrCodeOnCenter() {
		Activity img = start("ImgDetailsActivity", "1");
		assertEquals(3, ((ListView) img.findViewById(R.id.custom_detal_listview)).getAdapter().getCount());
		// The prices include a trailing space; the old price is struck through and both scroll
		// indicators are shown.
		assertTrue(device.texts().containsAll(Arrays.asList("Iron Wok", "￥199.00 ", "￥299.00 ")));
		TextView old = img.findViewById(R.id.custom_old_price);
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(View.VISIBLE, img.findViewById(R.id.listview_sc_top).getVisibility());
		assertEquals(View.VISIBLE, img.findViewById(R.id.listview_sc_bottom).getVisibility());
		device.press("DPAD_CENTER");
		Dialog qr = ShadowDialog.getLatestDialog();
		assertTrue(qr.isShowing());
		assertTrue(((ImageView) qr.findViewById(R.id.dialog_qr_iv)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void imgDetailsWithoutQrCodeOrOffShelfToasts() {
		// Goods 5 have no QR code, so centre shows a toast and no dialog; goods 6 are off the
		// shelf, yet their title is still shown.
		start("ImgDetailsActivity", "5");
		device.press("DPAD_CENTER");
		assertEquals("当前商品没有二维码，换一个试一试吧", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		start("ImgDetailsActivity", "6");
		assertEquals(OFF_SHELF, ShadowToast.getTextOfLatestToast());
		assertTrue(device.texts().contains("Old Kettle"));
	}

	// Details, Qcode

	@Test
	public void detailsLoadsThePageReportsItAndStepsBackBeforeClosing() {
		String page = files + "page/lamp.html";
		// The webUrl is passed unquoted; it is not all digits, so it stays a String.
		Activity details = device.start(PKG + "DetailsActivity", "webUrl=" + page);
		WebView web = details.findViewById(R.id.details_webview);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertTrue(ShadowLog.getLogsForTag("TCAgent").stream()
				.anyMatch(log -> log.msg.equals("onEvent load_web load_web {webUrl=" + page + "}")));
		String link = files + "page/shop.html";
		// A link followed through the WebViewClient loads in the same WebView instead of leaving
		// the screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// The history is pushed by hand, since the shadow WebView records none when loading; with
		// two entries the first BACK goes back once, and the second finishes the activity.
		shadowOf(web).pushEntryToHistory(page); // the history the WebView keeps
		shadowOf(web).pushEntryToHistory(link);
		device.press("BACK");
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertSame(details, device.top());
		device.press("BACK");
		assertTrue(details.isFinishing());
	}

	@Test
	public void qcodeShowsItsLayout() {
		Activity qcode = device.start(PKG + "QcodeActivity", "");
		// QcodeActivity takes no extras; its layout's first child is an ImageView that must have a
		// drawable.
		ViewGroup layout = (ViewGroup) ((ViewGroup) qcode.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((ImageView) layout.getChildAt(0)).getDrawable() != null);
	}

	// errcode 302

	@Test
	public void unknownIdsShowTheOffShelfToast() {
		String[][] cases = { { "BrandActivity", "98" }, { "ChosenActivity", "98" }, { "SpecialActivity", "98" },
				{ "ClassifyActivity", "97" }, { "ImgDetailsActivity", "99" } };
		for (String[] c : cases) {
			// The count is compared so that a toast left over from the previous case cannot pass;
			// each screen must also stay on top instead of closing.
			int toasts = ShadowToast.shownToastCount();
			Activity screen = start(c[0], c[1]);
			assertTrue(c[0], ShadowToast.shownToastCount() > toasts);
			assertEquals(c[0], OFF_SHELF, ShadowToast.getTextOfLatestToast());
			assertSame(c[0], screen, device.top());
		}
	}
}
