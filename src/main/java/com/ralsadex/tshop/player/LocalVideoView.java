package com.ralsadex.tshop.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Full-screen video view over one MediaPlayer, in the manner of VideoView. setVideoPath opens
 * the player at once; the surface is attached whenever it exists. Keys go to the attached
 * MediaController.
 */
public class LocalVideoView extends SurfaceView implements IMediaPlayerControl {

	private static final String TAG = LocalVideoView.class.getSimpleName();
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	/**
	 * mCurrentState is the player's state; mTargetState is the state asked for, so a start()
	 * before the player is prepared takes effect once it is.
	 */
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;
	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private MediaController mMediaController;
	/**
	 * A seek asked for before the player is prepared, applied once it is. 0 means none.
	 */
	private int mSeekWhenPrepared;

	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private OnPauseListener mOnPauseListener;

	public LocalVideoView(Context context) {
		super(context);
		init();
	}

	public LocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LocalVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Takes focus, so the keys reach dispatchKeyEvent.
	 */
	private void init() {
		getHolder().addCallback(mSHCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * The controller gets this view both as its player and as its anchor.
	 */
	public void setMediaController(MediaController controller) {
		mMediaController = controller;
		mMediaController.setMediaPlayer(this);
		mMediaController.setAnchorView(this);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnPauseListener(OnPauseListener l) {
		mOnPauseListener = l;
	}

	/**
	 * Releases any current player and prepares a new one for path without waiting for the
	 * surface. The target state is kept.
	 */
	public void setVideoPath(String path) {
		mSeekWhenPrepared = 0;
		release(false);
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnInfoListener(mOnInfoListener);
		try {
			mMediaPlayer.setDataSource(getContext(), Uri.parse(path));
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
		} catch (Exception e) {
			Log.w(TAG, "Unable to open content: " + path, e);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			// Reported after this call returns, as MediaPlayer reports its own errors, so a
			// listener that opens the next video does not recurse.
			post(new Runnable() {
				@Override
				public void run() {
					if (!mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
						mCompletionListener.onCompletion(mMediaPlayer);
					}
				}
			});
		}
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
		mTargetState = STATE_PLAYING;
	}

	/**
	 * The pause listener is told only when a playing video is paused.
	 */
	@Override
	public void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
			if (mOnPauseListener != null) {
				mOnPauseListener.onPause();
			}
		}
		mTargetState = STATE_PAUSED;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	/**
	 * 0 until the player is prepared.
	 */
	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * -1 until the player is prepared.
	 */
	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			return mMediaPlayer.getDuration();
		}
		return -1;
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			mTargetState = STATE_IDLE;
		}
	}

	/**
	 * Frees the player; with clearTargetState a start asked for earlier is dropped too.
	 */
	public void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			if (clearTargetState) {
				mTargetState = STATE_IDLE;
			}
		}
	}

	/**
	 * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 playback completed.
	 */
	public int getmCurrentState() {
		return mCurrentState;
	}

	/**
	 * With a controller attached every key goes to it; it returns false for keys it leaves to
	 * the activity.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mMediaController != null) {
			return mMediaController.dispatchMyKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mCurrentState = STATE_PREPARED;
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mMediaPlayer);
			}
			if (mSeekWhenPrepared != 0) {
				seekTo(mSeekWhenPrepared);
			}
			if (mTargetState == STATE_PLAYING && mCurrentState != STATE_PLAYING) {
				start();
			}
		}
	};

	/**
	 * The state is completed before the listener runs, so it can read 5.
	 */
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mTargetState = STATE_PLAYBACK_COMPLETED;
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mMediaPlayer);
			}
		}
	};

	/**
	 * Returning false (also with no listener) makes MediaPlayer call the completion listener.
	 */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.d(TAG, "what:" + what + ",extra:" + extra);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			return mOnErrorListener != null && mOnErrorListener.onError(mMediaPlayer, what, extra);
		}
	};

	/**
	 * The player may be opened before the surface exists; the display is attached when it comes.
	 */
	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(null);
			}
		}
	};
}
