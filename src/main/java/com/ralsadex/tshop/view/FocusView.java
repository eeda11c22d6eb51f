/*
 * Plain View whose size is set through setW and setH, and which can carry a companion alphaView.
 * Raising this view raises the companion first, and hiding it makes the companion fully
 * transparent.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FocusView extends View {
    private int w;
    private int h;
    private View alphaView;

    public View getAlphaView() {
        return alphaView;
    }

    @Override
    public void bringToFront() {
        // The companion is raised before this view, so this view ends up drawn above it.
        if (alphaView != null)
            alphaView.bringToFront();
        super.bringToFront();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE && alphaView != null)
            alphaView.setAlpha(0);
        super.setVisibility(visibility);
    }

    public void setAlphaView(View alphaView) {
        this.alphaView = alphaView;
    }

    public int getW() {
        return w;
    }

    public void setW(int mWidth) {
        this.w = mWidth;
        // The view must already have layout params, or this dereferences null. setLayoutParams
        // then requests a new layout with the stored width.
        ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
        mLayoutParams.width = mWidth;
        setLayoutParams(mLayoutParams);
    }

    public int getH() {
        return h;
    }

    public void setH(int mHeight) {
        this.h = mHeight;
        ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
        mLayoutParams.height = mHeight;
        setLayoutParams(mLayoutParams);
    }

    public FocusView(Context context) {
        super(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
