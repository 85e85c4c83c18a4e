/*
 * Feeds an AdapterView from the list given at construction, and getCount and getItem read that
 * same list. getView inflates a row only once and caches its three views in a ViewHolder tag. On
 * every call it refills them with the item's second ad image, its title and its info.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kz.zhlproject.R;
import com.kz.zhlproject.model.ShopDetailModel;

import java.util.ArrayList;

/**
 * Recommended ads shown under a shop's activities: picture, title and text.
 */
public class HdTjAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean> list;
    /**
     * One set of Glide options serves all rows; it caches both the source and the decoded image on
     * disk.
     */
    private RequestOptions options;

    public HdTjAdapter(Context context, ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean> list) {
        this.context = context;
        this.list = list;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids only match items while the list order stays the
        // same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the findViewById calls run only
        // for newly inflated rows.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.hd_tj_item, viewGroup, false);
            holder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every bind starts a new load into the recycled ImageView, and Glide replaces any earlier
        // request on that view.
        Glide.with(context).load(list.get(i).getAdvImg2()).apply(options).into(holder.img_pic);
        holder.tv_title.setText(list.get(i).getAdvTitle());
        holder.tv_content.setText(list.get(i).getAdvInfo());
        return view;
    }

    class ViewHolder {
        ImageView img_pic;
        TextView tv_title, tv_content;
    }
}
