/*
 * Runs a phone-number sign-up screen: pressing the code button starts a countdown on that button
 * and requests a token, a successful token reply triggers the SMS code request, and pressing
 * register validates the form and posts the account details. All three requests go through
 * getData. It tags each request with a flag (1000 token, 2000 register, 3000 send code) that
 * selects both the headers it carries and how its reply is parsed. The token, signature and
 * timestamp live in fields shared between the request builders and the callbacks. A cookie from
 * each reply is stored and sent back with later requests.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.kz.zhlproject.model.GetTokenModel;
import com.kz.zhlproject.model.LoginModel;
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
 * 用户注册
 */

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.ed_password_agin)
    EditText edPasswordAgin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_ys)
    TextView tvYs;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    /**
     * Holds this activity so the anonymous Volley listeners and the shared utilities can use it as
     * a Context.
     */
    private RegisterActivity context;
    private GetTockenNetwork getTockenNetwork;
    /**
     * Written by getDataToken and read later by getHeaders, for the token request only.
     */
    private String timestamp, sign;
    private String randomStr;
    private RegisterNetwork registerNetwork;
    private String phoneNum;
    private String loginPwd;
    private String loginPwdAgin;
    private String smsCode;
    /**
     * Set from a token reply with state 200 and sent as the zhou6Token header on the send-code and
     * register requests; it stays null until such a reply arrives.
     */
    private String token;
    private CountDownTimerUtils mCountDownTimerUtils;
    private RequestQueue CustomerQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        context=this;
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("用户注册");
        getTockenNetwork=new GetTockenNetwork();
        registerNetwork=new RegisterNetwork();
        // The countdown is bound to the code button with a 60000 ms span and a 1000 ms step.
        mCountDownTimerUtils = new CountDownTimerUtils(btnCode, 60000, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown when the screen is destroyed.
        mCountDownTimerUtils.cancel();
    }

    @OnClick({R.id.btn_code,R.id.tv_register,R.id.ly_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code://获取验证码
                phoneNum = edPhone.getText().toString();
                if (CommonUtil.isEmpty(phoneNum)) {
                    Toasty.info(context, "请先输入手机号").show();
                } else {
                    // The countdown starts before the token request goes out, so it runs even if
                    // the token or code request then fails.
                    mCountDownTimerUtils.start();
                    getDataToken();
                }
                break;
            case R.id.tv_register:
                  loginPwd=edPassword.getText().toString();
                  loginPwdAgin=edPasswordAgin.getText().toString();
                  smsCode=edCode.getText().toString();
                // phoneNum is read from the field only when the code button is pressed, so this
                // check and the register request use the number a code was last requested for; if
                // no code was ever requested it is still null and this toast shows.
                if(CommonUtil.isEmpty(phoneNum)){
                    Toasty.info(context, "请先输入手机号").show();
                }else if(CommonUtil.isEmpty(loginPwd)||loginPwd.length()<6||loginPwd.length()>20){
                    Toasty.info(context, "密码长度6~20位").show();
                }else if(CommonUtil.isEmpty(loginPwdAgin)||!loginPwd.equals(loginPwdAgin)){
                    Toasty.info(context, "请再次输入相同密码").show();
                }else if (CommonUtil.isEmpty(smsCode)){
                    Toasty.info(context, "请输入验证码").show();
                }else {
                    register();
                }
                break;
            case R.id.ly_back://回退界面
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
        }
    }
    /**
     * Builds a fresh random string and millisecond timestamp for each token request; the random
     * string is appended to the token URL as well as mixed into the signature.
     */
    private void getDataToken(){
        randomStr= CommonUtil.RandomString();
        timestamp = String.valueOf(System.currentTimeMillis());
        // The signature is the MD5 of POST, the token URL, the random string, the timestamp, the
        // random string again, its length as decimal text and the MD5 of a fixed string, all
        // concatenated; with a random string of ab the length part adds the character 2.
        sign= MD5.md5("POST" + UrlManager.getTokenUrl+randomStr+timestamp+randomStr+randomStr.length()+MD5.md5("YOUR_SIGN_SECRET"));
        LinkedHashMap<String,String > param=new LinkedHashMap<>();
        param.put("timestamp",timestamp);
        // The timestamp travels both as a form field here and as a header set in getHeaders.
        getData(1000,UrlManager.getTokenUrl+randomStr,param);
    }
    /**
     * Only the phone, password and code are sent; the confirmation field is checked locally and
     * not posted.
     */
    private void register(){
        LinkedHashMap<String,String > param=new LinkedHashMap<>();
        param.put("phoneNum",phoneNum);
        param.put("loginPwd",loginPwd);
        param.put("smsCode",smsCode);
        getData(2000,UrlManager.RegisterUrl,param);
    }
    /**
     * Called only from the token callback after token has been stored, so its request carries the
     * zhou6Token header.
     */
    private void sendCode(){
        LinkedHashMap<String,String > param=new LinkedHashMap<>();
        param.put("phoneNum",phoneNum);
        getData(3000,UrlManager.sendCodeUrl,param);
    }
    /**
     * Each call creates a new StringRequest on the shared queue; the flag is captured by the inner
     * classes and decides both the headers and the reply handling, so any new request type needs a
     * case in both places.
     */
    public  void getData(int flag,String url,  final Map<String, String> params){
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                switch (flag) {
                    case 1000:
                        GetTokenModel getTokenModel=(GetTokenModel) getTockenNetwork.loadData(flag,response);
                        switch (getTokenModel.getStateCode()){
                            case 200:
                                // The token is kept in the field for later headers and also stored
                                // under zhou6Token through CommonUtil.
                                token=getTokenModel.getResult().getToken();
                                //暂存token
                                CommonUtil.setUerMessageMore(context,"zhou6Token",token);
                                sendCode();
                                break;
                                default:
                                    // Any non-200 state on the token step is reported as a failure
                                    // to get the code, since the code request is then never sent.
                                    Toasty.info(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                                    break;
                        }
                        break;
                    case 2000:
                        LoginModel loginModel=(LoginModel) registerNetwork.loadData(flag,response);
                        if (loginModel!=null){
                            switch (loginModel.getStateCode()){
                                case 200:
                                    // On success the login model is saved, result code 1000 with
                                    // IsLoginFlag true is handed back to the caller, and the
                                    // screen closes.
                                    CommonUtil.setLoginModel(context,loginModel);
                                    Intent intent = new Intent();
                                    intent.putExtra("IsLoginFlag", true);
                                    setResult(1000, intent);
                                    finish();
                                    CommonUtil.setAnimationFinish(context);
                                    break;
                                case 302:
                                    Toasty.info(RegisterActivity.this, "无效短信验证码", Toast.LENGTH_SHORT).show();
                                    break;
                                case 303:
                                    Toasty.info(RegisterActivity.this, "短信验证码已经超时", Toast.LENGTH_SHORT).show();
                                    break;
                                case 2002:
                                    Toasty.info(RegisterActivity.this, "用户身份证号已存在", Toast.LENGTH_SHORT).show();
                                    break;
                                    default:
                                        Toasty.info(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                                        break;
                            }
                        }

                        break;
                    case 3000:
                        // The send-code reply is parsed by the register network helper; state 200
                        // needs no action because the countdown is already running.
                        SuccessModel successModel=(SuccessModel) registerNetwork.loadData(flag,response);
                        if (successModel!=null){
                            switch (successModel.getStateCode()){
                                case 200:

                                    break;
                                    default:
                                        Toasty.info(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                                        break;
                            }
                        }
                        break;

                }


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout, shows the same network error toast
                // whatever the flag.
                Toasty.error(context, "网络异常，请检查网络重新请求！",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                Response<String> mResponse;
                try {
                    // A non-null Set-Cookie value is stored under Cookie, so the next request's
                    // getHeaders sends back the latest cookie.
                    String mCookie = response.headers.get("Set-Cookie");
                    //保存cookie
                    if (mCookie != null) {
                        CommonUtil.setUerMessageMore(context,"Cookie",mCookie);
                    }
                    // The body is decoded as UTF-8 regardless of the response charset; an
                    // UnsupportedEncodingException becomes a ParseError, which Volley delivers to
                    // the error listener.
                    String str = new String(response.data, "UTF-8");
                    mResponse = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    mResponse = Response.error(new ParseError(e));
                }
                return mResponse;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley encodes this map as the form body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when the queue sends the request, so sign, timestamp and token
                // are read from the fields at that moment rather than when getData was called.
                Map<String,String> headers=new HashMap<>();
                headers.put("Cookie",CommonUtil.getUerMessage(context,"Cookie"));
                headers.put("Content-Type","application/x-www-form-urlencoded");
                // Only the token request is signed; the send-code and register requests carry the
                // token instead.
                if(flag==1000){
                    headers.put("sign","androidAcct:"+sign);
                    headers.put("timestamp",timestamp);
                }else if(flag==2000||flag==3000){
                    headers.put("zhou6Token",token);
                }
                return headers;
            }
        };
        // 设置连接的超时时间20s
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Before queueing, the retry policy sets a 20000 ms timeout with zero retries, so each
        // POST is sent at most once.
        CustomerQueue.add(stringRequest);

    }

}
