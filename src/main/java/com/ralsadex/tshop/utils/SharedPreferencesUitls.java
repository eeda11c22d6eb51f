/*
 * Reads and writes int and string values in one private preferences file, looked up again by name
 * on every call. A missing key returns the caller's default.
 */
package com.ralsadex.tshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置保存工具类，所有值存在同一个文件里
 * 
 */
public class SharedPreferencesUitls {
	private static final String NAME = "tshop_config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		// commit writes synchronously on the calling thread, and its success flag is dropped.
		getSp(context).edit().putInt(key, value).commit();
	}

	public static void saveString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}
}
