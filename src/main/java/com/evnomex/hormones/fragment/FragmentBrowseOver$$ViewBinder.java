/*
 * Attaches the views of the browse-over layout to the fragment's fields, sends three views' clicks
 * to its onClick, and clears those fields again on unbind. bind looks up each id in source through
 * the Finder, casts the found view to the field's declared type and stores it on target. Butter
 * Knife's findRequiredView throws when an id is absent, and the description string names the field
 * or method that needed it. unbind must run after bind on the same target, and it leaves every
 * bound view field null until bind runs again.
 */
package com.evnomex.hormones.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;

public class FragmentBrowseOver$$ViewBinder<T extends com.evnomex.hormones.fragment.FragmentBrowseOver> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local view variable is reused for each lookup, so the listener attached after a cast
   * always belongs to the view that was just found. Every lookup is required, so a layout missing
   * any one of these ids fails the whole bind rather than leaving one field null.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ci_profile, "field 'ciProfile'");
    target.ciProfile = finder.castView(view, R.id.ci_profile, "field 'ciProfile'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_weibo_logo, "field 'ivWeiboLogo'");
    target.ivWeiboLogo = finder.castView(view, R.id.iv_weibo_logo, "field 'ivWeiboLogo'");
    // This view is bound twice over: it is stored as tvArtistWeibo and it also forwards clicks,
    // which is why its description names both the field and onClick.
    view = finder.findRequiredView(source, R.id.tv_artist_weibo, "field 'tvArtistWeibo' and method 'onClick'");
    target.tvArtistWeibo = finder.castView(view, R.id.tv_artist_weibo, "field 'tvArtistWeibo'");
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the previous
    // click's re-enable has run on the main thread, so a fast double tap calls target.onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weibo, "field 'llWeibo'");
    target.llWeibo = finder.castView(view, R.id.ll_weibo, "field 'llWeibo'");
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = finder.castView(view, R.id.tv_line, "field 'tvLine'");
    view = finder.findRequiredView(source, R.id.rl_vote_to_visiable, "field 'rlVoteToVisiable'");
    target.rlVoteToVisiable = finder.castView(view, R.id.rl_vote_to_visiable, "field 'rlVoteToVisiable'");
    view = finder.findRequiredView(source, R.id.video_player, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.ll_video, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.tv_vote_line, "field 'tvVoteLine'");
    target.tvVoteLine = finder.castView(view, R.id.tv_vote_line, "field 'tvVoteLine'");
    view = finder.findRequiredView(source, R.id.tv_vote_name, "field 'tvVoteName'");
    target.tvVoteName = finder.castView(view, R.id.tv_vote_name, "field 'tvVoteName'");
    view = finder.findRequiredView(source, R.id.tv_vote_status, "field 'tvVoteStatus'");
    target.tvVoteStatus = finder.castView(view, R.id.tv_vote_status, "field 'tvVoteStatus'");
    view = finder.findRequiredView(source, R.id.ll_vote_title, "field 'llVoteTitle'");
    target.llVoteTitle = finder.castView(view, R.id.ll_vote_title, "field 'llVoteTitle'");
    view = finder.findRequiredView(source, R.id.tv_vote_numbers, "field 'tvVoteNumbers'");
    target.tvVoteNumbers = finder.castView(view, R.id.tv_vote_numbers, "field 'tvVoteNumbers'");
    view = finder.findRequiredView(source, R.id.lv_vote_item, "field 'lvVoteItem'");
    target.lvVoteItem = finder.castView(view, R.id.lv_vote_item, "field 'lvVoteItem'");
    view = finder.findRequiredView(source, R.id.tv_my_vote_numbers, "field 'tvMyVoteNumbers'");
    target.tvMyVoteNumbers = finder.castView(view, R.id.tv_my_vote_numbers, "field 'tvMyVoteNumbers'");
    view = finder.findRequiredView(source, R.id.tv_fans_line, "field 'tvFansLine'");
    target.tvFansLine = finder.castView(view, R.id.tv_fans_line, "field 'tvFansLine'");
    view = finder.findRequiredView(source, R.id.ll_fans_title, "field 'llFansTitle'");
    target.llFansTitle = finder.castView(view, R.id.ll_fans_title, "field 'llFansTitle'");
    view = finder.findRequiredView(source, R.id.ll_fans, "field 'llFans'");
    target.llFans = finder.castView(view, R.id.ll_fans, "field 'llFans'");
    view = finder.findRequiredView(source, R.id.gv_works, "field 'gvWorks'");
    target.gvWorks = finder.castView(view, R.id.gv_works, "field 'gvWorks'");
    // Clicks on the follow text go to the same onClick as the artist views, and the fragment tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = finder.castView(view, R.id.tv_follow, "field 'tvFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_weibo_vote_visiable, "field 'tvWeiboVoteVisiable'");
    target.tvWeiboVoteVisiable = finder.castView(view, R.id.tv_weibo_vote_visiable, "field 'tvWeiboVoteVisiable'");
    view = finder.findRequiredView(source, R.id.ll_work, "field 'llWork'");
    target.llWork = finder.castView(view, R.id.ll_work, "field 'llWork'");
    // ll_artist is bound for its click only and has no field, so unbind has nothing to clear for
    // it and its listener stays on the view.
    view = finder.findRequiredView(source, R.id.ll_artist, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind nulls the same 23 fields that bind assigned, in the same order. The click listeners are
   * not removed here and stay on the views. Code in the fragment that reads these fields after
   * this point sees null.
   */
  @Override
  public void unbind(T target) {
    target.ciProfile = null;
    target.tvName = null;
    target.ivWeiboLogo = null;
    target.tvArtistWeibo = null;
    target.llWeibo = null;
    target.tvLine = null;
    target.rlVoteToVisiable = null;
    target.videoPlayer = null;
    target.llVideo = null;
    target.tvVoteLine = null;
    target.tvVoteName = null;
    target.tvVoteStatus = null;
    target.llVoteTitle = null;
    target.tvVoteNumbers = null;
    target.lvVoteItem = null;
    target.tvMyVoteNumbers = null;
    target.tvFansLine = null;
    target.llFansTitle = null;
    target.llFans = null;
    target.gvWorks = null;
    target.tvFollow = null;
    target.tvWeiboVoteVisiable = null;
    target.llWork = null;
  }
}
