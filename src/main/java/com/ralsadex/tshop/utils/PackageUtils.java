/*
 * Reads this app's own versionCode and versionName from the package manager. A failed lookup is
 * logged and gives 0 or the empty string instead of an exception.
 */
package com.ralsadex.tshop.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本应用的版本信息
 * 
 */
public class PackageUtils {

	/** 版本号，读取失败时为0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 版本名，读取失败时为空串 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
