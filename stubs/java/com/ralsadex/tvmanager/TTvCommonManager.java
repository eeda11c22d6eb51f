/* Stand-in for the TV vendor SDK's common manager: keeps the current input source (ATV at first). */
package com.ralsadex.tvmanager;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tvmanager.vo.EnTCLInputSource;

public class TTvCommonManager {

	private static final String TAG = "TTvCommonManager";

	private static TTvCommonManager instance;
	private static EnTCLInputSource currentSource = EnTCLInputSource.EN_TCL_ATV;

	public static TTvCommonManager getInstance(Context context) {
		if (instance == null) {
			instance = new TTvCommonManager();
		}
		return instance;
	}

	public EnTCLInputSource getCurrentInputSource() {
		return currentSource;
	}

	public void setInputSource(EnTCLInputSource source, boolean flag) {
		Log.i(TAG, "setInputSource " + source + " " + flag);
		currentSource = source;
	}
}
