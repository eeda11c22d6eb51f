/*
 * Supplies the rows of a second-level channel list, each showing a node name and an icon. Two
 * separate markers are applied while building rows: selectedPosition with isShow sets the
 * background of one row, and selectedPlayPosition with show sets the icon visibility of one row.
 * setListData, setSelectedPosition and setSelectedPlayPosition only store values, which take
 * effect the next time the list calls getView.
 */
package com.ralsadex.tshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.entity.ChannelVideo;

import java.util.List;

public class TVideoShopRightAdapter extends BaseAdapter {
    private List<ChannelVideo.ContentNodes> secondNodes;
    private Context mContext;
    /**
     * -1 positions match no row; show holds a View visibility constant and starts as View.GONE.
     */
    public int selectedPosition = -1, selectedPlayPosition = -1, show =View.GONE;
    private boolean isShow =false;


    public TVideoShopRightAdapter(Context context) {
        this.mContext = context;
    }

    public void setListData(List<ChannelVideo.ContentNodes> secondNodes) {
        this.secondNodes = secondNodes;
    }

    @Override
    public int getCount() {
        // No rows until setListData gets a non-null list.
        return secondNodes == null ? 0 : secondNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, so any row other than selectedPlayPosition keeps the
        // icon visibility set in the layout.
        View  rightView = View.inflate(mContext,
                R.layout.item_video_second_list, null);

        RelativeLayout itemVideoLinear = (RelativeLayout)rightView.findViewById(R.id.item_video_Linear);
        TextView itemVideoTv = (TextView) rightView.findViewById(R.id.item_video_text);

        ImageView icon = (ImageView) rightView.findViewById(R.id.item_video_icon);
        ChannelVideo.ContentNodes  nodes = secondNodes.get(position);
        final String name = nodes.getName();
        LogUtils.i("name  is " + name);
        itemVideoTv.setText(name);
        // For the selected row, isShow true leaves the background transparent and false draws
        // focus_1_main; for example, setSelectedPosition(2, false) highlights only row 2.
        if (selectedPosition == position) {
			if (isShow) {
				itemVideoLinear.setBackgroundResource(R.color.transparent);
			}else{
				itemVideoLinear.setBackgroundResource(R.drawable.focus_1_main);
			}
		} else {
			itemVideoLinear.setBackgroundColor(Color.TRANSPARENT);
		}
        if (selectedPlayPosition == position){
            icon.setVisibility(show);
        }

        return rightView;
    }
    public void setSelectedPosition(int position , boolean isShow) {
        selectedPosition = position;
        this.isShow = isShow;
    }
    /**
     * show is passed straight to setVisibility, so it expects a View visibility constant such as
     * View.VISIBLE or View.GONE.
     */
    public void setSelectedPlayPosition(int position , int show) {
        selectedPlayPosition = position;
        this.show = show;
    }
}
