/*
 * Collects the current password and a new password typed twice, checks them on the device, and
 * posts them to the password-change URL through the shared Volley queue. A tap on the register
 * button runs the checks and builds the form map, then calls getData with flag 7000. getData's
 * listener passes the body to RegisterNetwork.loadData under that same flag and reacts to the
 * returned state code. The back button and a successful change both close the screen with
 * CommonUtil's finish animation.
 */
package com.kz.zhlproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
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
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.RegisterNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ed_new_pasword)
    EditText edNewPasword;
    @BindView(R.id.ed_new_pasword_agin)
    EditText edNewPaswordAgin;
    @BindView(R.id.ed_password)
    EditText edPassword;
    /**
     * Holds this activity so the anonymous Volley listeners can use it for toasts, headers and the
     * finish animation.
     */
    private ModifyPasswordActivity context;
    /**
     * Created in onCreate and read inside getData's listener, so a request must not be sent before
     * onCreate has run.
     */
    private RegisterNetwork registerNetwork;
    /**
     * These three strings are reread from the EditTexts on every tap, so they always hold the
     * latest input.
     */
    private String newLoginPwd;
    private String newPasswordAgin;
    private RequestQueue CustomerQueue;
    private String oldLoginPwd;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        context = this;
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("修改密码");
        registerNetwork = new RegisterNetwork();

    }


    @OnClick({R.id.ly_back, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.tv_register:
                newLoginPwd = edNewPasword.getText().toString();
                newPasswordAgin = edNewPaswordAgin.getText().toString();
                oldLoginPwd = edPassword.getText().toString();
                // Checks stop at the first failure and show a toast for it: first any empty field,
                // then a mismatch between the two new passwords, then the length.
                if (CommonUtil.isEmpty(newLoginPwd) || CommonUtil.isEmpty(newPasswordAgin)||CommonUtil.isEmpty(oldLoginPwd)) {
                    Toasty.info(context, "请输入完整信息").show();
                } else {
                    // Exact String.equals comparison, so a trailing space in only one field counts
                    // as a mismatch.
                    if (!newLoginPwd.equals(newPasswordAgin)) {
                        Toasty.info(context, "两次输入的新密码不同").show();
                    } else {
                        // Both bounds are inclusive: a 6-character "abc123" is sent, while a
                        // 5-character "abc12" only shows the toast.
                        if (newLoginPwd.length() >= 6 && newLoginPwd.length() <= 20) {
                            // LinkedHashMap keeps insertion order, so the form body lists userId,
                            // loginPwd, oldLoginPwd in that order.
                            LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
                            hashMap.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
                            hashMap.put("loginPwd", newLoginPwd);
                            hashMap.put("oldLoginPwd",oldLoginPwd);
                            String url=UrlManager.ModifyPwdUrl;
                            // 7000 is the only flag the response listener handles; a response
                            // under any other flag does nothing.
                            getData(7000,url,hashMap);
                        } else {
                            Toasty.info(context, "密码长度大于6小于20").show();
                        }
                    }
                }
                break;
        }
    }


    /**
     * flag is captured by the listener to pick the parser, and params become the POST form body
     * through getParams.
     */
    public void getData(final int flag, String url, final Map<String,String> params){
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        switch (flag){
                            case 7000:
                                // A null result from loadData skips the switch, so the user sees
                                // nothing and the screen stays open.
                                SuccessModel successModelCheck = (SuccessModel) registerNetwork.loadData(flag, response);
                                if(successModelCheck!=null){
                                    // 200 closes the screen and then toasts success; 2004 reports
                                    // a wrong original password and keeps the screen open for
                                    // another try; any other code shows a generic failure.
                                    switch (successModelCheck.getStateCode()){
                                        case 200:
                                            finish();
                                            CommonUtil.setAnimationFinish(context);
                                            Toasty.info(context,"修改成功",Toast.LENGTH_SHORT).show();
                                            break;
                                        case 2004:
                                            Toasty.info(context,"用户修改密码原密码输入错误",Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            Toasty.info(context,"修改失败",Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                                break;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Covers network failures, the timeout and parse errors; nothing is resent, so the
                // user must tap again.
                Toasty.info(context,"网络异常，请检查网络重新请求！").show();
            }
        }){
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> result = null;
                try {
                    String cookie = response.headers.get("Set-Cookie");
                    String parsed = new String(response.data, "UTF-8");
                    result = Response.success(parsed,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // The ParseError is delivered to onErrorResponse, so an encoding failure shows
                    // the network toast.
                    result = Response.error(new ParseError(e));
                }
                return result;

            }

            protected Map<String,String> getParams()
                    throws AuthFailureError {

                // Returns the caller's map itself; Volley form-encodes its entries in iteration
                // order.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // All headers for this request come from CommonUtil.getHeader.
                return CommonUtil.getHeader(context);
            }
        };
        // 20 000 ms timeout and 0 retries: a password change is never resent automatically after a
        // timeout. The default backoff multiplier has no effect with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }

}
