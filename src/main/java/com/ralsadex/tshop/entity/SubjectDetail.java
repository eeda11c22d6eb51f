/*
 * Serializable model in which all three classes implement Serializable and every object field
 * starts null. Unlike the other models, errcode is a String here. VideoItem.contentType starts at
 * -1, so a value the answer leaves out reads as -1 rather than 0.
 */
package com.ralsadex.tshop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @className SubjectDetail 和专题相关的实体类
 */
public class SubjectDetail implements Serializable {

	/**
	 * serialVersionUID:序列化唯一值.
	 */
	private static final long serialVersionUID = 348341L;
	public String errcode = null;
	public String description = null;
	public Result result = null;

	public class Result implements Serializable {
		public String id = null;
		public String subName = null;
		public List<VideoItem> contentList;
		public String description = null;
		public String coverImg = null;
		public String img2 = null;
		public String updateTime = null;
		public String createTime = null;
		public String contentType = null;

		public class VideoItem implements Serializable {
			public String contentId = null;
			public String contentTitle = null;
			public int contentType = -1;
			public String img = null;
			public String videoUrl = null;
			public String marquue = null;
			public String actionName = null;
			public String packageName = null;
			public String activityName = null;
		}

	}

}
