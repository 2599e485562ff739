/*
 * Lists followed users in a RecyclerView, each row showing an avatar, nickname, popularity line
 * and follow button. Taps on the whole row go to OnItemClickListener, and taps on the follow
 * button go to OnFollowClickListener. Each looks up the row's current position at click time and
 * reads the bean from follows. setFollows appends to the list, removeItem drops one row with an
 * item-removal notice, and clear empties it. The row click is wired once per holder in
 * createHolder, while the follow-button listener is set again on every bind.
 */
package com.evnomex.hormones.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.evnomex.hormones.R;
import com.evnomex.hormones.model.FollowBean;
import com.evnomex.hormones.widget.irecycleview.IViewHolder;
import com.evnomex.hormones.widget.irecycleview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The adapter owns this list; setFollows copies elements in rather than keeping the caller's
     * list.
     */
    private List<FollowBean> follows;

    private OnItemClickListener<FollowBean> itemClickListener;

    /**
     * Receives follow-button taps; while it is null those taps are ignored.
     */
    private OnFollowClickListener<FollowBean> followClickListener;

    public FollowAdapter(Context context) {
        this.context = context;
        follows = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return follows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((IViewHolder) holder, position);
    }

    public IViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_follow_item, parent, false);
        final FollowViewHolder holder = new FollowViewHolder(view);
        // Wired once per holder, with the position read on click, so it stays correct after
        // removeItem shifts later rows up.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = holder.getIAdapterPosition();
                // The bean is looked up before the listener check, so the position must still
                // index follows even when no listener is set.
                FollowBean follow = follows.get(position);
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position, follow, v);
                }
            }
        });
        return holder;
    }

    public void setOnFollowClickListener(OnFollowClickListener<FollowBean> followClickListener) {
        this.followClickListener = followClickListener;
    }

    public void bindViewHolder(IViewHolder viewHolder, final int position) {
        final FollowViewHolder holder = (FollowViewHolder)viewHolder;
        FollowBean follow = follows.get(position);
        // Each bind replaces the button's previous listener. Inside it, the inner position shadows
        // the bound parameter and is read from the holder at click time.
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = holder.getIAdapterPosition();
                if (followClickListener != null){
                    followClickListener.onFollowClick(follows.get(position), position);
                }
            }
        });
        holder.nickNameView.setText(follow.getNickName());
        // The user's heat value fills the popularity format string.
        holder.popularityView.setText(String.format(context.getString(R.string.popularity),follow.getHeat()));
        // asBitmap yields a Bitmap. onResourceReady is overridden to set it straight on the avatar
        // view, so the passed GlideAnimation is not applied.
        Glide.with(context).load(follow.getAvatar())
                .asBitmap()
                .error(R.mipmap.default_avatar1)
                // The target keeps its request on the view, so a rebound row's earlier load is
                // cancelled rather than landing on the new user.
                .into(new BitmapImageViewTarget(holder.avatarView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.avatarView.setImageBitmap(resource);
                    }
                });
    }

    static class FollowViewHolder extends IViewHolder{
        private ImageView avatarView;
        private TextView nickNameView;
        private TextView popularityView;
        private TextView followView;

        public FollowViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.ci_profile);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_name);
            popularityView = (TextView) itemView.findViewById(R.id.tv_popularity);
            followView = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<FollowBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends to the current list rather than replacing it. Example: with 20 rows, adding 20 calls
     * notifyItemRangeInserted(20, 20), while adding to an empty list or adding nothing triggers a
     * full refresh.
     */
    public void setFollows(List<FollowBean> follows){
        final int start = this.follows.size();
        final int itemCount = follows.size();

        this.follows.addAll(follows);

        if (start > 0 && itemCount > 0) {
            notifyItemRangeInserted(start, itemCount);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        follows.clear();
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index. Removing and then calling notifyItemRemoved shifts later
     * rows up by one, and their holders report the new positions on the next click.
     */
    public void removeItem(int position){
        follows.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Callback for the follow button, given the bean and the row's position at click time.
     */
    public interface OnFollowClickListener<T>{
        public void onFollowClick(T bean, int position);
    }
}
