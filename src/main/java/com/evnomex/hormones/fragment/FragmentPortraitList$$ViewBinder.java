/*
 * Binds the three views that FragmentPortraitList uses from its inflated layout into its fields,
 * and clears them again. bind looks up each id as a required view and casts it to the field's
 * declared type. unbind nulls the same three fields.
 */
package com.evnomex.hormones.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;

public class FragmentPortraitList$$ViewBinder<T extends FragmentPortraitList> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is not in the source. The quoted field name is what
        // that error names.
        view = finder.findRequiredView(source, R.id.irv_list, "field 'irvPortrait'");
        // castView turns the plain View into the field's own type, here IRecyclerView.
        target.irvPortrait = finder.castView(view, R.id.irv_list, "field 'irvPortrait'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
        target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    }

    @Override public void unbind(T target) {
        // unbind nulls exactly the fields that bind set, so the fragment keeps no views once
        // unbinding has run.
        target.irvPortrait = null;
        target.tvEmpty = null;
        target.llEmpty = null;
    }
}
