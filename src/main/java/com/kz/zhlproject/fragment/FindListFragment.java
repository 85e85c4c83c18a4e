/*
 * Loads nearby items for a logged-in user into a grid and handles taps on them. Each pass starts
 * with a single AMap location fix. onResume and pull-to-refresh set page to 1 and start the fix,
 * onLocationChanged stores the coordinates and calls getData, and load-more calls getData again
 * with the page counter that successful loads advance. The list load and the red-packet claim
 * share one Volley POST helper, whose reply handler branches on an integer flag: 1000 for the
 * list, 2000 for the claim. The fields page, list, redbagId, redbagUserId and requestId carry
 * state from a request to its reply.
 */
package com.kz.zhlproject.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.kz.zhlproject.R;
import com.kz.zhlproject.activity.FindDetailActivity;
import com.kz.zhlproject.activity.SendRedBMapActivity;
import com.kz.zhlproject.adapter.FindListAdapter;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.FindListModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.FindListNetwork;
import com.kz.zhlproject.popupwindow.LoginPopW;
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
 * Shows nearby items in a two-column staggered grid. A one-shot location fix comes first, and each
 * successful fix loads the list again from its first page; load-more asks for the pages after it.
 * Tapping an item either opens a link or tries to claim a red packet.
 */
public class FindListFragment extends Fragment implements AMapLocationListener, OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Views bound by ButterKnife in onCreateView; they are valid only until onDestroyView unbinds
     * them.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    /**
     * Set in onCreateView and nulled in onDestroyView, so onDestroy unbinds only when
     * onDestroyView has not already done so.
     */
    Unbinder unbinder;
    /**
     * Parses a reply body into a model chosen by the request flag; onResponse casts the result to
     * FindListModel for flag 1000 and to SuccessModel for flag 2000.
     */
    private FindListNetwork network;
    /**
     * Coordinates of the last successful fix as decimal strings, e.g. latitude 39.9 becomes
     * "39.9"; getData sends them as positionLat and positionLng.
     */
    public String positionLat, positionLng;
    /**
     * Created in onCreateView and released in onDestroy; every other use checks for null, so calls
     * made before it exists do nothing.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * 1-based page that the next list request asks for; it goes back to 1 on resume and refresh,
     * and it rises by one only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Backing list shared with FindListAdapter; onItemClick indexes it by position, so it must
     * hold what the adapter shows.
     */
    private ArrayList<FindListModel.ResultListBean> list;
    private FindListAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Loading dialog shown on creation and before each claim; the end of a fix without a request,
     * any reply and any error dismiss it if it is showing.
     */
    private MyDialog dialog;
    /**
     * Obtained from SingleRequestQueue; onDestroyView cancels on the same queue by this fragment's
     * tag.
     */
    private RequestQueue CustomerQueue;
    /**
     * Item tapped last, set in onItemClick and read by the claim reply to build the
     * FindDetailActivity extras; a second tap before the reply replaces it.
     */
    private String redbagId;
    private String redbagUserId;
    /**
     * Random id made for each claim and sent with it; it is passed to FindDetailActivity only when
     * the claim returns 200.
     */
    private String requestId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("发现");
        // The adapter wraps this same list object, so later clear and addAll calls on it, followed
        // by notifyDataSetChanged, update the grid.
        list = new ArrayList<FindListModel.ResultListBean>();
        network = new FindListNetwork();
        adapter = new FindListAdapter(list, getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        CommonUtil.setLRecyclerView(lRecyclerView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        // Two vertical columns; GAP_HANDLING_NONE keeps items where they were laid out instead of
        // moving them to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        lRecyclerView.setLayoutManager(layoutManager);
        // The location client is created below this call. If this refresh reaches onRefresh at
        // once, setLocaTion finds mlocationClient null and starts nothing, and the first fix is
        // started by onResume.
        lRecyclerView.forceToRefresh();
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);//设置为单次定位
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 设置定位间隔
        mLocationOption.setInterval(5000);
        // Stays up until a fix ends without a request, or until a reply or an error arrives.
        dialog = new MyDialog(getActivity());
        dialog.show();
        return view;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stopping first keeps to one fix per start; each later fix is started only by onResume or
        // setLocaTion.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                positionLat = "" + amapLocation.getLatitude();
                positionLng = "" + amapLocation.getLongitude();
                // Without a logged-in user no list request goes out, and only the dialog and the
                // refresh are closed.
                if (CommonUtil.isEmpty(positionLat) || CommonUtil.isEmpty(positionLng) || CommonUtil.getLoginModel(getActivity()) == null) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 20 is the same page size as the rows value that getData sends.
                    lRecyclerView.refreshComplete(20);
                } else {
                    getData();
                }
                Log.e("AmapLocal", "positionLat:" + positionLat + "----positionLng:" + positionLng);
            }else {
                //定位失败
                if (dialog != null && dialog.isShowing()) {
                    // A failed fix, like a missing one below, closes the dialog and ends the
                    // refresh without a request, so the list keeps its old items.
                    dialog.dismiss();
                }
                lRecyclerView.refreshComplete(20);
                Toast.makeText(getActivity(), "定位权限被禁用，请授予应用定位权限", Toast.LENGTH_LONG).show();
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            lRecyclerView.refreshComplete(20);
        }
    }

    /**
     * 列表加载方法
     */
    private void getData() {
        // LinkedHashMap keeps the form fields in insertion order; with page 3 the body carries
        // positionLng, positionLat, page=3 and rows=20.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("positionLng", positionLng);
        params.put("positionLat", positionLat);
        params.put("page", page + "");
        params.put("rows", "20");
        // Flag 1000 sends the reply through the list branch of onResponse.
        getData(1000, UrlManager.HomeFindBUrl, params);
    }

    /**
     * 点击领取
     */
    private void RequestData() {
        // Precondition: a user is logged in, since the userId below is read from the login model
        // without a null check.
        requestId = CommonUtil.RandomString();
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("redbagId", redbagId);
        params.put("userId", CommonUtil.getLoginModel(getActivity()).getResult().getUserId());
        params.put("requestId", requestId);
        // Flag 2000 sends the reply through the claim branch of onResponse.
        getData(2000, UrlManager.findRequestRedBUrl, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment asks for a new fix, which in turn reloads the list from
        // its first page, as a refresh does.
        page = 1;
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any fix still running while the fragment is not visible; onResume starts a new
        // one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Nulled so that onDestroy, which checks for null, does not unbind a second time.
        unbinder = null;
        // Replies still on their way would reach the unbound views; Volley drops them.
        SingleRequestQueue.getRequestQueue(getActivity()).cancelAll(this);
    }

    @OnClick(R.id.ly_menu)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_menu:
                // Without a logged-in user, a login popup is shown instead of opening
                // SendRedBMapActivity.
                if (CommonUtil.getLoginModel(getActivity()) == null) {
                    new LoginPopW(getActivity()).showAtLocation(view, Gravity.CENTER, 0, 0);
                    break;
                }
                Intent intent=new Intent(getActivity(), SendRedBMapActivity.class);
                startActivity(intent);
                CommonUtil.setAnimationStart(getActivity());
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mlocationClient != null) {
            // Releases the AMap client created in onCreateView.
            mlocationClient.onDestroy();
        }
    }

    /**
     * 定位
     */
    public void setLocaTion() {
        // Stopping before starting restarts the single fix, so a refresh asks for a new fix even
        // when one is still running.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    /**
     * Volley具体请求数据信息
     */
    public void getData(final int flag, String url, Map<String, String> params) {
        // Both request kinds share this method. The flag chooses how onResponse parses and handles
        // the reply, and the params map is sent as the form body through getParams.
        CustomerQueue = SingleRequestQueue.getRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TestData", response);
                        FindListModel findListModel;
                        ArrayList<FindListModel.ResultListBean> dataBeen;
                        SuccessModel successModelCheck;
                        Intent intent;
                        // A flag other than 1000 or 2000 matches no case and gets no handling,
                        // though the dialog is still dismissed below.
                        switch (flag) {
                            case 1000:
                                // Every outcome of the list branch ends the refresh indicator: a
                                // null model, a state code other than 200, an empty page or a
                                // filled one.
                                findListModel = (FindListModel) network.loadData(flag, response);
                                if (findListModel != null) {
                                    switch (findListModel.getStateCode()) {
                                        case 200:
                                            dataBeen = (ArrayList<FindListModel.ResultListBean>) findListModel.getResultList();
                                            // An empty or missing result ends the refresh and
                                            // disables further load-more. On the first page it
                                            // also empties the list.
                                            if (dataBeen == null || dataBeen.size() <= 0) {
                                                if (page == 1) {
                                                    list.clear();
                                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                                }
                                                lRecyclerView.refreshComplete(20);
                                                lRecyclerView.setNoMore(true);
                                            } else {
                                                if (page == 1) {
                                                    list.clear();
                                                }
                                                list.addAll(dataBeen);
                                                lRecyclerView.refreshComplete(20);
                                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                                // Example: page 1 returns 20 items, so the list is
                                                // replaced by them and page becomes 2; the next
                                                // load-more asks for page 2, and its items are
                                                // appended.
                                                page += 1;
                                            }
                                            break;
                                        default:
                                            lRecyclerView.refreshComplete(20);
                                            break;
                                    }

                                } else {
                                    lRecyclerView.refreshComplete(20);
                                }
                                break;
                            case 2000:
                                // The claim branch leaves the refresh indicator alone; a null
                                // model leads only to the dialog being dismissed below.
                                successModelCheck = (SuccessModel) network.loadData(flag, response);
                                if (successModelCheck != null) {
                                    switch (successModelCheck.getStateCode()) {
                                        case 200:
                                            // Only a successful claim passes requestId. The owner
                                            // goes under "redbagUserId", as on the 5002–5004 paths.
                                            intent = new Intent(getActivity(), FindDetailActivity.class);
                                            intent.putExtra("redbagId", redbagId);
                                            intent.putExtra("requestId", requestId);
                                            intent.putExtra("redbagUserId", redbagUserId);

                                            startActivity(intent);
                                            CommonUtil.setAnimationStart(getActivity());
                                            break;
                                        // Codes 5000, 5001, 2007 to 2009 and unknown codes only
                                        // show a message; 5002 to 5004 open the detail screen
                                        // without requestId, and 5002 shows a message first.
                                        case 5000:
                                            Toasty.info(getActivity(), "红包不存在", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 5001:
                                            Toasty.info(getActivity(), "红包已失效", Toast.LENGTH_SHORT).show();
                                            break;

                                        case 5002:
                                            Toasty.info(getActivity(), "红包已领完", Toast.LENGTH_SHORT).show();
                                            intent = new Intent(getActivity(), FindDetailActivity.class);
                                            intent.putExtra("redbagId", redbagId);
                                            intent.putExtra("redbagUserId", redbagUserId);

                                            startActivity(intent);
                                            CommonUtil.setAnimationStart(getActivity());

                                            break;
                                        case 5003:
                                            intent = new Intent(getActivity(), FindDetailActivity.class);
                                            intent.putExtra("redbagId", redbagId);
                                            intent.putExtra("redbagUserId", redbagUserId);

                                            startActivity(intent);
                                            CommonUtil.setAnimationStart(getActivity());
                                            break;
                                        case 5004:
                                            intent = new Intent(getActivity(), FindDetailActivity.class);
                                            intent.putExtra("redbagId", redbagId);
                                            intent.putExtra("redbagUserId", redbagUserId);

                                            startActivity(intent);
                                            CommonUtil.setAnimationStart(getActivity());
                                            break;
                                        case 2007:
                                            Toasty.info(getActivity(), "状态异常", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 2008:
                                            Toasty.info(getActivity(), "发送红包用户状态异常", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 2009:
                                            Toasty.info(getActivity(), "红包用户余额不足", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            Toasty.info(getActivity(), "红包已失效", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                                break;
                        }
                        // Runs after either branch and closes the dialog shown in onCreateView or
                        // before a claim.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Also called when a claim fails.
                        lRecyclerView.refreshComplete(20);
                        Toasty.error(getActivity(), "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> parsed;
                try {
                    // Runs on Volley's network thread. A response's Set-Cookie value is stored
                    // under "Cookie", and getHeaders sends it back on the next request; a response
                    // without one keeps the stored cookie.
                    String setCookie = response.headers.get("Set-Cookie");
                    if (setCookie != null) {
                        CommonUtil.setUerMessageMore(getActivity(), "Cookie", setCookie);
                    }
                    // The body is decoded as UTF-8 whatever charset the headers name; the catch
                    // handles only an unsupported encoding name.
                    String json = new String(
                            response.data, "UTF-8");
                    // Cache metadata for the reply is taken from its HTTP headers.
                    parsed = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    parsed = Response.error(new ParseError(e));
                }
                return parsed;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map given to getData, so its insertion order is the order of the
                // form fields.
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built for each request, so the cookie stored from the previous reply
                // and the current token are read at send time.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", CommonUtil.getUerMessage(getActivity(), "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token", CommonUtil.getUerMessage(getActivity(), "zhou6Token"));
                return headers;
            }
        };
        //设置请求超时时间为20秒
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag pairs with cancelAll(this) in onDestroyView.
        stringRequest.setTag(this);
        CustomerQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Advertisement items, marked with isAdv "1", open their link in whatever app handles
        // ACTION_VIEW for that URI, and they need no login.
        if ("1".equals(list.get(position).getIsAdv())) {
            Uri uri = Uri.parse(list.get(position).getAdvGoLink());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            // Set before the owner check so that both the claim reply and the detail screen read
            // this item.
            redbagId = list.get(position).getRedbagId();
            redbagUserId = list.get(position).getUserId();
            // Needs a logged-in user, as the login model is used without a null check. Tapping
            // one's own packet opens its detail directly; anyone else's packet starts a claim
            // behind the loading dialog.
            if (!CommonUtil.getLoginModel(getActivity()).getResult().getUserId().equals(list.get(position).getUserId())){
                dialog.show();
                RequestData();
            }else{
                Intent intent = new Intent(getActivity(), FindDetailActivity.class);
                intent.putExtra("redbagId", redbagId);
                intent.putExtra("redbagUserId", redbagUserId);
                startActivity(intent);
                CommonUtil.setAnimationStart(getActivity());
            }
        }


    }

    @Override
    public void onLoadMore() {
        // Asks for the page left by the last non-empty load; once an empty page has arrived,
        // setNoMore(true) has been set on the view.
        getData();
    }

    @Override
    public void onRefresh() {
        // Reset before the fix, so that the getData call after it replaces the list instead of
        // appending to it.
        page = 1;
        setLocaTion();
    }

}
