/*
 * A SurfaceView that sends its playback requests to the shared MediaPlayerProvider. setVideoPath
 * queues a START with this view as the display, and stopPlayback queues a STOP. Destroying the
 * surface releases the player at once. After setSCS, video size changes fix the surface buffer to
 * the video's size, and setWH sets the on-screen size.
 */
package com.ralsadex.tshop.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class PipVideoView extends SurfaceView {

	private static final String TAG = PipVideoView.class.getSimpleName();
	private int h;
	private int w;
	private SurfaceHolder holder;
	private int mVideoWidth;
	private int mVideoHeight;

	public PipVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PipVideoView(Context context) {
		super(context);
		init();
	}

	/**
	 * Needs existing layout params, since resetWH writes straight into them.
	 */
	public void setWH(int w, int h) {
		this.w = w;
		this.h = h;
		resetWH();
	}
	
	public void resetWH() {
		Log.d(TAG, "resetWH,w:" + w + ",h:" + h);
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
		setLayoutParams(layoutParams);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		MediaPlayerProvider.getInstance().setOnCompletionListener(l);
	}

	public void setSCS() {
		MediaPlayerProvider.getInstance().setSCS(mSizeChangedListener);
	}

	/**
	 * Reads the size from the player, keeping the previous values if the player throws, and skips
	 * a zero size. The buffer is fixed to the video size while the layout keeps w×h, so the
	 * surface scales the video to fit the view.
	 */
	MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			try {
				mVideoWidth = mp.getVideoWidth();
				mVideoHeight = mp.getVideoHeight();
			} catch (IllegalStateException e) {
			}
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				Log.d(TAG, "onVideoSizeChanged,x:" + getHolder().getSurfaceFrame().left + ",y:" + getHolder().getSurfaceFrame().top);
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				requestLayout();
			}
		}
	};
	
	private void init() {
		getHolder().addCallback(callBack);
		// Needed on older Android versions for MediaPlayer output; newer versions ignore it.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public void stopPlayback() {
		MediaPlayerProvider.getInstance().stop();
	}

	public void setVideoPath(String path) {
		MediaPlayerProvider.getInstance().start(path, this);
	}

	public void setStateIdle() {
		MediaPlayerProvider.getInstance().setStateIdle();
	}

	private SurfaceHolder.Callback callBack = new SurfaceHolder.Callback() {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releases directly rather than through the queue, so the player is gone before the
			// surface it draws into.
			MediaPlayerProvider.getInstance().release();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			PipVideoView.this.holder = holder;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.d(TAG, "surfaceChanged,w:" + width + ",h:" + h);
			
		}
	};

	class Command {
		int action;
		String url;
	}
}
