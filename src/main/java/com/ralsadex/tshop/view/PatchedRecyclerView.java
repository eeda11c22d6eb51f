/*
 * A RecyclerView that keeps the listener passed to setOnScrollListener and watches each layout
 * pass. It reads the adapter positions of the first and last attached children before and after
 * the layout. If either changed, it calls onScrolled itself, so the listener hears about a
 * visible-range change even when no scroll happened.
 */
package com.ralsadex.tshop.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PatchedRecyclerView extends RecyclerView {
	/**
	 * Null until setOnScrollListener is called; while null, layout changes produce no callback.
	 */
	private RecyclerView.OnScrollListener listener;

	public PatchedRecyclerView(Context context) {
		super(context);
	}

	public PatchedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatchedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
		super.setOnScrollListener(listener);
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int preFirstChildPosition;
		if (getChildCount() != 0) {
			preFirstChildPosition = getChildViewHolder(getChildAt(0)).getPosition();
		} else {
			// -1 marks "no children", so going from empty to filled counts as a change: for
			// example, first moves from -1 to 0 and the listener fires.
			preFirstChildPosition = -1;
		}

		int preLastChildPosition;
		if (getChildCount() != 0) {
			preLastChildPosition = getChildViewHolder(getChildAt(getChildCount() - 1))
					.getPosition();
		} else {
			preLastChildPosition = -1;
		}

		// Positions have to be sampled on both sides of the real layout, because that pass is what
		// can rebind or move children.
		super.onLayout(changed, l, t, r, b);

		int postFirstChildPosition;
		if (getChildCount() != 0) {
			postFirstChildPosition = getChildViewHolder(getChildAt(0)).getPosition();
		} else {
			postFirstChildPosition = -1;
		}

		int postLastChildPosition;
		if (getChildCount() != 0) {
			postLastChildPosition = getChildViewHolder(getChildAt(getChildCount() - 1))
					.getPosition();
		} else {
			postLastChildPosition = -1;
		}

		if ((preFirstChildPosition != postFirstChildPosition
				|| preLastChildPosition != postLastChildPosition) && listener != null) {
			// Fixed values rather than a measured distance: dx 0 and dy -100, which a listener
			// reads as an upward scroll.
			listener.onScrolled(this, 0, -100);
		}
	}
}
