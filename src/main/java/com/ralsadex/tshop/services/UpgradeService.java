/*
 * Checks the server for a newer build of this app, offers it in a system-level dialog, downloads
 * the APK and installs it once its MD5 matches the server's value. onCreate sets the shared APK
 * path, clears any stale cached APK, then requests the upgrade plan. The dialog's buttons drive
 * the download through DownLoadCommonUtils, whose callbacks verify and install the file. Each path
 * that ends the flow (request failure, no upgrade file, or any dialog dismissal) calls stopSelf,
 * so the service lives only for one check.
 */
package com.ralsadex.tshop.services;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.ralsadex.tshop.R;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.MyHttpMethod;
import com.ralsadex.tshop.common.NetControl;
import com.ralsadex.tshop.common.NetWorkRequest;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.entity.Upgrade;
import com.ralsadex.tshop.utils.DevicesAllUtils;
import com.ralsadex.tshop.utils.DownLoadCommonUtils;
import com.ralsadex.tshop.utils.FileUtils;
import com.ralsadex.tshop.utils.MD5util;
import com.ralsadex.tshop.utils.PackageUtils;
import com.ralsadex.tshop.utils.ToastUtils;
import com.ralsadex.tshop.widget.CommonDialog;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;

public class UpgradeService extends Service {

	/**
	 * Only ever assigned here.
	 */
	private boolean isBack = true;
	private String sdPath = null;
	private NetControl nowNt = null;
	
	@Override
	public void onCreate() {
		LogUtils.e("onCreate+UpgradeService");
		// Fixed location of the downloaded APK; it must be set before isApkExits and every
		// download or install step, since each of them reads it.
		sdPath = FileUtils.getDir(this, "tfile")+"Tshop.apk";
		nowNt = NetControl.getInstance();
		isApkExits();
		getNetworkVersion();
		super.onCreate();
	}
	
	/**
	 * Keeps a cached APK only if it is this app's package with a higher versionCode than the
	 * installed one. For example, with version 5 installed, a cached file at version 5 is deleted
	 * and one at version 6 is kept. A file whose archive info cannot be read is left in place for
	 * the resumable download to continue from.
	 */
	private void isApkExits(){
		File mFile = new File(sdPath);
    	if(mFile.exists()){//查找本地安装文件
    			PackageManager pm = this.getPackageManager();
    			PackageInfo  info = pm.getPackageArchiveInfo(sdPath, PackageManager.GET_ACTIVITIES);
    			if(info!=null && !"".equals(info)){
    				String packageName = info.packageName;
					int nowVc = PackageUtils.getVersionCode(this);
    				int vc = info.versionCode;
    				String versionName = info.versionName;
    				if(packageName!=null && !"".equals(packageName) && vc>0){
						if("com.ralsadex.tshop".equals(packageName)){
							if(vc<=nowVc){
								mFile.delete();
							}
						}else{
							mFile.delete();
						}
    				}else{
    					mFile.delete();
    				}
    			}
    	 }
	}
	
	@Override
	public void onDestroy() {
		LogUtils.e("onDestroy+UpgradeService");
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand:::"+startId);
		LogUtils.e("onStartCommand+UpgradeService");
		// The check is started from onCreate, so extra start commands do nothing, and the service
		// is not recreated after being killed.
		return Service.START_NOT_STICKY;
	}
	
	/**
	 * 获取版本信息
	 */
	private void getNetworkVersion() {
		int versionCode = PackageUtils.getVersionCode(getApplicationContext());
		final String versionName = PackageUtils.getVersionName(getApplicationContext());
		String packname = getPackageName();
		// Sends the installed versionCode and package name so the server can decide whether an
		// upgrade applies.
		String url = Urls.ShopIP+"upgradelanApi/getUpgradePlan";
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("upgradeType", "application"));
		params.add(new BasicNameValuePair("versionCode", versionCode+""));
		params.add(new BasicNameValuePair("packageName", packname));
		
