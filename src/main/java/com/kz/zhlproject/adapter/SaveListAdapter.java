/*
 * Binds collected shops into the shop row layout and turns a tap on the row's right image into a
 * delete request. The public constructor keeps the SaveShopListActivity and then delegates to the
 * package-private one, which stores the context, the list and the Glide options. setDelete is the
 * one point where rows reach the owning screen, and a subclass overrides it to call a different
 * activity.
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
import com.kz.zhlproject.activity.SaveShopListActivity;
import com.kz.zhlproject.model.SaveShopModel;

import java.util.ArrayList;

/**
 * The user's collected shops, in the shop row. img_right is the row's delete control: it hands the
 * row's index and shop id to the activity's setDelete.
 */
public class SaveListAdapter extends RecyclerView.Adapter<SaveListAdapter.ViewHolder> {

    /**
     * Set only by the public constructor. It stays null when the package-private constructor runs
     * alone, so any subclass built that way overrides setDelete.
     */
    private SaveShopListActivity activity;
    private Context context;
    private ArrayList<SaveShopModel.ResultListBean> list;
    private RequestOptions options;

    public SaveListAdapter(SaveShopListActivity context, ArrayList<SaveShopModel.ResultListBean> list) {
        // The cast selects the package-private Context constructor. Without it the call would pick
        // this same constructor again, which Java rejects as recursive.
        this((Context) context, list);
        this.activity = context;
    }

    SaveListAdapter(Context context, ArrayList<SaveShopModel.ResultListBean> list) {
        this.context = context;
        this.list = list;
        // Only disk caching is set, so shop backgrounds get no placeholder, error image or
        // transform.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Called by the row's delete control. SaveSearchListAdapter sends it to its own activity.
     */
    void setDelete(int position, String shopId) {
        activity.setDelete(position, shopId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shop_list_tem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getShopBgimg()).apply(options).into(holder.img_left);
        holder.tv_title.setText(list.get(position).getShopName());
        // Address and door number are joined by two spaces, for example "Main Rd" and "12" show as
        // "Main Rd  12".
        holder.tv_address.setText(list.get(position).getShopAddress() + "  " + list.get(position).getDoorNum());
        holder.tv_distance.setText(list.get(position).getBetweenDistance() + "km");
        holder.tv_comment_num.setText("共" + list.get(position).getShopCommentNum() + "条评论");
        // Any VIP level other than "0", null included, shows the badge. The else branch hides it
        // again on recycled holders.
        if (!"0".equals(list.get(position).getShopVipLevel())) {
            holder.img_vip.setVisibility(View.VISIBLE);
        } else {
            holder.img_vip.setVisibility(View.GONE);
        }

        //删除收藏
        holder.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is rebuilt on each bind and captures that bind's position, which is
                // sent along with the shop id read from the list at tap time.
                setDelete(position, list.get(position).getShopId());
            }
        });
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
            // Set once per holder, so every row of this adapter shows the delete icon whatever the
            // layout's default is.
            img_right.setImageResource(android.R.drawable.ic_menu_delete);
            img_right.setVisibility(View.VISIBLE);
        }
    }
}
