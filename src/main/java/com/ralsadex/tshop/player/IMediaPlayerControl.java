package com.ralsadex.tshop.player;

/**
 * The player calls MediaController makes. Times are in milliseconds.
 */
public interface IMediaPlayerControl {

	public boolean isPlaying();

	public void pause();

	public void start();

	public int getDuration();

	public int getCurrentPosition();

	public void seekTo(int pos);
}
