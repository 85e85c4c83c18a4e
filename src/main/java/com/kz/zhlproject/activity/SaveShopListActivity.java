/*
 * Shows the signed-in user's favourite shops as a paged, pull-to-refresh list, and each load first
 * gets a one-shot AMap location fix. Control runs in one direction: onResume, onRefresh or
 * onLoadMore start the location client; onLocationChanged stores the coordinates and calls
 * setData; getData posts the request with flag 1000; and the reply fills the list and advances
 * page. Removing a shop goes through setDelete and getData with flag 2000, and the reply removes
 * the row whose index was stored in position. The loading dialog, page, list and position are
 * shared by all of these callbacks.
 */
package com.kz.zhlproject.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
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
import com.kz.zhlproject.adapter.SaveListAdapter;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.SaveShopModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.SaveShopNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activity is its own click, load-more, refresh, item-click and location listener, so all of
 * these callbacks arrive here on the main thread.
 */
@SuppressLint("ValidFragment")
public class SaveShopListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, OnItemClickListener, AMapLocationListener {

    /**
     * Turns a raw reply into a model chosen by flag; getData casts the result to SaveShopModel for
     * 1000 and to SuccessModel for 2000.
     */
    public SaveShopNetwork network;
    public AMapLocationClient mlocationClient;
    private SaveShopListActivity context;
    public AMapLocationClientOption mLocationOption = null;
    //表头
    private LinearLayout ly_top;
    /**
     * Row index saved by setDelete and read only when a flag 2000 reply reports state code 200.
     */
    private int position;
    private MyDialog dialog;
    /**
     * Coordinates as strings taken from the latest successful fix; setData runs only after such a
     * fix has set them.
     */
    public String positionLat, positionLng;
    private View HeaderView;
    /**
     * Nothing in this class changes it, so every list request sends an empty name filter.
     */
    private String shopName = "";
    /**
     * Next page to request, starting at 1. onResume and onRefresh reset it to 1, and it advances
     * only after a non-empty page arrives; after two full loads it is 3.
     */
    private int page = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private SaveListAdapter adapter;
    /**
     * Backing list shared with the adapter; onItemClick and the delete reply both index into it.
     */
    private ArrayList<SaveShopModel.ResultListBean> list;
    public Unbinder unbinder;
    /**
     * Holds the shared queue from SingleRequestQueue, fetched again on every getData call.
     */
    public RequestQueue CustomerQueue;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;

    /**
     * Wires the views, header and listeners and sets up the location client, but loads no data
     * itself; the first load starts when onResume starts location.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_shop);
        context = this;
        unbinder = ButterKnife.bind(context);
        tvTitle.setText("我的收藏");
        lyBack.setVisibility(View.VISIBLE);
        lyBack.setOnClickListener(this);
        //从xml中加载表头View，这里是搜索部分
        HeaderView = LinearLayout.inflate(context, R.layout.shop_top_search, null);
        //搜索框
        ly_top = (LinearLayout) HeaderView.findViewById(R.id.ly_top);
        ly_top.setOnClickListener(this);
        list = new ArrayList<SaveShopModel.ResultListBean>();
        adapter = new SaveListAdapter(context, list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mLRecyclerViewAdapter.addHeaderView(HeaderView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        CommonUtil.setLRecyclerView(lRecyclerView);
        // 添加分隔线
        DividerDecoration divider = new DividerDecoration.Builder(context).setHeight(R.dimen.divider_0_8).setPadding(R.dimen.divider_0_8)
                .setColorResource(R.color.gray_divider).build();
        lRecyclerView.addItemDecoration(divider);
        //网格布局
        lRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        //获取定位
        mlocationClient = new AMapLocationClient(context);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        network = new SaveShopNetwork();
        dialog = new MyDialog(context);
        // This dialog stays up until the first list reply, a request error or a failed location
        // fix dismisses it.
        dialog.show();
    }

    /**
     * 删除数据
     */
    public void setDelete(int position, String shopId) {
        dialog.show();
        this.position = position;
        HashMap<String, String> params = new LinkedHashMap<>();
        // The user id comes from the stored login model, so this assumes the user is logged in.
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        params.put("shopId", shopId);
        getData(2000, UrlManager.DeleteShoplistUrl, params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
            case R.id.ly_top:
                // When the user comes back from search, onResume reloads the list from page 1.
                startActivity(new Intent(context, SaveShopSearchListActivity.class));
                CommonUtil.setAnimationStart(context);
                break;
        }
    }


