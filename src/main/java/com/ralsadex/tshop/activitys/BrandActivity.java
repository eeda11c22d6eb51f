/*
 * Shows a subject page: a left ListView of categories, a background image and a right grid of the
 * products in the chosen category. initData reads the "subId" intent extra, fetches the subject
 * detail and fills the list. It then loads the grid for row OldlistPositon through
 * initRightRecyclerData. Row selection goes through mHandler after a 400 ms delay, while clicks
 * load the grid at once. dispatchKeyEvent moves D-pad focus between list and grid using shared
 * fields: OldlistPositon, rememberPosition, oldPosition, isListViewFocus and isfristShow.
 * setContentView injects the views, so it must run before the other methods touch them.
 */
package com.ralsadex.tshop.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.adapter.BrandListAdapter;
import com.ralsadex.tshop.adapter.BrandRecyclerAdater;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.Brand;
import com.ralsadex.tshop.entity.SpecilaPage;
import com.ralsadex.tshop.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BrandActivity extends BaseActivity {
	/**
	 * Categories of the subject, indexed by OldlistPositon; null until the subject request
	 * succeeds.
	 */
	private List<SpecilaPage.ContentList> bdlist;

	@ViewInject(R.id.brand_listview)
	private ListView brand_listview;

	/** 专题左侧商品类加载 */
	private BrandListAdapter brandListAdapter;

	@ViewInject(R.id.brand_recyclerview)
	private RecyclerView brand_recyclerview;

	/** 专题右侧商品加载 */
	private BrandRecyclerAdater brandRecyclerAdater;

	/**
	 * Products of the category last loaded; null until a grid answer carries myPage, and the null
	 * check later decides whether the list still needs focus restored.
	 */
	private List<Brand.Content> pagelist;

	@ViewInject(R.id.brand_iv)
	private ImageView brand_iv;
	private DisplayImageOptions bgOptions;

	/**
	 * Index of the selected left row; starting at 0 makes the first grid load use the first
	 * category.
	 */
	private int OldlistPositon = 0;
	/**
	 * Mirrors the list's focus listener and decides whether a right key jumps into the grid.
	 */
	private boolean isListViewFocus = false;
	/**
	 * Grid position seen by the last left key that stayed inside the grid; starts at -1.
	 */
	private int oldPosition = -1;

	private DisplayImageOptions mOptions;
	private ImageLoader loader;
	/**
	 * Message code for the delayed grid reload posted from onItemSelected and handled by mHandler.
	 */
	private int SLIDE_CODE = 0x00010001;
	/**
	 * Stays true until a row above 0 is selected or the left key leaves the grid; while true, a
	 * grid answer for row 0 pulls focus into the grid.
	 */
	private boolean isfristShow = true;
	/**
	 * The first onItemSelected passes true to setSelectedPosition, later ones pass false.
	 */
	private boolean isFristSelect = true;
	/**
	 * Adapter position of the grid item focused at the last key-up; reset to 0 whenever the
	 * category changes.
	 */
	private int rememberPosition;
	/**
	 * Control for the latest grid request, replaced on each load; twoNt serves the single subject
	 * request.
	 */
	private NetControl nowNt = null;
	private NetControl twoNt = null;

	/**
	 * Columns per grid row, used by the down-key edge check; it matches the 4 spans set on each
	 * grid load.
	 */
	private int SHOW_VIEW = 4;

	@Override
	protected void setContentView() {
		setContentView(R.layout.brand_layout);
		ViewUtils.inject(this);
		loader = ImageLoader.getInstance();
		getApplication();
		mOptions = initImageLoader();
		bgOptions = bgImageLoader();

	}

	@Override
	protected void initUI() {
		// Five spans only until the first grid answer, which installs a 4-span manager.
		brand_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
	}

	@Override
	public DisplayImageOptions initImageLoader() {
		// Built once and cached, so later calls return the same options.
		if (mOptions == null) {
			mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo_s)
					.showImageForEmptyUri(R.drawable.default_logo_s).showImageOnFail(R.drawable.default_logo_s)
					.resetViewBeforeLoading(false).delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false).bitmapConfig(Contacts.DEFAULT_CONFIG).displayer(new RoundedBitmapDisplayer(0))
					.handler(new Handler()).build();
		}
		return mOptions;
	}

	public DisplayImageOptions bgImageLoader() {
		if (bgOptions == null) {
			bgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_top_bg)
					.showImageForEmptyUri(R.drawable.default_top_bg).showImageOnFail(R.drawable.default_top_bg)
					.resetViewBeforeLoading(false).delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false).bitmapConfig(Contacts.DEFAULT_CONFIG).displayer(new SimpleBitmapDisplayer())
					.handler(new Handler()).build();
		}
		return bgOptions;
	}

	@Override
	protected void initData() {
		twoNt = NetControl.getInstance();
		Intent intent = getIntent();
		String subId = intent.getStringExtra("subId");

		String url = Urls.ShopIP + "tshopping/getSubjectDetail";
		LinkedList<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("id", subId));

		// Passing twoNt lets onDestroy stop this request.
		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET, null, null, list, twoNt,
				new NetWorkRequest.NetWorkRequestCallBack() {

					@Override
					public void onSuccess(String result, String url) {
						if (result != null) {
							Gson gson = new Gson();
							SpecilaPage sp = gson.fromJson(result, SpecilaPage.class);
							// A "no shop" error code shows a toast and leaves the page empty.
							if (sp.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
								ToastUtils.showMessage(getApplicationContext(), "该商品已下架", Toast.LENGTH_LONG);
							} else {
								SpecilaPage.Result ok = sp.result;
								if (ok != null) {
									// 获取最外层的ListView List
									bdlist = ok.contentList;

									String bgUrl = ok.img2;
									if (bgUrl != null) {
										loader.displayImage(bgUrl, brand_iv, bgOptions);
									}
									if ((bdlist != null) && (bdlist.size() > 0)) {
										brandListAdapter = new BrandListAdapter(getApplicationContext(), bdlist);
										// The list stays unfocusable until the first grid answer
										// or failure makes it focusable again.
										brand_listview.setFocusable(false);
										brand_listview.setFocusableInTouchMode(false);
										brand_listview.setAdapter(brandListAdapter);
										// Loads the first category's grid immediately, without the
										// selection delay.
										initRightRecyclerData(bdlist.get(OldlistPositon).contentId);

										brand_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

											@Override
											public void onNothingSelected(AdapterView<?> parent) {
											}

											@Override
											public void onItemSelected(AdapterView<?> parent, View view, int position,
													long id) {
												// Records the new row before the delayed load, so
												// the focus and edge checks use it at once.
												OldlistPositon = position;
												if (isFristSelect) {
													brandListAdapter.setSelectedPosition(OldlistPositon, true);
												} else {
													brandListAdapter.setSelectedPosition(OldlistPositon, false);
												}
												rememberPosition = 0;
												brandListAdapter.notifyDataSetChanged();
												String contentId = bdlist.get(position).contentId;
												// 延迟加载右侧数据，快速滑动时只加载最后选中的一项
												mHandler.removeMessages(SLIDE_CODE);
												Message msg = mHandler.obtainMessage();
												msg.obj = contentId;
												msg.what = SLIDE_CODE;
												mHandler.sendMessageDelayed(msg, 400);
												isFristSelect = false;
												// Once a row other than the first is selected, later
												// grid answers no longer grab focus.
												if (position > 0) {
													isfristShow = false;
												}
											}
										});

										// A click loads the grid at once and cancels nothing
										// pending, so a queued delayed load can still follow.
										brand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position,
													long id) {
												rememberPosition = 0;
												OldlistPositon = position;
												brandListAdapter.setSelectedPosition(OldlistPositon, false);
												brandListAdapter.notifyDataSetChanged();
												String contentId = bdlist.get(position).contentId;
												initRightRecyclerData(contentId);
											}
										});

										brand_listview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

											@Override
											public void onFocusChange(View v, boolean hasFocus) {
												if (hasFocus) {// 有焦点
													isListViewFocus = true;
												} else {
													isListViewFocus = false;
													// On losing focus the row is marked with true, the
													// same flag as the first selection.
													brandListAdapter.setSelectedPosition(OldlistPositon, true);
													brandListAdapter.notifyDataSetChanged();
												}
											}
										});
									}
								} else {
									Toast.makeText(getApplicationContext(), "数据异常...", Toast.LENGTH_SHORT).show();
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
	 * Requests the products of one category and fills the shared grid adapter.
	 */
	private void initRightRecyclerData(String contentId) {
		// Each request stops the one before it and replaces nowNt, so only the latest grid request
		// answers, and onDestroy stops that one.
		if (nowNt != null) {
			nowNt.stop();
		}
		nowNt = NetControl.getInstance();
		String url = Urls.ShopIP + "tshopping/getCateDetail";
		LinkedList<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("id", contentId));
		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET, null, null, list, nowNt,
				new NetWorkRequest.NetWorkRequestCallBack() {

					@Override
					public void onSuccess(String result, String url) {
						if (result != null) {
							Gson gson = new Gson();
							Brand bd = gson.fromJson(result, Brand.class);
							if (bd.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
								ToastUtils.showMessage(getApplicationContext(), "该商品已下架", Toast.LENGTH_LONG);
							} else {
								Brand.Result ok = bd.result;
								if (ok != null) {
									Brand.MyPage myPage = ok.myPage;
									if (myPage != null) {
										pagelist = myPage.content;

										// The adapter is created on the first answer and reused,
										// with only its data swapped.
										if (brandRecyclerAdater == null) {
											brandRecyclerAdater = new BrandRecyclerAdater(getApplicationContext(),
													loader, mOptions, brand_recyclerview);
										}

										brandRecyclerAdater.setListData(pagelist);
										brand_recyclerview.setAdapter(brandRecyclerAdater);

										// A new 4-span manager on every answer keeps the column
										// count equal to SHOW_VIEW.
										StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
												4, StaggeredGridLayoutManager.VERTICAL);
										brand_recyclerview.setLayoutManager(staggeredGridLayoutManager);
										brand_recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
										// 第一次向下获取焦点
										if (!((OldlistPositon != 0) || (!isfristShow))) {
											// Runs only while OldlistPositon is 0 and isfristShow
											// is still true. The list was made unfocusable before
											// the first load and becomes focusable again here
											// (without a first page, when the answer comes). The
											// 300 ms delay gives the grid time to lay out children
											// before getChildCount.
											brand_recyclerview.postDelayed(new Runnable() {

												@Override
												public void run() {
													brand_listview.setFocusable(true);
													brand_listview.setFocusableInTouchMode(true);
													int childCount = brand_recyclerview.getChildCount();
													if (childCount > 0) {
														View view = brand_recyclerview.getChildAt(0);
														view.requestFocus();
													}
												}
											}, 300);

										}
									}
								} else {
									// A result without a body shows a toast and keeps the old
									// grid.
									Toast.makeText(getApplicationContext(), "小T累了", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// A null result leaves pagelist unchanged.
							Toast.makeText(getApplicationContext(), "数据异常...", Toast.LENGTH_SHORT).show();
						}
						// Without a first page the list is made focusable here, or no key reaches it.
						if (pagelist == null) {
							brand_listview.setFocusableInTouchMode(true);
						}
					}

					@Override
					public void onFailure(String error, String url) {
						if (pagelist == null) {
							brand_listview.setFocusableInTouchMode(true);
						}
					}
				});
	}

	/**
	 * Created with the activity, so its messages run on the thread that built the activity; it
	 * only turns SLIDE_CODE messages into grid loads.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SLIDE_CODE) {
				String contentId = (String) (msg.obj);
				initRightRecyclerData(contentId);
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// The right key is taken over only while the list has focus; the grid focus is restored
		// after layout via post.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isListViewFocus && brand_recyclerview != null) {
			// 右移时把焦点还给上次记录的商品，找不到时落到第一个可见项
			brand_recyclerview.post(new Runnable() {

				@Override
				public void run() {
					int childCount = brand_recyclerview.getChildCount();
					if (childCount > 0) {
						LogUtils.d("+rememberPosition++++" + rememberPosition + "+++++oldPosition+++" + oldPosition);
						View view = brand_recyclerview.getChildAt(0);
						int FirstVisiblePosition = brand_recyclerview.getChildPosition(view);
						// Maps the adapter position to a child index: with rememberPosition 9 and
						// first visible position 4, child 5 gets focus; an index outside the
						// laid-out children gives null and falls back to the first visible item.
						int relPosition = rememberPosition - FirstVisiblePosition;
						View lastChildView = brand_recyclerview.getChildAt(relPosition);
						if (lastChildView == null) {
							lastChildView = view;
						}
						lastChildView.requestFocus();
					}
				}
			});
		} else {
			// ---------------------判断是否移动请求listview焦点----------------------
			View focusedChild = brand_recyclerview.getFocusedChild();
			// The key is checked on both down and up events, before super moves focus.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && focusedChild != null) {
				int childPosition = brand_recyclerview.getChildPosition(focusedChild);
				// Focus leaves the grid only from column 0 when the previous record was not column
				// 1. For example, left at position 5 records 5 and moves to 4; the key-up at 4
				// sees 5 % 4 == 1 and records 4; the next left at 4 sees 4 % 4 == 0 and jumps to
				// the list.
				if (!(((childPosition % 4 == 0) && (oldPosition % 4 != 1)))) {
					oldPosition = childPosition;
				} else {
					brand_listview.requestFocus();
					brandListAdapter.setSelectedPosition(OldlistPositon, false);
					brandListAdapter.notifyDataSetChanged();
					isfristShow = false;
					return true;
				}
			}
			// ----------------------边界 不超过最大值----------
			if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
				if (isListViewFocus) {
					// Down on the last list row is swallowed so focus cannot fall out of the list.
					if (((bdlist.size() > 0) && (!"[]".equals(bdlist))) && (OldlistPositon == (bdlist.size() - 1))) {
						return true;
					}
				} else {
					if (pagelist != null && pagelist.size() > 0) {
						// Start position of the last grid row: 10 items gives 10 - 10 % 4 = 8, and
						// 8 items gives 8 - 4 = 4; a down press from that row on is swallowed.
						int maxEdgePosition = 0;
						if (pagelist.size() % SHOW_VIEW == 0) {
							maxEdgePosition = pagelist.size() - SHOW_VIEW;
						} else {
							maxEdgePosition = pagelist.size() - pagelist.size() % SHOW_VIEW;
						}

						if (rememberPosition >= maxEdgePosition) {
							LogUtils.i("don't  onclick down");
							return true;
						}
					}
				}
			}
			// ------------------------处理第一个商品向上-----------------------------
			if ((event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
				if (focusedChild != null) {
					int focusPosition = brand_recyclerview.getChildPosition(focusedChild);// 获取当前焦点index
					// Up on the first grid item is swallowed.
					if (focusPosition == 0) {
						return true;
					}
				}
			}

			// Recorded on key-up, after super has already moved focus, so it holds the item just
			// reached.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (focusedChild != null) {
					rememberPosition = brand_recyclerview.getChildPosition(focusedChild);
					LogUtils.i("rememberPosition==========" + rememberPosition);
				}
			}
			return super.dispatchKeyEvent(event);
		}
		// The right-key path consumes the event without calling super, so only the posted focus
		// move happens.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both analytics agents get the lifecycle call in onResume and onPause.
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
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending grid reload and stops the controls handed to the last subject request
		// and the last grid request.
		mHandler.removeMessages(SLIDE_CODE);
		if (nowNt != null) {
			nowNt.stop();
		}
		if (twoNt != null) {
			twoNt.stop();
		}
	}

}
