package com.zenrotra.xxy.ui.map;

import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zenrotra.xxy.ui.ProgressActivity;

/**
 * 地图配置文件
 * */
public class MapBaseConfig extends ProgressActivity implements
		AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener,
		AMap.OnPOIClickListener, AMap.OnMarkerClickListener,
		AMap.CancelableCallback, AMapLocationListener,
		LocationSource, AMap.OnMapLoadedListener,
		GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener {

	/**
	 * Each callback below is a no-op, so a subclass overrides only the ones it needs and the rest
	 * do nothing when the map or geocoder calls them.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish() {

	}

	/**
	 * Returning false leaves the click unconsumed, so the map still runs its default marker
	 * handling.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}

	@Override
	public void onPOIClick(Poi arg0) {

	}

	@Override
	public void onMapLongClick(LatLng arg0) {

	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {

	}

	@Override
	public void onTouch(MotionEvent arg0) {
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
	}

	/**
	 * The listener passed in is never stored, so this source feeds no location to the map unless a
	 * subclass overrides it.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

}
