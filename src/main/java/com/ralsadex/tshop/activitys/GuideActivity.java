/*
 * Runs a swipeable guide. initData builds one ImageView page and one indicator dot per image
 * resource, GuideAdapter serves those prebuilt views to the ViewPager, and onPageScrolled slides a
 * red dot along the indicator row in step with the swipe. Reaching the last page reveals a start
 * button. Its click stores a guide version under GUIDE_VERSION_CODE_KEY in shared preferences and
 * replaces this screen with MainActivity. Focus ids link the pager and the button so that key
 * navigation can move between them.
 */
package com.ralsadex.tshop.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.utils.SharedPreferencesUitls;
import com.ralsadex.tshop.utils.TVWindowUtils;
import com.ralsadex.tshop.utils.UIUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:引导页面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnFocusChangeListener {
	@ViewInject(R.id.vp_guide)
	private ViewPager vp_guide;

	@ViewInject(R.id.btn_guide_start_experience)
	private Button btn_guide_start_experience;

	@ViewInject(R.id.ll_guide_point_group)
	private LinearLayout ll_guide_point_group;

	// 小红点
	@ViewInject(R.id.select_point)
	private View select_point;

	private List<ImageView> ivList = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TVWindowUtils.closeInputSource(this);
		getApplication();
		// Runs after super.onCreate, which must already have injected the views, since getView
		// dereferences vp_guide and select_point.
		getView();
	}

	private void getView() {
		GuideAdapter guideAdapter = new GuideAdapter();
		vp_guide.setAdapter(guideAdapter);

		vp_guide.setOnPageChangeListener(this);
		vp_guide.setOnFocusChangeListener(this);

		// 布局结束后会回调的方法
		select_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Removed on its first call, so the dot spacing is measured only once, after layout.
			// The spacing is the distance between the left edges of the first two dots: one dot
			// width plus the gap. For example, a 20 px dot with a 10 px margin gives 30.
			@Override
			public void onGlobalLayout() {
				// 移除监听
				select_point.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// With fewer than two pages basicWidth stays 0, and the red dot never moves.
				if (ivList != null && ivList.size() > 1) {
					// 计算点距离
					basicWidth = ll_guide_point_group.getChildAt(1).getLeft()
							- ll_guide_point_group.getChildAt(0).getLeft();
				}
			}
		});
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_guide);
		ViewUtils.inject(this);
	}

	@Override
	protected void initUI() {
		// The pager must be focusable to take key focus. Its left, right and up neighbours are the
		// start button, and the button's down neighbour is itself until the button gains focus.
		vp_guide.setFocusable(true);
		vp_guide.setFocusableInTouchMode(true);

		vp_guide.setNextFocusLeftId(R.id.btn_guide_start_experience);
		vp_guide.setNextFocusRightId(R.id.btn_guide_start_experience);
		vp_guide.setNextFocusUpId(R.id.btn_guide_start_experience);
		btn_guide_start_experience.setNextFocusDownId(R.id.btn_guide_start_experience);
	}

	private int basicWidth;

	@Override
	protected void initData() {
		int[] imageResIDs = { R.drawable.splash, R.drawable.splash };
		// Each resource yields one page and one dot, so the page and dot counts match, two here.
		for (int i = 0; i < imageResIDs.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(imageResIDs[i]);
			// Gives each page view a distinct id, one per index.
			imageView.setId(i + 0x00000100);
			ivList.add(imageView);

			// 创建点
			View view = new View(this);
			view.setBackgroundResource(R.drawable.img_point);

			// The dot size is 10 dip converted to pixels, while the left margin below is 10 pixels
			// as given.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 10),
					UIUtils.dip2px(this, 10));
			// Only dots after the first get a gap, so the row starts flush left.
			if (i != 0) {
				layoutParams.leftMargin = 10;
			}
			view.setLayoutParams(layoutParams);
			ll_guide_point_group.addView(view);
		}
	}

	// 每页滑的时候调用的方法。   传的是当前是第几页，页面偏移的百分比，偏移的像素值
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// 两点间移动的距离基本值
		// 1.计算小红点当前的位置
		int leftMargin = (int) (basicWidth * (position + positionOffset));

		// 2.设置小红点的左边距
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) select_point.getLayoutParams();
		// The offset is basicWidth times the page position plus its fraction. With basicWidth 30,
		// halfway from page 0 to page 1 gives 30 × 0.5 = 15 px. The cast requires select_point's
		// parent to be a RelativeLayout.
		params.leftMargin = leftMargin;
		select_point.setLayoutParams(params);
	}

	// 某一个页面被选择的方法
	@Override
	public void onPageSelected(int position) {
		// The last index is size minus one, which is 1 for the two guide images. Every other page
		// hides the button.
		if (position == ivList.size() - 1) {
			// 设置最后一页的点击事件
			vp_guide.setFocusable(true);
			vp_guide.setFocusableInTouchMode(true);

			btn_guide_start_experience.setVisibility(View.VISIBLE);
			// The listeners are set again each time the last page is selected, replacing the
			// previous ones.
			btn_guide_start_experience.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 保存进入过引导页的版本好
					SharedPreferencesUitls.saveInt(getApplicationContext(), GUIDE_VERSION_CODE_KEY,
							GUIDE_VERSION_CODE_VALUE);
					// 调到主页面
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					// finish removes the guide from the back stack, so pressing back from the main
					// screen does not return here.
					startActivity(intent);
					finish();
				}
			});

			btn_guide_start_experience.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// While focused, the button shows the frame background and points all four key
					// directions back to the pager. Losing focus restores input_bg.
					if (hasFocus) {
						System.out.println("引导页按钮进入了");
						vp_guide.setFocusable(true);
						vp_guide.setFocusableInTouchMode(true);

						btn_guide_start_experience.setBackgroundResource(R.drawable.frame);

						btn_guide_start_experience.setNextFocusLeftId(R.id.vp_guide);
						btn_guide_start_experience.setNextFocusRightId(R.id.vp_guide);
						btn_guide_start_experience.setNextFocusUpId(R.id.vp_guide);
						btn_guide_start_experience.setNextFocusDownId(R.id.vp_guide);
					} else {
						btn_guide_start_experience.setBackgroundResource(R.drawable.input_bg);
						System.out.println("引导页按钮出去了");
					}
				}
			});
		} else {
			btn_guide_start_experience.setVisibility(View.GONE);
		}
	}

	// 滑动的状态发生变化时调用的方法
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public static final String GUIDE_VERSION_CODE_KEY = "GUIDE_VERSION_CODE";
	public static final int GUIDE_VERSION_CODE_VALUE = 0;

	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Pages come straight from ivList, so the count is whatever initData added.
			return ivList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view, so identity is the test.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view must be removed here because instantiateItem adds the same ImageView
			// instance again later, and a view can have only one parent.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the prebuilt view for this index instead of creating a new one.
			ImageView iv = ivList.get(position);
			container.addView(iv);
			return iv;
		}

	}

	// 检测焦点的方法
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			System.out.println("ViewPager进入了");
		} else {
			System.out.println("ViewPager出去了了");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Session timing for both analytics agents, paired with onPause.
		MobclickAgent.onResume(this); // 统计时长
		TCAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

}
