package com.ralsadex.tshop.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片缩放工具类
 * 
 */
public class ScalingUtilities {

	/**
	 * CROP fills the destination and cuts the source to the destination's aspect ratio, keeping
	 * its centre. FIT keeps the whole source and shrinks the destination to its aspect ratio.
	 */
	public static enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * The part of the source to draw.
	 */
	public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth,
			int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;
			if (srcAspect > dstAspect) {
				// Source is wider: cut the sides.
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			} else {
				// Source is taller: cut top and bottom.
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int srcRectTop = (srcHeight - srcRectHeight) / 2;
				return new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
			}
		}
		return new Rect(0, 0, srcWidth, srcHeight);
	}

	/**
	 * Where the source part is drawn, starting at the top left corner.
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth,
			int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;
			if (srcAspect > dstAspect) {
				return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
			} else {
				return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
			}
		}
		return new Rect(0, 0, dstWidth, dstHeight);
	}

	/**
	 * A new bitmap of the source scaled by the given logic. With recycleSrc the source is
	 * recycled afterwards.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic, boolean recycleSrc) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
				dstWidth, dstHeight, scalingLogic);
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
				dstWidth, dstHeight, scalingLogic);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		if (recycleSrc) {
			unscaledBitmap.recycle();
		}
		return scaledBitmap;
	}

	/**
	 * The bitmap at the target size: itself when it already has that size, otherwise a scaled
	 * copy.
	 */
	public static Bitmap checkBitmapToTarget(Bitmap bitmap, int targetWidth, int targetHeight) {
		if (bitmap.getWidth() == targetWidth && bitmap.getHeight() == targetHeight) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
	}
}
