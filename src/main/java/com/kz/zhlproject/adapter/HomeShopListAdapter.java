/*
 * Lists shops from the home map data, showing each shop's background image, name, address with
 * door number, distance, comment count and a VIP badge. One RequestOptions with full disk caching
 * is built in the constructor and reused for every row's image load.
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
import com.kz.zhlproject.model.HomeMapModel;

import java.util.ArrayList;

public class HomeShopListAdapter extends RecyclerView.Adapter<HomeShopListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<HomeMapModel.ResultListBean> list;
    /**
     * Built once and shared by every bind, so each image load reuses the same cache settings.
     */
    private RequestOptions options;

    public HomeShopListAdapter(Context context, ArrayList<HomeMapModel.ResultListBean> list) {
        this.context = context;
        this.list = list;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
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
        // Address and door number are joined with two spaces into a single line.
        holder.tv_address.setText(list.get(position).getShopAddress()+"  "+list.get(position).getDoorNum());
        // The distance string is shown as given with "km" appended; the adapter does no conversion
        // or rounding.
        holder.tv_distance.setText(list.get(position).getBetweenDistance()+"km");
        // Wraps the comment count as "共N条评论".
        holder.tv_comment_num.setText("共"+list.get(position).getShopCommentNum()+"条评论");
        // Any level other than the exact string "0" shows the badge, including a null level, since
        // "0".equals(null) is false.
        if(!"0".equals(list.get(position).getShopVipLevel())){
            holder.img_vip.setVisibility(View.VISIBLE);
        }else{
            // Hiding is explicit because recycled rows could otherwise keep the badge from an
            // earlier VIP shop.
            holder.img_vip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_left, img_right,img_vip;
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
