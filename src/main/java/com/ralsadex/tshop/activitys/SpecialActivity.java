/*
 * Shows a topic page: it sends a GET request with the "subId" extra as "id", parses the reply into
 * SpecilaPage, loads img2 as the backdrop, and passes contentList to ClipPagerAdapter. The adapter
 * pads the list with two wrap-around copies at each end, and mOnPageChangeListener jumps from a
 * copy to the matching real page without animation, so swiping loops endlessly. Touches on
 * pageContainer are forwarded to the pager, and the focus frame is hidden while a page settles.
 * onNewIntent repeats the load for a new subId, and onDestroy stops the NetControl used for
 * requests.
 */
package com.ralsadex.tshop.activitys;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.DimensManager;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.SpecilaPage;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.view.ClipViewPager;
import com.ralsadex.tshop.view.ImageBgAware;
import com.ralsadex.tshop.view.NoImageAware;
import com.ralsadex.tshop.view.NoiversalImage;
import com.ralsadex.tshop.view.PageBgReLativeLayout;
import com.ralsadex.tshop.view.ScalePageTransformer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description TClTshop_Android : com.ralsadex.tshop.activitys.SpecialActivity
 * @Description 专题页面的网络请求和页面初始化
 */
public class SpecialActivity extends BaseActivity {
	/**
	 * Injected in setContentView, which also wires the pager, so these fields are set before
	 * initUI runs.
	 */
	@ViewInject(R.id.specil_rlout)
	private PageBgReLativeLayout specil_rlout;
	@ViewInject(R.id.page_container)
	private RelativeLayout pageContainer;
	@ViewInject(R.id.viewpager)
	private ClipViewPager mViewPager;
	@ViewInject(R.id.focus_view)
	private View focusView;

	public static final float SCALE_IN = 1.0f;
	public static final float SCALE_OUT = 1.0f;
	public static final float SCALE1_X = 1.1f;
	public static final float SCALE1_Y = 1.1f;

	private Rect mOffset;

	/**
	 * Starts empty (count 0) until addAll receives a non-empty list.
	 */
	private ClipPagerAdapter mPagerAdapter;

	private ImageLoader imageLoader;
	private DisplayImageOptions msOptions;
	private DisplayImageOptions bgOptions;

	private NetControl nowNt = null;

