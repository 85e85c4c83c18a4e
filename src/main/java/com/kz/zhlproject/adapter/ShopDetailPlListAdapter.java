/*
 * Binds comment records to RecyclerView rows. Each holder finds the avatar, name, comment and time
 * views plus the two action containers, and hides the containers once. Each bind loads the
 * commenter's avatar through the shared Glide options and sets the nickname, comment text and
 * comment time. No click listener is set here.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kz.zhlproject.R;
import com.kz.zhlproject.model.ShopDetailPlListModel;
import com.kz.zhlproject.utils.GlideCircleTransform;

import java.util.ArrayList;

/**
 * A shop's comments, in the comment row that the red-bag detail page uses. The row's delete and
 * reply controls stay hidden: a tap on one's own comment offers the delete
 * (ShopDetailPlListFragment.onItemClick).
 */
public class ShopDetailPlListAdapter extends RecyclerView.Adapter<ShopDetailPlListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ShopDetailPlListModel.ResultListBean> list;
    private RequestOptions options;

    public ShopDetailPlListAdapter(Context context, ArrayList<ShopDetailPlListModel.ResultListBean> list) {
        this.context = context;
        this.list = list;
        // One Glide setup for all avatars. It caches on disk, uses the head icon as placeholder
        // and error image, and applies GlideCircleTransform.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.head_img_ico).error(R.mipmap.head_img_ico).transform(new GlideCircleTransform(context));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the detail page's comment row, whose layout contains the delete and reply
        // containers that the holder hides.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null or failing avatar URL shows the head icon.
        Glide.with(context).load(list.get(position).getUserHeadImg()).apply(options).into(holder.img_head);
        holder.tv_name.setText(list.get(position).getNickName());
        holder.tv_comment.setText(list.get(position).getCommentCenter());
        holder.tv_time.setText(list.get(position).getCommentTimeStr());
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list on each call.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name, tv_comment, tv_time;
        LinearLayout ly_delete, ly_comment;

        public ViewHolder(View itemView) {
            super(itemView);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ly_delete = (LinearLayout) itemView.findViewById(R.id.ly_delete);
            ly_comment = (LinearLayout) itemView.findViewById(R.id.ly_comment);
            // Hidden in the holder constructor rather than on bind. This holds only because no
            // bind here ever makes them visible again.
            ly_delete.setVisibility(View.GONE);
            ly_comment.setVisibility(View.GONE);
        }
    }
}
