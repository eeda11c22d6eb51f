/*
 * Public-field model of an upgrade plan answer. Result gives the plan's type, status and time
 * window, and a ScopeMap of the areas, device types and version files it covers. It also gives one
 * UpgradeFile with version, URL, MD5 and size.
 */
package com.ralsadex.tshop.entity;

import java.io.Serializable;

/**
 * @className Upgrade 数据实体类
 */
public class Upgrade implements Serializable {
	public String description;
	public int errcode;
	public Result result;

	public class Result {
		public String id, description, title;
		public UpgradeFile upgradeFile;
		public String[] deviceTypeIds;
		public String upgradeType, fileType;
		public String[] upgradeFiles;
		public ScopeMap scopeMap;
		public String status, startTime, endTime;
		public String silenceType, projectId;
	}

	public class ScopeMap {
		public String[] areas;
		public String[] deviceTypeIds;
		public String[] versionFiles;
	}

	public class UpgradeFile {
		public String applicationLable, url;
		public int versionCode;
		public String packageName, versionName, md5;
		public double size;
	}
}
