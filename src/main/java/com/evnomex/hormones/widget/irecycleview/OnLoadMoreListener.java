/*
 * Carries no page number, so the listener must track which page comes next.
 */
package com.evnomex.hormones.widget.irecycleview;

/**
 * Called when IRecyclerView is scrolled to its end while load-more is enabled.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
