/*
 * Plays shop videos full screen under a TV remote, in one of three modes picked from the launching
 * intent: a server video list (741), a channel carousel with a left channel list and a right goods
 * list (751), or a single video with a topic list menu (720). onCreate reads the intent and sends
 * a request, and netCallBack routes each response by URL to a resolver. The resolvers fill the
 * parallel URL, id and title lists and start playByVideoIndex. Each played video then fetches its
 * goods detail into rs, which drives the bottom info bar and the QR dialog. Key events switch
 * mCurrentState between playback and menu, and handler runs the speed readout, delayed skips and
 * the menu auto-hide.
 */
package com.ralsadex.tshop.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralsadex.tshop.HomeActivity;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.adapter.TVideoChannelLeftAdapter;
import com.ralsadex.tshop.adapter.TVideoShopRecomendAdapter;
import com.ralsadex.tshop.adapter.TVideoShopRightAdapter;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.ChannelVideo;
import com.ralsadex.tshop.entity.ShopDetails;
import com.ralsadex.tshop.entity.SpecilaPage;
import com.ralsadex.tshop.player.LocalVideoView;
import com.ralsadex.tshop.player.MediaController;
import com.ralsadex.tshop.player.OnPauseListener;
import com.ralsadex.tshop.utils.NetWorkUtils;
import com.ralsadex.tshop.utils.QRUtils;
import com.ralsadex.tshop.utils.StringUtils;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.utils.UIUtils;
import com.ralsadex.tshop.view.MarqueeText;
import com.ralsadex.tshop.widget.CommonDialog;
import com.ralsadex.tshop.widget.NoAmDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

/**
 * 功能描述:专题视频 (视频播放列表版本)
 * 
 */
public class TVideoShopActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {
	/**
	 * Sent as srcApp in the history broadcast from onPause; initDataTransfer compares the intent
	 * action against the same text written out literally.
	 */
	private static final String VIDEO_TYPE_DEMAND_ACTION = "com.ralsadex.tshop.activitys.SingleVideo";
	/** 访问网络返回码 */
	private static final int REQUEST_ERROR = 0x10000;
	/**
	 * Raised when the goods detail has no result, or its marquee JSON fails
	 * StringUtils.isJsonError; shows the server data error text.
	 */
	private static final int REQUEST_DATA_ERROR = 0x10001;
	/**
	 * Raised when the goods detail status is not 1; in list modes this skips to the next video
	 * instead of showing the dialog at once.
	 */
	private static final int REQUEST_VIDEO_OUT = 0x10002;
	/**
	 * Raised when the goods detail errcode equals Contacts.REQUEST_ERROR_NOSHOP; handled like
	 * REQUEST_VIDEO_OUT but with its own messages.
	 */
	private static final int REQUEST_SHOP_NOT = 0x10003;
	/**
	 * Raised when a list response is empty or marked no-shop, or when playByVideoIndex gets an
	 * index outside mVideoUrls.
	 */
	private static final int SHOP_ALL_OUT = 0x10004;
	/** 此处的推荐商品即：没有捆绑的商品*/
	private static final int SHOP_NOT_RECOMMEND = 0x10005;
	/**
	 * Shows the no-network text and hides the second error text view; used both at startup and
	 * from mErrorListener.
	 */
	private static final int NETWORK_NO_CONNECT = 0x10010;
	/**
	 * One of the three values expected in the intent's videoType extra; any other value only shows
	 * the start_error toast and sends no request.
	 */
	private static final int VIDEO_TYPE_LIST = 741;// 后期视频列表，不捆绑商品
	private static final int VIDEO_TYPE_CHAL = 751;// 新视频播放
	private static final int VIDEO_TYPE_DEMAND = 720;// 顺序播放的专题
	/**
	 * handler message whose obj carries the bytes-per-second value from showNetSpeed.
	 */
	private static final int SPEED_CODE = 0x1001;
	/**
	 * Used both as the speed sampling period and as the wait before auto-switching away from an
	 * unavailable item.
	 */
	private static final int switchDelayMillis = 3000;
	/**
	 * handler message whose arg1 holds the index to play; queued by showVideoPlayErrorDialog when
	 * a list item is unavailable.
	 */
	private static final int SWITCH_CODE = 0x1002;
	private static final int SWITCHDATA_CODE = 0x1003;
	/**
	 * handler message that closes the menu when it is open; sent each time menuRbl runs.
	 */
	private static final int MENU_SHOW_CODE = 0x2101;
	private static final String TAG = "VideoPlayerActivity";

	/**
	 * tv means the keys control playback and menu means a playlist overlay is open; this class
	 * assigns only those two values, while onKeyDown also turns sub back into menu.
	 */
	enum State {
		tv, menu, sub, frist, second
	};

	private State mCurrentState = State.tv;

	private Timer timer;
	private MediaController mediaController;
	@ViewInject(R.id.surface_view)
	private LocalVideoView mVideoView;
	/**
	 * Index i in mVideoUrls, mVideoIdList and mVideoTitles names the same video; the id and title
	 * lists are filled only in the two list modes, while single-video mode puts one URL in
	 * mVideoUrls.
	 */
	private ArrayList<String> mVideoUrls; // 视频地址列表
	private ArrayList<String> mVideoIdList;// 视频ID列表
	private ArrayList<String> mVideoTitles; // 视频名字列表
	private String currenPlayVideo; // 当前播放视频地址
	/**
	 * Set to lastPosition when a list entry matches the requested URL or a single video starts;
	 * applied by showController 500 ms after prepare and then reset to 0, and also cleared by
	 * showVideoPlayErrorDialog.
	 */
	private int seekToPosition = 0;// 播放位置
	/**
	 * Resume position in milliseconds taken from the intent, copied into seekToPosition only for
	 * the matching video.
	 */
	private int lastPosition = 0;
	private final int count = 3;
	private final int mCount = 6;
	/**
	 * Previous byte count and time read by showNetSpeed; both start at 0, which makes the first
	 * sample near zero.
	 */
	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;
	private TextView video_speed;
	private NoAmDialog dialog;
	private CommonDialog errorDialog;
	/**
	 * Goods detail of the video now playing; replaced by every goods detail response and read by
	 * generaQRcode on pause or completion.
	 */
	private ShopDetails.Result rs;
	public static final String PLAY_ORDER = "play_order";
	public static final String VIDEOS_PLAYER_SETTINGS = "videos_player_settings";
	/**
	 * videoUrls is the single URL from the intent that the list resolvers look for to choose the
	 * start index; cover is sent with the history broadcast.
	 */
	private String subId, videoUrls, cover;
	
	private int videoType;
	/**
	 * Counts unavailable items skipped in a row; when it reaches the list size the skipping stops,
	 * and a goods click resets it to 0.
	 */
	private int videoCount = 0;
	/**
	 * Index into the three parallel lists; advanced by completion, key presses and the skip logic,
	 * with wrap-around to 0.
	 */
	private int currentVideoIndex = 0;
	private Gson gson;
	private TextView dialog_qr_oldprice;
	private TextView dialog_qr_price;
	private CreateQRImageTask mCreateQRImageTask;
	@ViewInject(R.id.local_video_play_layout_bottom)
	private LinearLayout localVideoplayBottom;
	@ViewInject(R.id.local_video_play_layout_llPrice)
	private LinearLayout localVideoplayPrice;
	@ViewInject(R.id.local_video_play_layout_llCode)
	private LinearLayout localVideoplayCode;
	@ViewInject(R.id.media_info_bar_iv)
	private ImageView localVideoplayIv;

	@ViewInject(R.id.media_info_bar_line_layout)
	private LinearLayout mediaInfoBarLineLayout;
	@ViewInject(R.id.media_info_bar_line_text)
	private TextView mediaInfoBarLineText;

