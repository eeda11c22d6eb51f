/*
 * Switches the TV to the storage input source and resizes the main video window through one of two
 * device-specific paths. The MS801 path applies only on matching device types and goes through the
 * TTv manager singletons. The AM6C path calls a new PictureManagerImp directly. Both paths use the
 * same small-window rectangle, and every Exception and Error is logged and swallowed, so callers
 * get no sign of failure.
 */
package com.ralsadex.tshop.utils;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tvapi.atv.imp.PictureManagerImp;
import com.ralsadex.tvmanager.TTvCommonManager;
import com.ralsadex.tvmanager.TTvPictureManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;
import com.ralsadex.tvmanager.vo.EnTCLWindow;
import com.ralsadex.tvmanager.vo.VideoWindowRect;

/**
 * TV窗口设置工具类
 * 
 */
public class TVWindowUtils {

	/** 全屏宽 **/
	public static final int FULL_WIDTH = 1920;
	/** 全屏高 **/
	public static final int FULL_HEIGHT = 1080;
	/** 小屏窗口宽 **/
	public static final int SMALL_WIDTH = 864;
	/** 小屏窗口高 **/
	public static final int SMALL_HEIGHT = 486;
	/** 小屏窗口位置x **/
	private static final int SMALL_X = 76;
	/** 小屏窗口位置y **/
	private static final int SMALL_Y = 190;

	private static final String TAG = TVWindowUtils.class.getSimpleName();

	/**
	 * 退出进入外接存储源
	 * 
	 * @param context
	 */
	public static void closeInputSource(Context context) {
		try {
			TTvCommonManager iCommonManager = TTvCommonManager
					.getInstance(context);
			EnTCLInputSource enInputSource = iCommonManager
					.getCurrentInputSource();
			// Checking first means the input source is only set when it is not already storage.
			if (enInputSource != EnTCLInputSource.EN_TCL_STORAGE) {
				iCommonManager.setInputSource(EnTCLInputSource.EN_TCL_STORAGE,
						false);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e.getMessage());
		} catch (Error e) {
			// Catching Error as well keeps any JVM error thrown by the TV manager calls from
			// reaching the caller.
			Log.e(TAG, "Error:" + e.getMessage());
		}
	}

	/**
	 * 调整视屏窗口为小屏视频窗口
	 * 
	 */
	public static void scaleSmallTVWindowByMS801(Context context) {
		// The small window spans x 76 to 940 (76+864) and y 190 to 676 (190+486) on a 1920x1080
		// screen.
		scaleTVWindowByMS801(SMALL_X, SMALL_Y, SMALL_WIDTH, SMALL_HEIGHT,
				context);
	}

	/**
	 * 调整视屏窗口为全屏
	 * 
	 */
	public static void scaleFullTVWindowByMS801(Context context) {
		// Unlike the AM6C path, full screen here sends 65535 in all four fields instead of an
		// explicit 1920x1080 rectangle.
		scaleTVWindowByMS801(65535, 65535, 65535, 65535, context);
	}

	private static void scaleTVWindowByMS801(int X, int Y, int Width,
			int Height, Context context) {
		String type = DevicesAllUtils.getDevicesType();
		// A null type or any other prefix makes the call a silent no-op, with nothing logged.
		if (type != null
				&& (type.startsWith("TCL-CN-MS801")
						|| type.startsWith("TCL-CN-MS901") || type
							.startsWith("TCL-CN-MS918"))) {
			try {
				VideoWindowRect videoWindowRect = new VideoWindowRect();
				videoWindowRect.x = X;
				videoWindowRect.y = Y;
				videoWindowRect.width = Width;
				videoWindowRect.height = Height;
				Log.d(TAG, "scaleTVWindowByMS801 " + String.format(
						"x:%d,y:%d,width:%d,height:%d", X, Y, Width, Height));
				TTvPictureManager.getInstance(context).scaleVideoWindow(
						EnTCLWindow.EN_TCL_MAIN, videoWindowRect);
			} catch (Exception e) {
				Log.e(TAG, "Exception:" + e.getMessage());
			} catch (Error e) {
				Log.e(TAG, "Error:" + e.getMessage());
			}
		}
	}

	/**
	 * 调整视屏窗口为小屏视频窗口
	 * 
	 */
	public static void scaleSmallTVWindowByAM6C() {
		scaleTVWindowByAM6C(SMALL_X, SMALL_Y, SMALL_WIDTH, SMALL_HEIGHT);
	}

	/**
	 * 调整视屏窗口为全屏
	 * 
	 */
	public static void scaleFullTVWindowByAM6C() {
		// Full screen on this path is the origin plus FULL_WIDTH x FULL_HEIGHT, giving
		// 0,0,1920,1080.
		scaleTVWindowByAM6C(0, 0, FULL_WIDTH, FULL_HEIGHT);
	}

	private static void scaleTVWindowByAM6C(int x, int y, int width, int height) {
		try {
			Log.d(TAG, "scaleTVWindowByAM6C " + String.format(
					"x:%d,y:%d,width:%d,height:%d", x, y, width, height));
			new PictureManagerImp().scaleVideoWindow(x, y, width, height);
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e.getMessage());
		} catch (Error e) {
			Log.e(TAG, "Error:" + e.getMessage());
		}
	}

}
