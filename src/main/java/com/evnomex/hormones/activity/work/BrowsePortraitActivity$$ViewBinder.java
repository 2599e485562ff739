/*
 * Looks up each view of the portrait browsing screen in the given source by id, casts it and
 * stores it in the matching field of the target activity. Clicks on the back, share and
 * comment-count views go through a debouncing listener to the target's onClick. unbind clears
 * those fields again, so the target no longer holds the views.
 */
package com.evnomex.hormones.activity.work;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;

public class BrowsePortraitActivity$$ViewBinder<T extends com.evnomex.hormones.activity.work.BrowsePortraitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each id is looked up as a required view, so a layout
    // without that id makes binding fail with the quoted description instead of leaving a null
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_portrait_page, "field 'tvPortraitPage'");
    target.tvPortraitPage = finder.castView(view, R.id.tv_portrait_page, "field 'tvPortraitPage'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    // The description names both the field and the click method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.tv_comment_number, "field 'tvCommentNumber' and method 'onClick'");
    target.tvCommentNumber = finder.castView(view, R.id.tv_comment_number, "field 'tvCommentNumber'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.top_danmakuView, "field 'topDanmakuView'");
    target.topDanmakuView = finder.castView(view, R.id.top_danmakuView, "field 'topDanmakuView'");
    view = finder.findRequiredView(source, R.id.bottom_danmakuView, "field 'bottomDanmakuView'");
    target.bottomDanmakuView = finder.castView(view, R.id.bottom_danmakuView, "field 'bottomDanmakuView'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dmsv, "field 'dmsv'");
    target.dmsv = finder.castView(view, R.id.dmsv, "field 'dmsv'");
    // The back icon gets a listener but no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay attached to the views.
    target.pager = null;
    target.tvTitleName = null;
    target.tvPortraitPage = null;
    target.rlTop = null;
    target.tvSubject = null;
    target.tvCommentNumber = null;
    target.etComment = null;
    target.llBottom = null;
    target.topDanmakuView = null;
    target.bottomDanmakuView = null;
    target.ivShare = null;
    target.dmsv = null;
  }
}
