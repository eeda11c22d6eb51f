/*
 * An image view for one content block. It draws a bitmap cropped into cpWidth × cpHeight, using
 * source and destination rects computed when the bitmap is set. On click it reads the block's
 * activity name, subType and JSON appendInfo, builds an Intent and starts the activity, showing a
 * toast if that fails. Key handling stops left on index 0 of page 1 and right on the logo view.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ralsadex.tshop.R;
import com.ralsadex.tshop.entity.Columns;
import com.ralsadex.tshop.entity.Commodity;
import com.ralsadex.tshop.utils.ScalingUtilities;
import com.ralsadex.tshop.utils.StringUtils;
import com.ralsadex.tshop.utils.ToastUtils;

import org.json.JSONObject;

public class UniversalImage extends CmImageView implements View.OnClickListener {

	/**
	 * Both default to -1, so the left-key block in dispatchKeyEvent applies only when pageNum is 1
	 * and index is 0.
	 */
	private int index = -1;
	private int pageNum = -1;
	protected String mBottomTxt;
	protected int mBottomTxtColor = 0xffffffff;
	private Bitmap mPic = null;
	private Paint mPaint;
	private Rect srcRect; // 原始crop区域
	private Rect dstRect; // 目标rect

	/**
	 * Supplies the click target and extras; while null, a click does nothing.
	 */
	private Columns.Column.Block commoditys;

	private int cpHeight;
	private int cpWidth;

	public UniversalImage(Context context) {
		super(context);
		init();
	}

	public UniversalImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UniversalImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint = new Paint();
		// The view is its own click listener, so setting another listener replaces this
		// navigation.
		setOnClickListener(this);
	}

	public Columns.Column.Block getCommoditys() {
		return commoditys;
	}

	public void setCommoditys(Columns.Column.Block commoditys) {
		this.commoditys = commoditys;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		// Returning true consumes the key-down so focus does not move: left from the first item of
		// page 1, or right from the logo view. Other keys go to the normal handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& pageNum == 1 && index == 0)
				|| (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getId() == R.id.main_icon_logo)) {
			return true;

		}
		return super.dispatchKeyEvent(event);

	}

	public int getCpWidth() {
		return cpWidth;
	}

	public void setCpWidth(int cpWidth) {
		this.cpWidth = cpWidth;
	}

	public int getCpHeight() {
		return cpHeight;
	}

	public void setCpHeight(int cpHeight) {
		this.cpHeight = cpHeight;
	}

	/** 根据json数据来启动Activity */
	@Override
	public void onClick(View view) {

		if (commoditys != null) {
			try {
				String activityName;
				String appendInfo;
				String subId;
				int videoType;
				Intent intent = new Intent();
				appendInfo = commoditys.appendInfo;
				videoType = commoditys.subType;
				Commodity.Result.SimplePosition selected = commoditys.simplePosition;

				if (selected != null && !("".equals(selected)) && !("[]".equals(selected))) {
					activityName = selected.activityName;
					// Only when this check passes is the Intent given a class name; otherwise it
					// is launched without one if subId is present.
					if (!StringUtils.isJsonError(activityName)) {
						// These screens need no extras beyond the subId added below.
						if ("com.ralsadex.tshop.activitys.SpecialActivity".equals(activityName)
								|| "com.ralsadex.tshop.activitys.ChosenActivity".equals(activityName)
								|| "com.ralsadex.tshop.activitys.BrandActivity".equals(activityName)
								|| "com.ralsadex.tshop.activitys.ClassifyActivity".equals(activityName)) {
							intent.setClassName(getContext(), activityName);
						} else if ("com.ralsadex.tshop.activitys.DetailsActivity".equals(activityName)) {
							// appendInfo must be JSON with a "detailURL" key. Bad JSON or a
							// missing key throws, the outer catch shows the parse-error toast, and
							// nothing is started.
							JSONObject infoJobj = new JSONObject(appendInfo);
							String url = infoJobj.getString("detailURL");
							intent.putExtra("webUrl", url);
							intent.setClassName(getContext(), activityName);
						} else if ("com.ralsadex.tshop.activitys.QcodeActivity".equals(activityName)) {
							intent.setClassName(getContext(), activityName);
						} else if ("com.ralsadex.tshop.activitys.TVideoShopActivity"
								.equals(activityName)) {
							// For subType 720, appendInfo holds "videoUrl" and "marquue", which is
							// itself a JSON string; its "name" falls back to an empty string when
							// absent. For 741 and 751 only the type is passed, and for other types
							// no video extras are added.
							if (videoType == 720) {
								JSONObject url720Obj = new JSONObject(appendInfo);
								String videoUrl = url720Obj.getString("videoUrl");
								String marquue = url720Obj.getString("marquue");
								JSONObject marquueObj = new JSONObject(marquue);
								String videoTitle = marquueObj.optString("name");
								intent.putExtra("videoTitle", videoTitle);
								intent.putExtra("videoUrl", videoUrl);
								intent.putExtra("videoType", videoType);
							} else if (videoType == 741) {
								intent.putExtra("videoType", videoType);
							} else if (videoType == 751) {
								intent.putExtra("videoType", videoType);
							}
							intent.setClassName(getContext(), activityName);
						} else if ("com.ralsadex.tshop.activitys.ImgDetailsActivity"
								.equals(activityName)) {
							// 专场里面的图片跳转
							intent.setClassName(getContext(), activityName);
						} else {
							// Any other name is used as given; an unknown class fails in
							// startActivity and shows the start_error toast.
							intent.setClassName(getContext(), activityName);
						}
					}
				}
				// The launch happens only when subId is non-null; without it the click is silently
				// dropped.
				subId = commoditys.subId;
				if (intent != null && (subId != null)) {
					intent.putExtra("subId", subId);
					try {
						getContext().startActivity(intent);
					} catch (Exception e) {
						ToastUtils.showMessage(getContext(),
								getContext().getString(R.string.start_error), Toast.LENGTH_SHORT);
					}
				}

			} catch (Exception e) {
				ToastUtils.showMessage(getContext(), "解析异常", Toast.LENGTH_SHORT);
			}

		}

	}

	public void setUsImageBitmap(Bitmap pic) {
		if (pic != null) {
			mPic = pic;
			// The rects are taken from cpWidth and cpHeight at this moment, so the size must be
			// set first. Changing it later does not recompute them until a bitmap is set again.
			srcRect = ScalingUtilities.calculateSrcRect(mPic.getWidth(), mPic.getHeight(),
					cpWidth, cpHeight, ScalingUtilities.ScalingLogic.CROP);
			dstRect = ScalingUtilities.calculateDstRect(mPic.getWidth(), mPic.getHeight(),
					cpWidth, cpHeight, ScalingUtilities.ScalingLogic.CROP);

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A recycled bitmap cannot be drawn, because Canvas throws on one, so it is skipped.
		if (mPic != null && (!mPic.isRecycled())) {
			canvas.drawBitmap(mPic, srcRect, dstRect, null);
		}

	}

}
