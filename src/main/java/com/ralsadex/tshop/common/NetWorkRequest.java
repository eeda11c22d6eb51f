/*
 * Sends one HTTP request through xUtils HttpUtils and hands back the text response through a
 * NetWorkRequestCallBack. SendRequest stores its arguments in fields and checks connectivity.
 * doing() then appends deviceTypeId and versionCode to the query string, sets the header and
 * timeouts, and dispatches to sendGet, sendPOST or sendPUT. Each send path reports through
 * uniteonSuccess or uniteonFailure, which call back only while the NetControl is still running.
 * Successful getColumns and home responses are saved in SharedPreferences under the full url, and
 * a later failure for the same url delivers that saved text as a success.
 */
package com.ralsadex.tshop.common;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.utils.DevicesAllUtils;
import com.ralsadex.tshop.utils.NetWorkUtils;
import com.ralsadex.tshop.utils.PackageUtils;
import com.ralsadex.tshop.utils.SharedPreferencesUitls;
import com.ralsadex.tshop.utils.ToastUtils;

import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** 网络请求类 <br>
 * 使用HttpUtils进行网络请求 <br>
 * 带网络监测功能 <br>
 * 
 **/
public class NetWorkRequest {

	private static NetWorkRequest netwr = null;

	private Context mContext = null;
	private String url = null;
	private MyHttpMethod httpMethod = null;
	private RequestParams params = null;
	private JSONObject jsonObj = null;
	private NetControl control = null;
	private HttpUtils http = null;
	private StringEntity se = null;
	private LinkedList<BasicNameValuePair> list = null;

	private NetWorkRequestCallBack networkCallBack;

	/**
	 * Returns a new object on each call, so separate requests keep separate url, params and
	 * callback fields.
	 */
	public static NetWorkRequest getInstance() {
		netwr = new NetWorkRequest();
		return netwr;
	}

	/*** 发送请求的地址必须是完整地址，参数会以编码后的形式追加在地址后面 **/
	public void SendRequest(Context mContext, String url, MyHttpMethod httpMethod, RequestParams params, JSONObject jsonObj, LinkedList<BasicNameValuePair> list, NetControl control, NetWorkRequestCallBack networkCallBack) {

		this.mContext = mContext;
		this.url = url;
		this.httpMethod = httpMethod;
		this.params = params;
		this.jsonObj = jsonObj;
		// A null list stays null here, and doing() replaces it with an empty one.
		this.list = list == null ? null : new LinkedList<BasicNameValuePair>(list);
		this.control = control;
		this.networkCallBack = networkCallBack;

		// 判断网络请求的方式
		if (httpMethod == null) {
			// Defaulting the local parameter is enough because doing() receives it as an argument;
			// the field keeps the caller's value, which may be null.
			httpMethod = MyHttpMethod.GET;
		}
		// 判断网络是否可用
		if (!NetWorkUtils.hasInternetConnected(mContext)) {
			ToastUtils.showMessage(mContext, mContext.getString(R.string.network_prompt), Toast.LENGTH_LONG);
			// networkCallBack is called directly, so a null callback throws NullPointerException
			// when there is no connection.
			networkCallBack.onFailure(mContext.getString(R.string.network_prompt), url);
		}
		// With no connection the user sees a toast, doing() sends nothing, and onFailure is called.
		doing(httpMethod);
	}

	private void doing(MyHttpMethod httpMethod) {
		if (NetWorkUtils.hasInternetConnected(mContext)) {
			// 查看是否有参数
			if (params == null) {
				params = new RequestParams();
			}
			// 查看是否有请求工具
			if (http == null) {
				http = new HttpUtils();
			}

			// 查看是否有停止方法
			if (control == null) {
				// Without a NetControl from the caller, the request gets a new running one that
				// nothing outside can stop.
				control = NetControl.getInstance();
			}
			if (list == null) {
				list = new LinkedList<BasicNameValuePair>();
			}

			// 设备类别及版本
			String devicesId = DevicesAllUtils.getDevicesType();
			int version = PackageUtils.getVersionCode(mContext);

			// 添加请求参数
			BasicNameValuePair typeID = new BasicNameValuePair("deviceTypeId", devicesId);
			BasicNameValuePair versionCode = new BasicNameValuePair("versionCode", version + "");
			// These pairs are appended to this request's copy of the caller's list.
			list.add(typeID);
			// versionCode is added last, so with a caller pair page=2, device type T1 and version
			// 7 the query built below is page=2&deviceTypeId=T1&versionCode=7, and url becomes the
			// base address, then "?", then that query.
			list.add(versionCode);

			// encoding
			String param = URLEncodedUtils.format(list, "UTF-8");

			// 得到最后的网络请求地址
			url = url + "?" + param;
			// 设置网络请求的类型
			params.addHeader("Content-Type", "application/json");// 请求类型
			// At this point se has not been built for this request; sendPOST and sendPUT set the
			// body again after building se from jsonObj.
			params.setBodyEntity(se);
			// 设置网络超时
			http.configTimeout(5 * 1000);
			// Connect and socket timeouts are both 5000 ms, and the HttpUtils response cache
			// expiry is set to 500 just below.
			http.configSoTimeout(5 * 1000);
			// 设置缓存的时间
			http.configCurrentHttpCacheExpiry(500);
			// 判断请求方式
			switch (httpMethod) {
			case GET:
				sendGet();
				break;
			case POST:
				// A POST without jsonObj sends nothing and calls neither callback.
				if (jsonObj != null) {
					sendPOST(jsonObj);
				}
				break;
			case PUT:
				if (params != null) {
					sendPUT(params, jsonObj);
				}
				break;
			}
		}
	}

