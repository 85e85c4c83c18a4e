// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): AMap's geocoding server. Reverse
// geocoding answers, from the small city table below, the city whose centre is nearest to the point, its
// city code and an address made of the city and the point; the asynchronous call answers on the main
// looper with rCode 1000 (AMap's success code).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    /** name, city code, centre latitude, centre longitude */
    private static final Object[][] CITIES = {
            {"北京市", "010", 39.9042, 116.4074},
            {"上海市", "021", 31.2304, 121.4737},
            {"广州市", "020", 23.1291, 113.2644},
            {"深圳市", "0755", 22.5431, 114.0579},
            {"杭州市", "0571", 30.2741, 120.1551},
            {"成都市", "028", 30.5728, 104.0668},
    };

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double dLat = lat - (Double) city[2];
            double dLng = (lng - (Double) city[3]) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        return new RegeocodeAddress((String) nearest[0], (String) nearest[1],
                String.format(Locale.US, "%s(%.5f,%.5f)", nearest[0], lat, lng));
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(getFromLocation(query)), 1000);
                }
            }
        });
    }
}
