/*
 * Holds the path of the file that ConfigFileReader reads and the endpoint paths of the server
 * interface. The endpoint strings are relative paths with no scheme or host.
 */
package com.ralsadex.tshop.contacts;

/**
 * @className Urls Urls类中封装一切服务器的通讯地址，这些地址要跟后端的接口一致，不然没法通讯
 */

public class Urls {
	public static final String CONFIG_FILE_NAME = "/system/etc/tshop.config";
	public static final String START_CONFIG_URL = "tshopping/getStartConfig";
	public static final String Home_url = "tshopping/getTShoppingHome";
	public static final String COLUMNS_URL = "column/v3/getColumns";
	public static final String SpecialURL = "tshopping/getSubjectDetail";
	public static final String UpgradeURL = "upgradelanApi/getUpgradePlan";
	public static final String ShopDtailURL = "tshopping/getGoodsDetail";
	public static final String ChannelVideoURL = "tshopVideo/v3/getCarousel";
	public static final String DeMandVideoURL = "tshopVideo/v3/getVideoShow";
	/**
	 * Same path as SpecialURL.
	 */
	public static final String SubjectURL = "tshopping/getSubjectDetail";
	public static final String CateURL = "tshopping/getCateDetail";

	public static final String Img_url = "http://10.120.151.229/";

	/**
	 * ShopIP and TestShopIP are the two fields here that are not final, and ShopIP starts empty.
	 */
	public static String ShopIP = "";
	public static String TestShopIP = "http://www.baidu.com/";
}
