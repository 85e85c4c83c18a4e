/*
 * Paged bill list for the logged-in user. onCreate wraps OrderListAdapter over the shared list in
 * an LRecyclerViewAdapter, registers this activity for load-more and pull-to-refresh, shows a
 * dialog and loads page 1. getData posts userType, onlyId, page and rows to OrderLISTUrl. A
 * non-empty reply is appended, or replaces the list when page is 1, and then page advances; an
 * empty reply marks the list as having no more data. Every outcome calls refreshComplete(20) so
 * the list's loading state ends.
 */
package com.kz.zhlproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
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
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.kz.zhlproject.R;
import com.kz.zhlproject.adapter.OrderListAdapter;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.OrderListModel;
import com.kz.zhlproject.network.CHongzhiNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;
import com.kz.zhlproject.utils.UrlManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {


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
	@BindView(R.id.lRecyclerView)
	LRecyclerView lRecyclerView;
	String redbagId;
	/**
	 * Next page number to request: it starts at 1, rises only after a non-empty page arrives, and
	 * onRefresh sets it back to 1. For example, after pages 1 and 2 load it is 3.
	 */
	int page=1;
	RequestQueue CustomerQueue;
	CHongzhiNetwork network;
	/**
	 * The same list instance is handed to the adapter, so rows added here show once the wrapper is
	 * notified.
	 */
	ArrayList<OrderListModel.ResultListBean> list;
	OrderListAdapter adapter;
	LRecyclerViewAdapter mLRecyclerViewAdapter;
	OrderListActivity context;
	MyDialog dialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kq_list);
		ButterKnife.bind(this);
		lyBack.setVisibility(View.VISIBLE);
		tvTitle.setText("账单详情");
		context = this;
		list = new ArrayList<>();
		network = new CHongzhiNetwork();
		adapter = new OrderListAdapter(context, list);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		CommonUtil.setLRecyclerView(lRecyclerView);
		lRecyclerView.setAdapter(mLRecyclerViewAdapter);
		lRecyclerView.setOnLoadMoreListener(this);
		lRecyclerView.setOnRefreshListener(this);
		DividerDecoration divider = new DividerDecoration.Builder(context)
				.setHeight(R.dimen.divider_0_8)
				.setPadding(R.dimen.divider_0_8)
				.setColorResource(R.color.gray_divider)
				.build();
		lRecyclerView.addItemDecoration(divider);
		lRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		dialog = new MyDialog(context);

		// Only the first load shows the dialog; later refreshes and load-more calls rely on the
		// list's own indicator.
		dialog.show();
		getData();
	}


	@OnClick(R.id.ly_back)
	public void onViewClicked() {
		finish();
		CommonUtil.setAnimationFinish(context);
	}
	private void getData() {
		HashMap<String, String> params = new LinkedHashMap<>();
		params.put("userType", "1");
		params.put("onlyId", CommonUtil.getLoginModel(context).getResult().getUserId());
		params.put("page", page + "");
		// The page size of 20 is the same count passed to every refreshComplete call below.
		params.put("rows", "20");
		getData(2000, UrlManager.OrderLISTUrl, params);
	}

	public void getData(final int flag, String url, final Map<String, String> params) {
		CustomerQueue = SingleRequestQueue.getRequestQueue(context);
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.d("TestData", s);
				switch (flag) {
					case 2000:
						OrderListModel orderListModel = (OrderListModel) network.loadData(flag, s);
						if (orderListModel != null) {
							switch (orderListModel.getStateCode()) {
								case 200:
									ArrayList<OrderListModel.ResultListBean> dataBeen = (ArrayList<OrderListModel.ResultListBean>) orderListModel.getResultList();
									// A null or empty page stops paging without touching page or
									// the rows already shown.
									if (dataBeen != null && dataBeen.size() > 0) {
										// On page 1 the old rows are cleared first, so a refresh
										// replaces the list instead of appending duplicates.
										if (page == 1) {
											list.clear();
										}
										list.addAll(dataBeen);
										lRecyclerView.refreshComplete(20);
										mLRecyclerViewAdapter.notifyDataSetChanged();
										// Advanced only here, so a failed or empty reply leaves
										// page as it was and the next load asks for the same page
										// again.
										page++;
									} else {
										lRecyclerView.refreshComplete(20);
										lRecyclerView.setNoMore(true);
									}
									break;
								// Other state codes only end the loading state; the list and page
								// stay unchanged.
								default:
									lRecyclerView.refreshComplete(20);
									break;
							}
						} else {
							lRecyclerView.refreshComplete(20);
						}
						break;
				}

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A network failure also ends the loading state so the list can be pulled again;
				// the rows already loaded stay.
				lRecyclerView.refreshComplete(20);
				Toasty.error(context, "网络异常，请检查网络重新请求！", Toast.LENGTH_SHORT).show();

			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				Response<String> success = null;
				try {
					// This runs before either listener. It stores the Set-Cookie value when the
					// header is present, and getHeaders sends it back on later requests.
					String cookies = response.headers.get("Set-Cookie");
					if (cookies != null) {
						CommonUtil.setUerMessageMore(context, "Cookie", cookies);
					}
					String parsed = new String(response.data, "UTF-8");
					success = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					success = Response.error(new ParseError(e));
				}
				return success;

			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Sends back the cookie saved by parseNetworkResponse, the form content type, and
				// the value stored under zhou6Token.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", CommonUtil.getUerMessage(context, "Cookie"));
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				headers.put("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
				return headers;
			}


		};
		// 20 second timeout with zero retries, so each page is requested once per trigger.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		CustomerQueue.add(stringRequest);

	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	public void onRefresh() {
		// page is reset before getData, so the reply is treated as page 1 and clears the old rows.
		page=1;
		getData();
	}
}
