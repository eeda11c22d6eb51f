/*
 * Base ImageView that makes itself clickable and focusable, including in touch mode, from every
 * constructor, so key navigation can focus it as well as touch.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CmImageView extends ImageView {
    public CmImageView(Context context) {
        super(context);

        initFoucus();
    }

    private void initFoucus() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public CmImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initFoucus();
    }

    public CmImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFoucus();
    }

}
