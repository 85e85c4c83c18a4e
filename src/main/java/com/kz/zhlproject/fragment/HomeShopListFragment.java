/*
 * Shows a list of shops near the device's current position. Control runs as a chain: onResume
 * starts a one-shot AMap location fix, and onLocationChanged records the coordinates and, for a
 * logged-in user, starts reverse geocoding. onRegeocodeSearched takes the resulting city code and
 * calls setData, which builds the POST parameters and hands them to getData. The Volley response
 * is parsed through HomeMapRedBNetwork and replaces the contents of the list shared with the
 * adapter. Pull-to-refresh reruns the same chain through setLocaTion, and each branch that stops
 * the chain early also closes the refresh indicator.
 */
package com.kz.zhlproject.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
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
import com.kz.zhlproject.activity.SearchShopListActivity;
import com.kz.zhlproject.activity.ShopDetailActivity;
import com.kz.zhlproject.adapter.HomeShopListAdapter;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.HomeMapModel;
import com.kz.zhlproject.network.HomeMapRedBNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HomeShopListFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {

    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    private LinearLayout ly_top;
    private MyDialog dialog;
    private HomeShopListAdapter adapter;
    private View HeaderView;
    /**
     * The same instance is handed to HomeShopListAdapter, so clearing or filling it here changes
     * what the adapter shows, and onItemClick indexes into it.
     */
    private ArrayList<HomeMapModel.ResultListBean> list;
    /**
     * Wraps the shop adapter so a header row can sit above the items; data changes are announced
     * through this wrapper, which is what the RecyclerView holds.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private GeocodeSearch geocoderSearch;
    public RequestQueue CustomerQueue;
    /**
     * Set first from the location fix and then replaced by the reverse-geocoding result before
     * setData sends it.
     */
    public String cityCode;//所在城市编码
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Built by appending the double to an empty string, so a latitude of 39.9 is stored as "39.9".
     */
    public String positionLat;//纬度坐标
    public String positionLng;//经度坐标
    public HomeMapRedBNetwork homeMapRedBNetwork;
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home_shop, container, false);
        // Binding must happen before tvTitle or lRecyclerView are touched; the Unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("商铺");
        //顶部搜索筛选
        HeaderView = LinearLayout.inflate(getActivity(), R.layout.shop_top_search, null);
        ly_top = (LinearLayout) HeaderView.findViewById(R.id.ly_top);
        ly_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchShopListActivity.class));
                CommonUtil.setAnimationStart(getActivity());
            }
        });
        list = new ArrayList<>();
        // Receives the same list instance that the response handler later clears and refills.
        adapter = new HomeShopListAdapter(getActivity(), list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mLRecyclerViewAdapter.addHeaderView(HeaderView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        // Load-more is off because each successful response replaces the whole list.
        lRecyclerView.setLoadMoreEnabled(false);
        CommonUtil.setLRecyclerView(lRecyclerView);
        //设置分割线
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.divider_0_8)
                .setPadding(R.dimen.divider_0_8)
                .setColorResource(R.color.gray_divider)
                .build();
        lRecyclerView.addItemDecoration(divider);
        // A grid with a span count of 1 lays the items out as a single column.
        lRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        // The client takes these options here. Because once-location is set, each startLocation
        // call yields one fix.
        mlocationClient.setLocationOption(mLocationOption);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        homeMapRedBNetwork = new HomeMapRedBNetwork();
        // The dialog opens here, and onResume starts the first fix after onCreateView.
        dialog = new MyDialog(getActivity());
        // Every path that ends loading must dismiss this: location error, null location, no
        // logged-in user, no city code, or the request's response and error listeners.
        dialog.show();
        return view;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stops the client so that a further fix cannot start a second geocode and request until
        // location is started again.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        if (null != amapLocation) {
            if (amapLocation.getErrorCode() == 0) {
                positionLat = amapLocation.getLatitude() + "";
                positionLng = amapLocation.getLongitude() + "";
                //获取城市区号
                cityCode = amapLocation.getCityCode();
                // The request is only sent for a logged-in user. Otherwise nothing is fetched, the
                // list stays as it is and the loading ends.
                if (!CommonUtil.isEmpty(positionLat) && !CommonUtil.isEmpty(positionLng) && CommonUtil.getLoginModel(getActivity()) != null) {
                    //逆地理编码获取城市区号
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 100, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);
                } else {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // Closes the pull-to-refresh indicator, because no request will follow that
                    // could close it.
                    lRecyclerView.refreshComplete(20);
                }
                Log.e("AmapLocal", "positionLat:" + positionLat + "----positionLng:" + positionLng + "----Address:" + amapLocation.getAddress());
            } else {
                //定位错误提示
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                lRecyclerView.refreshComplete(20);
                // Any non-zero error code reaches this branch and shows the same message, while
                // the code and info go to the log.
                Toast.makeText(getActivity(), "定位权限被禁用，请授予应用定位权限", Toast.LENGTH_LONG).show();
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            lRecyclerView.refreshComplete(20);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (result != null) {
            // The city code from reverse geocoding replaces the one taken from the location fix.
            cityCode = result.getRegeocodeAddress().getCityCode();
            Log.e("AmapLocal", "----cityCode:" + cityCode);
            if (!CommonUtil.isEmpty(cityCode)) {
                // Returns early so the dialog stays up until the request's listeners dismiss it.
                setData();
                return;
            }
        }
        // Without a city code no request follows, so the loading ends here.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        lRecyclerView.refreshComplete(20);
    }

    /**
     * Forward geocoding is never started, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    //查询附近商铺-网络请求
    public void setData() {
        // A LinkedHashMap keeps insertion order, so the form fields are sent as cityCode,
        // positionLat, positionLng.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cityCode", cityCode);
        params.put("positionLat", positionLat);
        params.put("positionLng", positionLng);
        // Flag 1000 selects the shop-list branch in getData's response listener.
        getData(1000, UrlManager.HomeRedBUrl, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting location on each resume refetches the list whenever the fragment comes back
        // into view.
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps location callbacks from arriving while the fragment is not
        // visible.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (mlocationClient != null) {
            // Releases the location client; onCreateView builds a new one when the view is
            // recreated.
            mlocationClient.onDestroy();
        }
        // Replies still on their way would reach the unbound views; Volley drops them.
        SingleRequestQueue.getRequestQueue(getActivity()).cancelAll(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
        // The click position is used directly as an index into list. Coordinates are passed as
        // strings by appending them to "".
        intent.putExtra("shopId", list.get(position).getShopId());
        intent.putExtra("lastPositionLng", "" + list.get(position).getShopPositioneLng());
        intent.putExtra("lastPositionLat", "" + list.get(position).getShopPositioneLat());
        startActivity(intent);
        CommonUtil.setAnimationStart(getActivity());
    }

    //上拉加载
    @Override
    public void onLoadMore() {
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        //重新定位
        setLocaTion();
    }

    //重新定位
    public void setLocaTion() {
        // Stopping before starting makes startLocation begin a fresh one-shot fix even if one is
        // already running.
        if (mlocationClient != null) {
            //重新定位时先停止
            mlocationClient.stopLocation();
        }
        //启动定位
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    //请求网络获取数据
    public void getData(final int flag, String url, final Map<String, String> params) {
        // The queue comes from SingleRequestQueue, and onDestroyView cancels requests on it by
        // tag.
        CustomerQueue = SingleRequestQueue.getRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TestData", response);
                        // Only flag 1000 has parsing logic; any other flag shows a failure toast
                        // and leaves the list untouched.
                        switch (flag) {
                            case 1000:
                                // loadData returns a general object that is cast here. A null
                                // result only closes the refresh indicator and leaves the list as
                                // it was.
                                HomeMapModel homeMapModel = (HomeMapModel) homeMapRedBNetwork.loadData(flag, response);
                                if (homeMapModel != null) {
                                    // State code 200 means success. Any other code keeps the
                                    // current list and shows a no-data toast.
                                    switch (homeMapModel.getStateCode()) {
                                        case 200:
                                            //查询成功
                                            ArrayList<HomeMapModel.ResultListBean> resultListBeans = (ArrayList<HomeMapModel.ResultListBean>) homeMapModel.getResultList();
                                            // An empty or missing result empties the list. The
                                            // refresh indicator is closed below either way.
                                            if (resultListBeans != null && resultListBeans.size() > 0) {
                                                //清空列表数据
                                                list.clear();
                                                // Clearing and then adding means the list holds
                                                // exactly the new results, for example 5 shops after
                                                // 3 old ones.
                                                list.addAll(resultListBeans);
                                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                            } else {
                                                list.clear();
                                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                            }
                                            lRecyclerView.refreshComplete(20);
                                            break;
                                        default:
                                            //暂无数据
                                            lRecyclerView.refreshComplete(20);
                                            Toasty.info(getActivity(), "暂无数据信息", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                } else {
                                    lRecyclerView.refreshComplete(20);
                                }
                                break;
                            default:
                                Toasty.info(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
                                break;

                        }
                        // Runs after every flag branch, so any response that reaches the listener
                        // closes the dialog.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the list keeps its previous contents.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        lRecyclerView.refreshComplete(20);
                        Toasty.error(getActivity(), "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    //获取到请求返回头部的SessionId
                    String sessionBackId = response.headers.get("Set-Cookie");
                    String mString = new String(response.data, "UTF-8");
                    return Response.success(mString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the map built in setData as the POST form body.
                return params;
            }

            //添加header
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built by CommonUtil.getHeader each time Volley asks for them.
                return CommonUtil.getHeader(getActivity());
            }
        };
        // Uses a 20000 ms timeout with 0 retries, so a timed-out POST is not resent and goes
        // straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the fragment lets cancelAll(this) in onDestroyView find this request.
        stringRequest.setTag(this);
        CustomerQueue.add(stringRequest);
    }
}
