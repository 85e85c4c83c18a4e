/*
 * Shows the logged-in user's balance and links to the bill list and to two money screens. onCreate
 * shows a MyDialog, then getData posts the stored userId to UrlManager.getUserMessageUrl on the
 * shared queue from SingleRequestQueue. PersonMessageNetwork parses the reply under flag 1000, and
 * when the state code is 200 the balance goes into tvMoney. Either listener then dismisses the
 * dialog. MyChongzActivity is started for a result, and when it returns with result code 1000
 * getData runs again so the balance is reloaded.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.model.PersonMessageModel;
import com.kz.zhlproject.network.PersonMessageNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyQianbActivity extends BaseActivity {
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_zhd)
    ImageView imgZhd;
    @BindView(R.id.tv_zhd)
    TextView tvZhd;
    @BindView(R.id.ry_zhd)
    RelativeLayout ryZhd;
    @BindView(R.id.tv_tix)
    TextView tvTix;
    @BindView(R.id.tv_chongz)
    TextView tvChongz;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    /**
     * Created and shown once in onCreate, so only the first load shows it; reloads from
     * onActivityResult run without a visible dialog, and the isShowing checks then skip the
     * dismiss.
     */
    private MyDialog dialog;

    private PersonMessageNetwork network;
    private RequestQueue CustomerQueue;
    /**
     * Holds this activity as the Context used for the queue, dialog, toast and request headers.
     */
    private MyQianbActivity context;
    private LoginModel loginModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qianb);
        context = this;
        ButterKnife.bind(this);
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的钱包");
        dialog=new MyDialog(context);
        dialog.show();
        loginModel = CommonUtil.getLoginModel(context);
        network = new PersonMessageNetwork();
        getData();
    }

    private void getData() {
        HashMap<String, String> params = new LinkedHashMap<>();
        // Assumes a login has been saved, since the chained calls give the userId that is sent as
        // the only form field.
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        // Flag 1000 picks the branch in onResponse and is also handed to network.loadData to
        // choose how the reply is parsed.
        getData(1000, UrlManager.getUserMessageUrl, params);
    }

    /**
     * Builds a POST StringRequest whose form body comes from params through getParams and whose
     * headers come from CommonUtil.getHeader; the listeners run on the main thread, so they can
     * touch the views directly.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("TestData", s);
                switch (flag) {
                    case 1000:
                        // A null model, or a state code other than 200, leaves tvMoney with its
                        // previous text and shows no message.
                        PersonMessageModel personMessageModel = (PersonMessageModel) network.loadData(flag, s);
                        if (personMessageModel != null) {
                            switch (personMessageModel.getStateCode()) {
                                case 200:
                                    // The balance is joined to a yuan sign as a string, so a
                                    // balance of 100 displays as ￥100.
                                    tvMoney.setText("￥" + personMessageModel.getResult().getUserBalance());
                                    break;
                            }
                        }
                        break;
                }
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
                // Only the dialog and a toast react to a failure; tvMoney keeps whatever it showed
                // before.
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> success= null;
                try {
                    String cookies = response.headers.get("Set-Cookie");

                    // The body is always decoded as UTF-8, whatever charset the Content-Type
                    // header names.
                    String parsed = new String(response.data, "UTF-8");
                    success = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is only a formality
                    // required by the checked exception.
                    success = Response.error(new ParseError(e));
                }
                return success;

            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getHeader(context);
            }
        };
        // 20 second timeout with zero retries: the POST is sent once, and a timeout goes straight
        // to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }

    @OnClick({R.id.ly_back, R.id.ry_zhd, R.id.tv_tix, R.id.tv_chongz})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.ry_zhd:
                startActivity(new Intent(this, OrderListActivity.class));
                CommonUtil.setAnimationStart(this);
                break;
            case R.id.tv_tix://提现
                startActivity(new Intent(this, MyTixActivity.class));
                CommonUtil.setAnimationStart(this);
                break;
            case R.id.tv_chongz://充值
                // Request code 1000 marks the recharge screen, whose reply is handled in
                // onActivityResult.
                startActivityForResult(new Intent(this, MyChongzActivity.class), 1000);
                CommonUtil.setAnimationStart(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch reads resultCode, not requestCode, so any returning screen that sets result
        // code 1000 triggers a reload; other codes, such as a cancel on back, keep the shown
        // balance.
        switch (resultCode) {
            case 1000:
                getData();
                break;

        }
    }
}
