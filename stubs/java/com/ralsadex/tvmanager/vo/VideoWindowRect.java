/* Stand-in for the TV vendor SDK's video window rectangle. */
package com.ralsadex.tvmanager.vo;

public class VideoWindowRect {
	public int x;
	public int y;
	public int width;
	public int height;
}
