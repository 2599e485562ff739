/*
 * Adds pull-to-refresh and automatic load-more to a RecyclerView. setIAdapter wraps the caller's
 * adapter in WrapperAdapter, which adds row 0 (a FrameLayout whose height is the pull distance),
 * row 1 (the header container) and a last footer row, and shifts the caller's notifications by
 * HEADER_ROWS. Touch handling follows one pointer, grows row 0 while the top is shown, and on
 * release refreshes or collapses. A scroll listener calls onLoadMore once per item count at the
 * end. Both paths share status, which blocks load-more during a pull or refresh.
 */
package com.evnomex.hormones.widget.irecycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A RecyclerView that shows the caller's adapter between a pull-to-refresh header row, a header
 * container row and a load-more footer row.
 */
public class IRecyclerView extends RecyclerView {
    /**
     * Rows in front of the data: the refresh header and the header container.
     */
    static final int HEADER_ROWS = 2;

    /**
     * Values at Integer.MIN_VALUE and just above, so they are unlikely to clash with the caller's
     * view types, which getItemViewType passes through unchanged.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    /**
     * Idle becomes pulling on a downward drag at the top. Pulling becomes refreshing on release
     * past the threshold, and setRefreshing(true) goes straight from idle to refreshing.
     * resetHeader returns to idle.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PULLING = 1;
    private static final int STATUS_REFRESHING = 2;

    /**
     * Row 0's view. Its height, not its visibility, shows or hides the refresh header, and it
     * starts at 0.
     */
    private FrameLayout refreshHeaderContainer;
    private ClassicRefreshHeaderView refreshHeaderView;
    /**
     * Row 1. It uses WRAP_CONTENT, so with no headers added it takes no height.
     */
    private LinearLayout headerContainer;
    private LoadMoreFooterView loadMoreFooterView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Checked in onScrolled. When false, the footer row stays but onLoadMore is not called.
     */
    private boolean loadMoreEnabled = true;
    private int status = STATUS_IDLE;
    /**
     * 0 until getRefreshThreshold first measures the header, then cached for the view's lifetime.
     */
    private int refreshThreshold;
    /**
     * Pull distance in pixels, already halved from the finger's travel; it becomes row 0's height
     * while pulling.
     */
    private float pullOffset;
    /**
     * The item count when onLoadMore was last called with the end in view, or -1.
     */
    private int loadMoreCount = -1;

