/*
 * Runs the second step of password recovery. The phone number and token passed in by
 * ForgetPwdActivity are combined with a new password that the user types twice. A tap on tv_login
 * validates both entries and, if they pass, posts phoneNum and loginPwd (flag 6000) with the token
 * in the zhou6Token header. A 200 reply opens NotiftPwdSuccessActivity and other codes show a
 * toast. The loading dialog is closed on every reply or error.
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
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.RegisterNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 找回密码 第二步
 */
public class ForgetPwdNextActivity extends BaseActivity {

    private ForgetPwdNextActivity context;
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
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.ed_password_next)
    EditText edPasswordNext;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    //网络请求
    private RequestQueue CustomerQueue;
    private MyDialog dialog;
    private RegisterNetwork registerNetwork;
    //凭证码
    private String token;
    //手机号码
    private String phoneNum;
    //输入的信息
    private String loginPwd;
    private String loginPwdAgin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_next);
        ButterKnife.bind(this);
        context = this;
        // Both extras are read once here; a missing extra leaves its field null, and token goes
        // unchanged into every request header.
        token = getIntent().getStringExtra("token");
        phoneNum = getIntent().getStringExtra("phoneNum");
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("重置密码");
        registerNetwork = new RegisterNetwork();
        dialog = new MyDialog(context);
    }

    //重置密码
    private void setData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("phoneNum", phoneNum);
        map.put("loginPwd", loginPwd);
        // loginPwd is sent as typed; the confirmation value is only compared locally and is never
        // sent.
        getData(6000, UrlManager.ForgetPwdNextUrl, map);
    }

    @OnClick({R.id.ly_back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
            case R.id.tv_login:
                loginPwd = edPassword.getText().toString();
                loginPwdAgin = edPasswordNext.getText().toString();
                // Length must be 6 to 20 inclusive: "abcde" (5) is rejected, "abcdef" (6) and a
                // 20-character password pass, and 21 characters is rejected.
                if (CommonUtil.isEmpty(loginPwd) || loginPwd.length() < 6 || loginPwd.length() > 20) {
                    Toasty.info(context, "密码长度6~20位").show();
                    break;
                }
                // Checked only after the length rule, so a mismatch message never hides a length
                // problem.
                if (CommonUtil.isEmpty(loginPwdAgin) || !loginPwd.equals(loginPwdAgin)) {
                    Toasty.info(context, "请再次输入相同密码").show();
                    break;
                }
                // Shown before the request and dismissed by whichever listener runs.
                dialog.show();
                setData();
                break;
        }
    }

    /**
     * Same request shape as ForgetPwdActivity.getData, but 6000 is the only flag handled, and the
     * headers include the token for every flag.
     */
    public void getData(final int flag, String url, final Map<String, String> map) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TestData", response);
                Intent intent;
                switch (flag) {
                    case 6000:
                        // A null model skips the messages; the dialog is still dismissed after the
                        // switch.
                        SuccessModel successModelCheck = (SuccessModel) registerNetwork.loadData(flag, response);
                        if (successModelCheck == null) {
                            break;
                        }
                        switch (successModelCheck.getStateCode()) {
                            case 200:
                                //成功跳转到下一个界面
                                intent = new Intent(context, NotiftPwdSuccessActivity.class);
                                startActivity(intent);
                                CommonUtil.setAnimationStart(context);
                                break;
                            // 2000 gets its own unregistered-number message; any other non-200
                            // code gets the generic failure toast.
                            case 2000:
                                Toasty.info(context, "该手机号未注册", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toasty.info(context, "验证失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                }
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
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
                    // The body is decoded as UTF-8, and the checked encoding exception becomes a
                    // ParseError that reaches onErrorResponse.
                    String jsonString = new String(response.data, "UTF-8");
                    superResponse = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    superResponse = Response.error(new ParseError(e));
                }
                return superResponse;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map, in insertion order, into the POST body.
                return map;
            }

            //添加头部信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token", token);
                return headers;
            }
        };
        // One attempt with a 20-second timeout and no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }
}
