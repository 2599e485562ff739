/*
 * Binds FragmentNewPortrait's list: bind finds the required view with id irv_list and stores it in
 * irvPortrait, failing if the view is absent, and unbind sets that field back to null.
 */
package com.evnomex.hormones.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class FragmentNewPortrait$$ViewBinder<T extends FragmentNewPortrait> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.irv_list, "field 'irvPortrait'");
        target.irvPortrait = finder.castView(view, R.id.irv_list, "field 'irvPortrait'");
    }

    @Override
    public void unbind(T target) {
        target.irvPortrait = null;
    }
}
