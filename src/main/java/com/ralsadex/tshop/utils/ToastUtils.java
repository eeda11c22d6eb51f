/*
 * Shows a toast from any thread by posting to a main-looper handler, and reuses one shared toast
 * so each new message replaces the previous one.
 */
package com.ralsadex.tshop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
	static Handler handler = new Handler(Looper.getMainLooper());
	static Toast toast = null;
	static Object synObj = new Object();

	public static void showMessage(final Context act, final String msg,
			final int len) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							// The first call creates the toast from the application context, and
							// later calls only change its text and duration.
							if (toast != null) {
								toast.setText(msg);
								toast.setDuration(len);
								toast.show();
							} else {
								toast = Toast.makeText(act.getApplicationContext(), msg, len);
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}

}
