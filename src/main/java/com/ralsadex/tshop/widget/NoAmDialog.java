/*
 * Centred dialog that shows a caller-given layout resource in the CommonDialog style. The
 * constructor sizes the window to wrap its content and marks it not focusable.
 */
package com.ralsadex.tshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralsadex.tshop.R;

public class NoAmDialog extends Dialog {
	private static int default_width = 320;
	private static int default_height = 180;

	public NoAmDialog(Context context, int layout) {
		this(context, default_width, default_height, layout);
	}

	public NoAmDialog(Context context, int width, int height, int layout) {
		super(context, R.style.CommonDialog);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		getDensity(context);
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		// FLAG_NOT_FOCUSABLE keeps key focus off this window, so key input goes to the window
		// behind it.
		win.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		setContentView(layout);
	}

	/**
	 * Reads the screen's display density scale; for example, 1.5 means 100dp spans 150 pixels.
	 */
	public float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}
}
