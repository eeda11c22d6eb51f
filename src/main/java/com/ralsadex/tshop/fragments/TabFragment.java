/*
 * Builds one horizontally scrolling home-page tab from a list of column blocks: each block becomes
 * a poster view positioned by RelativeLayout rules that point at its left and top neighbour ids,
 * and D-pad focus order is then wired across the top row and the bottom views. Focus changes drive
 * a shared set of animators that move and resize the FocusView frame around the focused view,
 * start or stop playback on the video view, and reset scale on exit. Each finished image load
 * posts a delayed handler message that adds a reflection under the view, but only if that view is
 * in belowMaps. The fragment shares state with MainActivity: it registers the video view and first
 * focus view there, and reports which tab should take focus when UP leaves the top row.
 */
package com.ralsadex.tshop.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.activitys.MainActivity;
import com.ralsadex.tshop.common.DimensManager;
import com.ralsadex.tshop.entity.Columns;
import com.ralsadex.tshop.entity.Commodity;
import com.ralsadex.tshop.player.MediaPlayerProvider;
import com.ralsadex.tshop.utils.BitmapUtils;
import com.ralsadex.tshop.utils.NetWorkUtils;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.view.CmImageAware;
import com.ralsadex.tshop.view.CmImageView;
import com.ralsadex.tshop.view.FocusView;
import com.ralsadex.tshop.view.MHorizontalScrollView;
import com.ralsadex.tshop.view.UniversalImage;
import com.ralsadex.tshop.view.VideoImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * 主页数据填充类
 *
 */
public final class TabFragment  extends Fragment {

	/**
	 * Wait between an image finishing loading and the snapshot of its view that is used to build
	 * the reflection.
	 */
	private static final int REFLEC_DELAY_MILLIS = 500;
	private static final int REFLEC_CODE = 0x100;
	/**
	 * Pixel gap between a bottom view and the reflection image placed under it.
	 */
	private static final int BELOW_TOP_MARGIN = 2;

	// 点开tab第一个视图。 
	private View firstFocusView;

	/**
	 * enterFocus and exitFocus set both ends of every scale holder to SCALE_FROM, so focused views
	 * stay at 1.0; SCALE_TO only appears in the initial holder values built in initptAnimation.
	 */
	public static final float SCALE_FROM = 1.0f;
	public static final float SCALE_TO = 1.2f;
	public static final float SCALE1_X = 1.1f;
	public static final float SCALE1_Y = 1.1f;
	// 用来清动画残留效果。
	public static float LAST_SCALE = 1.0F;

	private static final boolean IS_SCALE_FOCUS = false;

	/**
	 * subType that marks a video block; only the first such block, and only while the activity has
	 * no video image yet, becomes a VideoImage.
	 */
	private static final int VIDEO_GR_TYPE = 751;

	/**
	 * Page index from newInstance; passed to the activity by removeFoucedToTab so it knows which
	 * tab to focus.
	 */
	private int index;// 当前Fragment
	/**
	 * View that gets focus back in setFouced; it is set when UP is pressed on a top-row view and
	 * cleared by scrollToStart and scrollToEnd.
	 */
	private View lastFocusView;

	/**
	 * Extra pixels the focus frame extends beyond each side of the focused view, read from dimen
	 * resources.
	 */
	private Rect mOffset;

	private String title;

	private RelativeLayout main_rls;
	private FocusView main_focus;
	/**
	 * Blocks in data order; when null, showHomeView adds nothing and the tab stays as inflated.
	 */
	private List<Columns.Column.Block> ivlist;
	private MHorizontalScrollView mainScrollview;
	/**
	 * Inflated once and returned on every later onCreateView, so showHomeView runs only the first
	 * time.
	 */
	private View root;// 缓存fragment的view
	/**
	 * objView animates the focused view and objFocus animates the frame; both are retargeted on
	 * each focus change.
	 */
	private ObjectAnimator objView;
	private ObjectAnimator objFocus;

