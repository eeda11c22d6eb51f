/*
 * Drives ExitDialog with remote keys on a bare host activity and records each choice the dialog
 * makes through its ICommonImpl listener. The focus colour starts on cancel, and DPAD_LEFT moves
 * it to submit and clears it from cancel. A centre press closes the dialog, and the choices arrive
 * in the order they were made. The Device is closed in finally, so a failed assertion does not
 * leave it open.
 */
package com.ralsadex.tshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.ralsadex.tshop.impl.ICommonImpl;
import com.ralsadex.tshop.widget.ExitDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
public class ExitDialogTest {

	private static int colour(View v) {
		// A view with no background counts as colour 0, which is what an unfocused button must
		// show; any other background is read as a ColorDrawable.
		return v.getBackground() == null ? 0 : ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void choiceCallsListenerAndFocusColoursIt() {
		Device device = new Device();
		try {
			device.server.catalog().remove("upgrade");
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			List<String> chosen = new ArrayList<>();
			ICommonImpl listener = new ICommonImpl() {
				@Override
				public void Success() {
					chosen.add("Success");
				}

				@Override
				public void Cancel() {
					chosen.add("Cancel");
				}
			};
			ExitDialog dialog = new ExitDialog(host, listener);
			dialog.show();
			ShadowLooper.idleMainLooper();
			View submit = dialog.findViewById(R.id.exit_submit), cancel = dialog.findViewById(R.id.exit_cacel);
			int focus = host.getResources().getColor(R.color.ExitDialog_focus);
			assertEquals(focus, colour(cancel));
			device.press("DPAD_LEFT");
			assertEquals(focus, colour(submit));
			assertEquals(0, colour(cancel));
			device.press("DPAD_CENTER");
			assertFalse(dialog.isShowing());
			// A fresh dialog starts with focus on cancel again, so this centre press chooses
			// Cancel and the list reads Success then Cancel.
			new ExitDialog(host, listener).show();
			ShadowLooper.idleMainLooper();
			device.press("DPAD_CENTER");
			assertEquals(Arrays.asList("Success", "Cancel"), chosen);
		} finally {
			device.close();
		}
	}
}
