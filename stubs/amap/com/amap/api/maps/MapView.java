// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the map view, a plain light placeholder that keeps
// the camera (in its AMap) and shows each marker as a small child ImageView, its bottom centre at the
// marker's projected place (or at the pixel it is pinned to).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEEF1E6);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            Point point = tag instanceof Marker
                    ? map.getProjection().toScreenLocation(((Marker) tag).getPosition()) : (Point) tag;
            if (point != null) {
                child.setX(point.x - child.getWidth() / 2f);
                child.setY(point.y - child.getHeight());
            }
        }
    }
}
