/*
 * Fills a RecyclerView with image cards from SpecilaPage.ContentList entries and loads each
 * entry's img through the shared Universal Image Loader. Each bind sizes the card from the screen
 * width and makes the image focusable. Focus scrolls the list to the card and shows a frame. A
 * click turns activityName and the entry's fields into an Intent, which is started with subId set
 * to contentId. The list is passed in at construction and is read on every count, bind and click.
 */
package com.ralsadex.tshop.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.entity.SpecilaPage;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.utils.UIUtils;
import com.ralsadex.tshop.view.CmImageView;

import java.util.List;

public class ChosenAdapter extends RecyclerView.Adapter<ChosenAdapter.ChosenRcViewHolder>{
	//特色首页图片上下数据bean集合
	private List<SpecilaPage.ContentList> splisto=null;
	//首页特色商品的信息配置相关
	private DisplayImageOptions optionsc;	
	private Context mContext;
	private RecyclerView recyclerview;
	private ImageLoader loader ;
	private boolean closeAnimExit = false;
    private boolean exitFlag =false;


	/**
	 * splisto must be non-null, since getItemCount calls size on it directly.
	 */
	public ChosenAdapter(Context mContext, List<SpecilaPage.ContentList> splisto, ImageLoader loader, DisplayImageOptions options, RecyclerView recyclerView) {
		super();
		this.mContext = mContext;
		this.splisto = splisto;
		this.loader=loader;
		this.optionsc=options;
		this.recyclerview = recyclerView;
	}

	@Override
	public int getItemCount() {
		return splisto.size();
	}
	
	@Override
	public void onBindViewHolder(final ChosenRcViewHolder holder, final int position) {
		  // At a screen width of 1300 or less, 320x405 becomes 213x270 (320/1.5 = 213.33 and
		  // 405/1.5 = 270, rounded).
		  final int screenWidth = UIUtils.getScreenWidth(mContext);
		  int width=320;
		  int height=405;
		  if(screenWidth<=1300){
				width = Math.round(width / 1.5f);
				height = Math.round(height / 1.5f);
		  }
		  holder.item_chosen_iv01.setVisibility(View.VISIBLE);
		  // Being focusable in touch mode means a tap first gives the image focus, which runs the
		  // focus listener before any click.
		  holder.item_chosen_iv01.setFocusable(true);
		  holder.item_chosen_iv01.setFocusableInTouchMode(true);
		  String img = splisto.get(position).img;
		  // No loading listener is passed, so these images get no fade-in.
		  loader.displayImage(img, holder.item_chosen_iv01, optionsc);
		  ViewGroup.LayoutParams params = holder.item_chosen_iv01.getLayoutParams();
		  RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) holder.itemChosenFocus.getLayoutParams();
		  // The frame gets the same base size as the image, with a 0 dp margin added.
		  focusParams.width=width+UIUtils.dip2px(mContext, 0);
		  focusParams.height=height+UIUtils.dip2px(mContext, 0);
		  params.width=width;
		  params.height=height;
		  // The tag keeps the bound position for the focus listener to scroll to.
		  holder.item_chosen_iv01.setTag(position);
		  holder.item_chosen_iv01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus scrolls the list to this card and shows the frame; losing focus
				// makes the frame transparent.
				if(hasFocus){
					int tagPosition = (Integer) holder.item_chosen_iv01.getTag();
					recyclerview.scrollToPosition(tagPosition);
					holder.itemChosenFocus.setBackgroundResource(R.drawable.imageview_onclick_selector);
				}else{
					holder.itemChosenFocus.setBackgroundResource(R.color.transparent);
				}
			}
		});
		
		holder.item_chosen_iv01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			
					//图片的Item条目访问路径
					SpecilaPage.ContentList specilaPage = splisto.get(position);
					// contentType only matters for the video target, where it is both the gate and
					// the videoType extra.
					int contentType = specilaPage.contentType;
					Intent intent = new Intent();
					String activityName = specilaPage.activityName;
					// A null, empty or "[]" activityName skips the target setup, and the bare
					// Intent still gets subId and a start attempt.
					if(activityName!=null&&!"".equals(activityName)&&!"[]".equals(activityName)){
						if("com.ralsadex.tshop.activitys.SpecialActivity".equals(activityName)
								||"com.ralsadex.tshop.activitys.ChosenActivity".equals(activityName)
								||"com.ralsadex.tshop.activitys.BrandActivity".equals(activityName)
								||"com.ralsadex.tshop.activitys.ClassifyActivity".equals(activityName)){
							
						}else if("com.ralsadex.tshop.activitys.DetailsActivity".equals(activityName)){
							// DetailsActivity receives the entry's url under the key webUrl.
							String webUrl = specilaPage.url;
							intent.putExtra("webUrl", webUrl);
						}else if("com.ralsadex.tshop.activitys.QcodeActivity".equals(activityName)){
							//到扫描二维码的页面
						}else if("com.ralsadex.tshop.activitys.TVideoShopActivity".equals(activityName)){
							// Only contentType 720 opens the video screen. Any other value shows a
							// short toast and returns before subId is set or anything starts.
							if(contentType==720){
								intent.putExtra("videoTitle", specilaPage.contentTitle);
								intent.putExtra("videoUrl", specilaPage.videoUrl);
								intent.putExtra("videoType", contentType);
							}else{
								ToastUtils.showMessage(mContext, "正在拼命开发中...", Toast.LENGTH_SHORT);
								return;
							}
						}else if("com.ralsadex.tshop.activitys.ImgDetailsActivity".equals(activityName)){

						}
						// A class name from the data that does not resolve makes startActivity
						// throw, which the catch below reports.
						intent.setClassName(mContext, activityName);
					}
					  // subId here is the entry's contentId.
					  String subId = specilaPage.contentId;
					  if(intent!=null){
						  intent.putExtra("subId", subId);
						  // setFlags replaces any existing flags with NEW_TASK alone, which lets
						  // the start work from a non-Activity context.
						  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  try{
							  // Any exception thrown while starting is shown as a long toast.
							  mContext.startActivity(intent);
						  }catch(Exception e){
							  ToastUtils.showMessage(mContext, "小T未找到你要的资源，换一个试试", Toast.LENGTH_LONG);
						  }
					  }
				}
		});
		
	}

	@Override
	public ChosenRcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent without attaching gives the card RecyclerView layout
		// params.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_chosen_layout, parent, false);
		return new ChosenRcViewHolder(view);
	}
	
	/**
	 * Holds the image and focus-frame views found once per created row.
	 */
	class ChosenRcViewHolder extends RecyclerView.ViewHolder{
		private ImageView item_chosen_iv01;
		private RelativeLayout item_chose_ll;
		private ImageView itemChosenFocus;
		
		public ChosenRcViewHolder(View itemView) {
			super(itemView);
			item_chosen_iv01 = (ImageView) itemView.findViewById(R.id.item_chosen_iv01);
			item_chose_ll = (RelativeLayout) itemView.findViewById(R.id.item_chose_ll);
			itemChosenFocus = (ImageView) itemView.findViewById(R.id.item_chosen_focus);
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
}
