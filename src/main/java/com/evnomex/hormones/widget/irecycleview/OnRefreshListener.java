/*
 * Carries no argument, so the listener cannot tell a pull from setRefreshing(true).
 */
package com.evnomex.hormones.widget.irecycleview;

/**
 * Called when IRecyclerView starts a refresh, by a pull or by setRefreshing(true).
 */
public interface OnRefreshListener {
    void onRefresh();
}
