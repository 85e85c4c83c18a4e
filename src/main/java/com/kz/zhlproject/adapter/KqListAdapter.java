/*
 * Lists the signed-in user's claimed coupons, showing value, minimum spend, title, validity period
 * and redemption code. Value text depends on card type, money for "1" and discount rate for "2",
 * and an icon appears on coupons whose overdue flag is anything but "0". The list passed in is
 * kept by reference and read on each bind.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kz.zhlproject.R;
import com.kz.zhlproject.model.KqListModel;
import com.kz.zhlproject.utils.GlideCircleTransform;

import java.util.ArrayList;

public class KqListAdapter extends RecyclerView.Adapter<KqListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<KqListModel.ResultListBean> list;
    private RequestOptions options;

    public KqListAdapter(Context context, ArrayList<KqListModel.ResultListBean> list) {
        this.context = context;
        this.list = list;
        options = new RequestOptions().transform(new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_kq_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Same type rule as the shop coupon list: "1" gives "￥" plus amount, "2" gives rate plus
        // "折"; other types leave the text untouched.
        if("1".equals(list.get(position).getCardType())){
            //卡券类型为金额
            holder.tv_zhe.setText("￥"+list.get(position).getCardMoney());
        }else if("2".equals(list.get(position).getCardType())){
            //卡券类型为折扣
            holder.tv_zhe.setText(list.get(position).getCardRate()+"折");
        }
        holder.tv_manj.setText("满"+list.get(position).getValidMoney()+"元可用");
        holder.tv_title.setText(list.get(position).getCardTitle());
        // Uses the user's own card validity dates, not the shop card's, joined by a spaced dash.
        holder.tv_address.setText("有效期："+list.get(position).getUserCardStartTimeStr()+" - "+list.get(position).getUserCardEndTimeStr());
        // The code text is prefixed with "验证码：".
        holder.tv_distance.setText("验证码："+list.get(position).getCardCode());

        // Only the exact string "0" hides the icon; null or any other value shows it, for example
        // "1" shows it.
        if("0".equals(list.get(position).getIsOverdue())){
            holder.img_ico.setVisibility(View.GONE);
        }else{
            holder.img_ico.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views found once at creation, reused across rebinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_zhe, tv_manj, tv_title, tv_address, tv_distance;
        ImageView img_ico;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_zhe = (TextView) itemView.findViewById(R.id.tv_zhe);
            tv_manj = (TextView) itemView.findViewById(R.id.tv_manj);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            img_ico = (ImageView) itemView.findViewById(R.id.img_ico);

        }
    }
}
