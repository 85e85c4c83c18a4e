/*
 * Registers a new phone-number account tied to the openId from the launching Intent, or hands off
 * to WxBindActivity to link an existing account. The code button records the phone number, starts
 * a 60-second countdown on btnCode and posts the number to UrlManager.sendCodeUrl with flag 3000.
 * The register button validates the password, its repeat and the SMS code, then posts phoneNum,
 * loginPwd, smsCode and openId to UrlManager.WXRegisterUrl with flag 4000. getData sends both
 * requests through the shared queue with stored Cookie and zhou6Token headers. A successful
 * registration, or result code 1000 coming back from the bind screen, finishes this screen with
 * result 1000 and IsLoginFlag true.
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
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.WxNetwork;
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
 * @describe:手机号注册
 */
public class WxRegisterActivity extends BaseActivity {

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
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.ed_password_agin)
    EditText edPasswordAgin;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_ys)
    TextView tvYs;


    /**
     * Kept so the anonymous listeners and the request subclass can reach this activity.
     */
    private WxRegisterActivity context;
    private RequestQueue CustomerQueue;
    private WxNetwork network;
    /**
     * Created once in onCreate with btnCode and started on each code-button press that passes the
     * phone check.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Written only in the btn_code branch. The register branch reuses this value instead of
     * re-reading edPhone.
     */
    private String phoneNum;
    private String loginPwd;
    private String loginPwdAgin;
    private String smsCode;
    /**
     * Read from the "openId" extra. It is null if that extra is absent, and it is passed on both
     * to the register form and to WxBindActivity.
     */
    private String openId;


    @BindView(R.id.tv_bind_pbone)
    TextView tvBindPbone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_register);
        ButterKnife.bind(this);
        context=this;
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("用户注册");
        openId = getIntent().getStringExtra("openId");
        network = new WxNetwork();
        // 1 * 60 * 1000 = 60000 ms total duration with a 1 * 1000 = 1000 ms tick interval, giving
        // 60 ticks of one second.
        mCountDownTimerUtils = new CountDownTimerUtils(btnCode, 1 * 60 * 1000, 1 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it does not keep running against btnCode after the activity is
        // destroyed.
        mCountDownTimerUtils.cancel();
    }

    /**
     * Posts only the phone number; onResponse branches on flag 3000 for the reply.
     */
    private void sendCode() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNum", phoneNum);
        getData(3000, UrlManager.sendCodeUrl, params);
    }

    /**
     * The four fields are sent in insertion order under flag 4000. smsCode must come from the code
     * sent to phoneNum for the server to accept it.
     */
    private void register() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("loginPwd", loginPwd);
        params.put("smsCode", smsCode);
        params.put("openId", openId);
        getData(4000, UrlManager.WXRegisterUrl, params);
    }


    @OnClick({R.id.ly_back, R.id.btn_code,R.id.tv_register,R.id.tv_bind_pbone,R.id.img_select,R.id.tv_agreement,R.id.tv_ys})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                phoneNum = edPhone.getText().toString();
                if (CommonUtil.isEmpty(phoneNum)) {
                    Toasty.info(context, "请先输入手机号").show();
                    break;
                }
                // The countdown starts before the request is queued and keeps running even if the
                // SMS request later fails.
                mCountDownTimerUtils.start();
                sendCode();
                break;

            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.tv_register:
                // phoneNum is not taken from edPhone here. If the code button was never pressed it
                // is still null, and the check below stops with the enter-phone toast.
                loginPwd = edPassword.getText().toString();
                loginPwdAgin = edPasswordAgin.getText().toString();
                smsCode = edCode.getText().toString();
                if (CommonUtil.isEmpty(phoneNum)) {
                    Toasty.info(context, "请先输入手机号").show();
                    break;
                }
                // Length must be 6 to 20 inclusive: "12345" (5 characters) is rejected, "123456"
                // passes, and a 21-character password is rejected.
                if (CommonUtil.isEmpty(loginPwd)||loginPwd.length()<6||loginPwd.length()>20) {
                    Toasty.info(context, "密码长度6~20位").show();
                    break;
                }
                // The repeat must be non-empty and match exactly; "abc123" against "abc124" is
                // rejected.
                if (CommonUtil.isEmpty(loginPwdAgin)||!loginPwd.equals(loginPwdAgin)) {
                    Toasty.info(context, "请再次输入相同密码").show();
                    break;
                }
                if (CommonUtil.isEmpty(smsCode)) {
                    Toasty.info(context, "请输入验证码").show();
                    break;
                }
                register();
                break;
            case R.id.tv_bind_pbone:
                // The openId is forwarded so the bind screen can link it. Request code 1000 is
                // used, and onActivityResult below handles the returned result code.
                Intent intent = new Intent(context,WxBindActivity.class);
                intent.putExtra("openId",openId);
                startActivityForResult(intent, 1000);
                CommonUtil.setAnimationStart(context);
                break;

        }
    }

    /**
     * Shared request builder for both flags. Flag 3000 is parsed as a SuccessModel and flag 4000
     * as a LoginModel; any other flag is only logged.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TestData", response);
                        switch (flag) {
                            case 3000:
                                SuccessModel successModel = (SuccessModel) network.loadData(flag, response);
                                if (successModel != null) {
                                    switch (successModel.getStateCode()) {
                                        // On success nothing else happens, and the countdown
                                        // started by the button continues.
                                        case 200:

                                            break;
                                        default:
                                            // Any non-200 state code shows the code-failed toast.
                                            // A null model shows nothing.
                                            Toasty.info(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                                break;
                            case 4000:
                                LoginModel loginModel = (LoginModel) network.loadData(flag, response);
                                if (loginModel != null) {
                                    switch (loginModel.getStateCode()) {
                                        case 200:
                                            CommonUtil.setLoginModel(context, loginModel);
                                            Intent intent = new Intent();
                                            intent.putExtra("IsLoginFlag", true);
                                            // Same success contract as WxBindActivity: the login
                                            // model is stored, then result 1000 with IsLoginFlag
                                            // true is set before finish.
                                            setResult(1000, intent);
                                            finish();
                                            CommonUtil.setAnimationFinish(context);
                                            break;
                                        // 2002, 302 and 303 each map to a specific toast; every
                                        // other code falls to the generic registration-failed
                                        // toast.
                                        case 2002:
                                            Toasty.info(context, "用户身份证号已存在", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 302:
                                            Toasty.info(context, "无效短信验证码", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 303:
                                            Toasty.info(context, "短信验证码已经超时", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            Toasty.info(context, "注册失败", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                                break;
                        }

                    }
                }, new Response.ErrorListener() {
            // There is no progress dialog on this screen, so a timeout or HTTP error only shows
            // the network-error toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            // A response with a Set-Cookie header, error bodies excepted, overwrites the stored
            // "Cookie" value, so the SMS request's cookie is what the later register request sends
            // back.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                Response<String> responseString = null;
                String str;
                try {
                    // keep the session cookie for later requests
                    String Cookie = response.headers.get("Set-Cookie");
                    if (Cookie != null) {
                        CommonUtil.setUerMessageMore(context, "Cookie", Cookie);
                    }
                    str = new String(response.data, "UTF-8");
                    responseString = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    responseString = Response.error(new ParseError(e));
                }
                return responseString;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                return params;
            }



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
                return headers;
            }

        };

        // 20 second timeout and 0 retries, so each code or register request is attempted exactly
        // once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CustomerQueue.add(stringRequest);
    }

    /**
     * Only resultCode is examined. WxBindActivity returns 1000 after a successful bind, and this
     * screen then finishes with the same result so the login flow above it sees IsLoginFlag true;
     * any other result leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1000:
                Intent intent = new Intent();
                intent.putExtra("IsLoginFlag", true);
                setResult(1000, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
