/*
 * Shows a list of recommendation images, one ImageView per SpecilaPage.ContentList entry, loaded
 * through the ImageLoader and display options passed to the constructor. setListData supplies the
 * entries and getView fetches each image by its URL.
 */
package com.ralsadex.tshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.entity.SpecilaPage;

import java.util.List;

/**
 * Suppresses the lint ViewHolder warning, since getView inflates a fresh row every time instead of
 * reusing convertView.
 */
@SuppressLint("ViewHolder")
public class TVideoShopRecomendAdapter extends BaseAdapter {

    private List<SpecilaPage.ContentList> contentList;
    private Context mContext;
    public int selectedPosition = -1;
    private boolean isShow =false;
    private DisplayImageOptions options;
    private ImageLoader loader;

    public TVideoShopRecomendAdapter(Context context, ImageLoader loader, DisplayImageOptions options) {
        this.mContext = context;
        this.loader = loader;
        this.options = options;
    }

    public void setListData(List<SpecilaPage.ContentList> contentList) {
        this.contentList = contentList;
    }

    @Override
    public int getCount() {
        // Zero rows until setListData is given a non-null list.
        return contentList == null ? 0 : contentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View  rightView = View.inflate(mContext,
                R.layout.item_video_recomend, null);

        ImageView itemVideoIv = (ImageView) rightView.findViewById(R.id.item_video_recomend_iv);

        SpecilaPage.ContentList  nodes = contentList.get(position);
        final String img = nodes.img;
        final String name = nodes.contentTitle;
        LogUtils.i("name  is " + name);
        // Starts an asynchronous load of the img URL into the row's image view.
        loader.displayImage(img, itemVideoIv, options);

        return rightView;
    }
    public void setSelectedPosition(int position , boolean isShow) {
        selectedPosition = position;
        this.isShow = isShow;
    }
}
