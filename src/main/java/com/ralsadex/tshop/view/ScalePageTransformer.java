/*
 * Scales each ViewPager page by its offset from the centre, clamped to ±2. The centred page (0)
 * gets 1.6, neighbours at ±1 get 1.2, and pages at ±2 get 0.8.
 */
package com.ralsadex.tshop.view;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
	public static final float MIN_SCALE = 1.2f;
	public static final float MAX_SCALE = 1.6f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -2) {
			position = -2;
		} else if (position > 2) {
			position = 2;
		}

		// Linear in |position|: at 0.5 the scale is 1.2 + 0.5 × 0.4 = 1.4.
		float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);

		page.setScaleX(scaleFactor);
		page.setScaleY(scaleFactor);
		final int sdkVersion = Build.VERSION.SDK_INT;
	}
}
