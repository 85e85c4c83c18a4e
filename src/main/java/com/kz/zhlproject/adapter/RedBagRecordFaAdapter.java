/*
 * Turns a list of sent red bag records into rows of the redbag_record_item layout, one row per
 * entry. Each row shows the title, the creation time, the amount after ￥, and a claimed-of-total
 * count. The context argument is not kept.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kz.zhlproject.R;
import com.kz.zhlproject.model.RedBagFaModel;

import java.util.ArrayList;

/**
 * Red bags the user sent: title, time, amount and how many of them were claimed.
 */
public class RedBagRecordFaAdapter extends RecyclerView.Adapter<RedBagRecordFaAdapter.ViewHolder> {

    /**
     * This is the caller's own list, held by reference. Counting and binding read it directly, so
     * a null list fails on the first count.
     */
    private ArrayList<RedBagFaModel.ResultListBean> list;

    public RedBagRecordFaAdapter(Context context, ArrayList<RedBagFaModel.ResultListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.redbag_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(list.get(position).getRedbagTitle());
        holder.tv_time.setText(list.get(position).getCreateTimeStr());
        // The amount is shown exactly as stored, with no formatting: a value of "0.50" becomes
        // ￥0.50.
        holder.tv_money.setText("￥" + list.get(position).getRedbagMoney());
        // The same count as the detail page's "红包个数（now/num）".
        holder.tv_num.setText("红包个数（" + list.get(position).getRedbagNowNum() + "/" + list.get(position).getRedbagNum() + "）");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so that binding only has to set their
     * text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time, tv_money, tv_num;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
