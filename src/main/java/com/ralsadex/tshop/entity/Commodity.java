/*
 * Public-field model of a single column answer. Result holds the column's metadata and a list of
 * Lists entries, and each entry has poster URLs and a SimplePosition. The Lists fields match those
 * of Columns.Column.Block.
 */
package com.ralsadex.tshop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @className Commodity 各种Activity首页到底的各个栏目的Block数据实体类
 */
public class Commodity implements Serializable {
	public String description;
	public int errcode;
	public Result result;

	public class Result {
		public String id, projectId, colName, templateId;
		public int colId;
		public String colType, operationsType;
		public int no;
		public String remark;
		public int layoutVer;
		public String publishDate;
		public boolean preview;
		public int isAuto;
		public String createDate;
		public int audited;
		public String[] deviceTypes;
		public List<Lists> list;

		public class Lists {
			public int duration, type;
			public String typeName;
			public String title, subId;
			public int subType, positionType;
			public String appendInfo;
			public boolean isImportantCategory;
			public int showType, createMode;
			public String[] posterUrl;
			public SimplePosition simplePosition;
		}

		/**
		 * Also used as the field type in Columns.Column.Block, so a change here alters both
		 * models.
		 */
		public class SimplePosition {
			public int objId, x, y;
			public boolean isHot, isNew, isFeatured;
			public int preTop, preLeft, stbWidth, stbHeight;
			public String packageName, activityName, actionName;
			public int boxType, gap;
		}
	}
}
