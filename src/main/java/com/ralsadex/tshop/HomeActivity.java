/*
 * Builds a screen of poster tiles from a home JSON response, places them with RelativeLayout
 * rules, and plays video in one video tile while it has focus. The response comes from the server
 * when a network connection exists, or from a copy in shared preferences when offline.
 * showHomeView fills belowMaps and wires D-pad focus order, and the handler later reads belowMaps
 * to add reflection images under bottom tiles once their posters load. A shared focus-frame view
 * is moved and resized by enterFocus on every focus gain. A splash dialog fades in over the page,
 * and the first tile is focused after most of that fade has run. Splash settings fetched online
 * are saved for the next start.
 */
package com.ralsadex.tshop;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralsadex.tshop.activitys.MainActivity;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.base.BaseApplication;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.DimensManager;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.Columns;
import com.ralsadex.tshop.entity.Commodity;
import com.ralsadex.tshop.entity.StartConfig;
import com.ralsadex.tshop.impl.IFocusSetOperation;
import com.ralsadex.tshop.player.MediaPlayerProvider;
import com.ralsadex.tshop.services.UpgradeService;
import com.ralsadex.tshop.utils.BitmapUtils;
import com.ralsadex.tshop.utils.DevicesAllUtils;
import com.ralsadex.tshop.utils.NetWorkUtils;
import com.ralsadex.tshop.utils.PackageUtils;
import com.ralsadex.tshop.utils.SharedPreferencesUitls;
import com.ralsadex.tshop.utils.StringUtils;
import com.ralsadex.tshop.utils.TVWindowUtils;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.utils.UIUtils;
import com.ralsadex.tshop.view.CmImageAware;
import com.ralsadex.tshop.view.CmImageView;
import com.ralsadex.tshop.view.FocusView;
import com.ralsadex.tshop.view.UniversalImage;
import com.ralsadex.tshop.view.VideoImage;
import com.ralsadex.tshop.widget.CommonDialog;
import com.ralsadex.tshop.widget.SplashDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Home activity, main page.
 */
