/*
 * Serves a ready-made list of TabFragment pages to a ViewPager and remembers the fragment the
 * pager last made primary, so callers can reach the visible tab; a null list gives zero pages and
 * no titles.
 */
package com.ralsadex.tshop.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralsadex.tshop.activitys.MainActivity;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
	
	/**
	 * Null until the pager first calls setPrimaryItem.
	 */
	public TabFragment getCurrentFragment() {
		return currentFragment;
	}
	private MainActivity context;
	private List<TabFragment> tabFragmentList;
	private TabFragment currentFragment;
	
	public TabFragmentAdapter(FragmentManager fm, List<TabFragment> tabFragmentList,MainActivity context) {
		super(fm);
		this.context=context;
		this.tabFragmentList=tabFragmentList;
	}

	@Override
	public TabFragment getItem(int position) {
		// Returns the pre-built instance instead of creating a new one.
		return tabFragmentList.get(position);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Empty title when there is no list.
		String title="";
		if (tabFragmentList != null) {
			title=tabFragmentList.get(position).getTitle();
		}
		return title;
	}

	@Override
	public int getCount() {
		return tabFragmentList != null ? tabFragmentList.size() : 0;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Records the primary page before the base class handles it; the cast relies on every item
		// being a TabFragment.
		currentFragment = ((TabFragment) object);
		super.setPrimaryItem(container, position, object);
	}
}
