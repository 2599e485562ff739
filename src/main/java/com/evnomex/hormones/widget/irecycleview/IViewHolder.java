/*
 * Base ViewHolder that maps RecyclerView's adapter position onto the index in the caller's data
 * list by subtracting the fixed header row count.
 */
package com.evnomex.hormones.widget.irecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder for adapters given to IRecyclerView.setIAdapter.
 */
public abstract class IViewHolder extends RecyclerView.ViewHolder {

    public IViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The position in the caller's list: the adapter position minus the refresh header and
     * header container rows in front of the data.
     */
    public final int getIAdapterPosition() {
        // An unbound holder's NO_POSITION (-1) is shifted as well, not passed through unchanged.
        return getAdapterPosition() - IRecyclerView.HEADER_ROWS;
    }
}
