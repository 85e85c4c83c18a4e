/*
 * Runs the two-number change of a bound phone: the user asks for an SMS code for the old number
 * and for the new one, then submits both numbers with both codes. Each code button stores its
 * number in a field, and the submit step checks those stored numbers rather than rereading the
 * inputs, so both codes must be requested first. Every request goes through getData, whose flag
 * picks the reply handling: 1000 for a code send, 2000 for the change. On a successful change the
 * saved login model gets the new number and the screen returns result 1000 to its caller.
 */
package com.kz.zhlproject.activity;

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
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.BindPhoneNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.CountDownTimerUtils;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述： 修改绑定手机下一步
 */
public class BindPhoneNextActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous Volley listener and request overrides below can use it
     * as a Context.
     */
    private BindPhoneNextActivity context;

    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_code_old)
    TextView btnCodeOld;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_id_code)
    EditText edIdCode;
    @BindView(R.id.ed_code_old)
    EditText edCodeOld;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.img_code_old)
    ImageView imgCodeOld;
    @BindView(R.id.img_code)
    ImageView imgCode;

    /**
     * Taken from SingleRequestQueue and reassigned on each getData call.
     */
    private RequestQueue CustomerQueue;
    /**
     * Read once in onCreate from the saved login model and sent with the change request.
     */
    private String userId;
    private LoginModel loginModel;
    private BindPhoneNetwork bindPhoneNetwork;
    private CountDownTimerUtils mCountDownTimerUtils;
    private CountDownTimerUtils mCountDownTimerUtilsNew;
    /**
     * Set only when a code is requested for that number. The submit branch checks these fields,
     * not the edit texts, so a number that is typed but never sent a code counts as empty.
     */
    private String oldPhoneNum;
    private String newPhoneNum;
    private String oldSmsCode;
    private String newSmsCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone_next);
        ButterKnife.bind(this);
        context = this;
        lyBack.setVisibility(View.VISIBLE);
        // Each code button gets its own timer of 60000 ms total with 1000 ms ticks, so the
        // old-number and new-number countdowns run apart.
        mCountDownTimerUtils = new CountDownTimerUtils(btnCodeOld, 60000, 1000);
        mCountDownTimerUtilsNew = new CountDownTimerUtils(btnCode, 60000, 1000);
        bindPhoneNetwork = new BindPhoneNetwork();
        tvTitle.setText("修改绑定手机号");

        loginModel = CommonUtil.getLoginModel(context);
        // The saved login model and its result are dereferenced directly, so this screen needs a
        // stored login.
        userId = loginModel.getResult().getUserId();
    }

    @Override
    public void onBackPressed() {
        finish();
        CommonUtil.setAnimationFinish(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled here so neither countdown outlives the screen.
        mCountDownTimerUtils.cancel();
        mCountDownTimerUtilsNew.cancel();
    }

    @OnClick({R.id.ly_back, R.id.btn_code_old, R.id.tv_register, R.id.btn_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.btn_code_old:
                // The old number comes from the edIdCode field. The timer starts before the
                // request is sent, so the countdown runs even if the send later fails.
                oldPhoneNum = edIdCode.getText().toString();
                if (!CommonUtil.isEmpty(oldPhoneNum)) {
                    mCountDownTimerUtils.start();
                    getCode(oldPhoneNum);
                } else {
                    Toasty.info(context, "请输入原手机号").show();
                }
                break;
            case R.id.btn_code:
                newPhoneNum = edPhone.getText().toString();
                if (!CommonUtil.isEmpty(newPhoneNum)) {
                    mCountDownTimerUtilsNew.start();
                    getCode(newPhoneNum);
                } else {
                    Toasty.info(context, "请输入新手机号").show();
                }
                break;
            case R.id.tv_register:
                oldSmsCode = edCodeOld.getText().toString();
                newSmsCode = edCode.getText().toString();
                // Only the two stored phone numbers are checked. The SMS code strings go out
                // exactly as typed, empty included.
                if (!CommonUtil.isEmpty(oldPhoneNum) && !CommonUtil.isEmpty(newPhoneNum)) {
                    // LinkedHashMap keeps insertion order, so the form body lists the fields in
                    // the order they are put here.
                    HashMap<String, String> params = new LinkedHashMap<>();
                    params.put("userId", userId);
                    params.put("oldPhoneNum", oldPhoneNum);
                    params.put("oldSmsCode", oldSmsCode);
                    params.put("newPhoneNum", newPhoneNum);
                    params.put("newSmsCode", newSmsCode);
                    getData(2000, UrlManager.ModifyBindPhoneURL, params);
                } else {
                    Toasty.info(context, "请输入验证码").show();
                }
                break;
        }
    }

    /**
     * Sends one phone number to the code endpoint under flag 1000. The reply is only inspected for
     * a non-200 state.
     */
    private void getCode(String phone) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNum", phone);
        getData(1000, UrlManager.sendCodeUrl, params);
    }

    /**
     * Builds a form POST to URL, with params as the body and the headers from
     * CommonUtil.getHeader, and queues it. The flag is carried into the listener to choose the
     * parse and the handling; for example, flag 2000 with state code 2005 shows the
     * duplicate-number notice.
     */
    public void getData(final int flag, String URL, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Test", response);
                switch (flag) {
                    case 1000://获取验证码
                        // loadData parses according to the flag. A null result shows nothing;
                        // state 200 is silent, and any other state gives the failure toast.
                        SuccessModel successModel = (SuccessModel) bindPhoneNetwork.loadData(flag, response);
                        if (successModel != null) {
                            switch (successModel.getStateCode()) {
                                case 200://获取验证码成功
                                    break;
                                default:
                                    Toasty.info(context, "获取验证码失败").show();
                                    break;
                            }
                        }
                        break;
                    case 2000://修改手机号
                        SuccessModel success = (SuccessModel) bindPhoneNetwork.loadData(flag, response);
                        if (success != null) {
                            switch (success.getStateCode()) {
                                case 200:
                                    // The in-memory model is updated and then saved, so later
                                    // reads of the login model return the new number.
                                    loginModel.getResult().setPhoneNum(newPhoneNum);
                                    CommonUtil.setLoginModel(context, loginModel);
                                    Toasty.info(context, "手机号更换成功").show();
                                    // The result is set before finish so BindPhoneActivity
                                    // receives 1000 and closes as well.
                                    setResult(1000);
                                    finish();
                                    CommonUtil.setAnimationFinish(context);
                                    break;
                                case 2002:
                                    Toasty.info(context, "用户手机号已被注册").show();
                                    break;
                                case 2005:
                                    Toasty.info(context, "新手机号和旧手机号重复").show();
                                    break;
                                case 302:
                                    Toasty.info(context, "旧手机号无效的短信验证码").show();
                                    break;
                                case 303:
                                    Toasty.info(context, "旧手机号短信验证码已超时").show();
                                    break;
                                case 304:
                                    Toasty.info(context, "新手机号无效的短信验证码").show();
                                    break;
                                case 305:
                                    Toasty.info(context, "新手机号短信验证码已超时").show();
                                    break;
                                default:
                                    Toasty.info(context, "修改手机号失败").show();
                                    break;
                            }
                        }
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure shows this one generic network toast, including a timeout or
                // a ParseError from parseNetworkResponse.
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT, true).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                Response res;
                try {
                    Map<String, String> responseHeaders = response.headers;
                    String rawCookies = responseHeaders.get("Set-Cookie");
                    // The body is decoded as UTF-8 whatever charset the response declares. An
                    // unsupported encoding becomes a ParseError, which goes to the error listener.
                    parsed = new String(response.data, "UTF-8");
                    // Cache headers are parsed from the response so Volley can apply its usual
                    // cache entry.
                    res = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    res = Response.error(new ParseError(e));
                }
                return res;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getHeader(context);
            }
        };
        // A 20000 ms timeout with 0 retries: each request is tried once, and a server that does
        // not answer within 20 seconds ends in the error toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }

}
