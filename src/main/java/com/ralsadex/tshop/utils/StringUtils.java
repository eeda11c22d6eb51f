package com.ralsadex.tshop.utils;

import android.text.TextUtils;

/**
 * 字符串工具类
 * 
 */
public class StringUtils {

	/**
	 * True when the text carries no JSON data: null, empty, "null", "{}" or "[]".
	 */
	public static boolean isJsonError(String json) {
		return TextUtils.isEmpty(json) || "null".equals(json) || "{}".equals(json)
				|| "[]".equals(json);
	}
}
