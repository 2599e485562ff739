/*
 * Binds the tvVoteItem field of a CoverVoteAdapter.ViewHolder to the tv_vote_item view found in
 * the source, failing with the field description if that view is absent. unbind nulls the field
 * again.
 */
package com.evnomex.hormones.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class CoverVoteAdapter$ViewHolder$$ViewBinder<T extends CoverVoteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_vote_item, "field 'tvVoteItem'");
    target.tvVoteItem = finder.castView(view, R.id.tv_vote_item, "field 'tvVoteItem'");
  }

  @Override public void unbind(T target) {
    target.tvVoteItem = null;
  }
}
