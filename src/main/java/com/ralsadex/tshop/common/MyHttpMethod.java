/*
 * Lists the three HTTP verbs that NetWorkRequest can send; toString gives each upper-case name.
 */
package com.ralsadex.tshop.common;

public enum MyHttpMethod{
	GET("GET"), POST("POST"), PUT("PUT");

	private final String value;

	private MyHttpMethod(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
