/*
 * Shows a list of photos. Each PhotoModel either shows a picked image loaded from its path, with a
 * remove icon, or, when flagged as the add placeholder, shows a drawable with the icon hidden.
 * getView inflates a row or reuses one, makes the image square, and passes binding to
 * ViewHolder.init, which puts a MyOnlick listener on the remove icon. A removal edits the caller's
 * list in place, keeps an add placeholder at the end, refreshes the view and stores the new size
 * in NumPlus.
 */
package com.kz.zhlproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kz.zhlproject.R;
import com.kz.zhlproject.model.PhotoModel;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.DensityUtil;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private ArrayList<PhotoModel> list;
    private RequestOptions options;
    private Context context;
    /**
     * Size of the list after the latest removal, placeholder included; it stays 0 until a remove
     * icon is clicked.
     */
    public int NumPlus = 0;

    public PhotoAdapter(Context activity, ArrayList<PhotoModel> list) {
        this.context = activity;
        // The list is kept by reference, so removals made here also show in the caller's list, and
        // getCount always reads its current size.
        this.list = list;
        // One shared option set for every load: Glide caches both the source and the transformed
        // image on disk.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder mHolder;
        if (view == null) {
            mHolder = new ViewHolder();
            // 创建视图
            view = LayoutInflater.from(context).inflate(
                    R.layout.photo_item, viewGroup, false);


            // Cache UI widgets
            mHolder.imgview = (ImageView) view
                    .findViewById(R.id.imgview);
            mHolder.rImagview= (ImageView) view
                    .findViewById(R.id.r_imagview);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolder.imgview.getLayoutParams();


            // Fits four square cells across the window minus a 60dp margin; for example, if the
            // window is 1080px and 60dp converts to 180px, each cell is (1080 - 180) / 4 = 225px.
            int real_width = (CommonUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 60)) / 4;

            layoutParams.width = real_width;
            layoutParams.height = real_width;
            mHolder.imgview.setLayoutParams(layoutParams);
            // 存入tag
            view.setTag(mHolder);
        } else {

            mHolder = (ViewHolder) view.getTag();
        }


        // Binding runs for new and reused views alike, so a recycled row never keeps an earlier
        // image, icon state or click position.
        mHolder.init(position);
        return view;
    }


    class ViewHolder {
        ImageView imgview;
        ImageView rImagview;

        private void init(int position) {

            if (list.get(position).isAddFlag()) {
                rImagview.setVisibility(View.GONE);
                Glide.with(context).load(list.get(position).getDrawble()).apply(options).into(imgview);
            } else {
                rImagview.setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(position).getPath()).apply(options).into(imgview);
            }
            rImagview.setOnClickListener(new MyOnlick(position));


        }
    }

    class MyOnlick implements View.OnClickListener {
        int position;

        MyOnlick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // If the last item is not the add placeholder, the list had no add tile, so one is
            // appended before removing. Appending at the end leaves the clicked index unchanged.
            if (!list.get(list.size() - 1).isAddFlag()) {

                PhotoModel model = new PhotoModel();

                model.setAddFlag(true);

                model.setDrawble(R.mipmap.add_pic);
                list.add(model);

            }
            list.remove(position);
            notifyDataSetChanged();
            // Read after the removal, so the placeholder is counted; for example, three photos
            // plus a placeholder, minus one photo, gives 3.
            NumPlus = list.size();

        }
    }

}
