/*
 * Sets up process-wide services when the app starts and tears them down when it terminates.
 * onCreate reads the server address from a config file into Urls.ShopIP. It then initializes
 * screen dimensions, the image loader, TCAgent statistics with uncaught-exception reporting and
 * the crash handler, and finally starts UpgradeService. initImageLoader is public and static, so
 * it builds its caches only from the Context it is given, the Contacts paths and the static size
 * and timeout fields. onTerminate stops and releases the shared media player before it finishes
 * activities and exits the process.
 */
package com.ralsadex.tshop.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ralsadex.tshop.common.Contacts;
import com.ralsadex.tshop.common.DimensManager;
import com.ralsadex.tshop.contacts.ConfigFileReader;
import com.ralsadex.tshop.contacts.Urls;
import com.ralsadex.tshop.player.MediaPlayerProvider;
import com.ralsadex.tshop.services.UpgradeService;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 自定义Application类，程序的入口
 * 
 */
public class BaseApplication extends Application {
	private static final List<BaseActivity> mActivities = new LinkedList<BaseActivity>();

	/**
	 * Download timeouts are in seconds and become 5000 and 30000 ms in initImageLoader;
	 * cacheMaxSize is 100 * 1024 * 1024 = 104857600 bytes for the disk cache.
	 */
	private static int connectTimeout = 5;
	private static int readTimeout = 30;
	private static long cacheMaxSize = 100 * 1024 * 1024;

	@Override
	public void onCreate() {
		// 读取SD上的配置文件，获取服务器地址 【IP】
		String ip = ConfigFileReader.readConfigFlag();
		// Urls.ShopIP is a static field, so every later reader in the process sees this address
		// until something reassigns it.
		Urls.ShopIP = ip;

		// 初始化屏幕分辨率
		DimensManager.getInstance().init(this);

		// 初始化图片加载
		initImageLoader(this);

		// 初始化数据统计
		TCAgent.init(this);
		// 上报未捕获的异常
		TCAgent.setReportUncaughtExceptions(true);

		// 未捕捉异常处理类
		CrashHandler.getInstance();

		// The upgrade service starts last, after image loading, statistics and crash handling are
		// set up.
		startUpgradeServices();
	}
	

	/**
	 * 启动升级服务
	 */
	private void startUpgradeServices() {
		Intent upgradeIntent = null;
		if (null == upgradeIntent) {
			upgradeIntent = new Intent(this, UpgradeService.class);
		}
		// 开启服务
		startService(upgradeIntent);
		LogUtils.d("startUpgradeServices");
	}

	public static void initImageLoader(final Context context) {
		try {
			// For a package named p.q the cache directory is data/data/p.q/image_cache, and
			// LruDiskCache caps it at cacheMaxSize.
			String cachePath = Contacts.AppPath + context.getPackageName() + Contacts.ImageCache;
			LruDiskCache lruDiskCache = new LruDiskCache(new File(cachePath), new Md5FileNameGenerator(), cacheMaxSize);

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.memoryCacheExtraOptions(2120, 1080). // 内存缓存中图片的最大宽高
					threadPoolSize(3) // 任务池的大小
					.threadPriority(Thread.NORM_PRIORITY - 2) // 改变线程的优先级
					.denyCacheImageMultipleSizesInMemory() // 防止缓存加载图片不同大小在内存中
					.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
					.memoryCacheSize(2 * 1024 * 1024) // 缓存的图片总量大小限制 2 Mb
					.diskCache(lruDiskCache) // 磁盘缓存为100MB
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.imageDownloader(new BaseImageDownloader(context, connectTimeout * 1000, readTimeout * 1000)) // connectTimeout (5s), read timeout (30s)
					.writeDebugLogs()
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.build();
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			// A failure here is only printed, so onCreate still goes on to statistics, crash
			// handling and the upgrade service.
			e.printStackTrace();
		}
	}

	/**
	 * 结束后调用
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();

		// Playback is stopped before the player is released, and both happen before activities
		// close and System.exit(0) ends the process.
		MediaPlayerProvider.getInstance().stopSync();
		MediaPlayerProvider.getInstance().release();

		AppManager.getAppManager().finishAllActivity();

		// 结束进程
		System.exit(0);
	}

}
