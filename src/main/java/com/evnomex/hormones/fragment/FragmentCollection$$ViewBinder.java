/*
 * Copies the views with ids irv_list, tv_empty and ll_empty from a source into the matching fields
 * of a FragmentCollection, casting each to its field's type, and nulls those fields again on
 * unbind.
 */
package com.evnomex.hormones.fragment;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class FragmentCollection$$ViewBinder<T extends FragmentCollection> implements
    ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing, naming the quoted field in its message; castView
   * then converts the view to the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.irvPortrait = finder.castView(finder.findRequiredView(source, R.id.irv_list, "field 'irvPortrait'"), R.id.irv_list, "field 'irvPortrait'");
    target.tvEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'"), R.id.tv_empty, "field 'tvEmpty'");
    target.llEmpty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'"), R.id.ll_empty, "field 'llEmpty'");
  }

  /**
   * Clearing the fields lets the fragment drop its view references once its view is gone.
   */
  @Override public void unbind(T target) {
    target.irvPortrait = null;
    target.tvEmpty = null;
    target.llEmpty = null;
  }
}
