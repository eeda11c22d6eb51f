/*
 * Clickable, focusable tile that draws one cropped picture, with a centered play icon for video
 * content, and opens a screen described by its SpecilaPage.ContentList when clicked. Callers set
 * cpWidth, cpHeight and the content list before a bitmap arrives through setUsImageBitmap, which
 * computes the crop rectangles from those sizes. onDraw then paints only that picture and the
 * icon. onClick reads the content's activityName, adds the extras that screen expects and starts
 * it by class name.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ralsadex.tshop.R;
import com.ralsadex.tshop.common.DimensManager;
import com.ralsadex.tshop.entity.SpecilaPage;
import com.ralsadex.tshop.utils.ScalingUtilities;
import com.ralsadex.tshop.utils.ToastUtils;

public class NoiversalImage extends CmImageView implements
		View.OnClickListener {
	
	private int pageNum = -1;
	private  int index = -1;

	protected String mBottomTxt;
	protected int mBottomTxtColor = -1;

	private Rect srcRect;
	private Rect dstRect;

	private Bitmap mPic = null;
	private Bitmap iconbit = null;

	private int cpWidth;
	private int cpHeight;
	private SpecilaPage.ContentList commoditys;

	public NoiversalImage(Context context) {
		super(context);
		init();
	}

	public NoiversalImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoiversalImage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The view is its own click listener, so every click goes to onClick below.
		setOnClickListener(this);
	}

	public SpecilaPage.ContentList getCommoditys() {
		return commoditys;
	}

	public void setCommoditys(SpecilaPage.ContentList commoditys) {
		this.commoditys = commoditys;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pageNum == 1 && index == 0) {
			return true;
		}
		// Right presses on the main logo tile are consumed, so focus cannot move off it to the
		// right.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getId() == R.id.main_icon_logo) {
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
	

	@Override
	public void onClick(View v) {
		if (commoditys == null) {
			return;
		}
		Intent intent = new Intent();
		int subType = commoditys.contentType;
		
		String activityName = commoditys.activityName;
		// An empty name or "[]" counts as none. The intent then gets no target class and is not
		// started.
		boolean hasActivity = activityName != null && !"".equals(activityName) && !"[]".equals(activityName);
		if (!hasActivity) {

			
		} else if ("com.ralsadex.tshop.activitys.SpecialActivity".equals(activityName)
				|| "com.ralsadex.tshop.activitys.ChosenActivity".equals(activityName)
				|| "com.ralsadex.tshop.activitys.BrandActivity".equals(activityName)
				|| "com.ralsadex.tshop.activitys.ClassifyActivity".equals(activityName)) {
		
			
		} else if ("com.ralsadex.tshop.activitys.DetailsActivity".equals(activityName)) {

			String webUrl = commoditys.url;
			intent.putExtra("webUrl", webUrl);
			
		} else if ("com.ralsadex.tshop.activitys.QcodeActivity".equals(activityName)) {
		} else if ("com.ralsadex.tshop.activitys.TVideoShopActivity".equals(activityName)) {
			// Only content type 720 carries a playable video. For any other type the click shows a
			// toast and starts nothing.
			if (subType == 720) {
				intent.putExtra("videoTitle", commoditys.contentTitle);
				intent.putExtra("videoUrl", commoditys.videoUrl);
				intent.putExtra("videoType", subType);
			} else {
				ToastUtils.showMessage(getContext(), "正在拼命开发中...",
						Toast.LENGTH_SHORT);
				return;
			}

		} else if ("com.ralsadex.tshop.activitys.ImgDetailsActivity".equals(activityName)) {
		}
		if (hasActivity) {
			// The name is resolved as a full class name within this context's package.
			intent.setClassName(getContext(), activityName);
		}
		String subId = commoditys.contentId;
		// Nothing starts without an activity name and a contentId.
		if (hasActivity && subId != null) {
			intent.putExtra("subId", subId);
			getContext().startActivity(intent);// 进入进一步
		}
	}

	public void setUsImageBitmap(Bitmap bm) {

		// A null bitmap is ignored and the previous picture stays.
		if (bm == null) {
			return;
		}

		mPic = bm;
		// Both rectangles depend on cpWidth and cpHeight, so those must be set before the bitmap
		// arrives.
		srcRect = ScalingUtilities.calculateSrcRect(mPic.getWidth(),
				mPic.getHeight(), cpWidth, cpHeight,
				ScalingUtilities.ScalingLogic.CROP);
		dstRect = ScalingUtilities.calculateDstRect(mPic.getWidth(),
				mPic.getHeight(), cpWidth, cpHeight,
				ScalingUtilities.ScalingLogic.CROP);

		if (commoditys.contentType == 720) {
			// The play icon is scaled to a square whose two sides both use the icon height
			// dimension.
			iconbit = ScalingUtilities.checkBitmapToTarget(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.play_button),
							DimensManager.getInstance()
									.getDInt(R.dimen.specil_play_icon_height),
							DimensManager.getInstance()
									.getDInt(R.dimen.specil_play_icon_height));
		} else {
			iconbit = null;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so only mPic and the icon are painted, never the ImageView's
		// own drawable.
		if (mPic != null) {
			canvas.drawBitmap(mPic, srcRect, dstRect, null);
			if (null != iconbit) {
				// The icon is centered in the cp box. With cpWidth 400 and an 80 px icon, x is 160
				// plus the horizontal scroll offset, which keeps it over the visible area.
				canvas.drawBitmap(iconbit,
						getScrollX() + ((cpWidth - iconbit.getWidth()) >> 1),
						(cpHeight - iconbit.getHeight()) >> 1,
						null);
			}
		}
	}
}
