/*
 * Shows a shop's coupons in a plain ListView adapter, each with a claim button that posts the
 * signed-in user's id and the coupon id to the claim URL. A click shows the progress dialog,
 * getData builds a Volley POST on the shared request queue, and either the response listener or
 * the error listener closes the dialog again. The response body is parsed into SuccessModel and
 * its state code picks the toast text. The request stores any Set-Cookie it receives and sends the
 * stored cookie and zhou6Token headers, so it shares session state with other requests that use
 * the same stored values.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.kz.zhlproject.R;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.ShopDetailModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HqAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean.ShopCardListBean> list;
    /**
     * Filled on each getData call from SingleRequestQueue, so requests go through the app's shared
     * queue.
     */
    private RequestQueue CustomerQueue;
    /**
     * One dialog for the whole adapter, shown on any claim click and dismissed by whichever
     * listener finishes the request.
     */
    private MyDialog dialog;

    public HqAdapter(Context context, ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean.ShopCardListBean> list) {
        this.context = context;
        this.list = list;
        dialog = new MyDialog(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A reused row keeps its holder in the view tag, so findViewById runs only when a new row is
     * inflated.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.shop_kq_item, null);
            holder.tv_zhe = view.findViewById(R.id.tv_zhe);
            holder.tv_manj = view.findViewById(R.id.tv_manj);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_time = view.findViewById(R.id.tv_time);
            holder.btn_lq = view.findViewById(R.id.btn_lq);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Type "1" shows a money amount prefixed with "￥", type "2" shows a discount rate followed
        // by "折"; any other type leaves tv_zhe as it was.
        if("1".equals(list.get(i).getCardType())){
            //卡券类型为金额
            holder.tv_zhe.setText("￥"+list.get(i).getCardMoney());
        }else if("2".equals(list.get(i).getCardType())){
            //卡券类型为折扣
            holder.tv_zhe.setText(list.get(i).getCardRate()+"折");
        }

        // Minimum spend is shown as "满X元可用".
        holder.tv_manj.setText("满"+list.get(i).getValidMoney()+"元可用");
        holder.tv_title.setText(list.get(i).getCardTitle());
        // Validity is the start and end strings joined by a plain dash.
        holder.tv_time.setText("有效期："+list.get(i).getCardStartTimeStr()+"-"+list.get(i).getCardEndTimeStr());

        holder.btn_lq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击领取按钮后去领取卡券
                dialog.show();
                // A LinkedHashMap keeps the form fields in insertion order: userId, then
                // shopCardId.
                Map<String,String> params = new LinkedHashMap<>();
                params.put("userId",CommonUtil.getLoginModel(context).getResult().getUserId());
                // Uses the row index captured when this listener was set, so the id belongs to the
                // coupon bound at that time.
                params.put("shopCardId",list.get(i).getShopCardId());
                getData(UrlManager.KQLqUrl,params);
            }
        });

        return view;
    }

    //领取卡券
    public void getData(String url, final Map<String,String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        Log.d("TestData", str);

                        // Gson returns null for an empty body, in which case no toast is shown but
                        // the dialog is still closed below.
                        SuccessModel successModel = new Gson().fromJson(str, SuccessModel.class);

                        if (successModel != null) {
                            // 200 means the coupon was claimed; codes 2012 to 2017 each get their
                            // own message, and every other code falls to the generic busy message.
                            switch (successModel.getStateCode()) {
                                case 200:
                                    Toasty.info(context, "优惠券领取成功").show();
                                    break;
                                case 2012:
                                    Toasty.info(context, "此卡券已被领取").show();
                                    break;
                                case 2013:
                                    Toasty.info(context, "此卡券卡券已失效").show();
                                    break;
                                case 2014:
                                    Toasty.info(context, "此卡券卡券已被领完").show();
                                    break;
                                case 2015:
                                    Toasty.info(context, "此卡券尚未开始领取").show();
                                    break;
                                case 2016:
                                    Toasty.info(context, "此卡券已过期").show();
                                    break;
                                case 2017:
                                    Toasty.info(context, "商户卡券信息不存在").show();
                                    break;
                                default:
                                    Toasty.info(context, "系统繁忙,请稍后重试").show();
                                    break;
                            }
                        }

                        // Runs after every parsed outcome, including a null model, so the dialog
                        // closes whenever a response arrives.
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On any Volley failure, timeouts included, the dialog closes before the network
                // error toast is shown.
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();

            }
        })
        {
            //对服务器返回的数据进行解析
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                com.android.volley.Response<String> stringResponse;
                try {
                    // A response's Set-Cookie replaces the stored Cookie; a response without one
                    // keeps it.
                    String cookie = response.headers.get("Set-Cookie");
                    if (cookie != null) {
                        CommonUtil.setUerMessageMore(context, "Cookie", cookie);
                    }
                    // The body is always decoded as UTF-8, whatever charset the response headers
                    // name.
                    String str = new String(response.data, "UTF-8");
                    // Cache headers are parsed from the response so Volley can apply its normal
                    // caching rules to the string result.
                    stringResponse = com.android.volley.Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Reached only if the platform lacks UTF-8; Volley then passes the ParseError
                    // to the error listener.
                    stringResponse = com.android.volley.Response.error(new ParseError(e));
                }
                return stringResponse;
            }

            //设置post请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The same map built in the click handler becomes the form-encoded POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored cookie and zhou6Token go out as headers on every call.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                // Must match the form encoding Volley uses for getParams, otherwise the server may
                // not read the fields.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
                return headers;
            }
        };

        // 20000 ms timeout with zero retries, so a claim POST is sent at most once per click.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }

    /**
     * btn_lq is typed as a TextView, so the layout's claim button only needs to be a TextView or
     * subclass.
     */
    class ViewHolder {
        TextView tv_zhe, tv_manj, tv_title, tv_time, btn_lq;
    }
}
