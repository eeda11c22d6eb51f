/*
 * Dialog in the Transparent style that shows a caller-given layout, set in the constructor so
 * content exists before show().
 */
package com.ralsadex.tshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.RelativeLayout;

import com.ralsadex.tshop.R;

public class SplashDialog extends Dialog {
	public static final String SPLASH_URL_KEY = "SPLASH_URL";
	public static final String SPLASH_DURATION_KEY = "SPLASH_DURATION";
	private RelativeLayout splash_rl;
	private Context mContext;
	private int layout;

	public SplashDialog(Context context, int layout) {
		super(context, R.style.Transparent);
		this.mContext = context;
		this.layout = layout;
		setContentView(layout);
	}
}
