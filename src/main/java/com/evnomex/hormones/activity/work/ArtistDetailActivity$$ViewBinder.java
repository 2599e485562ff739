/*
 * Connects an ArtistDetailActivity's view fields and click handling to the views in its layout.
 * bind looks up each required view by resource id and casts it into the matching field on the
 * target. For three of the views it attaches a debounced click listener that forwards to the
 * target's single onClick. unbind clears the same twelve fields so the activity stops holding the
 * views.
 */
package com.evnomex.hormones.activity.work;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;

public class ArtistDetailActivity$$ViewBinder<T extends ArtistDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent from source, and the quoted description
		// names the field in that error.
		view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
		target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
		view = finder.findRequiredView(source, R.id.ci_artist_profile, "field 'ciArtistProfile'");
		target.ciArtistProfile = finder.castView(view, R.id.ci_artist_profile, "field 'ciArtistProfile'");
		view = finder.findRequiredView(source, R.id.tv_artist_name, "field 'tvArtistName'");
		target.tvArtistName = finder.castView(view, R.id.tv_artist_name, "field 'tvArtistName'");
		view = finder.findRequiredView(source, R.id.tv_artist_popularity, "field 'tvArtistPopularity'");
		target.tvArtistPopularity = finder.castView(view, R.id.tv_artist_popularity, "field 'tvArtistPopularity'");
		view = finder.findRequiredView(source, R.id.tv_artist_introduction, "field 'tvArtistIntroduction'");
		target.tvArtistIntroduction = finder.castView(view, R.id.tv_artist_introduction, "field 'tvArtistIntroduction'");
		view = finder.findRequiredView(source, R.id.tv_artist_weibo, "field 'tvArtistWeibo'");
		target.tvArtistWeibo = finder.castView(view, R.id.tv_artist_weibo, "field 'tvArtistWeibo'");
		// This view is both a field and a click source, so the description mentions both and the
		// listener is set before the view variable is reused.
		view = finder.findRequiredView(source, R.id.tv_artist_follow, "field 'tvArtistFollow' and method 'onClick'");
		target.tvArtistFollow = finder.castView(view, R.id.tv_artist_follow, "field 'tvArtistFollow'");
		// DebouncingOnClickListener ignores taps that arrive before the previous tap has been
		// handed on, so a quick double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_work_title, "field 'llWorkTitle'");
		target.llWorkTitle = finder.castView(view, R.id.ll_work_title, "field 'llWorkTitle'");
		view = finder.findRequiredView(source, R.id.gv_works, "field 'gvWorks'");
		target.gvWorks = finder.castView(view, R.id.gv_works, "field 'gvWorks'");
		view = finder.findRequiredView(source, R.id.ll_fans_title, "field 'llFansTitle'");
		target.llFansTitle = finder.castView(view, R.id.ll_fans_title, "field 'llFansTitle'");
		view = finder.findRequiredView(source, R.id.ll_fans, "field 'llFans'");
		target.llFans = finder.castView(view, R.id.ll_fans, "field 'llFans'");
		view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
		target.sv = finder.castView(view, R.id.sv, "field 'sv'");
		// The back and weibo views get no field; only their clicks are routed to onClick, which
		// tells them apart by id.
		view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_weibo, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}
	@Override
	public void unbind(T target) {
		// Only the fields are cleared here; the click listeners stay attached to the views.
		target.tvTitleName = null;
		target.ciArtistProfile = null;
		target.tvArtistName = null;
		target.tvArtistPopularity = null;
		target.tvArtistIntroduction = null;
		target.tvArtistWeibo = null;
		target.tvArtistFollow = null;
		target.llWorkTitle = null;
		target.gvWorks = null;
		target.llFansTitle = null;
		target.llFans = null;
		target.sv = null;
	}
}
