/*
 * Finds the purchased-list screen's list, empty-text and empty-layout views in the source by
 * resource id and stores them in the activity's fields, then clears those fields again on unbind.
 */
package com.evnomex.hormones.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;

public class PurChasedListActivity$$ViewBinder<T extends PurChasedListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is not found in the source.
    view = finder.findRequiredView(source, R.id.irv_purchased, "field 'irvPurchased'");
    target.irvPurchased = finder.castView(view, R.id.irv_purchased, "field 'irvPurchased'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the activity holding on to the views once unbinding has run.
    target.irvPurchased = null;
    target.tvEmpty = null;
    target.llEmpty = null;
  }
}
