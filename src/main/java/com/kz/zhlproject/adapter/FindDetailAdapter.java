/*
 * Binds the comment thread under one post, turning each entry of the caller's list into a row with
 * avatar, name, text and time. A row counts as a top-level comment only when it has no reply
 * nickname and its parent comment id is "0"; any other row is drawn as a reply. The delete and
 * comment areas forward to FindDetailActivity's DeleteCommentOrReply and CommentOrReply, so that
 * activity owns the actual network work. The adapter holds the caller's list reference rather than
 * a copy, so changes the activity makes to that list appear after a notify call.
 */
package com.kz.zhlproject.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.kz.zhlproject.activity.FindDetailActivity;
import com.kz.zhlproject.model.FindDetailCommentModel;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.GlideCircleTransform;

import java.util.ArrayList;

public class FindDetailAdapter extends RecyclerView.Adapter<FindDetailAdapter.ViewHolder> {

    /**
     * Same list object the activity passed in; positions used here and in the click callbacks
     * index into it.
     */
    private ArrayList<FindDetailCommentModel.ResultListBean> list;
    private FindDetailActivity context;
    /**
     * requestUserId is the post's publisher; userId is the signed-in user, and the two decide
     * whether deletion is offered.
     */
    private String requestUserId,userId;

    public FindDetailAdapter(FindDetailActivity context, ArrayList<FindDetailCommentModel.ResultListBean> list,String requestUserId) {
        this.list = list;
        this.context = context;
        this.requestUserId = requestUserId;
        // Read once when the adapter is built; every row's delete check compares against this
        // value, not a fresh lookup.
        this.userId = CommonUtil.getLoginModel(context).getResult().getUserId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Both tests must hold for the comment branch: replyNickName empty and parentCommentId
        // "0". A row with parent "17" takes the reply branch even when its reply nickname is
        // empty.
        if(CommonUtil.isEmpty(list.get(position).getReplyNickName()) && "0".equals(list.get(position).getParentCommentId())){
            //为评论
            Glide.with(context).load(list.get(position).getUserHeadImg()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.head_img_ico).error(R.mipmap.head_img_ico).transform(new GlideCircleTransform(context))).into(holder.img_head);
            holder.tv_name.setText(list.get(position).getNickName());
            holder.tv_comment.setText(list.get(position).getCommentCenter());
            holder.tv_time.setText(list.get(position).getCommentTimeStr());

        }else{
            //为回复
            Glide.with(context).load(list.get(position).getUserHeadImg()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.head_img_ico).error(R.mipmap.head_img_ico).transform(new GlideCircleTransform(context))).into(holder.img_head);
            // Html.fromHtml renders the author name, a blue "回复" marker, then the reply target's
            // name in one TextView.
            holder.tv_name.setText(Html.fromHtml(list.get(position).getNickName()+"<font color='#1278ca'>回复</font>"+list.get(position).getReplyNickName()));
            holder.tv_comment.setText(list.get(position).getCommentCenter());
            holder.tv_time.setText(list.get(position).getCommentTimeStr());
        }

        //判断删除按钮 图片发布人 评论人均可以删除
        if(userId.equals(requestUserId)){
            // The publisher of the post sees delete on every row; otherwise it shows only on rows
            // the signed-in user wrote.
            holder.ly_delete.setVisibility(View.VISIBLE);
        }else if(userId.equals(list.get(position).getUserId())){
            holder.ly_delete.setVisibility(View.VISIBLE);
        }else{
            // Rows are recycled, so the hidden state must be set explicitly or a reused row could
            // keep a delete button from its last binding.
            holder.ly_delete.setVisibility(View.GONE);
        }

        //删除
        holder.ly_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured at this bind plus the comment id, letting the
                // activity both call the server and locate the row.
                context.DeleteCommentOrReply(position,list.get(position).getCommentId());
            }
        });

        //评论or回复
        holder.ly_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a reply row this passes the reply's own commentId, so a new reply targets
                // the entry that was tapped.
                context.CommentOrReply(list.get(position).getCommentId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name, tv_comment, tv_time;
        LinearLayout ly_delete, ly_comment;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per inflated row and reused on each rebind.
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ly_delete = (LinearLayout) itemView.findViewById(R.id.ly_delete);
            ly_comment = (LinearLayout) itemView.findViewById(R.id.ly_comment);

        }
    }
}
