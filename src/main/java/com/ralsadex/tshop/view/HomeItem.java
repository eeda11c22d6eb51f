/*
 * Single-line white text tile with its text at the bottom. Its constructors do not call init, so
 * clickability, focus and the text style apply only once init is called.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class HomeItem extends TextView {
    protected void init() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        configTxtView();
    }

    protected void configTxtView() {
        setSingleLine();
        // 字体
        setTextSize(28);
        setTextColor(getResources().getColor(android.R.color.white));
        setGravity(Gravity.BOTTOM);

        // Padding is in pixels: 13 on each side and 9 below.
        setPadding(13, 0, 13, 9);
    }

    public HomeItem(Context context) {
        super(context);
    }

    public HomeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
