/*
 * Shows a list of images with one row per URL in the array. getCount is the array length, and each
 * item and its id are just the position. getView reuses the recycled row or builds a full-width
 * ImageView. It then asks the shared ImageLoader to load that row's URL with the given display
 * options.
 */
package com.ralsadex.tshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详情图片列表: one full-width ImageView row per image url, loaded by the ImageLoader.
 */
public class IVDetailsAdapter extends BaseAdapter {
	private Context mContext;
	private String[] urls;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public IVDetailsAdapter(Context context, String[] urls, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.mContext = context;
		this.urls = urls;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, not the URL, so callers index urls themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only while every recycled view comes from this adapter. A reused row is
		// handed to displayImage again for its new URL.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The row takes the image's height at the list's width.
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageLoader.displayImage(urls[position], imageView, options);
		return imageView;
	}
}
