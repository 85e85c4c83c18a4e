// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): a marker, shown by the stand-in MapView as a
// small ImageView. The view's tag tells the MapView where to place it: the marker itself (at its
// position) or, once pinned with setPositionByPixels, the fixed pixel.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.widget.ImageView;

public class Marker {

    private final ImageView view;
    private final LatLng position;
    private final String snippet;
    private final String title;

    public Marker(MarkerOptions options, ImageView view) {
        this.view = view;
        position = options.position;
        snippet = options.snippet;
        title = options.title;
        view.setTag(this);
        if (options.icon != null) {
            setIcon(options.icon);
        } else {
            view.setImageResource(android.R.drawable.ic_menu_mylocation);
        }
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageResource(icon.resourceId);
    }

    public void setPositionByPixels(int x, int y) {
        view.setTag(new Point(x, y));
        view.requestLayout();
    }
}
