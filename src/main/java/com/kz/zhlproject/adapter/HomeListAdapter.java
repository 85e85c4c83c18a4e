/*
 * Adds one step to the parent's shop-row binding. After the parent fills the row, the item's
 * red-bag icon name picks one of six mipmap icons for img_right.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.view.View;

import com.kz.zhlproject.R;
import com.kz.zhlproject.model.HomeMapModel;

import java.util.ArrayList;

/**
 * The home tab's shop list: the shop rows of HomeShopListAdapter, with the shop's red-bag icon
 * (the same icon as its map marker) in img_right, hidden for an unknown icon name.
 */
public class HomeListAdapter extends HomeShopListAdapter {

    /**
     * The list also handed to the parent constructor, kept here to read each item's use rule.
     */
    private ArrayList<HomeMapModel.ResultListBean> list;

    public HomeListAdapter(Context context, ArrayList<HomeMapModel.ResultListBean> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The parent binds first, so the icon set below has the final say on img_right for this
        // row.
        super.onBindViewHolder(holder, position);
        String redbagImg = list.get(position).getUseRulePojo().getRedbagImg();
        // Made visible again on each bind, because a recycled holder may still be GONE from an
        // earlier row whose name matched nothing.
        holder.img_right.setVisibility(View.VISIBLE);
        if ("redbagImg1".equals(redbagImg)) {
            holder.img_right.setImageResource(R.mipmap.hb_ico_1);
        } else if ("redbagImg2".equals(redbagImg)) {
            holder.img_right.setImageResource(R.mipmap.hb_ico_2);
        } else if ("redbagImg3".equals(redbagImg)) {
            holder.img_right.setImageResource(R.mipmap.hb_ico_3);
        } else if ("redbagImg4".equals(redbagImg)) {
            holder.img_right.setImageResource(R.mipmap.hb_ico_4);
        } else if ("redbagImg5".equals(redbagImg)) {
            holder.img_right.setImageResource(R.mipmap.hb_ico_5);
        } else if ("redbagImg6".equals(redbagImg)) {
            holder.img_right.setImageResource(R.mipmap.hb_ico_6);
        } else {
            // A null name, or any name outside the six, such as "redbagImg7", hides the icon.
            holder.img_right.setVisibility(View.GONE);
        }
    }
}
