/*
 * Per-request run flag: getInstance returns a new object on each call, and stop() makes
 * NetWorkRequest ignore that request's results.
 */
package com.ralsadex.tshop.common;

/**
 * 方便停止网路请求的类
 * 
 */
public class NetControl {

	public boolean isRun = true; // 是否运行数据解析的标识位
	private static NetControl control = null;

	// 每次返回新的实例
	public static NetControl getInstance() {
		control = new NetControl();
		return control;
	}

	public void stop() {
		isRun = false;
	}

	public void start() {
		isRun = true;
	}
}
