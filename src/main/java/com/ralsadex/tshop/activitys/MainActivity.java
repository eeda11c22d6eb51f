/*
 * Main TV screen with a ViewPager of column tabs driven by a TabPageIndicator, an optional splash
 * dialog, and a back-key exit dialog. When Contacts.isSplashMiss is set, initUI plays a
 * scale-and-fade animation over a splash image whose URL and duration were saved earlier. initData
 * loads column JSON from the network, or from a SharedPreferences cache keyed by the request URL
 * when no connection is reported, and resolveJson turns it into one TabFragment per column. The
 * static State field records whether focus is on the tab bar or on the content; dispatchKeyEvent
 * and the tab focus listener read it and change it as focus moves. Pause and resume switch the
 * video window between full size and a small window and stop or restart playback.
 */
package com.ralsadex.tshop.activitys;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.base.BaseApplication;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.Columns;
import com.ralsadex.tshop.entity.StartConfig;
import com.ralsadex.tshop.fragments.TabFragment;
import com.ralsadex.tshop.fragments.TabFragmentAdapter;
import com.ralsadex.tshop.player.MediaPlayerProvider;
import com.ralsadex.tshop.utils.DevicesAllUtils;
import com.ralsadex.tshop.utils.NetWorkUtils;
import com.ralsadex.tshop.utils.PackageUtils;
import com.ralsadex.tshop.utils.SharedPreferencesUitls;
import com.ralsadex.tshop.utils.StringUtils;
import com.ralsadex.tshop.utils.TVWindowUtils;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.utils.UIUtils;
import com.ralsadex.tshop.view.TabPageIndicator;
import com.ralsadex.tshop.view.VideoImage;
import com.ralsadex.tshop.widget.CommonDialog;
import com.ralsadex.tshop.widget.SplashDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends BaseActivity {
	/**
	 * Intent extra keys that onActivityResult reads back from the activity started with
	 * REQUSET_CODE, to restore the video list and playback position.
	 */
	public static final String SEEK_TO_POSITION_KEY = "SEEK_TO_POSITION_KEY";
	public static final String CURRENT_VIDEO_INDEX_KEY = "CURRENT_VIDEO_INDEX_KEY";
	public static final String SECOND_NODE_INDEX_KEY = "SECOND_NODE_INDEX_KEY";
	public static final String CONTENT_NODE_INDEX_KEY = "CONTENT_NODE_INDEX_KEY";
	public static final String VIDEO_IDS_KEY = "VIDEO_IDS_KEY";
	public static final String VIDEO_URLS_KEY = "VIDEO_URLS_KEY";
	/**
	 * onActivityResult acts only on results that carry this request code, so callers must start
	 * the player activity with it.
	 */
	public static final int REQUSET_CODE = 10000;

	/**
	 * The splash fades from full opacity (ALPHA_FROM) down to 0.8 over the splash duration, and
	 * fill-after keeps it at 0.8.
	 */
	public static final float ALPHA_TO = 0.8f;
	public static final float ALPHA_FROM = 1f;
	/**
	 * FROMX/TOX and FROMY/TOY are all 1, so the splash scale animation keeps the size at 1:1; only
	 * its 1200 ms length counts when the set works out its end time.
	 */
	private static final float FROMX = 1f;// x轴初始值的参照比值
	private static final float TOX = 1f;// x轴结束值的参照比值
	private static final float PIVOTXVALUE = 0.5f;// x轴中心点的参照比值
	private static final float FROMY = 1f;
	private static final float TOY = 1f;
	private static final float PIVOTYVALUE = 0.5f;// y轴中心点的参照比值
	private static final int SCALE_DURATION_TIME = 1200;// 缩放时间

	/**
	 * Static, so every MainActivity instance in the process shares it, and it keeps its value when
	 * the activity is recreated.
	 */
	private static State currentState = State.tab;

	// 状态切换
	public State getCurrentState() {
		return currentState;
	}

	public void setCurrentState(State currentState) {
		MainActivity.currentState = currentState;
	}

	private DisplayImageOptions mOptions;

	/**
	 * Builds the options on first call and returns the same object afterwards; default_logo_s
	 * stands in while loading, for an empty URI and on failure. Images are downsampled by powers
	 * of two and cached in memory and on disk.
	 */
	@Override
	public DisplayImageOptions initImageLoader() {
		if (mOptions == null) {
			mOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_logo_s)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.showImageForEmptyUri(R.drawable.default_logo_s)
					.showImageOnFail(R.drawable.default_logo_s)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
					.build();
		}
		return mOptions;
	}

	@ViewInject(R.id.pager)
	private ViewPager pager;
	@ViewInject(R.id.indicator)
	private TabPageIndicator indicator;

	private Gson gson;
	private TabFragmentAdapter mAdapter;

	private View firstFocusView;

	private NetControl nowNt;
	private List<TabFragment> tabFragmentList;
	/**
	 * Index of the page that last held focus; the tab focus listener compares against it, and only
	 * onPageScrolled updates it.
	 */
	private int lastPageIndex = 0;

	private VideoImage videoImage;

	/**
	 * Sets the state to tab before moving focus, so the indicator's focus listener skips its
	 * content-state branch and does not clear any fragment's focus.
	 */
	public void setTabFocus(int item) {
		this.setCurrentState(State.tab);
		indicator.setCurrentItemFocus(item);
	}

	public VideoImage getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(VideoImage videoImage) {
		this.videoImage = videoImage;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	private ImageLoader imageLoader;
	/**
	 * Assumed width of 1920 until setContentView replaces it with the measured screen width.
	 */
	private int mFullWidth = 1920;

	@ViewInject(R.id.indicator_animation)
	private ImageView indicatorAnimation;

	private AnimationDrawable animationDrawable;

	public int getmFullWidth() {
		return mFullWidth;
	}

	public void setmFullWidth(int mFullWidth) {
		this.mFullWidth = mFullWidth;
	}

	public View getFirstFocusView() {
		return firstFocusView;
	}

	public void setFirstFocusView(View firstFocusView) {
		this.firstFocusView = firstFocusView;
	}

	private SplashDialog splashDialog;
	private AnimationSet setAnima;
	private int duration;
	/**
	 * Splash length in milliseconds taken from the start config; it is saved for the next launch
	 * and does not change the splash already showing.
	 */
	private int mSplashDuration = 5 * 1000;
	/**
	 * Fallback used when no SPLASH_DURATION has been saved yet.
	 */
	private int DEFAULTTIME = 5 * 1000;
	private CommonDialog dialog;
	private DisplayImageOptions exOptions;
	private PropertyValuesHolder scaleXs;
	private PropertyValuesHolder scaleYs;
	private ObjectAnimator animator;
	private Button newExitaction;
	private StartConfig.Content content;
	private int contentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TVWindowUtils.closeInputSource(this);
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_main2);
		ViewUtils.inject(this);
		gson = new Gson();
		// viewpager初始化
		mAdapter = new TabFragmentAdapter(getSupportFragmentManager(), null,
				this);
		// The first adapter has a null fragment list; resolveJson replaces it once column data
		// arrives.
		pager.setAdapter(mAdapter);
		indicator.setViewPager(pager);
		indicator.setOnTabFocusChangeListener(new TabPageIndicator.OnTabFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when a tab gains focus; pager.getCurrentItem() is the page that tab
				// selected.
				if (hasFocus) {
					int newPageIndex = pager.getCurrentItem();
					// 如果当前处于内容列表，并且要进入的模块与之前的模块一致
					if (getCurrentState() != State.tab) {
						if (newPageIndex != lastPageIndex) {
							setCurrentState(State.contenet);
						} else {
							tabFragmentList.get(lastPageIndex).removeFouced();
							setCurrentState(State.tab);
						}
					}

					// On a page change the old page is reset according to direction, and the new
					// page starts at its beginning. For example, moving from page 2 to page 1
					// scrolls fragment 2 to its start; moving from 1 to 2 scrolls fragment 1 to
					// its end.
					if (newPageIndex != lastPageIndex) {
						if (lastPageIndex > pager.getCurrentItem()) {
							tabFragmentList.get(lastPageIndex).scrollToStart();
						} else if (lastPageIndex < pager.getCurrentItem()) {
							tabFragmentList.get(lastPageIndex).scrollToEnd();
						}
						tabFragmentList.get(pager.getCurrentItem())
								.scrollToStart();
					}
					// Moves the indicator animation under the tab that now has focus.
					enterIndecatorFocus(v);
				}
			}
		});
		// The cast requires the indicator_animation ImageView to hold an AnimationDrawable; any
		// other drawable type throws ClassCastException here.
		animationDrawable = (AnimationDrawable) indicatorAnimation
				.getDrawable();
		imageLoader = ImageLoader.getInstance();
		mOptions = initImageLoader();
		mFullWidth = UIUtils.getScreenWidth(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// In tab state, center, enter and dpad-down are consumed on both key down and key up, so
		// the indicator never moves focus itself. Only on key up is the indicator animation
		// stopped and hidden and focus handed to the current fragment. Every other key, and every
		// key in content state, goes through normal dispatch.
		boolean consume = true;
		if (getCurrentState() == State.tab
				&& (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
						|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event
						.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (null != animationDrawable) {
					animationDrawable.stop();
					indicatorAnimation.setVisibility(View.INVISIBLE);
				}
				TabFragment tabFragment = mAdapter.getCurrentFragment();
				if (null != tabFragment) {
					tabFragment.setFouced();
				}
			}

		} else {
			consume = super.dispatchKeyEvent(event);
		}
		return consume;
	}

	/**
	 * Positions the animation under the focused tab, a quarter of the tab's width in from its left
	 * edge in window coordinates. For example, a tab at x=300 that is 200 px wide gives 300 + (200
	 * >> 2) = 350.
	 */
	private void enterIndecatorFocus(View v) {
		if (null != animationDrawable) {
			// 获取在当前窗口内的绝对坐标
			animationDrawable.stop();
			int[] location = new int[2];
			v.getLocationInWindow(location);
			indicatorAnimation.setVisibility(View.VISIBLE);
			indicatorAnimation.setTranslationX(location[0] + (v.getWidth() >> 2));
			animationDrawable.start();
		}
	}

	/**
	 * Builds the splash dialog every time, but shows and animates it only while
	 * Contacts.isSplashMiss is set; onPause clears that flag.
	 */
	@Override
	protected void initUI() {
		splashDialog = new SplashDialog(this, R.layout.splash_dialog);
		RelativeLayout splash_rl = (RelativeLayout) splashDialog
				.findViewById(R.id.splash_rl);

		if (Contacts.isSplashMiss) {
			// Duration and image URL come from values saved by updateStartConfigData on an earlier
			// run. Without them the duration is 5000 ms and no remote image is loaded.
			duration = SharedPreferencesUitls.getInt(
					MainActivity.this, "SPLASH_DURATION", DEFAULTTIME);
			String splashUrl = SharedPreferencesUitls.getString(
					MainActivity.this, "SPLASH_URL", "");

			ImageView splashiv = (ImageView) splashDialog
					.findViewById(R.id.splash_iv);
			float fromScale = FROMX;
			// 子View放大到的大小
			float toScale = TOX;
			// 子View以自身中心放大缩小
			float pivotPointX = PIVOTXVALUE;
			float pivotPointY = PIVOTYVALUE;
			// 缩放动画
			ScaleAnimation scaleAnamima = new ScaleAnimation(fromScale,
					toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF,
					pivotPointX, Animation.RELATIVE_TO_SELF, pivotPointY);
			scaleAnamima.setDuration(SCALE_DURATION_TIME);
			// 动画完成后过后保持状态
			scaleAnamima.setFillAfter(true);
			// 设置透明动画
			AlphaAnimation alphaAnimation = new AlphaAnimation(ALPHA_FROM,
					ALPHA_TO);
			// The alpha part lasts the full splash duration while the scale part lasts 1200 ms, so
			// the set ends after the longer one. With the 5000 ms default, the dialog is dismissed
			// after about 5 s.
			alphaAnimation.setDuration(duration);
			alphaAnimation.setFillAfter(true);
			// 集合
			setAnima = new AnimationSet(false);
			setAnima.addAnimation(scaleAnamima);
			setAnima.addAnimation(alphaAnimation);
			setAnima.setAnimationListener(new MyAnimationListener());
			splash_rl.startAnimation(setAnima);
			if (!TextUtils.isEmpty(splashUrl)) {
				imageLoader.displayImage(splashUrl, splashiv,
						new DisplayImageOptions.Builder().cacheOnDisk(true)
								.build());
			}
			// setCancelable(false) keeps the back key from dismissing the splash; only the end of
			// the animation closes it.
			if (!splashDialog.isShowing()) {
				splashDialog.show();
				// 设置对话框不可取消
				splashDialog.setCancelable(false);
			}
			// The animation was already attached by startAnimation above; start() here restarts it
			// from the beginning once the dialog is showing.
			setAnima.start();

		}

	}

	// 启动动画监听事件
	class MyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			if (splashDialog == null) {
				splashDialog.dismiss();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		/**
		 * Closing the splash is tied to the end of the whole animation set, so its timing follows
		 * the longest child.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			if (splashDialog.isShowing()) {
				splashDialog.dismiss();
			}
		}
	}

	@Override
	protected void initData() {
		// The same URL, with the query string added, also serves as the key for the cached column
		// JSON.
		String url = Urls.ShopIP + "column/v3/getColumns";
		// When hasInternetConnected returns false, the cache key is rebuilt from the device type
		// and the app version code, form-encoded as UTF-8. For example, version code 12 gives
		// "...getColumns?deviceTypeId=<type>&versionCode=12". An empty cache leaves the pager
		// empty.
		if (!NetWorkUtils.hasInternetConnected(this)) {
			String deviceId = DevicesAllUtils.getDevicesType();
			int deviceversioncode = PackageUtils.getVersionCode(this);
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("deviceTypeId", deviceId));
			params.add(new BasicNameValuePair("versionCode", deviceversioncode
					+ ""));
			String formParams = URLEncodedUtils.format(params, "UTF-8");
			// 无网络时读取缓存的栏目数据
			String dataRs = SharedPreferencesUitls.getString(
					MainActivity.this, url + "?" + formParams, "");
			if (dataRs != null && !"".equals(dataRs)) {
				resolveJson(dataRs);
			}
		} else {
			// With a connection, the columns and the start config are requested separately; each
			// one is handled in its own callback.
			getData(url);
			getStartConfigData();
		}
	}

	// 第一次进去加载内容
	private void resolveJson(String dataRs) {
		// Parses the column JSON. An errcode of REQUEST_ERROR_NOSHOP only shows a toast; otherwise
		// a null result shows a data-error toast and leaves the pager as it was.
		Columns column = gson.fromJson(dataRs, Columns.class);
		// 处理错误码
		if (column.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
			ToastUtils
					.showMessage(getApplicationContext(), "服务器异常", Toast.LENGTH_LONG);
		} else {
			// 说明是正常的数据情况
			List<Columns.Column> columnsresult = column.result;
			if (columnsresult == null || "{}".equals(columnsresult)) {
				ToastUtils.showMessage(getApplicationContext(), "数据异常...", Toast.LENGTH_SHORT);
			} else {
				// Builds a new adapter for the new fragment list and rebinds both the pager and
				// the indicator, so the tabs match the columns.
				tabFragmentList = resolveToFragmentList(column);
				mAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
						tabFragmentList, this);
				pager.setAdapter(mAdapter);
				// 设置缓存
				if (null != tabFragmentList && tabFragmentList.size() > 0) {
					// Keeps one off-screen page per column on each side, so every tab fragment
					// stays alive while its neighbours are shown.
					pager.setOffscreenPageLimit(tabFragmentList.size());
				}
				indicator.setViewPager(pager);
				indicator.notifyDataSetChanged();

				pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						LogUtils.d("onPageSelected arg0=" + arg0);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						LogUtils.d("onPageScrolled arg0=" + arg0);
						// When the leftmost visible page during a scroll differs from
						// lastPageIndex, the previous fragment drops its focus and the index
						// follows the new page.
						if (lastPageIndex != arg0) {
							tabFragmentList.get(lastPageIndex).removeFouced();
							lastPageIndex = arg0;
						}
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						LogUtils.d("onPageScrollStateChanged arg0=" + arg0);
					}
				});

				// 启动页结束前2秒获取焦点
				long time = duration - 2000;
				if (time <= 0) {
					time = 0;
				}
				// firstFocusView must already have been set through setFirstFocusView; after it
				// takes focus, the state switches to content.
				if (firstFocusView != null && !firstFocusView.hasFocus()) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							firstFocusView.requestFocus();
							setCurrentState(State.contenet);
						}
					}, time);
				}
			}
		}
	}

	/**
	 * Creates one TabFragment per column in order, passing the column's item list, its colTypeName
	 * and its position. A null column or a null result gives an empty list.
	 */
	private List<TabFragment> resolveToFragmentList(Columns column) {
		List<TabFragment> fragments = new ArrayList<TabFragment>();
		if (column != null && column.result != null) {
			for (int i = 0; i < column.result.size(); i++) {
				fragments.add(TabFragment.newInstance(
						column.result.get(i).list,
						column.result.get(i).colTypeName, i, this));
			}
			return fragments;
		} else {
			return fragments;
		}
	}

	/**
	 * The request handle is kept in nowNt so onDestroy can stop it. Responses flagged by
	 * isJsonError are dropped, and failures are ignored, so the screen keeps whatever it already
	 * shows.
	 */
	private void getData(String url) {
		nowNt = NetControl.getInstance();
		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET,
				null, null, null, nowNt,
				new NetWorkRequest.NetWorkRequestCallBack() {

					// 请求数据成功调用
					@Override
					public void onSuccess(String dataRs, String ret) {
						if (!StringUtils.isJsonError(dataRs)) {
							resolveJson(dataRs);
						}
					}

					// 请求数据失败调用
					@Override
					public void onFailure(String result, String info) {

					}
				});
	}

	/**
	 * Uses the same nowNt field as getData; a successful response goes to updateStartConfigData.
	 */
	private void getStartConfigData() {
		String url = Urls.ShopIP + "tshopping/getStartConfig";
		nowNt = NetControl.getInstance();
		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET,
				null, null, null, nowNt,
				new NetWorkRequest.NetWorkRequestCallBack() {
					// 请求数据成功调用
					@Override
					public void onSuccess(String dataRs, String ret) {
						if (!StringUtils.isJsonError(dataRs)) {
							updateStartConfigData(dataRs);
						}
					}

					// 请求数据失败调用
					@Override
					public void onFailure(String result, String info) {

					}
				});
	}

	/**
	 * A splash update needs both duration and url. The duration is in seconds, so "3" becomes 3000
	 * ms; a value that is not numeric is caught and leaves mSplashDuration unchanged.
	 */
	private void updateStartConfigData(String dataRs) {
		final StartConfig startConfig = gson.fromJson(dataRs,
				StartConfig.class);
		if (startConfig.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
			ToastUtils.showMessage(getApplicationContext(),
					"服务器异常", Toast.LENGTH_LONG);
		} else {
			StartConfig.Result result = startConfig.result;
			if (result == null || "{}".equals(result)) {

			} else {
				if (!TextUtils.isEmpty(result.duration)
						&& !TextUtils.isEmpty(result.url)) {
					try {
						mSplashDuration = Integer.valueOf(result.duration) * 1000;
					} catch (Exception e) {
					}
					// Preloads the image into the disk cache. Duration and URL are saved only
					// after the image has loaded, so initUI on a later launch never gets a URL
					// whose image failed to download.
					imageLoader.loadImage(result.url,
							new DisplayImageOptions.Builder().cacheOnDisk(true)
									.build(), new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									LogUtils.d("onLoadingComplete url="
											+ imageUri);
									SharedPreferencesUitls.saveInt(
											MainActivity.this,
											"SPLASH_DURATION",
											mSplashDuration);
									SharedPreferencesUitls.saveString(
											MainActivity.this, "SPLASH_URL",
											imageUri);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the request stored in nowNt before the activity is torn down.
		if (nowNt != null) {
			nowNt.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.d("requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + data + ",videoImage=" + videoImage);

		// All four conditions must hold. Missing int extras default to 0, and
		// getStringArrayListExtra returns null for a missing list, so updateVideosInfo can receive
		// null urls or ids. Note that contentIndex is passed before secondIndex.
		if (REQUSET_CODE == requestCode && resultCode == RESULT_OK
				&& data != null && videoImage != null) {
			// 视频id，视频路径，当前内容节点，二级模块节点
			int secondIndex = data.getIntExtra(SECOND_NODE_INDEX_KEY, 0);
			int contentIndex = data.getIntExtra(CONTENT_NODE_INDEX_KEY, 0);
			int currentIndex = data.getIntExtra(CURRENT_VIDEO_INDEX_KEY, 0);
			int position = data.getIntExtra(SEEK_TO_POSITION_KEY, 0);

			ArrayList<String> urls = data.getStringArrayListExtra(VIDEO_URLS_KEY);
			ArrayList<String> ids = data.getStringArrayListExtra(VIDEO_IDS_KEY);
			videoImage.updateVideosInfo(contentIndex, secondIndex, urls, ids,
					currentIndex, position);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shows the poster, enlarges the video and the TV window to full screen, and stops the
		// player synchronously before the activity leaves the foreground.
		if (videoImage != null) {
			videoImage.visibilityPoster(View.VISIBLE);
		}

		resetBigWindow();
		MediaPlayerProvider.getInstance().stopSync();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
		// Clearing the flag makes initUI skip the splash from then on.
		Contacts.isSplashMiss = false;
		LogUtils.i("测试  ："+"onPause" + Contacts.isSplashMiss);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shrinks the video back to the small window; the player restarts only if the video view
		// still has focus.
		resetSmallWindow();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		LogUtils.i("测试  ："+"onResume" + Contacts.isSplashMiss);
		if (videoImage != null && videoImage.hasFocus()) {
			Log.d("fand", "onReumse.Start");
			videoImage.startPlayer();
		}
	}

	private void resetSmallWindow() {
		if (videoImage != null) {
			// 864x486 keeps the 16:9 ratio of the full 1920x1080 size (864/486 = 1920/1080 ≈
			// 1.78).
			videoImage.setVideoWH(864, 486);
		}
		TVWindowUtils.scaleSmallTVWindowByAM6C();
	}

	private void resetBigWindow() {
		if (videoImage != null) {
			videoImage.setVideoWH(1920, 1080);
		}
		TVWindowUtils.scaleFullTVWindowByAM6C();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The exit dialog is created once and reused, but its views and listeners are looked up
		// and set again on every back press. Focus goes to the cancel button, so the promo button
		// starts out unfocused and pulsing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog == null) {
				dialog = new CommonDialog(this, R.layout.dialog_new_exit_layout);
			}
			if (!dialog.isShowing()) {
				dialog.show();
			}
			// 设置dialog宽高属性
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Stretches the dialog window to fill the screen; this has to run after show(), once
			// the window exists.
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			dialogWindow.setAttributes(lp);
			Button exit_btn_ok = (Button) dialog.findViewById(R.id.new_exit_ok);
			Button exit_btn_cancle = (Button) dialog
					.findViewById(R.id.new_exit_cancle);

			newExitaction = (Button) dialog
					.findViewById(R.id.new_exit_action);
			final ImageView new_exit_iv = (ImageView) dialog.findViewById(R.id.new_exit_iv);
			final ImageView newExitbg = (ImageView) dialog
					.findViewById(R.id.new_exit_iv_bg);
			LogUtils.i("################" +newExitaction);
			scaleXAnimator(true);

			exit_btn_cancle.requestFocus();
			exit_btn_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			exit_btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseApplication baseApplication = new BaseApplication();
					baseApplication.onTerminate();
				}
			});
			newExitaction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The promo button opens a page only when the start config supplied content
					// with a non-empty contentId; otherwise it shows a toast.
					if (content != null && content.contentId != null && content.contentId.length()>0) {
						skipActivityPage(content);
						dialog.dismiss();
					} else {
						ToastUtils.showMessage(getApplicationContext(),
								"我就是卖个萌而已，去其他地方看看吧", Toast.LENGTH_SHORT);
					}
				}
			});
			newExitaction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The pulse stops while the promo button has focus and resumes when focus
					// leaves it.
					if (hasFocus) {
						scaleXAnimator(false);
					}else {
						LogUtils.i("!!!!!!!!!!!!!!!!!"+dialog.isShowing());
						scaleXAnimator(true);
					}
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Ends the shared pulse animator so it does not keep running after the dialog
					// closes.
					if (animator != null) {
						animator.end();
					}
				}
			});

			// Each back press fetches the start config again through its own handle, exitNt, to
			// fill the promo content, the background and the QR code image.
			String url = Urls.ShopIP + "tshopping/getStartConfig";
			exitNt = NetControl.getInstance();
			NetWorkRequest.getInstance().SendRequest(this, url,
					MyHttpMethod.GET, null, null, null, exitNt,
					new NetWorkRequest.NetWorkRequestCallBack() {
						@Override
						public void onSuccess(String result, String arg1) {
							StartConfig startConfig = gson.fromJson(result,
									StartConfig.class);
							if (startConfig.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
								ToastUtils.showMessage(
										getApplicationContext(), "服务器异常",
										Toast.LENGTH_LONG);
							} else if (startConfig.result != null) {
								StartConfig.Result exitResult = startConfig.result;
								// Replaces content with the latest value, which the promo button's
								// click handler reads.
								content = exitResult.content;
								String url = exitResult.exitQrcode;
								String backgroundUrl = exitResult.backgroupUrl;
								String exitbgurl = exitResult.exitUrl;
								// The background uses the exit_bg_default placeholders, while the
								// QR code reuses the main logo options.
								exOptions = exitOptions();
								imageLoader.displayImage(exitbgurl, newExitbg,
										exOptions);
								imageLoader.displayImage(url, new_exit_iv,
										mOptions);

								if (content != null && content.contentId != null && content.contentId.length()>0) {
									newExitaction.invalidate();
									String img = content.img;
									String displayType = content.displayType;
									int contentType = content.contentType;
								}
							}

						}

						@Override
						public void onFailure(String arg0, String arg1) {

						}
					});
		}
		return super.onKeyDown(keyCode, event);
	}

	private NetControl exitNt;
	
	/**
	 * A single animator and its pair of value holders are reused. Each call retargets
	 * newExitaction, because that button is looked up again on every back press. The scale runs
	 * 1.0 to 1.05 in 300 ms and reverses without end, so one pulse lasts 600 ms. true starts it
	 * only if it is not already running; false ends it.
	 */
	private void scaleXAnimator(boolean scale) {
		LogUtils.i("================" + scale);
		if (animator == null) {
			animator = new ObjectAnimator();
		}
		if (scaleXs == null) {
			scaleXs = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f);
		}
		if (scaleYs == null) {
			scaleYs = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f);
		}
		animator.setTarget(newExitaction);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setRepeatMode(ObjectAnimator.REVERSE);
		animator.setDuration(300);
		animator.setValues(scaleXs,scaleYs);
		if (scale) {
			if (!animator.isRunning()) {
				animator.start();
			}
		}else{
			animator.end();
		}

	}

	/**
	 * Builds the launch intent from the content fields. A target class and subId are set only when
	 * isJsonError does not flag activityName. DetailsActivity also receives webUrl, and
	 * TVideoShopActivity always receives videoType, plus title and URL when contentType is 720.
	 */
	private void skipActivityPage(StartConfig.Content targetContent) {
		Intent intent = new Intent();
		// 先获取数据然后跳转到相应的页面
		String activityName = "";
		String subId = "";
		String webUrl = "";
		String videoTitle = "";
		String videoUrl = "";
		String zipfile = "";

		subId = targetContent.contentId;
		int contentType = targetContent.contentType;
		videoTitle = targetContent.contentTitle;
		activityName = targetContent.activityName;
		zipfile = targetContent.marquue;
		String displayType = targetContent.displayType;
		webUrl = targetContent.url;

		if (!StringUtils.isJsonError(activityName)) {
			if ("com.ralsadex.tshop.activitys.SpecialActivity".equals(activityName)
					|| "com.ralsadex.tshop.activitys.ChosenActivity".equals(activityName)
					|| "com.ralsadex.tshop.activitys.BrandActivity".equals(activityName)
					|| "com.ralsadex.tshop.activitys.ClassifyActivity".equals(activityName)
					) {
			}else if ("com.ralsadex.tshop.activitys.DetailsActivity".equals(activityName)) {
				intent.putExtra("webUrl", webUrl);
			}else if ("com.ralsadex.tshop.activitys.QcodeActivity".equals(activityName)) {
			}else if ("com.ralsadex.tshop.activitys.ImgDetailsActivity".equals(activityName)) {
			}else if ("com.ralsadex.tshop.activitys.TVideoShopActivity".equals(activityName)) {
				if (contentType == 720) {
					videoUrl = targetContent.videoUrl;
					intent.putExtra("videoTitle", videoTitle);
					intent.putExtra("videoUrl", videoUrl);
					intent.putExtra("videoType", contentType);
				} else {
					intent.putExtra("videoType", contentType);
				}
			}
			intent.putExtra("subId", subId);
			intent.setClassName(this, activityName);
		}
		// An intent with no target class, or one naming an unregistered class, cannot resolve, so
		// startActivity throws and the catch shows start_error.
		try {
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showMessage(this, getString(R.string.start_error), Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Built on first use and then reused; exit_bg_default stands in while loading, for an empty
	 * URI and on failure.
	 */
	public DisplayImageOptions exitOptions() {
		if (exOptions == null) {
			exOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_bg_default)
					.showImageForEmptyUri(R.drawable.exit_bg_default)
					.showImageOnFail(R.drawable.exit_bg_default)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
					.build();
		}
		return exOptions;
	}

	/**
	 * Tells dispatchKeyEvent and the tab focus listener which area holds focus; tab is the
	 * indicator bar and contenet is the content list.
	 */
	public enum State {
		tab, // indicator栏处于焦点区域
		contenet, // 内容列表处于焦点区域
	}
}