    /**
     * The pointer whose Y drives the pull. It is switched when that pointer lifts while another
     * stays down.
     */
    private int activePointerId;
    /**
     * Y of the tracked pointer at the previous event, so each ACTION_MOVE adds only the new
     * travel.
     */
    private float lastTouchY;

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int match = ViewGroup.LayoutParams.MATCH_PARENT;
        final int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        refreshHeaderContainer = new FrameLayout(context);
        // Height 0 keeps the refresh row collapsed until a pull or a refresh sets it.
        refreshHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(match, 0));
        refreshHeaderView = new ClassicRefreshHeaderView(context);
        // Bottom gravity pins the header to the container's lower edge.
        refreshHeaderContainer.addView(refreshHeaderView, new FrameLayout.LayoutParams(match, wrap, Gravity.BOTTOM));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(match, wrap));
        loadMoreFooterView = new LoadMoreFooterView(context);
        // The footer and both header views are made once, and the wrapper's holders reuse these
        // same instances.
        loadMoreFooterView.setLayoutParams(new RecyclerView.LayoutParams(match, wrap));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The end is in view when the row before the footer is laid out. This also runs
                // with dy 0 after a layout, so a page shorter than the screen is followed by the
                // next one. Each list length asks once while the end stays in view.
                if (getAdapter() == null) {
                    return;
                }
                // count includes the three wrapper rows, so count - 2 is the caller's last item,
                // or the header container when the caller's list is empty. Example: 10 caller
                // items give count 13, and the check looks at position 11.
                int count = getAdapter().getItemCount();
                if (getLayoutManager().findViewByPosition(count - 2) == null) {
                    // Leaving the end clears the marker, so coming back to the same length asks
                    // again.
                    loadMoreCount = -1;
                } else if (dy >= 0 && count != loadMoreCount && loadMoreEnabled && loadMoreListener != null
                        && status == STATUS_IDLE) {
                    // Recorded before the call, so a scroll event during onLoadMore does not
                    // repeat the request for this length. Upward scrolls (dy < 0) never trigger.
                    loadMoreCount = count;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setIAdapter(RecyclerView.Adapter adapter) {
        // Use this instead of setAdapter; otherwise the wrapper rows, the refresh header and the
        // position shift do not exist.
        setAdapter(new WrapperAdapter(adapter));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Turns load-more on or off. The footer row stays, so THE_END is still shown.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // Clearing the marker lets the current length trigger again once load-more is enabled
        // again.
        loadMoreCount = -1;
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public ViewGroup getHeaderContainer() {
        return headerContainer;
    }

    public void addHeaderView(View view) {
        // Headers stack vertically in row 1, above the caller's first item and below the refresh
        // header.
        headerContainer.addView(view);
    }

    /**
     * true opens the header and calls onRefresh(); false closes it.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Ignored while pulling or already refreshing.
            if (status == STATUS_IDLE) {
                // Calls onScroll with the threshold before startRefresh, as the pull path does on
                // entering STATUS_PULLING, but with false as the first argument.
                refreshHeaderView.onScroll(false, getRefreshThreshold(), 0);
                startRefresh();
            }
        } else {
            if (status == STATUS_REFRESHING) {
                // onRefreshComplete runs only when a refresh was running. resetHeader runs either
                // way, so false also cancels a pull in progress.
                refreshHeaderView.onRefreshComplete();
            }
            resetHeader();
        }
    }

    /**
     * status is set first so the touch and scroll paths see STATUS_REFRESHING. The header
     * callbacks come next, and row 0 is held at the threshold height before the listener runs.
     */
    private void startRefresh() {
        status = STATUS_REFRESHING;
        refreshHeaderView.onPrepare();
        refreshHeaderView.onRefreshing();
        setHeaderHeight(getRefreshThreshold());
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Collapses row 0 and clears the pull. Load-more is allowed again because status is idle.
     */
    private void resetHeader() {
        status = STATUS_IDLE;
        pullOffset = 0;
        setHeaderHeight(0);
        refreshHeaderView.onReset();
    }

    /**
     * The natural height of the refresh header: a pull past it refreshes.
     */
    private int getRefreshThreshold() {
        if (refreshThreshold == 0) {
            // UNSPECIFIED in both directions asks for the header's natural size with no parent
            // limits.
            refreshHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // If the measure gives 0, the cache stays empty and the next call measures again.
            refreshThreshold = refreshHeaderView.getMeasuredHeight();
            // With a fixed height, a shorter container shows the lower part, as if it slid in.
            refreshHeaderView.getLayoutParams().height = refreshThreshold;
        }
        return refreshThreshold;
    }

    private void setHeaderHeight(int height) {
        // The layout manager may have replaced the params, so they are read each time.
        ViewGroup.LayoutParams params = refreshHeaderContainer.getLayoutParams();
        params.height = height;
        // setLayoutParams requests a new layout, so the row's new height shows on the next frame.
        refreshHeaderContainer.setLayoutParams(params);
    }

    /**
     * Keeps the last Y of the tracked pointer on down and pointer changes.
     */
    private void trackPointer(MotionEvent e) {
        int action = e.getActionMasked();
        int index = e.getActionIndex();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            activePointerId = e.getPointerId(index);
            lastTouchY = e.getY(index);
        } else if (action == MotionEvent.ACTION_POINTER_UP && e.getPointerId(index) == activePointerId) {
            // The other of the first two pointers takes over. Example: with pointers at index 0
            // and 1, index 0 lifts, so index 1 becomes active and its Y is the new baseline.
            int newIndex = index == 0 ? 1 : 0;
            activePointerId = e.getPointerId(newIndex);
            lastTouchY = e.getY(newIndex);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Tracking here as well catches ACTION_DOWN, which may not reach onTouchEvent when a child
        // handles it.
        trackPointer(e);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        trackPointer(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // After a pointer switch the tracked id may be missing from this event; the move
                // is then left to RecyclerView.
                int index = e.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float y = e.getY(index);
                // Positive dy means the finger moved down.
                float dy = y - lastTouchY;
                lastTouchY = y;
                // A pull at the top of the list, where the refresh header row is laid out, opens
                // the header by half the finger's move.
                if (status != STATUS_REFRESHING && refreshHeaderContainer.getParent() == this
                        && refreshHeaderContainer.getTop() >= getPaddingTop() && (dy > 0 || pullOffset > 0)) {
                    // The first qualifying move enters STATUS_PULLING. Later moves, including
                    // upward ones while pullOffset > 0, keep resizing the header.
                    if (status == STATUS_IDLE) {
                        status = STATUS_PULLING;
                        refreshHeaderView.onScroll(true, getRefreshThreshold(), 0);
                    }
                    // Example: a 40 px downward move adds 20 px. An upward move shrinks the
                    // header, clamped at 0.
                    pullOffset = Math.max(0, pullOffset + dy / 2);
                    setHeaderHeight((int) pullOffset);
                    refreshHeaderView.onPositionChange(false, false, (int) pullOffset);
                    // Consuming the move keeps RecyclerView from scrolling the list while the
                    // header is pulled.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a pull is decided here; an idle or refreshing list just passes the event
                // on.
                if (status == STATUS_PULLING) {
                    if (pullOffset > 0) {
                        // Releasing a pull must not fling the list.
                        e.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    // Example: with a 150 px threshold, a 160 px pull refreshes and a 150 px pull
                    // collapses, because the test is strictly greater.
                    if ((int) pullOffset > getRefreshThreshold()) {
                        startRefresh();
                    } else {
                        resetHeader();
                    }
                }
                break;
        }
        // Also reached after the release handling, so RecyclerView still ends its own gesture,
        // with the rewritten action when a pull was released.
        return super.onTouchEvent(e);
    }

    /**
     * Puts the wrapper rows around the caller's adapter and forwards its changes with the offset.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The caller's adapter. Its holders and view types pass through unchanged.
         */
        private final RecyclerView.Adapter<ViewHolder> adapter;

        WrapperAdapter(RecyclerView.Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
            // Each caller notification is re-sent with positions shifted by HEADER_ROWS, so caller
            // position 0 appears as wrapper position 2.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + HEADER_ROWS, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + HEADER_ROWS, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + HEADER_ROWS, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move of any size is sent as a full data-set change rather than as a
                    // shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Under a grid the wrapper rows take the whole width.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example: with 3 spans, rows 0, 1 and the footer take 3 columns and every
                        // caller item takes 1. This replaces any lookup set on the manager before.
                        return isWrapperRow(position) ? manager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Always at least 3, even for an empty caller adapter: the two header rows and the
            // footer.
            return adapter.getItemCount() + HEADER_ROWS + 1;
        }

        private boolean isWrapperRow(int position) {
            // The last position is the footer. Example: count 13 makes 0, 1 and 12 wrapper rows.
            return position < HEADER_ROWS || position == getItemCount() - 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // The caller sees its own positions, shifted back by HEADER_ROWS.
            return adapter.getItemViewType(position - HEADER_ROWS);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Holders for wrapper rows wrap the shared views made in the constructor rather
                // than inflating new ones.
                return new ViewHolder(refreshHeaderContainer) {};
            } else if (viewType == TYPE_HEADER) {
                return new ViewHolder(headerContainer) {};
            } else if (viewType == TYPE_FOOTER) {
                return new ViewHolder(loadMoreFooterView) {};
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Wrapper rows need no binding, because IRecyclerView itself drives their content.
            if (!isWrapperRow(position)) {
                adapter.onBindViewHolder(holder, position - HEADER_ROWS);
            }
        }
    }
}
