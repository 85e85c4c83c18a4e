// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the map behind a MapView. It keeps the camera
// (centre, zoom; Beijing at zoom 10 until moved), adds markers as views of the MapView whose taps reach
// the OnMarkerClickListener (addMarkers can fit the camera to them), reports every camera move to the
// OnCameraChangeListener, and with my-location on reports the device's position (the stand-in
// AMapLocationClient's fix, once the view is laid out) to the OnMyLocationChangeListener, centring the
// map there while the style shows it.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;

public final class AMap {

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {

        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** The deepest zoom that addMarkers moves to. */
    private static final float MAX_ZOOM = 19;
    /** Room around the markers' bounds for an icon, which stands above its position and across it. */
    private static final float ICON_ROOM_DP = 40;

    final MapView mapView;
    LatLng target = new LatLng(39.9042, 116.4074);
    float zoom = 10;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient locationClient;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnCameraChangeListener onCameraChangeListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (enabled) {
            final AMapLocationClient client = new AMapLocationClient(mapView.getContext());
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location.getErrorCode() != 0) {
                        return;
                    }
                    if (myLocationStyle.isMyLocationShowing()) {
                        moveTo(new LatLng(location.getLatitude(), location.getLongitude()), zoom);
                    }
                    if (onMyLocationChangeListener != null) {
                        onMyLocationChangeListener.onMyLocationChange(location);
                    }
                }
            });
            locationClient = client;
            // Posted to the view so the fix comes after the first layout, when the projection has
            // the view's size.
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    client.startLocation();
                }
            });
        }
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.target != null ? update.target : target, update.zoom != null ? update.zoom : zoom);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void clear() {
        mapView.removeAllViews();
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(mapView.getContext());
        final Marker marker = new Marker(options, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    /**
     * With moveToCenter the camera moves to the middle of the markers' bounds, at the deepest zoom (up
     * to MAX_ZOOM) that shows them all with ICON_ROOM_DP around them for their icons; while the view has
     * no size yet it keeps its zoom.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        double south = 90, north = -90, west = 180, east = -180;
        for (MarkerOptions option : options) {
            Marker marker = addMarker(option);
            markers.add(marker);
            south = Math.min(south, marker.getPosition().latitude);
            north = Math.max(north, marker.getPosition().latitude);
            west = Math.min(west, marker.getPosition().longitude);
            east = Math.max(east, marker.getPosition().longitude);
        }
        if (moveToCenter && !markers.isEmpty()) {
            LatLng centre = new LatLng((south + north) / 2, (west + east) / 2);
            float room = 2 * ICON_ROOM_DP * mapView.getResources().getDisplayMetrics().density;
            double width = mapView.getWidth() - room;
            double height = mapView.getHeight() - room;
            float newZoom = zoom;
            if (width > 0 && height > 0) {
                // Projection: at zoom z a pixel is 360 / (256 * 2^z) degrees of longitude, times
                // cos(latitude) of latitude.
                double lngZoom = Math.log(360 * width / (256 * (east - west))) / Math.log(2);
                double latZoom = Math.log(360 * height * Math.cos(Math.toRadians(centre.latitude))
                        / (256 * (north - south))) / Math.log(2);
                newZoom = (float) Math.min(MAX_ZOOM, Math.min(lngZoom, latZoom));
            }
            moveTo(centre, newZoom);
        }
        return markers;
    }

    private void moveTo(LatLng newTarget, float newZoom) {
        target = newTarget;
        zoom = newZoom;
        mapView.requestLayout();
        if (onCameraChangeListener != null) {
            CameraPosition position = new CameraPosition(target, zoom);
            onCameraChangeListener.onCameraChange(position);
            onCameraChangeListener.onCameraChangeFinish(position);
        }
    }
}
