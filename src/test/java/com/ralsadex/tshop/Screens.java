package com.ralsadex.tshop;

/** The device the app is made for: a 1920x1080 television. */
public final class Screens {
	public static final String TV = "w1920dp-h1080dp-land-television-mdpi";

	private Screens() {
	}
}