    /**
     * 获取网络数据
     */
    public void setData() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        params.put("shopName", shopName);
        params.put("lastPositionLng", positionLng);
        params.put("lastPositionLat", positionLat);
        params.put("page", "" + page);
        params.put("rows", "20");
        getData(1000, UrlManager.SaveShoplistUrl, params);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mlocationClient != null) {
            // The fix is one-shot, but stopping first ensures that one callback triggers at most
            // one setData.
            mlocationClient.stopLocation();
        }
        if (amapLocation != null) {
            // An error code of 0 marks a usable fix; any other code takes the failure branch.
            if (amapLocation.getErrorCode() == 0) {
                //解析定位结果
                positionLat = "" + amapLocation.getLatitude();
                positionLng = "" + amapLocation.getLongitude();
                setData();
            } else {
                // A failed fix never reaches setData, so the loading dialog and a pulled refresh
                // have to be closed here or they stay on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The argument 20 is the page size that the list view uses for its paging state.
                lRecyclerView.refreshComplete(20);
                Toast.makeText(context, "定位权限被禁用，请授予应用定位权限", Toast.LENGTH_LONG).show();
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        } else {
            // A null result also skips loading, so the dialog and the refresh are closed the same way.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            lRecyclerView.refreshComplete(20);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting location on every resume also reloads the list from its first page each time
        // the screen returns to the foreground.
        page = 1;
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies still on their way are dropped, then the location client and the ButterKnife
        // bindings made in onCreate are released.
        SingleRequestQueue.getRequestQueue(context).cancelAll(this);
        mlocationClient.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The detail screen receives the shop's own stored coordinates, not the user's current
        // fix.
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.putExtra("shopId", list.get(position).getShopId());
        intent.putExtra("lastPositionLng", list.get(position).getShopPositioneLng());
        intent.putExtra("lastPositionLat", list.get(position).getShopPositioneLat());
        startActivity(intent);
        CommonUtil.setAnimationStart(context);
    }

    @Override
    public void onLoadMore() {
        // page is not changed here because the last non-empty reply already advanced it; a new fix
        // comes first, so the next page uses fresh coordinates.
        setLocaTion();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the list instead of adding to it.
        page = 1;
        setLocaTion();
    }

    /**
     * 刷新定位
     */
    public void setLocaTion() {
        // Stopping and then starting restarts the one-shot fix, so exactly one new
        // onLocationChanged follows and leads to setData.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }


    /**
     * 网络请求
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TestData", response);
                switch (flag) {
                    case 1000:
                        SaveShopModel saveShopModel = (SaveShopModel) network.loadData(flag, response);
                        if (saveShopModel != null) {
                            switch (saveShopModel.getStateCode()) {
                                case 200:
                                    ArrayList<SaveShopModel.ResultListBean> resultListBeans = (ArrayList<SaveShopModel.ResultListBean>) saveShopModel.getResultList();
                                    if (resultListBeans != null && resultListBeans.size() > 0) {
                                        // Page 1 replaces the old contents; any later page is
                                        // added after them.
                                        if (page == 1) {
                                            list.clear();
                                        }
                                        list.addAll(resultListBeans);
                                        lRecyclerView.refreshComplete(20);
                                        mLRecyclerViewAdapter.notifyDataSetChanged();
                                        // For example, page 1 returns 20 shops, page becomes 2,
                                        // and the next load-more asks for page 2.
                                        page++;
                                    } else {
                                        // An empty page ends paging; the list keeps what it
                                        // already has, unless page 1 came back empty.
                                        if (page == 1) {
                                            list.clear();
                                            mLRecyclerViewAdapter.notifyDataSetChanged();
                                        }
                                        lRecyclerView.refreshComplete(20);
                                        lRecyclerView.setNoMore(true);
                                    }
                                    break;
                                // For a state code other than 200 the refresh is closed but the
                                // list and page stay as they were.
                                default:
                                    lRecyclerView.refreshComplete(20);
                                    Toasty.info(context, "暂无数据信息", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        break;
                    case 2000:
                        SuccessModel successModel = (SuccessModel) network.loadData(flag, response);
                        if (successModel != null) {
                            switch (successModel.getStateCode()) {
                                case 200:
                                    // position is the index saved by the most recent setDelete
                                    // call.
                                    list.remove(position);
                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    Toasty.info(context, "删除收藏失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        break;
                    // Only 1000 and 2000 are passed by this class, so this branch runs only for
                    // another flag.
                    default:
                        Toasty.info(context, "请求数据失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after any reply that reaches the listener, even when the model is null.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lRecyclerView.refreshComplete(20);
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is always decoded as UTF-8 whatever charset the server names, and cache
                // headers are kept through HttpHeaderParser.
                Response<String> result;
                try {
                    String cookie = response.headers.get("Set-Cookie");
                    String parsed = new String(response.data, "UTF-8");
                    result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // A decoding failure becomes a ParseError, which reaches the error listener
                    // instead of onResponse.
                    result = Response.error(new ParseError(e));
                }
                return result;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map becomes the form body unchanged.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getHeader(context);
            }
        };
        // A 20-second timeout with zero retries means one attempt, so the backoff multiplier has
        // no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the activity lets onDestroy cancel replies that are still pending.
        stringRequest.setTag(this);
        CustomerQueue.add(stringRequest);
    }
}
