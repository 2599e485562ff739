/*
 * Lists CoverWorkBean items, giving each row the work title, a cover loaded by Glide and a hot
 * badge. Glide uses the same placeholder image while loading and on error. Rows are recycled
 * through a ViewHolder kept as the view's tag, whose fields ButterKnife binds when the holder is
 * built. The works list is held by reference, so the adapter shows the caller's current list once
 * notified.
 */
package com.evnomex.hormones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evnomex.hormones.R;
import com.evnomex.hormones.model.CoverWorkBean;

import java.util.List;

/**
 * 作品列表的适配器
 */
public class CoverWorkAdapter extends BaseAdapter {

    private Context context;
    private List<CoverWorkBean> works;
    private LayoutInflater inflater;

    public CoverWorkAdapter(Context context, List<CoverWorkBean> works) {
        this.context = context;
        this.works = works;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            // A reused row is expected to carry the ViewHolder tag set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.layout_cover_work_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.tvTitle.setText(works.get(position).getTitle());
        // Loading into a recycled ImageView replaces any earlier Glide request on that view, so an
        // old cover does not arrive late on a reused row.
        Glide.with(context).load(works.get(position).getCover())
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(viewHolder.ivCoverWork);
        // A vote switch of 1 shows the badge, and any other value hides it with GONE. Both
        // branches run because reused rows keep their last visibility.
        if (works.get(position).getVoteSwitch()==1){
            viewHolder.ivHot.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ivHot.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_cover_work)
        ImageView ivCoverWork;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.iv_hot)
        ImageView ivHot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
