/*
 * Public-field model of a paged server answer. An error code and description wrap a Result, which
 * holds the item's own fields and a MyPage. MyPage gives the paging counters and the Content
 * entries of the current page. The nested classes are inner classes, and only Brand itself
 * implements Serializable.
 */
package com.ralsadex.tshop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @className Brand a类品牌专区里面单个品牌的主题数据实体类
 */
public class Brand implements Serializable {
	public String description;
	public int errcode;
	public Result result;

	public class Result {
		public String id, name, icon, updateTime;
		public int weights;
		public MyPage myPage;
	}

	public class MyPage {
		public int totalPages, totalElements, size, number;
		public List<Content> content;
	}

	public class Content {
		public String qrcodeType, videoUrl, cover, relId;
		public String _id, seller_id, auction_id;
		public String goods_name, category_zn, rule_zn;
		public int comment_count;
		public String detailURL, rule;
		public int ret_code, weights;
		public String createTime, off, actionName,
				packageName, activityName;
		public String shop_link, shop_name;
		public int sales, status;
		public String marquue, origin_price, qrcode, url;
		public String[] images;
		public String price;
	}
}
