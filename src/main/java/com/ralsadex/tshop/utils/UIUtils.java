/*
 * Converts dp to pixels and reads screen width, strings and dimensions from the context's
 * resources.
 */
package com.ralsadex.tshop.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 界面相关工具类
 * 
 */
public class UIUtils {

	/**
	 * dp转px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 is 4.5,
		// which becomes 5, not 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static Resources getResources(Context context) {
		return context.getResources();
	}

	public static String getString(Context context, int resId) {
		return getResources(context).getString(resId);
	}

	/** 尺寸资源（像素） */
	public static int getDimens(Context context, int resId) {
		// Rounded to whole pixels; a nonzero size becomes at least one pixel.
		return getResources(context).getDimensionPixelSize(resId);
	}
}
