/*
 * Shows one text row per brand entry, titled by its contentTitle, and highlights the single row
 * whose index equals selectedPosition. getView reads selectedPosition and isShow each time it
 * builds a row, so a setSelectedPosition call appears only once the list redraws.
 */
package com.ralsadex.tshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tshop.R;
import com.ralsadex.tshop.entity.SpecilaPage;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {
	private Context mContext;
	//品牌商品的信息的list集合
	private List<SpecilaPage.ContentList> bdlist=null;
	//分类品牌焦点事件
	private TextView item_brand_text;
	//那个Item获取焦点 ,选中的颜色
	public int selectedPosition = -1;
	//判断二级菜单的点击颜色
	private boolean isShow=false;
	//商品信息的放置id
	private LinearLayout itemBrandLayout;
	
	public BrandListAdapter(Context context,List<SpecilaPage.ContentList> bdlist){
		this.mContext=context;
		this.bdlist=bdlist;
	}
	@Override
	public int getCount() {
		// bdlist must be non-null, because its size is read here directly.
		return bdlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the list entry, so callers read bdlist themselves.
		return  position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is never reused: each call inflates a new row, and the two view fields
			// then hold the views of the row built last.
			convertView = View.inflate(mContext, R.layout.item_brand_list, null);
			item_brand_text = (TextView) convertView.findViewById(R.id.item_brand_text);
			itemBrandLayout = (LinearLayout) convertView.findViewById(R.id.item_brand_Linear);
			String name = bdlist.get(position).contentTitle;
			item_brand_text.setText(name);
			// With selectedPosition 2 and isShow true, row 2 gets the focus_1_second background
			// and every other row is cleared; the starting value -1 matches no row.
			if (selectedPosition == position) {
				item_brand_text.setSelected(true);
				item_brand_text.setPressed(true);
				if(isShow){
					itemBrandLayout.setBackgroundResource(R.drawable.focus_1_second);
				}else{
					itemBrandLayout.setBackgroundResource(R.drawable.focus_1_main);
				}
				
				
			} else {
				item_brand_text.setSelected(false);
				item_brand_text.setPressed(false);
				item_brand_text.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
	}
	/**
	 * 点击改变颜色，和取值
	 * @param position
	 */
	public void setSelectedPosition(int position,boolean isShow) {
		// Both values only take effect when getView runs again.
		selectedPosition = position;
		this.isShow=isShow;
	}
}
