/*
 * Connects MyVipActivity's eight @Bind fields to its layout: bind finds each id in source through
 * ButterKnife's Finder, casts the view to the field's type and stores it on target, and unbind
 * nulls all eight fields again.
 */
package com.evnomex.hormones.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class MyVipActivity$$ViewBinder<T extends com.evnomex.hormones.activity.mine.MyVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup uses findRequiredView, so each of these ids has to exist in the inflated
    // layout; the quoted field description is what ButterKnife reports when one is missing or of
    // the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_big_vip, "field 'ivBigVip'");
    target.ivBigVip = finder.castView(view, R.id.iv_big_vip, "field 'ivBigVip'");
    view = finder.findRequiredView(source, R.id.tv_vip_type, "field 'tvVipType'");
    target.tvVipType = finder.castView(view, R.id.tv_vip_type, "field 'tvVipType'");
    view = finder.findRequiredView(source, R.id.tv_vip_content, "field 'tvVipContent'");
    target.tvVipContent = finder.castView(view, R.id.tv_vip_content, "field 'tvVipContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_my_vip, "field 'tvMyVip'");
    target.tvMyVip = finder.castView(view, R.id.tv_my_vip, "field 'tvMyVip'");
    view = finder.findRequiredView(source, R.id.ll_vip_time, "field 'llVipTime'");
    target.llVipTime = finder.castView(view, R.id.ll_vip_time, "field 'llVipTime'");
    view = finder.findRequiredView(source, R.id.ll_vip, "field 'llVip'");
    target.llVip = finder.castView(view, R.id.ll_vip, "field 'llVip'");
    view = finder.findRequiredView(source, R.id.ll_mine_vip, "field 'llMineVip'");
    target.llMineVip = finder.castView(view, R.id.ll_mine_vip, "field 'llMineVip'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the activity's view fields can no longer be used, so view work must
    // happen between bind and unbind.
    target.ivBigVip = null;
    target.tvVipType = null;
    target.tvVipContent = null;
    target.tvTime = null;
    target.tvMyVip = null;
    target.llVipTime = null;
    target.llVip = null;
    target.llMineVip = null;
  }
}
