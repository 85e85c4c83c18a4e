/*
 * Turns the receive records of one red bag into RecyclerView rows. Each holder caches the row's
 * avatar and three labels once. Each bind loads the receiver's avatar through the shared Glide
 * options and sets the nickname, receive time and amount.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kz.zhlproject.R;
import com.kz.zhlproject.model.RedBagRecordModel;
import com.kz.zhlproject.utils.GlideCircleTransform;

import java.util.ArrayList;

/**
 * Who received one user red bag: avatar, nickname, time and amount.
 */
public class RedBagRecordAdapter extends RecyclerView.Adapter<RedBagRecordAdapter.ViewHolder> {

    private Context context;
    private ArrayList<RedBagRecordModel.ResultListBean> list;
    /**
     * Built once in the constructor and applied to every avatar. It caches source and result on
     * disk, uses the head icon as placeholder and error image, and applies GlideCircleTransform.
     */
    private RequestOptions options;

    public RedBagRecordAdapter(Context context, ArrayList<RedBagRecordModel.ResultListBean> list) {
        this.context = context;
        this.list = list;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.head_img_ico).error(R.mipmap.head_img_ico).transform(new GlideCircleTransform(context));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from the parent's context; the stored context is used only for Glide.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.redb_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null or failing avatar URL shows the head icon instead of an empty view.
        Glide.with(context).load(list.get(position).getUserHeadImg()).apply(options).into(holder.img_head);
        holder.tv_name.setText(list.get(position).getNickName());
        holder.tv_time.setText(list.get(position).getReceiveTimeStr());
        // The amount follows the currency sign exactly as the model gives it, for example a value
        // printed as 5.2 shows as "￥5.2", with no padding to two decimals.
        holder.tv_money.setText("￥" + list.get(position).getReceiveMoney());
    }

    @Override
    public int getItemCount() {
        // An empty list simply shows no rows; the list is read again on each call.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name, tv_time, tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