	@ViewInject(R.id.local_video_play_layout_orgPrice)
	private TextView playCodeOldPrice;
	@ViewInject(R.id.local_video_play_layout_pricetitle)
	private TextView playCodeOldPricetitle;
	@ViewInject(R.id.local_video_play_layout_vipPrice)
	private TextView playCodePrice;
	@ViewInject(R.id.media_info_bar_code_text)
	private TextView mediaInfoBarCodeText;
	@ViewInject(R.id.media_info_bar_detail_layout)
	private LinearLayout mediaInfoBarDetailLayout;
	@ViewInject(R.id.media_info_bar_detail_text)
	private TextView mediaInfoBarDetailText;
	@ViewInject(R.id.media_info_bar_name)
	private MarqueeText mediaInfoBarName;
	/** 弹窗视频标题 */
	private TextView dialog_video_title;
	@ViewInject(R.id.tvideo_left_channel_lv)
	private ListView leftChannellv;// 左边通道的listView
	@ViewInject(R.id.tvideo_recommend_lv)
	private ListView recommentlvs;//右边专题播放列表
	@ViewInject(R.id.tvideo_left_shop_lv)
	private ListView leftShoplv;
	/**右边专题播放列表的加载更多笑脸*/
	@ViewInject(R.id.local_video_player_right_animation)
	private View rightDownAnimation;
	/**右边专题播放列表的加载更多笑脸*/
	@ViewInject(R.id.recomend_down_no_animation)
	private ImageView recomendDown;
	private TVideoChannelLeftAdapter tVideoChannelLeftAdapter;
	private TVideoShopRightAdapter tVideoShopRightAdapter;
	private TVideoShopRecomendAdapter recomendAdapter;
	private DisplayImageOptions mOptions;
	private DisplayImageOptions btOptions;
	@ViewInject(R.id.local_video_bg)
	private LinearLayout localVideobg;
    @ViewInject(R.id.local_video_animation)
    private ImageView localVideoanimation;
    @ViewInject(R.id.local_video_channelllinear)
    private LinearLayout localVideoChannelllinear;
    @ViewInject(R.id.tv_left_recomend_rl)
    private LinearLayout tvLeftRecomendRl;
	/**
	 * Both messages are sent from onPrepared: 1 after 500 ms to apply a pending seek, 0 after 1000
	 * ms to show the controller and hide the loading background; each is removed before being sent
	 * again so only one is pending.
	 */
	private Handler showController = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				mediaController.show();
				localVideobg.setVisibility(View.GONE);
				break;
			case 1:
				if (seekToPosition > 0) {
					mVideoView.seekTo(seekToPosition);
					seekToPosition = 0;
				}
				break;
			default:
				break;
			}
		};
	};
	private ImageLoader loader;
	private Context mContext;
	private NetControl nowNt;
	private Context context;
	/**
	 * contentNodes is the channel tree from the carousel API; secondNodes holds the goods of one
	 * channel, and each goods node's children are its videos.
	 */
	private List<ChannelVideo.ContentNodes> contentNodes;
	private List<ChannelVideo.ContentNodes> secondNodes;
	/*** 此处专指专题视频播放列表的数据队列 */
	private List<SpecilaPage.ContentList> contentList;
	private PopupWindow popupWindow;
	/**
	 * Cleared when a list video starts loading and set again in onPrepared, so the down key is
	 * ignored until the previous switch has finished.
	 */
	private Boolean isSwitch = false;// 用于判断当前是否正在切换到下一个视频视频播放地址
	private Boolean isPlayVideo = false;// 判断当前商品是否正常，分辨率义否失常等条件，不可切换
	/**
	 * Starts true; the first scroll where the list has more items than fit shows the down arrow
	 * and clears it, after which selection changes toggle the arrow.
	 */
	private Boolean isMore = true;
	/**
	 * True right after the right key moves focus to the goods list, which changes the flag the
	 * goods adapter gets on the next selection; a new channel selection clears it.
	 */
	private Boolean isFristSelect = false;
	/**
	 * Remembers which of the two channel-mode lists showChannelVideo focuses when the menu opens;
	 * the left and right keys set it.
	 */
	private Boolean isFocus = true;
 	/**
 	 * Browsing cursor in the channel menu: the highlighted channel and goods, which move with
 	 * selection.
 	 */
 	private int oldLeftPosition = 0;
 	private int oldRightPosition = 0;
	/**
	 * Channel and goods whose videos are playing; changed only by a goods click and returned to
	 * HomeActivity on back, while the browsing cursor may point elsewhere.
	 */
	private int oldLeftPlayPosition = 0;
	private int oldRightPlayPosition = 0;
 	/**
 	 * Kept by onFocusChange for the channel list; the down-key guard uses it to pick which list's
 	 * last item to test.
 	 */
 	private boolean isLeftFocus = true;// 判断当前焦点是否在左边通道列表
 	private LinearLayout speedInfo;
 	private View video_speed_info;
 	private String titleString;
	private NetControl sbjNt;
	private static final int MEDIA_TCL_PAUSE=722;
	/*** 通过handler定时显示当前网速 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			// Re-posts itself before sending, so sampling repeats every 3000 ms until
			// removeCallbacks runs at buffering end, prepare or destroy.
			handler.postDelayed(mRunnable, switchDelayMillis);
			Message msg = handler.obtainMessage();
			msg.what = SPEED_CODE;
			// The Runnable runs on handler's thread, so showNetSpeed's stored sample is only
			// touched there.
			msg.obj = showNetSpeed();
			handler.sendMessage(msg);
		};
	};
	private Runnable menuRbl = new Runnable() {
		public void run() {
			// Repeats every 6,000 ms, and each tick closes the menu if it is open. It is removed
			// only by visibleMenu(View.INVISIBLE), by the key-release reset and at destroy.
			handler.postDelayed(menuRbl, 3 * 2000);
			Message msg = handler.obtainMessage();
			msg.what = MENU_SHOW_CODE;
			handler.sendMessage(msg);
		};
	};
	/**
	 * Each response is matched by which API path its URL contains, with goods detail tested first;
	 * every failure shows REQUEST_ERROR, and that dialog finishes the activity when dismissed.
	 */
	NetWorkRequest.NetWorkRequestCallBack netCallBack = new NetWorkRequest.NetWorkRequestCallBack() {
		
		@Override
		public void onSuccess(String result,String url) {
			String shopDetailUrl = Urls.ShopIP + "tshopping/getGoodsDetail";
			String sbjUrl = Urls.ShopIP + "tshopping/getSubjectDetail";
			String urlChannel = Urls.ShopIP + "tshopVideo/v3/getCarousel";
			String deMandUrl=Urls.ShopIP+"tshopVideo/v3/getVideoShow";
			if (url.contains(shopDetailUrl)) {//获取点击商品的详情
				resolveShopetails(result);
			} else if (url.contains(sbjUrl)) {//视频播放列表接口
				resolveVideodata(result);
				// The resolver has already chosen currentVideoIndex and seekToPosition, so
				// initPlayerInfo starts at the requested video.
				ToastUtils.showMessage(getApplicationContext(), "正在加载视频组合，按遥控上下键切换视频", Toast.LENGTH_LONG);
			    initPlayerInfo();
			} else if (url.contains(urlChannel)) {//专题商品播放列表
			    resolveNewVideodata(result);
				initPlayerInfo();
			}else if(url.contains(deMandUrl)){//专题视频播放列表
				// The topic list only fills the menu; playback starts when an item is clicked.
				resolveDeMandVideo(result);
			}
		}

		@Override
		public void onFailure(String result,String url) {
			showVideoPlayErrorDialog(REQUEST_ERROR);
		}
	};

	/**解析专题视频播放列表*/
	private void resolveDeMandVideo(String result) {
		// On the no-shop errcode the menu is closed and a toast shown; otherwise the list is
		// replaced and focused so the remote can move through it. A null result changes nothing.
		SpecilaPage sp = gson.fromJson(result, SpecilaPage.class);
		if (sp.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
			String toastText = UIUtils.getString(this, R.string.shop_not_recomend);
			isMenuShow();
			ToastUtils.showMessage(this, toastText, Toast.LENGTH_SHORT);
		} else {
			SpecilaPage.Result pageResult = sp.result;
			if (pageResult != null) {
				contentList = pageResult.contentList;
				recomendAdapter.setListData(contentList);
				recomendAdapter.notifyDataSetChanged();
				recommentlvs.setFocusable(true);
				recommentlvs.setFocusableInTouchMode(true);
				recommentlvs.requestFocus();
			}
		}
	}
	
	@Override
	public DisplayImageOptions initImageLoader() {
		// Built once and reused; the same options are passed to the topic list adapter.
		if (mOptions==null) {
			mOptions = new DisplayImageOptions.Builder()

			.showImageOnLoading(R.drawable.default_logo_s)
					.showImageForEmptyUri(R.drawable.default_logo_s)
					.showImageOnFail(R.drawable.default_logo_s)
					.resetViewBeforeLoading(true)
					.delayBeforeLoading(0)
					.cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
					.build();
		}
		return mOptions;
	}
	/** 加载播放列表图片链接时 */
	public DisplayImageOptions bottomOptions() {
 		// Options for the type 3 ad image in the bottom bar, built once with its own placeholder.
 		if (btOptions==null) {
			btOptions = new DisplayImageOptions.Builder()

			.showImageOnLoading(R.drawable.video_bottom_default_big)
					.showImageForEmptyUri(R.drawable.video_bottom_default_big)
					.showImageOnFail(R.drawable.video_bottom_default_big)
					.resetViewBeforeLoading(true)
					.delayBeforeLoading(0)
					.cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
					.build();
		}
		return btOptions;
	}
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_video_player);
		// Fills the @ViewInject fields from the layout just set, so it must follow setContentView.
		ViewUtils.inject(this);
		loader = ImageLoader.getInstance();
		mContext = TVideoShopActivity.this;
		gson = new Gson();
		mVideoUrls = new ArrayList<String>();
		mVideoIdList = new ArrayList<String>();
		mVideoTitles = new ArrayList<String>();
		timer = new Timer();
		context = this;
		// Without network the error dialog opens, and dismissing it finishes the activity;
		// initViewInfo still runs either way.
		boolean netConnected = NetWorkUtils.hasInternetConnected(this);
		if (netConnected) {
			initDataTransfer();
		} else {
			showVideoPlayErrorDialog(NETWORK_NO_CONNECT);
		}
		//初始化显示的参数
		initViewInfo();

	}

	private void initDataTransfer() {

		Intent intent = getIntent();
		String action = intent.getAction();
		/*** 视频单播action */
		if ("com.ralsadex.tshop.activitys.SingleVideo".equals(action)) {
			// The single-video action sets the mode directly and requests the goods detail, whose
			// result supplies the URL and starts playback.
			videoType=VIDEO_TYPE_DEMAND;//专题视频
			subId = intent.getStringExtra("videoId");
			lastPosition = intent.getIntExtra("currentPosition",0);
			getVideoData(subId);

		} else {
			videoUrls = intent.getStringExtra("videoUrl");
			titleString = intent.getStringExtra("videoTitle");
			LogUtils.d("initDataTransfer....."+titleString);
			videoType = intent.getIntExtra("videoType", 0);
			subId = intent.getStringExtra("subId");
			lastPosition = intent.getIntExtra("lastPosition", 0);
			// Indices handed back through HomeActivity after an earlier back press, so browsing
			// and playing positions start on the same channel and goods.
			oldLeftPosition = intent.getIntExtra("CONTENT_NODE_INDEX_KEY", 0);
			oldRightPosition = intent.getIntExtra("SECOND_NODE_INDEX_KEY", 0);
			oldLeftPlayPosition=oldLeftPosition;
			oldRightPlayPosition=oldRightPosition;
			sbjNt = NetControl.getInstance();
			LinkedList<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("id", subId));
			// Old subject list: the response fills all three lists and starts at the video whose
			// URL matches the videoUrl extra.
			if (videoType == VIDEO_TYPE_LIST) {//此处走旧的视频播放列表接口----（视频列表 无推荐商品list）
				String urlSbj = Urls.ShopIP + "tshopping/getSubjectDetail";
				NetWorkRequest.getInstance().SendRequest(this, urlSbj, MyHttpMethod.GET, null, null, list, sbjNt, netCallBack);
			} else if (videoType == VIDEO_TYPE_DEMAND) {//专题视频播放列表
				getVideoData(subId);
			} else if (videoType == VIDEO_TYPE_CHAL) {//此处走新的视频播放列表接口---（主题商品列表 右侧数据为商品数据 左侧为 通道列表）
				String urlChannel = Urls.ShopIP + "tshopVideo/v3/getCarousel";
				NetWorkRequest.getInstance().SendRequest(this, urlChannel, MyHttpMethod.GET,null, null, list, sbjNt, netCallBack);
			}else{
				ToastUtils.showMessage(this, getResources().getString(R.string.start_error), Toast.LENGTH_LONG);
			}
		}
	}

	/*** 获取详细的商品信息*/
	private void getVideoData(String subId) {
		// The response goes to resolveShopetails; called at single-video start, on each list video
		// and on a topic click.
		nowNt = NetControl.getInstance();
		String url = Urls.ShopIP + "tshopping/getGoodsDetail";

		LinkedList<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("id", subId));
		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET, null,null, list, nowNt, netCallBack);
	}


 	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Sees keys before the focused view. In tv state up and down are consumed on both press
		// and release but act only on release, so the video list is not also scrolled.
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (mCurrentState == State.tv) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (action == KeyEvent.ACTION_UP) {
					if (videoType == VIDEO_TYPE_LIST || videoType == VIDEO_TYPE_CHAL) {
						 // Unlike the down key, previous does not wait for isSwitch.
						 playPrev();
					}
				}
 				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (action == KeyEvent.ACTION_UP) {
					// isSwitch is false while the last chosen video prepares, so presses during
					// loading are dropped.
					if (videoType == VIDEO_TYPE_LIST&&isSwitch) {
						playNext();
					}
					if (videoType == VIDEO_TYPE_CHAL&&isSwitch) {
						playNext();
					}
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// In single-video mode back is not handled here and goes on to onKeyDown and the
				// superclass.
				if (videoType == VIDEO_TYPE_LIST || videoType == VIDEO_TYPE_CHAL) {
					// 当前是后期视频播放，选择后第退出到主界面保留第一层和第二层中选择的位置
					if (action == KeyEvent.ACTION_UP) {
 						Intent homeIntent=new Intent(this,HomeActivity.class);
						// Playback extras are attached only when the index is valid; otherwise the
						// result carries no extras.
						if (mVideoUrls != null && mVideoUrls.size() > 0&&mVideoView!=null) {
							if (currentVideoIndex<mVideoUrls.size()) {
								homeIntent.putExtra("CONTENT_NODE_INDEX_KEY", oldLeftPlayPosition);
								homeIntent.putExtra("SECOND_NODE_INDEX_KEY", oldRightPlayPosition);
								//当前位置开始播放视频
								homeIntent.putStringArrayListExtra("VIDEO_URLS_KEY", mVideoUrls);
								homeIntent.putStringArrayListExtra("VIDEO_IDS_KEY", mVideoIdList);
								homeIntent.putExtra("CURRENT_VIDEO_INDEX_KEY",currentVideoIndex);
								homeIntent.putExtra("SEEK_TO_POSITION_KEY",mVideoView.getCurrentPosition());
							}
 						}
						// The result is RESULT_OK even when no extras were attached.
						setResult(RESULT_OK, homeIntent);
						finish();
					}
					return true;
				}
			}

		}

		 // Menu toggles between tv and menu on release, hiding the controller first so it does not
		 // cover the list.
		 if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (action == KeyEvent.ACTION_UP) {
				
				if (mediaController!=null&&mediaController.isShowing()) {
					mediaController.hide();
				}
			    if (mCurrentState == State.tv) {
					mCurrentState = State.menu;
					visibleMenu(View.VISIBLE);
					return true;
				} else if (mCurrentState == State.menu) {
					mCurrentState = State.tv;
					visibleMenu(View.INVISIBLE);
					return true;
				}
			}
		}
		
		// In channel mode the right key moves focus to the goods list and flips the highlight
		// flags of both adapters.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (action == KeyEvent.ACTION_DOWN) {
				if (mCurrentState == State.menu) {
					LogUtils.i(" list right is down ");
					if (videoType==VIDEO_TYPE_CHAL) {
					  leftShoplv.requestFocus();
					  isFocus=false;
					  this.isFristSelect = true;
					  tVideoChannelLeftAdapter.setSelectedPosition(oldLeftPosition, true);
					  tVideoShopRightAdapter.setSelectedPosition(oldRightPosition, false);
					  tVideoChannelLeftAdapter.notifyDataSetChanged();
					  tVideoShopRightAdapter.notifyDataSetChanged();
					  return true;
					}
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// The left key moves focus back to the channel list with the flags reversed.
			if (action == KeyEvent.ACTION_DOWN) {
				if (mCurrentState == State.menu) {
					if (videoType==VIDEO_TYPE_CHAL) {
					LogUtils.i(" list left  is down ");
					leftChannellv.requestFocus();
					isFocus=true;
					 tVideoChannelLeftAdapter.setSelectedPosition(oldLeftPosition, false);
					 tVideoChannelLeftAdapter.notifyDataSetChanged();
					 tVideoShopRightAdapter.setSelectedPosition(oldRightPosition, true);
					 tVideoShopRightAdapter.notifyDataSetChanged();
					 return true;
				     }
				}}
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){//控制通道播放列表到底不再有黄色边框显示
			if (action == KeyEvent.ACTION_DOWN) {
				if (mCurrentState == State.menu) {
					if (videoType==VIDEO_TYPE_CHAL) {
						ChannelVideo.ContentNodes nodes = contentNodes.get(oldLeftPosition);
						List<ChannelVideo.ContentNodes> rightNodes = nodes.getContentNodes();
						int rightSize=rightNodes.size();
						if(isLeftFocus){
							if(oldLeftPosition==contentNodes.size()-1){
						return true;}} else{
							if(oldRightPosition==rightSize-1){
								return true;
							}
						}
					}
				}
			}
	 		
 	  }
		
		// Every key release restarts the six-second countdown, so the menu closes six seconds
		// after the last release.
		if (action == KeyEvent.ACTION_UP) {
			handler.removeCallbacks(menuRbl);
			handler.postDelayed(menuRbl, 3 * 2000);
			}
		return super.dispatchKeyEvent(event);
		
	}

	/**
	 * Only a first press of back is handled: it closes the menu, or goes from sub back to menu; in
	 * tv state the key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.d("cedar", "return true keyCode =" + keyCode + " , mCurrentState = "+ mCurrentState );
		if (event.getRepeatCount() == 0&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mCurrentState == State.menu) {
					mCurrentState = State.tv;
					visibleMenu(View.INVISIBLE);
					return true;
				} else if (mCurrentState == State.sub) {
					mCurrentState = State.menu;
					hideSubMenu();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hideSubMenu() {
		LogUtils.i("hideSubMenu+++++++++");
	}

	/**
	 * Opening loads the list for the current mode and starts the auto-hide; closing stops it. The
	 * list mode only shows a toast and has no panel.
	 */
	private void visibleMenu(int visibility) {
		LogUtils.i("this is   menu visibleMenu");
		if (visibility == View.VISIBLE) {
			if (videoType==VIDEO_TYPE_CHAL) {//此处第二层动态显示，设置通道播放列表显示
		      showChannelVideo();
			}else if(videoType==VIDEO_TYPE_DEMAND){//设置专题商品播放列表的显示
				showRecomendVideo();
			}else if(videoType==VIDEO_TYPE_LIST){//此处为旧视频播放列表，无推荐商品 ,故不显示播放列表,暂时添加提示语~
				ToastUtils.showMessage(this, getResources().getString(R.string.video_play_waring), Toast.LENGTH_LONG);
			}
			handler.postDelayed(menuRbl, 3*2000);
		}else{
			handler.removeCallbacks(menuRbl);
		}

		if (videoType == VIDEO_TYPE_CHAL) {
			localVideoChannelllinear.setVisibility(visibility);
		}else if(videoType==VIDEO_TYPE_DEMAND){
			tvLeftRecomendRl.setVisibility(visibility);
 		}

	}
	/**创建并显示专题商品播放列表   */
	private void showRecomendVideo() {
		// The adapter is built once, but the topic list is requested again each time the menu
		// opens.
		if (recomendAdapter==null) {
			recomendAdapter = new TVideoShopRecomendAdapter(this, loader, mOptions);
			recommentlvs.setAdapter(recomendAdapter);
		}
	    NetControl.getInstance();
		String deMandUrl = Urls.ShopIP + "tshopVideo/v3/getVideoShow";
		NetWorkRequest.getInstance().SendRequest(this, deMandUrl, MyHttpMethod.GET,null, null, null, null, netCallBack);
		recommentlvs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// The arrow hides on the last item; with 8 items size is 7, so position 7 hides
				// it, and moving up shows it again once isMore is false.
				if (contentList!=null&&contentList.size()>0) {
					recomendAdapter.setSelectedPosition(position, false);
					recomendAdapter.notifyDataSetChanged();
					int size = contentList.size()-1;
					if (position >= size) {
						
						LogUtils.i("xxxxxxxxxxxxx dao  di lai le meiyou "+size);
						recomendDown.setVisibility(View.INVISIBLE);
					} else {
						if (!isMore) {
							recomendDown.setVisibility(View.VISIBLE);
							};
						}
  				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		/**点击专题商品项切换到详细播放列表时，调用此接口*/
		recommentlvs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Replaces the queue with the one clicked URL and plays it at index 0; the goods
				// detail then refreshes rs and the bottom bar without restarting, because
				// mVideoUrls is no longer empty.
				if (contentList!=null&&contentList.size()>0) {
				  SpecilaPage.ContentList specilaContent = contentList.get(position);
                  mVideoUrls.clear();
                  String videoUrl = specilaContent.videoUrl;//播放地址
                  String contentId=specilaContent.contentId;//待获取 对应商品的详细信息
                  titleString=specilaContent.contentTitle;
                  mVideoUrls.add(videoUrl);
                  initPlayerInfo();
                  getVideoData(contentId);
                  isMenuShow();
			}
			}
		});
		
	    recommentlvs.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				LogUtils.i("xxxxxxx go  to   onScrollStateChanged");
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                 int visibleItemCount, int totalItemCount) {
 				// Runs on each scroll, but the arrow is shown only once, the first time the list
 				// has more items than are visible.
 				if (isMore) {
					if (totalItemCount>visibleItemCount) {
						
					recomendDown.setVisibility(View.VISIBLE);
					isMore = false;
				}
			}
		}
			
		});
	}

