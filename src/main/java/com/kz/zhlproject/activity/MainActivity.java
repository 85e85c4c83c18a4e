/*
 * Runs the app's main screen: a four-tab bottom bar that swaps fragments in one container, a login
 * bar, and a WEIXIN sign-in flow. onCreate gets the location permission and then clicks the home
 * tab to show the first fragment. Tab clicks go through onViewClicked, which hides every fragment
 * it holds and shows or creates the chosen one. WEIXIN sign-in is a chain: umAuthListener stores
 * openId, getDataToken signs a token request, getData parses the reply and stores the token, and
 * login posts openId with that token. getHeaders reads the sign, timestamp and token fields when
 * the request is sent, so they must be set before getData runs.
 */
package com.kz.zhlproject.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
import com.kz.zhlproject.appupdate.NewVersion;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.AlertDialog;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.fragment.FindListFragment;
import com.kz.zhlproject.fragment.HomeFragment;
import com.kz.zhlproject.fragment.HomeShopListFragment;
import com.kz.zhlproject.fragment.MeFragment;
import com.kz.zhlproject.model.GetTokenModel;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.network.GetTockenNetwork;
import com.kz.zhlproject.network.WxNetwork;
import com.kz.zhlproject.popupwindow.LoginPopW;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.MD5;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.img_shouye)
    ImageView imgShouye;
    @BindView(R.id.tv_shouye)
    TextView tvShouye;
    @BindView(R.id.ly_shouye)
    LinearLayout lyShouye;
    @BindView(R.id.img_faxian)
    ImageView imgFaxian;
    @BindView(R.id.tv_faxian)
    TextView tvFaxian;
    @BindView(R.id.ly_faxian)
    LinearLayout lyFaxian;
    @BindView(R.id.img_shp)
    ImageView imgShp;
    @BindView(R.id.tv_shp)
    TextView tvShp;
    @BindView(R.id.ly_shp)
    LinearLayout lyShp;
    @BindView(R.id.img_me)
    ImageView imgMe;
    @BindView(R.id.tv_me)
    TextView tvMe;
    @BindView(R.id.ly_me)
    LinearLayout lyMe;
    @BindView(R.id.ly_tab_bar)
    LinearLayout lyTabBar;
    @BindView(R.id.ly_content)
    FrameLayout lyContent;
    @BindView(R.id.ly_main)
    RelativeLayout lyMain;
    @BindView(R.id.img_weix)
    ImageView imgWeix;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ly_login)
    LinearLayout lyLogin;
    /**
     * Reassigned in several places, but always to getFragmentManager(), so every transaction in
     * this class uses the same manager.
     */
    private FragmentManager fManager;
    /**
     * Each tab fragment is created lazily on the tab's first click; null means that tab is not in
     * the container yet.
     */
    private HomeFragment homeFragment;
    private MeFragment meFragment;
    private FindListFragment findListFragment;
    private HomeShopListFragment shopListFragment;
    /**
     * Set from the launching intent or from a login result; when true, the login bar is hidden.
     */
    private boolean IsLoginFlag;
    private GetTockenNetwork getTockenNetwork;
    private WxNetwork network;
    private RequestQueue CustomerQueue;
    private MainActivity context;
    /**
     * randomStr, timestamp and sign are written by getDataToken and read later by getHeaders when
     * the token request is sent.
     */
    private String randomStr;
    private String timestamp;
    /**
     * Stored when the token request succeeds; getHeaders sends it with the login request (flag
     * 2000).
     */
    private String token;
    private String sign;

    /**
     * Created on each WEIXIN icon click; the auth callbacks and getData show or dismiss it.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        ButterKnife.bind(this);
        // Registration is needed for onEventMainThrend to receive events, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        //接收是否登录的标识
        IsLoginFlag = getIntent().getBooleanExtra("IsLoginFlag", false);
        // A login flag passed in the intent hides the login bar from the start.
        if (IsLoginFlag) {
            lyLogin.setVisibility(View.GONE);
        }
        // The fragment tags here must match the ones used in onViewClicked and onNewIntent, or
        // restored fragments are not found and are added again as duplicates.
        fManager = getFragmentManager();
        // After a recreate the manager has restored the tabs' fragments; the fields take them back.
        homeFragment = (HomeFragment) fManager.findFragmentByTag("home");
        findListFragment = (FindListFragment) fManager.findFragmentByTag("find");
        shopListFragment = (HomeShopListFragment) fManager.findFragmentByTag("shops");
        meFragment = (MeFragment) fManager.findFragmentByTag("me");
        //android 6.0以上系统  获取位置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // When the user has refused before, a dialog explains why, and its button asks
                // again. Otherwise the request is made directly. In both branches the home tab is
                // only shown later, from onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    try {
                        new AlertDialog(context).builder().
                                setMsg("请先授权定位权限").setNegativeButton("确定", new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View v) {
                                // Request code 10000 is the one onRequestPermissionsResult
                                // handles.
                                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        10000);
                            }
                        }).show();
                    } catch (Exception mE) {

                    }
                } else {
                    // 不需要解释为何需要该权限，直接请求授权
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            10000);
                }
            } else {
                fManager = getFragmentManager();
                // Permission is already held, so the home tab is shown right away by simulating
                // its click; this runs the same code as a user tap.
                lyShouye.performClick();
            }
        } else {
            fManager = getFragmentManager();
            lyShouye.performClick();
        }
        try {
            // Checks for a newer app version against the upload URL; any exception is only
            // printed, so onCreate still finishes.
            NewVersion version = new NewVersion(context,
                    UrlManager.ApkuploadURL);
            version.checkUpdateVersion();
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10000:
                // An empty grantResults array, as happens when the request is cancelled, counts as
                // a denial and leads to the dialog that opens the app's settings page.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fManager = getFragmentManager();
                    lyShouye.performClick();
                } else {
                    try {
                        new AlertDialog(context).builder().
                                setMsg("请手动获定位权限").setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the user to the system settings for this app, where the
                                // permission can be granted by hand.
                                CommonUtil.getAppDetailSettingIntent(context);
                            }
                        }).show();
                    } catch (Exception mE) {

                    }
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replace removes every fragment in ly_content and puts a new HomeFragment there, so the
        // screen restarts on the home tab.
        FragmentTransaction fTransaction = fManager.beginTransaction();
        homeFragment = new HomeFragment();
        fTransaction.replace(R.id.ly_content, homeFragment, "home");
        fTransaction.commit();
        // These fields are cleared because replace has removed their fragments; the next click on
        // a tab creates a fresh one instead of showing a detached instance.
        findListFragment = null; shopListFragment = null; meFragment = null;
        setSelected();
        imgShouye.setSelected(true);
        tvShouye.setSelected(true);
        // The login bar is shown again, unlike onCreate, which hides it when the intent carries
        // the login flag.
        lyLogin.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ly_login, R.id.ly_shouye, R.id.ly_faxian, R.id.ly_shp, R.id.ly_me, R.id.img_weix, R.id.tv_register, R.id.tv_login})
    public void onViewClicked(View view) {
        // One transaction per click, committed at the end in every case, including the ones that
        // change no fragment.
        FragmentTransaction fTransaction = fManager.beginTransaction();
        switch (view.getId()) {
            case R.id.ly_shouye:
                setSelected();
                imgShouye.setSelected(true);
                tvShouye.setSelected(true);
                // hideAll runs first so only the chosen fragment stays visible once it is added or
                // shown.
                hideAll(fTransaction);
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    // The tag lets onCreate find this fragment again after the activity is
                    // recreated.
                    fTransaction.add(R.id.ly_content, homeFragment, "home");
                } else {
                    fTransaction.show(homeFragment);
                }
                break;
            case R.id.ly_faxian:
                setSelected();
                imgFaxian.setSelected(true);
                tvFaxian.setSelected(true);
                hideAll(fTransaction);
                if (findListFragment == null) {
                    findListFragment = new FindListFragment();
                    fTransaction.add(R.id.ly_content, findListFragment, "find");
                } else {
                    fTransaction.show(findListFragment);
                }
                break;
            case R.id.ly_shp:
                setSelected();
                imgShp.setSelected(true);
                tvShp.setSelected(true);
                hideAll(fTransaction);
                if (shopListFragment == null) {
                    shopListFragment = new HomeShopListFragment();
                    fTransaction.add(R.id.ly_content, shopListFragment, "shops");
                } else {
                    fTransaction.show(shopListFragment);
                }
                break;
            case R.id.ly_me:
                // Without a stored login model, a login popup is shown and the tab selection stays
                // unchanged; break skips the fragment change.
                if (CommonUtil.getLoginModel(context) == null) {
                    new LoginPopW(context).showAtLocation(lyMain, Gravity.CENTER, 0, 0);
                    break;
                }
                setSelected();
                imgMe.setSelected(true);
                tvMe.setSelected(true);
                hideAll(fTransaction);
                if (null == meFragment) {
                    meFragment = new MeFragment();
                    fTransaction.add(R.id.ly_content, meFragment, "me");
                } else {
                    fTransaction.show(meFragment);
                }
                break;
            case R.id.img_weix:
                // The dialog is created before the auth call, so the umAuthListener callbacks find
                // it non-null.
                dialog = new MyDialog(context);
                dialog.show();
                UMShareConfig config = new UMShareConfig();
                // Asks the SDK to authorise before it fetches user info, so onComplete gets the
                // user data.
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);
                // The result arrives in umAuthListener and starts the token and login chain.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.tv_register:
                // Request code 1000 with result code 1000 is read in onActivityResult to hide the
                // login bar.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1000);
                CommonUtil.setAnimationStart(MainActivity.this);
                break;
            case R.id.tv_login:
                startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                CommonUtil.setAnimationStart(MainActivity.this);
                break;
        }
        // Commits whatever the chosen case put in the transaction; an empty transaction is
        // committed as well.
        fTransaction.commit();
    }

    /**
     * 获取微信授权参数
     */
    private String openId;
    /**
     * Handles the WEIXIN auth result. Only onComplete with non-null data moves on to getDataToken.
     * Error and cancel just close the dialog.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //授权开始的回调
            dialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            if (data != null) {
                // The unionid value becomes openId, which login posts and WxRegisterActivity
                // receives when login fails.
                openId = data.get("unionid");
                getTockenNetwork = new GetTockenNetwork();
                dialog.show();
                // getTockenNetwork has to exist before the reply comes, because getData's flag
                // 1000 branch parses with it.
                getDataToken();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dialog.dismiss();
            //授权错误的回调
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            //授权取消的回调
            dialog.dismiss();
        }

    };

    //获取token
    private void getDataToken() {
        // randomStr, timestamp and sign are saved in fields, because getHeaders reads them when
        // Volley builds the request.
        randomStr = CommonUtil.RandomString();
        timestamp = String.valueOf(System.currentTimeMillis());
        // Signs the concatenation of the method, token URL, random string, timestamp, random
        // string again, its length and a hashed constant. For example, a random string "ab" adds
        // "ab" twice and its length "2" to the text that is hashed.
        sign = MD5.md5("POST" + UrlManager.getTokenUrl + randomStr + timestamp
                + randomStr + randomStr.length() + MD5.md5("YOUR_SIGN_SECRET"));
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("timestamp", timestamp);
        // The random string is added to the URL path as well as the signed text; timestamp goes
        // both in the form body and in a header.
        getData(1000, UrlManager.getTokenUrl + randomStr, params);
    }

    //设置tab选中状态
    private void setSelected() {
        // Clears every tab's selected state; each tab case then marks its own image and text.
        imgShouye.setSelected(false);
        tvShouye.setSelected(false);
        imgFaxian.setSelected(false);
        tvFaxian.setSelected(false);
        imgShp.setSelected(false);
        tvShp.setSelected(false);
        imgMe.setSelected(false);
        tvMe.setSelected(false);
    }

    //隐藏所有
    private void hideAll(FragmentTransaction fragmentTransaction) {
        // Hides only the fragments that exist, since hiding a null fragment is not possible.
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (findListFragment != null) {
            fragmentTransaction.hide(findListFragment);
        }
        if (shopListFragment != null) {
            fragmentTransaction.hide(shopListFragment);
        }
        if (meFragment != null) {
            fragmentTransaction.hide(meFragment);
        }
    }


    private static final int BACK_PRESSED_INTERVAL = 2000; // 两次撤销点击的时间间隔为2秒
    private long currentBackPressedTime = 0; // 当前撤销点击所记录的时间点

    /**
     * 连续点击两次退出应用
     */
    @Override
    public void onBackPressed() {
        // The first press stores the time and shows a toast; a second press within 2000 ms
        // finishes the activity. For example, presses at 10000 and 11500 ms differ by 1500, which
        // is not over 2000, so the second one exits. With the start value 0 the first press always
        // counts as a new press.
        if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
            // 超出2秒的间隔时间记录为有效点击
            currentBackPressedTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
        } else {
            // 间隔小于2秒为有效退出点击
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request and result code 1000 with a true IsLoginFlag extra hide the login bar;
        // other results leave it as it is.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case 1000:
                        if (data != null) {
                            IsLoginFlag = data.getBooleanExtra("IsLoginFlag", false);
                            if (IsLoginFlag) {
                                lyLogin.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 接收登出消息
     */
    @Subscribe
    public void onEventMainThrend(Object event) {
        // Any object can be posted, but only the string "1100" clears the stored user data, starts
        // MainActivity again and finishes this one.
        if ("1100".equals(event)) {
            CommonUtil.clearUerMessage(this);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * POST请求获取令牌及微信登录
     */
    public void getData(final int flag, final String url, final Map<String, String> params) {
        // flag picks both how the reply is parsed and which headers are sent: 1000 for the token
        // request and 2000 for the login request.
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Both branches finish by dismissing the dialog below, whatever the parsed
                        // state code is.
                        switch (flag) {
                            case 1000:
                                GetTokenModel getTokenModel = (GetTokenModel)
                                        getTockenNetwork.loadData(flag, s);
                                // A state code of 200 stores the token and goes on to login; any
                                // other code ends the chain with a toast.
                                switch (getTokenModel.getStateCode()) {
                                    case 200:
                                        token = getTokenModel.getResult().getToken();
                                        // The token is saved in user storage as well as in the
                                        // field, which getHeaders uses for the following login
                                        // request.
                                        CommonUtil.setUerMessageMore(context, "zhou6Token", token);
                                        network = new WxNetwork();
                                        // network must be set before login(), because the flag
                                        // 2000 branch parses with it.
                                        login();
                                        break;
                                    default:
                                        Toasty.info(context, "登录失败", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                break;
                            case 2000:
                                // A null model skips both outcomes, so only the dialog is
                                // dismissed.
                                LoginModel loginModel = (LoginModel) network.loadData(flag, s);
                                if (loginModel != null) {
                                    switch (loginModel.getStateCode()) {
                                        case 200:
                                            CommonUtil.setLoginModel(context, loginModel);
                                            // A successful login resets the fragments the same way
                                            // onNewIntent does, so every tab is rebuilt with the
                                            // stored login model.
                                            FragmentTransaction fTransaction = fManager.beginTransaction();
                                            homeFragment = new HomeFragment();
                                            fTransaction.replace(R.id.ly_content, homeFragment, "home");
                                            fTransaction.commit();
                                            findListFragment = null; shopListFragment = null; meFragment = null;
                                            lyLogin.setVisibility(View.GONE);
                                            break;
                                        default:
                                            // Any state other than 200 goes to WEIXIN registration
                                            // with the openId; its result comes back to
                                            // onActivityResult under code 1000.
                                            Intent intent = new Intent(context, WxRegisterActivity.class);
                                            intent.putExtra("openId", openId);
                                            startActivityForResult(intent, 1000);
                                            CommonUtil.setAnimationStart(context);
                                            break;
                                    }
                                }
                                break;
                        }
                        // Closes the dialog after either flag, whatever the outcome.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Any Volley error, including the 20 s timeout, closes the dialog and shows a
                // network error toast.
                Toasty.error(context, "网络异常，请检查网络重新请求！",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            //解析获得cookie并保存
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                Response<String> resultResponse;
                try {
                    // A Set-Cookie header is stored so getHeaders can send it back as Cookie on
                    // later requests.
                    String cookieString = response.headers.get("Set-Cookie");
                    if (cookieString != null) {
                        CommonUtil.setUerMessageMore(context, "Cookie", cookieString);
                    }
                    parsed = new String(response.data, "UTF-8");
                    // Only a failure to decode as UTF-8 turns into a ParseError; cache headers are
                    // taken from the response.
                    resultResponse = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    resultResponse = Response.error(new ParseError(e));
                }
                return resultResponse;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map passed to getData, so its LinkedHashMap order is kept in the
                // form body.
                return params;
            }

            /**
             * 重载getHeaders（）方法，设置cookie
             * @return
             * @throws AuthFailureError
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerMap = new HashMap<>();
                // Sends whatever cookie was stored last, which can come from the token reply sent
                // just before.
                headerMap.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                // The token request carries the sign and timestamp; the login request carries the
                // token saved from the token reply.
                if (flag == 1000) {
                    headerMap.put("sign", "androidAcct:" + sign);
                    headerMap.put("timestamp", timestamp);
                } else if (flag == 2000) {
                    headerMap.put("zhou6Token", token);
                }
                return headerMap;
            }
        };
        //超时时间 20s，不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue comes from SingleRequestQueue for this context; the request is sent
        // asynchronously, and its callbacks run after getData returns.
        CustomerQueue.add(stringRequest);
    }

    /**
     * 微信登录
     */
    private void login() {
        // Needs openId from onComplete and token from the token reply; it is only called from
        // getData after a state 200.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("openId", openId);
        getData(2000, UrlManager.WXLoginUrl, params);
    }
}
