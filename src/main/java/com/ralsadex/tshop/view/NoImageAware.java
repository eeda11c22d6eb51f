/*
 * Adapts a NoiversalImage to the image loader's ImageAware contract. The loader reads the target
 * size from the view's cpWidth and cpHeight and hands the bitmap to setUsImageBitmap, which crops
 * it to that size. The view is held weakly, so every method first checks whether it still exists
 * and returns 0, false or the wrapper's own hash once it has been collected.
 */
package com.ralsadex.tshop.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class NoImageAware implements ImageAware {

	protected Reference<NoiversalImage> imageViewRef;
	protected boolean checkActualViewSize;

	public NoImageAware(NoiversalImage imageView) {
		this(imageView, true);
	}

	public NoImageAware(NoiversalImage imageView, boolean checkActualViewSize) {
		imageViewRef = new WeakReference<NoiversalImage>(imageView);
		this.checkActualViewSize = checkActualViewSize;
	}

	@Override
	public int getWidth() {
		NoiversalImage imageView = imageViewRef.get();
		if (imageView != null) {
			// cpWidth must be set before loading; until then this reports 0.
			return imageView.getCpWidth();
		}
		return 0;
	}

	@Override
	public int getHeight() {
		NoiversalImage imageView = imageViewRef.get();
		if (imageView != null) {
			return imageView.getCpHeight();
		}
		return 0;
	}

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.FIT_INSIDE;
	}

	@Override
	public NoiversalImage getWrappedView() {
		return imageViewRef.get();
	}

	@Override
	public boolean isCollected() {
		return imageViewRef.get() == null;
	}

	@Override
	public int getId() {
		NoiversalImage imageView = imageViewRef.get();
		return imageView == null ? super.hashCode() : imageView.hashCode();
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		NoiversalImage imageView = imageViewRef.get();
		// Only BitmapDrawable input is unwrapped and forwarded; any other drawable is refused.
		if (imageView != null && drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

			return setImageBitmap(bitmap);
		}

		return false;
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		NoiversalImage imageView = imageViewRef.get();
		if (imageView != null) {
			imageView.setUsImageBitmap(bitmap);
			imageView.invalidate();
			return true;
		}
		return false;
	}
}
