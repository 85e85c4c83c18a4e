/*
 * Shows the user's saved shops in a pull-to-refresh list whose header is a search box, and lets an
 * entry be opened or deleted. Each list request is driven by a single AMap location fix: refresh,
 * load-more and the search button all restart location, and only a successful fix in
 * onLocationChanged calls setData, which posts the current page, name filter and coordinates.
 * getData sends each POST through the shared Volley queue tagged with this activity, and its reply
 * listener picks list handling or deletion by the flag number. The fields page, shopName, position
 * and list carry state between these callbacks and the replies.
 */
package com.kz.zhlproject.activity;

import android.annotation.SuppressLint;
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
import com.kz.zhlproject.R;
import com.kz.zhlproject.adapter.SaveSearchListAdapter;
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
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SaveShopSearchListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, OnItemClickListener, AMapLocationListener {

    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;

    private EditText ed_kwp;
    private TextView btn_search;
    /**
     * Search layout added as the list's header view, so the search box scrolls with the rows.
     */
    private View HeaderView;
    /**
     * Backing rows shared with the adapter; every change is followed by notifyDataSetChanged on
     * the wrapping LRecyclerViewAdapter.
     */
    private ArrayList<SaveShopModel.ResultListBean> list;
    private SaveSearchListAdapter adapter;
    private MyDialog dialog;
    /**
     * Index into list that a successful delete reply removes; each setDelete call overwrites it.
     */
    private int position;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private SaveShopSearchListActivity context;
    /**
     * Name filter sent with every list request; it stays "" until the search button stores the
     * box's text.
     */
    private String shopName = "";
    /**
     * Next page to request: reset to 1 by onResume, onRefresh and a search, and advanced only
     * after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Stays true until the search button is first pressed; while true, onResume stops location
     * right after starting it.
     */
    private boolean isFirst = true;
    /**
     * Coordinates of the last successful fix as strings; setData is only called once both have
     * been set.
     */
    public String positionLat ;
    public String positionLng ;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient;
    public Unbinder unbinder;
    public SaveShopNetwork network;
    public RequestQueue CustomerQueue;//创建请求网络的队列

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_shop);
        context = this;
        unbinder = ButterKnife.bind(context);
        tvTitle.setText("我的收藏");
        lyBack.setVisibility(View.VISIBLE);
        lyBack.setOnClickListener(this);

        HeaderView = LinearLayout.inflate(context, R.layout.shop_search, null);
        ed_kwp = (EditText) HeaderView.findViewById(R.id.ed_kwp);
        btn_search = (TextView) HeaderView.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        list = new ArrayList<>();
        adapter = new SaveSearchListAdapter(context, list);
        // Wraps the adapter so a header can be added; refreshes go through this wrapper, not the
        // inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        //添加头布局
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mLRecyclerViewAdapter.addHeaderView(HeaderView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        CommonUtil.setLRecyclerView(lRecyclerView);
        DividerDecoration divider = new DividerDecoration.Builder(context)
                .setHeight(R.dimen.divider_0_8)
                .setPadding(R.dimen.divider_0_8)
                .setColorResource(R.color.gray_divider)
                .build();
        lRecyclerView.addItemDecoration(divider);
        // A span count of 1 makes the grid a single-column list.
        lRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));


        // One client serves every fix; this activity receives the results in onLocationChanged.
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);//设置为单次定位
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationOption(mLocationOption);
        mLocationOption.setInterval(5 * 1000);

        network = new SaveShopNetwork();
        dialog = new MyDialog(context);
    }

    /**
     * Shows the dialog, remembers which row to drop, and posts a flag 2000 request; the row leaves
     * list only when the reply's state code is 200.
     */
    public void setDelete(int position,String shopId) {
        dialog.show();
        this.position = position;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        params.put("shopId", shopId);
        getData(2000, UrlManager.DeleteShoplistUrl, params);
    }

    /**
     * Requests one page of 20 saved shops near the last fix; rows "20" matches the 20 passed to
     * refreshComplete elsewhere.
     */
    public void setData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        params.put("shopName", shopName);
        params.put("lastPositionLng", positionLng);
        params.put("lastPositionLat", positionLat);
        params.put("page", page + "");
        params.put("rows", "20");
        getData(1000, UrlManager.SaveShoplistUrl, params);
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
        if (amapLocation != null) {
            // An error code of 0 marks a usable fix; the numbers become strings by concatenation,
            // e.g. 39.9 becomes "39.9", before the list is requested.
            if (amapLocation.getErrorCode() == 0) {
                positionLat = amapLocation.getLatitude() + "";
                positionLng = amapLocation.getLongitude() + "";
                setData();
            } else {
                // No request is sent, so the dialog and a pulled refresh or load-more end here.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Passing the page size of 20 ends the pull-to-refresh or load-more spinner.
                lRecyclerView.refreshComplete(20);
                Toast.makeText(context, "定位权限被禁用，请授予应用定位权限", Toast.LENGTH_LONG).show();
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            // A null fix gets the same cleanup as a failed one, without the toast.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            lRecyclerView.refreshComplete(20);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a search, returning to the screen runs it again from its first page.
        page = 1;
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }

        // Until a search has cleared isFirst, the location just started is stopped straight away.
        if (isFirst && mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies still on their way are dropped before the views are unbound.
        SingleRequestQueue.getRequestQueue(context).cancelAll(this);
        // Releases the location client created in onCreate.
        mlocationClient.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        // The click position indexes list directly; the shop's own coordinates go to the detail
        // screen as the lastPosition extras.
        intent.putExtra("shopId", list.get(position).getShopId());
        intent.putExtra("lastPositionLng", list.get(position).getShopPositioneLng());
        intent.putExtra("lastPositionLat", list.get(position).getShopPositioneLat());
        startActivity(intent);
        CommonUtil.setAnimationStart(context);
    }

    @Override
    public void onLoadMore() {
        // page is kept, so the next fix requests the page after the last one received.
        setLocaTion();
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the next reply replace the rows instead of appending.
        page = 1;
        setLocaTion();
    }

    /**
     * Stops and restarts the single-shot client so that each call asks for a new fix, whose
     * callback then sends the request.
     */
    public void setLocaTion() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }


    /**
     * Builds a form POST whose replies run on the main thread; flag 1000 handles a list page and
     * flag 2000 a deletion, and the same flag picks the model that network.loadData returns.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TestData", response);
                        switch (flag) {
                            case 1000:
                                // The cast relies on loadData returning a SaveShopModel for flag
                                // 1000; a null result skips all handling except closing the
                                // dialog.
                                SaveShopModel saveShopModel = (SaveShopModel) network.loadData(flag, response);
                                if (saveShopModel != null) {
                                    switch (saveShopModel.getStateCode()) {
                                        case 200:
                                            ArrayList<SaveShopModel.ResultListBean> resultListBeans = (ArrayList<SaveShopModel.ResultListBean>) saveShopModel.getResultList();
                                            // Example: with page 1 and 20 rows returned, list is
                                            // replaced by those 20 and page becomes 2; a later
                                            // load-more appends page 2's rows.
                                            if (resultListBeans != null && resultListBeans.size() > 0) {
                                                if (page == 1) {
                                                    list.clear();
                                                }
                                                list.addAll(resultListBeans);

                                                lRecyclerView.refreshComplete(20);
                                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                                page++;
                                            } else {
                                                // An empty first page leaves nothing to show.
                                                if (page == 1) {
                                                    list.clear();
                                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                                }
                                                lRecyclerView.refreshComplete(20);
                                                // An empty page ends paging until a refresh or
                                                // search resets page to 1.
                                                lRecyclerView.setNoMore(true);
                                                Toasty.info(context, "暂无数据信息", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                        // Any state code other than 200 leaves list as it is.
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
                                            // Removes the row stored by setDelete, counted as an
                                            // index into list.
                                            list.remove(position);
                                            mLRecyclerViewAdapter.notifyDataSetChanged();
                                            break;
                                        default:
                                            Toasty.info(context, "删除收藏失败", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                                break;
                            // Flags other than 1000 and 2000 only show a failure toast.
                            default:
                                Toasty.info(context, "请求数据失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // The dialog closes after every reply that reaches this listener, whatever
                        // the flag or state code.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts close the dialog and spinner so the screen does
                // not stay busy.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lRecyclerView.refreshComplete(20);
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                Response<String> superResponse = null;
                try {
                    //获得原返回响应头
                    String oldSetcookies = response.headers.get("Set-Cookie");
                    // The body is always decoded as UTF-8, whatever charset the response headers
                    // give.
                    String str = new String(response.data, "UTF-8");
                    superResponse = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // A decoding failure is passed to the error listener as a ParseError.
                    superResponse = Response.error(new ParseError(e));
                }
                return superResponse;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map built by setData or setDelete is sent as the form body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getHeader(context);
            }
        };
        //设置请求超时的时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request with cancelAll(this); the retry policy above
        // waits 20000 ms and does not retry.
        stringRequest.setTag(this);
        //把请求添加到CustomerQueue队列中
        CustomerQueue.add(stringRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                dialog.show();
                // isFirst is cleared before the empty check, so even an empty search lets later
                // onResume calls keep location running.
                isFirst = false;
                shopName = ed_kwp.getText().toString();
                // With no name typed, no request is sent and the dialog is closed again.
                if (CommonUtil.isEmpty(shopName)) {
                    dialog.dismiss();
                    Toasty.info(context, "请输入商铺名称").show();
                    break;
                }
                // Resetting page makes the search's results replace the current rows.
                page = 1;
                dialog.show();
                setLocaTion();
                break;
            case R.id.ly_back:
                // Closes this screen, then plays the exit animation.
                context.finish();
                CommonUtil.setAnimationFinish(context);
                break;
            default:
                break;
        }
    }
}
