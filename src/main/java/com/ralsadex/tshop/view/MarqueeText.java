/*
 * Horizontally scrolling text that drives itself as a Runnable on the view's message queue.
 * startFor0 measures the text, and only when it is at least as wide as viewWidth does it schedule
 * a delayed message. The handler for that message shows the view and starts the loop. Each run
 * tick moves the offset by moveSpeed and reposts after 50 ms. The loop reports each finished pass
 * to the listener and ends after endIndex passes, when stopScroll is called, or when the window is
 * hidden.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tshop.impl.OnMarqueeListener;

public class MarqueeText extends TextView implements Runnable {

    private int currentScrollX; // 当前滚动的位置
    private boolean isStop = false;
    private int textWidth;
    private boolean isMeasure = false;

    private OnMarqueeListener mOnMarqueeListener;

    private int index = 0;

    private int endIndex = 0;
    /** 滚动的速度 */
    private int moveSpeed = 3;

    private int viewWidth = 200;

    /** 延时消息到达后显示并开始滚动 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setVisibility(View.VISIBLE);
            startScroll();
        }
    };


    public MarqueeText(Context context) {
        super(context);
        init();
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getTextWidth();
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(textWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        View root = (View) getParent();
        // The parent is still null while the constructors run, so viewWidth keeps 200 there. It is
        // taken from the parent's inner width only when startFor0 calls init later.
        if (root != null)
            viewWidth = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight();
        this.setLayoutParams(p);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isMeasure) {
            getTextWidth();
            isMeasure = true;
        }
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        mOnMarqueeListener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        if (visibility != VISIBLE) {
            mHandler.removeMessages(1);
            stopScroll();
        }
        super.onWindowVisibilityChanged(visibility);

    }

    // 得到文字的宽度
    private void getTextWidth() {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        textWidth = (int) paint.measureText(str);
    }

    @Override
    public void run() {

        currentScrollX += moveSpeed;
        scrollTo(currentScrollX, 0);
        // The offset advances once more before the stop flag is seen. Stopping then snaps back to
        // 0 and ends the loop without reposting.
        if (isStop) {
            currentScrollX = 0;
            scrollTo(0, 0);
            return;
        }
        if (getScrollX() >= textWidth) {

            if (mOnMarqueeListener != null) {
                mOnMarqueeListener.scrollOver(index);
            }

            ++index;
            // The next pass restarts with the text shifted one full width to the right. With
            // textWidth 300 and speed 3, the first pass from 0 takes 100 ticks, about 5 s, and
            // each later pass from -300 to 300 takes 200 ticks.
            currentScrollX = (int) (-1 * textWidth * 1.0);
            // An endIndex of 0 means scroll without end. Otherwise the loop stops after that many
            // passes, parked at the restart offset.
            if (endIndex != 0 && endIndex <= index) {
                scrollTo(currentScrollX, 0);
                stopScroll();
                return;
            }
        }
        postDelayed(this, 50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMoveSpeed(int speed) {
        moveSpeed = speed;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    private void startScroll() {
        if (mOnMarqueeListener != null) {
            mOnMarqueeListener.onStartScroll();
        }
        isStop = false;
        // Removing pending callbacks first keeps a single run loop alive when startScroll is
        // called again.
        this.removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        if (mOnMarqueeListener != null) {
            mOnMarqueeListener.onStopScroll();
        }
        mHandler.removeMessages(1);
        // Only a flag is set here; a queued run sees it on its next tick and resets the offset.
        isStop = true;
    }

    public void startFor0() {
        init();
        // Text narrower than viewWidth never scrolls, and no delayed message is sent.
        if (textWidth >= viewWidth) {
            index = 0;
            currentScrollX = 0;
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    public int getViewWidth()
    {
        return viewWidth;
    }

    public void setViewWidth(int width)
    {
        viewWidth = width;
    }

}
