/*
 * Public-field model of a list answer. Each Column has an ordering number, dates, type names and a
 * list of Block entries. Each Block reuses the SimplePosition nested in Commodity.Result for its
 * placement data.
 */
package com.ralsadex.tshop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @className Columns 各种Activity首页到底的栏目数据实体类
 */
public class Columns implements Serializable {
	public String description;
	public int errcode;
	public List<Column> result;

	public class Column {

		public String colid;
		public int no;
		public String publishDate;
		public String updateDate;
		public String colType, colTypeName, templateId;
		public List<Block> list;

		public class Block {
			public int duration;
			public int type;
			public String typeName;
			public String title;
			public String subId;
			public int subType, positionType;
			public String appendInfo;
			public boolean isImportantCategory;
			public int showType, createMode;
			public String[] posterUrl;
			public Commodity.Result.SimplePosition simplePosition;
		}
	}
}
