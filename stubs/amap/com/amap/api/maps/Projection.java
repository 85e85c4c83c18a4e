// Stand-in for AMap's 3D map SDK (com.amap.api.maps): converts between map positions and pixels of the
// MapView, linearly around the camera's centre (the view's middle): at zoom z one pixel is
// 360 / (256 * 2^z) degrees of longitude, and that times cos(latitude) of latitude.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double degrees = degreesPerPixel();
        return new LatLng(map.target.latitude - (point.y - map.mapView.getHeight() / 2.0) * degrees * latitudeScale(),
                map.target.longitude + (point.x - map.mapView.getWidth() / 2.0) * degrees);
    }

    Point toScreenLocation(LatLng latLng) {
        double degrees = degreesPerPixel();
        return new Point((int) Math.round(map.mapView.getWidth() / 2.0 + (latLng.longitude - map.target.longitude) / degrees),
                (int) Math.round(map.mapView.getHeight() / 2.0 - (latLng.latitude - map.target.latitude) / (degrees * latitudeScale())));
    }

    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, map.zoom));
    }

    private double latitudeScale() {
        return Math.cos(Math.toRadians(map.target.latitude));
    }
}
