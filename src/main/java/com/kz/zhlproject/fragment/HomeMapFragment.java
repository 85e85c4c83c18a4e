/*
 * Shows a map, gets one location fix, reverse-geocodes it, then posts the city code and
 * coordinates to fetch shops whose red-bag markers it draws on the map. Tapping a marker posts a
 * claim request, then opens ShopDetailActivity with the shop id and the tapped coordinates, and
 * shows a toast that depends on the reply's state code. All three requests go through getData,
 * which uses a flag to choose how to handle the reply: 1000 for markers, 2000 for a claim, 3000
 * for the notice banner. The fields carry state between calls: a marker's snippet is an index into
 * resultListBeans, and onMarkerClick sets position, requestId and the last coordinates before the
 * 2000 reply reads them. Location starts in onResume and stops on pause and after each fix.
 */
package com.kz.zhlproject.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.kz.zhlproject.R;
import com.kz.zhlproject.activity.ShopDetailActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.GongGaoModel;
import com.kz.zhlproject.model.HomeMapModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.HomeMapRedBNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fragment has a constructor that takes an argument, which lint would otherwise flag for
 * fragments.
 */
@SuppressLint("ValidFragment")
public class HomeMapFragment extends MapFragment implements AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {

    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind.
     */
    public MapView homeMap;
    public Unbinder unbinder;
    ImageView imgHint;
    TextView tvHint;
    RelativeLayout rlHint;
    View viewTop;
    /**
     * Taken once from homeMap; every marker and camera call below goes through it.
     */
    public AMap aMap;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    //设置定位蓝点
    public MyLocationStyle myLocationStyle;
    /**
     * Latitude and longitude as decimal strings from the latest successful fix; setData posts them
     * as they are.
     */
    public String positionLat;
    public String positionLng;
    private GeocodeSearch geocoderSearch;
    /**
     * First set from the fix, then replaced by the reverse-geocode result before setData sends it.
     */
    public String cityCode;
    public RequestQueue CustomerQueue;
    public HomeMapRedBNetwork homeMapRedBNetwork;
    /**
     * Comes from the constructor, or from getParentFragment when the no-argument constructor was
     * used; its tvLocal shows the city name.
     */
    public HomeFragment homeFragment;
    /**
     * Shown when a claim is sent; any reply or network error dismisses it.
     */
    private MyDialog dialog;
    /**
     * Coordinates of the tapped marker, passed as intent extras to the shop detail screen.
     */
    private String lastPositionLat;
    private String lastPositionLng;
    /**
     * List from the latest 1000 reply with state 200; marker snippets index into it.
     */
    private ArrayList<HomeMapModel.ResultListBean> resultListBeans;
    /**
     * Random id made for each claim; it is posted with the claim and passed on only when the claim
     * succeeds.
     */
    private String requestId;
    /**
     * Index of the most recently tapped marker; the 2000 reply reads it to pick the shop to open.
     */
    private int position;

