/*
 * Searches for shops by name near the device's current location and lists them under a search box
 * that scrolls with the results. Searching only stores the typed name and asks the location client
 * for a fresh one-shot fix. Each successful fix calls setData, which posts the name, the
 * coordinates and paging fields through the shared Volley queue. The reply replaces the shared
 * list in place, and tapping a row opens that shop's detail screen. A busy dialog and the
 * pull-to-refresh indicator stay up until a reply, an error or a failed fix closes them.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.google.gson.Gson;
import com.kz.zhlproject.R;
import com.kz.zhlproject.adapter.SearchShopListAdapter;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.SearchShopListModel;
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
 * 搜索商铺列表
 */

public class SearchShopListActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener,OnItemClickListener,AMapLocationListener {
    /**
     * This activity, kept as the Context for views, the dialog, toasts, the request queue and the
     * location client.
     */
    private SearchShopListActivity context;
    /**
     * Assigned from SingleRequestQueue on every getData call; onDestroy fetches the same queue
     * again to cancel by tag.
     */
    public RequestQueue CustomerQueue;
    public Unbinder unbinder;
    private MyDialog dialog;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    /**
     * Inflated in onCreate and added as the list's header, so the search box and button scroll
     * with the results.
     */
    private View HeaderView;
    private EditText ed_kwp;
    private TextView btn_search;
    private SearchShopListAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Shared by the adapter and onItemClick; replies clear and refill this same object so the
     * adapter's reference stays valid.
     */
    private ArrayList<SearchShopListModel.ResultListBean> list;
    /**
     * Set only by the search button; until then it is null and setData sends nothing.
     */
    private String shopName;
    /**
     * 定位客户端
     */
    public AMapLocationClient mlocationClient;
    /**
     * 定位参数
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Text form of the last successful fix, sent with every search; null until the first fix
     * arrives.
     */
    public String positionLat;
    public String positionLng;
    /*分页页码*/
    private int page=1;
    //红包网络请求
    public HomeMapRedBNetwork homeMapRedBNetwork;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop_list);
        context = this;
        // Fills the @BindView fields; the Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);
        tvTitle.setText("商铺");
        lyBack.setVisibility(View.VISIBLE);
        lyBack.setOnClickListener(this);
        // The search views live in this header layout, so they are looked up on HeaderView rather
        // than on the activity.
        HeaderView = LinearLayout.inflate(context, R.layout.shop_search, null);
        ed_kwp = (EditText) HeaderView.findViewById(R.id.ed_kwp);
        btn_search = (TextView) HeaderView.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        dialog = new MyDialog(context);
        list=new ArrayList<>();
        adapter = new SearchShopListAdapter(context, list);
        // The wrapper adapter carries the header view and item clicks; SearchShopListAdapter only
        // draws the shop rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mLRecyclerViewAdapter.addHeaderView(HeaderView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        // With load-more off, onLoadMore is never triggered; new data comes only from a search or
        // a pull-to-refresh.
        lRecyclerView.setLoadMoreEnabled(false);
        CommonUtil.setLRecyclerView(lRecyclerView);
        DividerDecoration divider = new DividerDecoration.Builder(context)
                .setHeight(R.dimen.divider_0_8)
                .setPadding(R.dimen.divider_0_8)
                .setColorResource(R.color.gray_divider)
                .build();
        lRecyclerView.addItemDecoration(divider);
        // A span count of 1 lays the rows out as a single column.
        lRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        //初始化地图定位相应信息
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只是一次定位
        mLocationOption.setOnceLocation(true);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mLocationOption.setInterval(5000);//设置定位间隔
        //实例化红包接口
        homeMapRedBNetwork=new HomeMapRedBNetwork();
    }
    /**
     * 地图定位监听回调函数
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stopping first means no further fixes arrive until onResume or setLocaTion starts the
        // client again.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        if (amapLocation != null) {
            // An error code of 0 means the fix succeeded and the coordinates can be used.
            if (amapLocation.getErrorCode() == 0) {
                //获取经纬度
                positionLat=amapLocation.getLatitude()+"";
                positionLng=amapLocation.getLongitude()+"";
                // The search is sent only after the coordinates are stored, so every request
                // carries this fix.
                setData();
            } else {
                // On a failed fix no request is sent, so the dialog shown by the search button and
                // a pulled refresh have to be closed here.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lRecyclerView.refreshComplete(20);
                Toast.makeText(context, "定位权限被禁用，请授予应用定位权限", Toast.LENGTH_LONG).show();
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }else{
            // A null fix also closes the dialog and the refresh; otherwise they would stay up
            // with no request pending.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            lRecyclerView.refreshComplete(20);
        }
    }
    /**
     * Sends nothing until the search button has stored a non-empty name, and only ends a pulled
     * refresh. Location fixes from onResume or pull-to-refresh therefore only repeat an existing
     * search and never start one.
     */
    public void setData(){
        // A name typed and searched once stays here, so later fixes repeat the same search with
        // new coordinates.
        if(!CommonUtil.isEmpty(shopName)){
            // LinkedHashMap keeps insertion order, so the form fields are posted in the order they
            // are put here.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("shopName",shopName);
            params.put("lastPositionLat",positionLat);
            params.put("lastPositionLng",positionLng);
            params.put("page",page+"");
            params.put("rows","20");
            // Flag 1000 selects the shop-list branch in onResponse.
            getData(1000, UrlManager.SearchShoplistUrl, params);
        }else{
            lRecyclerView.refreshComplete(20);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mlocationClient != null) {
            // Each return to the screen asks for a new fix, which repeats the last search if there
            // was one.
            mlocationClient.startLocation();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mlocationClient != null) {
            // No fixes are wanted while the activity is paused.
            mlocationClient.stopLocation();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies still on their way are dropped before the views are unbound.
        SingleRequestQueue.getRequestQueue(context).cancelAll(this);
        // Releases the client created in onCreate.
        mlocationClient.onDestroy();
        unbinder.unbind();
    }
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        // The position is used directly as an index into list; the shop's id and coordinates go to
        // the detail screen as extras.
        intent.putExtra("shopId", list.get(position).getShopId());
        intent.putExtra("lastPositionLng",list.get(position).getShopPositioneLng());
        intent.putExtra("lastPositionLat",list.get(position).getShopPositioneLat());
        startActivity(intent);
        CommonUtil.setAnimationStart(context);
    }
    @Override
    public void onLoadMore() {

    }
    @Override
    public void onRefresh() {
        // Refresh does not request directly; it waits for a new fix, whose callback then runs
        // setData.
        setLocaTion();
    }
    /**
     * Stopping before starting forces a fresh one-shot fix even when the client is already
     * running.
     */
    public void setLocaTion() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }
    /**
     * Posts params to url and routes the reply by flag; the reply and error callbacks both close
     * the dialog.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only flag 1000 is handled; any other flag shows a request-failed toast.
                switch (flag) {
                    case 1000:
                        SearchShopListModel searchShopListModel = new Gson().fromJson(response, SearchShopListModel.class);
                        // Gson returns null for an empty body, and then only the dialog is closed.
                        if (searchShopListModel != null) {
                            switch (searchShopListModel.getStateCode()) {
                                case 200:
                                    // Any state code other than 200 leaves the current rows in
                                    // place and shows a no-data toast.
                                    ArrayList<SearchShopListModel.ResultListBean> resultListBeans= (ArrayList<SearchShopListModel.ResultListBean>) searchShopListModel.getResultList();
                                    // A null result list leaves the previous results on screen.
                                    if(resultListBeans!=null){
                                        // The result replaces the previous results; an empty
                                        // one clears them.
                                        list.clear();
                                        list.addAll(resultListBeans);
                                        mLRecyclerViewAdapter.notifyDataSetChanged();
                                    }
                                    lRecyclerView.refreshComplete(20);
                                    break;
                                default:
                                    lRecyclerView.refreshComplete(20);
                                    Toasty.info(context, "暂无数据信息").show();
                                    break;
                            }
                        }
                        break;
                    default:
                        Toasty.info(context, "请求数据失败").show();
                        break;
                }
                // Runs after every reply whatever the flag, closing the dialog that the search
                // button opened.
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                // A network error or a parse error ends both the dialog and the refresh indicator.
                lRecyclerView.refreshComplete(20);
                Toasty.error(context, "网络异常，请检查网络重新请求！").show();
            }
        }) {
            //按UTF-8解码响应数据
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 whatever charset the response declares, and cache
                // headers are still parsed.
                Response<String> result;
                try {
                    String cookie = response.headers.get("Set-Cookie");
                    String mString = new String(response.data, "UTF-8");
                    result = Response.success(mString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // A decoding failure becomes a ParseError, which Volley hands to the error
                    // listener.
                    result = Response.error(new ParseError(e));
                }
                return result;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map from setData as the POST body.
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Request headers come from CommonUtil.getHeader for each request.
                return CommonUtil.getHeader(context);
            }
        };
        // 20-second timeout with zero retries, so a slow search is sent only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        //将StringRequest对象添加入RequestQueue消息队列中
        CustomerQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_back:
                this.finish();
                CommonUtil.setAnimationFinish(context);
                break;
            case R.id.btn_search:
                // The name is stored before the check, so an emptied box also stops later fixes
                // from searching.
                shopName=ed_kwp.getText().toString();
                if(CommonUtil.isEmpty(shopName)){
                    Toasty.info(context,"请输入商铺名称").show();
                }else{
                    // Closed later by the reply, the error callback or a failed fix in
                    // onLocationChanged.
                    dialog.show();
                    // The search is not sent here; it waits for the fresh fix that this starts.
                    setLocaTion();
                }
                break;
            default:
                break;
        }
    }
}
