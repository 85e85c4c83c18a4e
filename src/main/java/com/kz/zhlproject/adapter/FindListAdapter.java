/*
 * Fills a two-column masonry grid of posts whose picture tiles take their height from each image's
 * aspect ratio. Column width comes from the window width minus 30dp split in two, and the tile
 * size is set before Glide loads the picture so the tile keeps its height while loading. Rows
 * flagged as ads hide the avatar and red-packet count, show an ad badge and allow a longer intro;
 * other rows do the reverse.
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
import com.kz.zhlproject.model.FindListModel;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.DensityUtil;
import com.kz.zhlproject.utils.GlideCircleTransform;

import java.util.List;

public class FindListAdapter extends RecyclerView.Adapter<FindListAdapter.MasonryView> {

    private List<FindListModel.ResultListBean> list;
    private Context context;

    public FindListAdapter(List<FindListModel.ResultListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_find_list_item, viewGroup, false);
        return new MasonryView(convertView);
    }

    @Override
    public void onBindViewHolder(final MasonryView masonryView, final int position) {
        //动态设置Item的高度
        ViewGroup.LayoutParams Params = masonryView.img_pic.getLayoutParams();
        // Window width less 30dp of margins, halved. On a 1080 px window at density 3, 30dp is 90
        // px, so each tile is (1080 - 90) / 2 = 495 px wide.
        Params.width = (CommonUtil.getWindowWidth(context)- DensityUtil.dip2px(context, 30.0F))/2;
        // Integer arithmetic multiplies before dividing to keep precision. For an 800x1200 image:
        // 495 * 1200 / 800 = 742 px. A picture without a width gets a square tile.
        Params.height = list.get(position).getImgWidth() == 0 ? Params.width
                : ((CommonUtil.getWindowWidth(context)- DensityUtil.dip2px(context, 30.0F))/2)*list.get(position).getImgHeight()/list.get(position).getImgWidth();
        // Applying the computed size before the load means the grid measures the tile from the
        // model's dimensions, not from the downloaded bitmap.
        masonryView.img_pic.setLayoutParams(Params);

        // The post picture is fetched from getRedbagLink and cached on disk in both original and
        // transformed forms.
        Glide.with(context).load(list.get(position).getRedbagLink()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(masonryView.img_pic);

        // Only the exact string "1" marks an ad. Both branches set all three visibilities and the
        // line limit because recycled holders carry the previous row's state.
        if("1".equals(list.get(position).getIsAdv())){
            //广告
            masonryView.img_top.setVisibility(View.GONE);
            masonryView.tv_hb.setVisibility(View.GONE);
            masonryView.img_ad.setVisibility(View.VISIBLE);
            masonryView.tv_introduce.setMaxLines(6);

        }else{
            //普通发现
            masonryView.img_top.setVisibility(View.VISIBLE);
            masonryView.tv_hb.setVisibility(View.VISIBLE);
            masonryView.img_ad.setVisibility(View.GONE);
            masonryView.tv_introduce.setMaxLines(2);

            // Shows the red-packet count as "共N个红包"; N is inserted exactly as the model returns
            // it.
            masonryView.tv_hb.setText("共"+list.get(position).getRedbagNum()+"个红包");
            // The publisher avatar is cropped to a circle by GlideCircleTransform and is loaded
            // only for non-ad rows.
            Glide.with(context).load(list.get(position).getUserHeadImg()).apply(new RequestOptions().transform(new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(masonryView.img_top);
        }
        masonryView.tv_name.setText(list.get(position).getNickName());
        masonryView.tv_introduce.setText(list.get(position).getRedbagTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Static holder, so it keeps no reference to the adapter.
     */
    public static class MasonryView extends RecyclerView.ViewHolder {

        ImageView img_top, img_pic, img_ad;
        TextView tv_name, tv_introduce, tv_hb;

        public MasonryView(View itemView) {
            super(itemView);
            img_top = itemView.findViewById(R.id.img_top);
            img_pic = itemView.findViewById(R.id.img_pic);
            img_ad = itemView.findViewById(R.id.img_ad);
            tv_introduce = itemView.findViewById(R.id.tv_introduce);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_hb = itemView.findViewById(R.id.tv_hb);
        }
    }
}
