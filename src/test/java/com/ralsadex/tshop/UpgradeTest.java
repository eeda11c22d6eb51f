/*
 * Drives UpgradeService in the state the app start leaves it, where a dialog with OK and Cancel
 * takes the focus once the device has settled. One test follows OK through a download into the
 * app's tfile directory, an MD5 check and an ACTION_VIEW install intent. Another follows Cancel,
 * and a catalog without an upgrade, to a service that stops itself. The last covers a corrupt
 * partial file that is deleted, after which a vendor installer service receives a good one. Each
 * test gets a fresh Device in setUp that tearDown closes, and stopped() reads device.services by
 * the order the services were started.
 */
package com.ralsadex.tshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.tshop.services.UpgradeService;
import com.ralsadex.tshop.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** UpgradeService with DownLoadCommonUtils, run as the app start leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class UpgradeTest {
	/**
	 * Package of the vendor installer; only the last test registers its PackageInstallerService
	 * action with the package manager.
	 */
	private static final String VENDOR = "com.ralsadex.packageinstaller.service.renew";

	private Device device;

	@Before
	public void setUp() {
		device = new Device();
	}

	@After
	public void tearDown() {
		device.close();
	}

	private File apk() {
		// The file name is appended to the result of getDir as it stands.
		return new File(FileUtils.getDir(device.app, "tfile") + "Tshop.apk");
	}

	private boolean stopped(int service) {
		return shadowOf(device.services.get(service)).isStoppedBySelf();
	}

	@Test
	public void okDownloadsChecksTheMd5AndInstalls() {
		// Settling lets the upgrade check answer and its dialog take the focus.
		device.settle(1000);
		View dialog = device.focusedRoot();
		assertEquals("[OK, Cancel]", device.texts().toString());
		TextView percent = dialog.findViewById(R.id.progress_tv);
		ProgressBar bar = dialog.findViewById(R.id.upgrade_progress_small);

		// CENTER presses OK. The download finishes within the press, so the bar and the percent
		// text already read 100 when checked.
		device.press("DPAD_CENTER");
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(100, bar.getProgress());
		assertEquals("100%", percent.getText().toString());
		// The only intent sent outside is the system installer's ACTION_VIEW of the apk with the
		// package-archive type.
		assertEquals(1, device.outside.size());
		Intent install = device.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk()), install.getData());
		// The whole 64 KiB file was written, the dialog is gone, and the first service (index 0)
		// stopped itself.
		assertEquals(64 * 1024, apk().length());
		assertTrue(device.roots().isEmpty());
		assertTrue(stopped(0));
	}

	@Test
	public void cancelOrNoNewerVersionStopsTheService() {
		device.settle(1000);
		// RIGHT moves the focus from OK to Cancel, and CENTER clicks it.
		device.press("DPAD_RIGHT", "DPAD_CENTER");
		assertTrue(device.roots().isEmpty());
		assertTrue(stopped(0));

		// In the second run the catalog has no upgrade, so the service started second (index 1)
		// stops without a dialog, an install intent or a file.
		device.server.catalog().remove("upgrade");
		device.app.startService(new Intent(device.app, UpgradeService.class));
		device.settle(1000);
		assertTrue(stopped(1));
		assertTrue(device.roots().isEmpty());
		assertTrue(device.outside.isEmpty());
		assertFalse(apk().exists());
	}

	@Test
	public void badFileIsDeletedAndTheVendorInstallerGetsAGoodOne() throws Exception {
		// a stale partial download: the rest is appended to it and the whole fails the MD5
		try (FileOutputStream out = new FileOutputStream(apk())) {
			out.write("stale".getBytes("UTF-8"));
		}
		device.settle(1000);
		device.press("DPAD_CENTER");
		// The MD5 mismatch ends with this toast as the last one, the file deleted and nothing sent
		// outside.
		assertEquals("下载失败,请重新下载", device.toasts.get(device.toasts.size() - 1));
		assertFalse(apk().exists());
		assertTrue(device.outside.isEmpty());

		ComponentName vendor = new ComponentName(VENDOR, VENDOR + ".PackageInstallerService");
		// Registering the service together with an intent filter for its class-name action makes
		// the vendor installer resolvable. The next run then sends that action to the vendor
		// package, carrying the apk uri and this app's package name as extras, in place of
		// ACTION_VIEW.
		shadowOf(device.app.getPackageManager()).addServiceIfNotPresent(vendor);
		shadowOf(device.app.getPackageManager()).addIntentFilterForService(vendor, new IntentFilter(vendor.getClassName()));
		device.app.startService(new Intent(device.app, UpgradeService.class));
		device.settle(1000);
		device.press("DPAD_CENTER");
		assertEquals(1, device.outside.size());
		Intent install = device.outside.get(0);
		assertEquals(vendor.getClassName(), install.getAction());
		assertEquals(VENDOR, install.getPackage());
		assertEquals(Uri.fromFile(apk()).toString(), install.getStringExtra("uri"));
		assertEquals(device.app.getPackageName(), install.getStringExtra("currentPackageName"));
	}
}
