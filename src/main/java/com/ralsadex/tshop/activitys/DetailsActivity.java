/*
 * Shows a web page in a WebView that has JavaScript on and caching off. The page comes from the
 * intent's "webUrl" extra, with a fixed home address as fallback. ControlClient keeps followed
 * links in the same WebView, and onKeyDown turns the back key into history navigation while more
 * than one entry exists. Each resume logs a load_web event that carries the URL.
 */
package com.ralsadex.tshop.activitys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class DetailsActivity extends BaseActivity {
	@ViewInject(R.id.details_webview)
	private WebView details_webview;

	private String webUrl;

	@Override
	protected void setContentView() {
		setContentView(R.layout.details_layout);
		getApplication();
		ViewUtils.inject(this);
		getApplication();
	}

	@Override
	protected void initUI() {
		WebSettings st = details_webview.getSettings();
		st.setJavaScriptEnabled(true);
		st.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Network images are loaded rather than held back.
		details_webview.getSettings().setBlockNetworkImage(false);
		details_webview.setVisibility(View.VISIBLE);
		details_webview.setBackgroundColor(Color.TRANSPARENT);
		// Every load goes to the network, and cached copies are ignored.
		st.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	protected void initData() {
		webUrl = this.getIntent().getStringExtra("webUrl");
		webUrl = webUrl == null ? "http://www.home.example" : webUrl;
		details_webview.loadUrl(webUrl);

		// Renders this WebView in software instead of through hardware acceleration.
		details_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		/**
		 * 调用新的 WebViewClient方法
		 */
		details_webview.setWebViewClient(new ControlClient());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back goes to the previous page while the history holds more than one entry and canGoBack
		// agrees; otherwise the default handling runs, which ends the activity. For example, after
		// following one link the size is 2, so back returns to the start page; pressing again at
		// size 1 leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebBackForwardList backForwardList = details_webview.copyBackForwardList();
			int size = backForwardList.getSize();
			// 判断是否有多页导航历史
			if (size > 1) {
				// 回退到上一页
				if (details_webview.canGoBack()) {
					details_webview.goBack();
				}else{
					return super.onKeyDown(keyCode, event);
				}
			}else{
				return super.onKeyDown(keyCode, event);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		// Reports true for a back press that goBack consumed; other keys return the default
		// result.
		return handled;
	}
	/**
	 * 新建 WebViewClient 拦截打开浏览器方式
	 */
	private class ControlClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView.
			details_webview.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		TCAgent.onResume(this);
		// 加入统计
		HashMap<String, String> map = new HashMap<String, String>();
		// Logs the shown page on every resume, so each return to the screen counts again.
		map.put("webUrl", webUrl);
		MobclickAgent.onEvent(this, "load_web", map);
		TCAgent.onEvent(this, "load_web", "load_web", map);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

}
