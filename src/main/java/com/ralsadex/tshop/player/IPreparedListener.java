/*
 * Callback given the prepared MediaPlayer, returning a boolean result.
 */
package com.ralsadex.tshop.player;

import android.media.MediaPlayer;

public interface IPreparedListener {
	public boolean onPrepared(MediaPlayer mp);
}