/**显示频道视频的左侧频道列表和右侧商品列表*/
	private void showChannelVideo(){
		// Adapters are created once; data, focus and all listeners are set again each time the
		// menu opens.
		if (tVideoChannelLeftAdapter==null) {
		tVideoChannelLeftAdapter = new TVideoChannelLeftAdapter(this);
 		leftChannellv.setAdapter(tVideoChannelLeftAdapter);
		}
		if (tVideoShopRightAdapter==null) {
			tVideoShopRightAdapter = new TVideoShopRightAdapter(this);
		    leftShoplv.setAdapter(tVideoShopRightAdapter);
			}
		leftChannellv.setFocusable(true);
		leftChannellv.setFocusableInTouchMode(true);
		leftShoplv.setFocusable(true);
		leftShoplv.setFocusableInTouchMode(true);
		tVideoChannelLeftAdapter.setListData(contentNodes);
  		tVideoChannelLeftAdapter.notifyDataSetChanged();
  		//左边菜单进入时处理
  		if (isFocus) {//左边具有焦点
  			leftChannellv.requestFocus();
		}else{////右边具有焦点
  			leftShoplv.requestFocus();
		}
		LinkedList<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("id", "572c4ace0cf2411fa145fa6e"));

		leftChannellv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

 			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
 				// Selecting a channel resets the goods cursor to 0, marks the playing goods only
 				// when this is the playing channel, and loads that channel's goods on the right.
 				oldLeftPosition=position;
 				oldRightPosition=0;
 				isFristSelect = false;
				tVideoChannelLeftAdapter.setSelectedPosition(oldLeftPosition,false);
				LogUtils.i("tvideoList ==============position"+oldLeftPosition);
				tVideoChannelLeftAdapter.notifyDataSetChanged();
				if (oldLeftPlayPosition == position) {
 				  tVideoShopRightAdapter.setSelectedPlayPosition(oldRightPlayPosition, View.VISIBLE);
				}else{
				  tVideoShopRightAdapter.setSelectedPlayPosition(oldRightPlayPosition, View.INVISIBLE);
				}
  				tVideoShopRightAdapter.notifyDataSetChanged();
				if (contentNodes!=null&&contentNodes.size()>0) {
					ChannelVideo.ContentNodes nodes = contentNodes.get(position);
 					secondNodes = nodes.getContentNodes();
					tVideoShopRightAdapter.setListData(secondNodes);
 				}
				tVideoShopRightAdapter.notifyDataSetInvalidated();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		leftShoplv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

 			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
 				 // The last goods hides the down arrow; any other position shows it after the
 				 // first overflow scroll.
 				 oldRightPosition = position;
				LogUtils.i("today -----come on");
				if (isFristSelect) {
					tVideoShopRightAdapter.setSelectedPosition(oldRightPosition,false);
				}else{
					tVideoShopRightAdapter.setSelectedPosition(oldRightPosition,true);
 				}
				tVideoShopRightAdapter.notifyDataSetChanged();
				if (contentNodes!=null&&contentNodes.size()>0) {
 					if (position >= secondNodes.size() - 1) {
					rightDownAnimation.setVisibility(View.INVISIBLE);
					
				} else {
					if (!isMore) {
						rightDownAnimation.setVisibility(View.VISIBLE);
          			}
        		}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		leftShoplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click makes this goods the playing one, rebuilds the three lists from its
				// children, closes the panel and plays from index 0; a goods without videos shows
				// SHOP_ALL_OUT.
				videoCount = 0;
				oldRightPlayPosition=position;
				oldLeftPlayPosition=oldLeftPosition;
				tVideoShopRightAdapter.setSelectedPlayPosition(oldRightPlayPosition, View.VISIBLE);
				tVideoShopRightAdapter.notifyDataSetChanged();
				if (secondNodes.size() > 0) {
					ChannelVideo.ContentNodes videoNodes = secondNodes
							.get(position);
					if (videoNodes != null) {
						List<ChannelVideo.ContentNodes> videoInfoNodes = videoNodes
								.getContentNodes();
						if (videoInfoNodes != null&& videoInfoNodes.size() > 0) {
							mVideoUrls.clear();
							mVideoIdList.clear();
							mVideoTitles.clear();
							for (int i = 0; i < videoInfoNodes.size(); i++) {
								ChannelVideo.ContentNodes videoInfo = videoInfoNodes.get(i);
								String videoId = videoInfo.getVideoId();
								String videoUrl = videoInfo.getVideoUrl();
								String name = videoInfo.getName();
								mVideoUrls.add(videoUrl);
								mVideoIdList.add(videoId);
								mVideoTitles.add(name);
							}
							mCurrentState = State.tv;
							localVideoChannelllinear.setVisibility(View.INVISIBLE);
							currentVideoIndex = 0;
							initPlayerInfo();
						} else {
							showVideoPlayErrorDialog(SHOP_ALL_OUT);
						}
					} else {
						showVideoPlayErrorDialog(SHOP_ALL_OUT);
					}
				}
			}
		});
		leftShoplv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				LogUtils.i("onScrollStateChanged===" + scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtils.i("====" + totalItemCount + "---------"
						+ visibleItemCount);
				if (isMore) {
					if (totalItemCount > visibleItemCount) {
						rightDownAnimation.setVisibility(View.VISIBLE);
						isMore = false;
					}
				}
			}
		});
		leftChannellv.setOnFocusChangeListener(this);
		leftShoplv.setOnFocusChangeListener(this);
	}

	@Override
	public void onPause() {
		System.out.println("=======================>onPause");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (vDialog != null && vDialog.isShowing()) {
			vDialog.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// 保存播放历史
		if (videoType == VIDEO_TYPE_DEMAND) {
			// subId is cleared when the item was found unavailable, so no history is sent for it.
			if (!TextUtils.isEmpty(subId)) {
				Intent intent = new Intent();
				intent.setAction("com.tv.history.add");
				intent.putExtra("srcApp", VIDEO_TYPE_DEMAND_ACTION);
				intent.putExtra("videoId", subId);
				intent.putExtra("videoName", titleString);
				intent.putExtra("videoImgUrl", cover);
				// If reading the position throws, the broadcast is still sent without position and
				// duration.
				try {
					intent.putExtra("currentPosition",
							mVideoView.getCurrentPosition());
					intent.putExtra("duration", mVideoView.getDuration());
				} catch (Exception e) {

				}
				sendBroadcast(intent);
			}
		}

		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mVideoView.stopPlayback();
			} else {
				mVideoView.release(true);
			}
 		}
		if (mediaController!=null&&mediaController.isShowing()) {
			mediaController.dismissWindow();
		}
		
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
 		super.onPause();
	}

	@Override
	public void onStop() {
 		super.onStop();
	}
    /**初始化Player播放界面以及参数*/
	private void initPlayerInfo() {
		// Plays from currentVideoIndex, which the resolvers or a click set first.
		playByVideoIndex(currentVideoIndex);
	}

	private void initViewInfo() {

		// initDataTransfer runs first, so videoType is known here; the controller exists in every
		// mode because setNoBottom and the QR dialog use it, but it is attached to the view only
		// in single-video mode.
		mediaController = new MediaController(this);
		mVideoView = (LocalVideoView) findViewById(R.id.surface_view);
		if(videoType==VIDEO_TYPE_DEMAND){//专题视频播放时才绑定播放控制条
			mVideoView.setMediaController(mediaController);
		}
		mVideoView.setOnErrorListener(mErrorListener);
		mVideoView.setOnPreparedListener(mOnPreparedListener);
		mVideoView.setOnCompletionListener(mOnCompletionListener);
		mVideoView.setOnInfoListener(mInfoListener);

		mVideoView.setOnPauseListener(mOnPauseListener);
	}

	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (!NetWorkUtils.hasInternetConnected(TVideoShopActivity.this)) {
				showVideoPlayErrorDialog(NETWORK_NO_CONNECT);
			} else {
				showVideoPlayErrorDialog(what);
			}
			return false;
		}
	};
	/*** 播放过程中的信息显示 */
	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// The loading dialog is shared with playByVideoInfo and created by whichever runs
			// first.
			if (dialog==null) {
			dialog = new NoAmDialog(context,R.layout.video_speed_layout);
			video_speed = (TextView) dialog.findViewById(R.id.video_speed);
			video_speed_info = dialog.findViewById(R.id.video_speed_info);
			speedInfo = (LinearLayout) dialog.findViewById(R.id.video_speed_linear);
			}
			LogUtils.w("测试播放器是否暂停"+what+"extra:"+extra);
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:

				// Buffering start begins the speed readout, shows the speed row and closes the
				// menu; buffering end stops the readout and hides the dialog.
				handler.postDelayed(mRunnable, switchDelayMillis);
				if (!dialog.isShowing()) {
					speedInfo.setVisibility(View.VISIBLE);
					video_speed_info.setVisibility(View.GONE);
					dialog.show();
					isMenuShow();
				}

				break;

			case MediaPlayer.MEDIA_INFO_BUFFERING_END:

				handler.removeCallbacks(mRunnable);
				dialog.dismiss();
				break;

			default:
				break;
			}
			return false;
		}

	};

	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Starting at once lets the seek and controller messages follow 500 ms and 1000 ms
			// later; isSwitch becomes true so the down key works again.
			mVideoView.start();
			Log.d("VideoPlayerActivity", "TVActivity mOnPreparedListener.seekToPosition=" + seekToPosition);
			showController.removeMessages(1);
			showController.sendEmptyMessageDelayed(1, 500);
			isSwitch = true;
			showController.removeMessages(0);
			showController.sendEmptyMessageDelayed(0, 1000);
			handler.removeCallbacks(mRunnable);
			if (dialog != null) {
				dialog.dismiss();
			}
			
            Log.e("duration:", ""+mVideoView.getDuration());
		}
	};

	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// List modes move to the next video and wrap after the last; with 3 videos, finishing
			// index 2 makes it 3, so index 0 plays. Single-video mode shows the QR dialog.
			if (videoType == VIDEO_TYPE_LIST||videoType == VIDEO_TYPE_CHAL) {
				currentVideoIndex++;
				if (mVideoUrls.size() > 0 && currentVideoIndex < mVideoUrls.size()) {
					playByVideoIndex(currentVideoIndex);
					ToastUtils.showMessage(getApplicationContext(), "正在为您切换下一集", Toast.LENGTH_SHORT);
				}else{
					currentVideoIndex = 0;
					playByVideoIndex(currentVideoIndex);
				}
			}else{
				generaQRcode(rs,true);
			}
		}
	};
	private CommonDialog vDialog;
	/**
	 * Pausing the single video shows the QR dialog labelled to continue.
	 */
	private OnPauseListener mOnPauseListener=new OnPauseListener() {
		@Override
		public void onPause() {
			generaQRcode(rs,false);
		}
	};

	private void playByVideoInfo(String url, int index) {

		// Skips work once the activity is finishing, since showing dialogs then is not wanted.
		if (isFinishing()) {
			return;
		}
		Log.d("VideoPlayerActivity", "" + url);
		// A null URL leaves the loading background shown and nothing playing.
		if (url != null) {
			LogUtils.w("测试是不是卡了::::::" + index);
			if (dialog == null) {
				dialog = new NoAmDialog(context,R.layout.video_speed_layout);
			}
			speedInfo = (LinearLayout) dialog.findViewById(R.id.video_speed_linear);
			video_speed = (TextView) dialog.findViewById(R.id.video_speed);
			video_speed_info = dialog.findViewById(R.id.video_speed_info);
			dialog_video_title=(TextView) dialog.findViewById(R.id.dialog_video_title);

			
			handler.postDelayed(mRunnable,switchDelayMillis);
			if ((dialog != null) && (!dialog.isShowing())) {
				dialog.show();
			}
			// While loading, the title row is shown and the speed row hidden; buffering later
			// swaps them.
			video_speed_info.setVisibility(View.VISIBLE);
			speedInfo.setVisibility(View.INVISIBLE);
			String shopTitle;
			if (videoType==VIDEO_TYPE_LIST||videoType==VIDEO_TYPE_CHAL) {//视频播放列表中视屏名称
				// List modes read the title at the same index as the URL, so mVideoTitles must
				// stay as long as mVideoUrls.
				shopTitle = mVideoTitles.get(index);
			}else{//视频播放界面 顶部视频名称
				shopTitle=titleString;
			}
			LogUtils.i("商品名称：：：：" + shopTitle);
			dialog_video_title.setText(shopTitle);
			mVideoView.setVideoPath(url);

		}
	}

	/**
	 * The loading animation starts before the range check. An index outside mVideoUrls, including
	 * any index on an empty list, shows SHOP_ALL_OUT instead.
	 */
	private void playByVideoIndex(final int index) {
		localVideobg.setVisibility(View.VISIBLE);
        AnimationDrawable drawable =(AnimationDrawable)localVideoanimation.getDrawable();  
        drawable.start(); 
		if (mVideoUrls.size() > 0 && index < mVideoUrls.size()) {
			currentVideoIndex = index;
			currenPlayVideo = mVideoUrls.get(currentVideoIndex);
			playByVideoInfo(currenPlayVideo,currentVideoIndex);

			// List modes fetch the goods detail for this video and clear isSwitch until it
			// prepares.
			if (mVideoIdList.size() > 0 && index < mVideoIdList.size()&&(videoType == VIDEO_TYPE_LIST||videoType == VIDEO_TYPE_CHAL)) {
				String Id = mVideoIdList.get(currentVideoIndex);
				// 获取商品信息（goodsDetail 即：rs）
				getVideoData(Id);
				LogUtils.i("  video  data  is  ：：：：：：：：：：：：" + Id);
				isSwitch = false;
			}
		} else {
			showVideoPlayErrorDialog(SHOP_ALL_OUT);
		}
	}

	/**
	 * A one-item list replays itself; otherwise the index moves forward and wraps, e.g. 4 of 5
	 * goes to 0.
	 */
	private void playNext() {
		if (mVideoUrls.size()==1) {//视频播放列表中若只剩一个时 ,按下一播放还是他自己
		}else{// 此处非专题视频
			if (currentVideoIndex < mVideoUrls.size() - 1) {
				currentVideoIndex++;
			} else {
				currentVideoIndex = 0;
			}
		}
		playByVideoIndex(currentVideoIndex);
	}
	/**
	 * Type 1 does nothing; any other type moves to the next video.
	 */
	private void playNext(int type) {
		if (type != 1) {
			playNext();
		}
	}

	/**
	 * With at least two videos the index moves back and wraps from 0 to the last.
	 */
	private void playPrev() {
		if (mVideoUrls.size() > 1) {//视频播放列表中不止一个时才切换到上一个
			if (currentVideoIndex > 0) {
				currentVideoIndex--;
			} else {
				currentVideoIndex = mVideoUrls.size() - 1;
			}
			playByVideoIndex(currentVideoIndex);

		}
	}

	/*** description:异步加载所需的标签此处为二维码 */
	private class CreateQRImageTask extends AsyncTask<String, String, Bitmap> {

		private CommonDialog vDialog;//二维码所在弹窗界面
		private int icon;

		public CreateQRImageTask(CommonDialog dialog, int logoId) {
			this.vDialog = dialog;
			this.icon = logoId;
		}
		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap logobitmap = BitmapFactory.decodeResource(getResources(), icon);
			// The only argument is the qrcode text from the goods detail.
			return QRUtils.createQRImage(arg0[0], logobitmap);
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			ImageView dialog_shop_qr_iv = (ImageView) vDialog.findViewById(R.id.dialog_shop_qr_iv);
			dialog_shop_qr_iv.setImageBitmap(result);
		}

	}
	/**播放完毕或暂停时生成二维码*/
	private void generaQRcode(final ShopDetails.Result result, boolean isOver) {

		// Nothing happens unless a goods detail has arrived and it carries QR text.
		if (result != null) {
			if (!TextUtils.isEmpty(result.qrcode)) {
				if (vDialog == null) {
					vDialog = new CommonDialog(this, R.layout.dialog_shop_qr_layout);
				}
	 
				Button replay_button = (Button) vDialog.findViewById(R.id.replay_button);
				// The same dialog serves end of video (replay) and pause (continue).
				if (isOver) {
					replay_button.setText("重新播放");
				}else{
					replay_button.setText("继续播放");
				}
				dialog_qr_oldprice = (TextView) vDialog.findViewById(R.id.dialog_qr_oldprice);
				dialog_qr_price = (TextView) vDialog.findViewById(R.id.dialog_qr_price);
				dialog_qr_price.setText("￥"+result.price + " ");
				dialog_qr_oldprice.setText("￥"+result.origin_price + " ");
				dialog_qr_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
				dialog_qr_oldprice.getPaint().setAntiAlias(true);// 抗锯齿
				// Shown once per opening; the loading dialog and menu are closed so they do not
				// sit over it.
				if (!vDialog.isShowing()) {
					vDialog.show();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
 					isMenuShow();
 				}
				
				// Set on each call, replacing the previous listener. After completion the video
				// starts again from index 0; after a pause playback resumes and the controller
				// shows.
				vDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						if (mediaController!=null) {
							if (mVideoView.getmCurrentState()==5) {//播放完成状态
							      currentVideoIndex=0;
							      playByVideoIndex(currentVideoIndex);
									}else{
							        mediaController.doPauseResume();
							        mediaController.show();
								}
						}
					}
				});
				// Center or enter closes the dialog; returning false lets other key handling still
				// see the key.
				vDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
						if (event.getAction()==KeyEvent.ACTION_UP) {
							if (keyCode==KeyEvent.KEYCODE_DPAD_CENTER||keyCode==KeyEvent.KEYCODE_ENTER) {
								vDialog.dismiss();
							}
						}
						return false;
					}
				});
 				mCreateQRImageTask = new CreateQRImageTask(vDialog, R.drawable.wechat);
				// A new cached thread pool is made for each QR image.
				mCreateQRImageTask.executeOnExecutor(Executors.newCachedThreadPool(), result.qrcode);

			}
		}
	}
  @Override
	public void onClick(View v) {
  }

	/**
	 * Left empty; the layout, views and data are set up in onCreate.
	 */
	@Override
	protected void setContentView() {
		
	}

	@Override
	protected void initUI() {
		
	}

	@Override
	protected void initData() {
		
	}
	
	private long showNetSpeed() {

		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// Bytes received since the last sample, scaled to bytes per second. 1 ms is added to the
		// elapsed time, so the divisor is never zero. Example: 300,000 bytes over 3,000 ms gives
		// 300,000,000 / 3,001 = 99,966, which the handler shows as "97KB/S". On the first call
		// lastTimeStamp is 0, so the elapsed time is the whole epoch in milliseconds and the
		// result is close to zero.
		long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 ) / (nowTimeStamp-lastTimeStamp+1);
		LogUtils.e(" show    speed   is::::: " + speed);
		// Stores this sample for the next call, three seconds later.
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;
		return speed;
	}

	/**
	 * When per-app counters are unsupported the result is 0; otherwise it is the device-wide
	 * total, not this app's count.
	 */
	private long getTotalRxBytes() {
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes());
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			long speed;
			switch (msg.what) {
			case SPEED_CODE:
                // Values above 1024 are shown as whole KB per second, others in bytes; 800 gives
                // "800 B/S" and 1024 itself gives "1024 B/S".
                speed = Long.valueOf(String.valueOf(msg.obj));
                String kbs;
				if (speed > 1024) {
					kbs =   String.valueOf(speed / 1024)+"KB/S";
				} else {
					kbs =  String.valueOf(speed) + " B/S";
				}
		 		video_speed.setText(kbs + "");
				break;

				
			case SWITCH_CODE:
			
				int num = msg.arg1;// 要切换到的视频索引
				// Plays the index queued by the skip logic once its 3000 ms delay ends.
				playByVideoIndex(num);
				break;
				
			case MENU_SHOW_CODE:
				isMenuShow();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	

	@Override
	protected void onDestroy() {
		Log.d("VideoPlayerActivity", "==========================onDestroy");
		// Removes both repeating Runnables so they cannot post to a destroyed activity.
		if (handler != null) {
			handler.removeCallbacks(mRunnable);
			handler.removeCallbacks(menuRbl);
		}
		timer.cancel();
		
		if (dialog != null) {
			dialog.dismiss();
		}
		
		if (mVideoView!=null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	/**
	 * errcode 302 is handled as a missing item. Goods detail drives the bottom bar in every mode.
	 * In single-video mode the first one, before any video is listed, also supplies the URL, title
	 * and resume position, and starts playback; a topic list click has already started its video.
	 */
	private void resolveShopetails(String result) {
		LogUtils.d("result=" + result);
		// errcode 302 is Contacts.REQUEST_ERROR_NOSHOP; other values fall through to reading
		// result.
		ShopDetails shopDetails=gson.fromJson(result, ShopDetails.class);
		if (shopDetails.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
			showVideoPlayErrorDialog(REQUEST_SHOP_NOT);
			return;
	    }else{
			rs = shopDetails.result;
			if (rs != null) {
				cover = rs.cover;
				if (videoType == VIDEO_TYPE_DEMAND && mVideoUrls.isEmpty()) {// 专题视频
					seekToPosition = lastPosition;
					titleString = rs.goods_name;////视频标题
					mVideoUrls.add(rs.videoUrl);//视频地址
					initPlayerInfo();
				}
				String marquue = rs.marquue;
				if (rs.status == 1) {// 商品信息完好代表：可以捆绑
					// marquue is a JSON string inside the response and is parsed a second time
					// into Marquue.
					if (!StringUtils.isJsonError(marquue)) {
						ShopDetails.Marquue jsMarquue = gson.fromJson(marquue,ShopDetails.Marquue.class);
						int type = jsMarquue.type;
						mediaInfoBarName.setText(jsMarquue.name);
						mediaInfoBarName.startFor0();
						// Type 1 shows the text panel, 2 the prices, 3 an ad image and 4 hides the
						// bar; any other type is treated like 1. Whenever the bar is shown the
						// controller is told there is no bottom space.
						if (type == 1) {
							localVideoplayBottom.setVisibility(View.VISIBLE);
							localVideoplayCode.setVisibility(View.VISIBLE);
							localVideoplayPrice.setVisibility(View.GONE);
							localVideoplayIv.setVisibility(View.GONE);
							mediaController.setNoBottom(true);
							showDefaultBottom(jsMarquue);//显示标签默认路径
						} else if (type == 2) {
							localVideoplayBottom.setVisibility(View.VISIBLE);
							localVideoplayPrice.setVisibility(View.VISIBLE);
							localVideoplayIv.setVisibility(View.GONE);
							localVideoplayCode.setVisibility(View.GONE);
							mediaController.setNoBottom(true);
							String orgPrice = jsMarquue.orgPrice;
							String vipPrice = jsMarquue.vipPrice;
							// The original price row is hidden when empty; the member price is
							// always written.
							if (TextUtils.isEmpty(orgPrice)) {
								playCodeOldPrice.setVisibility(View.GONE);
							} else {
								playCodeOldPrice.setVisibility(View.VISIBLE);
								playCodeOldPrice.setText("原价："+orgPrice);
							}
							playCodePrice.setText("￥"+vipPrice);
						} else if (type == 3) {
							localVideoplayBottom.setVisibility(View.VISIBLE);
							localVideoplayIv.setVisibility(View.VISIBLE);
							localVideoplayCode.setVisibility(View.GONE);
							localVideoplayPrice.setVisibility(View.GONE);
							mediaController.setNoBottom(true);
							String adUrl = jsMarquue.adUrl;//广告地址
							btOptions = bottomOptions();
							loader.displayImage(adUrl, localVideoplayIv, btOptions);
						} else if (type == 4) {
							localVideoplayBottom.setVisibility(View.GONE);
							mediaController.setNoBottom(false);
						} else {
							localVideoplayBottom.setVisibility(View.VISIBLE);
							localVideoplayCode.setVisibility(View.VISIBLE);
							localVideoplayPrice.setVisibility(View.GONE);
							localVideoplayIv.setVisibility(View.GONE);
							mediaController.setNoBottom(true);
		 					showDefaultBottom(jsMarquue);
						}
						isPlayVideo = true;
					} else {
						showVideoPlayErrorDialog(REQUEST_DATA_ERROR);
					}
				} else {
					isPlayVideo = false;
					showVideoPlayErrorDialog(REQUEST_VIDEO_OUT);
				}
			} else {
 				// 当前商品不存在
				isPlayVideo = false;
				showVideoPlayErrorDialog(REQUEST_DATA_ERROR);
			}
		}
	}
	/**显示除视频地址、价格、广告信息外的标签相关信息*/
	private void showDefaultBottom(ShopDetails.Marquue jsMarquue) {
 		// Each of line, code and detail is shown only when non-empty, so stale text from an
 		// earlier video is hidden.
 		if (!TextUtils.isEmpty(jsMarquue.line)) {
			mediaInfoBarLineText.setText(jsMarquue.line);
			mediaInfoBarLineLayout.setVisibility(View.VISIBLE);
		}else{
	    	mediaInfoBarLineLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(jsMarquue.code)) {
			mediaInfoBarCodeText.setText(getString(R.string.media_info_bar_code_tips, jsMarquue.code));
			mediaInfoBarCodeText.setVisibility(View.VISIBLE);
		} else {
			mediaInfoBarCodeText.setVisibility(View.GONE);
		}
		LogUtils.d("rs.marquue.detail=rs.marquue.code");
		if (!TextUtils.isEmpty(jsMarquue.detail)) {
			mediaInfoBarDetailText.setText(jsMarquue.detail);
			mediaInfoBarDetailLayout.setVisibility(View.VISIBLE);
		} else {
			mediaInfoBarDetailLayout.setVisibility(View.GONE);
		}
	}
	/**旧视频播放列表，无推荐商品*/
	private void resolveVideodata(String result) {
		 // Appends every entry to the three lists. The start index is the last entry whose URL
		 // equals the videoUrl extra; e.g. a match at entry 2 of 5 starts there with
		 // seekToPosition set, and no match leaves index 0.
		 SpecilaPage sp=gson.fromJson(result, SpecilaPage.class);
		if (sp.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
			showVideoPlayErrorDialog(SHOP_ALL_OUT);
		} else {
			SpecilaPage.Result rs = sp.result;
			if (rs == null || "[]".equals(rs) || "{}".equals(rs)) {
				showVideoPlayErrorDialog(REQUEST_DATA_ERROR);
				return;
			} else {
				List<SpecilaPage.ContentList> contentList = rs.contentList;
				if (contentList != null && contentList.size() > 0) {
					int size = contentList.size();
					for (int i = 0; i < size; i++) {
						SpecilaPage.ContentList content = contentList.get(i);
						String videoUrl = content.videoUrl;
						String contentId = content.contentId;
						String contentTitle = content.contentTitle;
						LogUtils.d("titleName ::::::"+ contentTitle);
						mVideoUrls.add(videoUrl);
						mVideoIdList.add(contentId);
						mVideoTitles.add(contentTitle);
						// 设置默认开始播放的视频索引
						if (videoUrl != null && videoUrl.equals(videoUrls)) {
							Log.d("cedar", "TVActivity setUrlAndPosition i="+ i + ",position=" + lastPosition);
							currentVideoIndex = i;
							seekToPosition = lastPosition;
						}
				   }
					
				} else {
					showVideoPlayErrorDialog(SHOP_ALL_OUT);
				}
			}
		}
	}

	private void resolveNewVideodata(String result) {
		
		// The start goods comes from the play indices passed in the intent; e.g. channel 1, goods
		// 0 loads the videos of the first goods in the second channel. Any index out of range or
		// an empty goods shows SHOP_ALL_OUT.
		ChannelVideo channelVideo = gson.fromJson(result,ChannelVideo.class);
		if (channelVideo.getErrcode() == Contacts.REQUEST_ERROR_NOSHOP) {
			showVideoPlayErrorDialog(SHOP_ALL_OUT);
		} else {
			ChannelVideo.Result rs = channelVideo.getResult();
			if (rs != null) {
				contentNodes = rs.getContentNodes();
				if (contentNodes!=null&&contentNodes.size()>oldLeftPlayPosition){//默认播放位置：
					ChannelVideo.ContentNodes nodes = contentNodes.get(oldLeftPlayPosition);
					secondNodes = nodes.getContentNodes();
					if (secondNodes!=null&&secondNodes.size()>oldRightPlayPosition){
						ChannelVideo.ContentNodes scNodes = secondNodes.get(oldRightPlayPosition);
						List<ChannelVideo.ContentNodes> videoInfoList = scNodes.getContentNodes();
						if (videoInfoList != null && videoInfoList.size() > 0) {
							for (int i = 0; i < videoInfoList.size(); i++) {
								ChannelVideo.ContentNodes videoInfo = videoInfoList.get(i);
								String videoId = videoInfo.getVideoId();
								String videoUrl = videoInfo.getVideoUrl();
								String name = videoInfo.getName();
								mVideoUrls.add(videoUrl);
								mVideoIdList.add(videoId);
								mVideoTitles.add(name);
								// 设置默认开始播放的视频索引
								if (videoUrl != null && videoUrl.equals(videoUrls)) {
									Log.d("VideoPlayerActivity", "TVActivity setUrlAndPosition i="+ i + ",position=" + lastPosition);
									currentVideoIndex = i;
									seekToPosition = lastPosition;
								}
								LogUtils.i("videoId  ====" + videoId+ "++++++videoUrl++++" + videoUrl);
							}
						} else {
							showVideoPlayErrorDialog(SHOP_ALL_OUT);
						}
					}else{
						showVideoPlayErrorDialog(SHOP_ALL_OUT);
					}
			      }else{
					showVideoPlayErrorDialog(SHOP_ALL_OUT);
			   }
			}
		}
	}

	/**
	 * One dialog is built and reused. It opens at once except for REQUEST_VIDEO_OUT and
	 * REQUEST_SHOP_NOT, which list modes handle by skipping and single-video mode by opening it
	 * with their own text.
	 */
	private void showVideoPlayErrorDialog(int what) {
		if (isFinishing()) {
			return;
		}
		if (errorDialog == null) {
			errorDialog = new CommonDialog(mContext,R.layout.dilog_error_layout);
		}
		TextView dialog_error_text = (TextView) errorDialog.findViewById(R.id.dialog_error_text);
		Button dialog_video_ok = (Button) errorDialog.findViewById(R.id.dialog_video_ok);
		Button dialog_video_cancle = (Button) errorDialog.findViewById(R.id.dialog_video_cancle);
		TextView errorText = (TextView) errorDialog.findViewById(R.id.dialog_error_text1);
		
		if (errorDialog != null) {
			if (what!=REQUEST_VIDEO_OUT) { //视频已下架 出口公用 在此初始化
				if (what!=REQUEST_SHOP_NOT) {//商品不存在 出口公用
				   errorDialog.show();
				   if (dialog != null&&dialog.isShowing()) {
					   dialog.dismiss();
					  }
				   }
				}
			 }
		      
			// Clears any pending seek so the next video starts from its beginning.
			seekToPosition = 0;
			// Default text, kept for codes without a case below.
			dialog_error_text.setText("视频播放异常");
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				dialog_error_text.setText("媒体播放器发生错误");
				break;

			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				dialog_error_text.setText("视频缓冲失败");
				break;
				
				case MediaPlayer.MEDIA_ERROR_IO:
				dialog_error_text.setText("视频加载异常");
				break;
				
				case MediaPlayer.MEDIA_ERROR_MALFORMED:
				dialog_error_text.setText("播放异常");
				break;
				
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				dialog_error_text.setText("视频播放异常");
				break;
				
				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				dialog_error_text.setText("该视频播放异常");
				break;
				
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				dialog_error_text.setText("媒体播放器错误");
				break;
				
				case NETWORK_NO_CONNECT:
				dialog_error_text.setText("网络未连接，请检查网络是否连接成功");
				errorText.setVisibility(View.GONE);
				break;
				
			
				case REQUEST_ERROR:
				dialog_error_text.setText("数据获取失败，请检测网络");
				break;
				
				case REQUEST_DATA_ERROR:
				dialog_error_text.setText("服务器数据异常，请稍后在试");
				break;
				
				case SHOP_NOT_RECOMMEND:
				dialog_error_text.setText("暂无推荐商品");
				break;
				
				case REQUEST_VIDEO_OUT://商品已下架
					if (mVideoView!=null) {//释放视频播放占用的资源
						if (mVideoView.isPlaying()) {
							mVideoView.stopPlayback();
						} else {
							mVideoView.release(true);
						}
					}
					// Example with 3 videos starting at 0: each failure moves on and counts, and
					// when index 2 fails the index wraps and videoCount reaches 3, so skipping
					// stops. If the count is below the size on wrap, it is reset and index 0
					// plays.
					if (videoType == VIDEO_TYPE_LIST || videoType == VIDEO_TYPE_CHAL) {
					currentVideoIndex++;
					String parmart=null;
					videoCount++;
					if (currentVideoIndex > mVideoUrls.size() - 1) {
						currentVideoIndex = 0;//从首个视频播放列表播放
						if (videoCount == mVideoUrls.size()) {
							if (dialog != null&&dialog.isShowing()) {
								ToastUtils.showMessage(getApplicationContext(), "商品都已下架，请重新切换频道", Toast.LENGTH_SHORT);
								dialog.dismiss();
							}
							break;
						} else {
							videoCount = 0;
							parmart = "该商品已下架，为您重新播放第一个商品";
						}

					} else {
						parmart = "该商品已下架，正在为您切换下一个";
					}
					ToastUtils.showMessage(getApplicationContext(), parmart,Toast.LENGTH_SHORT);

					// Only one skip is pending at a time; handler plays arg1 after 3000 ms.
					handler.removeMessages(SWITCH_CODE);
					Message msg = handler.obtainMessage();
					msg.arg1 = currentVideoIndex;
					msg.what = SWITCH_CODE;
					handler.sendMessageDelayed(msg, switchDelayMillis);
					}else if (videoType == VIDEO_TYPE_DEMAND) {
				  // Clearing subId stops onPause from writing history for this item.
				  subId = "";
				   dialog_error_text.setText("该商品已下架，请重新浏览商品");
				   if (errorDialog != null) {
					  if (!errorDialog.isShowing()) {
						errorDialog.show();
					  }
				    }
				  }
				break;
 			case REQUEST_SHOP_NOT://商品不存在 (REQUEST_SHOP_NOT)回调
				if (mVideoView != null) {
					if (mVideoView.isPlaying()) {
						mVideoView.stopPlayback();
						LogUtils.i("mVideoView.stopPlayback();");
					} else {
						mVideoView.release(true);
						LogUtils.i("mVideoView.release(true);");
					}
				}

				// Same skip rules as REQUEST_VIDEO_OUT, except the index is reset to 0 only when
				// playback wraps to the first item.
				if (videoType == VIDEO_TYPE_LIST || videoType == VIDEO_TYPE_CHAL) {

					currentVideoIndex++;
					String parmart=null;
					videoCount++;
					if (currentVideoIndex > mVideoUrls.size() - 1) {
						if (videoCount == mVideoUrls.size()) {// 所有的商品都下架了
							if (dialog != null&&dialog.isShowing()) {
								ToastUtils.showMessage(getApplicationContext(), "商品都已下架，请重新切换频道", Toast.LENGTH_SHORT);
								dialog.dismiss();
							}
							break;
						} else {
							videoCount = 0;
							currentVideoIndex = 0;
							parmart = "该商品不存在，为您重新播放第一个商品";
						}

					} else {
						parmart = "该商品不存在，正在为您切换下一个";
					}
					ToastUtils.showMessage(getApplicationContext(), parmart,Toast.LENGTH_SHORT);

					handler.removeMessages(SWITCH_CODE);
					Message msg = handler.obtainMessage();
					msg.arg1 = currentVideoIndex;
					msg.what = SWITCH_CODE;
					handler.sendMessageDelayed(msg, switchDelayMillis);

				} else {

					subId = "";
					dialog_error_text.setText("视频商品不存在，请重新浏览商品");
					if (errorDialog != null) {
						if (!errorDialog.isShowing()) {
							errorDialog.show();
						}
					}
				}

				break;

			case SHOP_ALL_OUT://该专题下商品全部下架
				dialog_error_text.setText("该商品已下架，请浏览其他商品");
				break;

			default:
				break;
			}

			// OK closes every dialog and the controller, closes the menu and finishes the
			// activity.
			dialog_video_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				 if (dialog != null&&dialog.isShowing()) {
						dialog.dismiss();
					 }
				  if (vDialog != null&&vDialog.isShowing()) {
						vDialog.dismiss();
				  }
				  if (mediaController!=null&&mediaController.isShowing()) {
						mediaController.dismissWindow();
				  }
				  isMenuShow();
				  errorDialog.dismiss();
				  finish();
				}
			});

			// Only the OK button is shown, so the dialog can only end the activity.
			dialog_video_cancle.setVisibility(View.GONE);
			dialog_video_cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

		// Any dismissal, not only the OK button, finishes the activity.
		errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				finish();
			       }
		          });
	}

	/**
	 * Stops playback if running, otherwise releases the player.
	 */
	private void stopVideoPlay() {
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mVideoView.stopPlayback();
			} else {
				mVideoView.release(true);
			}
	     }
    }

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		super.onResume();
	}

	private class MyTimeTask extends TimerTask {
		public void run() {
		}
   }
	
	 @Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch(view.getId()){
		case R.id.tvideo_left_channel_lv:
			//左边通道列表焦点变化时记录焦点位置
			if (hasFocus) {
				isLeftFocus=true;
			}else{
				isLeftFocus=false;
			}
			break;
			default:
			break;
		}
		
	}
	 
	 /**
	  * Closes the menu only if it is open; called from the timer message, buffering, dialogs and
	  * topic selection.
	  */
	 private void isMenuShow(){
		 if (mCurrentState == State.menu) {
				mCurrentState = State.tv;
				visibleMenu(View.INVISIBLE);
		 }
	 }
}
