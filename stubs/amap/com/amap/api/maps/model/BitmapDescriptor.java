// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): a marker image, here a drawable resource.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
