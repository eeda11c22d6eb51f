/*
 * Public-field model of a start answer. Result carries background and exit images, a duration held
 * as a string, and one Content entry describing what to show or launch.
 */
package com.ralsadex.tshop.entity;

import java.io.Serializable;

/**
 * @className StartConfig 数据实体类
 */
public class StartConfig implements Serializable {
	public String description;
	public int errcode;
	public Result result;

	public class Result {
		public String id, backgroupUrl, exitUrl, duration, exitQrcode, updateTime, url;
		public Content content;
	}

	public class Content {
		public String marquue;
		public String[] images;
		public String actionName;
		public String packageName, url;
		public int contentType;
		public String activityName, contentId, contentTitle, img;
		public String displayType, isReturn, orderWay, qrcode, videoUrl;
	}
}
