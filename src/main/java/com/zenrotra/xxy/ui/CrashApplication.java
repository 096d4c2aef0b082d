package com.zenrotra.xxy.ui;

import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.amap.api.location.AMapLocationClient;
import com.zenrotra.xxy.em.EYEHXSDKHelper;
import com.zenrotra.xxy.ui.map.MapLocationUtils;
import com.zenrotra.xxy.util.ForegroundUtil;

import java.util.HashMap;
import java.util.Map;

public class CrashApplication extends Application {

	/**
	 * 视力检测各项的结果（如 astigmiaInfo、colorBlindnessInfo、fatigueInfo），供检查结果页读取
	 */
	private Map<String, String> diseaseInfoMap = new HashMap<String, String>();

	/** 上报足迹的定位, one for the whole app */
	private AMapLocationClient footprintClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载器须在第一次displayImage之前初始化
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		new EYEHXSDKHelper().onInit(this);
		JPushInterface.init(this);
		ForegroundUtil.initForegroundService(this);
	}

	public Map<String, String> getDiseaseInfoMap() {
		return diseaseInfoMap;
	}

	public void setDiseaseInfoMap(String key, String value) {
		diseaseInfoMap.put(key, value);
	}

	/** Starts the footprint location (a fix to the handler every 30 minutes) unless it already runs. */
	public void startFootprintClient(Handler handler) {
		if (footprintClient == null) {
			footprintClient = MapLocationUtils.startLocationClient(this, null, handler, 1800000L);
		}
	}
}
