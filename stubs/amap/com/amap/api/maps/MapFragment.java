// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the map fragment. The app's HomeMapFragment extends
// it and makes its own MapView, so a plain fragment is enough.
package com.amap.api.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {
}
