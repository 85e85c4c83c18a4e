// Stand-in for AMap's location SDK (com.amap.api.location): reports the device's last known position
// from android.location.LocationManager (GPS, network or passive provider) to its listener on the main
// looper after startLocation(), with the city code and address of the stand-in geocoder; an error code
// and text when the device has no position.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * Reports a single fix for each startLocation(), with a repeated call replacing the pending
 * report, unlike AMap's client, which by default keeps locating at an interval until
 * stopLocation().
 */
public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, unlike AMap, where it sets the location mode,
     * single-shot locating, the interval and whether an address is fetched.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : PROVIDERS) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    AMapLocation location = new AMapLocation(fix);
                    RegeocodeAddress address = new GeocodeSearch(context).getFromLocation(new RegeocodeQuery(
                            new LatLonPoint(fix.getLatitude(), fix.getLongitude()), 100, GeocodeSearch.AMAP));
                    location.cityCode = address.getCityCode();
                    location.address = address.getFormatAddress();
                    return location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        return new AMapLocation(13, "定位失败，设备没有位置信息");
    }
}