	private MainActivity context;
	private PropertyValuesHolder scaleXs;
	private PropertyValuesHolder scaleYs;
	private PropertyValuesHolder translationXs;
	private PropertyValuesHolder translationYs;
	private PropertyValuesHolder focusScaleXs;
	private PropertyValuesHolder focusScaleYs;
	/**
	 * Int holders named "w" and "h", so ObjectAnimator calls setW and setH on the FocusView
	 * target.
	 */
	private PropertyValuesHolder wWidth;
	private PropertyValuesHolder hHeiht;
	/**
	 * Holders for the exit animation, which returns a view's scale to 1.
	 */
	private PropertyValuesHolder pScaleXRs;
	private PropertyValuesHolder pScaleYRs;

	private AnimatorSet animatorSet;

	private ObjectAnimator viewExitAnim;

	/**
	 * Maps id to view for views that have no block placed below them, in insertion order; it feeds
	 * both the down/left focus wiring and the reflection handler.
	 */
	private LinkedHashMap<Integer, View> belowMaps = null;

	/**
	 * When true, the next exitFocus runs with zero duration and then clears the flag.
	 */
	private boolean closeAnimExit = false;

	/**
	 * Fields are assigned directly, and the list is stored as given.
	 */
	public static TabFragment newInstance(List<Columns.Column.Block> ivlist,
			String title, int pageIndex, MainActivity context) {
		TabFragment newFragment = new TabFragment();
		newFragment.context = context;
		newFragment.ivlist = ivlist;
		newFragment.title = title;
		newFragment.index = pageIndex;
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Animators and offsets must exist before any view built in onCreateView can take focus
		// and call enterFocus.
		initptAnimation();
		initFocusOffset();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (root == null) {
			root = inflater.inflate(R.layout.tab_fragment_layout, null);
			mainScrollview = (MHorizontalScrollView) root
					.findViewById(R.id.main_scrollview);
			main_rls = (RelativeLayout) root.findViewById(R.id.main_rls);
			main_focus = (FocusView) root.findViewById(R.id.main_focus);
			// showHomeView returns main_rls itself, so this assignment keeps the same container.
			main_rls = showHomeView();
		}
		return root;
	}

