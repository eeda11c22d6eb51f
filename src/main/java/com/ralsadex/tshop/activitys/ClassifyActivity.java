/*
 * Shows a category's items. The intent's "subId" is sent as "id" in a GET to getCateDetail, the
 * JSON reply is parsed into Brand, and its result.myPage.content list feeds a
 * ClassifyRecyclerAdater on a five-column staggered grid, with result.name as the title.
 * setContentView injects the views and prepares the ImageLoader and options, which initData's
 * reply handler passes to the adapter. The request handle is kept so onDestroy can stop it.
 */
package com.ralsadex.tshop.activitys;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.adapter.ClassifyRecyclerAdater;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.Brand;
import com.ralsadex.tshop.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 描述:分类二级页面
 */
public class ClassifyActivity extends BaseActivity {
	@ViewInject(R.id.classify_recyclerview)
	private RecyclerView classify_recyclerview;
	@ViewInject(R.id.classify_title_tv)
	private TextView classify_title_tv;

	private DisplayImageOptions mOptions;
	private ImageLoader loader;
	/** 当前请求对象 **/
	private NetControl nowNt = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.classify_layout);
		ViewUtils.inject(this);
		getApplication();
		loader = ImageLoader.getInstance();
		// initImageLoader builds only while mOptions is null, so this assignment stores the one
		// shared instance.
		mOptions = initImageLoader();
	}

	@Override
	protected void initUI() {
		classify_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
	}

	@Override
	public DisplayImageOptions initImageLoader() {
		// Built on the first call and then cached. Here resetViewBeforeLoading(false) leaves a
		// recycled view's old bitmap visible until the new one is shown.
		if (mOptions == null) {
			mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo_s)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageForEmptyUri(R.drawable.default_logo_s)
					// 设置图片加载或解码过程中发生错误显示的图片
					.showImageOnFail(R.drawable.default_logo_s)
					// 设置图片在下载前是否重置，复位
					.resetViewBeforeLoading(false)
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
					.displayer(new RoundedBitmapDisplayer(0)).handler(new Handler()).build();// 构建完成
		}
		return mOptions;
	}

	@Override
	protected void initData() {
		// Kept in a field so that onDestroy can stop it.
		nowNt = NetControl.getInstance();

		String subId = this.getIntent().getStringExtra("subId");
		String url = Urls.ShopIP + "tshopping/getCateDetail";
		LinkedList<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("id", subId));

		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET, null, null, list, nowNt,
				new NetWorkRequest.NetWorkRequestCallBack() {
					@Override
					public void onSuccess(String result, String url) {
						// Here only a null reply shows the data error toast. A missing result, a
						// missing page or an empty content list leaves the screen unchanged with
						// no message.
						if (result != null) {
							Gson gson = new Gson();
							Brand bd = gson.fromJson(result, Brand.class);
							// The no-shop code wins over any payload, and only the long toast is
							// shown.
							if (bd.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
								ToastUtils.showMessage(getApplicationContext(), "该商品已下架", Toast.LENGTH_LONG);
							} else {
								Brand.Result ok = bd.result;
								if (ok != null) {
									Brand.MyPage myPage = ok.myPage;
									if (myPage != null) {
										List<Brand.Content> pagelist = myPage.content;
										if (pagelist != null && pagelist.size() > 0) {
											// Concatenating with "" turns a null name into the
											// text "null" instead of throwing.
											classify_title_tv.setText(""+ok.name);
											ClassifyRecyclerAdater classifyRecyclerAdater = new ClassifyRecyclerAdater(
													getApplicationContext(), pagelist, loader, mOptions,classify_recyclerview);
											classify_recyclerview.setAdapter(classifyRecyclerAdater);
											// Deferred until after layout so that the first child
											// exists; focusing it puts key navigation on the first
											// item.
											classify_recyclerview.post(new Runnable() {
												@Override
												public void run() {
													int childCount = classify_recyclerview.getChildCount();
													if (childCount > 0) {
														View view = classify_recyclerview.getChildAt(0);
														view.requestFocus();
													}
												}
											});
										}
									}
								}
							}
						} else {
							Toast.makeText(getApplicationContext(), "数据异常...", Toast.LENGTH_SHORT).show();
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
		// Session timing for both analytics agents, paired with onPause.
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
		// nowNt is null until initData has run.
		if (nowNt != null) {
			nowNt.stop();
		}
	}
}
