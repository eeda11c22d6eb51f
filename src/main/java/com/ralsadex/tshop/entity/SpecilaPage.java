/*
 * Public-field model of a page answer. Result holds the page's text, images and times, and a list
 * of ContentList entries. Each entry points to a video, a URL or an app component by its names.
 */
package com.ralsadex.tshop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @className SpecilaPage专题页数据实体类
 */
public class SpecilaPage  implements Serializable{
	public String description;
	public int errcode;
	public Result result;
	public class Result {
		public String id,subName,description,coverImg;
		public String videoName;
		public String img2;
		public String updateTime,createTime;
		public List<ContentList>  contentList;
	}
	public class ContentList{
		public String contentId,contentTitle;
		public int contentType ;
		public String img;
		public String videoUrl;
		public String actionName,packageName,activityName;
		public String url,layoutType;
	}
	
}
