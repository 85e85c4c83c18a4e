/*
 * Links the openId passed in the launching Intent to an existing phone-number account. The submit
 * button checks that phone and password are filled in, shows a progress dialog and posts phoneNum,
 * loginPwd and openId as a form to UrlManager.WXBindUrl. getData builds a Volley StringRequest
 * whose listeners branch on the flag 5000 and parse the reply through WxNetwork. On state code 200
 * they store the LoginModel, return result code 1000 with IsLoginFlag true, and close. Requests go
 * through the app-wide queue and carry the stored Cookie and zhou6Token values as headers.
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
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.network.WxNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @describe:绑定手机
 */
public class WxBindActivity extends BaseActivity {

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
    @BindView(R.id.tv_login)
    TextView tvLogin;


    /**
     * Holds this activity so the anonymous Volley listeners and the request subclass can pass it
     * to toasts, the dialog and CommonUtil.
     */
    WxBindActivity context;
    private WxNetwork network;
    private RequestQueue CustomerQueue;
    /**
     * Captured from the edit fields at click time and read later by login(), so they hold whatever
     * was typed when the button was last pressed.
     */
    private String phoneNum;
    private String loginPwd;

    private MyDialog dialog;
    /**
     * Comes from the "openId" Intent extra and is null when the launcher did not supply it; it is
     * forwarded unchanged as a form field.
     */
    private String openId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind);
        ButterKnife.bind(this);
        context = this;

        openId = getIntent().getStringExtra("openId");

        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("绑定微信");
        network = new WxNetwork();
        dialog = new MyDialog(context);
    }


    /**
     * Back closes the screen with the finish animation; the submit button validates the inputs and
     * starts the bind request.
     */
    @OnClick({R.id.ly_back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
            case R.id.tv_login:
                // Both fields are re-read on every press, so edits made after a failed attempt are
                // picked up.
                phoneNum = edPhone.getText().toString();
                loginPwd = edPassword.getText().toString();
                if (CommonUtil.isEmpty(phoneNum)) {
                    Toasty.info(context, "请输入手机号").show();
                    break;
                }
                if (CommonUtil.isEmpty(loginPwd)) {
                    Toasty.info(context, "请输入密码").show();
                    break;
                }
                // The dialog is shown only after both checks pass; the response listener and the
                // error listener each dismiss it.
                dialog.show();
                login();
                break;
        }
    }

    private void login() {
        // A LinkedHashMap keeps the form fields in insertion order: phoneNum, loginPwd, openId.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("loginPwd", loginPwd);
        params.put("openId", openId);
        // 5000 both selects the branch in onResponse and is passed to network.loadData to choose
        // how the reply is parsed.
        getData(5000, UrlManager.WXBindUrl, params);
    }

    /**
     * Sends a form-encoded POST on the shared queue. Only flag 5000 has handling in onResponse;
     * any other flag just logs the reply and dismisses the dialog.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TestData", response);
                        switch (flag) {
                            case 5000:
                                // If loadData yields null, no toast is shown and control falls
                                // through to the dialog dismissal below.
                                LoginModel loginModel = (LoginModel) network.loadData(flag, response);
                                if (loginModel != null) {
                                    switch (loginModel.getStateCode()) {
                                        case 200:
                                            CommonUtil.setLoginModel(context, loginModel);
                                            Intent intent = new Intent();
                                            intent.putExtra("IsLoginFlag", true);
                                            // The result is set before finish so the caller
                                            // receives code 1000.
                                            // WxRegisterActivity.onActivityResult reacts to
                                            // exactly this code by finishing itself with the same
                                            // result.
                                            setResult(1000, intent);
                                            finish();
                                            CommonUtil.setAnimationFinish(context);

                                            break;
                                        // State code 2001 gets the wrong-password toast; any other
                                        // non-200 code gets the generic bind-failed toast.
                                        case 2001:
                                            Toasty.info(context, "登录密码错误", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            Toasty.info(context, "绑定失败", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                                break;
                        }
                        // Runs after every parsed outcome, including the success path that has
                        // already called finish, so the dialog is not left attached.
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
                // Timeouts and HTTP errors land here and end in a generic network-error toast.
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Runs before either listener. A response with a Set-Cookie header, error bodies
            // excepted, overwrites the stored "Cookie" value with it, which getHeaders sends back on
            // the next request. The body is always decoded as UTF-8, whatever charset the server
            // declares.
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
                // Both values are read from the same CommonUtil storage that parseNetworkResponse
                // writes the cookie into, so each request echoes the most recent Set-Cookie.
                headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
                return headers;
            }

        };

        // A 20000 ms timeout with 0 retries means exactly one attempt; a slow server reaches
        // onErrorResponse after 20 seconds rather than being resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CustomerQueue.add(stringRequest);
    }

}
