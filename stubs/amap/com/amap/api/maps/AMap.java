// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the map behind a MapView. It keeps the camera
// (centre, zoom; Beijing at zoom 10 until moved), adds markers as views of the MapView whose taps reach
// the OnMarkerClickListener, reports every camera move to the OnCameraChangeListener, and with
// my-location on reports the device's position (the stand-in AMapLocationClient's fix, once the view is
// laid out) to the OnMyLocationChangeListener, centring the map there while the style shows it.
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

    /** With moveToCenter the camera moves to the middle of the markers' positions. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        double latitude = 0;
        double longitude = 0;
        for (MarkerOptions option : options) {
            Marker marker = addMarker(option);
            markers.add(marker);
            latitude += marker.getPosition().latitude;
            longitude += marker.getPosition().longitude;
        }
        if (moveToCenter && !markers.isEmpty()) {
            moveTo(new LatLng(latitude / markers.size(), longitude / markers.size()), zoom);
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
