/*
 * Fills CommentListActivity's list, comment box and empty-state fields by looking each up by id,
 * throwing if any is missing. unbind clears the same four fields. No click listeners are set here,
 * because the activity attaches its own in initData.
 */
package com.evnomex.hormones.activity.work;

import android.view.View;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.irv_list, "field 'irvList'");
		target.irvList = finder.castView(view, R.id.irv_list, "field 'irvList'");
		view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
		target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
		view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
		target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
		view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
		target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
	}
	@Override
	public void unbind(T target) {
		target.irvList = null;
		target.etComment = null;
		target.tvEmpty = null;
		target.llEmpty = null;
	}
}
