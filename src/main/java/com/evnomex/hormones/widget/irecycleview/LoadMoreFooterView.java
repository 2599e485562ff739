/*
 * A single status field drives the two child views and also gates paging. canLoadMore reads that
 * same field, so a footer left in LOADING or THE_END blocks every later page until a caller sets
 * it back to GONE.
 */
package com.evnomex.hormones.widget.irecycleview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evnomex.hormones.R;

/**
 * The last row of IRecyclerView: empty when GONE, a spinner while LOADING, "the end" at
 * THE_END.
 */
public class LoadMoreFooterView extends FrameLayout {
    private View loadingView;
    private View theEndView;
    private Status status;

    public LoadMoreFooterView(Context context) {
        super(context);
        inflate(context, R.layout.layout_irecyclerview_load_more_footer_view, this);
        loadingView = findViewById(R.id.load_more_loading);
        theEndView = findViewById(R.id.load_more_the_end);
        // Runs after both lookups because setStatus dereferences both child views; the footer
        // therefore starts hidden.
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        this.status = status;
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        theEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    /**
     * Only an idle footer may start another page.
     */
    public boolean canLoadMore() {
        return status == Status.GONE;
    }

    public enum Status {
        GONE, LOADING, THE_END
    }
}
