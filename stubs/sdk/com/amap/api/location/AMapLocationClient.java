package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stands in for AMap's location SDK (com.amap.api.location.AMapLocationClient), which gives no
 * position off a phone. This one takes its fix from Android's LocationManager (last known location
 * and updates of the GPS and network providers) and hands the newest one to the listener at start
 * and then at every interval, or once. Callbacks run on the main thread.
 */
public class AMapLocationClient {

    /** AMap's error code for a missing location permission. */
    private static final int ERROR_NO_PERMISSION = 12;

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private Context context;
    private LocationManager locationManager;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    /** Newest fix seen, and whether a callback is owed (given as soon as a fix is there). */
    private Location latest;
    private boolean owed;

    private LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latest = newer(latest, location);
            deliverIfOwed();
        }
    };

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            owed = true;
            deliverIfOwed();
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        try {
            List<String> all = locationManager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (all.contains(provider)) {
                    latest = newer(latest, locationManager.getLastKnownLocation(provider));
                    locationManager.requestLocationUpdates(provider, option.interval, 0,
                            providerListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            stopLocation();
            AMapLocation error = new AMapLocation(new Location("lbs"));
            error.setErrorCode(ERROR_NO_PERMISSION);
            if (listener != null) {
                listener.onLocationChanged(error);
            }
            return;
        }
        handler.post(tick);
    }

    public void stopLocation() {
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(providerListener);
        owed = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliverIfOwed() {
        if (!owed || latest == null) {
            return;
        }
        owed = false;
        if (option.onceLocation) {
            stopLocation();
        }
        AMapLocation fix = new AMapLocation(latest);
        if (option.needAddress) {
            fix.setAddress(addressOf(latest));
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    /** The geocoder's first address line, or "lat, lng" when no geocoder answers. */
    private String addressOf(Location location) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                    return list.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return location.getLatitude() + ", " + location.getLongitude();
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null || b.getTime() < a.getTime()) {
            return a;
        }
        return b;
    }
}