	/**
	 * Post请求方式
	 * 
	 * @param jspost
	 */
	private void sendPOST(JSONObject jspost) {
		try {

			if (jspost != null) {
				// The JSON text is encoded as UTF-8 to go with the application/json header set in
				// doing().
				se = new StringEntity(jspost.toString(), "UTF-8");
			}
			params.setBodyEntity(se);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException ex, String error) {
					// The callbacks use the url field, which already includes the appended query,
					// so that full url is also the key for any saved response.
					uniteonFailure(error, url);
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					uniteonSuccess(info, url);
				}

			});
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * PUT请求方式
	 * 
	 * @param putps
	 * @param putjs
	 */
	private void sendPUT(RequestParams putps, JSONObject putjs) {
		try {

			if (putjs != null) {
				se = new StringEntity(putjs.toString(), "UTF-8");
			}
			// The body goes on the params field while putps is what gets sent; doing() passes
			// params as putps, so they are the same object.
			params.setBodyEntity(se);
			http.send(HttpRequest.HttpMethod.PUT, url, putps, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException ex, String error) {
					uniteonFailure(error, url);
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					uniteonSuccess(info, url);
				}

			});
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get请求方式
	 */
	private void sendGet() {
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException ex, String error) {
				uniteonFailure(error, url);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				uniteonSuccess(info, url);
			}

		});
	}

	/**
	 * 统一处理访问网络失败的时候 //如果有本地缓存先读取本地缓存
	 * 
	 * @param result
	 * @param url
	 */
	private void uniteonFailure(String result, String url) {
		// 连网失败的信息
		LogUtils.i("地址 E：" + url + "\n 数据 :" + result);
		// 判断网络请求是否暂停
		if (control != null && control.isRun == true) {
			// When the control has been stopped, neither callback runs; otherwise this looks up a
			// response that uniteonSuccess saved under this exact url, with "" meaning nothing was
			// saved.
			String dataRs = SharedPreferencesUitls.getString(mContext, url, "");
			// 判断缓存数据是否为空
			if (dataRs != null && !"".equals(dataRs)) {
				// A saved copy is delivered through onSuccess, so the caller cannot tell it apart
				// from a live response.
				networkCallBack.onSuccess(dataRs, url);
			} else {
				networkCallBack.onFailure(result, url);
				ToastUtils.showMessage(mContext, "网络异常", Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * 统一处理访问网络成功的时候
	 * 
	 * @param info
	 * @param url
	 */
	private void uniteonSuccess(ResponseInfo<String> info, String url) {
		// 判断网络请求是否暂停
		if (control != null && control.isRun == true && info.statusCode == 200) {
			// 成功以后可以把数据保存下来以备不时之需
			String result = info.result;
			// Only a 200 status reaches this point; any other status, or a stopped control, drops
			// the response without a callback. The callback runs before the response is saved.
			networkCallBack.onSuccess(result, url);

			// 地址
			if (url.contains("column/v3/getColumns") || url.contains("tshopping/getTShoppingHome")) {
				// 判断缓存数据是否有效
				if (result != null && !"".equals(result)) {
					// Only getColumns and home responses are stored, so the failure fallback can
					// only find data for those urls.
					SharedPreferencesUitls.saveString(mContext, url, result);
				}
			}
			LogUtils.i("地址 S：" + url + "\n 数据 :" + result);
		}
	}

	/**
	 * Both methods receive the full url including the query, so one callback can serve several
	 * requests and tell them apart.
	 */
	public interface NetWorkRequestCallBack {

		public void onFailure(String error, String url);

		public void onSuccess(String result, String url);

	}
}
