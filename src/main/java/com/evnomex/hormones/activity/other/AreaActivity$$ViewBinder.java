/*
 * Binds AreaActivity's listView field to the view with id listview, failing with the field named
 * in the message if that view is missing, and clears the field on unbind.
 */
package com.evnomex.hormones.activity.other;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class AreaActivity$$ViewBinder<T extends AreaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
