/*
 * Binds search-result shops to a RecyclerView row layout. Each bind loads the shop's background
 * image through Glide and fills the name, address, distance and comment-count texts from the
 * ResultListBean at that position.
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
import com.kz.zhlproject.model.SearchShopListModel;

import java.util.ArrayList;

public class SearchShopListAdapter extends RecyclerView.Adapter<SearchShopListAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference; getItemCount and every bind read it live.
     */
    private ArrayList<SearchShopListModel.ResultListBean> list;
    private Context context;
    private RequestOptions options;

    public SearchShopListAdapter(Context context, ArrayList<SearchShopListModel.ResultListBean> list) {
        this.context = context;
        this.list = list;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public SearchShopListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with its parent but not attached, so RecyclerView can add it and the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shop_list_tem, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final SearchShopListAdapter.ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getShopBgimg()).apply(options).into(holder.img_left);
        holder.tv_title.setText(list.get(position).getShopName());
        // The address and door number are joined by two spaces; a null part is printed as the text
        // "null" by string concatenation.
        holder.tv_address.setText(list.get(position).getShopAddress() + "  " + list.get(position).getDoorNum());
        // The distance value is shown as-is with "km" appended, for example "1.5" becomes "1.5km".
        holder.tv_distance.setText(list.get(position).getBetweenDistance() + "km");
        holder.tv_comment_num.setText("共" + list.get(position).getShopCommentNum() + "条评论");
        // The VIP badge is hidden only when the level is exactly the string "0"; any other value,
        // null included, shows it. Both branches set visibility, so a recycled row never keeps the
        // previous shop's badge.
        if (!"0".equals(list.get(position).getShopVipLevel())) {
            holder.img_vip.setVisibility(View.VISIBLE);
        } else {
            holder.img_vip.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_left, img_right, img_vip;
        TextView tv_title, tv_address, tv_distance, tv_comment_num;

        public ViewHolder(View itemView) {
            super(itemView);
            img_left = (ImageView) itemView.findViewById(R.id.img_left);
            img_right = (ImageView) itemView.findViewById(R.id.img_right);
            img_vip = (ImageView) itemView.findViewById(R.id.img_vip);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
        }
    }

}
