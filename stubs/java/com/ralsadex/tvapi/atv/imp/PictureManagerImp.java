/* Stand-in for the TV vendor's ATV picture API: keeps the last video window rectangle set. */
package com.ralsadex.tvapi.atv.imp;

import android.util.Log;

import com.ralsadex.tvmanager.vo.VideoWindowRect;

public class PictureManagerImp {

	private static final String TAG = "PictureManagerImp";

	private static VideoWindowRect videoWindowRect;

	public void scaleVideoWindow(int x, int y, int width, int height) {
		Log.i(TAG, "scaleVideoWindow x:" + x + ",y:" + y + ",width:" + width + ",height:" + height);
		VideoWindowRect rect = new VideoWindowRect();
		rect.x = x;
		rect.y = y;
		rect.width = width;
		rect.height = height;
		videoWindowRect = rect;
	}

	/** The last rectangle given to scaleVideoWindow, or null (for reading back). */
	public static VideoWindowRect getVideoWindowRect() {
		return videoWindowRect;
	}
}
