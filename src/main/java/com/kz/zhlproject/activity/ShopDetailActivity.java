/*
 * Shows one shop's details. On creation it reads the shop id, request id and last position from
 * the intent, shows a loading dialog and posts the shop-detail request. That reply fills the
 * header, the save icon and three pager pages. Every network call goes through getData(flag, url,
 * params), which posts a form request on the shared queue and picks how to handle the reply by
 * flag: 1000 detail, 2000 save, 3000 unsave, 4000 the RequestRedBResultUrl lookup. IsCollect and
 * isRedB are shared between the replies and the clicks. onDestroy stops the lookup timer and drops
 * the requests this screen queued.
 */
package com.kz.zhlproject.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kz.zhlproject.R;
import com.kz.zhlproject.adapter.MyViewPagerAdapter;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.fragment.ShopDetailHuoDFragment;
import com.kz.zhlproject.fragment.ShopDetailPlListFragment;
import com.kz.zhlproject.fragment.ShopInfoFragment;
import com.kz.zhlproject.model.RequestRedBagResultModel;
import com.kz.zhlproject.model.ShopDetailModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.ShopDetailNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.FastBlurUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopDetailActivity extends AppCompatActivity
{

    @BindView(R.id.top_bg)
    ImageView topBg;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.AppFragment_CollapsingToolbarLayout)
    CollapsingToolbarLayout AppFragmentCollapsingToolbarLayout;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.top_head)
    ImageView topHead;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_save)
    ImageView topSave;
    @BindView(R.id.top_img)
    ImageView topImg;
    @BindView(R.id.top_content)
    TextView topContent;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    MyViewPagerAdapter viewPagerAdapter;
    /**
     * Kept across detail replies and set by onAttachFragment on a recreated screen, so it is only
     * built while still null; the other two pages are rebuilt on every detail reply.
     */
    ShopDetailHuoDFragment shopDetailHuoDFragment;
    ShopDetailPlListFragment shopDetailPlListFragment;
    ShopInfoFragment shopInfoFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only added on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.shop_detail_activity);
        requestId = getIntent().getStringExtra("requestId");
        shopId = getIntent().getStringExtra("shopId");
        lastPositionLng = getIntent().getStringExtra("lastPositionLng");
        lastPositionLat = getIntent().getStringExtra("lastPositionLat");
        // Binding must follow setContentView because ButterKnife finds the views in the layout
        // just set, and tvTitle, lyBack and appBarLayout are used right after.
        ButterKnife.bind(this);
        context = this;
        tvTitle.setText("商铺详情");
        lyBack.setVisibility(View.VISIBLE);
        // verticalOffset runs from 0 when the bar is expanded to minus the total scroll range when
        // it is collapsed, so the fraction runs from 0 to 1. For example, with a range of 400 and
        // an offset of -200, the header gets half the gray's alpha.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                Log.d("verticalOffset", verticalOffset + "");
                topLayout.setBackgroundColor(changeAlpha(getResources().getColor(R.color.gray_top_bg),
                        Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange()));
            }
        });
        // Only a non-empty request id starts the lookup. isRedB starts at "0" and a single run is
        // posted 10000 ms ahead; MyRun does not post itself again.
        if (!CommonUtil.isEmpty(requestId))
        {
            isRedB = "0";
            handler = new Handler();
            myRun = new MyRun();
            handler.postDelayed(myRun, 10000);
        }


        network = new ShopDetailNetwork();
        // The dialog is shown before the request and closed by both the success and the error
        // listener of getData.
        dialog = new MyDialog(context);
        dialog.show();
        getData();
    }

    /**
     * Posts only the request id, under flag 4000, so the reply lands in the lookup branch.
     */
    private void getRequestData()
    {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("requestId", requestId);
        getData(4000, UrlManager.RequestRedBResultUrl, params);
    }


    /**
     * The user id comes from the stored login model, and the position strings are passed on
     * exactly as they arrived in the intent.
     */
    private void getData()
    {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("shopId", shopId);
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        params.put("lastPositionLng", lastPositionLng);
        params.put("lastPositionLat", lastPositionLat);
        getData(1000, UrlManager.ShopDetailUrl, params);
    }

    /**
     * Flag 2000: on success the reply marks the shop as saved and swaps the icon.
     */
    private void saveShop()
    {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("shopId", shopId);
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        getData(2000, UrlManager.SaveShopUrl, params);
    }

    /**
     * Flag 3000: on success the reply marks the shop as not saved and swaps the icon.
     */
    private void UnsaveShop()
    {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("shopId", shopId);
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        getData(3000, UrlManager.DeleteShoplistUrl, params);
    }

    String lastPositionLng, lastPositionLat;
    ShopDetailNetwork network;
    ShopDetailActivity context;

    MyDialog dialog;
    /**
     * Reassigned from SingleRequestQueue on each getData call.
     */
    RequestQueue CustomerQueue;

    /**
     * The flag is passed both to network.loadData, which chooses the model to parse, and to the
     * reply switch. Params become the form body through getParams, and every request carries the
     * stored cookie and token headers.
     */
    public void getData(final int flag, String url, final Map<String, String> params)
    {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        //请求字符串数据，覆写响应成字符串
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.d("TestData", response);
                // A null model from loadData skips its branch. Only stateCode 200 changes
                // anything; other codes are ignored for the detail and lookup replies, while save
                // and unsave show a toast.
                switch (flag)
                {
                    case 1000:
                        ShopDetailModel shopDetailModel = (ShopDetailModel) network.loadData(flag, response);
                        if (shopDetailModel != null)
                        {
                            switch (shopDetailModel.getStateCode())
                            {
                                case 200:
                                    // "1" means saved. Any other value, including null, shows the
                                    // empty icon, and the next click on top_save then calls
                                    // saveShop.
                                    IsCollect = shopDetailModel.getResult().getIsCollect();
                                    if ("1".equals(IsCollect))
                                    {
                                        topSave.setImageDrawable(getResources().getDrawable(R.mipmap.save));
                                    } else
                                    {
                                        topSave.setImageDrawable(getResources().getDrawable(R.mipmap.save_w));
                                    }
                                    ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean> shopActivityListBeanArrayList = (ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean>) shopDetailModel.getResult().getShopActivityList();
                                    // Null lists from the model are replaced by empty ones, so the
                                    // activity page always receives a list.
                                    if (shopActivityListBeanArrayList == null)
                                    {
                                        shopActivityListBeanArrayList = new ArrayList<>();
                                    }
                                    // A fresh adapter is built for each detail reply and set on
                                    // the pager below.
                                    viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());

                                    ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean> businessAdvListBeans = (ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean>) shopDetailModel.getResult().getBusinessAdvList();
                                    if (businessAdvListBeans == null)
                                    {
                                        businessAdvListBeans = new ArrayList<>();
                                    }
                                    // isRedB here is "0" if the lookup has not answered yet, or
                                    // the result money if it already has. A later answer is pushed
                                    // in through setIsRedB.
                                    // A recreated screen keeps the activity page the system
                                    // restored, which the pager shows.
                                    if (shopDetailHuoDFragment == null)
                                    {
                                        // isRedB is passed here as the current value; a lookup
                                        // answer that arrives later is pushed in through setIsRedB
                                        // in the 4000 branch.
                                        shopDetailHuoDFragment = new ShopDetailHuoDFragment(shopActivityListBeanArrayList, businessAdvListBeans, isRedB);
                                    }
                                    shopDetailPlListFragment = new ShopDetailPlListFragment(shopId);
                                    shopInfoFragment = new ShopInfoFragment(shopDetailModel.getResult().getShopAddress(), lastPositionLng, lastPositionLat, shopDetailModel.getResult().getBusinessTime(), shopDetailModel.getResult().getShopTelephone());
                                    viewPagerAdapter.addFragment(shopDetailHuoDFragment, "活动");
                                    viewPagerAdapter.addFragment(shopDetailPlListFragment, "评价");
                                    viewPagerAdapter.addFragment(shopInfoFragment, "商家");
                                    viewpager.setAdapter(viewPagerAdapter);
                                    tabLayout.addTab(tabLayout.newTab().setText("活动"));
                                    tabLayout.addTab(tabLayout.newTab().setText("评价"));
                                    tabLayout.addTab(tabLayout.newTab().setText("商家"));
                                    tabLayout.setupWithViewPager(viewpager);

                                    // Glide delivers the background as a Drawable, which is cast
                                    // to BitmapDrawable so its bitmap can be blurred by
                                    // FastBlurUtil.toBlur before being shown.
                                    Glide.with(context).load(shopDetailModel.getResult().getShopBgimg()).apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(new SimpleTarget<Drawable>()
                                    {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                                        {
                                            BitmapDrawable b = (BitmapDrawable) resource;
                                            topBg.setImageBitmap(FastBlurUtil.toBlur(b.getBitmap(), 5));
                                        }
                                    });
                                    // Logo and media images show placeholders until they load, and
                                    // all three images use the full disk cache.
                                    Glide.with(context).load(shopDetailModel.getResult().getShopLogo()).apply(new RequestOptions()
                                            .placeholder(R.mipmap.head_img_ico).diskCacheStrategy(DiskCacheStrategy.ALL)).into(topHead);
                                    Glide.with(context).load(shopDetailModel.getResult().getShopMedia()).apply(new RequestOptions()
                                            .placeholder(R.mipmap.zhanw).diskCacheStrategy(DiskCacheStrategy.ALL)).into(topImg);
                                    topTitle.setText(shopDetailModel.getResult().getShopName());
                                    topContent.setText(shopDetailModel.getResult().getShopSummary());
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 2000:
                        SuccessModel successModelCheck = (SuccessModel) network.loadData(flag, response);
                        if (successModelCheck != null)
                        {
                            switch (successModelCheck.getStateCode())
                            {
                                case 200:
                                    // The saved state is flipped locally without reloading the
                                    // details, so the next click on top_save will call UnsaveShop.
                                    IsCollect = "1";
                                    topSave.setImageDrawable(getResources().getDrawable(R.mipmap.save));
                                    break;
                                default:
                                    Toasty.info(context, "收藏失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        break;
                    case 3000:
                        SuccessModel successModel = (SuccessModel) network.loadData(flag, response);
                        if (successModel != null)
                        {
                            switch (successModel.getStateCode())
                            {
                                case 200:
                                    // The icon and IsCollect go back to unsaved, so the next click
                                    // calls saveShop.
                                    IsCollect = "0";
                                    topSave.setImageDrawable(getResources().getDrawable(R.mipmap.save_w));
                                    break;
                                default:
                                    Toasty.info(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        break;
                    case 4000:
                        RequestRedBagResultModel requestRedBagResultModel = (RequestRedBagResultModel) network.loadData(flag, response);
                        if (requestRedBagResultModel != null)
                        {
                            switch (requestRedBagResultModel.getStateCode())
                            {
                                case 200:
                                    // Stored in the field as well, so a detail reply arriving
                                    // after this one hands the same value to a newly built
                                    // activity page.
                                    isRedB = requestRedBagResultModel.getResult().getResultMoney();
                                    // the shop data may not have loaded yet
                                    if (shopDetailHuoDFragment != null)
                                    {
                                        shopDetailHuoDFragment.setIsRedB(isRedB);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                }
                // Reached after every flag, even when the model was null or the code was not 200,
                // so the dialog always closes once a reply arrives.
                if (dialog != null)
                {
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The error path closes the dialog and shows a toast; no request is resent.
                if (dialog != null)
                {
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response)
            {
                // Runs on Volley's worker thread before the listener is called. The body is
                // decoded as UTF-8 whatever the response's charset, and the cache headers are
                // parsed from the response.
                Response<String> result;
                try
                {
                    // A Set-Cookie value is saved under "Cookie", and getHeaders sends it back on
                    // later requests.
                    String rawCookies = response.headers.get("Set-Cookie");
                    if (rawCookies != null)
                    {
                        CommonUtil.setUerMessageMore(context, "Cookie", rawCookies);
                    }
                    String dataString = new String(response.data, "UTF-8");

                    result = Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e)
                {
                    // UTF-8 is always supported, so in practice this branch does not run; if it
                    // did, the error listener would receive a ParseError.
                    result = Response.error(new ParseError(e));
                }
                return result;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Returned as passed; Volley form-encodes the map into the POST body, matching the
                // Content-Type set in getHeaders.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
                return headers;
            }
        };
        // The timeout is 20 s and there are 0 retries, so a request that times out goes straight
        // to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The activity is the tag, which lets cancelAll(this) in onDestroy find every request
        // queued here.
        stringRequest.setTag(this);

        CustomerQueue.add(stringRequest);
    }

    /**
     * Keeps the RGB parts and scales only the alpha. A color with alpha 255 and a fraction of 0.5
     * gives alpha 127, because the cast truncates. If the scroll range were 0, the fraction would
     * be NaN, and the cast would give alpha 0.
     */
    public int changeAlpha(int color, float fraction)
    {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void onBackPressed()
    {
        // The exit animation is applied right after finish, the same order as the back button in
        // onViewClicked.
        finish();
        CommonUtil.setAnimationFinish(context);
    }

    @OnClick({R.id.ly_back, R.id.top_save})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
            case R.id.top_save:
                // The dialog covers the save or unsave call, and the reply switch closes it.
                dialog.show();
                // The toggle reads IsCollect, which stays null until a detail reply sets it, so a
                // click before that calls saveShop.
                if ("1".equals(IsCollect))
                {
                    UnsaveShop();
                } else
                {
                    saveShop();
                }
                break;
        }
    }

    String shopId, requestId, isRedB, IsCollect;
    private Handler handler;
    private MyRun myRun;


    /**
     * Runs once on the main thread through the handler and only starts the lookup; the reply
     * arrives in the 4000 branch.
     */
    class MyRun implements Runnable
    {
        @Override
        public void run()
        {
            getRequestData();
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment)
    {
        // Only the activity page is captured here, since the comment and shop pages are rebuilt on
        // each detail reply.
        super.onAttachFragment(fragment);
        // The system restores the pages of a recreated screen before the shop data arrives.
        if (fragment instanceof ShopDetailHuoDFragment)
        {
            shopDetailHuoDFragment = (ShopDetailHuoDFragment) fragment;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The handler is null when no request id came in, because onCreate only creates it in that
        // case.
        if (handler != null)
        {
            handler.removeCallbacks(myRun);
        }
        // Replies still on their way would start loads into the gone screen, so they are dropped.
        SingleRequestQueue.getRequestQueue(context).cancelAll(this);
    }


}