	/**
	 * 根据栏目数据动态填充视图
	 */
	public RelativeLayout showHomeView() {

		if (null != ivlist) {
			LogUtils.d("showHomeView start index=" + index);
			// belowMaps is rebuilt on each call; topMaps and leftMaps only live for this build.
			belowMaps = new LinkedHashMap<Integer, View>();
			LinkedHashMap<Integer, View> topMaps = new LinkedHashMap<Integer, View>();
			LinkedHashMap<Integer, Integer> leftMaps = new LinkedHashMap<Integer, Integer>();
			// 最下面
			LinkedHashMap<Integer, View> bottomMaps = new LinkedHashMap<Integer, View>();
			// Grows only for the first column, for top-row views placed right of another view, and
			// for the trailing margin, so the content width follows the top row.
			int totalWidth = 0;// 主页内容所有区域宽度和
			int ivlistSize = ivlist.size();
			// Clears views from any earlier build so they are not added twice.
			main_rls.removeAllViews();
			for (int i = 0; i < ivlistSize; i++) {

				String imageurl = null;
				Columns.Column.Block block = ivlist.get(i);
				String[] posterUrls = block.posterUrl;
				int subType = block.subType;
				Commodity.Result.SimplePosition simplePosition = block.simplePosition;

				// 宽度
				int width = simplePosition.stbWidth;
				// 高度
				int height = simplePosition.stbHeight;
				// 间隙
				int servicegap = simplePosition.gap;
				// A gap of zero or less from the data falls back to 24.
				int gap = servicegap > 0 ? servicegap : 24;
				// id
				int layoutid = simplePosition.objId;
				// 左边
				int leftid = simplePosition.preLeft;
				// 上边
				int topid = simplePosition.preTop;

				// At a 1280 screen width, sizes are divided by 1.5 and rounded, e.g. width 450
				// gives 300, height 355 gives 237, and gap 24 gives 16.
				if (context.getmFullWidth() == 1280) {// 720p
					width = Math.round(width / 1.5F);// 四舍五入
					height = Math.round(height / 1.5F);// 四舍五入
					gap = Math.round(gap / 1.5F);// 四舍五入
				}

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
						height);
				// 动态创建视图并导入数据
				// 视频处理
				if (subType == VIDEO_GR_TYPE && context.getVideoImage() == null) {

					// 小window初始化
					MediaPlayerProvider.getInstance().init(context);
					// Any later video-type block falls through to the UniversalImage branch,
					// because the activity already holds a video image.
					VideoImage view = new VideoImage(context);
					view.setId(layoutid);// 设置唯一标识
					view.setCommoditys(block);// 传入数据打包类
					view.setImageLoader(context.getImageLoader());// 传入imageloader
					view.setCpWidth(width);// 传入控件默认宽度
					view.setCpHeight(height);// 传入控件高度
					view.setVideoWH(width, height);// 传入控件宽和高
					view.setOnFocusChangeListener(focusChangeListener);// 传入焦点监听
					// Maps a left-neighbour id to this block's id; when two blocks share a left
					// neighbour, the later one wins.
					leftMaps.put(leftid, layoutid);

					if (posterUrls.length > 0) {
						imageurl = posterUrls[0];
					}
					context.setVideoImage(view);
					context.setFirstFocusView(view);
					this.firstFocusView = view;
					// This margin is set again in the leftid branch below; here it mainly adds the
					// first column's width to totalWidth.
					if (i == 0) {
						// 第一列 给左边留点空格。
						params.leftMargin = DimensManager.getInstance()
								.getShortcutViewFirstLeftMargin();
						totalWidth += params.leftMargin + width;
					}
					// The last block adds the same margin again as right padding after the
					// content.
					if (i == ivlistSize - 1) {
						// 右边留空格
						totalWidth += DimensManager.getInstance()
								.getShortcutViewFirstLeftMargin();
					}
					// 设置内容图片
					context.getImageLoader().displayImage(imageurl,
							view.getMediaPoster(), context.initImageLoader(),
							new ImageLoadingShowListener(layoutid));

					// A block placed right of another adds its gap and width only when it is in
					// the top row, e.g. two more 300-wide top blocks with gap 24 add 648.
					if (leftid != 0) {
						params.addRule(RelativeLayout.RIGHT_OF, leftid);
						params.leftMargin = gap;
						if (topid == 0) {
							// 增加总区域宽度
							totalWidth += params.leftMargin + width;
						}
					} else {
						params.leftMargin = DimensManager.getInstance()
								.getShortcutViewFirstLeftMargin();
					}

					// Lower blocks stack below their top neighbour; top-row blocks get the UP-key
					// listener so that UP leaves the content for the tab bar.
					if (topid != 0) {
						params.addRule(RelativeLayout.BELOW, topid);
						params.topMargin = gap;
						bottomMaps.put(layoutid, view);
					} else {
						// 第一排
						view.setOnKeyListener(topViewOnKeyListener);
						params.topMargin = DimensManager.getInstance()
								.getContentMarginTop();
						topMaps.put(layoutid, view);
					}

					// A block placed below topid takes that view out of belowMaps, together with
					// the block whose left neighbour was topid.
					if (belowMaps.containsKey(topid)) {
						belowMaps.remove(topid);
						belowMaps.remove(leftMaps.get(topid));
					}
					belowMaps.put(layoutid, view);
					// 设置布局参数
					view.setLayoutParams(params);
					// 添加子视图
					main_rls.addView(view);

				} else {
					// For these blocks, firstFocusView comes from index 0 only, and the activity's
					// first focus view is set only when no video view exists; a video block
					// elsewhere in the list still overwrites firstFocusView.
					UniversalImage view = new UniversalImage(context);
					view.setId(layoutid);// 设置唯一标识
					view.setCommoditys(block);
					view.setCpWidth(width);
					view.setCpHeight(height);
					view.setOnFocusChangeListener(focusChangeListener);
					leftMaps.put(leftid, layoutid);

					if (posterUrls.length > 0) {
						imageurl = posterUrls[0];
					}
					if (i == 0) {
						this.firstFocusView = view;
						// 第一列 给左边留点空格。
						params.leftMargin = DimensManager.getInstance()
								.getShortcutViewFirstLeftMargin();
						totalWidth += params.leftMargin + width;
						if (context.getVideoImage() == null) {
							context.setFirstFocusView(view);
						}
					}
					if (i == ivlistSize - 1) {
						// 右边留空格
						totalWidth += DimensManager.getInstance()
								.getShortcutViewFirstLeftMargin();
					}
					// CmImageAware wraps the view so the image loader can draw into it.
					context.getImageLoader().displayImage(imageurl,
							new CmImageAware(view), context.initImageLoader(),
							new ImageLoadingShowListener(layoutid));

					if (leftid != 0) {
						params.addRule(RelativeLayout.RIGHT_OF, leftid);
						params.leftMargin = gap;
						if (topid == 0) {
							totalWidth += params.leftMargin + width;
						}
					} else {
						params.leftMargin = DimensManager.getInstance()
								.getShortcutViewFirstLeftMargin();
					}
					if (topid != 0) {
						params.addRule(RelativeLayout.BELOW, topid);
						params.topMargin = gap;
						bottomMaps.put(layoutid, view);
					} else {
						// 第一排
						view.setOnKeyListener(topViewOnKeyListener);
						params.topMargin = DimensManager.getInstance()
								.getContentMarginTop();
						topMaps.put(layoutid, view);
					}

					if (belowMaps.containsKey(topid)) {
						belowMaps.remove(topid);
						belowMaps.remove(leftMaps.get(topid));
					}
					belowMaps.put(layoutid, view);
					// 设置布局参数
					view.setLayoutParams(params);
					// 添加子视图
					main_rls.addView(view);
				}
			}
			// Sets the container width to the computed total so the horizontal scroll view has
			// that much to scroll.
			ViewGroup.LayoutParams lp = main_rls.getLayoutParams();
			lp.width = totalWidth;
			main_rls.setLayoutParams(lp);// 更新主区域的布局
			// 这里考虑按照数据的顺序。
			Set<java.util.Map.Entry<Integer, View>> topEntrySet = topMaps
					.entrySet();
			View lastView = null;
			// Chains nextFocusRight through the top row in data order; the last view gets no right
			// target.
			for (java.util.Map.Entry<Integer, View> entry : topEntrySet) {
				View topView = entry.getValue();
				if (lastView != null) {
					lastView.setNextFocusRightId(topView.getId());
				}
				lastView = topView;
			}

			// Walks belowMaps from last to first; each view's down target is its own id, so DOWN
			// stays put, and each view becomes the left target of the one after it, e.g. for A, B,
			// C: C left goes to B, and B left goes to A.
			ListIterator<java.util.Map.Entry<Integer, View>> i = new ArrayList<java.util.Map.Entry<Integer, View>>(
					belowMaps.entrySet()).listIterator(belowMaps.size());
			View nextView = null;
			while (i.hasPrevious()) {
				java.util.Map.Entry<Integer, View> entry = i.previous();
				View belowView = entry.getValue();
				belowView.setNextFocusDownId(entry.getKey());
				if (nextView != null) {
					nextView.setNextFocusLeftId(belowView.getId());
				}
				nextView = belowView;
			}

			LogUtils.d("showHomeView end index=" + index);
			return main_rls;
		}
		return main_rls;
	}

	/**
	 * 获取焦点控件逻辑
	 * 
	 */
	private void enterFocus(View view, boolean isScaleFocus) {
		int left = view.getLeft();// 控件的X轴位置
		int top = view.getTop();// 控件的Y轴位置

		float moveX = 0;
		float moveY = 0;
		// A view at 0,0 gets default frame coordinates from DimensManager instead of its own
		// position.
		if (left == 0 && top == 0) {
			moveX = DimensManager.getInstance().getTab1FocusDefaultX();
			moveY = DimensManager.getInstance().getTab1FocusDefaultY();
		} else {
			// Frame is shifted out by the offsets and enlarged by them, e.g. left 100 with offset
			// 20 gives 80, and width 300 with 20 per side gives 340.
			moveX = left - mOffset.left;
			moveY = top - mOffset.top;
		}

		int w = 0;// 控件的宽度
		int h = 0;// 控件的高度

		if (view.getWidth() == 0 && view.getHeight() == 0) {
			w = DimensManager.getInstance().getTab1FocusDefaultWidth();
			h = DimensManager.getInstance().getTab1FocusDefaultHeight();
		} else {
			w = view.getWidth() + mOffset.left + mOffset.right;
			h = view.getHeight() + mOffset.top + mOffset.bottom;
		}

		objView.setTarget(view);
		objView.setDuration(200);
		objView.setValues(scaleXs, scaleYs);

		objFocus.setTarget(main_focus);
		objFocus.setDuration(200);

		// Ending the previous set applies its final values, so the new translation starts from
		// where the frame really is.
		if (animatorSet != null) {
			animatorSet.end();
		}

		animatorSet = new AnimatorSet();

		animatorSet.play(objFocus).with(objView);

		// A hidden frame jumps straight to the new position and size and becomes visible; only the
		// 1-to-1 scale is animated.
		if (main_focus.getVisibility() == View.GONE
				|| main_focus.getVisibility() == View.INVISIBLE) {
			main_focus.setTranslationX(moveX);
			main_focus.setTranslationY(moveY);
			main_focus.setVisibility(View.VISIBLE);
			scaleXs.setFloatValues(SCALE_FROM, SCALE_FROM);
			scaleYs.setFloatValues(SCALE_FROM, SCALE_FROM);
			LAST_SCALE = SCALE_FROM;
			setWH(main_focus, w, h);
			objFocus.setValues(scaleXs, scaleYs);
		} else {
			// A visible frame slides from its current translation and resizes through wWidth and
			// hHeiht, and any leftover scale animates from LAST_SCALE back to 1.
			translationXs.setFloatValues(main_focus.getTranslationX(), moveX);
			translationYs.setFloatValues(main_focus.getTranslationY(), moveY);

			scaleXs.setFloatValues(SCALE_FROM, SCALE_FROM);
			scaleYs.setFloatValues(SCALE_FROM, SCALE_FROM);
			focusScaleXs.setFloatValues(LAST_SCALE, SCALE_FROM);// 用来清动画残留效果
			focusScaleYs.setFloatValues(LAST_SCALE, SCALE_FROM);

			LAST_SCALE = SCALE_FROM;
			objFocus.setValues(translationXs, translationYs, focusScaleXs,
					focusScaleYs, wWidth, hHeiht);
		}

		// The size holders start at the frame's current layout size; in the hidden branch setWH
		// already applied w and h, so start and end match.
		ViewGroup.LayoutParams layoutParams = main_focus.getLayoutParams();
		wWidth.setIntValues(layoutParams.width, w);
		hHeiht.setIntValues(layoutParams.height, h);

		// The view is raised first and then the frame, so the frame draws on top.
		view.bringToFront();
		main_focus.bringToFront();
		animatorSet.start();

	}

	/**
	 * When true, exitFocus skips the scale reset once; every call clears it.
	 */
	private boolean exitFlag = false;// 退出标识

	private AnimatorSet exitAnimator = null;

	/**
	 * On gaining focus, a video view starts playing only if the network is connected, otherwise it
	 * shows a toast; on losing focus, it stops playing before the scale reset.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// 焦点状态发生变化时，响应的动画可以在这个方法里实现
			if (hasFocus) {
				boolean isScaleFocus = true;
				if (v != null && v instanceof VideoImage) {
					isScaleFocus = false;
					Log.d("PipVideoView", "enterFocus");
					if (NetWorkUtils.hasInternetConnected(context)) {
						((VideoImage) v).startPlayer();
					} else {
						ToastUtils.showMessage(context, "网络未连接",
								Toast.LENGTH_SHORT);
					}
				}
				enterFocus(v, isScaleFocus);
			} else {
				boolean isScaleFocus = true;

				if (v != null && v instanceof VideoImage) {
					isScaleFocus = false;
					Log.d("PipVideoView", "exitFocus");
					((VideoImage) v).stopPlayer();
				}
				exitFocus(v, isScaleFocus);
			}
		}

	};

	/**
	 * 失去焦点时还原控件缩放
	 */
	private void exitFocus(View v, boolean isScaleFocus) {
		// viewExitAnim is shared, so the previous set is ended before the animator is retargeted
		// to the new view.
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

		boolean isPlay = false;
		if (v instanceof CmImageView) {
			isPlay = true;
		}
		// Both ends are 1, so the view is animated back to normal scale from whatever scale it
		// has.
		pScaleXRs.setFloatValues(SCALE_FROM, SCALE_FROM);
		pScaleYRs.setFloatValues(SCALE_FROM, SCALE_FROM);
		if (!exitFlag) {
			exitAnimator.play(viewExitAnim);
		}
		exitFlag = false;
		exitAnimator.start();
	}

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

	/**
	 * 动画初始化
	 */
	private void initptAnimation() {
		// Creates the shared animators and holders once; enterFocus and exitFocus overwrite their
		// values on each call.
		objView = new ObjectAnimator();
		objFocus = new ObjectAnimator();

		scaleXs = PropertyValuesHolder.ofFloat("scaleX", SCALE_FROM, SCALE_TO);
		scaleYs = PropertyValuesHolder.ofFloat("scaleY", SCALE_FROM, SCALE_TO);

		translationXs = PropertyValuesHolder.ofFloat("translationX", 0);
		translationYs = PropertyValuesHolder.ofFloat("translationY", 0);
		wWidth = PropertyValuesHolder.ofInt("w", 0);
		hHeiht = PropertyValuesHolder.ofInt("h", 0);
		pScaleXRs = PropertyValuesHolder.ofFloat("scaleX", SCALE_FROM);
		pScaleYRs = PropertyValuesHolder.ofFloat("scaleY", SCALE_FROM);

		viewExitAnim = new ObjectAnimator();
		viewExitAnim.setValues(pScaleXRs, pScaleYRs);

		// This 1.2 start value is replaced by LAST_SCALE to SCALE_FROM before it is ever played.
		focusScaleXs = PropertyValuesHolder.ofFloat("scaleX", SCALE_FROM
				+ (SCALE_TO - SCALE_FROM));
		focusScaleYs = PropertyValuesHolder.ofFloat("scaleY", SCALE_FROM
				+ (SCALE_TO - SCALE_FROM));
	}

	/**
	 * 设置控件宽和高
	 */
	private void setWH(View change, int width, int height) {
		// 调整aview的 layout参数
		final ViewGroup.LayoutParams alphaParams = change.getLayoutParams();
		// Layout is requested only when the size actually changes.
		if (alphaParams.width != width || alphaParams.height != height) {
			alphaParams.width = width;
			alphaParams.height = height;
			change.setLayoutParams(alphaParams);
		}
	}

	/**
	 * TabFragment 焦点返回视图的时候要选择的那个
	 */
	public void setFouced() {
		// Restores the remembered view, or else the first view; if neither exists, nothing happens
		// and the activity state stays as it is.
		if (lastFocusView != null) {
			context.setCurrentState(MainActivity.State.contenet);
			lastFocusView.requestFocus();
		} else if (firstFocusView != null) {
			context.setCurrentState(MainActivity.State.contenet);
			firstFocusView.requestFocus();
		}
	}

	/**
	 * 从content获取焦点返回到Tab上的处理事件
	 */
	public void removeFoucedToTab(View view) {
		// A null view keeps the earlier remembered view; the frame is hidden either way before the
		// activity focuses this tab.
		if (view != null) {
			lastFocusView = view;
		}
		if (main_focus != null) {
			main_focus.setVisibility(View.INVISIBLE);
		}
		context.setTabFocus(index);
	}

	/**
	 * Hides the frame but keeps lastFocusView.
	 */
	public void removeFouced() {
		if (main_focus != null) {
			main_focus.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 移到第一个
	 */
	public void scrollToStart() {
		if (mainScrollview != null) {
			LogUtils.d("scrollToStart");
			mainScrollview.scrollTo(0, 0);
		}
		// With lastFocusView cleared, setFouced falls back to firstFocusView.
		lastFocusView = null;
	}

	/**
	 * 移到最后一个
	 */
	public void scrollToEnd() {
		if (mainScrollview != null) {
			LogUtils.d("scrollToEnd");
			// Scrolls so the content's right edge meets the screen edge, e.g. content 3000 wide on
			// a 1920 screen scrolls to 1080.
			mainScrollview.scrollTo(main_rls.getWidth()
					- DimensManager.getInstance().getDInt(R.dimen.screen_width),
					0);
		}
		lastFocusView = null;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Carries the id of the view being loaded; only completion does anything.
	 */
	class ImageLoadingShowListener implements ImageLoadingListener {

		private int layoutID = 0;

		private ImageLoadingShowListener(int id) {
			this.layoutID = id;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// The view id goes in arg1 so the handler can match it against belowMaps.
			handler.sendMessageDelayed(handler.obtainMessage(REFLEC_CODE, layoutID, 0), REFLEC_DELAY_MILLIS);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}

	// 为底部视图添加倒影
	Handler handler = new Handler() {
		// Adds a reflection only when the loaded view's id is in belowMaps, so only bottom views
		// get one; for a video view it captures the poster view.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFLEC_CODE:
				if (main_rls != null) {
					LogUtils.d("show REFLEC_CODE");
					ListIterator<java.util.Map.Entry<Integer, View>> i = new ArrayList<java.util.Map.Entry<Integer, View>>(
							belowMaps.entrySet()).listIterator(belowMaps
							.size());

					while (i.hasPrevious()) {
						java.util.Map.Entry<Integer, View> entry = i.previous();
						View belowView = entry.getValue();
						if (belowView instanceof VideoImage) {
							belowView = ((VideoImage) belowView)
									.getMediaPoster();
						}
						int layoutId = entry.getKey();
						int id = msg.arg1;
						if (id == layoutId) {
							Bitmap viewBitmap = BitmapUtils
									.convertViewToBitmap(belowView);
							Bitmap myReflectedImage = BitmapUtils
									.MyReflectedImage(viewBitmap);
							// The reflection is as wide as the view, sits just under it aligned to
							// its left edge, and is stretched with FIT_XY.
							RelativeLayout.LayoutParams mIvparams = new RelativeLayout.LayoutParams(
									belowView.getWidth(),
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							ImageView mIv = new ImageView(context);
							mIvparams.addRule(RelativeLayout.BELOW,
									entry.getKey());
							mIvparams.addRule(RelativeLayout.ALIGN_LEFT,
									entry.getKey());
							mIvparams.topMargin = BELOW_TOP_MARGIN;
							mIv.setLayoutParams(mIvparams);
							mIv.setImageBitmap(myReflectedImage);
							mIv.setScaleType(ImageView.ScaleType.FIT_XY);
							main_rls.addView(mIv);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 顶部视图按键监听
	private View.OnKeyListener topViewOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
			// UP is consumed on both press and release, so the default focus search never runs;
			// only the first press, not repeats, moves focus to the tab bar.
			boolean processKeyUp = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
						&& keyEvent.getRepeatCount() == 0) {// 按下
					removeFoucedToTab(view);
				}
				processKeyUp = true;
				break;
			default:
				break;
			}
			return processKeyUp;
		}
	};// 只处理向上按键

}
