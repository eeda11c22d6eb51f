package com.ralsadex.tshop.entity;

import java.util.List;

/**
 * @className ChannelVideo 频道视频数据实体类
 */
public class ChannelVideo {
	private int errcode;
	private Result result;

	public int getErrcode() {
		return errcode;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * contentNodes are the channels.
	 */
	public class Result {
		private List<ContentNodes> contentNodes;

		public List<ContentNodes> getContentNodes() {
			return contentNodes;
		}
	}

	/**
	 * One node type for every level: a channel's contentNodes are its items, an item's
	 * contentNodes are its videos, and a video carries name, videoId and videoUrl.
	 */
	public class ContentNodes {
		private String name;
		private String videoId;
		private String videoUrl;
		private List<ContentNodes> contentNodes;

		public List<ContentNodes> getContentNodes() {
			return contentNodes;
		}

		public String getName() {
			return name;
		}

		public String getVideoId() {
			return videoId;
		}

		public String getVideoUrl() {
			return videoUrl;
		}
	}
}
