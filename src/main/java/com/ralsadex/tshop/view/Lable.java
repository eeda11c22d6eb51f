/*
 * Focusable text label that can paint a bitmap over its text. setPic stores the bitmap and redraws
 * only when a different instance is passed. onDraw paints it unscaled at the top-left corner after
 * the text, so it covers any text beneath it.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.tshop.R;

public class Lable extends TextView {
    private boolean isUpdate = false;
    private Bitmap pic;
    
    public Lable(Context context) {
        super(context);
        init();
    }

    public Lable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public void setUpdate(boolean isUp) {
        isUpdate = isUp;
    }
    
    public void setPic(Bitmap bm) {
        if (bm != pic) {
            pic = bm;
            invalidate();
        }
    }
    
    public Bitmap getPic() {
        return pic;
    }
    
    
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setTextSize(28);
        // setTextSize takes scaled pixels by default, so 28 means 28 sp.
        setTextColor(getResources().getColor(R.color.lable_normal));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (null != pic) {
            canvas.drawBitmap(pic, 0, 0, null);
        }
    }
}
