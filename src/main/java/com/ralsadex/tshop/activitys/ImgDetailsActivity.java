/*
 * Shows the details of one product: it sends a GET request with the "subId" intent extra as "id",
 * parses the JSON reply into ShopDetails, and fills a ListView with the product images plus the
 * title and current and old prices. On a good reply it also fades the two arrow hints and stores
 * the product's QR link in qrurl. Releasing DPAD_CENTER or ENTER then reads qrurl: a QR image with
 * a logo is built through MyAsynTask and shown in a dialog that is reused. The adapter uses loader
 * and ivOptions from initUI, so initUI must have run before a reply arrives.
 */
package com.ralsadex.tshop.activitys;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.adapter.IVDetailsAdapter;
import com.ralsadex.tshop.base.BaseActivity;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.ShopDetails;
import com.ralsadex.tshop.impl.MyAsynTask;
import com.ralsadex.tshop.utils.QRUtils;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.widget.CommonDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description TClTshop_Android : com.ralsadex.tshop.activitys.ImgDetailsActivity
 * @Description 商品详情图片网络请求
 */
public class ImgDetailsActivity extends BaseActivity{
	/**
	 * Filled by ViewUtils.inject in initUI, and null before that.
	 */
	@ViewInject(R.id.custom_detal_listview)
	private ListView custom_detal_listview;
	@ViewInject(R.id.custom_details_title)
	private TextView custom_details_title;
	@ViewInject(R.id.custom_price)
	private TextView custom_price;
	@ViewInject(R.id.custom_old_price)
	private TextView custom_old_price;
	// 这里是扫描描述文字
	@ViewInject(R.id.custom_scanner)
	private TextView custom_scanner;
	// 在这里是二维码扫描引导线上下箭头
	@ViewInject(R.id.listview_sc_top)
	private TextView listview_sc_top;
	@ViewInject(R.id.listview_sc_bottom)
	private TextView listview_sc_bottom;
	
	/**
	 * Written by doInBack in generaQRcode and read by postTask; it is the only path from the QR
	 * builder to the dialog.
	 */
	private Bitmap qrbitmap;
	/**
	 * Length of both arrow fades, in milliseconds.
	 */
	private int anTime=5000;
	private float Alpha_Show=1.0f;
	private float Alpha_Out=0.2f;
	private NetControl nowNt;
	/**
	 * Stays null until a reply with at least one image arrives; dispatchKeyEvent checks it before
	 * building a QR code.
	 */
	private String qrurl;
	
	private DisplayImageOptions ivOptions;
	private ImageLoader loader;
	
