/*
 * A process-wide singleton runs every playback command on one background thread, so callers never
 * block on MediaPlayer setup. The start, pause and stop methods clear the queue and put a single
 * Command. The worker sleeps one second per pass, takes at most one command and applies it under
 * the instance lock, moving mCurrentState among idle, preparing, prepared, playing, paused and
 * error. init must run first, because it stores the Context and starts the worker. Player
 * callbacks update the same state, while stopSync and release tear the player down at once on the
 * caller's thread.
 */
package com.ralsadex.tshop.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.ralsadex.tshop.utils.TVWindowUtils;

import java.util.concurrent.ArrayBlockingQueue;

public class MediaPlayerProvider {
	
	private static final String TAG = MediaPlayerProvider.class.getSimpleName();
	/**
	 * State codes held in mCurrentState. START rebuilds the player from IDLE or ERROR and resumes
	 * it from PAUSED or PREPARED.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private IPreparedListener mPreparedCallBack;
	// 完成播放监听
	private OnCompletionListener mOnCompletionListener;
	
	/**
	 * Action codes carried in Command.action; the worker matches each one against exactly one
	 * branch.
	 */
	private static final int START = 0;
	private static final int PAUSE = 1;
	private static final int STOP = 2;
	/**
	 * Built eagerly and returned by getInstance; the private constructor keeps it the only
	 * instance.
	 */
	private static MediaPlayerProvider provider = new MediaPlayerProvider();
	private String path;
	private MediaPlayer mMediaPlayer;
	// 视频尺寸变化监听
	private OnVideoSizeChangedListener scs;
	private Context mContext;
	// 恢复播放时跳转的位置
	private int seekToPosition;
	private Thread thread;
	/**
	 * Each public command method clears this queue before putting, so the newest request replaces
	 * any command still waiting.
	 */
	private ArrayBlockingQueue<Command> queue = new ArrayBlockingQueue<Command>(256);
	private int mCurrentState = STATE_IDLE;
	/**
	 * Set once the worker has called the window utility for the current playback, and cleared when
	 * START resumes playback, so the call repeats after each resume.
	 */
	private boolean isFirst = false;
	
	private MediaPlayerProvider() {

	}

	public static MediaPlayerProvider getInstance() {
		return provider;
	}

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public void setSeekToPosition(int seekToPosition) {
		this.seekToPosition = seekToPosition; 
	}

	public void clearIsFirstTag() {
		this.isFirst = false;
	}

	public void setSCS(OnVideoSizeChangedListener scs) {
		this.scs = scs;
	}
	
	/**
	 * Returns 0 when there is no player or when the player throws, for example in a state where it
	 * refuses to report a position.
	 */
	public int getCurrentPosition() {
		int p = 0;
		if (mMediaPlayer != null) {
			try {
				p = mMediaPlayer.getCurrentPosition();
			} catch (Exception e) {
			}
		}
		return p;
	}
	
