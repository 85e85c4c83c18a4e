/*
 * Loads and shows one user coupon, looked up by the userCardId extra of the starting Intent.
 * onCreate shows a loading dialog and sends a single POST under flag 2000. The response listener
 * fills in the title, amount, minimum spend, validity range and explanation, and both the response
 * and error paths dismiss the dialog. The request saves any Set-Cookie value and sends the stored
 * cookie and token back as headers. The back area and the bottom button both just close the
 * screen.
 */
package com.kz.zhlproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.KqDetailModel;
import com.kz.zhlproject.network.KqListNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述： 优惠券、代金券、折扣券详情
 */
public class CouponDetailActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous listeners and request overrides can use it as a
     * Context.
     */
    private CouponDetailActivity context;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_limit_money)
    TextView tvLimitMoney;
    @BindView(R.id.tv_coupon_name)
    TextView tvCouponName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_explain_title)
    TextView tvExplainTitle;
    @BindView(R.id.tv_explain_content)
    TextView tvExplainContent;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    /**
     * Read from the "userCardId" Intent extra in onCreate and sent as the only request field.
     */
    private String userCardId;
    KqListNetwork network;
    RequestQueue CustomerQueue;
    MyDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_detail);
        ButterKnife.bind(this);
        context = this;
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("详情");

        userCardId = getIntent().getStringExtra("userCardId");
        network = new KqListNetwork();
        dialog = new MyDialog(context);
        // The dialog is shown before the request is queued, and whichever listener runs dismisses
        // it.
        dialog.show();

        getData();
    }

    /**
     * Wraps the single lookup: sends userCardId under flag 2000 to the coupon detail URL.
     */
    private void getData() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("userCardId", userCardId);
        getData(2000, UrlManager.KQDetailUrl, params);
    }

    /**
     * 请求网络
     */
    public void getData(final int flag, String URL, final Map<String, String> params) {
        // The flag is carried into the listener. Only 2000 is handled; any other flag just
        // dismisses the dialog.
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TestData", response);
                switch (flag) {
                    case 2000://获取卡券信息
                        KqDetailModel kqDetailModel = (KqDetailModel) network.loadData(flag, response);
                        if (kqDetailModel != null) {
                            // Only state 200 updates the views. Any other state leaves the
                            // layout's defaults, and the dialog is still dismissed.
                            switch (kqDetailModel.getStateCode()) {
                                case 200:
                                    tvCouponName.setText(kqDetailModel.getResult().getCardTitle());
                                    // Card type "1" shows a money amount, e.g. cardMoney 20 gives
                                    // "￥20". Type "2" shows a rate, e.g. cardRate 8 gives "8折".
                                    // Any other type leaves tvMoney unchanged.
                                    if ("1".equals(kqDetailModel.getResult().getCardType())){
                                        tvMoney.setText("￥"+ kqDetailModel.getResult().getCardMoney());
                                    }else if ("2".equals(kqDetailModel.getResult().getCardType())){
                                        tvMoney.setText(kqDetailModel.getResult().getCardRate() +"折");
                                    }
                                    // Example: validMoney 100 gives "满100元可用". The validity line
                                    // joins the server's preformatted start and end strings with "
                                    // - ".
                                    tvLimitMoney.setText("满"+kqDetailModel.getResult().getValidMoney()+"元可用");
                                    tvDate.setText("有效期："+kqDetailModel.getResult().getUserCardStartTimeStr()+" - "+kqDetailModel.getResult().getUserCardEndTimeStr());
                                    tvExplainContent.setText(kqDetailModel.getResult().getCardExplain());
                                    break;
                            }
                        }
                        break;
                }
                // Runs after every flag and state code, so the dialog closes even when nothing was
                // filled in.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dismissal is guarded by null and isShowing checks, so an already closed
                // dialog is left alone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                Response res;
                try {
                    //获取cookie
                    Map<String, String> responseHeaders = response.headers;
                    String rawCookies = responseHeaders.get("Set-Cookie");
                    // The raw Set-Cookie value is stored under "Cookie" when the response carries
                    // one; without the header the stored cookie stays. getHeaders sends it back
                    // on the next request.
                    if (rawCookies != null) {
                        CommonUtil.setUerMessageMore(context, "Cookie", rawCookies);
                    }
                    // Decoded as UTF-8 whatever charset the response declares. An unsupported
                    // encoding becomes a ParseError for the error listener.
                    parsed = new String(response.data, "UTF-8");
                    res = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    res = Response.error(new ParseError(e));
                }
                return res;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built on each call, with the saved cookie, a form content type and
                // the stored zhou6Token value.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
                return headers;
            }
        };

        // A 20000 ms timeout with 0 retries, so the detail request is tried once before the error
        // path closes the dialog.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }

    @OnClick({R.id.ly_back, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
            // The bottom button does nothing beyond closing the screen, the same as the back area.
            case R.id.tv_btn:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
        }
    }
}
