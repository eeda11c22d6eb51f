package com.ralsadex.tshop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Carousel pager narrower than its container, whose neighbour pages show beside the current one
 * (the container does not clip its children). The container forwards its touches here, so a tap
 * on a neighbour page selects that page.
 */
public class ClipViewPager extends ViewPager {
	private int mTouchSlop;
	private float mDownX;

	public ClipViewPager(Context context) {
		super(context);
		init(context);
	}

	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Screen coordinates, because forwarded events are in the container's coordinates.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getRawX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(ev.getRawX() - mDownX) < mTouchSlop) {
			selectTappedPage(ev.getRawX());
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Pages sit one page width plus the page margin apart, the current one inside this view. A tap
	 * one slot to the right of the current page selects the next page, and so on.
	 */
	private void selectTappedPage(float rawX) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		float pageLeft = location[0] + getPaddingLeft();
		float pageStep = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
		int offset = (int) Math.floor((rawX - pageLeft) / pageStep);
		if (offset != 0) {
			setCurrentItem(getCurrentItem() + offset);
		}
	}
}
