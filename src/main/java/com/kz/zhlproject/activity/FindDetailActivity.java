/*
 * Shows the detail screen for one red bag post: an image banner, the poster's details and the
 * receive records in a header, a paged comment list below, and a footer hint. Every server call
 * goes through getData(flag, url, params), which POSTs form parameters on a shared Volley queue
 * and routes the reply by flag: 1000 header details, 2000 a comment page, 3000 the red bag request
 * result, 4000 a newly posted comment, and 5000 a deletion. Comment text is typed in an
 * InputPopWindow and comes back as an EventBus event tagged with this class's simple name. The
 * parentCommentId set before the window opens decides whether the post is a top-level comment or a
 * reply. The request methods and the response handler share page, list, DeletePositon and the
 * loading dialog.
 */
package com.kz.zhlproject.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.kz.zhlproject.R;
import com.kz.zhlproject.adapter.FindDetailAdapter;
import com.kz.zhlproject.adapter.ImgAdapter;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.CommentModel;
import com.kz.zhlproject.model.EventBusModel;
import com.kz.zhlproject.model.FindDetailCommentModel;
import com.kz.zhlproject.model.FindDetailModel;
import com.kz.zhlproject.model.RequestRedBagResultModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.FindDetailNetwork;
import com.kz.zhlproject.popupwindow.InputPopWindow;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.GlideCircleTransform;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindDetailActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, ViewPager.OnPageChangeListener, View.OnClickListener, OnItemClickListener {

    /**
     * One-based number of the next comment page to fetch. The 2000 handler raises it only after a
     * non-empty page, and onRefresh sets it back to 1.
     */
    int page = 1;
    LRecyclerView lRecyclerView;
    FindDetailActivity context;
    FindDetailAdapter adapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Comment rows passed to FindDetailAdapter when it is built. The response handler changes this
     * list and then notifies mLRecyclerViewAdapter.
     */
    ArrayList<FindDetailCommentModel.ResultListBean> list;
    FindDetailNetwork network;
    View footerView, headView;
    BGABanner banner_guide_content;
    /**
     * Banner images from the latest header response. onPageSelected reads it to size each page, so
     * it is null until the first 1000 reply arrives.
     */
    ArrayList<FindDetailModel.ResultBean.ImgListBean> imgListBean;
    ImageView img_head;
    TextView tv_name, tv_redB_num, tv_title_top, tv_introduce, tv_time, tv_comment_num, tv_save, ed_comment;
    TextView tv_title;
    LinearLayout ly_back;
    HListView h_listview;
    private String redbagId, redbagUserId;
    private LinearLayout ly_record;
    /**
     * AllNum, headImg, nickName and controduce are copied from the header response. They are kept
     * only to pass to RedBagRecordActivity, so they are null until that response arrives.
     */
    private String AllNum;
    /**
     * Current banner height in pixels. It starts from the first image's aspect ratio and is moved
     * to each new target when a height animation starts.
     */
    int StartH;
    ValueAnimator va;
    ImageView img_top;
    private String headImg;
    private String nickName;
    private String controduce;
    /**
     * "0" marks a top-level comment. CommentOrReply replaces it with the id of the comment being
     * answered, and onEventMainThrend sends whatever value is set at that moment.
     */
    private String parentCommentId = "0";
    /**
     * Index into list of the comment whose delete request is pending. The 5000 handler removes
     * this index on success.
     */
    private int DeletePositon;
    RequestQueue CustomerQueue;
    MyDialog dialog;
    private Handler handler;
    private MyRun myRun;
    private TextView tv_hint;
    /**
     * Extra that turns on the delayed red bag result lookup and the footer hint. When it is empty,
     * no Handler is created.
     */
    private String requestId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        context = this;
        // Registration lets onEventMainThrend receive the text typed in InputPopWindow. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        requestId = getIntent().getStringExtra("requestId");
        redbagId = getIntent().getStringExtra("redbagId");
        redbagUserId = getIntent().getStringExtra("redbagUserId");
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lRecyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        // Header and footer are inflated without a parent and added to mLRecyclerViewAdapter, so
        // they scroll together with the comments.
        headView = LayoutInflater.from(this).inflate(R.layout.find_detail_top, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.bottom_redbag_layou, null);
        tv_hint = (TextView) footerView.findViewById(R.id.tv_hint);
        banner_guide_content = (BGABanner) headView.findViewById(R.id.banner_guide_content);
        // Autoplay is off. Page changes arrive through onPageChangeListener, and onPageSelected
        // resizes the banner to each image's aspect ratio.
        banner_guide_content.setAutoPlayAble(false);
        banner_guide_content.setOnPageChangeListener(this);
        img_head = (ImageView) headView.findViewById(R.id.img_head);
        ed_comment = (TextView) headView.findViewById(R.id.ed_comment);
        ed_comment.setOnClickListener(this);
        img_top = (ImageView) headView.findViewById(R.id.img_top);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_redB_num = (TextView) headView.findViewById(R.id.tv_redB_num);
        tv_title_top = (TextView) headView.findViewById(R.id.tv_title_top);
        tv_introduce = (TextView) headView.findViewById(R.id.tv_introduce);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_save = (TextView) headView.findViewById(R.id.tv_save);
        tv_comment_num = (TextView) headView.findViewById(R.id.tv_comment_num);
        ly_record = (LinearLayout) headView.findViewById(R.id.ly_record);
        h_listview = (HListView) headView.findViewById(R.id.h_listview);
        // A tap on any receive-record item opens the full record screen. It passes the same header
        // values whatever the position, so a tap before the header loads sends nulls.
        h_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(context, RedBagRecordActivity.class);
                intent.putExtra("redbagId", redbagId);
                intent.putExtra("AllNum", AllNum);
                intent.putExtra("headImg", headImg);
                intent.putExtra("nickName", nickName);
                intent.putExtra("controduce", controduce);
                intent.putExtra("redbagUserId", redbagUserId);
                startActivity(intent);
                CommonUtil.setAnimationStart(context);
            }
        });
        ly_back.setVisibility(View.VISIBLE);
        tv_title.setText("详情");
        list = new ArrayList<>();
        network = new FindDetailNetwork();
        CommonUtil.setLRecyclerView(lRecyclerView);
        adapter = new FindDetailAdapter(context, list, redbagUserId);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mLRecyclerViewAdapter.addHeaderView(headView);
        mLRecyclerViewAdapter.addFooterView(footerView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);
        // A GridLayoutManager with a span count of 1 lays out one comment per row.
        lRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        dialog = new MyDialog(context);
        // The dialog is shown once for both starting requests. Every response or error dismisses
        // it if it is still showing, so whichever reply comes first closes it.
        dialog.show();
        // The header request and the first comment page run in parallel, and their replies may
        // arrive in either order.
        getData();//加载顶部
        getDataComment();//加载评论
        // With no requestId the footer hint is hidden and no lookup is scheduled.
        if (CommonUtil.isEmpty(requestId)) {
            tv_hint.setVisibility(View.GONE);
        } else {
            handler = new Handler();
            myRun = new MyRun();
            // The result lookup runs once, 10 × 1000 = 10000 ms after creation. MyRun does not
            // post itself again.
            handler.postDelayed(myRun, 10 * 1000);
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the post header under flag 1000 for the logged-in user, whose id comes from the
     * stored login model.
     */
    private void getData() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("redbagId", redbagId);
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        getData(1000, UrlManager.findDetailUrl, params);
    }

    /**
     * Requests the outcome of the red bag request under flag 3000. It is only reached through
     * MyRun.
     */
    private void getRequestData() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("requestId", requestId);
        getData(3000, UrlManager.RequestRedBResultUrl, params);
    }

    /**
     * Requests comment page `page` under flag 2000. The rows value of 20 matches the 20 passed to
     * refreshComplete in the handlers.
     */
    private void getDataComment() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("redbagId", redbagId);
        params.put("page", "" + page);
        params.put("rows", "20");
        getData(2000, UrlManager.findDetailCommentUrl, params);
    }

    /**
     * Sends one POST and routes the parsed reply by flag. flag selects both the model that
     * network.loadData builds and the UI update, so a new request type needs a new flag here and a
     * matching parse in FindDetailNetwork.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        // SingleRequestQueue supplies a shared queue, so each call adds to it rather than building
        // a new one.
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TestData", response);        //测试的数据；Log：log在后台输出的字
                switch (flag) {

                    case 1000:
                        // loadData returns a general object that is cast per flag. A null result
                        // skips the UI update, but the dialog is still dismissed below.
                        FindDetailModel findDetailModel = (FindDetailModel) network.loadData(flag, response);
                        if (findDetailModel != null) {
                            switch (findDetailModel.getStateCode()) {
                                case 200:
                                    imgListBean = (ArrayList<FindDetailModel.ResultBean.ImgListBean>) findDetailModel.getResult().getImgList();
                                    // Banner height is the screen width scaled by the first
                                    // image's ratio. For example, a width of 1080 and an 800×600
                                    // image give 1080 × 600 / 800 = 810 px. Integer division
                                    // truncates, and the step relies on at least one image with a
                                    // non-zero width.
                                    StartH = (CommonUtil.getWindowWidth(context) * imgListBean.get(0).getImgHeight()) / imgListBean.get(0).getImgWidth();
                                    banner_guide_content.getLayoutParams().height = StartH;
                                    banner_guide_content.requestLayout();
                                    banner_guide_content.setAdapter(new BGABanner.Adapter<ImageView, FindDetailModel.ResultBean.ImgListBean>() {
                                        @Override
                                        public void fillBannerItem(BGABanner banner, ImageView itemView, FindDetailModel.ResultBean.ImgListBean model, int position) {
                                            // FIT_XY stretches each image to the banner box, which
                                            // is sized for the current page's ratio.
                                            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            Glide.with(context).load(model.getRedbagLink())
                                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                                    .transition(DrawableTransitionOptions.withCrossFade())
                                                    .into(itemView);
                                        }
                                    });
                                    // The second argument to setData is the tips list, and none is
                                    // given.
                                    banner_guide_content.setData(imgListBean, null);
                                    headImg = findDetailModel.getResult().getUserHeadImg();
                                    AllNum = findDetailModel.getResult().getRedbagNum();
                                    nickName = findDetailModel.getResult().getNickName();
                                    controduce = findDetailModel.getResult().getRedbagCenter();
                                    Glide.with(context).load(headImg)
                                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.head_img_ico).error(R.mipmap.head_img_ico).transform(new GlideCircleTransform(context)))
                                            .into(img_head);
                                    tv_name.setText(nickName);
                                    // Shows the current count over the total, for example 3/10,
                                    // taken from getRedbagNowNum and AllNum.
                                    tv_redB_num.setText("红包个数（" + findDetailModel.getResult().getRedbagNowNum() + "/" + AllNum + "）");
                                    tv_title_top.setText(findDetailModel.getResult().getRedbagTitle());
                                    tv_introduce.setText(controduce);
                                    tv_time.setText(findDetailModel.getResult().getCreateTimeStr());
                                    tv_comment_num.setText("共" + findDetailModel.getResult().getCommentNum() + "条评论");
                                    // img_top shows the logged-in user's avatar beside the comment
                                    // entry, not the poster's.
                                    Glide.with(context).load(CommonUtil.getLoginModel(context).getResult().getUserHeadImg())
                                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.head_img_ico).error(R.mipmap.head_img_ico).transform(new GlideCircleTransform(context)))
                                            .into(img_top);
                                    ArrayList<FindDetailModel.ResultBean.UserRedbagReceiveListBean> receiveList = (ArrayList<FindDetailModel.ResultBean.UserRedbagReceiveListBean>) findDetailModel.getResult().getUserRedbagReceiveList();
                                    // The record row is shown only when at least one receive entry
                                    // exists.
                                    if (receiveList != null && receiveList.size() > 0) {
                                        h_listview.setAdapter(new ImgAdapter(context, receiveList));
                                        ly_record.setVisibility(View.VISIBLE);
                                    } else {
                                        ly_record.setVisibility(View.GONE);
                                    }
                                    break;
                                // Any state code other than 200 leaves the header unchanged and
                                // shows a toast.
                                default:
                                    Toasty.info(context, "获取商家数据失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        break;
                    case 2000:
                        FindDetailCommentModel findDetailCommentModel = (FindDetailCommentModel) network.loadData(flag, response);
                        if (findDetailCommentModel != null) {
                            switch (findDetailCommentModel.getStateCode()) {
                                case 200:
                                    ArrayList<FindDetailCommentModel.ResultListBean> dataBeen = (ArrayList<FindDetailCommentModel.ResultListBean>) findDetailCommentModel.getResultList();
                                    if (dataBeen != null && dataBeen.size() > 0) {
                                        // Page 1 replaces the list and later pages append to it.
                                        // page rises only here, so a failed page is fetched again
                                        // on the next load-more.
                                        if (page == 1) {
                                            list.clear();
                                        }
                                        list.addAll(dataBeen);
                                        // refreshComplete(20) ends the refresh or load-more
                                        // indicator for a page of 20 rows.
                                        lRecyclerView.refreshComplete(20);
                                        mLRecyclerViewAdapter.notifyDataSetChanged();
                                        page++;
                                    } else {
                                        // An empty page means no more comments, so load-more is
                                        // switched off until a refresh. An empty first page
                                        // empties the list.
                                        if (page == 1) {
                                            list.clear();
                                            mLRecyclerViewAdapter.notifyDataSetChanged();
                                        }
                                        lRecyclerView.refreshComplete(20);
                                        lRecyclerView.setNoMore(true);
                                    }
                                    break;
                                default:
                                    // Non-200 replies and unparsable replies also end the loading
                                    // indicator, so the list does not stay in the loading state.
                                    lRecyclerView.refreshComplete(20);
                                    Toasty.info(context, "获评论据失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } else {
                            lRecyclerView.refreshComplete(20);
                        }
                        break;
                    case 3000:
                        RequestRedBagResultModel requestRedBagResultModel = (RequestRedBagResultModel) network.loadData(flag, response);
                        if (requestRedBagResultModel != null) {
                            switch (requestRedBagResultModel.getStateCode()) {
                                case 200:
                                    // Puts the received amount into the footer hint. A non-200
                                    // reply leaves the hint text as it was.
                                    tv_hint.setText("已领取红包" + requestRedBagResultModel.getResult().getResultMoney() + "元");
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 4000:
                        CommentModel commentModel = (CommentModel) network.loadData(flag, response);
                        if (commentModel != null) {
                            switch (commentModel.getStateCode()) {
                                case 200:
                                    // Copies the server's echo of the new comment into a list row,
                                    // so no page reload is needed to show it.
                                    FindDetailCommentModel.ResultListBean model = new FindDetailCommentModel.ResultListBean();
                                    model.setCommentId(commentModel.getResult().getCommentId());
                                    model.setRedbagId(commentModel.getResult().getRedbagId());
                                    model.setUserId(commentModel.getResult().getUserId());
                                    model.setCommentCenter(commentModel.getResult().getCommentCenter());
                                    model.setParentCommentId(commentModel.getResult().getParentCommentId());
                                    model.setCommentTime(commentModel.getResult().getCommentTime());
                                    model.setNickName(commentModel.getResult().getNickName());
                                    model.setUserHeadImg(commentModel.getResult().getUserHeadImg());
                                    model.setReplyNickName(commentModel.getResult().getReplyNickName());
                                    model.setCommentTimeStr(commentModel.getResult().getCommentTimeStr());
                                    // Both branches place the new comment first, at the top of the
                                    // list.
                                    if (list.size() > 0) {
                                        list.add(0, model);
                                    } else {
                                        list.add(model);
                                    }
                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 5000:
                        SuccessModel successModel = (SuccessModel) network.loadData(flag, response);
                        if (successModel != null) {
                            switch (successModel.getStateCode()) {
                                case 200:
                                    // Removes the row remembered by DeleteCommentOrReply only
                                    // after the server confirms the delete.
                                    list.remove(DeletePositon);
                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    Toasty.info(context, "删除失败").show();
                                    break;
                            }
                        }
                        break;
                }
                // The dialog is dismissed after every flag, whatever the outcome.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // One error path serves every flag: it dismisses the dialog, ends any loading
                // indicator and shows a network toast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lRecyclerView.refreshComplete(20);
                Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {     //重写这个方法，然后解析返回的头部信息
                // Decodes the body as UTF-8 whatever charset the headers give, and keeps Volley's
                // cache handling through parseCacheHeaders.
                Response<String> result = null;
                try {
                    String sessionId = response.headers.get("Set-Cookie");
                    String str =         //解析二进制  using specified encoding.
                            new String(response.data, "UTF-8");
                    result = Response.success(str,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                }
                return result;
            }

            //进行Post请求，必须重写getParams（）方法；
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map passed to getData becomes the form-encoded POST body.
                return params;
            }

            //添加请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries the headers built by CommonUtil.getHeader.
                return CommonUtil.getHeader(context);
            }
        };
        // The timeout is 20 s with 0 retries, so Volley never sends a timed-out POST, such as a
        // comment or a delete, a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));     //防超时方法
        CustomerQueue.add(stringRequest);
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLoadMore() {
        // Fetches page `page`, which already points past the last page loaded.
        getDataComment();
    }


    @Override
    public void onRefresh() {
        // Resetting page makes the 2000 handler clear the list before adding the first page. The
        // header is reloaded too.
        page = 1;
        getData();//加载顶部
        getDataComment();//加载评论
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the same formula as the first page. For example, a width of 1080 and a 900×1200
        // image give 1440 px, so moving from the 810 px page animates 810 → 1440.
        int VisibleH = (CommonUtil.getWindowWidth(context) * imgListBean.get(position).getImgHeight()) / imgListBean.get(position).getImgWidth();
        if (VisibleH - StartH != 0) {
            // The height animates over 1000 ms, and each frame writes the value into the layout
            // params and asks for a new layout.
            va = ValueAnimator.ofInt(StartH, VisibleH);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int h = (Integer) valueAnimator.getAnimatedValue();//获得当前动画的高度值
                    Log.d("Position_Flag", "Position_Flag:" + h);
                    banner_guide_content.getLayoutParams().height = h;
                    banner_guide_content.requestLayout();
                }
            });
            va.setDuration(1000);
            va.start();
            // StartH moves to the target as soon as the animation starts, so a quick next swipe
            // starts its animation from this target height.
            StartH = VisibleH;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
            case R.id.ed_comment:
                // The header entry always starts a top-level comment. It resets parentCommentId to
                // "0" before opening the input window, so a reply id left over from CommentOrReply
                // is not reused.
                parentCommentId = "0";
                // The simple class name is the tag that onEventMainThrend matches, so it must stay
                // the same in both places.
                InputPopWindow inputPWind = new InputPopWindow(this, FindDetailActivity.class.getSimpleName());
                inputPWind.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                inputPWind.openKeyboard();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the pending result lookup, so no request starts after the screen is closed.
        // handler exists only when requestId was given.
        if (handler != null) {
            handler.removeCallbacks(myRun);
        }
    }

    /**
     * Runnable posted once from onCreate that starts the flag 3000 lookup.
     */
    class MyRun implements Runnable {
        @Override
        public void run() {
            getRequestData();
        }
    }

    /**
     * Stores the parent comment id before opening the input window, so the text that comes back is
     * posted as a reply to that comment.
     */
    public void CommentOrReply(String parentCommentId) {
        this.parentCommentId = parentCommentId;
        InputPopWindow inputPWind = new InputPopWindow(this, FindDetailActivity.class.getSimpleName());
        inputPWind.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        inputPWind.openKeyboard();
    }

    /**
     * Shows the dialog, remembers which list index to remove, and sends the delete under flag 5000
     * with the comment id and the current user id.
     */
    public void DeleteCommentOrReply(int DeletePositon, String commentId) {
        dialog.show();
        this.DeletePositon = DeletePositon;
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("commentId", commentId);
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        getData(5000, UrlManager.DeleteFindCommentUrl, params);
    }

    /**
     * No threadMode is given, so EventBus runs this handler on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThrend(EventBusModel event) {
        // Only events tagged with this class's simple name are handled. The text is posted under
        // flag 4000 with the current parentCommentId, and the 4000 handler puts the result first
        // in the list.
        if (FindDetailActivity.class.getSimpleName().equals(event.getFlag())) {
            dialog.show();
            HashMap<String, String> params = new LinkedHashMap<>();
            params.put("redbagId", redbagId);
            params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
            params.put("commentCenter", event.getContent());
            params.put("parentCommentId", parentCommentId);
            getData(4000, UrlManager.FindDetailCommentUrl, params);
        }
    }
}
