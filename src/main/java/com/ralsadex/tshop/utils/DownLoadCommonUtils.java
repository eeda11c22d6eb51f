/*
 * Wraps one shared xUtils HttpUtils in a lazily created singleton that downloads a URL to a file
 * and forwards progress, success and failure to a DownLoadCommonListener. A 416 failure, which a
 * resumed request gets when the range is already complete, is reported as success with the path
 * "416", so callers check the file themselves.
 */
package com.ralsadex.tshop.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownLoadCommonUtils {
	
	private static DownLoadCommonUtils download = null;
	
	public static DownLoadCommonUtils getInstance(){
		if(download==null){
			download = new DownLoadCommonUtils();
		}
		return download;
	}
	
	private HttpUtils httpUtils;

	public  void DownLoad(String downloadpath,String savepath,boolean isresum,boolean isreName,final DownLoadCommonListener listene){
		HttpHandler<File> handler = null;
		// The HttpUtils instance is created on first use and reused for later downloads.
		if(httpUtils==null){
			httpUtils = new HttpUtils();
		}
		if(handler!=null){
			if(handler.getState()!= HttpHandler.State.FAILURE && handler.getState()!=HttpHandler.State.SUCCESS && handler.getState()!=HttpHandler.State.CANCELLED){
				handler.cancel();
			}
		}
		
		httpUtils.download(downloadpath, savepath, isresum, isreName, new RequestCallBack<File>() {
            @Override  
            public void onStart() {
            	super.onStart();
            }
            @Override  
            public void onLoading(long total, long current, boolean isUploading) {
            	if(listene!=null){
            		listene.onProgress(total, current, isUploading);
            	}
            }
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
            	// The result is the saved File, so this is its path.
            	String result = responseInfo.result.toString();
            	if(listene!=null){
            		listene.onSucess(result);
            	}
            }
            @Override
            public void onFailure(HttpException error, String msg) {
            	int code = error.getExceptionCode();
            	// 416 is routed to onSucess instead of onError, so the listener never sees it as
            	// an error.
            	if(code==416){
            		if(listene!=null){
            			listene.onSucess("416");
            		}
            	}else if(listene!=null){
            		listene.onError(code, msg);	
            	}
            }
            @Override
            public void onCancelled() {
            	super.onCancelled();
            }
        });
	}
	/**
	 * 下载监听器
	 */
	public interface DownLoadCommonListener{
		/**下载成功*/
		void onSucess(String path);
		/**下载错误*/
		void onError(int code,String mag);
		/**下载进度*/
		void onProgress(long total, long current,boolean isUploading);
	}
}
