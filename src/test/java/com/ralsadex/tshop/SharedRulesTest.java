/*
 * Checks rules of the app's shared helpers: which strings count as empty JSON, and a file's MD5 in
 * the upgrade directory along with that directory's permissions. It also checks the config reader,
 * SubjectDetail serialization, request failures, and requests silenced by a stopped NetControl.
 * The last rules are the crash handler's hand-off to the previous default handler, and ending the
 * app finishing every open activity. Tests that need the server or the app's exit run inside a
 * Device that is closed in finally.
 */
package com.ralsadex.tshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.google.gson.Gson;
import com.ralsadex.tshop.activitys.GuideActivity;
import com.ralsadex.tshop.base.CrashHandler;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.ConfigFileReader;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.SubjectDetail;
import com.ralsadex.tshop.utils.FileUtils;
import com.ralsadex.tshop.utils.MD5util;
import com.ralsadex.tshop.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules issue 2's shared classes give the jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class SharedRulesTest {

	@Test
	public void jsonErrorOnlyForEmptyForms() {
		// Null, empty, the text null and an empty object or array all count as errors; any other
		// text does not, even a class name that is not JSON.
		for (String empty : new String[] { null, "", "null", "{}", "[]" }) {
			assertTrue(empty, StringUtils.isJsonError(empty));
		}
		for (String data : new String[] { "{\"a\":1}", "[1]", "com.ralsadex.tshop.activitys.MainActivity" }) {
			assertFalse(data, StringUtils.isJsonError(data));
		}
	}

	@Test
	public void md5FormsAgreeAndUpgradeDirIsOpenToTheInstaller() throws Exception {
		// getDir returns the path with a trailing separator, so names are appended directly;
		// others must be able to read and enter it.
		String dir = FileUtils.getDir(RuntimeEnvironment.getApplication(), "tfile");
		assertTrue(dir.endsWith(File.separator));
		Set<PosixFilePermission> modes = Files.getPosixFilePermissions(new File(dir).toPath());
		assertTrue(modes.contains(PosixFilePermission.OTHERS_READ) && modes.contains(PosixFilePermission.OTHERS_EXECUTE));

		File file = new File(dir + "sum");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("tshop834".getBytes("UTF-8"));
		}
		// leading zeros are kept in both forms
		assertEquals("00694bcde1fab4b9bc3b87963f312d54", MD5util.getFileMD5String(file));
		assertEquals("00694bcde1fab4b9bc3b87963f312d54", FileUtils.getMd5ByFile(file));
		// A missing file gives null rather than an exception.
		assertNull(FileUtils.getMd5ByFile(new File(dir + "missing")));
	}

	@Test
	public void configKeepsTheAddressAsWrittenAndASubjectDetailSerializes() throws Exception {
		File config = File.createTempFile("tshop", ".config");
		try (FileOutputStream out = new FileOutputStream(config)) {
			out.write("# shop\ntshop = http://Shop.example:9000/tv/Api/?k=v # test\n".getBytes("UTF-8"));
		}
		// readFileByLines is private and static, so it is reached by reflection and invoked on
		// null.
		Method read = ConfigFileReader.class.getDeclaredMethod("readFileByLines", String.class);
		read.setAccessible(true);
		// The key comes back upper-cased, tshop to TSHOP. The value keeps its case, port, path and
		// query, and the trailing # comment is cut off.
		assertEquals("http://Shop.example:9000/tv/Api/?k=v", ((Map<?, ?>) read.invoke(null, config.getPath())).get("TSHOP"));
		config.delete();

		SubjectDetail detail = new Gson().fromJson(
				"{\"errcode\":\"0\",\"result\":{\"subName\":\"Summer\",\"contentList\":[{\"contentTitle\":\"Iron Wok\"}]}}",
				SubjectDetail.class);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A round trip through Java serialization checks that the nested content list serializes
		// too.
		new ObjectOutputStream(bytes).writeObject(detail);
		SubjectDetail back = (SubjectDetail) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Iron Wok", back.result.contentList.get(0).contentTitle);
	}

	@Test
	public void requestFailureReportsAndToastsAndAStoppedRequestIsSilent() {
		Device device = new Device();
		try {
			final List<String> calls = new ArrayList<String>();
			NetWorkRequest.NetWorkRequestCallBack callBack = new NetWorkRequest.NetWorkRequestCallBack() {
				@Override
				public void onFailure(String error, String url) {
					calls.add("failure " + url);
				}

				@Override
				public void onSuccess(String result, String url) {
					calls.add("success " + result);
				}
			};
			String missing = device.server.url() + "no/such";
			// The path is not served, so the failure callback gets the URL with a deviceTypeId
			// query added, and a toast is shown.
			NetWorkRequest.getInstance().SendRequest(device.app, missing, MyHttpMethod.GET, null, null, null, null, callBack);
			device.settle(500);
			assertEquals(1, calls.size());
			assertTrue(calls.get(0), calls.get(0).startsWith("failure " + missing + "?deviceTypeId="));
			assertEquals("网络异常", device.toasts.get(device.toasts.size() - 1));

			NetControl control = NetControl.getInstance();
			// With the stopped NetControl passed in, neither the valid nor the failing request
			// reaches the callback, so the count stays at 1.
			control.stop();
			NetWorkRequest.getInstance().SendRequest(device.app, device.server.url() + Urls.UpgradeURL, MyHttpMethod.GET, null, null, null, control, callBack);
			NetWorkRequest.getInstance().SendRequest(device.app, missing, MyHttpMethod.GET, null, null, null, control, callBack);
			device.settle(500);
			assertEquals(1, calls.size());
		} finally {
			device.close();
		}
	}

	@Test
	public void crashHandlerHandsOnToThePreviousHandler() throws Exception {
		// The singleton field is cleared so getInstance builds a new handler. That handler must
		// capture the recording lambda as the previous default and install itself in its place.
		Field instance = CrashHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object installed = instance.get(null);
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> seen = new ArrayList<Throwable>();
		try {
			Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
			instance.set(null, null);
			assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			crashing.join();
			assertEquals("boom", seen.get(0).getMessage());
		} finally {
			// Both the singleton and the default handler are restored, so other tests see what was
			// there before.
			instance.set(null, installed);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void endingTheAppFinishesEveryOpenScreen() {
		Device device = new Device();
		try {
			Activity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
			Activity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
			try {
				// Ending the app must throw Device.ExitException; reaching fail means the process
				// would have gone on.
				device.app.onTerminate();
				fail("the process goes on");
			} catch (Device.ExitException exit) {
				// System.exit(0)
			}
			assertTrue(first.isFinishing() && second.isFinishing());
		} finally {
			device.close();
		}
	}
}