	/**
	 * Built on the first QR request and reused after that, so its layout is inflated only once.
	 */
	private CommonDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.custom_details_layout);
	}

	@Override
	protected void initUI() {
		// Must run first, because every @ViewInject field is null until then.
		ViewUtils.inject(this);
		ivOptions=ivImageLoader();
		loader=ImageLoader.getInstance();
	}

	@Override
	protected void initData() {		
		// A missing extra yields null, which is sent unchanged as the "id" parameter.
		String subId=getIntent().getStringExtra("subId");		
		getData(subId);
	}

	private void getData(String subId) {
		nowNt =NetControl.getInstance();
		String url=Urls.ShopIP+"tshopping/getGoodsDetail";
		LinkedList<BasicNameValuePair> list=new LinkedList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("id", subId));
		NetWorkRequest.getInstance().SendRequest(ImgDetailsActivity.this, url, MyHttpMethod.GET, null, null, list, nowNt, new NetWorkRequest.NetWorkRequestCallBack() {			
			@Override
			public void onSuccess(String result, String Url) {
				
				Gson gson=new Gson();
				ShopDetails shopDetails=gson.fromJson(result, ShopDetails.class);
				ShopDetails.Result rs=shopDetails.result;
				// The "no such product" error code is checked before the result, so the toast
				// shows even when result is absent.
				if (shopDetails.errcode==Contacts.REQUEST_ERROR_NOSHOP) {
					ToastUtils.showMessage(getApplicationContext(), "该商品已下架", Toast.LENGTH_LONG);
					return;
				}else{
					if (rs == null) {
						ToastUtils.showMessage(getApplicationContext(), "服务器数据异常", Toast.LENGTH_LONG);
						return;
					}
					String[] images=rs.images;
					// Only a non-empty image array fills the page and sets qrurl; with no images
					// the screen stays blank.
					if (images.length>0 && !"[]".equals(images) && !"".equals(images)) {
					IVDetailsAdapter ivDetailsAdapter=new IVDetailsAdapter(getApplicationContext(),images,loader,ivOptions);
					custom_detal_listview.setAdapter(ivDetailsAdapter);
					custom_details_title.setText(rs.goods_name);
					custom_price.setText("￥"+rs.price+" ");
					custom_old_price.setText("￥"+rs.origin_price+" ");					
					// setFlags replaces all paint flags, anti-aliasing included, so the next line
					// turns anti-aliasing back on.
					custom_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					custom_old_price.getPaint().setAntiAlias(true);//抗锯齿					
					qrurl=rs.qrcode;					
					// Draws the arrows above the list that shares their parent.
					listview_sc_top.bringToFront();
					listview_sc_bottom.bringToFront();					
					listview_sc_top.setVisibility(View.VISIBLE);
					listview_sc_bottom.setVisibility(View.VISIBLE);					
					ObjectAnimator animatorTop=new ObjectAnimator();
					ObjectAnimator animatorBottom=new ObjectAnimator();									
					// Keyframes 1 → 0.2 → 1 → 0.2 → 1 → 0 are spaced evenly over the 5000 ms
					// progress, so the arrows blink twice and end fully transparent while still
					// VISIBLE.
					PropertyValuesHolder alphaValues=PropertyValuesHolder.ofFloat("alpha",Alpha_Show,Alpha_Out,Alpha_Show,Alpha_Out,Alpha_Show,0f);								
					animatorTop.setTarget(listview_sc_top);
					animatorBottom.setTarget(listview_sc_bottom);
					animatorTop.setDuration(anTime);
					animatorBottom.setDuration(anTime);
					animatorTop.setValues(alphaValues);
					animatorBottom.setValues(alphaValues);
					animatorTop.start();
					animatorBottom.start();
				}
					// Reached after the else branch, so a product with status 2 is already on
					// screen when this toast appears; the return only ends the callback.
					if (rs.status==2) {
						ToastUtils.showMessage(getApplicationContext(), "该商品已下架", Toast.LENGTH_SHORT);
						return;
					}

					
			
			}
			}
			
			// Failures are ignored, so the page stays empty with no message.
			@Override
			public void onFailure(String error, String url) {
								
			}
		});
	}
	/**
	 * @return 商品详情图片的显示配置
	 */
	public DisplayImageOptions ivImageLoader() {
		if (ivOptions == null) {
			ivOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_logo_s) // resource or
																// drawable
					.showImageForEmptyUri(R.drawable.default_logo_s) // resource or
															// drawable
					.showImageOnFail(R.drawable.default_logo_s) // resource or
														// drawable
					.resetViewBeforeLoading(true)
					.delayBeforeLoading(0).cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.bitmapConfig(Contacts.DEFAULT_CONFIG)
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler())
					.build();
		}
		return ivOptions;
	}
	
	private void generaQRcode(final String url){
		// The logo is decoded again on every call and passed to QRUtils to sit inside the code.
		final Bitmap logobitmap=BitmapFactory.decodeResource(getResources(), R.drawable.wechat);
		if (dialog==null) {
			dialog=new CommonDialog(ImgDetailsActivity.this, R.layout.dialog_qr_layout);
		}
		final ImageView dialog_qr_iv=(ImageView) dialog.findViewById(R.id.dialog_qr_iv);
		// Prevents show() from being called twice when the key is pressed again while the dialog
		// is already open.
		if (!dialog.isShowing()) {
		dialog.show();
		}
		new MyAsynTask(){

			@Override
			public void preTask() {
				
			}

			@Override
			public void postTask() {
				dialog_qr_iv.setImageBitmap(qrbitmap);
			}

			@Override
			public void doInBack() {
				qrbitmap=QRUtils.createQRImage(url, logobitmap);
			}
			
		}.excute();
	}
	
	/**
	 * Consumes only the key-up of DPAD_CENTER or ENTER and returns true for them; every other key,
	 * and every key-down, goes to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		boolean dispatchKeyEvent=true;
		int keyCode=event.getKeyCode();
		switch (event.getAction()) {
		case KeyEvent.ACTION_UP:
			if (keyCode==KeyEvent.KEYCODE_DPAD_CENTER) {
				if (qrurl!=null) {
					generaQRcode(qrurl);
				}else{
					ToastUtils.showMessage(ImgDetailsActivity.this, "当前商品没有二维码，换一个试一试吧", Toast.LENGTH_SHORT);
				}								
			}else if (keyCode==KeyEvent.KEYCODE_ENTER) {
				if (qrurl!=null) {
					generaQRcode(qrurl);
				}else{
					ToastUtils.showMessage(ImgDetailsActivity.this, "当前商品没有二维码，换一个试一试吧", Toast.LENGTH_SHORT);
				}
			}else{
				return super.dispatchKeyEvent(event);
			}
			break;

		default:			
			return super.dispatchKeyEvent(event);
		}
		return dispatchKeyEvent;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		// Each analytics resume here is paired with a pause in onPause.
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
		super.onPause();
	}
}
