/*
 * Declares a single no-argument callback that reports a playback pause.
 */
package com.ralsadex.tshop.player;

public interface OnPauseListener {
	/**
	 * 暂停播放
	 */
	public void onPause();
}
