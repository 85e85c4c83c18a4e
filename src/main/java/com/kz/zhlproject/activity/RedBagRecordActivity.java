/*
 * Shows who has claimed one red bag. The bag's details come from the launching intent and fill a
 * header above a paged, pull-to-refresh list that is loaded from the server by form POST. onCreate
 * builds the header and list, shows a progress dialog and makes the first request through
 * getData(). That request is sent by the flag-based getData overload, and its response callback
 * fills the header totals and adds rows to the shared list. The shared page counter decides which
 * page is fetched next: onRefresh resets it to 1 and each non-empty page advances it.
 */
package com.kz.zhlproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.kz.zhlproject.adapter.RedBagRecordAdapter;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.RedBagRecordModel;
import com.kz.zhlproject.network.FindDetailNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.GlideCircleTransform;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activity is its own item-click, load-more and refresh listener for the LRecyclerView.
 */
public class RedBagRecordActivity extends BaseActivity implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    /**
     * These header views live in headView, which is inflated by hand, so ButterKnife does not bind
     * them and onCreate looks them up with findViewById.
     */
    LinearLayout ly_money;
    TextView tv_money_hint, tv_title_top, tv_controduce, tv_money, tv_num;
    ImageView img_head;

    /**
     * Backing list that the adapter reads. It is changed in the response callback, followed by
     * notifyDataSetChanged on the wrapping LRecyclerViewAdapter.
     */
    ArrayList<RedBagRecordModel.ResultListBean> list;
    RedBagRecordAdapter adapter;
    FindDetailNetwork network;
    RequestQueue CustomerQueue;
    MyDialog dialog;

    String redbagId;
    String redbagUserId;
    /**
     * Total bag count from the intent. It is only shown as text in tv_num and never parsed as a
     * number.
     */
    String AllNum;
    String headImg;
    String nickName;
    String controduce;

    View headView;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    RedBagRecordActivity context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redb_record);
        ButterKnife.bind(this);
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("领取记录");

        redbagId = getIntent().getStringExtra("redbagId");

        AllNum = getIntent().getStringExtra("AllNum");
        headImg = getIntent().getStringExtra("headImg");
        nickName = getIntent().getStringExtra("nickName");
        controduce = getIntent().getStringExtra("controduce");
        redbagUserId = getIntent().getStringExtra("redbagUserId");


        context = this;
        // Inflated with a null parent, so the header is added to the list as a header view rather
        // than to the activity layout.
        headView = LayoutInflater.from(this).inflate(R.layout.redb_record_top, null);
        ly_money = (LinearLayout) headView.findViewById(R.id.ly_money);
        tv_money_hint = (TextView) headView.findViewById(R.id.tv_money_hint);
        img_head = (ImageView) headView.findViewById(R.id.img_head);
        tv_title_top = (TextView) headView.findViewById(R.id.tv_title_top);
        tv_controduce = (TextView) headView.findViewById(R.id.tv_controduce);
        tv_money = (TextView) headView.findViewById(R.id.tv_money);
        tv_num = (TextView) headView.findViewById(R.id.tv_num);

        Glide.with(context).load(headImg)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.head_img_ico)
                        .error(R.mipmap.head_img_ico)
                        .transform(new GlideCircleTransform(context)))
                .into(img_head);
        tv_title_top.setText(nickName + "的红包");
        tv_controduce.setText(controduce);

        // When the logged-in user's id equals redbagUserId, the received-amount row and its hint
        // are hidden. Any other viewer sees them.
        if (CommonUtil.getLoginModel(context).getResult().getUserId().equals(redbagUserId)) {
            ly_money.setVisibility(View.GONE);
            tv_money_hint.setVisibility(View.GONE);
        } else {
            ly_money.setVisibility(View.VISIBLE);
            tv_money_hint.setVisibility(View.VISIBLE);
        }

        list = new ArrayList<>();
        network = new FindDetailNetwork();
        adapter = new RedBagRecordAdapter(context, list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        CommonUtil.setLRecyclerView(lRecyclerView);
        // The header is registered before setAdapter, so it stays at position 0 above every record
        // row.
        mLRecyclerViewAdapter.addHeaderView(headView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        // A one-span vertical staggered grid behaves as a plain vertical list. GAP_HANDLING_NONE
        // stops the layout from moving items to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        lRecyclerView.setLayoutManager(layoutManager);

        // The dialog stays up until the first response or error callback dismisses it.
        dialog = new MyDialog(context);
        dialog.show();
        getData();
    }

    @OnClick(R.id.ly_back)
    public void onViewClicked() {
        finish();
        CommonUtil.setAnimationFinish(context);
    }


    @Override
    public void onItemClick(View view, int i) {

    }

    /**
     * Number of the next page to request, starting at 1. Only a non-empty successful page advances
     * it, and onRefresh resets it.
     */
    int page = 1;


    /**
     * Builds the form fields for the current page with a fixed page size of 20, which matches the
     * refreshComplete(20) calls in the callbacks.
     */
    private void getData() {
        {
            {
                // LinkedHashMap keeps the fields in insertion order when Volley encodes them into
                // the body.
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("redbagId", redbagId);
                params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
                params.put("page", page + "");
                params.put("rows", "20");
                // Flag 6000 picks both the parser inside network.loadData and the matching case in
                // onResponse.
                getData(6000, UrlManager.FindRedBagRecordUrl, params);
            }
        }
    }


    /**
     * Sends a POST whose body is params and whose headers come from stored values. The flag passed
     * in is used to route the response.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        //1.创建一个RequestQueue对象
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        //2.创建一个StringRequest对象
        //这里传入4个参数，第一个参数：请求方式，第二个参数：连接地址，第三个参数：获取服务端成功数据之后的回调，第四个参数：获取服务端失败数据之后的回调
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.d("TestData", response);
                switch (flag) {
                    case 6000:
                        // loadData returns an untyped result that is cast here. If it returns
                        // null, neither the list nor the refresh state is updated and only the
                        // dialog is dismissed.
                        RedBagRecordModel redBagRecordModel = (RedBagRecordModel) network.loadData(flag, response);
                        if (redBagRecordModel != null) {
                            switch (redBagRecordModel.getStateCode()) {
                                case 200:
                                    if (redBagRecordModel.getResult() != null) {
                                        // The received amount is set only when the result object
                                        // is present. tv_num is updated regardless.
                                        tv_money.setText(redBagRecordModel.getResult().getReceiveMoney());
                                    }
                                    // resultText is shown as the count already claimed and AllNum
                                    // as the total.
                                    tv_num.setText("已领取" + redBagRecordModel.getResultText() + "个，共" + AllNum + "个");
                                    ArrayList<RedBagRecordModel.ResultListBean> dataBeen = (ArrayList<RedBagRecordModel.ResultListBean>) redBagRecordModel.getResultList();
                                    // Page 1 replaces the rows and later pages append. For
                                    // example, a refresh that gets 20 rows leaves 20 in the list
                                    // and page 2. A load-more that gets 5 more leaves 25 and page
                                    // 3. An empty page after that leaves page at 3 and turns on
                                    // the no-more footer.
                                    if (dataBeen != null && dataBeen.size() > 0) {
                                        if (page == 1) {
                                            list.clear();
                                        }
                                        list.addAll(dataBeen);
                                        lRecyclerView.refreshComplete(20);
                                        mLRecyclerViewAdapter.notifyDataSetChanged();

                                        page++;
                                    } else {
                                        lRecyclerView.refreshComplete(20);
                                        lRecyclerView.setNoMore(true);
                                    }

                                    break;
                                // Any state code other than 200 only ends the refresh or load-more
                                // spinner, without a message to the user.
                                default:
                                    lRecyclerView.refreshComplete(20);
                                    break;
                            }

                        }

                        break;
                }
                // Runs for every response that reaches this listener, so the dialog closes even
                // when the parse result was null.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures close the dialog, stop the spinner and show an error
                // toast, leaving page unchanged so the same page is requested again next time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lRecyclerView.refreshComplete(20);
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's network thread before onResponse. The body is decoded as UTF-8
                // whatever charset the headers give, and the cache headers are kept for Volley's
                // cache.
                Response<String> rp;
                try {
                    // A response's Set-Cookie, when it has one, is stored and then sent back as
                    // Cookie by getHeaders.
                    String Cookie = response.headers.get("Set-Cookie");
                    if (Cookie != null) {
                        CommonUtil.setUerMessageMore(context, "Cookie", Cookie);
                    }
                    String res = new String(response.data, "UTF-8");
                    rp = Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // A ParseError sends the request to onErrorResponse instead of onResponse.
                    rp = Response.error(new ParseError(e));
                }
                return rp;
            }

            //在这里设置需要post的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            //增加头部信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers are rebuilt for each request, so a cookie saved from an earlier
                // response is included here.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
                return headers;
            }
        };
        // 20-second timeout with zero retries: a timeout goes straight to the error listener and
        // the POST is not repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //3.将StringRequest对象添加进RequestQueue里面
        CustomerQueue.add(stringRequest);

    }


    @Override
    public void onLoadMore() {
        // Reuses the current page value, which already points past the last page loaded.
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next successful response clear the list before adding
        // rows.
        page = 1;
        getData();
    }
}
