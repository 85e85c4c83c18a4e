/*
 * Binds bill records to RecyclerView rows. onCreateViewHolder inflates the bill row and caches its
 * three text views in the holder. onBindViewHolder writes the record's type text, its creation
 * time and its amount.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kz.zhlproject.R;
import com.kz.zhlproject.model.OrderListModel;

import java.util.ArrayList;

/**
 * The user's bills: what the money moved for, when, and the amount.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private ArrayList<OrderListModel.ResultListBean> list;

    public OrderListAdapter(Context context, ArrayList<OrderListModel.ResultListBean> list) {
        // The context argument is not stored; inflation uses the parent's own context.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(list.get(position).getBillTypeStr());
        holder.tv_time.setText(list.get(position).getCreateTimeStr());
        // The amount is joined to the yuan unit exactly as the model gives it, for example 12.5
        // becomes "12.5元". No rounding or formatting is done.
        holder.tv_money.setText(list.get(position).getBillMoney() + "元");
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list on each call, so changes to that list show once
        // the adapter is notified.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time, tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
