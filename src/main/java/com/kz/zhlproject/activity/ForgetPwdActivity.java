/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * then submits that code for checking. A tap on btn_code fetches a signed token (flag 1000). On
 * state code 200 it stores the token and sends the SMS request (flag 3000). A tap on tv_register
 * posts the phone number and code (flag 5000). getData builds one Volley POST per step, and the
 * flag decides both the headers and how the reply is handled. The token, sign and timestamp fields
 * carry values between these calls, and a passed check opens ForgetPwdNextActivity with the phone
 * number and token.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.kz.zhlproject.model.GetTokenModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.GetTockenNetwork;
import com.kz.zhlproject.network.RegisterNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.CountDownTimerUtils;
import com.kz.zhlproject.utils.MD5;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseActivity {

    /**
     * Kept as this so the anonymous Volley listener and request classes can hand the activity to
     * Toasty, Intent and CommonUtil.
     */
    private ForgetPwdActivity context;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    //网络请求
    private RequestQueue CustomerQueue;
    private MyDialog dialog;
    private GetTockenNetwork getTockenNetwork;
    private RegisterNetwork registerNetwork;
    //加密字符串
    private String randomStr;
    /**
     * Set by getDataToken together with randomStr and sign, then read back by getHeaders when
     * Volley builds the flag 1000 request; the same value also goes into the form body.
     */
    private String timestamp;
    private String sign;
    //凭证码
    private String token;
    //手机号码
    private String phoneNum;
    //验证码
    private String smsCode;
    //获取验证码倒计时
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        context = this;
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("找回密码");
        getTockenNetwork = new GetTockenNetwork();
        registerNetwork = new RegisterNetwork();
        dialog = new MyDialog(context);
        // The countdown is bound to btnCode and started only when a non-empty phone number is
        // submitted; onDestroy cancels it.
        mCountDownTimerUtils = new CountDownTimerUtils(btnCode, 60000L, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountDownTimerUtils.cancel();
    }

    //获取凭证码
    private void getDataToken() {
        // A new random string and millisecond timestamp are made on each tap, and both are kept in
        // fields because getHeaders reads them later.
        randomStr = CommonUtil.RandomString();
        timestamp = String.valueOf(System.currentTimeMillis());
        // 拼接签名
        String Apikey = MD5.md5("API_SECRET_PLACEHOLDER");
        // The signature input joins the method, the token URL, randomStr, the timestamp, randomStr
        // again, randomStr's length and the MD5 of a fixed key string; e.g. with randomStr "ab12"
        // and timestamp T the input is "POST" + getTokenUrl + "ab12" + T + "ab12" + "4" + Apikey.
        String CommonStr = "POST" + UrlManager.getTokenUrl + randomStr + timestamp
                + randomStr + randomStr.length() + Apikey;
        sign = MD5.md5(CommonStr);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("timestamp", timestamp);
        // The random string is appended to the URL, so the URL carries the same value that went
        // into the signature; only timestamp is sent in the form body.
        getData(1000, UrlManager.getTokenUrl + randomStr, map);
    }

    //验证验证码
    private void checkCode() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("phoneNum", phoneNum);
        map.put("smsCode", smsCode);
        // Sent with the token from the flag 1000 step in the zhou6Token header; the dialog shown
        // by onViewClicked is closed by whichever listener runs.
        getData(5000, UrlManager.ForgetPwdUrl, map);
    }

    //发送验证码
    private void sendCode() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("phoneNum", phoneNum);
        // Called only after a 200 token reply, so token is already set when this request's headers
        // are built.
        getData(3000, UrlManager.sendCodeUrl, map);
    }

    /**
     * Queues a form POST on the queue from SingleRequestQueue. 1000 is the token step, 3000 the
     * SMS send and 5000 the code check. Any other flag gets only the Cookie and Content-Type
     * headers, and its reply does nothing beyond closing the dialog.
     */
    public void getData(final int flag, String url, final Map<String, String> map) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 凭证码响应不写入日志
                if (flag != 1000) {
                    Log.d("TestData", response);
                }
                Intent intent;
                switch (flag) {
                    //获取凭证码
                    case 1000:
                        // A null model from loadData ends this case with no message; the dialog
                        // check after the switch still runs.
                        GetTokenModel getTokenModel = (GetTokenModel) getTockenNetwork.loadData(flag, response);
                        if (getTokenModel == null) {
                            break;
                        }
                        switch (getTokenModel.getStateCode()) {
                            case 200:
                                token = getTokenModel.getResult().getToken();
                                // Chains straight into the SMS request, so one tap on btn_code
                                // makes two requests in sequence.
                                sendCode();
                                break;
                            default:
                                Toasty.info(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    //发送验证码
                    case 3000:
                        SuccessModel successModel = (SuccessModel) registerNetwork.loadData(flag, response);
                        if (successModel == null) {
                            break;
                        }
                        switch (successModel.getStateCode()) {
                            case 200:
                                // Success shows nothing; the running countdown on btnCode is the
                                // only feedback.
                                break;
                            default:
                                Toasty.info(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    //验证验证码
                    case 5000:
                        SuccessModel successModelCheck = (SuccessModel) registerNetwork.loadData(flag, response);
                        if (successModelCheck == null) {
                            break;
                        }
                        switch (successModelCheck.getStateCode()) {
                            case 200:
                                // Passes both the phone number and the token, which the next step
                                // sends as its zhou6Token header.
                                intent = new Intent(context, ForgetPwdNextActivity.class);
                                intent.putExtra("phoneNum", phoneNum);
                                intent.putExtra("token", token);
                                startActivity(intent);
                                CommonUtil.setAnimationStart(context);
                                break;
                            // 302, 303 and 2000 get their own messages; any other non-200 code
                            // falls to the generic failure toast.
                            case 302:
                                Toasty.info(context, "无效短信验证码", Toast.LENGTH_SHORT).show();
                                break;
                            case 303:
                                Toasty.info(context, "短信验证码已经超时", Toast.LENGTH_SHORT).show();
                                break;
                            case 2000:
                                Toasty.info(context, "该手机号未注册", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toasty.info(context, "验证失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                }
                // Runs after every flag's handling, including null models, so a showing dialog is
                // closed once any reply arrives.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors, timeouts and the ParseError from parseNetworkResponse all end
                // here with one generic toast.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> superResponse;
                try {
                    // 获取cookies
                    String sessionId = response.headers.get("Set-Cookie");
                    // The body is decoded as UTF-8 whatever charset the headers name, while cache
                    // metadata still comes from the headers.
                    String jsonString = new String(response.data, "UTF-8");
                    superResponse = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // The checked encoding exception becomes a ParseError, which Volley routes to
                    // onErrorResponse.
                    superResponse = Response.error(new ParseError(e));
                }
                return superResponse;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map into the POST body, iterating the LinkedHashMap in
                // insertion order.
                return map;
            }

            //添加头部信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The Cookie value stored through CommonUtil is sent on every request.
                headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Only the token request carries sign and timestamp; the SMS and check requests
                // carry the token instead.
                if (flag == 1000) {
                    headers.put("sign", "androidAcct:" + sign);
                    headers.put("timestamp", timestamp);
                } else if (flag == 5000 || flag == 3000) {
                    headers.put("zhou6Token", token);
                }
                return headers;
            }
        };
        // A 20000 ms timeout with 0 retries, so a slow or failed request reaches onErrorResponse
        // after one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }

    @OnClick({R.id.ly_back, R.id.btn_code, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
            case R.id.btn_code:
                // An empty number stops here before the countdown starts; otherwise the countdown
                // starts at once, before the token or SMS request has succeeded.
                phoneNum = edPhone.getText().toString();
                if (CommonUtil.isEmpty(phoneNum)) {
                    Toasty.info(context, "请先输入手机号").show();
                    break;
                }
                mCountDownTimerUtils.start();
                getDataToken();
                break;
            case R.id.tv_register:
                smsCode = edCode.getText().toString();
                // phoneNum is the value saved on the last btn_code tap, not re-read from edPhone,
                // so the code is checked against the number it was requested for.
                if (CommonUtil.isEmpty(phoneNum)) {
                    Toasty.info(context, "请先输入手机号").show();
                    break;
                }
                if (CommonUtil.isEmpty(smsCode)) {
                    Toasty.info(context, "请输入验证码").show();
                    break;
                }
                // The dialog is shown only for this step and closed by whichever listener fires.
                dialog.show();
                checkCode();
                break;
        }
    }
}
