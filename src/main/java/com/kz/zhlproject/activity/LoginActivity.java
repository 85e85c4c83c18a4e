/*
 * Logs a user in with phone number and password through two chained POST requests. Tapping login
 * checks both fields, shows a dialog and asks for a token (flag 1000) using a nonce, a timestamp
 * and a signature. When the token reply has state 200, the token is saved under "zhou6Token" and
 * login() sends the credentials (flag 4000) with that token in a header. A 200 login reply stores
 * the login model, returns result code 1000 with IsLoginFlag set, and closes the screen. The
 * fields token, randomStr, timestamp and sign carry values between getDataToken, getHeaders and
 * the response handler, so they must be set before each request is queued.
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
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.GetTokenModel;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.network.GetTockenNetwork;
import com.kz.zhlproject.network.RegisterNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.MD5;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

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
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ly_forget_psw)
    LinearLayout lyForgetPsw;
    private LoginActivity context;
    private MyDialog dialog;
    /**
     * Kept as fields because login() runs later from the token callback, not from the click.
     */
    private String phoneNum, loginPwd;
    /**
     * getHeaders reads these when Volley sends the request, not when it is built.
     */
    private String token, randomStr, timestamp, sign;
    private RequestQueue CustomerQueue;//定义请求队列
    private GetTockenNetwork getTockenNetwork;
    private RegisterNetwork registerNetwork;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context = this;
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("用户登录");
        getTockenNetwork = new GetTockenNetwork();
        registerNetwork = new RegisterNetwork();
        dialog = new MyDialog(context);
    }

    @OnClick({R.id.ly_back, R.id.ly_forget_psw, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.ly_forget_psw:
                startActivity(new Intent(context, ForgetPwdActivity.class));
                CommonUtil.setAnimationStart(context);
                break;
            case R.id.tv_login:
                phoneNum = edPhone.getText().toString();
                loginPwd = edPassword.getText().toString();
                // The dialog is shown and the token request is made only when both fields are
                // non-empty.
                if (CommonUtil.isEmpty(phoneNum)) {
                    Toasty.info(context, "请输入手机号").show();
                } else if (CommonUtil.isEmpty(loginPwd)) {
                    Toasty.info(context, "请输入密码").show();
                } else {
                    dialog.show();
                    getDataToken();
                }
                break;
        }
    }

    private void getDataToken() {
        // A fresh nonce and timestamp are made for each attempt, so each token request has its own
        // signature.
        randomStr = CommonUtil.RandomString();
        timestamp = String.valueOf(System.currentTimeMillis());
        // Request signature: MD5 over method, URL, nonce, timestamp and the hashed secret
        sign = MD5.md5("POST" + UrlManager.getTokenUrl + randomStr + timestamp + randomStr + randomStr.length() + MD5.md5("YOUR_SIGN_SECRET"));
        HashMap<String, String> params = new LinkedHashMap<>();
        // The timestamp goes both into the form body and, through getHeaders, into a header.
        params.put("timestamp", timestamp);
        // The nonce is appended to the URL, the same string that the signature covers.
        getData(1000, UrlManager.getTokenUrl + randomStr, params);
    }


    /**
     * Sends the phone number and password read at click time as form fields; getHeaders adds the
     * token for flag 4000.
     */
    private void login() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("loginPwd", loginPwd);
        getData(4000, UrlManager.LoginUrl, params);
    }

    /**
     * flag selects both the parser and the header set: 1000 is the token request and 4000 is the
     * login.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GetTokenModel getTokenModel;
                LoginModel loginModel;
                switch (flag) {
                    case 1000:
                        getTokenModel = (GetTokenModel) getTockenNetwork.loadData(flag, response);
                        switch (getTokenModel.getStateCode()) {
                            case 200:
                                // The token is stored in the field for the login header and in
                                // user storage for later screens' requests.
                                token = getTokenModel.getResult().getToken();
                                CommonUtil.setUerMessageMore(context, "zhou6Token", token);
                                login();
                                break;
                            default:
                                Toasty.info(context, "登录失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    case 4000:
                        // The login reply is parsed by RegisterNetwork. A null model shows no
                        // message; only the dialog is dismissed.
                        loginModel = (LoginModel) registerNetwork.loadData(flag, response);
                        if (loginModel != null) {
                            switch (loginModel.getStateCode()) {
                                case 200:
                                    CommonUtil.setLoginModel(context, loginModel);
                                    Intent intent = new Intent();
                                    intent.putExtra("IsLoginFlag", true);
                                    // Result code 1000 with IsLoginFlag true tells the calling
                                    // activity the login succeeded.
                                    setResult(1000, intent);
                                    finish();
                                    CommonUtil.setAnimationFinish(context);
                                    break;
                                // State codes 2000 and 2001 map to the unregistered-user and
                                // wrong-password messages; any other code shows the generic
                                // failure.
                                case 2000:
                                    Toasty.info(context, "未注册用户", Toast.LENGTH_SHORT).show();
                                    break;
                                case 2001:
                                    Toasty.info(context, "用户密码错误", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toasty.info(context, "登录失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        break;
                }
                // Runs after every handled reply, including after login() has been queued from the
                // token reply.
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
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> result = null;
                try {
                    // A Set-Cookie value is saved under "Cookie" and sent back by getHeaders on
                    // the next request.
                    String sessionId = response.headers.get("Set-Cookie");
                    if (sessionId != null) {
                        CommonUtil.setUerMessageMore(context, "Cookie", sessionId);
                    }
                    // The body is always decoded as UTF-8; failure turns into a ParseError for the
                    // error listener.
                    String jsonString = new String(response.data, "UTF-8");
                    result = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                }
                return result;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                map.put("Content-Type", "application/x-www-form-urlencoded");
                // The token request carries "androidAcct:" plus the signature and the timestamp;
                // the login request carries only the token.
                if (flag == 1000) {
                    map.put("sign", "androidAcct:" + sign);
                    map.put("timestamp", timestamp);
                } else if (flag == 4000) {
                    map.put("zhou6Token", token);
                }
                return map;
            }
        };
        // 20-second timeout and no retries, so each POST is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }
}