public class HomeActivity extends BaseActivity implements
		IFocusSetOperation {

	/**
	 * Container for every tile and reflection image that showHomeView adds; its width is set to
	 * the summed top-row width.
	 */
	@ViewInject(R.id.main_rls)
	private RelativeLayout main_rls;
	/**
	 * The single focus frame that enterFocus moves and resizes over whichever tile gains focus.
	 */
	@ViewInject(R.id.main_focus)
	private FocusView main_focus;

	private SurfaceView mSurfaceView;
	/**
	 * The one video tile, created for the first list entry whose subType matches videoGrType;
	 * stays null when there is none, so every use checks for null.
	 */
	private VideoImage view;

	/**
	 * When true, the next exitFocus runs with zero duration and then resets this to false.
	 */
	private boolean closeAnimExit = false;

	/**
	 * When true, the next exitFocus starts an empty set without the tile animation, then resets
	 * this to false.
	 */
	private boolean exitFlag = false;
	

	private ImageLoader imageLoader;
	private DisplayImageOptions mmOptions;

	/**
	 * Animators reused on every focus gain; enterFocus retargets them and replaces their values
	 * each time.
	 */
	private ObjectAnimator objView;
	private ObjectAnimator objFocus;

	private PropertyValuesHolder scaleXs;
	private PropertyValuesHolder scaleYs;

	private PropertyValuesHolder translationXs;
	private PropertyValuesHolder translationYs;

	/**
	 * Animate properties named "w" and "h"; ObjectAnimator resolves these to setW/setH int setters
	 * on the focus frame.
	 */
	private PropertyValuesHolder wWidth;
	private PropertyValuesHolder hHeiht;

	private PropertyValuesHolder pScaleXRs;
	private PropertyValuesHolder pScaleYRs;
	private ObjectAnimator viewExitAnim;

	private PropertyValuesHolder focusScaleXs;
	private PropertyValuesHolder focusScaleYs;

	/**
	 * Replaced by the real screen width in setContentView; a width of exactly 1280 makes
	 * showHomeView scale server sizes down by 1.5.
	 */
	private int mFullWidth = 1920;

	/**
	 * Receives a false entry for every poster load that starts, fails or is cancelled.
	 */
	private List<Boolean> imageShow = new ArrayList<Boolean>();

	private String videoUrl = "";
	private int seekToPosition = 0;
	private int lastPosition = 0;

	private AnimatorSet animatorSet;
	private AnimatorSet exitAnimator = null;

	private int samllWidth = 1920;
	private int samllHeight = 1080;

	public static final float SCALE1_X = 1.1f;
	public static final float SCALE1_Y = 1.1f;

	private static final float PIVOTX_VALUE = 0.5f;
	private static final float PIVOTY_VALUE = 0.5f;

	private Rect mOffset;
	
	/**
	 * Splash fade length in milliseconds, set from the config duration in seconds, e.g. "3"
	 * becomes 3000, and saved once the splash image loads.
	 */
	private int DURATIONTIME = 5000;
	/**
	 * Fallback splash duration when no value was saved before.
	 */
	private int DEFAULTTIME = 5000;
	/**
	 * The subType value that selects the video tile instead of a plain image tile.
	 */
	private int videoGrType=741;
	private int downdelayTime=0;
	/**
	 * The first focus is requested after this share of the splash duration, e.g. 5000 ms gives
	 * 4000 ms.
	 */
	private  double focusDelayRatio=0.8;
	
	
	private static final boolean isScaleFocus = true;
	private static final float TO_X = 1.0f;
	private static final float TO_Y = 1.0f;
	private static final float FROM_X = 1.0f;
	/**
	 * The splash grows vertically from 98% to full height while its alpha rises from 0.1 to 1.
	 */
	private static final float FROM_Y = 0.98f;
	private static final float FROM_ALPHA = 0.1f;
	public static final float SCALE_FROM = 1.0f;
	public static final float SCALE_TO = 1.0f;
	/**
	 * Message code the poster listener posts to ask for a reflection under a tile.
	 */
	private static final int REFLEC_CODE = 256;
	/**
	 * Tile id to view, in insertion order, for tiles that currently have no tile placed below
	 * them; rebuilt by showHomeView and read by the handler.
	 */
	private LinkedHashMap<Integer, View> belowMaps = null;
	/**
	 * Pixel gap between a tile and its reflection image.
	 */
	private int BELOW_TOPMARGIN = 2;
	private SplashDialog splashDialog;
	private AnimationSet setAnima;
	private int duration;
	private CommonDialog dialog;
	/**
	 * exitNt serves the back-key request; nowNt holds whichever page request started last and is
	 * the one stopped in onDestroy.
	 */
	private NetControl exitNt;
	private NetControl nowNt;
	/**
	 * The tile at index 0 of the list, which receives focus after the splash delay.
	 */
	private View firstFocusView;
	/**
	 * Length of the splash scale animation, independent of the fade, which uses the saved
	 * duration.
	 */
	private static final int SCALE_DURATION_TIME = 1200;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
		// Fills the @ViewInject fields, so main_rls and main_focus are usable only after this
		// call.
		ViewUtils.inject(this);
		imageLoader = ImageLoader.getInstance();
		// Builds the shared options before any tile load can ask for them.
		mmOptions = initImageLoader();
		mFullWidth = UIUtils.getScreenWidth(this);
	}

	@Override
	protected void initUI() {		
		// Frame offsets must exist before enterFocus, which reads mOffset.
		initFocusOffset();
		// splash animation shown in a dialog over the home page
		splashDialog = new SplashDialog(this,R.layout.splash_dialog);
		RelativeLayout splash_rl=(RelativeLayout) splashDialog.findViewById(R.id.splash_rl);
		// The splash is built only while this static flag is true; lifecycle methods clear it, so
		// later runs skip it and duration stays 0.
		if(Contacts.isSplashMiss){
		// Duration and image URL come from values saved by updateStartConfigData on an earlier
		// online start.
		duration=SharedPreferencesUitls.getInt(this, "SPLASH_DURATION",DEFAULTTIME);
		String uri = SharedPreferencesUitls.getString(this, "SPLASH_URL", "");
		ImageView imageView=(ImageView) splashDialog.findViewById(R.id.splash_iv);
		ScaleAnimation leftAnima=new ScaleAnimation(FROM_X, TO_X, FROM_Y, TO_Y,Animation.RELATIVE_TO_SELF,PIVOTX_VALUE,Animation.RELATIVE_TO_SELF,PIVOTY_VALUE);
		leftAnima.setDuration(SCALE_DURATION_TIME);
		leftAnima.setFillAfter(true);
		AlphaAnimation alphaAnim=new AlphaAnimation(FROM_ALPHA, 1.0f);
		alphaAnim.setDuration(duration);
		alphaAnim.setFillAfter(true);
		// AnimationSet(false) keeps each child's own interpolator; the set ends after its longest
		// child, and the listener then dismisses the dialog.
		setAnima=new AnimationSet(false);
		setAnima.addAnimation(leftAnima);
		setAnima.addAnimation(alphaAnim);
		setAnima.setAnimationListener(new MyAnimationListener());
		splash_rl.startAnimation(setAnima);
		if(!splashDialog.isShowing()){
			splashDialog.show();
		}
		// An empty saved URL falls back to the bundled splash drawable.
		if(!TextUtils.isEmpty(uri)){
			imageLoader.displayImage(uri, imageView, new DisplayImageOptions.Builder().cacheOnDisk(true).build());
		}else{
			imageView.setImageResource(R.drawable.splash);
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Prepares the shared player before any video tile can start playback.
		MediaPlayerProvider.getInstance().init(this);
		
		getApplication();
		// Creates the reusable animators and holders that enterFocus and exitFocus update on every
		// focus change.
		initptAnimation();
		
		 Intent intent = new Intent(this, UpgradeService.class);
	        // The upgrade service is started on every creation of this activity.
	        startService(intent);
		    
	}

	/**
	 * All scale holders start and end at 1, so focus changes move and resize the frame but never
	 * enlarge the tile.
	 */
	private void initptAnimation() {
		objView = new ObjectAnimator();
		objFocus = new ObjectAnimator();

		scaleXs = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f);
		scaleYs = PropertyValuesHolder.ofFloat("scaleY", 1f, 1f);

		translationXs = PropertyValuesHolder.ofFloat("translationX", 0f);
		translationYs = PropertyValuesHolder.ofFloat("translationY", 0f);

		wWidth = PropertyValuesHolder.ofInt("w", 0);
		hHeiht = PropertyValuesHolder.ofInt("h", 0);

		pScaleXRs = PropertyValuesHolder.ofFloat("scaleX", 1f);
		pScaleYRs = PropertyValuesHolder.ofFloat("scaleY", 1f);

		viewExitAnim = new ObjectAnimator();
		// The exit scale holders are bound once here; exitFocus changes only their values.
		viewExitAnim.setValues(pScaleXRs, pScaleYRs);

		focusScaleXs = PropertyValuesHolder.ofFloat("scaleX", 1f);
		focusScaleYs = PropertyValuesHolder.ofFloat("scaleY", 1f);
	}

	@Override
	public DisplayImageOptions initImageLoader() {
		if (mmOptions == null) {
			mmOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_logo_s)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.showImageForEmptyUri(R.drawable.default_logo_s)
					.showImageOnFail(R.drawable.default_logo_s)
					.resetViewBeforeLoading(true)
					.delayBeforeLoading(downdelayTime)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false)
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler()).build();
		}
		return mmOptions;
	}

	@Override
	protected void initData() {
		// The full URL also forms the preferences key for the offline copy below.
		String url = new StringBuilder(String.valueOf(Urls.ShopIP))
				.append("tshopping/getTShoppingHome").toString();
		// without network, load the cached home data from preferences
		if(!NetWorkUtils.hasInternetConnected(this)){
			// Builds the query deviceTypeId=...&versionCode=..., URL-encoded as UTF-8, and reuses
			// devicesType to hold it.
			String devicesType=DevicesAllUtils.getDevicesType();
			List<BasicNameValuePair> mtparams = new LinkedList<BasicNameValuePair>();
			mtparams.add(new BasicNameValuePair("deviceTypeId",devicesType));
			mtparams.add(new BasicNameValuePair("versionCode", PackageUtils.getVersionCode(this) + ""));
			devicesType = URLEncodedUtils.format(mtparams, "UTF-8");
			 // The lookup finds data only if a response was stored under exactly url?query; when
			 // nothing is found the page stays empty.
			 String dataRs=SharedPreferencesUitls.getString(this, new StringBuilder(url).append("?").append(devicesType).toString(), "");
			 if(!(dataRs == null || "".equals(dataRs))){
					resolveJson(dataRs);
				 }
		}else{
		// Online, both the tile data and the splash config are requested; the config is never
		// fetched offline.
		getData(url);
		getStartConfigData();
		}
	}

	private void getData(String url) {
		// Failures are ignored, so a failed request leaves the page as it was.
		nowNt = NetControl.getInstance();
		NetWorkRequest.getInstance().SendRequest(this, url,
				MyHttpMethod.GET, null, null, null, nowNt,
				new NetWorkRequest.NetWorkRequestCallBack() {

					@Override
					public void onSuccess(String result, String url) {
						if (!StringUtils.isJsonError(result)) {
							resolveJson(result);
						}
					}

					@Override
					public void onFailure(String result, String url) {

					}
				});
	}
	
	private void getStartConfigData() {
		String url = new StringBuilder(String.valueOf(Urls.ShopIP))
				.append("tshopping/getStartConfig").toString();
		// Overwrites nowNt, so onDestroy can stop only this later request.
		nowNt = NetControl.getInstance();
		NetWorkRequest.getInstance().SendRequest(this, url,
				MyHttpMethod.GET, null, null, null, nowNt,
				new NetWorkRequest.NetWorkRequestCallBack() {

					@Override
					public void onSuccess(String result, String url) {
						if (!StringUtils.isJsonError(result)) {
							updateStartConfigData(result);
						}
					}

					@Override
					public void onFailure(String result, String url) {

					}
				});
	}
	/**
	 * Parses the config, shows a long toast on the no-shop error code, and otherwise needs both a
	 * duration and an image URL.
	 */
	private void updateStartConfigData(String result) {
		Gson gson = new Gson();
		StartConfig startConfig = gson.fromJson(result, StartConfig.class);

		int errcode = startConfig.errcode;

		if (Contacts.REQUEST_ERROR_NOSHOP == errcode) {
			ToastUtils.showMessage(getApplicationContext(), "\u670d\u52a1\u5668\u5f02\u5e38",
					Toast.LENGTH_LONG);
		} else {
			StartConfig.Result configResult = startConfig.result;
			if(configResult != null && !"{}".equals(configResult)
					&& !TextUtils.isEmpty(configResult.duration) && !TextUtils.isEmpty(configResult.url)){
					// A duration that is not a whole number keeps the previous DURATIONTIME.
					try{
						DURATIONTIME = Integer.valueOf(configResult.duration) * 1000;
					}catch(Exception e){
						
					}
					// The image is downloaded to the disk cache now, and the settings are saved
					// only when that succeeds, so the next splash URL already has a cached image.
					imageLoader.loadImage(configResult.url, new DisplayImageOptions.Builder().cacheOnDisk(true).build(), new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(final String url, View view, Bitmap loadedBitmap) {
							LogUtils.d("onLoadingComplete url="+url);
							SharedPreferencesUitls.saveInt(HomeActivity.this, "SPLASH_DURATION", DURATIONTIME);
							SharedPreferencesUitls.saveString(HomeActivity.this, "SPLASH_URL",url);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
			}		
		}
	}

	/**
	 * A no-shop error code gives a long toast; a null result gives a short toast; an empty or
	 * missing list leaves the current tiles in place.
	 */
	private void resolveJson(String result) {
		Gson gson = new Gson();
		Commodity commodity = gson.fromJson(result, Commodity.class);

		int errcode = commodity.errcode;

		if (Contacts.REQUEST_ERROR_NOSHOP == errcode) {
			ToastUtils.showMessage(getApplicationContext(), "\u670d\u52a1\u5668\u5f02\u5e38",
					Toast.LENGTH_LONG);
		} else {
			Commodity.Result commodityResult = commodity.result;
			if(commodityResult == null||"{}".equals(commodityResult)){
				ToastUtils.showMessage(getApplicationContext(), "\u6570\u636e\u5f02\u5e38...",
						Toast.LENGTH_SHORT);
			}else{
				List<Commodity.Result.Lists> rclist = commodityResult.list;
				if (rclist != null && rclist.size() > 0) {
					showHomeView(rclist);
				}
			}

		}
	}

	/**
	 * Lays out the home page tiles.
	 * 
	 * @param ivlist
	 */

	public void showHomeView(List<Commodity.Result.Lists> ivlist) {
		// Rebuilt on each call so the reflection handler only sees tiles from this layout.
		belowMaps = new LinkedHashMap<Integer, View>();
		LinkedHashMap<Integer, View> topMaps = new LinkedHashMap<Integer, View>();
		// Maps a left-neighbour id to the id of the tile placed to its right.
		LinkedHashMap<Integer, Integer> leftMaps = new LinkedHashMap<Integer, Integer>();

		LinkedHashMap<Integer, View> bottomMaps = new LinkedHashMap<Integer, View>();
		int totalWidth = 0;
		int ivlistSize = ivlist.size();
		// Clears the old tiles and their reflection images before the new ones are added.
		main_rls.removeAllViews();
		Gson gson = new Gson();
		for (int i = 0; i < ivlistSize; i++) {

			Commodity.Result.Lists mode = ivlist.get(i);
			// Round-trips the entry through JSON to copy same-named fields into the Block type the
			// tile views take.
			Columns.Column.Block block = gson.fromJson(gson.toJson(mode), Columns.Column.Block.class);
			String[] posterUrls = mode.posterUrl;
			int subType = mode.subType;
			Commodity.Result.SimplePosition simplePosition = mode.simplePosition;
			int width = simplePosition.stbWidth;
			int height = simplePosition.stbHeight;
			int servicegap = simplePosition.gap;
			// A missing, zero or negative server gap becomes 20 pixels.
			int gap = servicegap > 0 ? servicegap : 20;
			int layoutid = simplePosition.objId;
			int leftid = simplePosition.preLeft;
			int topid = simplePosition.preTop;
			// Server sizes are for a 1920-wide screen; at 1280 they shrink by 1.5, e.g. 600x300
			// with gap 20 becomes 400x200 with gap 13.
			if (mFullWidth == 1280) {
				float resizeRatio = 1.5f;
				width = Math.round(width / resizeRatio);
				height = Math.round(height / resizeRatio);
				gap = Math.round(gap / resizeRatio);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			// Only the first video entry becomes the video tile; later ones fall through to the
			// image branch because view is then non-null.
			if (subType == videoGrType && view == null) {
				view = new VideoImage(this);
				view.setId(layoutid);
				view.setCpWidth(width);
				view.setCpHeight(height);
				view.setVideoWH(width, height);
				view.setCommoditys(block);
				view.setImageLoader(imageLoader);
				view.setOnFocusChangeListener(getFocusChangeListener());
				mSurfaceView = view.getSurfaceView();
				leftMaps.put(leftid, layoutid);

				int positionType = mode.positionType;
				String imageurl = null;
				if (posterUrls.length > 0) {
					imageurl = posterUrls[0]; // image url
				}
				// Index 0 becomes the initial focus target and starts the width sum with its
				// margin plus width.
				if (i == 0) {
					params.leftMargin = DimensManager.getInstance()
							.getShortcutViewFirstLeftMargin();
					firstFocusView=view;
					totalWidth += (params.leftMargin + width);
				}
				// The last entry adds a trailing margin equal to the first margin, in either row.
				if (i == ivlistSize - 1) {
					totalWidth += DimensManager.getInstance().getShortcutViewFirstLeftMargin();
				}
				imageLoader.displayImage(imageurl, view.getMediaPoster(),
						mmOptions, new ImageLoadingShowListener(layoutid));
				// A tile with a left neighbour sits right of it after the gap, and only top-row
				// tiles add to the width. Example with a 60 margin: three 400-wide top tiles give
				// 60+400+420+420+60 = 1360.
				if (leftid != 0) {
					params.addRule(android.widget.RelativeLayout.RIGHT_OF,
							leftid);
					params.leftMargin = gap;
					if (topid == 0) {// top row adds to the total width
						totalWidth += (params.leftMargin + width);
					}
				} else {
					params.leftMargin = DimensManager.getInstance()
							.getShortcutViewFirstLeftMargin();
				}

				// A tile with an upper neighbour goes below it after the gap; the others sit at
				// the content top margin and join the top-row focus chain.
				if (topid != 0) {
					params.addRule(android.widget.RelativeLayout.BELOW, topid);
					params.topMargin = gap;
					bottomMaps.put(layoutid, view);
				} else {
					params.topMargin = DimensManager.getInstance()
							.getContentMarginTop();
					topMaps.put(layoutid, view);
				}
				// Adding tile 3 below tile 1, when tile 2 sits right of 1, removes both 1 and 2
				// from belowMaps and then adds 3.
				if (belowMaps.containsKey(topid)) {
					belowMaps.remove(topid);
					belowMaps.remove(leftMaps.get(topid));
				}
				belowMaps.put(layoutid, view);
				view.setLayoutParams(params);
				main_rls.addView(view);
			} else {
				// This local shadows the field, so the field still points at the video tile;
				// placement rules match the video branch.
				UniversalImage view = new UniversalImage(this);
				view.setId(layoutid);
				view.setCommoditys(block);
				view.setOnFocusChangeListener(getFocusChangeListener());
				view.setCpWidth(width);
				view.setCpHeight(height);
				leftMaps.put(leftid, layoutid);

				int positionType = mode.positionType;
				String imageurl = null;
				if (posterUrls.length > 0) {
					imageurl = posterUrls[0]; // image url
				}
				if (i == 0) {
					params.leftMargin = DimensManager.getInstance().getShortcutViewFirstLeftMargin();
					firstFocusView=view;
					totalWidth += (params.leftMargin + width);
				}
				if (i == ivlistSize - 1) {
					totalWidth += DimensManager.getInstance().getShortcutViewFirstLeftMargin();
				}
				// The poster loads through a CmImageAware wrapper around the tile, not through a
				// plain ImageView.
				imageLoader.displayImage(imageurl, new CmImageAware(view),
						mmOptions, new ImageLoadingShowListener(layoutid));
				if (leftid != 0) {
					params.addRule(android.widget.RelativeLayout.RIGHT_OF,
							leftid);
					params.leftMargin = gap;
					if (topid == 0) { // top row adds to the total width
						totalWidth += (params.leftMargin + width);
					}
				} else {
					params.leftMargin = DimensManager.getInstance()
							.getShortcutViewFirstLeftMargin();
				}

				if (topid != 0) {
					params.addRule(android.widget.RelativeLayout.BELOW, topid);
					params.topMargin = gap;
					bottomMaps.put(layoutid, view);
				} else {
					params.topMargin = DimensManager.getInstance()
							.getContentMarginTop();
					topMaps.put(layoutid, view);
				}
				if (belowMaps.containsKey(topid)) {
					belowMaps.remove(topid);
					belowMaps.remove(leftMaps.get(topid));
				}
				belowMaps.put(layoutid, view);
				view.setLayoutParams(params);
				main_rls.addView(view);
			}

		}

		ViewGroup.LayoutParams lp = main_rls.getLayoutParams();
		// The container takes the summed width computed in the loop.
		lp.width = totalWidth;
		main_rls.setLayoutParams(lp);

		// Chains right-focus through the top row in list order; the last top tile keeps its
		// default right target.
		Set<Map.Entry<Integer, View>> topEntrySet = topMaps.entrySet();
		View lastView = null;
		for (Map.Entry<Integer, View> entry : topEntrySet) {
			View topView = entry.getValue();
			if (lastView != null) {
				lastView.setNextFocusRightId(topView.getId());
			}
			lastView = topView;
		}

		// Walks the bottom tiles backwards: each one's down focus points to itself, so down stays
		// put, and each later tile's left focus points to the one before it.
		final ListIterator<Map.Entry<Integer, View>> i = new ArrayList<Map.Entry<Integer, View>>(
				belowMaps.entrySet()).listIterator(belowMaps.size());
		View nextView = null;
		while (i.hasPrevious()) {
			Map.Entry<Integer, View> entry = i.previous();
			View belowView = entry.getValue();
			belowView.setNextFocusDownId(entry.getKey());
			if (nextView != null) {
				nextView.setNextFocusLeftId(belowView.getId());
			}
			nextView = belowView;
		}
		// request the first focus once most of the splash animation has run
		long focusTime = (long)(duration*focusDelayRatio);
		LogUtils.d("focusTime  is  =="+focusTime);
		new Handler().postDelayed(new Runnable() {
		    
			@Override
			public void run() {
		    	firstFocusView.requestFocus();
		    }
		},focusTime);
	}
	
	

	private void resetSmallWindow() {
		// Resume shrinks the TV window and pause restores it to full size.
		TVWindowUtils.scaleSmallTVWindowByAM6C();
	}

	private void resetBigWindow() {
		TVWindowUtils.scaleFullTVWindowByAM6C();

	}

	@Override
	public View.OnFocusChangeListener getFocusChangeListener() {
		return focusChangeListener;
	}

	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On gaining focus the frame moves in, and the video tile plays only if a network
			// connection exists, otherwise a short toast appears; on losing focus the tile
			// animates out and any video stops.
			if (hasFocus) {
				enterFocus(v);
				if(v != null && v instanceof VideoImage){
					Log.d("PipVideoView", "enterFocus");
					if(NetWorkUtils.hasInternetConnected(getApplicationContext())){  
						((VideoImage) v).startPlayer();
					}else{
						ToastUtils.showMessage(getApplicationContext(),
								"\u7f51\u7edc\u672a\u8fde\u63a5", Toast.LENGTH_SHORT);
					}
				}
			} else {
				exitFocus(v);
				if(v != null && v instanceof VideoImage){
					Log.d("PipVideoView", "exitFocus");
					((VideoImage) v).stopPlayer();
				}
			}
		}
	};

	/**
	 * Places the frame around the view, widened by the offsets. Example: a tile at (100,80) sized
	 * 400x200 with all offsets 10 gives the frame translation (90,70) and size 420x220.
	 */
	private void enterFocus(View view) {
		final View _element_focus_imgview = view;

		int left = _element_focus_imgview.getLeft();
		int top = _element_focus_imgview.getTop();
		float moveX;
		float moveY;
		// A view at (0,0), or with zero width and height, gets the default frame position or size
		// instead.
		if (left == 0 && top == 0) {
			moveX = DimensManager.getInstance().getTab1FocusDefaultX();
			moveY = DimensManager.getInstance().getTab1FocusDefaultY();
		} else {
			moveX = left - mOffset.left;
			moveY = top - mOffset.top;
		}
		int width;
		int height;
		if (_element_focus_imgview.getWidth() == 0
				&& _element_focus_imgview.getHeight() == 0) {
			width = DimensManager.getInstance().getTab1FocusDefaultWidth();
			height = DimensManager.getInstance().getTab1FocusDefaultHeight();
		} else {
			width = _element_focus_imgview.getWidth() + mOffset.left
					+ mOffset.right;
			height = _element_focus_imgview.getHeight() + mOffset.top
					+ mOffset.bottom;
		}
		objView.setTarget(_element_focus_imgview);
		objView.setDuration(200);
		objView.setValues(scaleXs, scaleYs);

		objFocus.setTarget(main_focus);
		objFocus.setDuration(200);

		// Ending the previous set jumps its animations to their final values before the new set
		// starts.
		if (animatorSet != null) {
			animatorSet.end();
		}
		animatorSet = new AnimatorSet();
		animatorSet.play(objFocus).with(objView);

		// A hidden frame jumps straight to its place and size without sliding; a visible one
		// slides from its current translation and resizes through w and h.
		if (main_focus.getVisibility() == View.GONE
				|| main_focus.getVisibility() == View.INVISIBLE) {
			main_focus.setTranslationX(moveX);
			main_focus.setTranslationY(moveY);

			main_focus.setVisibility(View.VISIBLE);

			scaleXs.setFloatValues(1f, 1f);
			scaleYs.setFloatValues(1f, 1f);

			setWH(main_focus, width, height);
			objFocus.setValues(scaleXs, scaleYs);
		} else {
			translationXs.setFloatValues(main_focus.getTranslationX(), moveX);
			translationYs.setFloatValues(main_focus.getTranslationY(), moveY);

			scaleXs.setFloatValues(1f, 1f);
			scaleYs.setFloatValues(1f, 1f);

			focusScaleXs.setFloatValues(1f, 1f);
			focusScaleYs.setFloatValues(1f, 1f);

			objFocus.setValues(translationXs, translationYs, focusScaleXs,
					focusScaleYs, wWidth, hHeiht);
		}

		ViewGroup.LayoutParams layoutParams = main_focus.getLayoutParams();
		// The w and h ranges are set after setValues but before start, and the holders are shared
		// objects, so the running animator uses these values.
		wWidth.setIntValues(layoutParams.width, width);
		hHeiht.setIntValues(layoutParams.height, height);

		animatorSet.start();
	}

	/**
	 * Ends any running exit set first, then scales the view back to 1 over 200 ms, or at once when
	 * closeAnimExit was set.
	 */
	private void exitFocus(View v) {

		if (exitAnimator != null) {
			exitAnimator.end();
		}
		exitAnimator = new AnimatorSet();
		if (closeAnimExit) {
			exitAnimator.setDuration(0);
			closeAnimExit = false;
		} else {
			exitAnimator.setDuration(200);
		}
		viewExitAnim.setTarget(v);
		if (v instanceof CmImageView) {
			CmImageView civ = (CmImageView) v;
			pScaleXRs.setFloatValues(1f, 1f);
			pScaleYRs.setFloatValues(1f, 1f);
		} else {
			pScaleXRs.setFloatValues(1f, 1f);
			pScaleYRs.setFloatValues(1f, 1f);
		}

		if (!exitFlag) {
			exitAnimator.play(viewExitAnim);
		}
		exitFlag = false;
		exitAnimator.start();
	}

	private void setWH(View change, int width, int height) {
		// Reassigns the params only when the size differs, so an unchanged size triggers no new
		// layout.
		ViewGroup.LayoutParams alphaParams = change.getLayoutParams();
		if (alphaParams.width != width || alphaParams.height != height) {
			alphaParams.width = width;
			alphaParams.height = height;
			change.setLayoutParams(alphaParams);
		}
	}

	/**
	 * Carries the tile id so a completed poster load can ask for a reflection under that same
	 * tile.
	 */
	class ImageLoadingShowListener implements ImageLoadingListener {

		private int layoutID = 0;

		private ImageLoadingShowListener(int id) {
			layoutID = id;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View loadedView) {
			imageShow.add(false);
		}

		@Override
		public void onLoadingComplete(String url, View view, Bitmap bitmap) {
			// Posts to the handler rather than working inline, deferring the capture to a later
			// main-thread message.
			Message message = handler.obtainMessage();
			message.what = REFLEC_CODE;
			message.arg1 = layoutID;
			handler.sendMessage(message);
		}

		@Override
		public void onLoadingFailed(String imageUri, View loadedView,
				FailReason failReason) {
			imageShow.add(false);
		}

		@Override
		public void onLoadingStarted(String imageUri, View loadedView) {
			imageShow.add(false);
		}

	}

	/**
	 * Created when the activity is constructed, so messages run on that thread's looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only tiles still in belowMaps get a reflection, so a poster that finishes under a
			// tile with another tile below it gets none.
			case REFLEC_CODE:
				// add a reflection image below the view whose image has loaded
				final ListIterator<Map.Entry<Integer, View>> i = new ArrayList<Map.Entry<Integer, View>>(
						belowMaps.entrySet()).listIterator(belowMaps.size());
				while (i.hasPrevious()) {
					Map.Entry<Integer, View> entry = i.previous();
					View belowView = entry.getValue();
					if (belowView instanceof VideoImage) {
						// For the video tile the poster view, not the whole tile, is captured.
						belowView = ((VideoImage) belowView).getMediaPoster();
					}
					Integer key = entry.getKey();
					if (msg.arg1 != key) {
						continue;
					}
					// Captures the view as drawn, then adds the reflected bitmap below it,
					// left-aligned and stretched to the view's width.
					Bitmap viewBitmap = BitmapUtils.convertViewToBitmap(belowView);
					Bitmap myReflectedImage = BitmapUtils
							.MyReflectedImage(viewBitmap);
					RelativeLayout.LayoutParams mIvparams = new RelativeLayout.LayoutParams(
							belowView.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView mIv = new ImageView(getApplicationContext());
					mIvparams.addRule(RelativeLayout.BELOW, entry.getKey());
					mIvparams.addRule(RelativeLayout.ALIGN_LEFT, entry.getKey());
					mIvparams.topMargin = BELOW_TOPMARGIN;
					mIv.setLayoutParams(mIvparams);
					mIv.setImageBitmap(myReflectedImage);
					mIv.setScaleType(ImageView.ScaleType.FIT_XY);
					main_rls.addView(mIv);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The frame extends past the tile by these four dimension resources; this must run before
	 * enterFocus.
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

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			// A missing videoUrl extra gives null, which is passed to the video tile as it is.
			lastPosition = intent.getIntExtra("lastPosition", 0);
			videoUrl = intent.getStringExtra("videoUrl");
			Log.d("cedar", "onNewIntent . lastPosition=" + lastPosition
					+ ",videoUrl=" + videoUrl);
			if (view != null) {
				view.setUrlAndPosition(videoUrl, lastPosition);
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The player started by VideoImage answers its request code with the *_KEY extras.
		case MainActivity.REQUSET_CODE: {
			// Restores the video tile's node indices, playlist and current index, plus the
			// position returned by the player.
			if (resultCode == RESULT_OK && null != data) {
				lastPosition = data.getIntExtra(MainActivity.SEEK_TO_POSITION_KEY, 0);
				LogUtils.d("lastPosition=" + lastPosition + ",videoUrl="
						+ videoUrl);
				if (view != null) {
					view.updateVideosInfo(data.getIntExtra(MainActivity.CONTENT_NODE_INDEX_KEY, 0),
							data.getIntExtra(MainActivity.SECOND_NODE_INDEX_KEY, 0),
							data.getStringArrayListExtra(MainActivity.VIDEO_URLS_KEY),
							data.getStringArrayListExtra(MainActivity.VIDEO_IDS_KEY),
							data.getIntExtra(MainActivity.CURRENT_VIDEO_INDEX_KEY, 0), lastPosition);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback stopped in onPause is restarted if the video tile still holds focus.
		resetSmallWindow();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		System.out.println("\u6d4b\u8bd5  \uff1aonResume"+Contacts.isSplashMiss);
		View focusedChild = main_rls.getFocusedChild();
		if (focusedChild instanceof VideoImage) {
			Log.d("fand", "onReumse.Start");
			((VideoImage) focusedChild).startPlayer();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the static flag so a later initUI skips the splash.
		Contacts.isSplashMiss=false;
		System.out.println("\u6d4b\u8bd5  \uff1aonRestart"+Contacts.isSplashMiss);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (view != null) {
			// Shows the poster over the video again before the shared player is stopped.
			view.visibilityPoster(View.VISIBLE);
		}
		resetBigWindow();
		MediaPlayerProvider.getInstance().stopSync();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
		Contacts.isSplashMiss=false;
		System.out.println("\u6d4b\u8bd5  \uff1aonPause"+Contacts.isSplashMiss);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets the shared player's first-play tag when the page is no longer visible.
		MediaPlayerProvider.getInstance().clearIsFirstTag();
		Contacts.isSplashMiss=false;
		System.out.println("\u6d4b\u8bd5  \uff1aonStop"+Contacts.isSplashMiss);
	}

	@Override
	protected void onDestroy() {
		Contacts.isSplashMiss=false;
		super.onDestroy();
		System.out.println("\u6d4b\u8bd5  \uff1aonDestroy"+Contacts.isSplashMiss);
		// Stops only the page request started last; the player is stopped as in onPause.
		if(nowNt!=null){
			nowNt.stop();
		}
		MediaPlayerProvider.getInstance().stopSync();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog, created once and reused; click listeners are replaced on
		// each press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(dialog == null){
				dialog = new CommonDialog(this,R.layout.dialog_exit_layout);
			}
			if(!dialog.isShowing()){
				dialog.show();
			}
			final ImageView dialog_exit_iv = (ImageView)dialog.findViewById(R.id.dialog_exit_iv);		
			Button exit_btn_ok = (Button)dialog.findViewById(R.id.exit_btn_ok);
			Button exit_btn_cancle = (Button)dialog.findViewById(R.id.exit_btn_cancle);
			// Focus starts on cancel, so a stray confirm press does not exit.
			exit_btn_cancle.requestFocus();
			exit_btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog!=null){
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
			// Each back press fetches the config again to show its exit image in the dialog.
			String url = new StringBuilder(String.valueOf(Urls.ShopIP))
			.append("tshopping/getStartConfig").toString();
			exitNt = NetControl.getInstance();
		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET, null, null, null, exitNt,
				new NetWorkRequest.NetWorkRequestCallBack() {
					@Override
					public void onSuccess(String result, String url) {
						Gson gson = new Gson();
						StartConfig startConfig = gson.fromJson(result, StartConfig.class);
            			int errcode = startConfig.errcode;
            			if (Contacts.REQUEST_ERROR_NOSHOP == errcode) {
            				ToastUtils.showMessage(getApplicationContext(), "\u670d\u52a1\u5668\u5f02\u5e38",
            						Toast.LENGTH_LONG);
            			} else if (startConfig.result != null) {
							StartConfig.Result exitResult = startConfig.result;
							String exitUrl = exitResult.exitUrl;
							imageLoader.displayImage(exitUrl, dialog_exit_iv, mmOptions);
            			}
					}

					@Override
					public void onFailure(String result, String url) {

					}
				});
		}
		// The key event is also passed to the superclass.
		return super.onKeyDown(keyCode, event);

	}
	
	
	class MyAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationStart(Animation animation) {
			if(splashDialog==null){
				splashDialog.dismiss();
			}	
		}

		/**
		 * Dismisses the splash once the whole animation set has finished.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			if(splashDialog.isShowing()){
				splashDialog.dismiss();
			}
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}
	
}
