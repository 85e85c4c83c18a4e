/*
 * Supplies one avatar per receiver record to an AdapterView. Each row holds a single ImageView,
 * inflated once and reused through a ViewHolder tag, and Glide fills it from the record's head
 * image URL.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kz.zhlproject.R;
import com.kz.zhlproject.model.FindDetailModel;
import com.kz.zhlproject.utils.GlideCircleTransform;

import java.util.ArrayList;

/**
 * Avatars of the users who received a red bag, in the detail page's horizontal list.
 */
public class ImgAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FindDetailModel.ResultBean.UserRedbagReceiveListBean> list;
    private RequestOptions options;

    public ImgAdapter(Context context, ArrayList<FindDetailModel.ResultBean.UserRedbagReceiveListBean> list) {
        this.context = context;
        this.list = list;
        // Shared by every row. It caches source and result on disk, shows the default head icon
        // while loading and on failure, and applies GlideCircleTransform to each loaded avatar.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.head_img_ico).error(R.mipmap.head_img_ico).transform(new GlideCircleTransform(context));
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
        // Ids are plain positions; no record supplies an id of its own.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.img_item, viewGroup, false);
            holder.img_head = (ImageView) view.findViewById(R.id.img_head);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The placeholder shows at once, so a recycled row does not keep the previous user's
        // picture while the new one loads. A null or failing URL leaves the head icon in place.
        Glide.with(context).load(list.get(i).getUserHeadImg()).apply(options).into(holder.img_head);
        return view;
    }

    class ViewHolder {
        ImageView img_head;
    }
}
