package com.ralsadex.tshop.utils;

import android.app.ActivityThread;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

/**
 * 设备信息工具类
 * 
 */
public class DevicesAllUtils {
	/** 厂商安装服务 */
	private static final String INSTALLER_PACKAGE = "com.ralsadex.packageinstaller.service.renew";
	private static final String INSTALLER_ACTION = "com.ralsadex.packageinstaller.service.renew.PackageInstallerService";

	/**
	 * 设备型号
	 */
	public static String getDevicesType() {
		return Build.MODEL;
	}

	/**
	 * The installer service's package name when the vendor installer service is installed,
	 * otherwise "". It takes no Context, so the package manager comes from the running
	 * application.
	 */
	public static String queryClientType() {
		PackageManager pm = ActivityThread.currentApplication().getPackageManager();
		Intent intent = new Intent(INSTALLER_ACTION);
		intent.setPackage(INSTALLER_PACKAGE);
		List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty()) {
			return INSTALLER_PACKAGE;
		}
		return "";
	}
}
