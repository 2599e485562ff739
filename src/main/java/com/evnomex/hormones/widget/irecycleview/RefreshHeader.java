package com.evnomex.hormones.widget.irecycleview;

/**
 * The refresh header row of IRecyclerView, told about each step of the pull gesture.
 */
public interface RefreshHeader {

    /**
     * A pull starts. headerHeight is the release threshold; finalOffset is 0 (no limit).
     */
    void onScroll(boolean isTouch, int headerHeight, int finalOffset);

    /**
     * The header moved to offset. isTouch is true only while it goes back after a refresh.
     */
    void onPositionChange(boolean isTouch, boolean isScrolled, int offset);

    /**
     * The finger was released past the threshold.
     */
    void onPrepare();

    /**
     * The refresh started.
     */
    void onRefreshing();

    /**
     * The refresh is done.
     */
    void onRefreshComplete();

    /**
     * Back to idle.
     */
    void onReset();
}