	/**
	 * Must be called before start, pause or stop have any effect; each call starts another worker
	 * that loops forever on the same queue.
	 */
	public void init(Context context) {
		this.mContext = context;
		thread = new Thread() {
			@Override
			public void run() {
				while (true) {
					try {
						// The sleep sets the polling rate, so a queued command can wait up to
						// about a second before it runs.
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// 强制小屏
					try {
						// Runs on every pass, not only when a command arrives: the first pass that
						// finds the player playing calls the window utility once.
						if (!isFirst && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
							LogUtils.d("scaleSmallTVWindowByMS801");
							TVWindowUtils.scaleSmallTVWindowByMS801(MediaPlayerProvider.this.mContext);
							isFirst = true;
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					// Checking isEmpty first keeps take() from blocking, so the loop keeps
					// returning to the sleep and the window check.
					if (queue.isEmpty()) {
						continue;
					} else {
						Command value = null;
						try {
							value = queue.take();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (value == null) {
							continue;
						}
						Log.d(TAG, "action:" + value.action);
						Log.d(TAG, "value.action :" + value.action); 
						Log.d(TAG, "mCurrentState :" + mCurrentState); 
						// Commands run under the lock that stopSync() and release() take on the
						// caller's thread, so neither meets a player that is half built or released.
						synchronized (MediaPlayerProvider.this) {
							if (value.action == START) {
								try {
									// start() sets IDLE for a new or changed path, so this branch
									// rebuilds the player. release drops the old player, the
									// listeners, source and display are set, and prepareAsync
									// hands off to mPreparedListener.
									if (mCurrentState == STATE_IDLE || mCurrentState == STATE_ERROR) {
										MediaPlayerProvider.this.release();
										Log.d(TAG, "pipmeiaplayer is prepare"); 
										// Non-null here only when release threw and left the old
										// object set.
										if (mMediaPlayer == null) {
											mMediaPlayer = new MediaPlayer();
										}
										mMediaPlayer.setOnCompletionListener(mCompletionListener);
										mMediaPlayer.setOnPreparedListener(mPreparedListener);
										mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
										mMediaPlayer.setOnErrorListener(errorListener);
										mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
										mMediaPlayer.setDataSource(mContext, Uri.parse(value.url));
										mMediaPlayer.setDisplay(value.surfaceView.getHolder());
										mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
										mMediaPlayer.setScreenOnWhilePlaying(true);
										// PREPARING is set before prepareAsync so that the
										// PAUSED/PREPARED check below skips this pass; playback
										// then begins in onPrepared.
										mCurrentState = STATE_PREPARING;
										mMediaPlayer.prepareAsync();
									} 
									// Resumes a paused or prepared player for the same path. The
									// seek comes after start and is used once; with PLAYING or
									// PREPARING, START changes nothing.
									if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED) {
										Log.d(TAG, "pipmeiaplayer is start"); 
										MediaPlayerProvider.this.clearIsFirstTag();
										mMediaPlayer.start();
										if (seekToPosition > 0) {
							            	Log.d(TAG, "pip mOnPreparedListener.seekToPosition=" + seekToPosition);
											mMediaPlayer.seekTo(seekToPosition);
											seekToPosition = 0;
										}
										mCurrentState = STATE_PLAYING;
									} 
								} catch (Exception e) {
									e.printStackTrace();
									// Any failure in setup or start leaves ERROR, so the next
									// START rebuilds the player.
									mCurrentState = STATE_ERROR;
								}
							}
							if (value.action == PAUSE) {
								Log.d(TAG, "pipmeiaplayer is pause"); 
								if (mMediaPlayer != null) {
									try {
										mMediaPlayer.pause();
										mCurrentState = STATE_PAUSED;
									} catch (Exception e) {
										mCurrentState = STATE_ERROR;
										e.printStackTrace();
									}
								}
							}
							if (value.action == STOP) {
								Log.d(TAG, "pipmeiaplayer is stop"); 
								if (mMediaPlayer != null) {
									try {
										// Leaves IDLE with no player, so the next START reloads
										// even for the same path.
										mMediaPlayer.stop();
										mMediaPlayer.release();
										mMediaPlayer = null;
										mCurrentState = STATE_IDLE;
									} catch (Exception e) {
										mCurrentState = STATE_ERROR;
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Tears down on the caller's thread and drops queued commands. The lock makes it wait for a
	 * command the worker is running. A playing player is stopped, any other is reset, and then it
	 * is released.
	 */
	public synchronized void stopSync() {
		try {
			if (mMediaPlayer == null) {
			} else {
				Log.d(TAG, "stopSync");
				seekToPosition = 0;
				queue.clear();
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = null;
				} else {
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				mCurrentState = STATE_IDLE;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCurrentState = STATE_ERROR;
		}
	}

	/**
	 * The same teardown as stopSync, but it leaves the queue alone. The worker calls it before
	 * each rebuild, and PipVideoView calls it when its surface is destroyed.
	 */
	public synchronized void release() {
		if (mMediaPlayer == null) {
		} else {
			try {
				seekToPosition = 0;
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
				mCurrentState = STATE_IDLE;
			} catch (Exception e) {
				e.printStackTrace();
				mCurrentState = STATE_ERROR;
			}
		}
	}
	
	public void setOnCompletionListener(OnCompletionListener completionListener) {
		mOnCompletionListener = completionListener;
	}

	public void setPreparedListener(IPreparedListener callbalck) {
		mPreparedCallBack = callbalck;
	}
	
	/**
	 * Only logs when the holder is null. Keeping the state for an unchanged path lets a repeated
	 * START resume a paused or prepared player instead of reloading it.
	 */
	public void start(String path, PipVideoView surfaceView) {
		Log.d(TAG, "start");
		if (surfaceView.getHolder() == null) {
			Log.e(TAG, "holder is null.");
		} else {
			if (this.path == null) {
				mCurrentState = STATE_IDLE;
			} else if (!this.path.equals(path)) {
				mCurrentState = STATE_IDLE;
			}
			this.path = path;
			try {
				queue.clear();
				Command command = new Command();
				command.url = path;
				command.action = START;
				command.surfaceView = surfaceView;
				queue.put(command);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Makes the next START rebuild the player even when the path is unchanged.
	 */
	public void setStateIdle() {
		mCurrentState = STATE_IDLE;
	}

	public void pause() {
		Log.d(TAG, "pause");
		// Queues nothing when no player exists at call time; stop() below follows the same rule.
		if (mMediaPlayer != null) {
			try {
				queue.clear();
				Command command = new Command();
				command.action = PAUSE;
				queue.put(command);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		Log.d(TAG, "stop");
		if (mMediaPlayer != null) {
			try {
				queue.clear();
				Command command = new Command();
				command.action = STOP;
				queue.put(command);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * url and surfaceView are read only for START.
	 */
	class Command {
		int action;
		String url;
		PipVideoView surfaceView;
	}
	
	private OnBufferingUpdateListener mOnBufferingUpdateListener = new OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}
	};

	/**
	 * Returning false makes MediaPlayer call the completion listener as well; ERROR makes the next
	 * START rebuild.
	 */
	private OnErrorListener errorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.d(TAG, "what:" + what + ",extra:" + extra);
			seekToPosition = 0;
			mCurrentState = STATE_ERROR;
			return false;
		}
	};
	
	/**
	 * Forwards to the listener given to setSCS; PipVideoView registers its own there.
	 */
	OnVideoSizeChangedListener mSizeChangedListener = new OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			if (MediaPlayerProvider.this.scs != null) {
				MediaPlayerProvider.this.scs.onVideoSizeChanged(mp, width, height);
			}
		}
	};

	private OnCompletionListener mCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Forwards the current field mMediaPlayer, not the mp argument, to the outside
			// listener.
			seekToPosition = 0;
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mMediaPlayer);
			}
		}
	};

	private OnPreparedListener mPreparedListener = new OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// A prepared callback that returns false keeps the player prepared but not started; a
			// later START then starts it through the PREPARED branch.
			mCurrentState = STATE_PREPARED;
			boolean isStart = true;
			if (mPreparedCallBack != null) {
				isStart = mPreparedCallBack.onPrepared(mp);
			}
			Log.d(TAG, "onPrepared"); 
			if (mMediaPlayer != null && isStart) {
				try {
					//尝试播放视频，并跳转到恢复播放的位置
					mMediaPlayer.start();
		            if(seekToPosition > 0){
		            	Log.d(TAG, "pip mOnPreparedListener.seekToPosition=" + seekToPosition);
		            	mMediaPlayer.seekTo(seekToPosition);
		            	seekToPosition = 0;
		            }
		            mCurrentState = STATE_PLAYING;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