    @SuppressLint("ValidFragment")
    public HomeMapFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * Used by the system when it restores the fragment; onCreateView then takes the parent
     * HomeFragment.
     */
    public HomeMapFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_map, container, false);
        // Fills homeMap and the banner views; homeMap must not be null before the next lines.
        unbinder = ButterKnife.bind(this, view);
        if (homeFragment == null) {
            homeFragment = (HomeFragment) getParentFragment();
        }
        // The MapView must get onCreate before getMap; onResume, onPause and onDestroy are passed
        // on further down.
        homeMap.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = homeMap.getMap();
        }


        //设置定位蓝点的样式
        myLocationStyle = new MyLocationStyle();
        // The location dot refreshes every 1000 ms.
        myLocationStyle.interval(1000);
        myLocationStyle.showMyLocation(true);
        // A zero stroke and transparent colours hide the accuracy circle around the dot.
        myLocationStyle.strokeWidth(0);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        // The map's own locate and zoom buttons are hidden.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        // Zoom level 17 is a street-level view.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        //设置marker被点击时的回调
        aMap.setOnMarkerClickListener(this);
        // Only reverse lookups are sent; their results come back in onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        //定位
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        // Asks for an address with each fix; it is only logged, in onLocationChanged.
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mLocationOption.setInterval(5000);
        homeMapRedBNetwork = new HomeMapRedBNetwork();
        //加载公告信息
        getGong();
        return view;
    }

    /**
     * Posts the city code and coordinates with flag 1000; the 1000 branch in getData redraws the
     * markers. The LinkedHashMap keeps the fields in insertion order.
     */
    public void setData() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("cityCode", cityCode);
        linkedHashMap.put("positionLat", positionLat);
        linkedHashMap.put("positionLng", positionLng);
        getData(1000, UrlManager.HomeRedBUrl, linkedHashMap);
    }

    /**
     * Posts a single fixed entry with flag 3000; the 3000 branch fills or hides the notice banner.
     */
    public void getGong() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("null", "null");
        getData(3000, UrlManager.GongGaolistUrl, linkedHashMap);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stops the client before handling the fix, so each startLocation call leads to at most
        // one round of handling.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
        }
        if (amapLocation != null) {
            // Error code 0 means success; any other code shows the permission toast and logs the
            // code.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                //获取纬度
                positionLat = "" + amapLocation.getLatitude();
                //获取经度
                positionLng = "" + amapLocation.getLongitude();
                cityCode = amapLocation.getCityCode();
                // The reverse lookup, and so the marker load, runs only when both coordinates are
                // set and a login model exists.
                if (!CommonUtil.isEmpty(positionLat) && !CommonUtil.isEmpty(positionLng) && CommonUtil.getLoginModel(getActivity()) != null) {
                    // Asks for the address within 100 metres of the fix, using the map's own
                    // coordinate system.
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 100, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(regeocodeQuery);
                }
                Log.e("AmapLocal", "positionLat:" + positionLat + "----positionLng:" + positionLng + "----Address:" + amapLocation.getAddress());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Toast.makeText(getActivity(), "定位权限被禁用，请授予应用定位权限", Toast.LENGTH_LONG).show();
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult != null) {
            // Overwrites the city code taken from the fix; an empty code stops the chain, so no
            // marker request is sent.
            cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
            Log.e("AmapLocal", "----cityCode:" + cityCode);
            if (!CommonUtil.isEmpty(cityCode)) {
                // The parent's location label shows the city name, and setData then requests the
                // markers.
                homeFragment.tvLocal.setText(regeocodeResult.getRegeocodeAddress().getCity());
                setData();

            }
        }
    }

    /**
     * Empty because this fragment sends no forward geocode queries.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeMap != null) {
            homeMap.onResume();
        }
        if (null != mlocationClient) {
            // A fix is requested on every resume, so returning to the screen reloads the location,
            // the city and the markers.
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeMap != null) {
            homeMap.onPause();
        }
        if (mlocationClient != null) {
            // No fixes while paused; onResume asks again.
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (homeMap != null) {
            // Runs before unbind because unbind sets homeMap to null.
            homeMap.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        // Replies still on their way would reach the unbound views; Volley drops them.
        SingleRequestQueue.getRequestQueue(getActivity()).cancelAll(this);
    }

    /**
     * Stopping first and then starting forces a new one-shot fix even if a request is already
     * running.
     */
    public void setLocaTion() {

        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        if (null != mlocationClient) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The snippet holds the marker's list index as text; for example, the third marker added
        // has snippet "2", so position becomes 2.
        position = Integer.valueOf(marker.getSnippet());
        //用户点击红包调接口
        if (!CommonUtil.isEmpty(resultListBeans.get(position).getShopId())) {
            //先调接口再跳转到店铺详情
            dialog = new MyDialog(getActivity());
            dialog.show();
            lastPositionLng = "" + marker.getPosition().longitude;
            lastPositionLat = "" + marker.getPosition().latitude;
            // A new id for each tap; the success branch of the 2000 reply forwards it.
            requestId = CommonUtil.RandomString();
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("shopId", resultListBeans.get(position).getShopId());
            linkedHashMap.put("useRuleId", resultListBeans.get(position).getUseRulePojo().getRedbagRuleId());
            // Reads the login model directly, so a user must be logged in here.
            linkedHashMap.put("userId", CommonUtil.getLoginModel(getActivity()).getResult().getUserId());
            linkedHashMap.put("requestId", requestId);
            getData(2000, UrlManager.RequestRedBUrl, linkedHashMap);

        }
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }

    /**
     * Builds a POST StringRequest whose form body is params and whose headers come from
     * CommonUtil.getHeader, then queues it. The reply is handled by flag, and the dialog is
     * dismissed after every reply or error.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        //获取我的请求队列
        CustomerQueue = SingleRequestQueue.getRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TestData", response);
                switch (flag) {
                    case 1000:
                        HomeMapModel homeMapModel = (HomeMapModel) homeMapRedBNetwork.loadData(flag, response);
                        if (homeMapModel != null) {
                            // Only state 200 is handled; any other code leaves the markers as they
                            // are.
                            switch (homeMapModel.getStateCode()) {
                                case 200:
                                    resultListBeans = (ArrayList<HomeMapModel.ResultListBean>) homeMapModel.getResultList();
                                    // An empty or missing list clears the old markers too, so no
                                    // marker is left pointing past the list.
                                    if (resultListBeans != null && resultListBeans.size() > 0) {
                                        final ArrayList<MarkerOptions> markerOptionses = new ArrayList<>();
                                        for (int i = 0; i < resultListBeans.size(); i++) {
                                            MarkerOptions markerOptions = new MarkerOptions();
                                            // The snippet stores the list index that onMarkerClick
                                            // reads back; the title stores the image key that
                                            // picks the icon below.
                                            markerOptions.position(new LatLng(resultListBeans.get(i).getShopPositioneLat(), resultListBeans.get(i).getShopPositioneLng()))
                                                    .snippet(i + "")
                                                    .title(resultListBeans.get(i).getUseRulePojo().getRedbagImg());
                                            markerOptionses.add(markerOptions);
                                        }
                                        // Old markers are removed before the new ones are added,
                                        // so markers from an earlier list do not stay on the map.
                                        aMap.clear();
                                        // The true argument moves the camera so that it centres on
                                        // the added markers.
                                        final ArrayList<Marker> markers = aMap.addMarkers(markerOptionses, true);
                                        for (Marker m : markers) {
                                            // Titles redbagImg1 to redbagImg6 map to icons
                                            // hb_ico_1 to hb_ico_6; any other title keeps the
                                            // default marker icon.
                                            if ("redbagImg1".equals(m.getTitle())) {
                                                m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.hb_ico_1));
                                            } else if ("redbagImg2".equals(m.getTitle())) {
                                                m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.hb_ico_2));
                                            } else if ("redbagImg3".equals(m.getTitle())) {
                                                m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.hb_ico_3));
                                            } else if ("redbagImg4".equals(m.getTitle())) {
                                                m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.hb_ico_4));
                                            } else if ("redbagImg5".equals(m.getTitle())) {
                                                m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.hb_ico_5));
                                            } else if ("redbagImg6".equals(m.getTitle())) {
                                                m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.hb_ico_6));
                                            }
                                        }

                                    } else {
                                        aMap.clear();
                                    }
                                    break;

                            }
                        }

                        break;
                    case 2000:
                        SuccessModel successModelCheck = (SuccessModel) homeMapRedBNetwork.loadData(flag, response);
                        if (successModelCheck != null) {
                            switch (successModelCheck.getStateCode()) {
                                // Only state 200 passes requestId to the detail screen; 4000, 4001
                                // and 4002 open it without one and show a toast, and any other
                                // code only shows a toast.
                                case 200:
                                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                                    intent.putExtra("requestId", requestId);
                                    intent.putExtra("shopId", resultListBeans.get(position).getShopId());
                                    intent.putExtra("lastPositionLng", lastPositionLng);
                                    intent.putExtra("lastPositionLat", lastPositionLat);
                                    startActivity(intent);
                                    CommonUtil.setAnimationStart(getActivity());
                                    break;
                                case 4000:
                                    Toasty.info(getActivity(), "该红包当日已领取（同一商铺同一时间段）", Toast.LENGTH_SHORT).show();
                                    Intent intent4000 = new Intent(getActivity(), ShopDetailActivity.class);
                                    intent4000.putExtra("shopId", resultListBeans.get(position).getShopId());
                                    intent4000.putExtra("lastPositionLng", lastPositionLng);
                                    intent4000.putExtra("lastPositionLat", lastPositionLat);
                                    startActivity(intent4000);
                                    CommonUtil.setAnimationStart(getActivity());
                                    break;
                                case 4001:
                                    Intent intent4001 = new Intent(getActivity(), ShopDetailActivity.class);
                                    intent4001.putExtra("shopId", resultListBeans.get(position).getShopId());
                                    intent4001.putExtra("lastPositionLng", lastPositionLng);
                                    intent4001.putExtra("lastPositionLat", lastPositionLat);
                                    startActivity(intent4001);
                                    CommonUtil.setAnimationStart(getActivity());
                                    Toasty.info(getActivity(), "商铺该时段的红包已领完", Toast.LENGTH_SHORT).show();
                                    break;
                                case 4002:
                                    Intent intent4002 = new Intent(getActivity(), ShopDetailActivity.class);
                                    intent4002.putExtra("shopId", resultListBeans.get(position).getShopId());
                                    intent4002.putExtra("lastPositionLng", lastPositionLng);
                                    intent4002.putExtra("lastPositionLat", lastPositionLat);
                                    startActivity(intent4002);
                                    CommonUtil.setAnimationStart(getActivity());
                                    Toasty.info(getActivity(), "用户每日领取商铺红包已达数量上限", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toasty.info(getActivity(), "红包已失效", Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        }
                        break;
                    case 3000:
                        GongGaoModel gongGaoModel = (GongGaoModel) homeMapRedBNetwork.loadData(flag, response);
                        if (gongGaoModel != null) {
                            switch (gongGaoModel.getStateCode()) {
                                case 200:
                                    // Notices are joined as numbered items; for example, notices A
                                    // and B give "1.A  2.B  ". An empty list hides the banner; a
                                    // code other than 200 leaves it unchanged.
                                    if (gongGaoModel.getResultList() != null && gongGaoModel.getResultList().size() > 0) {
                                        rlHint.setVisibility(View.VISIBLE);
                                        String str = "";
                                        for (int i = 0; i < gongGaoModel.getResultList().size(); i++) {
                                            str = str + (i + 1) + "." + gongGaoModel.getResultList().get(i).getNoticeCenter() + "  ";
                                        }
                                        tvHint.setText(str);
                                    }else {
                                        rlHint.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }
                        break;
                    default:
                        // Reached only for a flag other than 1000, 2000 or 3000.
                        Toasty.info(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after every handled reply, whatever its state code, so the dialog from
                // onMarkerClick does not stay open.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toasty.error(getActivity(), "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {


            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String setCookie = response.headers.get("Set-Cookie");
                    String parsed;
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map becomes the form-encoded POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getHeader(getActivity());
            }
        };
        //设置20秒超时
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 20, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //把请求加入队列
        request.setTag(this);
        CustomerQueue.add(request);
    }

}
