/*
 * On-screen playback controller for an IMediaPlayerControl. It inflates a layout with a progress
 * bar and time labels and adds it as a panel window positioned from an anchor view. A Handler
 * refreshes the position about once a second and hides the panel after a timeout. Key events
 * passed to dispatchMyKeyEvent toggle play and pause. Left and right keys build an accelerating
 * seek preview in passTime and mPlayStatus, drawn as secondary progress and applied later by a
 * START_PLAY message. setMediaPlayer and setAnchorView are expected before show, and bar values
 * are thousandths of the duration.
 */
package com.ralsadex.tshop.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.utils.UIUtils;

import java.util.Formatter;
import java.util.Locale;

public class MediaController extends FrameLayout implements IMediaController {
	/**
	 * Milliseconds of media duration per unit of seek acceleration; getPassTime divides the
	 * duration by it, so a one-hour item (3,600,000 ms) gets factor 10.
	 */
	private static final int CARDINAL_ACCELERATION = 360000;
	/**
	 * Bounds for that factor, so items under six minutes still seek at 1x and very long ones stop
	 * at 30x.
	 */
	private static final int MAX_ACCELERATION = 30;
	private static final int MIN_ACCELERATION = 1;
	private IMediaPlayerControl mPlayer;
	private Context mContext;
	private ProgressBar mProgress;
	private TextView mEndTime, mCurrentTime, mSecondaryTime;
	/**
	 * Static, so the shown flag is shared by every instance of this class rather than kept per
	 * controller.
	 */
	private static boolean mShowing;
	/**
	 * True while the user drags the seek bar; setProgress then skips updates so the thumb is not
	 * moved under the finger.
	 */
	private boolean mDragging;
	private static final int sDefaultTimeout = 5000;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int START_PLAY = 3;
	/**
	 * Two-second margin: START_PLAY never seeks later than duration minus this, and five times it
	 * (10 s) is the jump for an arrow press that built no offset.
	 */
	private static final int DURATION_RDC = 2 * 1000;
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private ImageView mPauseButton;
	private AudioManager mAudioManager;
	private View mAnchor;
	private RelativeLayout mMediaController, mMediaControllerProgress;
	private View mSecondaryTimeEndLine, mCurrentTimeEndLine;
	private WindowManager mWindowManager;
	private Window mWindow;
	private View mDecor;
	/**
	 * Touching while the panel is up calls the non-forced hide, so the panel only closes during
	 * playback; returning false lets the touch continue to other handlers.
	 */
	private View.OnTouchListener mTouchListener=new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mShowing) {
					hide();
				}
			}
			return false;
		}
	};

	/**
	 * Layout-inflation constructor; unlike the other two it skips the focus and touch setup in
	 * initFloatingWindow.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		makeControllerView();
	}
	
	@Override
	public void onFinishInflate() {
		if (mRoot != null){
			initControllerView(mRoot);
		}
	}
	
	public MediaController(Context context, boolean useFastForward) {
		super(context);
		mContext = context;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		initFloatingWindow();
		makeControllerView();
	}

	public MediaController(Context context) {
		super(context);
		mContext = context;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		initFloatingWindow();
		makeControllerView();
	}

	@Override
	public void setMediaPlayer(IMediaPlayerControl player) {
		mPlayer = player;
	}

	@Override
	public void setAnchorView(View view) {
		mAnchor = view;

		LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		removeAllViews();
	}

	/**
	 * Starts as this view and is replaced by the inflated layout in makeControllerView; that
	 * layout is what show() adds to the WindowManager and hide() removes.
	 */
	private View mRoot = this;

	/**
	 * Inflates the controller layout without a parent, keeps it as mRoot and binds its child
	 * views; every constructor calls this.
	 */
	protected View makeControllerView() {// mediacontrollerview
		mRoot = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.media_controller_mv, null);
		initControllerView(mRoot);
		return mRoot;
	}

	private void initControllerView(View v) {
		mPauseButton = (ImageView) v.findViewById(R.id.pause);
		mProgress = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {
			mProgress.requestFocus();
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
			// Progress is kept in thousandths of the duration: 30 s into a 120 s item is 250.
			mProgress.setMax(1000);
		}
		mMediaController = (RelativeLayout) v
				.findViewById(R.id.rl_media_controller);
		mMediaControllerProgress = (RelativeLayout) v
				.findViewById(R.id.rl_mediacontroller_progress);
		mSecondaryTime = (TextView) v.findViewById(R.id.secondaryTime);
		mCurrentTime = (TextView) v.findViewById(R.id.currentTime);
		mEndTime = (TextView) v.findViewById(R.id.endTime);
		mFormatBuilder = new StringBuilder();
		// stringForTime clears the builder before each format, so this one Formatter is reused for
		// every time label.
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		mSecondaryTimeEndLine = v.findViewById(R.id.secondaryTimeEndLine);
		mCurrentTimeEndLine = v.findViewById(R.id.currentTimeEndLine);
	}

	@Override
	public void show() {
		show(sDefaultTimeout);
	}

	@Override
	public void show(int timeout) {
		// A finishing Activity gets no new panel, so nothing is done then.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if(activity.isFinishing()){
				return;
			}
		}
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		if (!mShowing && mAnchor != null && mWindowManager != null) {
			setProgress();

			int[] anchorpos = new int[2];
			mAnchor.getLocationOnScreen(anchorpos);

			WindowManager.LayoutParams p = new WindowManager.LayoutParams();
			p.gravity = Gravity.TOP;
			p.width = ViewGroup.LayoutParams.MATCH_PARENT;
			p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			p.x = 0;
			// With gravity TOP, y is the offset from the screen top: the anchor's top plus its
			// height, minus p.height, which holds the WRAP_CONTENT constant rather than a pixel
			// size.
			p.y = anchorpos[1] + mAnchor.getHeight() - p.height;
			p.format = PixelFormat.TRANSLUCENT;
			p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			// The panel takes neither focus nor touches, so keys and touches go to the window
			// beneath; key handling here arrives through dispatchMyKeyEvent.
			p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			p.windowAnimations = 0;
			if (mWindowManager != null && mRoot != null) {
				try {
					if (!mShowing)
						mWindowManager.addView(mRoot, p);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mShowing = true;
		}
		updateSecondaryTimeView();

		// cause the progress bar to be updated even if mDragging is
		// true. This is so that we will update the current
		// timeView accordingly when the user drags the thumb.
		mHandler.removeMessages(SHOW_PROGRESS);
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void hide() {
		hide(false);
	}

	public void hide(boolean force) {
		// Unless forced, the panel stays up while the player is paused, so the timed FADE_OUT only
		// closes it during playback; Back and Menu pass force to close it anyway.
		if (mAnchor != null && mShowing && (mPlayer.isPlaying() || force)) {
			if (mWindowManager != null && mRoot != null) {
				try {
					mHandler.removeMessages(SHOW_PROGRESS);
					// Pending progress ticks are dropped together with the view.
					mWindowManager.removeView(mRoot);
				} catch (IllegalArgumentException ex) {
					LogUtils.d("already removed");
				}
			}
			mShowing = false;
		}
	}

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds: 3,725,000 ms is 3725 s,
	 * giving 01:02:05. Under 100 hours the result is 8 characters, which updateSecondaryTimeView
	 * relies on.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds)
				.toString();
	}

	/**
	 * Refreshes the bar, current-time marker and labels from the player and returns the position
	 * in ms; it returns 0 with no player or during a drag.
	 */
	private int setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);

				int[] anchorpos = new int[2];
				mAnchor.getLocationOnScreen(anchorpos);
				// Marker x in pixels from the bar width: a bar 800 px wide at 250 gives 200.
				int progressX = (int) ((long) mProgress.getWidth()
						* (long) mProgress.getProgress() / 1000L);
				mCurrentTimeEndLine
						.setTranslationX((float) progressX);
				// During an arrow-key preview the secondary bar holds the preview target, so it
				// follows playback only in play status.
				if (PlayStatus.play == mPlayStatus)
					mProgress.setSecondaryProgress((int) pos);
			}
		}
		if (mEndTime != null) {
			// In fwd or rew status updateSecondaryTimeView may have put the combined preview text
			// here, so it is reset to the duration only while playing.
			if (mPlayStatus == PlayStatus.play)
				mEndTime.setText(stringForTime(duration));
		}
		if (mCurrentTime != null)
			mCurrentTime.setText(stringForTime(position));

		return position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(sDefaultTimeout);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		return false;
	}

	@Override
	public boolean dispatchMyKeyEvent(KeyEvent event) {
		int keyCode;
		if (mPlayer == null) {
			return super.dispatchKeyEvent(event);
		}

		keyCode = event.getKeyCode();
		LogUtils.d("keyCode = "+keyCode+", Action="+event.getAction());
		
		// Acts on key up only, so one press toggles once.
		if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE
				|| keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			doPauseResume();
			show(sDefaultTimeout);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			/* no op */
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			if (isShowing()) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					hide(true);
				}
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			int keyAction = event.getAction();
			// Every event of a held key cancels the queued seek, so the seek waits until the key
			// is released.
			mHandler.removeMessages(START_PLAY);
			// Each key-down, auto-repeats included, grows the preview offset and draws the target
			// as secondary progress.
			if (keyAction == KeyEvent.ACTION_DOWN) {
				mPlayStatus = PlayStatus.rew;
				passTime = getPassTime(passTime, false);
				int duration = mPlayer.getDuration();
				int position = mPlayer.getCurrentPosition();
				if (mProgress != null) {
					if (duration > 0) {
						// use long to avoid overflow
						long pos = 1000L * (passTime + position) / duration;
						mProgress.setSecondaryProgress((int) pos);
					}
				}
			} else if (keyAction == KeyEvent.ACTION_UP) {
				// Ends the hold so the next press measures its time afresh.
				startTime = 0;
				Message mMessage = mHandler.obtainMessage(START_PLAY);
				// With no offset built up (passTime 0), a fixed 10 s step back is queued at once,
				// e.g. from 60,000 to 50,000; otherwise the seek to position plus offset waits 500
				// ms.
				if (passTime == 0) {
					mMessage.arg1 = mPlayer.getCurrentPosition()
							- DURATION_RDC * 5;
					mHandler.sendMessageDelayed(mMessage, 0);
				} else {
					mMessage.arg1 = mPlayer.getCurrentPosition() + passTime;
					mHandler.sendMessageDelayed(mMessage, 500);
				}
			}
			
			// Keeps the panel up with the default timeout; the arrow key still goes on to default
			// dispatch.
			show();
			
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			int keyAction = event.getAction();
			// Mirrors the left-arrow branch, moving forward instead.
			mHandler.removeMessages(START_PLAY);

			if (keyAction == KeyEvent.ACTION_DOWN) {
				mPlayStatus = PlayStatus.fwd;
				passTime = getPassTime(passTime, true);
				int duration = mPlayer.getDuration();
				int position = mPlayer.getCurrentPosition();
				if (mProgress != null) {
					if (duration > 0) {
						long pos = 1000L * (passTime + position) / duration;
						mProgress.setSecondaryProgress((int) pos);
					}
				}
			} else if (keyAction == KeyEvent.ACTION_UP) {
				startTime = 0;
				Message mMessage = mHandler.obtainMessage(START_PLAY);
				// With no offset built up this queues a 10 s step forward; START_PLAY caps the
				// target at two seconds before the end.
				if (passTime == 0) {
					mMessage.arg1 = mPlayer.getCurrentPosition()
							+ DURATION_RDC * 5;
					mHandler.sendMessageDelayed(mMessage, 0);
				} else {
					mMessage.arg1 = mPlayer.getCurrentPosition() + passTime;
					mHandler.sendMessageDelayed(mMessage, 500);
				}
			}

			show();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Up and Down are consumed with no action.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			return true;
		} else {
			show(sDefaultTimeout);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns the seek offset in ms after adding or subtracting the whole time since the hold
	 * began, times a speed factor. Since the full elapsed time is added on each repeat, the offset
	 * grows faster the longer the key is held: at 10x, repeats at 500 and 1000 ms add 5,000 then
	 * 10,000 ms.
	 */
	private int getPassTime(int mPassTime, boolean isRight) {
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		long nowTime = System.currentTimeMillis();
		long totalPass = nowTime - startTime;
		int mDuration = mPlayer.getDuration();
		int mCurrent = mPlayer.getCurrentPosition();
		// For example, 3,600,000 ms gives 10, while a 120,000 ms item gives 0 and is raised to 1.
		int acceleration = mDuration / CARDINAL_ACCELERATION;
		if (acceleration < MIN_ACCELERATION)
			acceleration = MIN_ACCELERATION;
		if (acceleration > MAX_ACCELERATION)
			acceleration = MAX_ACCELERATION;

		if (isRight) {
			mPassTime = (int) (mPassTime + totalPass * acceleration);
		} else {
			mPassTime = (int) (mPassTime - totalPass * acceleration);
		}
		// Keeps the target (current position plus offset) within 0 to duration: at 3,500,000 of
		// 3,600,000 the offset is at most 100,000.
		if (mPassTime > mDuration - mCurrent)
			mPassTime = mDuration - mCurrent;
		if (mPassTime < -mCurrent)
			mPassTime = -mCurrent;
		return mPassTime;
	}

	/**
	 * In play status, hides the preview marker and label. Otherwise, places them at the
	 * secondary-progress x with the target time, and moves that text into the end-time label when
	 * the x passes the right-hand limit.
	 */
	private void updateSecondaryTimeView() {
		if(mRoot == null || mSecondaryTime == null)return;
		if (PlayStatus.play == mPlayStatus) {
			mSecondaryTime.setVisibility(INVISIBLE);
			mSecondaryTimeEndLine.setVisibility(INVISIBLE);
			mEndTime.setBackgroundColor(Color.TRANSPARENT);
		} else {
			mSecondaryTimeEndLine.setVisibility(VISIBLE);
			int position = mPlayer.getCurrentPosition() + passTime;
			mSecondaryTime.setText(stringForTime(position));
			int[] anchorpos = new int[2];
			mAnchor.getLocationOnScreen(anchorpos);
			int secondaryProgressX = (int) ((long) mProgress.getWidth()
					* mProgress.getSecondaryProgress() / 1000L);
			mSecondaryTimeEndLine
					.setTranslationX((float) (secondaryProgressX));
			mSecondaryTime
					.setTranslationX((float) (secondaryProgressX));
			// The limit is the anchor width less the current-time label width: with a 1920 px
			// anchor and a 160 px label, any x beyond 1760 switches to the combined text.
			if (secondaryProgressX > mAnchor.getWidth()
					- mCurrentTime.getWidth()) {
				mSecondaryTime.setVisibility(INVISIBLE);
				SpannableString time = new SpannableString(stringForTime(position)
						+ " / " + stringForTime(mPlayer.getDuration()));
				// Colors the first 8 characters, the preview time from stringForTime, and leaves "
				// / duration" in the default color.
				time.setSpan(
						new ForegroundColorSpan(0xFF3CFF9C), 0, 8,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mEndTime.setText(time);
			} else if (mEndTime.getText().length() > 8) {
				mSecondaryTime.setVisibility(VISIBLE);
				mEndTime.setText(stringForTime(mPlayer.getDuration()));
			} else {
				mSecondaryTime.setVisibility(VISIBLE);
			}
		}
	}

	boolean flag = false;
	/**
	 * Wall-clock time of the first key-down of the current arrow hold; 0 means no hold is in
	 * progress.
	 */
	long startTime = 0;
	enum PlayStatus {
		play, fwd, rew
	}

	/**
	 * Preview seek offset in ms relative to the current position, positive for forward; START_PLAY
	 * resets it to 0.
	 */
	int passTime = 0;
	/**
	 * play during normal playback; fwd or rew from an arrow key-down until the queued START_PLAY
	 * runs.
	 */
	PlayStatus mPlayStatus = PlayStatus.play;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos;
			switch (msg.what) {
			case FADE_OUT:
				// Non-forced, so a paused player keeps the panel up after the timeout.
				hide();
				break;
			case SHOW_PROGRESS:
				pos = setProgress();
				if (!mDragging && mShowing && mPlayer.isPlaying()
						&& (mPlayStatus == PlayStatus.play)) {
					// Reschedules for the next whole second of position: at 12,345 ms the delay is
					// 655 ms. Ticks stop while dragging, hidden, paused or previewing.
					sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000
							- (pos % 1000));
				}
				break;
			case START_PLAY:
				if(mPlayer.isPlaying()){
					mPlayStatus = PlayStatus.play;
					int mDuration = mPlayer.getDuration();
					LogUtils.i("mDuration+++++++++++++++"+mDuration+"msg.arg1="+msg.arg1);
					// Keeps the seek at least two seconds before the end: duration 100,000 with
					// arg1 99,000 seeks to 98,000.
					if(msg.arg1 >= mDuration - DURATION_RDC){
						mPlayer.seekTo(mDuration - DURATION_RDC);
					}else{
						mPlayer.seekTo(msg.arg1);
					}
					LogUtils.i("DURATION_RDC+++++++++++++++"+msg.arg1);
					passTime = 0;
					show(sDefaultTimeout);
				}else{
					mPlayStatus = PlayStatus.play;
					passTime = 0;
					updateSecondaryTimeView();
				}
				break;
			}
		}
	};

	/**
	 * Toggles playback and shows the pause icon only while paused.
	 */
	public void doPauseResume() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				if (mPauseButton != null)
					mPauseButton.setVisibility(View.VISIBLE);
			} else {
				mPlayer.start();
				if (mPauseButton != null)
					mPauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Also enables or disables the progress bar together with the frame.
	 */
	public void setEnabled(boolean enabled) {
		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			doPauseResume();
			show(sDefaultTimeout);
		}
	};

	int lastIndex = -1;

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		// Shows the panel first, then marks dragging and stops the ticks so periodic updates do
		// not move the thumb.
		public void onStartTrackingTouch(SeekBar bar) {
			show();
			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}
			long duration = mPlayer.getDuration();
			// Maps the bar's thousandths back to ms: progress 300 of 200,000 ms seeks to 60,000. A
			// seek happens on every user change, not only on release.
			long newposition = (duration * progress) / 1000;
			mPlayer.seekTo((int) newposition);
			if (mCurrentTime != null)
				mCurrentTime.setText(stringForTime((int) newposition));
		}

		public void onStopTrackingTouch(SeekBar bar) {
			// Cleared before setProgress, which does nothing while dragging.
			mDragging = false;
			setProgress();
			show(sDefaultTimeout);

			// Ensure that progress is properly updated in the future,
			// the call to show() does not guarantee this because it is a
			// no-op if we are already showing.
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	private void createNewWindow() {
		try {
			mWindow = ((Activity) mContext).getWindow();
			mWindow.setWindowManager(mWindowManager, null, null);
			mWindow.requestFeature(Window.FEATURE_NO_TITLE);
			mDecor = mWindow.getDecorView();
			mDecor.setOnTouchListener(mTouchListener);
			mWindow.setContentView(this);
			mWindow.setBackgroundDrawableResource(android.R.color.transparent);

			// While the media controller is up, the volume control keys are
			// bound to the media stream regardless of whether there is
			// currently music playing.
			mWindow.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the shared showing flag and the window references; show() fetches the window manager
	 * again, so a later show() can add the panel anew.
	 */
	public void dismissWindow() {
		mShowing = false;
		mWindowManager = null;
		mWindow = null;
		mDecor = null;
	}

	/**
	 * Makes this frame focusable with its children taking focus first, hides the panel on touch
	 * via mTouchListener, and asks for focus; only the two constructors without attributes call
	 * this.
	 */
	private void initFloatingWindow() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setOnTouchListener(mTouchListener);
		requestFocus();
	}

	public void setTitleText(String mTitleTxt) {
	}

	public void setNoBottom(boolean bottomBarShown) {
		// The cast requires the controller layout's parent to give it LinearLayout parameters.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMediaController.getLayoutParams();
		int dimens = UIUtils.getDimens(mContext, R.dimen.media_info_bar_height);
		// true reserves the media_info_bar_height dimension as bottom margin, and false sets the
		// margin to 0.
		if (bottomBarShown) {
			params.bottomMargin = dimens;
		} else {
			params.bottomMargin = 0;
		}
	}
}
