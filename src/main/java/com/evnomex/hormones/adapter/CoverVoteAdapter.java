/*
 * Lists vote tags, one row per CoverTagBean, showing the tag name and vote count through the
 * fans_vote_item format string. Rows are recycled: a new row stores its ViewHolder as the view
 * tag, and a reused row reads it back. The tags list is kept by reference, so changes to it appear
 * once the caller notifies the adapter.
 */
package com.evnomex.hormones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnomex.hormones.R;
import com.evnomex.hormones.model.CoverTagBean;

import java.util.List;

/**
 * 投票列表适配器
 */
public class CoverVoteAdapter extends BaseAdapter {
    private Context context;
    private List<CoverTagBean> tags;
    private LayoutInflater inflater;

    public CoverVoteAdapter(Context context, List<CoverTagBean> tags) {
        this.context = context;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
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
            // A reused row is expected to come from this adapter and to carry a ViewHolder tag set
            // below.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.layout_cover_vote_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Arguments go into the format string in order: tag name first, then vote count.
        viewHolder.tvVoteItem.setText(String.format(context.getString(R.string.fans_vote_item), tags.get(position).getTagName(), tags.get(position).getVoteNum()));
        // Status 1 marks the row activated and any other value clears it; both branches set the
        // state because a recycled row keeps whatever it had before.
        if (tags.get(position).getStatus()==1){
            viewHolder.tvVoteItem.setActivated(true);
        }else {
            viewHolder.tvVoteItem.setActivated(false);
        }
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_vote_item)
        TextView tvVoteItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
