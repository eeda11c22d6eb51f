/*
 * Public-field model of a goods-detail answer. Result holds the item's fields plus a Marquue
 * entry, and toString joins the description with the name, video URL and id. Unlike the other
 * models, it does not implement Serializable.
 */
package com.ralsadex.tshop.entity;

/**
 * @className ShopDetails 数据实体类
 */
public class ShopDetails {

	public String description;
	public int errcode;
	public Result result;

	public class Result {
		public String _id, goods_name, cover, createTime;
		public String price;
		public int sales, status, ret_code, comment_count;
		public String origin_price, qrcodeType, videoUrl,
				displayType, orderWay, marquue, orderHotline;
		public String isReturn;
		public String qrcode;
		public String[] images;
		public Marquue mar;
	}

	public class Marquue {
		public String code, name, line, orgPrice, vipPrice;
		public int type;
		public String adUrl, detail;
	}

	/**
	 * With no result (an error answer) only the description is given.
	 */
	@Override
	public String toString() {
		return description + (result == null ? "" : result.goods_name + result.videoUrl
				+ result._id);
	}

}
