/*
 * ImageView made clickable and focusable, including in touch mode, when built from a Context.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.widget.ImageView;

public class NewImg extends ImageView {
    public NewImg(Context context) {
        super(context);
        init();
    }

    protected void init() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
