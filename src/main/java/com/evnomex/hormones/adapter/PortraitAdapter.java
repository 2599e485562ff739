/*
 * Shows portrait sets in a RecyclerView. Each row has a title, heat text, the author's nickname, a
 * cover loaded through Glide, and a hot icon shown when the vote switch converts to 1. Row clicks
 * are wired once per holder in createHolder and report the current position and bean to the
 * listener. setPortraits appends new data, using a range insert when adding to a non-empty list,
 * and clear resets everything with a full refresh.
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
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.model.MainPortraitListBean;
import com.evnomex.hormones.widget.irecycleview.IViewHolder;
import com.evnomex.hormones.widget.irecycleview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PortraitAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The adapter owns this list; setPortraits copies elements in rather than keeping the caller's
     * list.
     */
    private List<MainPortraitListBean> portraits;

    private OnItemClickListener<MainPortraitListBean> itemClickListener;

    public PortraitAdapter(Context context) {
        this.context = context;
        portraits = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return portraits.size();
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
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_portrait_item, parent, false);
        final PortraitViewHolder holder = new PortraitViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the row's current place even
                // after earlier rows change.
                final int position = holder.getIAdapterPosition();
                // The bean is fetched before the listener check, so the position must index
                // portraits even with no listener set.
                MainPortraitListBean portrait = portraits.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, portrait, v);
                }
            }
        });
        return holder;
    }

    public void bindViewHolder(IViewHolder viewHolder, final int position) {
        final PortraitViewHolder holder = (PortraitViewHolder) viewHolder;
        final MainPortraitListBean portrait = portraits.get(position);
        holder.titleView.setText(portrait.getTitle());
        holder.hotTextView.setText(portrait.getHeat());
        holder.moduleView.setText(portrait.getNickName());
        // The vote switch goes through AppUtils.toInt with 0 passed as the fallback argument. Only
        // a result of 1 shows the icon, and any other value hides it with GONE; setting it on
        // every bind resets a recycled row.
        holder.hotIconView.setVisibility(AppUtils.toInt(portrait.getVoteSwitch(), 0) == 1 ? View.VISIBLE : View.GONE);
        // The same placeholder image shows while loading and on failure, and a new request on the
        // view replaces the recycled row's earlier one.
        Glide.with(context).load(portrait.getCover())
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(holder.coverView);
    }

    static class PortraitViewHolder extends IViewHolder {
        private ImageView coverView;
        private ImageView hotIconView;
        private TextView hotTextView;
        private TextView titleView;
        private TextView moduleView;

        public PortraitViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            hotIconView = (ImageView) itemView.findViewById(R.id.iv_hot);
            hotTextView = (TextView) itemView.findViewById(R.id.tv_hot);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            moduleView = (TextView) itemView.findViewById(R.id.tv_module);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<MainPortraitListBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends rather than replaces. Example: 10 rows plus 10 new ones call
     * notifyItemRangeInserted(10, 10), while an empty list or an empty addition falls back to
     * notifyDataSetChanged.
     */
    public void setPortraits(List<MainPortraitListBean> portraits) {
        final int start = this.portraits.size();
        final int itemCount = portraits.size();

        this.portraits.addAll(portraits);

        if (start > 0 && itemCount > 0) {
            notifyItemRangeInserted(start, itemCount);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        portraits.clear();
        notifyDataSetChanged();
    }
}
