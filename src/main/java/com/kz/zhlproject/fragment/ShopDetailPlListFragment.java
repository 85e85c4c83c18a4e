/*
 * Shows a shop's comments under a header holding the user's avatar and a field that opens an input
 * popup, and lets the user post and delete their own comments. Every request goes through
 * getData(flag, url, params), which sends a Volley POST tagged with this fragment. Flag 1000 loads
 * a page of 20, 2000 posts a comment and 3000 deletes one, and the reply handler uses the flag to
 * choose how to parse the body and update the list. Page loads start from onCreateView and
 * onLoadMore, posts from EventBus events whose flag is ShopDetailActivity's simple name, and
 * deletes from the menu shown on an item click. The loading dialog is shown before each request
 * and dismissed in both the reply and the error listener.
 */
package com.kz.zhlproject.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.kz.zhlproject.R;
import com.kz.zhlproject.activity.ShopDetailActivity;
import com.kz.zhlproject.adapter.ShopDetailPlListAdapter;
import com.kz.zhlproject.customeview.BottomMenuDialog;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.EventBusModel;
import com.kz.zhlproject.model.ShopCommentModel;
import com.kz.zhlproject.model.ShopDetailPlListModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.network.ShopDetailPlNetwork;
import com.kz.zhlproject.popupwindow.InputPopWindow;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.GlideCircleTransform;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class ShopDetailPlListFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {

    /**
     * Set in onCreateView and released in onDestroyView, which clears lRecyclerView through
     * ShopDetailPlListFragment_ViewBinding.
     */
    public Unbinder unbinder;
    LRecyclerView lRecyclerView;
    private View HeaderView;
    /**
     * Comments in display order, shared by the adapter and the three reply cases, which clear it,
     * append to it, insert at the front or remove from it.
     */
    private ArrayList<ShopDetailPlListModel.ResultListBean> list;
    private ShopDetailPlListAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    public ShopDetailPlNetwork shopDetailPlNetwork;
    public RequestQueue CustomerQueue;
    private ImageView img_top;
    private TextView ed_comment;
    private BottomMenuDialog mBottomMenuDialog;
    private MyDialog dialog;
    private String shopId;
    /**
     * The next page to ask for. It rises by one only after a non-empty page has been added.
     */
    private int page = 1;
    /**
     * The list index chosen for deletion, stored when the delete menu item is tapped and used when
     * the 3000 reply arrives.
     */
    private int DeletePositon;


    public ShopDetailPlListFragment() {
    }

    public ShopDetailPlListFragment(String shopId) {
        this.shopId = shopId;
        // Also kept in the arguments, which the system gives back when it restores the fragment
        // through the no-argument constructor; onCreateView reads the field from them.
        Bundle arguments = new Bundle();
        arguments.putString("shopId", shopId);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail_pl, container, false);
        // Read from the arguments on every view creation, so a fragment recreated through the
        // no-argument constructor still has the shop id.
        shopId = getArguments().getString("shopId");
        // Registration is paired with the unregister in onDestroyView, so events only arrive while
        // a view exists.
        EventBus.getDefault().register(this);
        // Binding sets lRecyclerView, so this call has to come before the first use of
        // lRecyclerView below.
        unbinder = ButterKnife.bind(this, view);
        HeaderView = LinearLayout.inflate(getActivity(), R.layout.shop_detail_pl_top, null);
        img_top = (ImageView) HeaderView.findViewById(R.id.img_top);
        ed_comment = (TextView) HeaderView.findViewById(R.id.ed_comment);
        ed_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is given ShopDetailActivity's simple name, the same flag that
                // onEventMainThrend accepts.
                InputPopWindow inputPWind = new InputPopWindow(getActivity(), ShopDetailActivity.class.getSimpleName());
                inputPWind.showAtLocation((View) getActivity().findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                inputPWind.openKeyboard();
            }
        });
        list = new ArrayList<>();
        adapter = new ShopDetailPlListAdapter(getActivity(), list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // The header row holds the avatar and the comment field and scrolls with the comments.
        mLRecyclerViewAdapter.addHeaderView(HeaderView);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnLoadMoreListener(this);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        lRecyclerView.setOnRefreshListener(this);
        //设置禁止下拉刷新
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);

        CommonUtil.setLRecyclerView(lRecyclerView);
        lRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The avatar is loaded from the stored login model, cropped by GlideCircleTransform, and
        // replaced by the default head image while loading or on failure.
        Glide.with(getActivity())
                .load(CommonUtil.getLoginModel(getActivity()).getResult().getUserHeadImg())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.head_img_ico).error(R.mipmap.head_img_ico).transform(new GlideCircleTransform(getActivity()))).into(img_top);
        shopDetailPlNetwork = new ShopDetailPlNetwork();
        dialog = new MyDialog(getActivity());
        // Shown before the first page request and dismissed when that request's reply or error
        // arrives.
        dialog.show();
        getData();
        return view;
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event. Events
     * with any other flag are ignored.
     */
    @Subscribe
    public void onEventMainThrend(EventBusModel event) {
        if (ShopDetailActivity.class.getSimpleName().equals(event.getFlag())) {
            dialog.show();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("userId", CommonUtil.getLoginModel(getActivity()).getResult().getUserId());
            params.put("commentCenter", event.getContent());
            params.put("shopId", shopId);
            // The reply is handled by case 2000, which puts the saved comment at the top of the
            // list.
            getData(2000, UrlManager.ShopDetailCommentUrl, params);
        }
    }

    private void getData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("shopId", shopId);
        // The page number is sent as text, and "rows" fixes the page size at 20, the same count
        // passed to refreshComplete.
        params.put("page", page + "");
        params.put("rows", "20");
        getData(1000, UrlManager.ShopDetailPlListUrl, params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Replies still on their way would reach the unbound views; Volley drops them.
        SingleRequestQueue.getRequestQueue(getActivity()).cancelAll(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests the page that the field currently names, so after an error the same page is
        // asked for again.
        getData();
    }

    public void getData(final int flag, String url, final Map<String, String> params) {
        // Uses the same queue getter that onDestroyView uses to cancel this fragment's requests.
        CustomerQueue = SingleRequestQueue.getRequestQueue(getActivity());
        /**实例化一个请求的实例
         1.请求方式

         2.url【资源路径】

         3.响应的事件监听

         4.错误的事件监听
         * **/
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TestData", response);
                switch (flag) {
                    case 1000:
                        // If the parsed model is null, nothing in the list changes, but the dialog
                        // is still dismissed after the switch.
                        ShopDetailPlListModel shopDetailPlListModel = (ShopDetailPlListModel) shopDetailPlNetwork.loadData(flag, response);
                        if (shopDetailPlListModel != null) {
                            switch (shopDetailPlListModel.getStateCode()) {
                                case 200:
                                    ArrayList<ShopDetailPlListModel.ResultListBean> resultListBeans = (ArrayList<ShopDetailPlListModel.ResultListBean>) shopDetailPlListModel.getResultList();
                                    if (resultListBeans != null && resultListBeans.size() > 0) {
                                        // The first page replaces the list and later pages append.
                                        // For example, page 1 with 20 items leaves 20 rows and
                                        // page = 2. Page 2 with 5 items leaves 25 rows and page =
                                        // 3. An empty page 3 only calls setNoMore(true) and page
                                        // stays at 3.
                                        if (page == 1) {
                                            list.clear();
                                        }
                                        list.addAll(resultListBeans);
                                        lRecyclerView.refreshComplete(20);
                                        mLRecyclerViewAdapter.notifyDataSetChanged();
                                        page++;
                                    } else {
                                        lRecyclerView.refreshComplete(20);
                                        lRecyclerView.setNoMore(true);
                                    }
                                    break;
                                // Any state code other than 200 leaves the list as it is and shows
                                // the no-data toast.
                                default:
                                    lRecyclerView.refreshComplete(20);
                                    Toasty.info(getActivity(), "暂无数据信息", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        break;
                    case 2000:
                        ShopCommentModel commentModel = (ShopCommentModel) shopDetailPlNetwork.loadData(flag, response);
                        if (commentModel != null) {
                            switch (commentModel.getStateCode()) {
                                case 200:
                                    // The saved comment from the reply is copied field by field
                                    // into a list item, so it appears without reloading the page.
                                    ShopDetailPlListModel.ResultListBean resultListBean = new ShopDetailPlListModel.ResultListBean();
                                    resultListBean.setCommentId(commentModel.getResult().getCommentId());
                                    resultListBean.setUserId(commentModel.getResult().getUserId());
                                    resultListBean.setCommentCenter(commentModel.getResult().getCommentCenter());
                                    resultListBean.setCommentTime(commentModel.getResult().getCommentTime());
                                    resultListBean.setNickName(commentModel.getResult().getNickName());
                                    resultListBean.setUserHeadImg(commentModel.getResult().getUserHeadImg());
                                    resultListBean.setCommentTimeStr(commentModel.getResult().getCommentTimeStr());
                                    resultListBean.setShopId(commentModel.getResult().getShopId());
                                    // Both branches put the new comment first, since add(0, x) on
                                    // an empty list gives the same result as add(x).
                                    if (list.size() > 0) {
                                        list.add(0, resultListBean);
                                    } else {
                                        list.add(resultListBean);
                                    }
                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                    break;
                                default:

                                    break;
                            }
                        }
                        break;
                    case 3000://删除评论
                        SuccessModel successModel = (SuccessModel) shopDetailPlNetwork.loadData(flag, response);
                        if (successModel != null) {
                            switch (successModel.getStateCode()) {
                                case 200:
                                    // Removes by the index stored at tap time, so it relies on the
                                    // list order not changing while the delete is in flight.
                                    list.remove(DeletePositon);
                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    Toasty.info(getContext(), "删除失败").show();
                                    break;
                            }
                        }
                        break;
                    // Reached only for a flag other than 1000, 2000 or 3000.
                    default:
                        Toasty.info(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after every reply, whatever the flag or state code, so the dialog opened
                // before the request is always closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the list and page stay unchanged, and the dialog is
                // closed here because the success listener will not run.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toasty.error(getActivity(), "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 whatever charset the headers name, and the cache
                // entry is built from the response headers.
                String parsed = null;
                String cookieValue = "";
                Response<String> result = null;
                try {
                    cookieValue = response.headers.get("Set-Cookie");
                    parsed = new String(response.data, "UTF-8");
                    result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // An unsupported encoding becomes a ParseError, which Volley passes to the
                    // error listener above.
                    result = Response.error(new ParseError(e));
                }
                return result;
            }

            @Override

            protected Map<String, String> getParams() throws AuthFailureError {
                // For a POST, Volley form-encodes this map into the body. The LinkedHashMap keeps
                // the order in which the callers added the keys.
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getHeader(getActivity());
            }
        };


        // 20-second timeout and zero retries, so each request is sent once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);

        CustomerQueue.add(stringRequest);

    }

    @Override
    public void onItemClick(View view, final int position) {
        // The delete menu opens only when the signed-in user wrote the tapped comment. Other taps
        // do nothing.
        if (CommonUtil.getLoginModel(getActivity()).getResult().getUserId().equals(list.get(position).getUserId())) {
            mBottomMenuDialog = new BottomMenuDialog.Builder(getActivity()).addMenu("确认删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored for the 3000 reply, since the list is changed only after the server
                    // confirms the delete.
                    DeletePositon = position;
                    mBottomMenuDialog.dismiss();
                    dialog.show();
                    Map<String, String> params = new LinkedHashMap<>();
                    // The user id comes from the item, and the check above has already found it
                    // equal to the signed-in user's id.
                    params.put("userId", list.get(position).getUserId());
                    params.put("commentId", list.get(position).getCommentId());
                    getData(3000, UrlManager.DeleteShopDetailPlUrl, params);
                }
            }).create();
            mBottomMenuDialog.show();
        }
    }
}