		NetWorkRequest.getInstance().SendRequest(this, url, MyHttpMethod.GET,null,null,params, nowNt, new  NetWorkRequest.NetWorkRequestCallBack() {
			@Override
			public void onSuccess(String result, String url) {
				Gson gson = new Gson();
				Upgrade upgrade = gson.fromJson(result, Upgrade.class);
				// The callback acts only when errcode differs from REQUEST_ERROR_NOSHOP.
				if (upgrade.errcode != Contacts.REQUEST_ERROR_NOSHOP) {
					Upgrade.Result upRs = upgrade.result;
					if(upRs!=null &&!"{}".equals(upRs)){
						LogUtils.e("upgradeFile is null "+upRs);
						Upgrade.UpgradeFile upgradeFile = upRs.upgradeFile;
						if(upgradeFile!=null){
							String down_path = upgradeFile.url;
							String apptitle = upgradeFile.applicationLable;
							String md5 = upgradeFile.md5;
							String newVersionName = upgradeFile.versionName;
							
							// Passes the installed version name and the server's label and MD5;
							// the MD5 is what the downloaded file is checked against.
							UpdateVersionDialog(down_path,versionName,"更新内容",apptitle,md5);//显示更新提示框
						}else{
							LogUtils.e("upgradeFile is null ");
							stopSelfService();
						}
							
					}else{
						LogUtils.e("upRs is null "+upRs);
						stopSelfService();
					}
				}
			}

			@Override
			public void onFailure(String error, String url) {
				LogUtils.e("onFailure "+error+" url:"+url);
				stopSelfService();
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("onBind:::"+intent);
		LogUtils.e("onBind+UpgradeService");
		// Binding is not supported; the service is only started.
		return null;
	}
	
	  /**
	    * 下载弹出框
	    */
	  private void UpdateVersionDialog(final String path,String version,String uptext,String desc,final String fileMd5){
		  final CommonDialog dialog = new CommonDialog(this,R.layout.upgrade_layout);
		  // TYPE_SYSTEM_ALERT lets the dialog appear from a Service, which has no activity window.
		  dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		  Button upgrade_btn_ok = (Button) dialog.findViewById(R.id.upgrade_btn_ok);
		  Button upgrade_btn_cancle = (Button) dialog.findViewById(R.id.upgrade_btn_cancle);
		  final ProgressBar upgrade_progress_small = (ProgressBar)dialog.findViewById(R.id.upgrade_progress_small);
		  final RelativeLayout upgrade_rl = (RelativeLayout) dialog.findViewById(R.id.upgrade_rl);
		  final TextView progress_tv = (TextView)dialog.findViewById(R.id.progress_tv);
		  final TextView progress_title = (TextView)dialog.findViewById(R.id.progress_title);
		  if(dialog!=null && !dialog.isShowing()){
			  dialog.show();
			  // The dialog cannot be cancelled with Back, so it closes only through the buttons or
			  // the download callbacks.
			  dialog.setCancelable(false);
		  }
		  upgrade_btn_ok.requestFocus();
		  upgrade_btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		  });
		  upgrade_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				upgrade_progress_small.setProgress(0);
				upgrade_progress_small.setVisibility(View.VISIBLE);
				progress_tv.setVisibility(View.VISIBLE);
				progress_title.setVisibility(View.VISIBLE);
				upgrade_rl.setVisibility(View.GONE);
				LogUtils.e("fileMd5="+fileMd5);
				// Resume is on and renaming is off, so the file always lands at sdPath and a
				// partial file can be continued.
				DownLoadCommonUtils.getInstance().DownLoad(path, sdPath, true, false, new DownLoadCommonUtils.DownLoadCommonListener(){
					@Override
					public void onSucess(String flpath) {
						try {
							System.out.println("文件："+flpath);
							dialog.setCancelable(false);
							File mfile = new File(sdPath);
							Runtime runtime= Runtime.getRuntime();
							// Makes the file world-readable so a separate installer process can
							// open it.
							Process chmod = runtime.exec("chmod 644 "+sdPath);
							chmod.waitFor();
							chmod.destroy();
							
							String md5ByFile = MD5util.getFileMD5String(mfile);
							LogUtils.e("md5ByFile:"+md5ByFile);
							if(fileMd5.equals(md5ByFile)){
								InstallAppFile();
							}else{
								ToastUtils.showMessage(getApplicationContext(), "下载失败,请重新下载", Toast.LENGTH_LONG);
								mfile.delete();
							}
							// Dismissing fires the dismiss listener, which stops the service.
							dialog.dismiss();
						} catch (IOException | InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(long total, long current,boolean isUploading) {
						// Both values are divided to KB as longs first. For example, current
						// 1024000 and total 2048000 give 1000.0/2000.0 = 0.5, shown as "50%" with
						// progress 50.
						double currentD = current/1024;
						double totalD = total/1024;
						double downloadedRatio = currentD/totalD;
						NumberFormat nt = NumberFormat.getPercentInstance();
						String precent = nt.format(downloadedRatio);
						progress_tv.setText(precent);
						int progress = (int)(100*(downloadedRatio));
						upgrade_progress_small.setProgress(progress);
						
					}

					@Override
					public void onError(int code, String str) {
						// 416/400: treat the existing local file as a finished download
						if(code==416||code==400){
							upgrade_progress_small.setProgress(100);
							progress_tv.setText("100%");
							File mfile = new File(sdPath);
							if(mfile.exists()){
								String md5ByFile = FileUtils.getMd5ByFile(mfile);
								if(fileMd5.equals(md5ByFile)){
									InstallAppFile();
								}else{
									ToastUtils.showMessage(getApplicationContext(), "下载失败,请重新下载", Toast.LENGTH_SHORT);
									mfile.delete();
								}
							}
						}else{
							ToastUtils.showMessage(getApplicationContext(), "下载出错！"+code, Toast.LENGTH_LONG);
						}
						dialog.setCancelable(false);
						// Both branches end here, so any error closes the dialog and stops the
						// service.
						dialog.dismiss();
					}
				});
			}
		  });
		  dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			// Every dismissal, whether cancel, a finished install or a failure, ends the service
			// here.
			public void onDismiss(DialogInterface dialog) {
				LogUtils.e("OnDismissListener");
				stopSelfService();
			}
		});
  }
	  
  /**
   * A non-empty client type sends the file to the external installer service. Otherwise the
   * standard package installer is opened on a file URI, and NEW_TASK is required because the start
   * comes from a non-activity context.
   */
  private void InstallAppFile(){
		File file = new File(sdPath);
		if(file.exists()){
			String devicesType = DevicesAllUtils.queryClientType();
			if(devicesType!=null && !"".equals(devicesType)){
				startInstallNewService(file);
			}else{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + file),
				"application/vnd.android.package-archive");
				getApplicationContext().startActivity(intent);
			}
		}
	}
  
  private void startInstallService(File file){
	  // Sends the same extras as startInstallNewService but without setPackage, so the intent is
	  // resolved by its action alone.
	  Intent intent = new Intent("com.ralsadex.packageinstaller.service.renew.PackageInstallerService");
	  intent.putExtra("uri", Uri.fromFile(file).toString());
	  intent.putExtra("currentPackageName", getPackageName());
	  startService(intent);
  }
  
  private void startInstallNewService(File file){
	  Intent intent = new Intent();
	  intent.setAction("com.ralsadex.packageinstaller.service.renew.PackageInstallerService");
	  // Targets the installer package explicitly along with the action.
	  intent.setPackage("com.ralsadex.packageinstaller.service.renew");
	  intent.putExtra("uri", Uri.fromFile(file).toString());
	  intent.putExtra("currentPackageName", getPackageName());
	  startService(intent);
  }
  
  private void stopSelfService(){
	  LogUtils.e("stopSelfService");
	  stopSelf();
  }
  
}
