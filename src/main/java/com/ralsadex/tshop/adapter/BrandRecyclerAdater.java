/*
 * Turns Brand.Content entries into product cards in a RecyclerView, each showing a cover image, a
 * title, a struck-through original price and the current price. Card sizes are worked out from the
 * screen width at each bind. Focusing a card scrolls the RecyclerView to it and shows a focus
 * frame. Clicking a card builds an Intent from the entry's activityName and fields and starts it.
 * Data arrives only through setListData, which does not notify the RecyclerView, so the caller
 * triggers the refresh.
 */
package com.ralsadex.tshop.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.entity.Brand;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.utils.UIUtils;
import com.ralsadex.tshop.view.CmImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 品牌混排的Adapter
 */
public class BrandRecyclerAdater extends RecyclerView.Adapter<BrandRecyclerAdater.BrandViewHolder>{
	/**
	 * Null until setListData runs, and null again after setListData(null). getItemCount counts a
	 * null list as empty, so no row is bound from it.
	 */
	private List<Brand.Content>  pagelist= null;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Used only to scroll the list to a card that gains focus.
	 */
	private RecyclerView recyclerview;
	/**
	 * Loader and display options come from the caller and serve every cover image.
	 */
	private ImageLoader loader;
	private boolean closeAnimExit = false;
    private boolean exitFlag =false;
	
	public BrandRecyclerAdater(Context mContext, ImageLoader loader, DisplayImageOptions options, RecyclerView recyclerview) {
		super();
		this.mContext = mContext;
		this.loader=loader;
		this.options=options;
		this.recyclerview=recyclerview;
	}
	