	/**
	 * Index range of the real pages inside the padded list; FIRST stays 2, the two leading copies,
	 * and addAll resets LAST to padded size minus 3.
	 */
	public int LAST_POSITION = 2;
	public int FIRST_POSITION = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getApplication();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.special_layout);
		// Must come right after the layout, because the next lines use mViewPager and
		// pageContainer.
		ViewUtils.inject(this);
		// Passing true makes the pager draw its children in reverse order while
		// ScalePageTransformer handles the scaling.
		mViewPager.setPageTransformer(true, new ScalePageTransformer());
		pageContainer.setOnTouchListener(pageOnTouchListener);
		mPagerAdapter = new ClipPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}

	@Override
	protected void initUI() {
		imageLoader = ImageLoader.getInstance();
		msOptions = initImageLoader();
		bgOptions = BgImageLoader();

		initFocusOffset();
		getResources().getDisplayMetrics();

	}

	/**
	 * Overrides the base-class builder; it creates the page-image options once with default_logo_s
	 * placeholders and then returns them.
	 */
	@Override
	public DisplayImageOptions initImageLoader() {
		if (msOptions == null) {
			msOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_logo_s)
					.showImageForEmptyUri(R.drawable.default_logo_s)
					.showImageOnFail(R.drawable.default_logo_s)
					.resetViewBeforeLoading(true).delayBeforeLoading(0)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false)
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
					.build();
		}
		return msOptions;
	}

	/**
	 * @Description 专题背景图片的显示配置
	 */
	public DisplayImageOptions BgImageLoader() {
		if (bgOptions == null) {
			bgOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.black)
					.showImageForEmptyUri(R.color.black)
					.showImageOnFail(R.color.black).resetViewBeforeLoading(true)
					.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false)
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
					.build();
		}
		return bgOptions;
	}

	@Override
	protected void initData() {
		String subId = getIntent().getStringExtra("subId");
		getData(subId);

	}

	private void getData(String subId) {
		nowNt = NetControl.getInstance();
		String url = Urls.ShopIP + "tshopping/getSubjectDetail";
		LinkedList<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("id", subId));

		NetWorkRequest.getInstance().SendRequest(SpecialActivity.this, url,
				MyHttpMethod.GET, null, null, list, nowNt,
				new NetWorkRequest.NetWorkRequestCallBack() {

					@Override
					public void onSuccess(String result, String url) {

						// A null body is dropped without any message.
						if (result != null) {
							Gson gson = new Gson();
							SpecilaPage sp = gson.fromJson(result, SpecilaPage.class);
							if (sp.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
								ToastUtils.showMessage(getApplicationContext(), "该商品已下架",
										Toast.LENGTH_LONG);
								return;
							}

							SpecilaPage.Result ok = sp.result;

							// A missing result shows a toast and loads nothing.
							if (ok == null || "[]".equals(ok) || "{}".equals(ok)) {
								Toast.makeText(getApplicationContext(), "数据异常...", Toast.LENGTH_SHORT).show();

							} else {
								ArrayList<SpecilaPage.ContentList> contentList = (ArrayList<SpecilaPage.ContentList>) ok.contentList;
								// The backdrop and pages are updated only for a non-empty list;
								// otherwise the previous pages stay.
								if (contentList != null && contentList.size() > 0) {
									String img_bg = ok.img2;
									imageLoader.displayImage(img_bg, new ImageBgAware(
											specil_rlout), bgOptions);
									mPagerAdapter.addAll(contentList);
								}
							}

						}
					}

					@Override
					public void onFailure(String error, String url) {

					}
				});
	}

	/**
	 * Reads the four focus_offset dimensions into mOffset as pixel offsets.
	 */
	private void initFocusOffset() {
		mOffset = new Rect();
		mOffset.left = getResources().getDimensionPixelOffset(
				R.dimen.focus_offset_left);
		mOffset.top = getResources().getDimensionPixelOffset(
				R.dimen.focus_offset_top);
		mOffset.right = getResources().getDimensionPixelOffset(
				R.dimen.focus_offset_right);
		mOffset.bottom = getResources().getDimensionPixelOffset(
				R.dimen.focus_offset_bottom);
	}

	private class ClipPagerAdapter extends PagerAdapter {
		/**
		 * Padded copy of the server list; getCount and instantiateItem read only this list, never
		 * the caller's.
		 */
		private ArrayList<SpecilaPage.ContentList> contentList;

		public void addAll(ArrayList<SpecilaPage.ContentList> contentList) {
			if (contentList != null && contentList.size() >= 1) {
				// A fresh list each time, so a reload from onNewIntent replaces the pages instead
				// of adding to them.
				this.contentList = new ArrayList<SpecilaPage.ContentList>();
				if (contentList.size() > 1) {
					// Two tail items go in front and two head items go at the back; for items
					// c0..c3 the list becomes c2,c3,c0,c1,c2,c3,c0,c1 with the real pages at 2..5
					// and LAST_POSITION = 5.
					this.contentList.add(contentList.get(contentList.size() - 2));
					this.contentList.add(contentList.get(contentList.size() - 1));
					this.contentList.addAll(contentList);
					this.contentList.add(contentList.get(0));
					this.contentList.add(contentList.get(1));
				} else {
					// A single item is repeated five times, giving LAST_POSITION = 2, so any swipe
					// snaps back to index 2.
					for (int i = 0; i < 5; i++) {
						this.contentList.add(contentList.get(0));
					}
				}
				// The pager stays hidden during the reset; 200 ms later it jumps to index 2, the
				// first real item, and shows the pager and focus frame, so index 0 is never seen.
				mViewPager.setVisibility(View.INVISIBLE);
				notifyDataSetChanged();
				LAST_POSITION = this.contentList.size() - 3;
				// The limit equals the padded size, so every page stays built and the wrap jumps
				// never have to create a page.
				mViewPager.setOffscreenPageLimit(this.contentList.size());
				mViewPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						mViewPager.setCurrentItem(2, false);
						mViewPager.setVisibility(View.VISIBLE);
						focusView.setVisibility(View.VISIBLE);
					}
				}, 200);
			}
		}

		@Override
		public int getCount() {
			return contentList == null ? 0 : contentList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as stale, so notifyDataSetChanged rebuilds all of them after
			// addAll.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LogUtils.d("instantiateItem position=" + position);
			// Each page is a NoiversalImage sized from the specil_viewpager dimensions, tagged
			// with its padded index and given that item's data; its picture is loaded through
			// NoImageAware.
			NoiversalImage view = new NoiversalImage(SpecialActivity.this);
			view.setTag(position);
			view.setCpWidth(DimensManager.getInstance().getDInt(
					R.dimen.specil_viewpager_width));
			view.setCpHeight(DimensManager.getInstance().getDInt(
					R.dimen.specil_viewpager_height));
			view.setCommoditys(contentList.get(position));
			imageLoader.displayImage(contentList.get(position).img,
					new NoImageAware(view), msOptions);
			container.addView(view);
			return view;
		}
	}

	private View.OnTouchListener pageOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Sends touches on the wider container to the pager, so swipes on the areas beside the
			// clipped pager still scroll it.
			return mViewPager.dispatchTouchEvent(event);
		}
	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			LogUtils.d("onPageScrollStateChanged arg0=" + arg0);
			// The focus frame disappears while a page is settling and returns once the pager is
			// idle.
			if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
				focusView.setVisibility(View.INVISIBLE);
			} else if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				focusView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			LogUtils.d("onPageScrolled arg0=" + arg0 + ",arg1=" + arg1 + ",arg2="
					+ arg2);
		}

		@Override
		public void onPageSelected(int position) {
			// Wrap jump for c0..c3: index 1 (a copy of c3) moves to 5 (c3), and index 6 (a copy of
			// c0) moves to 2 (c0), with no animation.
			if (position < FIRST_POSITION) {
				mViewPager.setCurrentItem(LAST_POSITION, false);
			} else if (position > LAST_POSITION) {
				mViewPager.setCurrentItem(FIRST_POSITION, false);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String subId = intent.getStringExtra("subId");
			getData(subId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// nowNt is set only once getData has run, hence the null check.
		if (nowNt != null) {
			nowNt.stop();
		}
	}

}
