/*
 * Adapts a UniversalImage view to the image loader's ImageAware contract, so that loaded bitmaps
 * reach it through setUsImageBitmap. The view is held only weakly. Every method first dereferences
 * it and falls back to 0, false or the wrapper's own identity once the view has been collected.
 * Sizes come from the view's getCpWidth and getCpHeight, and a drawable is accepted only if it is
 * a BitmapDrawable.
 */
package com.ralsadex.tshop.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class CmImageAware implements ImageAware {

    protected Reference<UniversalImage> imageViewRef;
    protected boolean checkActualViewSize;

    public CmImageAware(UniversalImage imageView) {
        this(imageView, true);
    }

    public CmImageAware(UniversalImage imageView, boolean checkActualViewSize) {
        // With a weak reference, a pending load does not keep a discarded view alive.
        imageViewRef = new WeakReference<UniversalImage>(imageView);
        this.checkActualViewSize = checkActualViewSize;
    }

    @Override
    public int getWidth() {
        UniversalImage imageView = imageViewRef.get();
        if (imageView != null) {
            return imageView.getCpWidth();
        }
        return 0;
    }

    @Override
    public int getHeight() {
        UniversalImage imageView = imageViewRef.get();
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
    public UniversalImage getWrappedView() {
        return imageViewRef.get();
    }

    @Override
    public boolean isCollected() {
        return imageViewRef.get() == null;
    }

    @Override
    public int getId() {
        UniversalImage imageView = imageViewRef.get();
        // While the view lives, every wrapper of the same view returns that view's hashCode. After
        // collection the wrapper falls back to its own Object hash.
        return imageView == null ? super.hashCode() : imageView.hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        UniversalImage imageView = imageViewRef.get();
        // A collected view, or any drawable that is not a BitmapDrawable, yields false and nothing
        // is shown.
        if (imageView != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            return setImageBitmap(bitmap);
        } 

        return false;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        UniversalImage imageView = imageViewRef.get();
        if (imageView != null) {
            imageView.setUsImageBitmap(bitmap);
            imageView.invalidate();
            return true;
        }
        return false;
    }
}
