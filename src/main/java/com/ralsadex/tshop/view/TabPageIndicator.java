package com.ralsadex.tshop.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of focusable text tabs, one per page of the bound ViewPager, titled by getPageTitle. D-pad
 * left/right move focus between tabs; a tab that gains focus selects its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Called after the focused tab's page has been set as the pager's current item.
	 */
	public interface OnTabFocusChangeListener {
		void onFocusChange(View tab, boolean hasFocus);
	}

	private static final float TAB_TEXT_SIZE = 24;
	private static final int TAB_PADDING = 30;
	/**
	 * Focused and selected (current page) tabs are white, the others grey.
	 */
	private static final ColorStateList TAB_TEXT_COLOR = new ColorStateList(
			new int[][] { { android.R.attr.state_focused },
					{ android.R.attr.state_selected }, {} },
			new int[] { 0xFFFFFFFF, 0xFFFFFFFF, 0xFF999999 });

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private OnTabFocusChangeListener mTabFocusListener;

	public TabPageIndicator(Context context) {
		super(context);
		init(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		// Only the tabs take focus: a focused scroll view itself would swallow keys (even BACK).
		setFocusable(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabFocusChangeListener(OnTabFocusChangeListener listener) {
		mTabFocusListener = listener;
	}

	private final View.OnFocusChangeListener mTabFocusChange = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The page is selected first, so the listener reads it from getCurrentItem().
			if (hasFocus) {
				mViewPager.setCurrentItem((Integer) v.getTag(), true);
			}
			if (mTabFocusListener != null) {
				mTabFocusListener.onFocusChange(v, hasFocus);
			}
		}
	};

	/**
	 * Gives focus to the tab at item.
	 */
	public void setCurrentItemFocus(int item) {
		mTabLayout.getChildAt(item).requestFocus();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does not register the listener twice.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Rebuilds the tabs from the pager adapter's count and page titles. No pages give no tabs.
	 */
	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		selectTab(mViewPager.getCurrentItem());
		requestLayout();
	}

	private void addTab(int index, CharSequence text) {
		TextView tab = new TextView(getContext());
		tab.setTag(index);
		tab.setText(text);
		tab.setTextSize(TAB_TEXT_SIZE);
		tab.setTextColor(TAB_TEXT_COLOR);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(TAB_PADDING, 0, TAB_PADDING, 0);
		tab.setFocusable(true);
		tab.setFocusableInTouchMode(true);
		tab.setOnFocusChangeListener(mTabFocusChange);
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void selectTab(int item) {
		int count = mTabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			mTabLayout.getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
