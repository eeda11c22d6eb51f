/*
 * Paints its own background bitmap behind its children and does not take clicks or focus. Callers
 * set the target width and height first, then pass a bitmap to setRlImageBitmap. The bitmap is
 * crop-scaled to that size when both values are positive and its size differs; otherwise it is
 * kept as given. onDraw then draws it offset by the horizontal scroll.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralsadex.tshop.utils.ScalingUtilities;

public class PageBgReLativeLayout extends RelativeLayout {
	private Bitmap mPic = null;
	private int cpHeight;
	private int cpWidth;
	private Bitmap sclaeBitmap = null;

	public PageBgReLativeLayout(Context context) {
		super(context);
		init();
	}

	public PageBgReLativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageBgReLativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化设置为非点击，非focusable
	 */
	private void init() {
		setClickable(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
		// ViewGroups skip onDraw by default, so without this the background bitmap would never be
		// painted.
		setWillNotDraw(false);

	}

	public void setRlImageBitmap(Bitmap pic) {
		if (pic != null) {
			Bitmap sclaeBitmap = null;
			// Scaling depends on cpWidth and cpHeight already being set; while either is zero, the
			// bitmap is stored unscaled. A null pic is ignored and the previous bitmap stays.
			if (pic.getWidth() != cpWidth || pic.getHeight() != cpHeight)
				if (cpWidth > 0 && cpHeight > 0)
					sclaeBitmap = ScalingUtilities.createScaledBitmap(pic, cpWidth, cpHeight,
							ScalingUtilities.ScalingLogic.CROP, false);
			if (sclaeBitmap != null) {
				mPic = sclaeBitmap;
			} else {
				mPic = pic;
			}
		}
	}

	// 绘制页面背景，跟着页面滚动而滚动
	@Override
	protected void onDraw(Canvas canvas) {
		if (mPic != null) {
			// The x position equals the current horizontal scroll, so the bitmap is moved along
			// with scrollX; y stays at 0.
			canvas.drawBitmap(mPic, this.getScrollX() + 0, 0, null);
		}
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

}
