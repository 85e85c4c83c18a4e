/*
 * Shows a list of nearby shops for the device's location and handles taps on those shops. On
 * resume or pull-to-refresh, a one-shot AMap fix is taken. If a login model exists, the fix is
 * reverse-geocoded to a city code, and setData posts the city code and coordinates (flag 1000) to
 * fill the list. Tapping a row posts the shop, its use rule, the user and a random request id
 * (flag 2000), and most reply states open ShopDetailActivity. Creation also posts for notices
 * (flag 3000) and shows them in a hint bar. Every request goes through getData, which routes
 * replies by flag, using fields set earlier in the chain.
 */
package com.kz.zhlproject.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.kz.zhlproject.R;
import com.kz.zhlproject.activity.ShopDetailActivity;
import com.kz.zhlproject.adapter.HomeListAdapter;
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
 * Every listener interface here is served by the fragment itself, registered in onCreateView on
 * the list, the geocoder and the location client.
 */
public class HomeListFragment extends Fragment implements OnLoadMoreListener,
        OnRefreshListener, OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {

    /**
     * These five views are assigned by the ButterKnife binding in onCreateView and set back to
     * null by unbinder.unbind() in onDestroyView, so they are usable only between those calls.
     */
    LRecyclerView lRecyclerView;
    View viewTop;
    ImageView imgHint;
    RelativeLayout rlHint;
    TextView tvHint;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private HomeListAdapter adapter;
    /**
     * The same list instance is handed to HomeListAdapter, so it is changed in place with clear
     * and addAll and never replaced after onCreateView.
     */
    private ArrayList<HomeMapModel.ResultListBean> list;
    public Unbinder unbinder;
    private MyDialog dialog;
    private GeocodeSearch geocoderSearch;
    /**
     * cityCode is first taken from the location fix and then overwritten by the reverse-geocode
     * result before setData sends it.
     */
    public String cityCode;
    public String positionLat;
    public String positionLng;
    /**
     * Made fresh for each tap in onItemClick; only the state 200 reply passes it on to
     * ShopDetailActivity.
     */
    private String requestId;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    public HomeMapRedBNetwork homeMapRedBNetwork;
    /**
     * Reassigned on every getData call from SingleRequestQueue, so it holds the shared queue
     * rather than one owned by this fragment.
     */
    public RequestQueue CustomerQueue;
    /**
     * Row index of the last tap, read back by the flag 2000 reply to get the shop id for the
     * intent.
     */
    private int position;
    /**
     * The tapped shop's coordinates, kept as strings so they can go straight into intent extras.
     */
    private String lastPositionLng;
    private String lastPositionLat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        // Binding has to come first, because lRecyclerView is null until ButterKnife assigns it.
        unbinder = ButterKnife.bind(this, view);
        list = new ArrayList<>();
        adapter = new HomeListAdapter(getActivity(), list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        // onLoadMore does nothing, so paging is switched off and only pull-to-refresh reloads the
        // list.
        lRecyclerView.setLoadMoreEnabled(false);
        CommonUtil.setLRecyclerView(lRecyclerView);
        // 设置列表分割线
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.divider_0_8)
                .setPadding(R.dimen.divider_0_8)
                .setColorResource(R.color.gray_divider)
                .build();
        lRecyclerView.addItemDecoration(divider);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //初始化定位
        geocoderSearch = new GeocodeSearch(getActivity());
        // Reverse-geocode results come back to onRegeocodeSearched on this fragment.
        geocoderSearch.setOnGeocodeSearchListener(this);
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // With once-location set, each startLocation yields a single callback to
        // onLocationChanged.
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);

        homeMapRedBNetwork = new HomeMapRedBNetwork();
        // The dialog shown here is dismissed by the notice reply or the error listener; location
        // itself starts later, in onResume.
        dialog = new MyDialog(getActivity());
        dialog.show();
        getGong();
        return view;
    }

    //判断公告
    public void getGong() {
        // The notice request is sent with flag 3000, whose reply decides whether rlHint is shown.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("null", "null");
        getData(3000, UrlManager.GongGaolistUrl, params);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (null != mlocationClient) {
            // Stopping here ensures no further fix arrives until setLocaTion or onResume starts
            // the client again.
            mlocationClient.stopLocation();
        }
        if (null != amapLocation) {
            // An error code of 0 marks a usable fix; any other value takes the failure branch
            // below.
            if (amapLocation.getErrorCode() == 0) {
                // Concatenating with an empty string turns each double into its text form, e.g.
                // 39.9 becomes "39.9", because request params are strings.
                positionLat = amapLocation.getLatitude() + "";
                positionLng = amapLocation.getLongitude() + "";
                cityCode = amapLocation.getCityCode();
                if (!CommonUtil.isEmpty(positionLat) && !CommonUtil.isEmpty(positionLng)) {
                    // Without a login model no reverse geocode runs, so the list is only loaded
                    // while one exists; onItemClick reads userId from it. The refresh ends here.
                    if (CommonUtil.getLoginModel(getActivity()) != null) {
                        // The query asks for the address within 100 metres of the fix, in AMap
                        // coordinates; the answer comes back through onRegeocodeSearched.
                        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 100f, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);
                    } else {
                        lRecyclerView.refreshComplete(20);
                    }
                }
                Log.e("AmapLocal", "positionLat:" + positionLat + "----positionLng:" + positionLng + "----Address:" + amapLocation.getAddress());
            } else {
                // No request follows a failed fix, so the dialog and the refresh must be closed here.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lRecyclerView.refreshComplete(20);
                Toast.makeText(getActivity(), "定位权限被禁用，请授予应用定位权限", Toast.LENGTH_LONG).show();
                //定位失败,可通过ErrCode（错误码）信息来确定失败的原因,errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            // A null location is handled like a failed fix: the dialog closes and the refresh
            // header ends.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            lRecyclerView.refreshComplete(20);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (result != null) {
            // The geocoder's city code replaces the one taken from the fix.
            cityCode = result.getRegeocodeAddress().getCityCode();
            Log.e("AmapLocal", "----cityCode:" + cityCode);
            if (!CommonUtil.isEmpty(cityCode)) {
                // Returning skips the refreshComplete below, because the flag 1000 reply ends the
                // refresh itself.
                setData();
                return;
            }
        }
        // Without a city code no request follows, so the refresh ends here.
        lRecyclerView.refreshComplete(20);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    public void setData() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The three values come from the last fix and geocode, so setData only makes sense after
        // onRegeocodeSearched has set them.
        params.put("cityCode", cityCode);
        params.put("positionLat", positionLat);
        params.put("positionLng", positionLng);
        getData(1000, UrlManager.HomeRedBUrl, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始定位
        if (null != mlocationClient) {
            // Each resume starts a new one-shot fix, so coming back to this fragment reloads the
            // list through the location and geocode chain.
            mlocationClient.startLocation();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mlocationClient) {
            // Stopping on pause keeps a fix from arriving while the fragment is not in the
            // foreground.
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null.
        unbinder.unbind();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        // Replies still on their way would reach the unbound views; Volley drops them.
        SingleRequestQueue.getRequestQueue(getActivity()).cancelAll(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows without a shop id are ignored: no dialog is shown and no request is sent.
        if (!CommonUtil.isEmpty(list.get(position).getShopId())) {
            this.position = position;
            // A new dialog replaces the field, so the reply handler dismisses this one.
            dialog = new MyDialog(getActivity());
            dialog.show();
            // The shop coordinates are stored as text here, so the reply handler can pass them on
            // unchanged.
            lastPositionLng = list.get(position).getShopPositioneLng() + "";
            lastPositionLat = list.get(position).getShopPositioneLat() + "";
            // The random id goes to the server with this tap and, on state 200, to
            // ShopDetailActivity, so both refer to the same request.
            requestId = CommonUtil.RandomString();
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("shopId", list.get(position).getShopId());
            params.put("useRuleId", list.get(position).getUseRulePojo().getRedbagRuleId());
            params.put("userId", CommonUtil.getLoginModel(getActivity()).getResult().getUserId());
            params.put("requestId", requestId);
            getData(2000, UrlManager.RequestRedBUrl, params);
        }
    }

    @Override
    public void onLoadMore() {
        //暂未分页处理数据
    }

    @Override
    public void onRefresh() {
        // Refresh reloads through a new fix, then the geocoder, then setData. The header is
        // completed in the flag 1000 response, or where the chain stops before it.
        setLocaTion();
    }

    public void setLocaTion() {
        //每次重新定位的时候先停止上次定位，然后再定位
        if (null != mlocationClient) {
            // Stopping before starting restarts a fix that is still in progress instead of leaving
            // it running.
            mlocationClient.stopLocation();
        }
        if (null != mlocationClient) {
            mlocationClient.startLocation();
        }
    }

    /**
     * Sends a POST with params as form fields and handles the reply by flag: 1000 fills the list,
     * 2000 handles a tap, 3000 shows notices, and any other flag only shows a failure toast. The
     * dialog is dismissed after every reply. The error listener also ends the refresh for every
     * flag.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(getActivity());
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TestData", response);
                        switch (flag) {
                            case 1000:
                                // loadData parses the body according to flag, so each case casts
                                // to the model that matches its flag.
                                HomeMapModel homeMapModel = (HomeMapModel) homeMapRedBNetwork.loadData(flag, response);
                                // A null model skips every branch; only the refresh ends and the
                                // dialog is dismissed below.
                                if (homeMapModel != null) {
                                    // Only state 200 updates the rows; any other state ends the
                                    // refresh and shows a "no data" toast, leaving the current
                                    // rows as they are.
                                    switch (homeMapModel.getStateCode()) {
                                        case 200:
                                            ArrayList<HomeMapModel.ResultListBean> resultListBeans = (ArrayList<HomeMapModel.ResultListBean>) homeMapModel.getResultList();
                                            // An empty or missing result clears the rows shown.
                                            if (resultListBeans != null && resultListBeans.size() > 0) {
                                                // Clearing before addAll replaces the rows instead
                                                // of appending, and keeps the instance the adapter
                                                // holds.
                                                list.clear();
                                                list.addAll(resultListBeans);
                                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                            } else {
                                                list.clear();
                                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                            }
                                            lRecyclerView.refreshComplete(20);
                                            break;
                                        default:
                                            lRecyclerView.refreshComplete(20);
                                            Toasty.info(getActivity(), "暂无数据信息", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                } else {
                                    lRecyclerView.refreshComplete(20);
                                }
                                break;
                            case 2000:
                                // A null model here does nothing beyond the dialog dismiss below.
                                SuccessModel successModelCheck = (SuccessModel) homeMapRedBNetwork.loadData(flag, response);
                                if (successModelCheck != null) {
                                    switch (successModelCheck.getStateCode()) {
                                        case 200:
                                            // State 200 opens the detail screen with requestId;
                                            // 4000, 4001 and 4002 open it without one and add a
                                            // toast; any other state only shows a toast.
                                            Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                                            intent.putExtra("requestId", requestId);
                                            // position was stored by onItemClick before the
                                            // request was sent, so this reads the row that was
                                            // tapped.
                                            intent.putExtra("shopId", list.get(position).getShopId());
                                            intent.putExtra("lastPositionLng", lastPositionLng);
                                            intent.putExtra("lastPositionLat", lastPositionLat);
                                            startActivity(intent);
                                            CommonUtil.setAnimationStart(getActivity());
                                            break;
                                        case 4000:
                                            Toasty.info(getActivity(), "该红包当日已领取（同一商铺同一时间段）", Toast.LENGTH_SHORT).show();
                                            Intent intent4000 = new Intent(getActivity(), ShopDetailActivity.class);
                                            intent4000.putExtra("shopId", list.get(position).getShopId());
                                            intent4000.putExtra("lastPositionLng", lastPositionLng);
                                            intent4000.putExtra("lastPositionLat", lastPositionLat);
                                            startActivity(intent4000);
                                            CommonUtil.setAnimationStart(getActivity());
                                            break;
                                        case 4001:
                                            Intent intent4001 = new Intent(getActivity(), ShopDetailActivity.class);
                                            intent4001.putExtra("shopId", list.get(position).getShopId());
                                            intent4001.putExtra("lastPositionLng", lastPositionLng);
                                            intent4001.putExtra("lastPositionLat", lastPositionLat);
                                            startActivity(intent4001);
                                            CommonUtil.setAnimationStart(getActivity());
                                            Toasty.info(getActivity(), "商铺该时段的红包已领完", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 4002:
                                            Intent intent4002 = new Intent(getActivity(), ShopDetailActivity.class);
                                            intent4002.putExtra("shopId", list.get(position).getShopId());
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
                                //判断公告
                                GongGaoModel gongGaoModel = (GongGaoModel) homeMapRedBNetwork.loadData(flag, response);
                                if (gongGaoModel != null) {
                                    // Only state 200 changes the hint bar; any other state leaves
                                    // rlHint as it is.
                                    switch (gongGaoModel.getStateCode()) {
                                        case 200:
                                            // Notices are joined into one line, numbered from 1
                                            // and each followed by two spaces, e.g. notices A and
                                            // B give "1.A  2.B  ".
                                            if (gongGaoModel.getResultList() != null && gongGaoModel.getResultList().size() > 0) {
                                                rlHint.setVisibility(View.VISIBLE);
                                                String str = "";
                                                for (int i = 0; i < gongGaoModel.getResultList().size(); i++) {
                                                    str += (i + 1) + "." + gongGaoModel.getResultList().get(i).getNoticeCenter() + "  ";
                                                }
                                                tvHint.setText(str);
                                            } else {
                                                rlHint.setVisibility(View.GONE);
                                            }
                                            break;
                                    }
                                }
                                break;
                            default:
                                Toasty.info(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // This runs after every flag, so one dismiss covers all reply paths.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request, including a timeout, ends here, which also stops the refresh
                // header even for flags 2000 and 3000.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lRecyclerView.refreshComplete(20);
                Toasty.error(getActivity(), "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> result;
                try {
                    String sessionID = response.headers.get("Set-Cookie");
                    String parsed;
                    // The body is always decoded as UTF-8, whatever charset the headers declare; a
                    // failed decode becomes a ParseError and reaches the error listener.
                    parsed = new String(response.data, "UTF-8");
                    result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                }
                return result;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's LinkedHashMap is sent as form fields, in the order they were put.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built fresh by CommonUtil for each request.
                return CommonUtil.getHeader(getActivity());
            }
        };
        // A 20-second timeout with 0 retries means each POST is sent once; a timeout goes to the
        // error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This tag is what onDestroyView's cancelAll(this) matches on.
        stringRequest.setTag(this);
        CustomerQueue.add(stringRequest);
    }
}
