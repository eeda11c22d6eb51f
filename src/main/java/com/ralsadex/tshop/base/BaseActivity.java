/*
 * Base activity that registers itself with AppManager on create and removes itself on destroy. It
 * runs the subclass hooks in a fixed order: setContentView, then initUI, then initData, so the
 * views exist before data is bound to them.
 */
package com.ralsadex.tshop.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralsadex.tshop.common.Contacts;

/**
 * Activity基类：onCreate中依次调用setContentView、initUI、initData
 * 
 */
public abstract class BaseActivity extends FragmentActivity {

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView();
		initUI();
		initData();
	}

	/** 设置布局 */
	protected abstract void setContentView();

	/** 初始化控件 */
	protected abstract void initUI();

	/** 初始化数据 */
	protected abstract void initData();

	/**
	 * 图片加载参数，子类可覆盖
	 */
	public DisplayImageOptions initImageLoader() {
		// Built on first call and kept for the activity's lifetime, caching images in memory and
		// on disk.
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Contacts.DEFAULT_CONFIG)
					.build();
		}
		return options;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}
}
