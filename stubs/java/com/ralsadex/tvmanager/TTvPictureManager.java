/* Stand-in for the TV vendor SDK's picture manager: keeps the last video window rectangle set. */
package com.ralsadex.tvmanager;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tvmanager.vo.EnTCLWindow;
import com.ralsadex.tvmanager.vo.VideoWindowRect;

public class TTvPictureManager {

	private static final String TAG = "TTvPictureManager";

	private static TTvPictureManager instance;
	private static VideoWindowRect videoWindowRect;

	public static TTvPictureManager getInstance(Context context) {
		if (instance == null) {
			instance = new TTvPictureManager();
		}
		return instance;
	}

	public void scaleVideoWindow(EnTCLWindow window, VideoWindowRect rect) {
		Log.i(TAG, "scaleVideoWindow " + window + " x:" + rect.x + ",y:" + rect.y + ",width:" + rect.width + ",height:" + rect.height);
		videoWindowRect = rect;
	}

	/** The last rectangle given to scaleVideoWindow, or null (for reading back). */
	public VideoWindowRect getVideoWindowRect() {
		return videoWindowRect;
	}
}
