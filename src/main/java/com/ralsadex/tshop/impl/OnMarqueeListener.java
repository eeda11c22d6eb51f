/*
 * Callbacks for a scrolling view: scroll started, scroll stopped, and reaching the item at an
 * index.
 */
package com.ralsadex.tshop.impl;

public interface OnMarqueeListener {
    // 当startScroll执行时候，会触发该事件
    public void onStartScroll();

    // 当stopScroll执行时候，会触发该事件
    public void onStopScroll();

    // scroll执行到下一个item时触发，index为scroll位置
    public void scrollOver(int index);
}
