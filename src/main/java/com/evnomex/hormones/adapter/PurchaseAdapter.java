/*
 * Fills a RecyclerView with purchased items, one row per PurchaseBean, showing cover, heat, title,
 * idol name and pay time, plus view, vote and download buttons. The list only grows through
 * addPurchases and is emptied by clear, and each of these tells the RecyclerView what changed. All
 * taps go to one optional Listener with the row's bean: a row tap and the vote button both reach
 * onItemClick, the view button reaches onView and the download button reaches onDownload. The
 * listener is checked for null at each click, so it can be set at any time, or never.
 */
package com.evnomex.hormones.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnomex.hormones.R;
import com.evnomex.hormones.model.PurchaseBean;
import com.evnomex.hormones.widget.irecycleview.IViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购买条目列表的适配器
 */

public class PurchaseAdapter extends RecyclerView.Adapter<IViewHolder> {
    private Context context;
    /**
     * The same list is kept for the adapter's whole life and is only appended to or cleared;
     * getItemCount and every bind and click read from it.
     */
    private List<PurchaseBean> purchases;
    private Listener<PurchaseBean> listener;

    public PurchaseAdapter(Context context) {
        this.context = context;
        purchases = new ArrayList<>();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_purchased_item, parent, false);
        // The row click listener is attached once per created holder, so it reads the holder's
        // position at tap time rather than at creation, because the holder is later bound to other
        // rows.
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getIAdapterPosition();
                PurchaseBean bean = purchases.get(position);
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PurchaseBean bean = purchases.get(position);
        viewHolder.hotText.setText(bean.getHeat());
        viewHolder.titleText.setText(bean.getTitle());
        // The idol and purchase-time lines are built by formatting localized string resources with
        // the bean's nickname and pay time.
        viewHolder.idolText.setText(String.format(context.getString(R.string.idol), bean.getNickName()));
        viewHolder.timeText.setText(String.format(context.getString(R.string.purchase_time), bean.getPayTime()));
        // The same placeholder image shows while the cover loads and when loading fails, so a bad
        // cover URL still leaves the slot filled.
        Glide.with(context).load(bean.getCover()).placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder).into(viewHolder.coverImage);
        // Button listeners are replaced on every bind, and each one looks up the bean by the
        // position this bind received.
        viewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseBean bean = purchases.get(position);
                if (listener != null) {
                    listener.onView(bean);
                }
            }
        });
        // The vote button reports onItemClick, the same callback as tapping the row itself.
        viewHolder.voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseBean bean = purchases.get(position);
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseBean bean = purchases.get(position);
                if (listener != null) {
                    listener.onDownload(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    public void setListener(Listener<PurchaseBean> listener) {
        this.listener = listener;
    }

    public void addPurchases(List<PurchaseBean> list) {
        // The old size must be read before addAll. With 10 rows held and 5 added, this gives
        // notifyItemRangeInserted(10, 5).
        int start = purchases.size();
        int count = list.size();
        purchases.addAll(list);
        // An empty adapter or an empty batch falls back to a full refresh. For example, starting
        // from 0 rows and adding 8 gives notifyDataSetChanged, not a range insert.
        if (start > 0 && count > 0) {
            notifyItemRangeInserted(start, count);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        purchases.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder extends IViewHolder {
        private ImageView coverImage;
        private TextView hotText;
        private TextView titleText;
        private TextView idolText;
        private TextView timeText;

        private Button viewButton;
        private Button voteButton;
        private Button downloadButton;

        public ViewHolder(View view) {
            super(view);

            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            hotText = (TextView) view.findViewById(R.id.tv_hot);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            idolText = (TextView) view.findViewById(R.id.tv_idol);
            timeText = (TextView) view.findViewById(R.id.tv_time);

            viewButton = (Button) view.findViewById(R.id.btn_view);
            voteButton = (Button) view.findViewById(R.id.btn_vote);
            downloadButton = (Button) view.findViewById(R.id.btn_download);
        }
    }

    public interface Listener<T> {
        void onItemClick(T t);

        void onView(T t);

        void onDownload(T t);
    }
}
