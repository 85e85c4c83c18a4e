// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): the style of the my-location layer. The
// stand-in map draws no location dot; a shown layer (the default) centres the map on the device.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
