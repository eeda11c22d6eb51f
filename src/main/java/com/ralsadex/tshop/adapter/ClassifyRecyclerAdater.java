/*
 * Binds a list of Brand.Content goods into a RecyclerView of focusable poster cards, each showing
 * a cover image, a title, a struck-through original price and the current price.
 * onCreateViewHolder inflates a card and BrandViewHolder caches its child views. onBindViewHolder
 * then sizes the cover, focus frame and info block for the screen width, loads the cover through
 * the shared ImageLoader, and installs focus and click listeners. Gaining focus scrolls the shared
 * RecyclerView to that card, and clicking starts the activity named by the item, with extras
 * chosen per activity. The enterFocus and exitFocus helpers scale a view up and back, steered by
 * two one-shot flags.
 */
package com.ralsadex.tshop.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.entity.Brand;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.utils.UIUtils;
import com.ralsadex.tshop.view.CmImageView;

import java.util.List;

public class ClassifyRecyclerAdater extends
		RecyclerView.Adapter<ClassifyRecyclerAdater.BrandViewHolder> {
	/**
	 * Items are looked up by position here at bind time and again inside the click listener when
	 * the click happens.
	 */
	private List<Brand.Content> pagelist = null;
	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * The list this adapter fills; focus changes scroll it so the focused card stays on screen.
	 */
	private RecyclerView classify_recyclerview;
	public ClassifyRecyclerAdater(Context context, List<Brand.Content> list,
			ImageLoader loader, DisplayImageOptions options,
			RecyclerView classify_recyclerview) {
		this.mContext = context;
		this.pagelist = list;
		this.loader = loader;
		this.options = options;
		this.classify_recyclerview = classify_recyclerview;
	}

	@Override
	public void onBindViewHolder(final BrandViewHolder vHolder, final int position) {
		String url = pagelist.get(position).cover;
		vHolder.item_classify_iv.setVisibility(View.VISIBLE);
		vHolder.item_classify_iv.setFocusable(true);
		vHolder.item_classify_iv.setFocusableInTouchMode(true);
		// Pixel size of the cover at full scale; the focus frame and info block are sized from
		// these values.
		int width = 320;
		int height = 406;
		int screenWidth = UIUtils.getScreenWidth(mContext);
		// Smaller screens get items scaled down by 1.5
		if (screenWidth <= 1300) {
			// Rounding example: 320 / 1.5 = 213.3 gives 213, and 406 / 1.5 = 270.7 gives 271.
			width = Math.round(width / 1.5f);
			height = Math.round(height / 1.5f);
		}
		// These params objects are changed in place. The focus frame is 16 dp larger than the
		// cover in each direction, and the info block matches the cover width.
		final ViewGroup.LayoutParams params = vHolder.item_classify_iv.getLayoutParams();
		ViewGroup.LayoutParams focusParams = vHolder.itemClassifyFocus.getLayoutParams();
		ViewGroup.LayoutParams infoParams = vHolder.itmeClassifyInfo.getLayoutParams();
		infoParams.width = width;
		focusParams.width = UIUtils.dip2px(mContext, 16) + width;
		focusParams.height = UIUtils.dip2px(mContext, 16) + height;
		params.width = width;
		params.height = height;
		// The tag lets the focus listener recover the position this view was last bound to.
		vHolder.item_classify_iv.setTag(position);
		// Starts an asynchronous load of the cover URL with the shared display options.
		loader.displayImage(url, vHolder.item_classify_iv, options);
		Brand.Content content = pagelist.get(position);
		String price = content.price;
		String origin_price = content.origin_price;
		String goods_name = content.goods_name;
		vHolder.itemClassifyTitle.setText(goods_name);
		vHolder.itemClassifyPrice.setText("￥"+origin_price);
		vHolder.itemClassifyNewPrice.setText(price);
		// setFlags replaces the paint's existing flags, so only strike-through and anti-aliasing
		// stay on for the original price.
		vHolder.itemClassifyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint. ANTI_ALIAS_FLAG);
		vHolder.item_classify_iv.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus gained: scroll the list to this card's tagged position and show the
				// highlight frame.
				if (hasFocus) {
					int tagPosition = (Integer)vHolder.item_classify_iv.getTag();
					classify_recyclerview.scrollToPosition(tagPosition);
					vHolder.itemClassifyFocus.setBackgroundResource(R.drawable.imageview_onclick_selector); 
				} else {
					// Focus lost: clear the frame and reset the title and original price to white
					// and unselected.
					vHolder.itemClassifyFocus.setBackgroundResource(R.color.transparent);
					vHolder.itemClassifyTitle.setTextColor(mContext.getResources().getColor(R.color.white));
		    		vHolder.itemClassifyPrice.setTextColor(mContext.getResources().getColor(R.color.white));
					vHolder.itemClassifyTitle.setSelected(false);
					vHolder.itemClassifyTitle.setPressed(false);
				}
			}
		});
		vHolder.item_classify_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Lets startActivity work even when mContext is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Brand.Content content = pagelist.get(position);
				String detailURL = content.detailURL;
				String activityName = pagelist.get(position).activityName;
				// A null, empty or "[]" name sets no target class, so the intent carries only
				// subId. Any other name is matched against known activities to add extras;
				// QcodeActivity and ImgDetailsActivity add none.
				if (activityName != null && !"".equals(activityName)&& !"[]".equals(activityName)) {
					if ("com.ralsadex.tshop.activitys.DetailsActivity".equals(activityName)) {
						intent.putExtra("webUrl", content.detailURL);
					} else if ("com.ralsadex.tshop.activitys.QcodeActivity".equals(activityName)) {
						
					} else if("com.ralsadex.tshop.activitys.TVideoShopActivity".equals(activityName)) {
						intent.putExtra("videoTitle", pagelist.get(position).goods_name);
						intent.putExtra("videoUrl",content.videoUrl);
						intent.putExtra("videoType", 720);
					}else if("com.ralsadex.tshop.activitys.ImgDetailsActivity".equals(activityName)) {
						
					}
					// Targets the named class inside this application's package.
					intent.setClassName(mContext,activityName);
				}
				// subId is added on every click, whatever the target.
				intent.putExtra("subId", content._id);
				// Any failure to start, such as an unknown class name, shows a long toast instead
				// of crashing.
				try {
					mContext.startActivity(intent);
				} catch (Exception e) {
					ToastUtils.showMessage(mContext, "小T未找到你要的资源，换一个试试", Toast.LENGTH_LONG);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return pagelist.size();
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the parent for layout params but without attaching, since RecyclerView
		// attaches the view itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_rc_layout, parent,false);
		return new BrandViewHolder(view);
	}

	/**
	 * Looks up each child view once per card, so binding needs no findViewById calls.
	 */
	class BrandViewHolder extends RecyclerView.ViewHolder {
		private ImageView item_classify_iv;
		private RelativeLayout item_classify_ll;
		private ImageView itemClassifyFocus;
		private LinearLayout itmeClassifyInfo;
		private TextView itemClassifyTitle;
		private TextView itemClassifyPrice;
		private TextView itemClassifyNewPrice;
		private TextView itemClassifyPriceTitle;
		public BrandViewHolder(View itemView) {
			super(itemView);
			item_classify_iv = (ImageView) itemView.findViewById(R.id.item_classify_iv);
			item_classify_ll = (RelativeLayout) itemView.findViewById(R.id.item_classify_ll);
			itemClassifyFocus = (ImageView) itemView.findViewById(R.id.item_classify_focus);
			itmeClassifyInfo = (LinearLayout) itemView.findViewById(R.id.item_classify_ll_info);
			itemClassifyTitle = (TextView) itemView.findViewById(R.id.item_classify_title);
			itemClassifyPrice = (TextView) itemView.findViewById(R.id.item_classify_price);
			itemClassifyNewPrice = (TextView) itemView.findViewById(R.id.item_classify_newprice);
			itemClassifyPriceTitle = (TextView) itemView.findViewById(R.id.item_classify_infotitle);
		}
	}
	/**
	 * One-shot flags read by exitFocus: closeAnimExit makes the next exit instant and exitFlag
	 * skips the next exit scaling. Each is cleared once it has been applied.
	 */
	private boolean closeAnimExit = false;
	private boolean exitFlag = false;
	/**
	 * Scales the view from 1.0 to 1.1 on both axes over 200 ms.
	 */
	private void enterFocus(View view) {

		ObjectAnimator objView = new ObjectAnimator();

		PropertyValuesHolder scaleXs = PropertyValuesHolder.ofFloat("scaleX",
				1.1f);
		PropertyValuesHolder scaleYs = PropertyValuesHolder.ofFloat("scaleY",
				1.1f);

		objView.setTarget(view);
		objView.setDuration(200);
		AnimatorSet animatorSet = new AnimatorSet();
		// These two-value ranges replace the single 1.1 targets given above, fixing the start at
		// 1.0.
		scaleXs.setFloatValues(1f, 1.1f);
		scaleYs.setFloatValues(1f, 1.1f);
		objView.setValues(scaleXs, scaleYs);
		// Raises the view in its parent's drawing order so the enlarged card draws over its
		// neighbours.
		view.bringToFront();
		animatorSet.play(objView);
		animatorSet.start();
	}

	/**
	 * Reverses enterFocus, scaling the view from 1.1 back to 1.0.
	 */
	private void exitFocus(View v) {

		AnimatorSet exitAnimator = null;

		PropertyValuesHolder pScaleXRs = PropertyValuesHolder.ofFloat("scaleX",
				1.0f);
		PropertyValuesHolder pScaleYRs = PropertyValuesHolder.ofFloat("scaleY",
				1.0f);
		ObjectAnimator viewExitAnim = new ObjectAnimator();
		viewExitAnim.setValues(pScaleXRs, pScaleYRs);

		exitAnimator = new AnimatorSet();

		if (closeAnimExit) {
			// A duration set on the AnimatorSet overrides its child animator's own duration.
			exitAnimator.setDuration(0);
			closeAnimExit = false;

		} else {
			exitAnimator.setDuration(200);
		}
		viewExitAnim.setTarget(v);
		if (v instanceof CmImageView) {
		}

		pScaleXRs.setFloatValues(1.1f, 1.0f);
		pScaleYRs.setFloatValues(1.1f, 1.0f);

		// When exitFlag is set, the set is started with no animation, so the view keeps its
		// current scale.
		if (!exitFlag) {
			exitAnimator.play(viewExitAnim);
		}

		exitFlag = false;

		exitAnimator.start();

	}
}
