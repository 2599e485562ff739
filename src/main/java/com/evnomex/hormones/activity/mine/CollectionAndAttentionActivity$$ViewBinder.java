/*
 * Wires the tab strip and the pager of the collection-and-attention screen from the inflated
 * layout into the activity's fields, and clears them again on unbind.
 */
package com.evnomex.hormones.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class CollectionAndAttentionActivity$$ViewBinder<T extends CollectionAndAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent and uses the quoted description in its message;
    // castView then casts the view to the type of the field.
    view = finder.findRequiredView(source, R.id.tl_collection_and_attention, "field 'tlCollectionAndAttention'");
    target.tlCollectionAndAttention = finder.castView(view, R.id.tl_collection_and_attention, "field 'tlCollectionAndAttention'");
    view = finder.findRequiredView(source, R.id.vp_collection_and_attention, "field 'vpCollectionAndAttention'");
    target.vpCollectionAndAttention = finder.castView(view, R.id.vp_collection_and_attention, "field 'vpCollectionAndAttention'");
  }

  @Override
  public void unbind(T target) {
    target.tlCollectionAndAttention = null;
    target.vpCollectionAndAttention = null;
  }
}
