/*
 * Shows a map with the user's location dot and a marker held at a fixed screen point, and lets the
 * user pan the map to pick the spot under that marker. Each time the camera settles,
 * onCameraChangeFinish turns that screen point into coordinates, stores them as strings in
 * positionLat/positionLng and starts an asynchronous reverse geocode, whose answer arrives in
 * onRegeocodeSearched and becomes the title text. The next button hands the stored coordinates to
 * SendRedBActivity, and a result code of 1000 from it closes this screen too. MapView lifecycle
 * calls are forwarded from the activity's own lifecycle methods.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.DensityUtil;

public class SendRedBMapActivity extends BaseActivity implements AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {
    //声明AMap对象
    public AMap aMap;
    public MyLocationStyle myLocationStyle;
    @BindView(R.id.home_map)
    MapView homeMap;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private GeocodeSearch geocoderSearch;
    public Unbinder unbinder;
    public SendRedBMapActivity context;

    /**
     * Decimal text of the last picked coordinates; both stay null until the camera has finished
     * moving at least once.
     */
    public String positionLat, positionLng;

    public Projection projection;

    // The one location marker; each location change pins it again instead of adding another.
    private Marker marker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_redb_map);
        unbinder = ButterKnife.bind(this);
        context = this;
        homeMap.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = homeMap.getMap();
        }

        // Fetched once here and reused in onCameraChangeFinish to turn the marker's screen point
        // into map coordinates.
        projection = aMap.getProjection();

        myLocationStyle = new MyLocationStyle();
        //初始化定位蓝点样式类
        myLocationStyle.myLocationType(1);
        myLocationStyle.interval(1000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.showMyLocation(true);
        // Zero stroke and transparent colours hide the ring and filled circle drawn around the
        // location dot, leaving only the dot.
        myLocationStyle.strokeWidth(0);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setZoomControlsEnabled(false); //隐藏缩放按钮
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Fixed starting zoom level of 17; it is the camera change that drives address lookups,
        // not this value.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//设置地图的缩放比例

        //绑定 Marker 被点击事件
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnCameraChangeListener(this);


        // Reverse-geocode answers come back through onRegeocodeSearched on this activity.
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A null result leaves the previous title in place; rCode is not checked.
        if (result != null) {
            tvTitle.setText(result.getRegeocodeAddress().getFormatAddress());
        }
    }

    //Marker 被点击事件监听
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled, so the map runs no default action for the
        // marker.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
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
    protected void onDestroy() {
        // The MapView must get onDestroy so the map releases its resources; the ButterKnife
        // binding is released afterwards.
        super.onDestroy();
        if (homeMap != null) {
            homeMap.onDestroy();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onMyLocationChange(Location location) {
        // The marker is created at the first fix, but its on-screen spot comes from
        // setPositionByPixels, not from this LatLng.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(latLng));
        }
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.local));
        // Same point as in onCameraChangeFinish, so the two must stay equal: for a 1080x1920
        // window where 65dp is 195px, the pin sits at (540, (1920-195)/2) = (540, 862) with
        // integer division.
        marker.setPositionByPixels(CommonUtil.getWindowWidth(context) / 2, (CommonUtil.getWindowHeight(context) - DensityUtil.dip2px(context, 65)) / 2);

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Runs once the map stops moving; the coordinates are saved right away, while the address only
     * updates when the asynchronous lookup returns.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        //获取屏幕坐标点对应的地理坐标
        Point right = new Point(CommonUtil.getWindowWidth(context) / 2, (CommonUtil.getWindowHeight(context) - DensityUtil.dip2px(context, 65)) / 2);
        LatLng rightLatlng = projection.fromScreenLocation(right);
        System.out.println("转换的经纬度信息为：" + rightLatlng.latitude + "," + rightLatlng.longitude);

        //逆转换，获取到地址信息
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(rightLatlng.latitude, rightLatlng.longitude), 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

        positionLat = rightLatlng.latitude + "";
        positionLng = rightLatlng.longitude + "";

    }

    /**
     * Passes the coordinates as strings; before any camera change they are null.
     */
    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        Intent intent = new Intent(context, SendRedBActivity.class);
        intent.putExtra("positionLat", positionLat);
        intent.putExtra("positionLng", positionLng);
        // Request code 1000 is not checked when the result comes back; only the result code
        // matters.
        startActivityForResult(intent, 1000);
        CommonUtil.setAnimationStart(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, so a child that sets 1000 also closes this screen, while any
        // other result keeps it open.
        switch (resultCode) {
            case 1000:
                finish();
                break;
        }
    }
}
