/*
 * Supplies the rows of a channel list: each row is a text label holding a node's name, and the row
 * at selectedPosition gets a focus background. Callers pass in data with setListData and choose
 * the highlighted row and its style with setSelectedPosition. Neither setter notifies the list, so
 * changes appear only on the next getView pass.
 */
package com.ralsadex.tshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.entity.ChannelVideo;

import java.util.List;

public class TVideoChannelLeftAdapter extends BaseAdapter {
    private List<ChannelVideo.ContentNodes> contentNodes;
    private Context mContext;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    public int selectedPosition = -1;
    private boolean isShow =false;

    public TVideoChannelLeftAdapter(Context context) {
        this.mContext = context;
    }

    public void setListData(List<ChannelVideo.ContentNodes> contentNodes) {
        this.contentNodes = contentNodes;
    }

    @Override
    public int getCount() {
        // Reports no rows until setListData is given a non-null list.
        return contentNodes == null ? 0 : contentNodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the node.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View  channelView = View.inflate(mContext,
                    R.layout.item_video_list, null);
             
        LinearLayout itemVideoLinear = (LinearLayout)channelView.findViewById(R.id.item_video_Linear);
        TextView itemVideoTv = (TextView) channelView.findViewById(R.id.item_video_text);

        ChannelVideo.ContentNodes  nodes = contentNodes.get(position);
        final String name = nodes.getName();
        LogUtils.i("name  is " + name);
        itemVideoTv.setText(name);
        if (selectedPosition == position) {
			// isShow picks between the two focus drawables for the selected row.
			if (isShow) {
				itemVideoLinear.setBackgroundResource(R.drawable.focus_1_second);
			}else{
				itemVideoLinear.setBackgroundResource(R.drawable.focus_1_main);
			}
		} else {
			itemVideoLinear.setBackgroundColor(Color.TRANSPARENT);
		}
        return channelView;
    }


    public void setSelectedPosition(int position , boolean isShow) {
        selectedPosition = position;
        this.isShow = isShow;
    }

}
