/*
 * Shows recharge amounts in a grid, lets the user pick one, requests a payment order for it and
 * hands the returned fields to the WeChat SDK as a PayReq. onCreate shows a loading dialog and
 * fetches the list with flag 1000. The recharge button, once an amount is chosen, fetches the
 * order with flag 3000. getData's listener routes both flags through CHongzhiNetwork.loadData and
 * dismisses the dialog afterwards. The payment outcome comes back as a String event on EventBus,
 * subscribed in onCreate and unsubscribed in onDestroy. The item list, each item's flag and
 * rechargeId are shared by the click handler and the adapter.
 */
package com.kz.zhlproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.ChongzhiListModel;
import com.kz.zhlproject.model.OrderInfoModel;
import com.kz.zhlproject.network.CHongzhiNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值界面
 */
public class MyChongzActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tv_chongz)
    TextView tvChongz;
    RequestQueue CustomerQueue;
    CHongzhiNetwork network;
    MyChongzActivity context;
    /**
     * Backing data for ExchangeAdapter; after a tap exactly one item has its flag set, which the
     * adapter draws as selected.
     */
    ArrayList<ChongzhiListModel.ResultListBean> list;
    ExchangeAdapter adapter;
    MyDialog dialog;
    /**
     * Null until a grid item is tapped, which is what the recharge button's empty check relies on.
     */
    String rechargeId;
    /**
     * Built during field initialization, before onCreate runs, with this activity as its context.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);
    /**
     * The six order fields below are copied from the 3000 response and read only by genPayReq.
     */
    private String prepayId;
    private String partnerId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private PayReq req;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongz);
        context = this;
        ButterKnife.bind(this);
        // Registration lets onEventMainThrend receive payment results; onDestroy undoes it.
        EventBus.getDefault().register(this);
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("充值");
        gridview.setOnItemClickListener(this);
        list = new ArrayList<>();
        network = new CHongzhiNetwork();
        dialog = new MyDialog(context);
        // Shown before the list request; both the success and error listeners dismiss it.
        dialog.show();
        getData();
    }

    private void getData() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        // The list request sends a single form pair whose key and value are both the text "null".
        hashMap.put("null", "null");
        String url = UrlManager.chognzhilistUrl;
        getData(1000, url, hashMap);
    }


    @OnClick({R.id.ly_back, R.id.tv_chongz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.tv_chongz:
                if(CommonUtil.isEmpty(rechargeId)){
                    Toasty.info(context,"请选择充值金额",Toast.LENGTH_SHORT).show();
                }else{
                    dialog.show();
                    getOrder();
                }
                break;
        }
    }

    private void getOrder(){
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        // The order is tied to the chosen amount through payIndexId and to the logged-in user
        // through orderOwnerId.
        hashMap.put("orderType", "2");
        hashMap.put("payIndexId", rechargeId);
        hashMap.put("orderOwnerId", CommonUtil.getLoginModel(context).getResult().getUserId());
        String url = UrlManager.OrderInfoUrl;
        getData(3000, url, hashMap);
    }
    /**
     * 获取信息
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every response body is logged before routing, whichever flag it belongs
                        // to.
                        Log.d("TestData", response);
                        switch (flag) {
                            case 1000:
                               ChongzhiListModel resultModel = (ChongzhiListModel) network.loadData(flag, response);
                                if(resultModel!=null){
                                    switch (resultModel.getStateCode()){
                                        case 200:
                                            ArrayList<ChongzhiListModel.ResultListBean> dataBeen = (ArrayList<ChongzhiListModel.ResultListBean>)resultModel.getResultList();
                                            // A null or empty list leaves the grid without an
                                            // adapter, so the screen shows no amounts.
                                            if(dataBeen!=null&&dataBeen.size()>0){
                                                // Appends to the list; onCreate is the only caller
                                                // of the list request, so the list is filled once.
                                                list.addAll(dataBeen);
                                                adapter = new ExchangeAdapter();
                                                gridview.setAdapter(adapter);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case 3000:
                                OrderInfoModel orderInfoModel = (OrderInfoModel) network.loadData(flag,response);
                                if(orderInfoModel!=null){
                                    switch (orderInfoModel.getStateCode()){
                                        case 200:
                                            // All six fields are copied first because genPayReq
                                            // reads them and sends the request straight away.
                                            partnerId = orderInfoModel.getResult().getPartnerId();
                                            prepayId = orderInfoModel.getResult().getPrepayId();
                                            packageValue = orderInfoModel.getResult().getPackageValue();
                                            nonceStr = orderInfoModel.getResult().getNonceStr();
                                            timeStamp = orderInfoModel.getResult().getTimeStamp();
                                            sign = orderInfoModel.getResult().getSign();
                                            genPayReq();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;

                        }
                        // Runs after both flags and every state code, including a null model, so
                        // the dialog never outlives a response.
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> result = null;
                try {
                    String cookie = response.headers.get("Set-Cookie");
                    // A response with a Set-Cookie header replaces the stored Cookie; without
                    // the header the stored one stays. This runs on Volley's network thread,
                    // not the main thread.
                    if (cookie != null) {
                        // Stored under the key "Cookie", which getHeaders reads back for later
                        // requests.
                        CommonUtil.setUerMessageMore(context, "Cookie", cookie);
                    }
                    String parsed = new String(response.data, "UTF-8");
                    result = Response.success(parsed,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                }
                return result;

            }

            protected Map<String, String> getParams()
                    throws AuthFailureError {

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Cookie and zhou6Token are read from stored user data on every request, so a
                // cookie saved by an earlier response is sent on the next one.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", CommonUtil.getUerMessage(MyChongzActivity.this, "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token",CommonUtil.getUerMessage(context,"zhou6Token"));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }

    /**
     * Fills a PayReq from the app id and the six order fields, then sends it at once, so each
     * successful order response opens one payment.
     */
    private void genPayReq() {

        req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        sendPayReq();
    }

    private void sendPayReq() {
        // The app is registered with the SDK before every send, not once per activity.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Receives any posted Object, but only the three exact strings below lead to action; anything
     * else is ignored. With no threadMode set, EventBus calls this on the thread that posted the
     * event.
     */
    @Subscribe
    public void onEventMainThrend(Object event) {
        if ("paySuccsess".equals(event)) {
            Toasty.info(context,"充值成功",Toast.LENGTH_SHORT).show();
            // Result code 1000 goes to the activity that started this screen, then the screen
            // closes with the shared animation.
            setResult(1000);
            finish();
            CommonUtil.setAnimationFinish(context);
        }else if ("payCancel".equals(event)) {
            Toasty.error(context,"取消支付",Toast.LENGTH_SHORT).show();
        }else if ("payFailed".equals(event)) {
            Toasty.error(context,"支付失败",Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        for (int j = 0; j < list.size(); j++){
            list.get(j).setFlag(false);
        }
        list.get(position).setFlag(true);
        rechargeId = list.get(position).getRechargeId();
        adapter.notifyDataSetChanged();
    }

    private class ExchangeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because items carry no separate numeric key.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The holder is created once per inflated view and kept as its tag, so recycled views
            // skip findViewById.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.chongzhi_item, null);
                holder.tv_zuanshi = (TextView) view.findViewById(R.id.tv_zuanshi);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.init(position);

            return view;
        }

        private class ViewHolder {
            private TextView tv_zuanshi;

            public void init(int position) {
                // Both branches set the selected state and the text colour, so a recycled view
                // never keeps the previous item's highlight.
                tv_zuanshi.setText("￥"+list.get(position).getShowPrice());
                if (list.get(position).isFlag()) {
                    tv_zuanshi.setSelected(true);
                    tv_zuanshi.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    tv_zuanshi.setSelected(false);
                    tv_zuanshi.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        }
    }
}
