/*
 * Shows a subject's item list. The launching intent's "subId" is sent as the "id" parameter of a
 * GET to getSubjectDetail, the JSON reply is parsed into SpecilaPage, and its content list is
 * handed to a ChosenAdapter on a five-column staggered grid. setContentView prepares the
 * ImageLoader and display options that the adapter later receives. The request handle is kept in
 * nowNt so onDestroy can stop it, and onNewIntent repeats the whole load for a new subId.
 */
package com.ralsadex.tshop.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.adapter.ChosenAdapter;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.SpecilaPage;
import com.ralsadex.tshop.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 描述:精选二级列表
 */
public class ChosenActivity extends BaseActivity {

	private RecyclerView mRecyclerView;
	/** 当前请求对象 **/
	private NetControl nowNt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.chosen_layout);
		ViewUtils.inject(this);
		// BgImageLoader builds the options only while csOptions is null, so this call and any
		// later call return the same instance.
		csOptions = BgImageLoader();
		loader = ImageLoader.getInstance();
		getApplication();
	}

	@Override
	protected void initUI() {
		mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
		// Five spans laid out vertically, so items fill rows five wide and the grid scrolls up and
		// down.
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(5,
				StaggeredGridLayoutManager.VERTICAL));

		// The cast requires the RecyclerView's parent in chosen_layout to be a RelativeLayout; any
		// other parent throws ClassCastException here.
		RelativeLayout.LayoutParams rcParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
		// 通过dimen来设置
		int dimension = (int) getResources().getDimension(R.dimen.chosen_rc_margin);
		rcParams.leftMargin = dimension;
		rcParams.rightMargin = dimension;
	}

	private ImageLoader loader;
	private DisplayImageOptions csOptions;
	public final static float SCALE1_X = 1.1f;
	public final static float SCALE1_Y = 1.1f;

	/**
	 * 简单的简单的背景图加载器
	 * 
	 * @return
	 */
	public DisplayImageOptions BgImageLoader() {
		// The first call builds the options and later calls return the cached object. The Handler
		// is bound to the thread that first calls this, which is the main thread when the call
		// comes from setContentView.
		if (csOptions == null) {
			// resetViewBeforeLoading(true) shows the loading drawable on a recycled view before
			// its new image arrives, and a radius of 0 in RoundedBitmapDisplayer leaves square
			// corners.
			csOptions = new DisplayImageOptions.Builder()
					// 设置图片在下载期间显示的图片
					.showImageOnLoading(R.drawable.default_logo_s)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageForEmptyUri(R.drawable.default_logo_s)
					// 设置图片加载或解码过程中发生错误显示的图片
					.showImageOnFail(R.drawable.default_logo_s)
					// 设置图片在下载前是否重置，复位
					.resetViewBeforeLoading(true)
					// 下载前的延迟时间
					.delayBeforeLoading(0)
					// 设置下载的图片是否缓存在内存中
					.cacheInMemory(true)
					// 设置是否缓存在SD中
					.cacheOnDisk(true)
					// 是否考虑图像上的EXIF参数
					.considerExifParams(false)
					// 设置图片的解码类型
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					// 是否设置为圆角，弧度为多少
					.displayer(new RoundedBitmapDisplayer(0))
					.handler(new Handler()).build();// 构建完成

		}
		return csOptions;
	}

	@Override
	protected void initData() {
		// If the extra is absent, subId is null and is still sent as the id value.
		String subId = this.getIntent().getStringExtra("subId");
		getData(subId);
	}

	private void getData(String subId) {
		// Stored in the field rather than a local so that onDestroy can stop the latest request.
		nowNt = NetControl.getInstance();
		String url = Urls.ShopIP + "tshopping/getSubjectDetail";
		LinkedList<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("id", subId));

		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET, null, null, list, nowNt,
				new NetWorkRequest.NetWorkRequestCallBack() {
					@Override
					public void onSuccess(String result, String url) {
						// A null reply is dropped with no message, and the list stays as it was.
						if (result != null) {
							Gson gson = new Gson();
							SpecilaPage sp = gson.fromJson(result, SpecilaPage.class);
							// The no-shop error code takes priority: the list is not touched and
							// only the long toast appears.
							if (sp.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
								ToastUtils.showMessage(getApplicationContext(), "该商品已下架", Toast.LENGTH_LONG);
							} else {
								SpecilaPage.Result ok = sp.result;
								// A reply without a result object shows nothing. Only a result
								// whose contentList is null or empty triggers the data error
								// toast.
								if (ok != null) {
									List<SpecilaPage.ContentList> splist = ok.contentList;
									if (splist != null && splist.size() > 0) {
										ChosenAdapter chosenAdapter = new ChosenAdapter(getApplicationContext(), splist,
												loader, csOptions,mRecyclerView);
										mRecyclerView.setAdapter(chosenAdapter);
										// Posted so it runs after the adapter's first layout pass,
										// because before that getChildCount is 0 and there is no
										// item to focus. Focusing the first item makes key
										// navigation start on the grid.
										mRecyclerView.post(new Runnable() {
											@Override
											public void run() {
												int childCount = mRecyclerView.getChildCount();
												if (childCount > 0) {
													View view = mRecyclerView.getChildAt(0);
													view.requestFocus();
												}
											}
										});
									} else {
										Toast.makeText(getApplicationContext(), "数据异常...", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}
					}

					@Override
					public void onFailure(String error, String url) {

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both analytics agents time the session between this call and the matching onPause.
		MobclickAgent.onResume(this); // 统计时长
		TCAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// nowNt stays null until getData has run, hence the check.
		if (nowNt != null) {
			nowNt.stop();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent triggers a fresh request, and a successful reply replaces the adapter,
		// so the grid shows only the latest subject.
		if (intent != null) {
			String subId = intent.getStringExtra("subId");
			getData(subId);
		}
	}
}
