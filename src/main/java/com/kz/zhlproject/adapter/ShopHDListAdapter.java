/*
 * Binds a shop's activity entries to a RecyclerView row that has two sections. Entries marked isTJ
 * show only the bottom section: a red-packet hint and a nested list built by HdTjAdapter from the
 * shared advert list. The other entries show the top section: image, title and summary, plus, when
 * the entry has shop cards, a tab row that switches between the summary text and a nested
 * HqAdapter card list. Click listeners are attached again on every bind and capture the holder, so
 * they act on whichever row that holder currently shows.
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
import com.kz.zhlproject.customeview.MyListView;
import com.kz.zhlproject.model.ShopDetailModel;
import com.kz.zhlproject.utils.CommonUtil;

import java.util.ArrayList;

public class ShopHDListAdapter extends RecyclerView.Adapter<ShopHDListAdapter.ViewHolder> {

    private ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean> list;
    /**
     * Adverts shared by every isTJ row; each of those rows builds its own adapter over this same
     * list.
     */
    private ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean> advListBeanArrayList;
    private Context context;
    private RequestOptions options;

    public ShopHDListAdapter(Context context, ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean> list, ArrayList<ShopDetailModel.ResultBean.BusinessAdvListBean> advListBeanArrayList) {
        this.context = context;
        this.list = list;
        this.advListBeanArrayList = advListBeanArrayList;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public ShopHDListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shop_hd_item, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ShopHDListAdapter.ViewHolder holder, final int position) {
        // Every bind sets the visibility of both sections, so a holder reused across the two row
        // kinds always shows only one.
        if (list.get(position).isTJ()) {
            // A hint value that CommonUtil.isEmpty reports as empty hides the hint. "0" shows the
            // loading text, and any other value is shown as an amount, for example "5" becomes
            // "已领取红包5元".
            if(CommonUtil.isEmpty(list.get(position).getIsRedB())){
                holder.tv_hint.setVisibility(View.GONE);
            }else{

                if("0".equals(list.get(position).getIsRedB())){ //  0红包加载中
                    holder.tv_hint.setVisibility(View.VISIBLE);
                    holder.tv_hint.setText("红包加载中");
                }else{
                    holder.tv_hint.setVisibility(View.VISIBLE);
                    holder.tv_hint.setText("已领取红包"+list.get(position).getIsRedB()+"元");
                }

            }
            holder.ly_top.setVisibility(View.GONE);
            holder.ly_bottom.setVisibility(View.VISIBLE);
            // A new HdTjAdapter is built on each bind rather than reused, so the nested list
            // always reflects the advert list as it is at bind time.
            HdTjAdapter mAdapter = new HdTjAdapter(context, advListBeanArrayList);
            holder.listview_tj.setAdapter(mAdapter);
        } else {
            holder.ly_top.setVisibility(View.VISIBLE);
            holder.ly_bottom.setVisibility(View.GONE);
            Glide.with(context).load(list.get(position).getActivityMedia()).apply(options).into(holder.top_img);
            holder.top_title.setText(list.get(position).getActivityTitle());
            holder.top_content.setText(list.get(position).getActivitySummary());
            // Each bind shows the ly_js tab's content, whichever tab the recycled holder was on.
            holder.top_content.setVisibility(View.VISIBLE);
            holder.listview.setVisibility(View.GONE);
            // The card list must be an ArrayList at runtime for the cast below; a null or empty
            // list hides the tab row.
            if(list.get(position).getShopCardList()!=null&&list.get(position).getShopCardList().size()>0){
                holder.ly_btn.setVisibility(View.VISIBLE);
                // The tab styles are reset to the first tab on each bind, matching the
                // summary-visible state set just above.
                holder.ly_js.setSelected(true);
                holder.tv_js.setTextColor(context.getResources().getColor(R.color.white));
                holder.ly_kq.setSelected(false);
                holder.tv_kq.setTextColor(context.getResources().getColor(R.color.red_btn));
                // The card adapter is installed while the list view is hidden; it appears only
                // after the tab row is clicked.
                holder.listview.setAdapter(new HqAdapter(context, (ArrayList<ShopDetailModel.ResultBean.ShopActivityListBean.ShopCardListBean>) list.get(position).getShopCardList()));
            }else{
                holder.ly_btn.setVisibility(View.GONE);
            }


            // This tab shows the summary text again and hides the card list, swapping the selected
            // state and text colours of the two tabs.
            holder.ly_js.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.ly_js.setSelected(true);
                    holder.tv_js.setTextColor(context.getResources().getColor(R.color.white));

                    holder.ly_kq.setSelected(false);
                    holder.tv_kq.setTextColor(context.getResources().getColor(R.color.red_btn));

                    holder.top_content.setVisibility(View.VISIBLE);
                    holder.listview.setVisibility(View.GONE);
                }
            });

            // The listener is on the whole ly_btn row. A click there selects ly_kq, swaps the text
            // colours and shows the card list in place of the summary.
            holder.ly_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.ly_js.setSelected(false);
                    holder.tv_js.setTextColor(context.getResources().getColor(R.color.red_btn));
                    holder.ly_kq.setSelected(true);
                    holder.tv_kq.setTextColor(context.getResources().getColor(R.color.white));
                    holder.top_content.setVisibility(View.GONE);
                    holder.listview.setVisibility(View.VISIBLE);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // One row per activity entry; the advert list does not add rows.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView top_img;
        TextView top_title, top_content, tv_js, tv_kq, tv_hint;
        LinearLayout ly_top, ly_btn, ly_js, ly_kq, ly_bottom;
        MyListView listview, listview_tj;
        /**
         * Looks up every child view once, so binds reuse these references instead of searching the
         * row again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            top_img = (ImageView) itemView.findViewById(R.id.top_img);
            top_title = (TextView) itemView.findViewById(R.id.top_title);
            top_content = (TextView) itemView.findViewById(R.id.top_content);
            tv_js = (TextView) itemView.findViewById(R.id.tv_js);
            tv_kq = (TextView) itemView.findViewById(R.id.tv_kq);
            ly_top = (LinearLayout) itemView.findViewById(R.id.ly_top);
            ly_btn = (LinearLayout) itemView.findViewById(R.id.ly_btn);
            ly_js = (LinearLayout) itemView.findViewById(R.id.ly_js);
            ly_kq = (LinearLayout) itemView.findViewById(R.id.ly_kq);
            listview = (MyListView) itemView.findViewById(R.id.listview);
            ly_bottom = (LinearLayout) itemView.findViewById(R.id.ly_bottom);
            listview_tj = (MyListView) itemView.findViewById(R.id.listview_tj);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        }
    }

}
