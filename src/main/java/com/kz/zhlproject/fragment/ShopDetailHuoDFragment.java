/*
 * Shows a shop's activity list with one extra marker row at the end, whose flag the adapter
 * receives through setIsRedB. The lists and the flag arrive through the constructor and are also
 * stored as JSON in the arguments. onCreateView reads them back from the arguments only when the
 * list field is empty, which happens after the system recreates the fragment. onCreateView then
 * appends the marker row, builds the adapter and sets up the list view. setIsRedB changes that
 * last row afterwards, so it needs onCreateView to have run first.
 */
package com.kz.zhlproject.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kz.zhlproject.R;
import com.kz.zhlproject.adapter.ShopHDListAdapter;
import com.kz.zhlproject.model.ShopDetailModel;
import com.kz.zhlproject.utils.CommonUtil;

import java.util.ArrayList;

public class ShopDetailHuoDFragment extends Fragment {

    private View view;
    private LRecyclerView lRecyclerView;
    private ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean> list;
    private ShopHDListAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Read from the arguments on recreation, and copied into the marker row each time onCreateView
     * creates that row.
     */
    private String isRedB;
    private ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean> advListBeanArrayList;

    public String getIsRedB() {
        return isRedB;
    }

    public void setIsRedB(String isRedB) {
        this.isRedB = isRedB;
        // Also writing to the arguments means a recreated fragment starts with the new value
        // rather than the one given to the constructor.
        getArguments().putString("isRedB", isRedB);
        // The last element is the marker row added in onCreateView, so only that row's flag
        // changes, and mLRecyclerViewAdapter must already exist.
        list.get(list.size() - 1).setIsRedB(isRedB);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_hd, container, false);
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lRecyclerView);
        // Restored by the system through the no-argument constructor: the lists come back from the
        // arguments.
        if (list == null) {
            list = new Gson().fromJson(getArguments().getString("list"),
                    new TypeToken<ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean>>() {
                    }.getType());
            advListBeanArrayList = new Gson().fromJson(getArguments().getString("advList"),
                    new TypeToken<ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean>>() {
                    }.getType());
            isRedB = getArguments().getString("isRedB");
        }

        // Adds the marker row only if the list does not already end with one. This stops a second
        // row from being added when the view is rebuilt while the list field is kept. For example,
        // 3 activities become 4 rows with the last one marked, and a rebuilt view still has 4. An
        // empty list gets the single marker row, and the size check runs before get(size - 1) so
        // index -1 is never read.
        if (list.size() == 0 || !list.get(list.size() - 1).isTJ()) {
            ShopDetailModel.ResultBean.ShopActivityListBean shopActivityListBean = new ShopDetailModel.ResultBean.ShopActivityListBean();
            shopActivityListBean.setTJ(true);
            shopActivityListBean.setIsRedB(isRedB);
            list.add(shopActivityListBean);
        }

        // The adapter gets both lists, and the activity list includes the marker row.
        adapter = new ShopHDListAdapter(getActivity(), list, advListBeanArrayList);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //设置禁止下拉刷新
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
        CommonUtil.setLRecyclerView(lRecyclerView);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.divider_0_8)

                .setPadding(R.dimen.divider_0_8)


                .setColorResource(R.color.gray_divider)
                .build();
        lRecyclerView.addItemDecoration(divider);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    public ShopDetailHuoDFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShopDetailHuoDFragment(ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean> list, ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean> advListBeanArrayList, String isRedB) {
        // The list is held by reference, so the marker row appended in onCreateView also lands in
        // the caller's list.
        this.list = list;
        this.isRedB = isRedB;
        this.advListBeanArrayList = advListBeanArrayList;
        // A copy also goes into the arguments, which the system gives back when it restores the
        // fragment.
        Bundle arguments = new Bundle();
        arguments.putString("list", new Gson().toJson(list));
        arguments.putString("advList", new Gson().toJson(advListBeanArrayList));
        arguments.putString("isRedB", isRedB);
        setArguments(arguments);
    }
}
