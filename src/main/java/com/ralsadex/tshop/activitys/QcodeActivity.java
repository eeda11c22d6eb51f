/*
 * Shows the two_code_layout screen; its initUI and initData are empty, so nothing is loaded or
 * bound.
 */
package com.ralsadex.tshop.activitys;

import com.ralsadex.tshop.R;
import com.ralsadex.tshop.base.BaseActivity;

/**
 * @Description TClTshop_Android : com.ralsadex.tshop.activitys.QcodeActivity
 * @Description 二维码显示的界面
 */
public class QcodeActivity extends BaseActivity{
	@Override
	protected void setContentView() {
		setContentView(R.layout.two_code_layout);
	}

	@Override
	protected void initUI() {
		
	}

	@Override
	protected void initData() {
		
	}

}
