package com.ralsadex.tshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of a tab page; the fragment moves it with scrollTo.
 */
public class MHorizontalScrollView extends HorizontalScrollView {

	public MHorizontalScrollView(Context context) {
		this(context, null);
	}

	public MHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.horizontalScrollViewStyle);
	}

	public MHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only the tiles take focus: a focused scroll view itself would swallow keys (even BACK).
		setFocusable(false);
	}
}
