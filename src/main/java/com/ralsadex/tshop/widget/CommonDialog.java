package com.ralsadex.tshop.widget;

import android.app.Dialog;
import android.content.Context;

import com.ralsadex.tshop.R;

/**
 * Common dialog. Content is set in the constructor, so callers can look up its views before
 * show() is called.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, int layout) {
		super(context, R.style.CommonDialog);
		// Unlike NoAmDialog the window stays focusable, so the remote keys go to its buttons.
		setContentView(layout);
	}
}
