/*
 * Checks LetvManager on the host, where ShadowLetvManager answers the native calls from
 * letvmanager.properties and records them in calls. Each test first resets that static state. The
 * tests cover device values and the strings built from them, and report-log strings sent both to
 * the native side and to a bound report-log service stub. They also cover Agnes events carrying
 * device props, key and mouse injection, domain lookup through a content-resolver stream, and the
 * eye-protection broadcast.
 */
package com.ralsadex.tshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.letv.agnes.tracker.Agnes;
import com.android.letv.agnes.tracker.Event;
import com.android.letvmanager.IReportLogService;
import com.android.letvmanager.LetvManager;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class LetvManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void device() {
		// The shadow keeps its properties and call list in static fields, so without this reset
		// one test's setDevice calls and records would leak into the next.
		ShadowLetvManager.reset();
	}

	@Test
	public void deviceValues() {
		assertEquals("C2AB1234567890", LetvManager.getLetvSn());
		assertEquals("X4-55Pro", LetvManager.getLetvModel());
		// The UA joins the model, the build value from the properties and the app's package name.
		assertEquals("TV/X4-55Pro (V2401RCN02C060201D11151T; com.ralsadex.tshop)", LetvManager.getLetvUA(app));
		// The ID joins model, mac and serial with dashes; the mac has the same form the
		// reportEvent test reads.
		assertEquals("X4-55Pro-0c1daf123456-C2AB1234567890", LetvManager.getID());
		assertEquals(LetvManager.TV_TYPE_CIBN, LetvManager.getLetvCarrier());
		// setDevice writes into the shadow's properties, so both the raw zone and getLetvZone
		// change at once.
		assertTrue(LetvManager.setDevice("zone", "HK"));
		assertEquals("HK", LetvManager.getDevice("zone"));
		assertEquals(LetvManager.ZONE_HK, LetvManager.getLetvZone());
		assertTrue(LetvManager.isLetv4K());
		LetvManager.setBooleanDevice("4k", false);
		assertFalse(LetvManager.isLetv4K());
	}

	@Test
	public void reportLogFormsReachTheLibraryAndTheBoundService() throws Exception {
		List<String> reports = new CopyOnWriteArrayList<>();
		CountDownLatch reported = new CountDownLatch(1);
		// The bind to the report-log service is answered by this in-process stub, which releases
		// the latch on its first report.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.stv.reportlog", "com.stv.reportlog.service.ReportLogService"),
				new IReportLogService.Stub() {
					@Override
					public void report(String appId, String type, Map data) {
						reports.add(appId + " " + type + " " + data);
						reported.countDown();
					}
				});
		LetvManager letv = new LetvManager(app);
		// A single string passes only when msgtype is present and non-empty. It is recorded as
		// type play with get NULL and the remaining pairs as post; the three rejected forms record
		// nothing.
		assertTrue(letv.onReportLog("msgtype=play&id=3&t=9"));
		assertFalse(letv.onReportLog("msgtype=&id=3"));
		assertFalse(letv.onReportLog("type=play&id=3"));
		assertFalse(letv.onReportLog("play"));
		// Null get and post parts are recorded as NULL.
		assertTrue(letv.onReportLog("boot", null, (String) null));
		// remote-control counts are summed (all but type) and reported to the service once it is bound
		assertTrue(letv.onReportLog("tvremoterbtn", "type=ykq&ok = 2&up=3"));
		// Idling the main looper delivers the service connection, and the latch then waits up to 3
		// s for the summed report.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reported.await(3, TimeUnit.SECONDS));
		letv.onReportLog("shop", "TYPE_OPEN", new HashMap<String, String>());
		// The remote-control sum has a null appId and counts ok 2 plus up 3, giving 5, with type
		// left out.
		assertEquals(Arrays.asList("null TYPE_YKQ_NUMBERS {YKQ_Numbers_Key=5}", "shop TYPE_OPEN {}"), reports);
		// Both reports share a single binding.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals(Arrays.asList("_onReportLog play|NULL|id=3&t=9", "_onReportLog boot|NULL|NULL",
				"_onReportLog tvremoterbtn|NULL|type=ykq&ok = 2&up=3"), ShadowLetvManager.calls);
	}

	@Test
	public void reportsGoThroughOnceTheServiceConnectsAfterTheRetriesRanOut() throws Exception {
		List<String> reports = new CopyOnWriteArrayList<>();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.stv.reportlog", "com.stv.reportlog.service.ReportLogService"),
				new IReportLogService.Stub() {
					@Override
					public void report(String appId, String type, Map data) {
						reports.add(type);
					}
				});
		LetvManager letv = new LetvManager(app);
		// the main looper stays paused, so the connection is only delivered after the ten retries
		letv.onReportLog("shop", "TYPE_OPEN", new HashMap<String, String>());
		// Four seconds outlast the retries while the looper is paused; only then does idling
		// deliver the connection.
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		letv.onReportLog("shop", "TYPE_PLAY", new HashMap<String, String>());
		// Only TYPE_PLAY arrives: the report made before the connection is not sent later.
		assertEquals(Arrays.asList("TYPE_PLAY"), reports);
	}

	@Test
	public void reportEventGoesToAgnesWithDeviceValues() {
		LetvManager letv = new LetvManager(app);
		HashMap<String, String> props = new HashMap<>();
		props.put("from", "home");
		props.put("goods", "7");
		letv.reportEvent("system", "banner", "click", props);
		// The event id is the third argument, and the props keep the caller's entries and gain
		// model and mac from the device values.
		Event event = Agnes.getInstance().getLastEvent();
		assertEquals("click", event.getId());
		assertEquals("home", event.getProps().get("from"));
		assertEquals("7", event.getProps().get("goods"));
		assertEquals("X4-55Pro", event.getProps().get("model"));
		assertEquals("0c1daf123456", event.getProps().get("mac"));
		// no widget: the event is made on the app, under its own name too
		letv.reportEvent("shop", null, "open", null);
		assertEquals("open", Agnes.getInstance().getLastEvent().getId());
	}

	@Test
	public void inputInjection() {
		LetvManager letv = new LetvManager(app);
		// KEYCODE_DPAD_CENTER is recorded as 23, and the wheel calls map to directions 1 and -1.
		assertTrue(letv.keyInput(KeyEvent.KEYCODE_DPAD_CENTER));
		letv.mouseMove(10, -5);
		letv.mouseMoveTimes(10, -5, 3);
		letv.mouseWheelUp();
		letv.mouseWheelDown();
		letv.mouseLeftClick();
		assertEquals(Arrays.asList("_keyInput 23", "_mouseMove 10,-5", "_mouseMoveTimes 10,-5,3", "_mouseWheel 1",
				"_mouseWheel -1", "_mouseLeftClick"), ShadowLetvManager.calls);
	}

	@Test
	public void domainLookup() {
		String[] json = new String[1];
		// The one-element array lets each lookup read whatever JSON was set last, because the
		// supplier runs on every query.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(LetvManager.URI_GET_NEW_DOMAIN,
				() -> new ByteArrayInputStream(json[0].getBytes()));
		json[0] = "{\"data\":{\"groups\":[{\"label\":\"pay\",\"domain\":\"pay.example.com\"},"
				+ "{\"label\":\"shop\",\"domain\":\"shop.example.com\"}],\"regions\":[]}}";
		assertEquals("shop.example.com", LetvManager.getDomain(app, "shop"));
		// no group for this device: the region list answers; an unknown label finds none
		json[0] = "{\"data\":{\"groups\":[],\"regions\":[{\"label\":\"shop\",\"domain\":\"cn.example.com\"}]}}";
		assertEquals("cn.example.com", LetvManager.getDomain(app, "shop"));
		assertNull(LetvManager.getDomain(app, "pay"));
	}

	@Test
	public void eyeProtectionBroadcast() {
		// The mode travels as the "mode" extra of an ACTION_PICTURE_MODE_SET broadcast.
		LetvManager.setEyeProtectionMode(app, 3);
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(LetvManager.ACTION_PICTURE_MODE_SET, sent.getAction());
		assertEquals(3, sent.getIntExtra("mode", -1));
		// Support follows the ro.product.type property: false before the override, true once it is
		// tv.
		assertFalse(LetvManager.isSupportEyeProtection());
		ShadowSystemProperties.override("ro.product.type", "tv");
		assertTrue(LetvManager.isSupportEyeProtection());
	}
}
