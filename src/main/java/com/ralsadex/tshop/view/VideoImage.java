/*
 * A RelativeLayout that plays a list of videos in a small picture-in-picture surface and shows an
 * info bar for the current video beneath it. The playlist and its per-video marquee JSON come
 * either from a block's appendInfo through setCommoditys, or from updateVideosInfo, which also
 * supplies video ids and a resume position. startPlayer attaches completion and prepared callbacks
 * to the shared MediaPlayerProvider and plays the current index. When a video ends and this view
 * still holds focus in its RelativeLayout parent, a random different entry plays next. The bar is
 * filled from the local marquee or, when ids exist, from a goods-detail request whose failures
 * show toasts and may schedule a switch five seconds later; a click opens TVideoShopActivity with
 * the current video.
 */
package com.ralsadex.tshop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.activitys.MainActivity;
import com.ralsadex.tshop.activitys.TVideoShopActivity;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.Columns;
import com.ralsadex.tshop.entity.ShopDetails;
import com.ralsadex.tshop.player.IPreparedListener;
import com.ralsadex.tshop.player.MediaPlayerProvider;
import com.ralsadex.tshop.player.PipVideoView;
import com.ralsadex.tshop.utils.StringUtils;
import com.ralsadex.tshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoImage extends RelativeLayout implements View.OnClickListener {
	/**
	 * Message code for the delayed switch; it is used both to cancel any pending switch and to
	 * post a new one.
	 */
	private static final int SWITCH_CODE = 4098;
	/**
	 * Error codes passed to showVideoPlayErrorDialog; they start at 65536 (1 << 16), so
	 * REQUEST_SHOP_NOT is 65539.
	 */
	private static final int REQUEST_ERROR = 1 << 16;
	private static final int REQUEST_DATA_ERROR = (1 << 16) + 1;
	private static final int REQUEST_VIDEO_OUT = (1 << 16) + 2;
	private static final int REQUEST_SHOP_NOT = (1 << 16) + 3;
	/**
	 * Delay in milliseconds (5000) before switching after a taken-down or missing item.
	 */
	private static final long DELAY_TIME = 5 * 1000;
	private PipVideoView mVideoView;
	private TextView orgPrice;
	private TextView vipPrice;
	private LinearLayout showCode;
	private LinearLayout showPrice;
	private Context context;
	private TextView mediaInfoBarName;
	private TextView mediaInfoBarLineText;
	private LinearLayout mediaInfoBarLineLayout;
	private LinearLayout mediaInfoBarDetailLayout;

	private TextView mediaInfoBarCodeText;
	private TextView mediaInfoBarDetailText;
	private ImageView mediaPoster;
	private LinearLayout videoBottom;
	private ImageView showImage;
	private ImageLoader imageLoader;
	private int cpWidth;
	private int cpHeight;
	/**
	 * Block whose appendInfo JSON and subType drive the playlist and the click behaviour; it stays
	 * null until setCommoditys is called.
	 */
	private Columns.Column.Block commoditys;
	/**
	 * Video ids parallel to mVideoUrls by index; when present and long enough, the bar is filled
	 * by a network lookup instead of from mqList.
	 */
	private ArrayList<String> mVideoIds;
	private ArrayList<String> mVideoUrls;
	/**
	 * Marquee JSON strings, one per entry of mVideoUrls, kept in the same order as resolveJson
	 * reads them.
	 */
	private List<String> mqList;
	/**
	 * Index of the video playing or to play next, shared by playback, random switching and the
	 * click intent.
	 */
	private int currentSelectItem = 0;
	private Gson gson;
	private DisplayImageOptions mOptions;
	private int pageNum = -1;
	private int index = -1;
	/**
	 * Callback for getVideoData: success parses the goods detail, and failure shows the network
	 * error toast.
	 */
	NetWorkRequest.NetWorkRequestCallBack netCallBack = new NetWorkRequest.NetWorkRequestCallBack() {

		@Override
		public void onSuccess(String result, String url) {
			resolveShopetails(result);
		}

		@Override
		public void onFailure(String result, String url) {
			showVideoPlayErrorDialog(REQUEST_ERROR);
		}
	};
	/**
	 * Indexes handed to TVideoShopActivity for subType 751; only updateVideosInfo sets them.
	 */
	private int contentNodeIndex;
	private int secondNodeIndex;

	// ~ Constructors =========================================================

	public VideoImage(Context context, AttributeSet attrs, int defStyle) {
		// Each constructor keeps the context, which bindBottomData needs for string resources, and
		// builds the children through init.
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public VideoImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public VideoImage(Context context) {
		super(context);
		this.context = context;
		init();
	}

	// ~ Methods ==============================================================
	private Handler handler = new Handler() {
		// Handles the delayed SWITCH_CODE message; the switch happens only if this view still has
		// focus when the delay ends, otherwise the message does nothing.
		public void handleMessage(android.os.Message msg) {
			if (isFocusOnPip()) {
				playNextRandom();
			}
		}
	};

	/**
	 * Inflates video_image_layout with this view as the attached root, so the returned view is
	 * VideoImage itself and the click listener and focus flags apply to it.
	 */
	private void init() {
		// The lists start empty so that size() calls in playback work before any data is set;
		// mVideoIds stays null.
		mVideoUrls = new ArrayList<String>();
		mqList = new ArrayList<String>();
		gson = new Gson();
		View view = inflate(getContext(), R.layout.video_image_layout, this);
		mVideoView = (PipVideoView) view
				.findViewById(R.id.home_surface_view);
		mediaInfoBarName = (TextView) view
				.findViewById(R.id.video_info_bar_name);
		mediaInfoBarLineLayout = (LinearLayout) view
				.findViewById(R.id.media_info_bar_line_layout);
		mediaInfoBarLineText = (TextView) view
				.findViewById(R.id.media_info_bar_line_text);
		mediaInfoBarCodeText = (TextView) view
				.findViewById(R.id.media_info_bar_code_text);
		mediaInfoBarDetailLayout = (LinearLayout) view
				.findViewById(R.id.media_info_bar_detail_layout);
		mediaInfoBarDetailText = (TextView) view
				.findViewById(R.id.media_info_bar_detail_text);
		mediaPoster = (ImageView) view.findViewById(R.id.media_poster);
		videoBottom = (LinearLayout) view
				.findViewById(R.id.video_image_layout_bottom);
		showPrice = (LinearLayout) view
				.findViewById(R.id.video_image_layout_ll01);
		showCode = (LinearLayout) view
				.findViewById(R.id.video_image_layout_ll02);
		showImage = (ImageView) view.findViewById(R.id.video_image_layout_iv);

		orgPrice = (TextView) view.findViewById(R.id.video_image_layout_orgPrice);
		vipPrice = (TextView) view.findViewById(R.id.video_image_layout_vipPrice);
		view.setOnClickListener(this);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	// 解析commoditys.appendInfo
	private void resolveJson() {
		// Expects appendInfo shaped as {"contentList":[{"videoUrl":...,"marquue":...}, ...]}. The
		// lists are replaced first, so on a parse error they keep the items read before the
		// failing one, and a toast is shown.
		try {
			mVideoUrls = new ArrayList<String>();
			mqList = new ArrayList<String>();
			String appendInfo = commoditys.appendInfo;
			JSONObject jsonObject = new JSONObject(appendInfo);
			String jsonArray = jsonObject.getString("contentList");
			JSONArray objArray = new JSONArray(jsonArray);
			for (int i = 0; i < objArray.length(); i++) {
				JSONObject js = objArray.getJSONObject(i);
				String videoUrl = js.getString("videoUrl");
				String marquue = js.getString("marquue");
				mqList.add(marquue);
				mVideoUrls.add(videoUrl);
			}
		} catch (JSONException e) {
			ToastUtils.showMessage(getContext(), "小T发生异常了，看看其他商品吧", Toast.LENGTH_SHORT);
			e.printStackTrace();
		}
	}

	/**
	 * 设置当前专题，url，f播放的位置
	 * 
	 * @param url
	 * @param position
	 */
	public void setUrlAndPosition(String url, int position) {
		// Ignores a null list, an empty url or a non-positive position. Otherwise it selects the
		// first entry equal to url and stores the position in the shared player; an unknown url
		// changes nothing.
		if (null == mVideoUrls || TextUtils.isEmpty(url) || position <= 0) {
			return;
		}
		for (int i = 0; i < mVideoUrls.size(); i++) {
			LogUtils.d("pip setUrlAndPosition mVideoUrls.get(i)="
					+ mVideoUrls.get(i) + ",url=" + url);
			if (url.equals(mVideoUrls.get(i))) {
				LogUtils.d("pip setUrlAndPosition i=" + i + ",position="
						+ position);
				this.currentSelectItem = i;
				MediaPlayerProvider.getInstance().setSeekToPosition(position);
				return;
			}
		}

	}

	/**
	 * 更新视频列表、当前视频索引及播放的位置
	 * 
	 * @param contentNodeIndex
	 * @param secondNodeIndex
	 * @param videoUrls
	 * @param mVideoIds
	 * @param currentVideoIndex
	 * @param seekToPosition
	 */
	public void updateVideosInfo(int contentNodeIndex, int secondNodeIndex,
			ArrayList<String> videoUrls, ArrayList<String> mVideoIds,
			int currentVideoIndex, int seekToPosition) {
		LogUtils.d("contentNodeIndex=" + contentNodeIndex
				+ ",secondNodeIndex=" + secondNodeIndex + ",currentVideoIndex="
				+ currentVideoIndex + ",seekToPosition=" + seekToPosition);
		// Rejects the update when the url list is null, the index is past its end, or the position
		// is not positive; for example, three urls with currentVideoIndex 3 are rejected. The
		// lists passed in are kept by reference.
		if (null == videoUrls
				|| videoUrls.size() <= currentVideoIndex
				|| seekToPosition <= 0) {
			return;
		}
		this.mVideoUrls = videoUrls;
		this.mVideoIds = mVideoIds;
		this.contentNodeIndex = contentNodeIndex;
		this.secondNodeIndex = secondNodeIndex;
		currentSelectItem = currentVideoIndex;
		MediaPlayerProvider.getInstance().setSeekToPosition(seekToPosition);
	}

	public Columns.Column.Block getCommoditys() {
		return commoditys;
	}

	public void setCommoditys(Columns.Column.Block commoditys) {
		this.commoditys = commoditys;
		// Setting a block at once rebuilds mVideoUrls and mqList from its appendInfo; mVideoIds
		// and currentSelectItem keep their old values.
		resolveJson();
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	public ImageView getMediaPoster() {
		return mediaPoster;
	}

	public void setMediaPoster(ImageView mediaPoster) {
		this.mediaPoster = mediaPoster;
	}

	public int getCpWidth() {
		return cpWidth;
	}

	public void setCpWidth(int cpWidth) {
		this.cpWidth = cpWidth;
	}

	public void setVideoWH(int w, int h) {
		mVideoView.setWH(w, h);
	}

	public int getCpHeight() {
		return cpHeight;
	}

	public SurfaceView getSurfaceView() {
		return mVideoView;
	}

	public void setCpHeight(int cpHeight) {
		this.cpHeight = cpHeight;
	}

	@Override
	public void onClick(View v) {
		// Builds an intent according to the block's subType; any other subType, a null block or a
		// null subId starts nothing.
		Intent intent = null;
		try {
			if (commoditys != null) {
				int subType = commoditys.subType;
				String appendInfo = commoditys.appendInfo;
				switch (subType) {
				// 720 plays the single videoUrl taken from appendInfo itself, titled with the
				// block's title.
				case 720:
					if (appendInfo != null && !"".equals(appendInfo)) {
						JSONObject jsonObject;
						jsonObject = new JSONObject(appendInfo);
						String videoUrl = jsonObject.getString("videoUrl");
						intent = new Intent(getContext(), TVideoShopActivity.class);
						intent.putExtra("videoUrl", videoUrl);
						intent.putExtra("videoTitle", commoditys.title);
						intent.putExtra("videoType", subType);
					}
					break;
				// 741 hands over the current playlist entry with the shared player's current
				// position, so the full-screen activity can continue from there.
				case 741:
					if (appendInfo != null && !"".equals(appendInfo)) {
						if (mVideoUrls != null
								&& mVideoUrls.size() > currentSelectItem) {
							String videoUrl = mVideoUrls.get(currentSelectItem);
							intent = new Intent(getContext(), TVideoShopActivity.class);
							intent.putExtra("videoUrl", videoUrl);
							intent.putExtra("lastPosition", MediaPlayerProvider
									.getInstance().getCurrentPosition());
							intent.putExtra("currentSelectItem",
									currentSelectItem);
							intent.putExtra("videoType", subType);
							if (null != mediaInfoBarName) {
								intent.putExtra("videoTitle",
										mediaInfoBarName.getText());
							}
						} else {
							ToastUtils.showMessage(getContext(),
									"没有找到视频，请浏览其他商品", Toast.LENGTH_SHORT);
						}
					}

					break;
				// 751 is the same as 741, plus the two node indexes stored by updateVideosInfo.
				case 751:
					if (appendInfo != null && !"".equals(appendInfo)) {
						if (mVideoUrls != null
								&& mVideoUrls.size() > currentSelectItem) {
							String videoUrl = mVideoUrls.get(currentSelectItem);
							intent = new Intent(getContext(), TVideoShopActivity.class);
							intent.putExtra("videoUrl", videoUrl);
							intent.putExtra("lastPosition", MediaPlayerProvider
									.getInstance().getCurrentPosition());
							intent.putExtra("currentSelectItem",
									currentSelectItem);
							intent.putExtra("videoType", subType);
							if (null != mediaInfoBarName) {
								intent.putExtra("videoTitle",
										mediaInfoBarName.getText());
							}
							intent.putExtra("CONTENT_NODE_INDEX_KEY",
									contentNodeIndex);
							intent.putExtra("SECOND_NODE_INDEX_KEY",
									secondNodeIndex);
						} else {
							ToastUtils.showMessage(getContext(),
									"没有找到视频，请浏览其他商品", Toast.LENGTH_SHORT);
						}
					}
					break;
				}
				String subId = commoditys.subId;
				// The activity is started for a result with MainActivity.REQUSET_CODE, so the
				// context must be an Activity.
				if (intent != null && subId != null) {
					intent.putExtra("subId", subId);
					((Activity) getContext()).startActivityForResult(intent, MainActivity.REQUSET_CODE);
				}
			}
		} catch (JSONException e) {
			// Only the 720 case parses JSON here; malformed appendInfo there just logs and opens
			// nothing.
			e.printStackTrace();
		}
	}

	/**
	 * 初始化播放器数据
	 */
	public void initPlayerInfo() {
		// Must run before playback: the completion listener and the prepared callback are set up
		// first, then the current index is played.
		mVideoView
				.setOnCompletionListener(mOnCompletionListener);
		// The prepared callback answers with the focus check, so it reports true only while this
		// view is the focused child.
		MediaPlayerProvider.getInstance().setPreparedListener(
				mPreparedCallback);
		mVideoView.setSCS();
		playByVideoIndex(currentSelectItem);
	}

	public void startPlayer() {
		// Hides the poster so the surface shows, then binds and starts the player; stopPlayer
		// reverses this by showing the poster and pausing the shared player.
		mediaPoster.setVisibility(GONE);
		initPlayerInfo();
	}

	public void stopPlayer() {
		mediaPoster.setVisibility(VISIBLE);
		MediaPlayerProvider.getInstance().pause();
	}

	public void visibilityPoster(int visibility) {
		mediaPoster.setVisibility(visibility);
	}

	/**
	 * When a video ends, moves to a random other entry only while this view is focused; otherwise
	 * playback stops at the end.
	 */
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.d("fand", "onCompletion");
			if (isFocusOnPip()) {
				playNextRandom();
			}
		}
	};
	private IPreparedListener mPreparedCallback = new IPreparedListener() {

		@Override
		public boolean onPrepared(android.media.MediaPlayer mp) {
			return isFocusOnPip();
		}
	};

	private void playNextRandom() {
		LogUtils.d("playNextRandom");
		// Resets the surface state before a new path is loaded.
		mVideoView.setStateIdle();
		// An empty playlist shows a "video not found" toast instead of playing.
		if (mVideoUrls.size() > 0) {
			currentSelectItem = random(currentSelectItem, mVideoUrls);
			playByVideoIndex(currentSelectItem);
		} else {
			ToastUtils.showMessage(getContext(), "没有找到视频，请浏览其他商品", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Returns an index different from cIndex for lists of two or more, by adding a random offset
	 * in [1, size) and wrapping. For example, size 4, cIndex 2 and Math.random() 0.5 give (2 + 1.5
	 * + 1) % 4 = 0.5, which casts to 0. Lists with zero or one item return cIndex.
	 */
	public static int random(int cIndex, List listPlaying) {
		if (listPlaying == null || listPlaying.size() < 2) {
			return cIndex;
		}
		// 随机选取一个不同于当前索引的索引
		return (int) ((cIndex + Math.random()
				* (listPlaying.size() - 1) + 1) % (listPlaying.size()));
	}

	private void playByVideoIndex(int index) {
		// Loads the url at index, then fills the bar: by id lookup when mVideoIds covers
		// currentSelectItem, otherwise from the local marquee at index, so mqList must be as long
		// as mVideoUrls on that path.
		if (mVideoUrls.size() > 0) {
			playByVideoInfo(mVideoUrls.get(index));
			if (mVideoIds != null && mVideoIds.size() > currentSelectItem) {

				getVideoData(mVideoIds.get(currentSelectItem));
			} else {
				String mq = mqList.get(index);

				bindBottomData(mq);
				LogUtils.d("mq");
			}
		} else {
			ToastUtils.showMessage(getContext(), "没有找到视频，请浏览其他商品", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 网络请求获取当前视频数据信息
	 * 
	 * @param id
	 */
	private void getVideoData(String id) {
		// Sends GET to ShopIP + tshopping/getGoodsDetail with the id as a parameter; the reply
		// arrives in netCallBack.
		String url = Urls.ShopIP + "tshopping/getGoodsDetail";
		LinkedList<BasicNameValuePair> request_params = new LinkedList<BasicNameValuePair>();
		request_params.add(new BasicNameValuePair("id", id));
		NetWorkRequest.getInstance().SendRequest(getContext(), url,
				MyHttpMethod.GET, null, null, request_params, null, netCallBack);
	}

	/**
	 * 解析网络请求中的视频信息并且显示视频商家信息
	 * 
	 * @param jsonResult
	 */
	private void resolveShopetails(String jsonResult) {
		// The checks run in order: the no-shop errcode first, then a null result (data error),
		// then a status other than 1 (taken down), then a marquee rejected by
		// StringUtils.isJsonError (data error). Only a status-1 result with a valid marquee
		// updates the bar.
		LogUtils.d("result=" + jsonResult);
		ShopDetails details = gson.fromJson(jsonResult, ShopDetails.class);
		if (details.errcode == Contacts.REQUEST_ERROR_NOSHOP) {
			showVideoPlayErrorDialog(REQUEST_SHOP_NOT);
		} else {
			ShopDetails.Result result = details.result;
			if (result != null) {
				String marquue = result.marquue;
				if (result.status == 1) {
					if (!StringUtils.isJsonError(marquue)) {
						bindBottomData(marquue);
					} else {
						showVideoPlayErrorDialog(REQUEST_DATA_ERROR);
					}
				} else {
					showVideoPlayErrorDialog(REQUEST_VIDEO_OUT);
				}
			} else {
				showVideoPlayErrorDialog(REQUEST_DATA_ERROR);
			}
		}
	}

	/**
	 * Network and data errors only show a toast. The two unavailable cases stop the surface and
	 * schedule a switch.
	 */
	private void showVideoPlayErrorDialog(int what) {
		switch (what) {
		case REQUEST_ERROR:// 提示网络请求失败
			ToastUtils.showMessage(getContext(), "数据获取失败，请检测网络", Toast.LENGTH_SHORT);
			break;
		case REQUEST_DATA_ERROR:// 提示服务器数据异常
			ToastUtils.showMessage(getContext(), "服务器数据异常，请稍后在试", Toast.LENGTH_SHORT);
			break;

		case REQUEST_VIDEO_OUT:// 视频已下架
		case REQUEST_SHOP_NOT:// 商品不存在
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
			ToastUtils.showMessage(getContext(), "该商品已下架，正在为您切换下一个", Toast.LENGTH_SHORT);
			// Removing any pending SWITCH_CODE first means repeated failures leave one pending
			// switch, timed from the latest failure.
			handler.removeMessages(SWITCH_CODE);
			Message message = handler.obtainMessage(SWITCH_CODE);
			handler.sendMessageDelayed(message, DELAY_TIME);
			break;
		}
	}

	/**
	 * 设置底部布局信息
	 * 
	 * @param mq
	 */
	private void bindBottomData(String mq) {
				// Parses the marquee and picks the bar layout by type: 1 and any unknown type show
				// name, line, code and detail; 2 shows prices; 3 shows an ad image; 4 hides the
				// whole bottom bar. The name is set before the type check, so it changes for every
				// type.
				ShopDetails.Marquue mqEt = gson.fromJson(mq,
						ShopDetails.Marquue.class);
				int type = mqEt.type;
				mediaInfoBarName.setText(mqEt.name);
				LogUtils.d("type=" + type);
				if (type == 1) {
					LogUtils.i("Video  IS  Name :::::::::" + mqEt.name);
					// Each optional text hides its row when empty, so fields from the previous
					// video do not remain.
					if (TextUtils.isEmpty(mqEt.line)) {
						mediaInfoBarLineLayout.setVisibility(View.GONE);
					} else {
						mediaInfoBarLineText.setText(mqEt.line);
						mediaInfoBarLineLayout.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(mqEt.code)) {
						mediaInfoBarCodeText.setVisibility(View.GONE);
					} else {
						// The code is formatted through the media_info_bar_code_tips string
						// resource, using the stored context.
						mediaInfoBarCodeText.setText(context.getString(
								R.string.media_info_bar_code_tips, mqEt.code));
						mediaInfoBarCodeText.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(mqEt.detail)) {
						mediaInfoBarDetailLayout.setVisibility(View.GONE);
					} else {
						mediaInfoBarDetailText.setText(mqEt.detail);
						mediaInfoBarDetailLayout.setVisibility(View.VISIBLE);
					}
					showCode.setVisibility(View.VISIBLE);
					showPrice.setVisibility(View.GONE);
					showImage.setVisibility(View.GONE);
					videoBottom.setVisibility(View.VISIBLE);
				} else if (type == 2) {
					showPrice.setVisibility(View.VISIBLE);
					showImage.setVisibility(View.GONE);
					showCode.setVisibility(View.GONE);
					videoBottom.setVisibility(View.VISIBLE);
					String oldPrice = mqEt.orgPrice;
					String price = mqEt.vipPrice;
					// Without an original price only the VIP price is shown; the VIP text is set
					// in both cases.
					if (TextUtils.isEmpty(oldPrice)) {
						orgPrice.setVisibility(View.GONE);
					}else {
						orgPrice.setText("原价："+oldPrice);
						orgPrice.setVisibility(View.VISIBLE);
					}
					vipPrice.setText("" + price);
				} else if (type == 3) {
					String adUrl = mqEt.adUrl;
					videoBottom.setVisibility(View.VISIBLE);
					showImage.setVisibility(View.VISIBLE);
					showPrice.setVisibility(View.GONE);
					showCode.setVisibility(View.GONE);
					// Uses the loader given to setImageLoader, so it must be set before a type 3
					// marquee arrives.
					ImageLoader imageLoader = getImageLoader();
					mOptions = initImageLoader();
					imageLoader.displayImage(adUrl, showImage, mOptions);
				}else if(type==4){
					videoBottom.setVisibility(View.GONE);
				}else {
					LogUtils.i("Video  IS  Name :::::::::" + mqEt.name);
					if (TextUtils.isEmpty(mqEt.line)) {
						mediaInfoBarLineLayout.setVisibility(View.GONE);
					} else {
						mediaInfoBarLineText.setText(mqEt.line);
						mediaInfoBarLineLayout.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(mqEt.code)) {
						mediaInfoBarCodeText.setVisibility(View.GONE);
					} else {
						mediaInfoBarCodeText.setText(context.getString(
								R.string.media_info_bar_code_tips, mqEt.code));
						mediaInfoBarCodeText.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(mqEt.detail)) {
						mediaInfoBarDetailLayout.setVisibility(View.GONE);
					} else {
						mediaInfoBarDetailText.setText(mqEt.detail);
						mediaInfoBarDetailLayout.setVisibility(View.VISIBLE);
					}
					showCode.setVisibility(View.VISIBLE);
					showPrice.setVisibility(View.GONE);
					showImage.setVisibility(View.GONE);
					videoBottom.setVisibility(View.VISIBLE);
				}
				 LogUtils.d("getWidth()" + getWidth());
	}

	private void playByVideoInfo(String videoUrl) {
		// A null url leaves the surface on its previous source.
		if (videoUrl != null) {
			mVideoView.setVideoPath(videoUrl);
		}
	}

	/**
	 * True only when the parent is a RelativeLayout whose focused child has this view's id; any
	 * other parent type, or no focused child, gives false.
	 */
	private boolean isFocusOnPip() {
		boolean isFocusOnPip = false;
		ViewParent parent = getParent();
		if (parent instanceof RelativeLayout) {
			RelativeLayout group = (RelativeLayout) parent;
			View focuse = group.getFocusedChild();
			if (focuse != null) {
				if (focuse.getId() == getId()) {
					isFocusOnPip = true;
				}
				Log.d("fand", "isFocusNotOnPip:" + isFocusOnPip);
			}
		}
		return isFocusOnPip;
	}

	public DisplayImageOptions initImageLoader() {
		// Builds the display options once and returns the cached object afterwards; the
		// placeholder drawable covers loading, empty and failed images.
		if (null == mOptions) {
			mOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.video_bottom_default_small)
					// 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.video_bottom_default_small)
					// 设置图片Uri为空或是错误的时候显示的图片

					.showImageOnFail(R.drawable.video_bottom_default_small)
					// 设置图片加载/解码过程中错误时候显示的图片

					.resetViewBeforeLoading(true)
					// 设置图片在下载前是否重置，复位

					.cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中

					.cacheOnDisk(true)
					// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(false)
					// 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.bitmapConfig(Contacts.DEFAULT_CONFIG)

					.displayer(new SimpleBitmapDisplayer())

					.handler(new Handler())

					.build();
		}
		return mOptions;
	}
}
