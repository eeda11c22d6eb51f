/*
 * Contract for a page indicator bound to a ViewPager. Because it is itself a page-change listener,
 * it can follow page changes, forward them to another listener, set the shown page, and refresh
 * when the adapter data changes.
 */
package com.ralsadex.tshop.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * 
	 * 绑定ViewPager
	 * 
	 *            ViewPager
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Binds the pager and also selects the starting page.
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 设置当前显示页
	 * 
	 *            当前显示页
	 */

	public void setCurrentItem(int item);

	/**
	 * 
	 * 添加OnPageChangeListener事件
	 * 
	 *            指定的OnPageChangeListener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 当内容页数据源发生变化时调用
	 */
	public void notifyDataSetChanged();
}
