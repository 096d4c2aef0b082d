package com.zenrotra.xxy.ui.map;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.zenrotra.xxy.common.HandlerValues;

/**
 * 定位工具
 * */
public class MapLocationUtils {

	/** 地图上自己位置的刷新间隔 */
	private static final long MAP_INTERVAL = 2000L;

	/**
	 * 开始定位. Every fix with error code 0 goes to the handler as 2001
	 * (HANDLER_LOCATION_SUCCESS) with the AMapLocation as obj, and to the map's listener when one is
	 * given (the footprint upload passes null). The first fix comes at once, the next ones every
	 * intervalMs. The returned client is stopped with onDestroy.
	 */
	public static AMapLocationClient startLocationClient(Context context,
			final LocationSource.OnLocationChangedListener listener, final Handler handler,
			long intervalMs) {
		AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setNeedAddress(true);
		option.setInterval(intervalMs);
		client.setLocationOption(option);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (aMapLocation.getErrorCode() == 0) {
					if (listener != null) {
						listener.onLocationChanged(aMapLocation);
					}
					handler.sendMessage(handler.obtainMessage(
							HandlerValues.HANDLER_LOCATION_SUCCESS, aMapLocation));
				}
			}
		});
		client.startLocation();
		return client;
	}

	/**
	 * 设置定位监听: shows the user's own position on the map. The map starts the location when it
	 * activates this source and stops it when it deactivates it.
	 */
	public static void setLocationListener(final Context context, AMap aMap,
			final Handler handler) {
		aMap.setLocationSource(new LocationSource() {
			private AMapLocationClient client;

			@Override
			public void activate(OnLocationChangedListener listener) {
				client = startLocationClient(context, listener, handler, MAP_INTERVAL);
			}

			@Override
			public void deactivate() {
				if (client != null) {
					client.onDestroy();
					client = null;
				}
			}
		});
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}
}