	/**
	 * The reference is stored before the check, so a null or empty list still replaces earlier
	 * data; the method then ends after showing the toast.
	 */
	public void setListData(List<Brand.Content> pagelist){
		this.pagelist=pagelist;
		if (pagelist == null || pagelist.size() < 1) {
			Toast.makeText(mContext, "小T眼花了", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	@Override
	public void onBindViewHolder(final BrandViewHolder vHolder, final int position) {
		  // pagelist is non-null here, since getItemCount reports 0 for null and so nothing is
		  // bound.
		  String imgurl = pagelist.get(position).cover;
		  vHolder.item_brand_iv.setVisibility(View.VISIBLE);
		  //进行1080p与4k的适配
		  final int screenWidth = UIUtils.getScreenWidth(mContext);
		  
		  // Base size in pixels for wide screens. At a width of 1300 or less, each side is divided
		  // by 1.5 and rounded: 322/1.5 = 214.67 becomes 215, and 407/1.5 = 271.33 becomes 271.
		  int width=322;
		  int height=407;
		  if(screenWidth<=1300){
				width = Math.round(width / 1.5f);
				height = Math.round(height / 1.5f);
		  }
		  ViewGroup.LayoutParams params = vHolder.item_brand_iv.getLayoutParams();
		  RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) vHolder.itemBrandFocus.getLayoutParams();
		  RelativeLayout.LayoutParams paramInfo = (RelativeLayout.LayoutParams) vHolder.itemBrandInfo.getLayoutParams();
		  // The focus frame is 16 dp larger than the image in both directions, so it can surround
		  // the image. The info block only gets the image width.
		  focusParams.width = width + UIUtils.dip2px(mContext, 16);
		  focusParams.height = height + UIUtils.dip2px(mContext, 16);
		  params.width = width ;
		  params.height=height;
		  paramInfo.width = width;
		  // The tag records the position this view was last bound to, and the focus listener reads
		  // it back.
		  vHolder.item_brand_iv.setTag(position);
		  // A new listener is made per bind, but its list of shown URIs is static, so each URI
		  // fades in only once across every instance.
		  loader.displayImage(imgurl, vHolder.item_brand_iv, options, new AnimateFirstDisplayListener());
		  //获取商品详细的信息
		  Brand.Content content = pagelist.get(position);
		  String price = content.price;
		  String origin_price = content.origin_price;
		  String goods_name = content.goods_name;
		  vHolder.itemBrandTitle.setText(goods_name);
		  vHolder.itemBrandPrice.setText("￥"+origin_price);
		  vHolder.itemBrandNewPrice.setText(price);
		  // OR-ing with the current paint flags adds the strike-through without dropping flags
		  // that are already set.
		  vHolder.itemBrandPrice.getPaint().setFlags(vHolder.itemBrandPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		  
		 // Setting the listener again on each bind replaces the one a recycled holder carried from
		 // its previous row.
		 vHolder.item_brand_iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus scrolls to the tagged position, shows the frame and colours the
				// current price. Losing focus clears the frame and turns the title and original
				// price white.
				if(hasFocus){
					int tagPosition = (Integer) vHolder.item_brand_iv.getTag();
					recyclerview.scrollToPosition(tagPosition);
					vHolder.itemBrandFocus.setBackgroundResource(R.drawable.imageview_onclick_selector);
					vHolder.itemBrandNewPrice.setTextColor(mContext.getResources().getColor(R.color.shop_info));
				}else{
					vHolder.itemBrandFocus.setBackgroundResource(R.color.transparent);
					vHolder.itemBrandTitle.setTextColor(mContext.getResources().getColor(R.color.white));
					vHolder.itemBrandPrice.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}
		});
		 
		 // The click reads the entry at the position captured when the card was bound.
		 vHolder.item_brand_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Brand.Content content = pagelist.get(position);
				 String detailURL = content.detailURL;
				 Intent intent = new Intent();
				 // NEW_TASK lets startActivity work when mContext is not an Activity.
				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 String activityName = pagelist.get(position).activityName;
					// A null, empty or "[]" activityName leaves the Intent without a target class;
					// it still gets subId and is passed to startActivity.
					if(activityName!=null&&!"".equals(activityName)&&!"[]".equals(activityName)){
						if("com.ralsadex.tshop.activitys.SpecialActivity".equals(activityName)
								||"com.ralsadex.tshop.activitys.ChosenActivity".equals(activityName)
								||"com.ralsadex.tshop.activitys.BrandActivity".equals(activityName)
								||"com.ralsadex.tshop.activitys.ClassifyActivity".equals(activityName)){
							
						}else if("com.ralsadex.tshop.activitys.DetailsActivity".equals(activityName)){
							// DetailsActivity receives the entry's detailURL under the key webUrl.
							String webUrl = content.detailURL;
							intent.putExtra("webUrl", webUrl);
						}else if("com.ralsadex.tshop.activitys.QcodeActivity".equals(activityName)){
						}else if("com.ralsadex.tshop.activitys.TVideoShopActivity".equals(activityName)){
							// TVideoShopActivity always receives videoType 720, together with the
							// goods name as the title and the entry's videoUrl.
							String goods_name = pagelist.get(position).goods_name;
							String videoUrl = content.videoUrl;
							intent.putExtra("videoTitle", goods_name);
							intent.putExtra("videoUrl", videoUrl);
							intent.putExtra("videoType", 720);
						}else if("com.ralsadex.tshop.activitys.ImgDetailsActivity".equals(activityName)){
						}
						// Any class name that comes from the data is accepted here; a name that
						// does not resolve makes startActivity throw, which is caught below.
						intent.setClassName(mContext, activityName);
					}
					// subId is added whatever the target, including when no class was set.
					intent.putExtra("subId", content._id);
					try {
						// Any exception from the start is turned into a long toast instead of
						// crashing.
						mContext.startActivity(intent);
					} 
					catch (Exception e) {
						ToastUtils.showMessage(mContext, "小T未找到你要的资源，换一个试试", Toast.LENGTH_LONG);
					}
			}
		});
		 
	}

	@Override
	public int getItemCount() {
		return pagelist == null ? 0 : pagelist.size();
	}

	@Override
	public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false gives the card RecyclerView layout
		// params; RecyclerView attaches the view itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_brand_layout, parent, false);
		return new BrandViewHolder(view);
	}
	
	/**
	 * Looks up each row's views once per created holder, so binds only set values on them.
	 */
	class BrandViewHolder extends RecyclerView.ViewHolder{
		private ImageView item_brand_iv;
		private RelativeLayout item_brand_ll;
		private LinearLayout itemBrandInfo;
		private ImageView itemBrandFocus;
		//下部分商品的详情
		private TextView itemBrandTitle;//商品的主标题
		private TextView itemBrandPrice;//划线的商品的原价	
		private TextView itemBrandNewPrice;

		public BrandViewHolder(View itemView) {
			super(itemView);
			item_brand_iv = (ImageView) itemView.findViewById(R.id.item_brand_iv);
			item_brand_ll = (RelativeLayout) itemView.findViewById(R.id.item_brand_ll);
			itemBrandInfo= (LinearLayout) itemView.findViewById(R.id.item_brand_ll_info);
			itemBrandFocus =(ImageView) itemView.findViewById(R.id.item_brand_focus);
			itemBrandTitle = (TextView) itemView.findViewById(R.id.item_brand_title);
			itemBrandPrice= (TextView) itemView.findViewById(R.id.item_brand_price);
			itemBrandNewPrice = (TextView) itemView.findViewById(R.id.item_brand_newprice);
		}
	}
	
	/**
	 * 界面的进入与退出的动画
	 */
	//进入
	private void enterFocus(View view){
		ObjectAnimator objanim = new ObjectAnimator();
		PropertyValuesHolder pScaleXs = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
		PropertyValuesHolder pScaleYs = PropertyValuesHolder.ofFloat("scaleY", 1.1f);
		objanim.setTarget(view);
		objanim.setDuration(200);
		final AnimatorSet animator = new AnimatorSet();
		pScaleXs.setFloatValues(1f , 1.1f);
		pScaleYs.setFloatValues(1f , 1.1f);
		objanim.setValues(pScaleXs , pScaleYs);
		view.bringToFront();
		animator.play(objanim);
		animator.start();
		
	}
	
	//退出的动画特效
	private void exitFocus(View v){
		 PropertyValuesHolder pScaleXRs = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
	     PropertyValuesHolder pScaleYRs = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
		 ObjectAnimator viewExitAnim = new ObjectAnimator();
	     viewExitAnim.setValues(pScaleXRs, pScaleYRs);
	     AnimatorSet exitAnimator = null;
	     if(null == exitAnimator){
	    	 exitAnimator = new AnimatorSet();
	     }
	     if(closeAnimExit){
	    	 exitAnimator.setDuration(0);
	    	 closeAnimExit = false;
	     }else{
	    	 exitAnimator.setDuration(200);
	     }
	     viewExitAnim.setTarget(v);
	     
	     if(null != v && v instanceof CmImageView ){	 
	    		    
	     }
	     pScaleXRs.setFloatValues(1.1f, 1f);
		 pScaleYRs.setFloatValues(1.1f, 1f);	 
		 if(!exitFlag){exitAnimator.play(viewExitAnim);}
		 exitFlag = false;
		 exitAnimator.start();
	}
	
	
	/**
	 * 设置ImageLoade监听类
	 *
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Shared by every listener instance and synchronized for access from image loader threads.
		 * URIs are only ever added to it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade. Otherwise the first completed load of a URI fades in
			// over 1000 ms and records the URI, so later loads of it appear without a fade.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 1000);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
