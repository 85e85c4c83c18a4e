/*
 * Reuses SaveListAdapter's row binding unchanged and overrides only setDelete, so delete taps from
 * these rows reach the search activity stored here.
 */
package com.kz.zhlproject.adapter;

import com.kz.zhlproject.activity.SaveShopSearchListActivity;
import com.kz.zhlproject.model.SaveShopModel;

import java.util.ArrayList;

/**
 * The collected shops found by name: SaveListAdapter's rows, whose delete control calls
 * SaveShopSearchListActivity.setDelete.
 */
public class SaveSearchListAdapter extends SaveListAdapter {

    private SaveShopSearchListActivity context;

    public SaveSearchListAdapter(SaveShopSearchListActivity context, ArrayList<SaveShopModel.ResultListBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    void setDelete(int position, String shopId) {
        // On this path the base class's activity field is never read.
        context.setDelete(position, shopId);
    }
}
