/*
 * Lists the red packets the logged-in user has received, under a header with a total amount and
 * the user's round avatar, and keeps a single location fix for opening shop details. onCreateView
 * sets up a one-shot, high-accuracy location client, builds the list and header, shows a dialog
 * and requests page 1. The two-step getData flow with a shared page counter pages through the
 * records, and the Volley reply fills or clears the list. The location client starts in onResume,
 * stops in onPause and in its first callback, and is destroyed in onDestroyView. A successful fix
 * stores latitude and longitude as strings. onItemClick passes these to the shop screen for
 * shop-type records.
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.kz.zhlproject.R;
import com.kz.zhlproject.activity.FindDetailActivity;
import com.kz.zhlproject.activity.ShopDetailActivity;
import com.kz.zhlproject.adapter.RedBagRecordShAdapter;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.RedBagShModel;
import com.kz.zhlproject.network.AllRecordNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.GlideCircleTransform;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 共收的红包
 */
public class RedbagShFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener,AMapLocationListener {
    private RedBagRecordShAdapter adapter;
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private View headView;
    /**
     * The adapter is given this list when it is created, so replies change it in place and do not
     * replace it.
     */
    private ArrayList<RedBagShModel.ResultListBean> list;
    private TextView tv_title_top;
    private ImageView img_head;
    private TextView tv_money;
    public RequestQueue CustomerQueue;
    private MyDialog dialog;
    private AllRecordNetwork network;
    /**
     * The next page to request, starting at 1. It goes up after each reply with rows and goes back
     * to 1 on refresh.
     */
    private int page = 1;
    public AMapLocationClient mlocationClient;
    /**
     * Null until a fix with error code 0 arrives. A later failed fix leaves the last values in
     * place.
     */
    public String positionLng,positionLat;
    public AMapLocationClientOption mLocationOption = null;//初始化定位参数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redbag_record, container, false);
        // Only created and configured here. No location is requested until onResume calls
        // startLocation.
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //定位一次
        mLocationOption.setOnceLocation(true);
        // Asks the location service to include address data with the fix.
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationOption(mLocationOption);
        mLocationOption.setInterval(5000);

        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lRecyclerView);
        // Inflated without a parent because addHeaderView attaches it to the list.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.redbag_top, null);
        img_head = (ImageView) headView.findViewById(R.id.img_head);
        tv_title_top = (TextView) headView.findViewById(R.id.tv_title_top);
        tv_money = (TextView) headView.findViewById(R.id.tv_money);
        tv_title_top.setText("共收到红包");
        list = new ArrayList<>();
        adapter = new RedBagRecordShAdapter(getActivity(), list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //添加头部
        mLRecyclerViewAdapter.addHeaderView(headView);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        lRecyclerView.setLoadMoreEnabled(true);
        CommonUtil.setLRecyclerView(lRecyclerView);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        network = new AllRecordNetwork();
        dialog = new MyDialog(getActivity());
        // Shown before the first request. The response and the error listener dismiss it.
        dialog.show();
        getData();
        return view;
    }

    public void getData() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", CommonUtil.getLoginModel(getActivity()).getResult().getUserId());
        // Read when the request is built. Example: after pages 1 and 2 returned rows, load-more
        // sends "3".
        params.put("page", page + "");
        params.put("rows", "20");
        // Flag 1000 picks the branch in onResponse that builds a RedBagShModel.
        getData(1000, UrlManager.AllReceiveRecordUrl, params);
    }

    /**
     * The flag picks the parsing branch. The final params map is returned from getParams and
     * posted as the form body.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TestData", response);
                switch (flag){
                    case 1000:
                        // A null model skips all list and header updates; the indicator stops, and
                        // the dialog is still dismissed below.
                        RedBagShModel redBagShModel =(RedBagShModel) network.loadData(flag, response);
                        if (redBagShModel != null){
                            // Only state 200 updates the list. Any other code stops the indicator
                            // and shows a "no data" toast.
                            switch (redBagShModel.getStateCode()){
                                case 200:{
                                    // Only a first-page reply sets the total and the avatar, so a
                                    // load-more leaves the header as it is.
                                    if (page == 1){
                                        tv_money.setText("￥"+redBagShModel.getResultText());
                                        Glide.with(getActivity()).load(CommonUtil.getLoginModel(getActivity()).getResult().getUserHeadImg()).apply(
                                                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .placeholder(R.mipmap.head_img_ico)
                                                        .error(R.mipmap.head_img_ico)
                                                        .transform(new GlideCircleTransform(getActivity()))).into(img_head);
                                    }

                                    ArrayList<RedBagShModel.ResultListBean> resultListBeans = (ArrayList<RedBagShModel.ResultListBean>) redBagShModel.getResultList();
                                    // A null or empty page ends paging with setNoMore and leaves
                                    // page unchanged, so the next load-more asks for the same
                                    // page. An empty first page also empties the list.
                                    if (resultListBeans != null && resultListBeans.size() > 0){
                                        // On page 1 the reply replaces the list. Later pages are
                                        // added to the end.
                                        if (page == 1){
                                            list.clear();
                                        }
                                        list.addAll(resultListBeans);
                                        lRecyclerView.refreshComplete(20);
                                        mLRecyclerViewAdapter.notifyDataSetChanged();
                                        // Example: page 2 returns rows, so page becomes 3 for the
                                        // next load-more.
                                        page++;
                                    }else {
                                        if (page == 1){
                                            list.clear();
                                            mLRecyclerViewAdapter.notifyDataSetChanged();
                                        }
                                        lRecyclerView.refreshComplete(20);
                                        lRecyclerView.setNoMore(true);
                                    }
                                }
                                break;
                                default:
                                    lRecyclerView.refreshComplete(20);
                                    Toasty.info(getActivity(),"暂无数据信息",Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }else {
                            lRecyclerView.refreshComplete(20);
                        }
                        break;
                    default:
                        // Reached only for a flag other than 1000.
                        Toasty.info(getActivity(),"请求数据失败",Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after every reply that reaches this listener, whatever the parse result.
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // Stops the refresh or load-more indicator so a new pull can start.
                lRecyclerView.refreshComplete(20);
                Toasty.error(getActivity(),"网络异常，请检查网络重新请求！",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> result;
                try {
                    Map<String, String> responseHeaders = response.headers;
                    String rawCookies = responseHeaders.get("Set-Cookie");
                    // The body is decoded as UTF-8 whatever charset the server declares.
                    String jsonString = new String(response.data, "UTF-8");
                    result = Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // This ParseError goes to the error listener, which dismisses the dialog and
                    // shows the network toast.
                    result = Response.error(new ParseError(e));
                }
                return result;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getHeader(getActivity());
            }
        };
        // 20-second timeout and 0 retries: the POST is sent once, and a timeout goes straight to
        // the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The fragment is the tag, so cancelAll(this) in onDestroyView matches this request.
        stringRequest.setTag(this);
        CustomerQueue.add(stringRequest);
    }

    /**
     * The position indexes list directly. A receive type other than "1" or "2", or a null type,
     * makes the tap do nothing, because "1".equals and "2".equals are false for null.
     */
    @Override
    public void onItemClick(View view, int position) {
        //1、红包，2、商铺
        if ("1".equals(list.get(position).getReceiveType())){
            //红包详情
            Intent intent = new Intent(getActivity(),FindDetailActivity.class);
            // For a red-packet record, fromId is passed as the red packet id.
            intent.putExtra("redbagId",list.get(position).getFromId());
            intent.putExtra("redbagUserId",list.get(position).getUserId());
            startActivity(intent);
            CommonUtil.setAnimationStart(getActivity());
        }else if("2".equals(list.get(position).getReceiveType())){
            Intent intent = new Intent(getActivity(),ShopDetailActivity.class);
            // For a shop record, fromId is the shop id.
            intent.putExtra("shopId",list.get(position).getFromId());
            // These coordinates are still null if no successful fix has arrived yet.
            intent.putExtra("lastPositionLng",positionLng);
            intent.putExtra("lastPositionLat",positionLat);
            startActivity(intent);
            CommonUtil.setAnimationStart(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mlocationClient != null){
            // Called on every resume. The client is set to fix once, so coming back to the screen
            // asks for a new fix.
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mlocationClient != null){
            // Stops location updates while the fragment is not in front.
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mlocationClient != null){
            // Releases the location client along with the view.
            mlocationClient.onDestroy();
        }
        // Replies still on their way would reach a fragment without its activity; Volley drops them.
        SingleRequestQueue.getRequestQueue(getActivity()).cancelAll(this);
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mlocationClient != null){
            mlocationClient.stopLocation();
        }
        if (amapLocation != null){
            // Error code 0 means the fix worked. Coordinates are kept as decimal strings built by
            // string concatenation.
            if (amapLocation.getErrorCode() == 0){
                positionLat = ""+amapLocation.getLatitude();
                positionLng = ""+amapLocation.getLongitude();
            }else{
                // Every nonzero code shows this same permission toast. The real code and message
                // only go to the log.
                Toast.makeText(getActivity(),"定位权限被禁用，请授予应用定位权限",Toast.LENGTH_LONG).show();
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError","location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }
}
