/*
 * Shows the logged-in user's card/coupon list as a paged list with pull-to-refresh and load-more.
 * onCreate wires the list view, shows a loading dialog and makes the first request. getData()
 * posts the user id, the current page and a page size of 20, and the response handler appends the
 * rows and advances the page, or marks the list as finished. The field page is shared by every
 * path: refresh resets it to 1 so the next successful reply replaces the rows, while load-more
 * requests the page already advanced by the last non-empty reply. Tapping a row opens
 * CouponDetailActivity for that row's userCardId.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.kz.zhlproject.R;
import com.kz.zhlproject.adapter.KqListAdapter;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.KqListModel;
import com.kz.zhlproject.network.KqListNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class KqListActivity extends BaseActivity implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    RequestQueue CustomerQueue;
    KqListNetwork network;
    /**
     * Backing data for adapter. It is changed in place, never replaced, so the adapter always sees
     * the current rows.
     */
    ArrayList<KqListModel.ResultListBean> list;
    KqListAdapter adapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    KqListActivity context;
    MyDialog dialog;
    String redbagId;
    /**
     * Next page to request, starting at 1. It advances only after a reply that carries rows.
     */
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kq_list);
        ButterKnife.bind(this);
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的卡券包");
        context = this;
        list = new ArrayList<>();
        network = new KqListNetwork();
        adapter = new KqListAdapter(context, list);
        // The library wrapper is what the list view receives and where item clicks are registered,
        // so notifications go to it rather than to the inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        CommonUtil.setLRecyclerView(lRecyclerView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        dialog = new MyDialog(context);
        // The dialog is shown before the first request; both the success and the error listener
        // dismiss it.
        dialog.show();
        getData();
    }

    @OnClick(R.id.ly_back)
    public void onViewClicked() {
        finish();
        CommonUtil.setAnimationFinish(context);
    }

    private void getData() {
        // LinkedHashMap keeps the form fields in insertion order. The page size of 20 matches the
        // count passed to refreshComplete.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        params.put("page", "" + page);
        params.put("rows", "20");
        getData(1000, UrlManager.KQLISTUrl, params);
    }


    /**
     * flag selects how the reply is parsed; only 1000 is handled, and any other flag just
     * dismisses the dialog.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TestData", response);
                KqListModel kqListModel;
                ArrayList<KqListModel.ResultListBean> dataBeen;
                switch (flag) {
                    case 1000:
                        kqListModel = (KqListModel) network.loadData(flag, response);
                        if (kqListModel != null) {
                            switch (kqListModel.getStateCode()) {
                                case 200:
                                    dataBeen = (ArrayList<KqListModel.ResultListBean>) kqListModel.getResultList();
                                    if (dataBeen != null && dataBeen.size() > 0) {
                                        // Page 1 means the first load or a refresh, so old rows
                                        // are dropped before adding instead of appending
                                        // duplicates.
                                        if (page == 1) {
                                            list.clear();
                                        }
                                        list.addAll(dataBeen);
                                        lRecyclerView.refreshComplete(20);
                                        mLRecyclerViewAdapter.notifyDataSetChanged();
                                        // Example: after pages 1 and 2 arrive, page is 3, so the
                                        // next load-more asks for page 3.
                                        page++;
                                    } else {
                                        lRecyclerView.refreshComplete(20);
                                        // A null or empty page means the server has no more rows,
                                        // so further load-more is switched off and page stays
                                        // unchanged.
                                        lRecyclerView.setNoMore(true);
                                    }
                                    break;
                                default:
                                    // A non-200 state code only stops the refresh indicator; list
                                    // and page are left as they were.
                                    lRecyclerView.refreshComplete(20);
                                    break;
                            }
                        } else {
                            lRecyclerView.refreshComplete(20);
                        }
                        break;
                }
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
                // On a network error page is not touched, so pulling again requests the same page.
                lRecyclerView.refreshComplete(20);
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> result = null;
                try {
                    // Volley calls this before the listener; a Set-Cookie value is stored under
                    // "Cookie" so getHeaders sends it on later requests.
                    String sessionId = response.headers.get("Set-Cookie");
                    if (sessionId != null) {
                        CommonUtil.setUerMessageMore(context, "Cookie", sessionId);
                    }
                    // The body is always decoded as UTF-8; if that fails the request is delivered
                    // to the error listener as a ParseError.
                    String jsonString = new String(response.data, "UTF-8");
                    result = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                }
                return result;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map into the POST body, matching the Content-Type
                // header below.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                map.put("Content-Type", "application/x-www-form-urlencoded");
                // The token saved by the login screen under "zhou6Token" is sent with every list
                // request.
                map.put("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
                return map;
            }
        };
        // 20-second timeout with zero retries, so a timeout reaches the error listener once
        // instead of re-sending the POST.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        // position is used directly as an index into list.
        intent.putExtra("userCardId", list.get(position).getUserCardId());
        startActivity(intent);
        CommonUtil.setAnimationStart(context);
    }

    @Override
    public void onLoadMore() {
        // Uses the current page, already advanced past the last page received.
        getData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }
}
