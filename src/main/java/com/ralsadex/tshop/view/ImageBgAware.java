/*
 * Adapts a PageBgReLativeLayout to the image loader's ImageAware contract and shows each loaded
 * bitmap as the layout's background. The layout is held weakly, so once it is collected the
 * setters return false and getId falls back to the wrapper's own hash. Width and height are
 * reported as 0 whether or not the layout still exists.
 */
package com.ralsadex.tshop.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ImageBgAware implements ImageAware {

	protected Reference<PageBgReLativeLayout> imageViewRef;
	protected boolean checkActualViewSize;

	public ImageBgAware(PageBgReLativeLayout imageView) {
		this(imageView, true);
	}

	public ImageBgAware(PageBgReLativeLayout imageView, boolean checkActualViewSize) {
		// Because the hold is weak, a pending load does not keep a removed layout alive.
		imageViewRef = new WeakReference<PageBgReLativeLayout>(imageView);
		this.checkActualViewSize = checkActualViewSize;
	}

	@Override
	public int getWidth() {
		PageBgReLativeLayout imageView = imageViewRef.get();
		return 0;
	}

	@Override
	public int getHeight() {
		PageBgReLativeLayout imageView = imageViewRef.get();
		return 0;
	}

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.FIT_INSIDE;
	}

	@Override
	public PageBgReLativeLayout getWrappedView() {
		return imageViewRef.get();
	}

	@Override
	public boolean isCollected() {
		return imageViewRef.get() == null;
	}

	@Override
	public int getId() {
		PageBgReLativeLayout imageView = imageViewRef.get();
		return imageView == null ? super.hashCode() : imageView.hashCode();
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		PageBgReLativeLayout imageView = imageViewRef.get();
		// Only BitmapDrawable input is unwrapped and forwarded; any other drawable returns false.
		if (imageView != null && drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

			return setImageBitmap(bitmap);
		}

		return false;
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		PageBgReLativeLayout imageView = imageViewRef.get();
		if (imageView != null) {
			// Each call wraps the bitmap in a new drawable and replaces the whole background.
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			imageView.setBackgroundDrawable(bd);
			imageView.invalidate();
			return true;
		}
		return false;
	}
}
