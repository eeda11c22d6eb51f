/*
 * Holds shared constants and a few mutable static flags: directory fragments, animation timings
 * and property names, preset scale holders, activity class names, device model strings and a
 * server error code. AppPath and ImageCache go on either side of the package name to form the
 * image disk cache path in BaseApplication.initImageLoader, for example "data/data/" + package +
 * "/image_cache". BasePath is computed once, at class load, from the external storage directory.
 * isNetRun, isSplashMiss and SplashMiss are public non-final statics, so any code can change them
 * and every reader sees the shared value.
 */
package com.ralsadex.tshop.common;

import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.os.Environment;

/**
 * 常量
 * 
 */

public class Contacts {

	/** 应用数据目录 */
	public static final String AppPath = "data/data/";
	/** 动画执行时间 */
	public static final int DURATION_TIME = 200;

	/** 动画执行时间 */
	public static final int DURATION_TIME_exit = 200;
	/** 动画执行时间 */
	public static final int DOWNDELAY_TIME = 0;
	/** 聚焦框动画时间 */
	public static final int Short = 0;
	/** 聚焦框动画时间 */
	public static final int Long = 1;

	/** 动画属性 */
	public static final String PRO_W = "w";
	/** 动画属性 */
	public static final String PRO_H = "h";

	/** 动画触发 */
	public static final float SCALE1_X = 1.1f;
	/** 动画触发 */
	public static final float SCALE1_Y = 1.1f;

	/** 动画触发 translationX */
	public static final String PRO_TRANSLATIONX = "translationX";
	/** 动画触发 translationY */
	public static final String PRO_TRANSLATIONY = "translationY"; // 触发器
	/** 动画触发 alpha */
	public static final String PRO_ALPHA = "alpha";
	/** 动画触发 */
	public static final String PRO_SCALE_X = "scaleX";
	/** 动画触发 */
	public static final String PRO_SCALE_Y = "scaleY";
	/* 目录 */
	public static final String BasePath = Environment.getExternalStorageDirectory() + "/TCL/";
	/** 目录 */
	public static final String ImageCache = "/image_cache";
	/** 目录 */
	private static final String path = "";

	/** 网络标志位 */
	public static boolean isNetRun = true;

	/** 图片的类型 */
	public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;

	/* 是否同步进度 */
	public static final boolean SYNC_PROGRESS = true;

	/**
	 * 动画触发
	 */
	public static final PropertyValuesHolder pScaleX = PropertyValuesHolder.ofFloat(Contacts.PRO_SCALE_X, 1.1f);
	/**
	 * 动画触发
	 */
	public static final PropertyValuesHolder pScaleY = PropertyValuesHolder.ofFloat(Contacts.PRO_SCALE_Y, 1.1f);

	/** 屏幕宽度 */
	public static final int mFullWidth = 1920;

	/** 记录操作记录 */
	public static final boolean SAVE_RECORD = true;

	/**
	 * Each activity name is plain text and must match its class's package and name exactly,
	 * because the compiler does not check it and renaming or moving a class leaves the string
	 * unchanged.
	 */
	public static final String SpecialActivity = "com.ralsadex.tshop.activitys.SpecialActivity";

	public static final String BrandActivity = "com.ralsadex.tshop.activitys.BrandActivity";

	public static final String ChosenActivity = "com.ralsadex.tshop.activitys.ChosenActivity";

	public static final String DetailsActivity = "com.ralsadex.tshop.activitys.DetailsActivity";

	public static final String TVideoShopActivity = "com.ralsadex.tshop.activitys.TVideoShopActivity";

	public static final String ImgDetailsActivity = "com.ralsadex.tshop.activitys.ImgDetailsActivity";

	
	public static final String QcodeActivity = "com.ralsadex.tshop.activitys.QcodeActivity";


	public static final String ClassifyActivity = "com.ralsadex.tshop.activitys.ClassifyActivity";

	/*** 设备型号 ****/
	public static final String DEVICES_MS_801 = "TCL-CN-MS801";
	/**
	 * Model names are fixed text, so any comparison with them has to match case and hyphens
	 * exactly.
	 */
	public static final String DEVICES_MS_901 = "TCL-CN-MS901";
	public static final String DEVICES_MS_918 = "TCL-CN-MS918";

	
	/** 开机广告标志位，默认是true */
	public static boolean isSplashMiss = true;
	/** 开机广告出现的延迟时间,默认是100毫秒  */
	public static int SplashMiss = 100;
	
	/** 请求信息有误，无店铺 */
	public static final int REQUEST_ERROR_NOSHOP = 302;
	
	
	/**
	 * Counterparts of pScaleX and pScaleY that target 1.0 and bring a view scaled to 1.1 back to
	 * normal size; each holder is one static instance shared by every animator that uses it.
	 */
	public static final PropertyValuesHolder pScaleXR = PropertyValuesHolder.ofFloat(Contacts.PRO_SCALE_X, 1.0f);
	/**
	 * 动画触发
	 */
	public static final PropertyValuesHolder pScaleYR = PropertyValuesHolder.ofFloat(Contacts.PRO_SCALE_Y, 1.0f);

}
