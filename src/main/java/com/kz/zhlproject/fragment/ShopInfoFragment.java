/*
 * Shows a shop's address, phone number and opening time, along with a map centred on the shop with
 * a marker at its coordinates. The constructor stores the five values in the arguments as strings,
 * and onCreateView reads them back, so a fragment recreated through the no-argument constructor
 * still has them. The MapView gets onCreate in onCreateView, onResume and onPause from the
 * fragment, and onDestroy in onDestroyView. Tapping the phone row places a call only if the
 * CALL_PHONE permission is already granted.
 */
package com.kz.zhlproject.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.kz.zhlproject.R;

@SuppressLint("ValidFragment")
public class ShopInfoFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.home_map)
    MapView homeMap;
    @BindView(R.id.ry_address)
    RelativeLayout ryAddress;
    @BindView(R.id.ry_phone)
    RelativeLayout ryPhone;
    @BindView(R.id.ry_time)
    RelativeLayout ryTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;

    public MyLocationStyle myLocationStyle;
    /**
     * Taken from homeMap once per view and set back to null in onDestroyView.
     */
    public AMap aMap;
    private String address;
    private String lastPositionLng;
    private String lastPositionLat;
    private String Time;
    private String Phone;

    @SuppressLint("ValidFragment")
    public ShopInfoFragment(String address, String lastPositionLng, String lastPositionLat, String Time, String Phone) {
        this.address = address;
        this.lastPositionLng = lastPositionLng;
        this.lastPositionLat = lastPositionLat;
        this.Time = Time;
        this.Phone = Phone;
        // Also kept in the arguments, which the system gives back when it restores the fragment
        // through the no-argument constructor; onCreateView reads the fields from them.
        Bundle arguments = new Bundle();
        arguments.putString("address", address);
        arguments.putString("lastPositionLng", lastPositionLng);
        arguments.putString("lastPositionLat", lastPositionLat);
        arguments.putString("Time", Time);
        arguments.putString("Phone", Phone);
        setArguments(arguments);
    }

    public ShopInfoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Read from the arguments rather than the fields, because a recreated instance has only
        // the arguments.
        address = getArguments().getString("address");
        lastPositionLng = getArguments().getString("lastPositionLng");
        lastPositionLat = getArguments().getString("lastPositionLat");
        Time = getArguments().getString("Time");
        Phone = getArguments().getString("Phone");
        // MapView needs onCreate before getMap. onResume, onPause and onDestroyView below forward the
        // rest of the lifecycle.
        homeMap.onCreate(savedInstanceState);
        // aMap is null here after the constructor and after every onDestroyView, so each new view
        // takes its own map.
        if (aMap == null) {
            aMap = homeMap.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        // Location updates every 1000 ms, with the location marker hidden and its outline and
        // accuracy circle transparent, while the location layer itself is enabled below.
        myLocationStyle.interval(1000);
        myLocationStyle.showMyLocation(false);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        // The zoom is set first, and newLatLng then moves only the centre, so the map ends up at
        // zoom 17 over the shop.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // LatLng takes latitude first. Both strings must parse as numbers, since Double.valueOf
        // throws NumberFormatException on other text and NullPointerException on null.
        LatLng latLng = new LatLng(Double.valueOf(lastPositionLat), Double.valueOf(lastPositionLng));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.local));
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        tvAddress.setText(address);
        tvPhone.setText(Phone);
        tvTime.setText(Time);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover calls made when no view is bound, because unbind sets homeMap to
        // null.
        if (homeMap != null) {
            homeMap.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeMap != null) {
            homeMap.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Before unbind(), which sets homeMap to null. The map goes with its view, so a new view
        // takes its own.
        homeMap.onDestroy();
        aMap = null;
        unbinder.unbind();
    }

    @OnClick(R.id.ry_phone)
    public void onViewClicked() {
        // ACTION_CALL places the call directly instead of opening the dialer, so it needs the
        // CALL_PHONE permission.
        Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Phone));
        // Without the permission the tap just returns: no call is made and no permission is asked
        // for.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intentPhone);
    }
}
