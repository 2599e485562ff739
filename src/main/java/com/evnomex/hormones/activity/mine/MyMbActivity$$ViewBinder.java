/*
 * Wires MyMbActivity's four @Bind fields to views: bind looks each id up in source through
 * ButterKnife's Finder, casts the view to the field's type and assigns it to target, and unbind
 * sets the same four fields back to null.
 */
package com.evnomex.hormones.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;
import com.evnomex.hormones.widget.TopBar;

public class MyMbActivity$$ViewBinder<T extends com.evnomex.hormones.activity.mine.MyMbActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mb, "field 'tvMb'");
    target.tvMb = finder.castView(view, R.id.tv_mb, "field 'tvMb'");
    view = finder.findRequiredView(source, R.id.ll_mb_info, "field 'llMbInfo'");
    target.llMbInfo = finder.castView(view, R.id.ll_mb_info, "field 'llMbInfo'");
    view = finder.findRequiredView(source, R.id.ll_vip_info, "field 'llVipInfo'");
    target.llVipInfo = finder.castView(view, R.id.ll_vip_info, "field 'llVipInfo'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
  }

  @Override
  public void unbind(T target) {
    // After this the activity's view fields are null, so any code that touches them must run
    // between bind and unbind.
    target.tvMb = null;
    target.llMbInfo = null;
    target.llVipInfo = null;
    target.topBar = null;
  }
}
