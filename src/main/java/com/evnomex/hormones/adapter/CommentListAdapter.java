/*
 * Shows comments in a RecyclerView, each row with an avatar, nickname, like count and text. The
 * RecyclerView hooks delegate to createHolder and bindViewHolder, which take IViewHolder and cast
 * it to CommentViewHolder. Only the like-count view is clickable. It reports the row's current
 * position and comment to the listener from setOnItemClickListener. setComments replaces the list,
 * appendComments adds to it, and clear empties it.
 */
package com.evnomex.hormones.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnomex.hormones.R;
import com.evnomex.hormones.model.CommentBean;
import com.evnomex.hormones.widget.irecycleview.IViewHolder;
import com.evnomex.hormones.widget.irecycleview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The adapter owns this list; setComments and appendComments copy elements in, so later
     * changes to the caller's list do not show here.
     */
    private List<CommentBean> comments;

    private OnItemClickListener<CommentBean> itemClickListener;

    public CommentListAdapter(Context context){
        this.context = context;
        comments = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((IViewHolder) holder, position);
    }

    public IViewHolder createHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.layout_comment_item, parent, false);
        final CommentViewHolder holder = new CommentViewHolder(itemView);

        // Attached once per holder rather than on each bind, so the listener field and the
        // position are both read at click time and follow the row after data changes.
        holder.likeNumbersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    final int position = holder.getIAdapterPosition();
                    // The whole row view is passed as the clicked view, not the like-count view
                    // that received the tap.
                    itemClickListener.onItemClick(position, comments.get(position), itemView);
                }
            }
        });

        return holder;
    }

    public void bindViewHolder(IViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        CommentBean commentBean = comments.get(position);
        commentViewHolder.nickNameView.setText(commentBean.getNickName());
        commentViewHolder.likeNumbersView.setText(commentBean.getUpNum());
        commentViewHolder.contentView.setText(commentBean.getContent());
        Glide.with(context).load(commentBean.getAvatar())
                .error(R.mipmap.default_avatar1)
                .into(commentViewHolder.avatarView);
    }

    static class CommentViewHolder extends IViewHolder{
        private ImageView avatarView;
        private TextView nickNameView;
        private TextView contentView;
        private TextView likeNumbersView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.ci_profile);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            likeNumbersView = (TextView) itemView.findViewById(R.id.tv_like_numbers);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<CommentBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clearing first makes the adapter hold exactly the given comments, followed by a full
     * refresh.
     */
    public void setComments(List<CommentBean> comments){
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    public void appendComments(List<CommentBean> comments) {
        final int start = this.comments.size();
        final int itemCount = comments.size();
        this.comments.addAll(comments);

        // Example: with 10 comments shown, appending 5 calls notifyItemRangeInserted(10, 5) so
        // only the new rows are laid out. If the list was empty or nothing was added, a full
        // refresh is used instead.
        if (start > 0 && itemCount > 0) {
            notifyItemRangeInserted(start, itemCount);
        } else {
            notifyDataSetChanged();
        }
    }
}
