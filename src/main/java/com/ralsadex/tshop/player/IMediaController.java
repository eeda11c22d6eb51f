/*
 * Contract for a playback control overlay: attach a player and an anchor view, show it with or
 * without a timeout, hide it, enable it, and handle key events passed in.
 */
package com.ralsadex.tshop.player;

import android.view.KeyEvent;
import android.view.View;

public interface IMediaController {

	public abstract void setMediaPlayer(IMediaPlayerControl player);

	public abstract void setAnchorView(View view);

	public abstract void show();

	public abstract void show(int timeout);

	public abstract boolean isShowing();

	public abstract void hide();

	public abstract void setEnabled(boolean enabled);

	public abstract boolean dispatchMyKeyEvent(KeyEvent event);

}
