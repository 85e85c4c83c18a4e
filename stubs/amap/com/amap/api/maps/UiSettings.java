// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the map's controls. The stand-in map draws neither
// the my-location button nor the zoom controls.
package com.amap.api.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
