/*
 * Connects a CoverDetailActivity to the views of its layout. bind looks up each required view by
 * resource id in the source, casts it to the type of the matching field and stores it on the
 * target. It also attaches click listeners that all forward to the target's single onClick method,
 * and unbind clears the same fields again. bind must run once the target's views exist, because
 * every lookup is required. unbind should follow when those views are no longer used, so the
 * target stops holding them.
 */
package com.evnomex.hormones.activity.work;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;

/**
 * Binding to T lets bind write the package-visible fields of CoverDetailActivity directly. The
 * binder keeps no state of its own, so one instance can bind any number of targets.
 */
public class CoverDetailActivity$$ViewBinder<T extends CoverDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Works through the ids in a fixed order, reusing one local view variable. The quoted text after
   * each id only feeds the error ButterKnife raises when the id is absent from source or the view
   * has the wrong type. A renamed or removed layout id therefore fails here at bind time rather
   * than later as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    // The avatar is both stored in a field and made clickable, so its description names both uses
    // for the error message.
    view = finder.findRequiredView(source, R.id.ci_profile, "field 'ciProfile' and method 'onClick'");
    target.ciProfile = finder.castView(view, R.id.ci_profile, "field 'ciProfile'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once. Each listener passes on the clicked view, and onClick tells the views
    // apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_popularity, "field 'tvPopularity'");
    target.tvPopularity = finder.castView(view, R.id.tv_popularity, "field 'tvPopularity'");
    // The follow label is clickable as well as stored, because showFollowed and showUnfollowed
    // rewrite its text.
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = finder.castView(view, R.id.tv_follow, "field 'tvFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = finder.castView(view, R.id.tv_line, "field 'tvLine'");
    view = finder.findRequiredView(source, R.id.tv_vote_name, "field 'tvVoteName'");
    target.tvVoteName = finder.castView(view, R.id.tv_vote_name, "field 'tvVoteName'");
    view = finder.findRequiredView(source, R.id.tv_vote_numbers, "field 'tvVoteNumbers'");
    target.tvVoteNumbers = finder.castView(view, R.id.tv_vote_numbers, "field 'tvVoteNumbers'");
    view = finder.findRequiredView(source, R.id.lv_vote_item, "field 'lvVoteItem'");
    target.lvVoteItem = finder.castView(view, R.id.lv_vote_item, "field 'lvVoteItem'");
    view = finder.findRequiredView(source, R.id.ll_fans, "field 'llFans'");
    target.llFans = finder.castView(view, R.id.ll_fans, "field 'llFans'");
    view = finder.findRequiredView(source, R.id.gv_works, "field 'gvWorks'");
    target.gvWorks = finder.castView(view, R.id.gv_works, "field 'gvWorks'");
    view = finder.findRequiredView(source, R.id.iv_publish_collection, "field 'ivPublishCollection'");
    target.ivPublishCollection = finder.castView(view, R.id.iv_publish_collection, "field 'ivPublishCollection'");
    // The scroll view is bound even though only the field type matters here; castView checks that
    // the view really is a ScrollView.
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.tv_fans_line, "field 'tvFansLine'");
    target.tvFansLine = finder.castView(view, R.id.tv_fans_line, "field 'tvFansLine'");
    view = finder.findRequiredView(source, R.id.ll_fans_title, "field 'llFansTitle'");
    target.llFansTitle = finder.castView(view, R.id.ll_fans_title, "field 'llFansTitle'");
    view = finder.findRequiredView(source, R.id.tv_vote_line, "field 'tvVoteLine'");
    target.tvVoteLine = finder.castView(view, R.id.tv_vote_line, "field 'tvVoteLine'");
    view = finder.findRequiredView(source, R.id.ll_vote_title, "field 'llVoteTitle'");
    target.llVoteTitle = finder.castView(view, R.id.ll_vote_title, "field 'llVoteTitle'");
    // The share button is stored because showCover makes it visible only after a cover has loaded.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_vote_numbers, "field 'tvMyVoteNumbers'");
    target.tvMyVoteNumbers = finder.castView(view, R.id.tv_my_vote_numbers, "field 'tvMyVoteNumbers'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.ll_video, "field 'llVideo'");
    // castView requires this view to be a JCVideoPlayerStandard, since the activity calls setUp
    // and reads thumbImageView on it.
    view = finder.findRequiredView(source, R.id.video_player, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.tv_vote_status, "field 'tvVoteStatus'");
    target.tvVoteStatus = finder.castView(view, R.id.tv_vote_status, "field 'tvVoteStatus'");
    // The Weibo label needs a field as well as a listener, because onClick reads its text to
    // decide what to open.
    view = finder.findRequiredView(source, R.id.tv_artist_weibo, "field 'tvArtistWeibo' and method 'onClick'");
    target.tvArtistWeibo = finder.castView(view, R.id.tv_artist_weibo, "field 'tvArtistWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weibo, "field 'llWeibo'");
    target.llWeibo = finder.castView(view, R.id.ll_weibo, "field 'llWeibo'");
    view = finder.findRequiredView(source, R.id.rl_vote_to_visiable, "field 'rlVoteToVisiable'");
    target.rlVoteToVisiable = finder.castView(view, R.id.rl_vote_to_visiable, "field 'rlVoteToVisiable'");
    view = finder.findRequiredView(source, R.id.ll_work, "field 'llWork'");
    target.llWork = finder.castView(view, R.id.ll_work, "field 'llWork'");
    view = finder.findRequiredView(source, R.id.tv_publish_collection, "field 'tvPublishCollection'");
    target.tvPublishCollection = finder.castView(view, R.id.tv_publish_collection, "field 'tvPublishCollection'");
    // The last three ids are only clickable and have no field on the target, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_view_picture, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cover_collect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets back to null every one of the thirty fields bind assigned, so the target no longer
   * references its views. The click listeners set in bind stay on the views and still point at the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.tvTitleName = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.ciProfile = null;
    target.tvName = null;
    target.tvPopularity = null;
    target.tvFollow = null;
    target.tvLine = null;
    target.tvVoteName = null;
    target.tvVoteNumbers = null;
    target.lvVoteItem = null;
    target.llFans = null;
    target.gvWorks = null;
    target.ivPublishCollection = null;
    target.sv = null;
    target.tvFansLine = null;
    target.llFansTitle = null;
    target.tvVoteLine = null;
    target.llVoteTitle = null;
    target.ivShare = null;
    target.tvMyVoteNumbers = null;
    target.llVideo = null;
    target.videoPlayer = null;
    target.tvVoteStatus = null;
    target.tvArtistWeibo = null;
    target.llWeibo = null;
    target.rlVoteToVisiable = null;
    target.llWork = null;
    target.tvPublishCollection = null;
  }
}
