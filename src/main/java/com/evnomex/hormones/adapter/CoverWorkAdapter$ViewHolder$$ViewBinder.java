/*
 * Binds the ivCoverWork, tvTitle and ivHot fields of a CoverWorkAdapter.ViewHolder to the views
 * with matching ids in the source, failing with the field description when a view is missing.
 * unbind sets the same three fields back to null so the holder drops its view references.
 */
package com.evnomex.hormones.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class CoverWorkAdapter$ViewHolder$$ViewBinder<T extends CoverWorkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover_work, "field 'ivCoverWork'");
    target.ivCoverWork = finder.castView(view, R.id.iv_cover_work, "field 'ivCoverWork'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_hot, "field 'ivHot'");
    target.ivHot = finder.castView(view, R.id.iv_hot, "field 'ivHot'");
  }

  @Override public void unbind(T target) {
    target.ivCoverWork = null;
    target.tvTitle = null;
    target.ivHot = null;
  }
}
