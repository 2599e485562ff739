/*
 * Binds the photo view, progress circle and percent label that FragmentPortraitPhoto uses from its
 * inflated layout, and clears them again. bind looks up each id as a required view and casts it to
 * the field's declared type. unbind nulls the same three fields.
 */
package com.evnomex.hormones.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.evnomex.hormones.R;

public class FragmentPortraitPhoto$$ViewBinder<T extends FragmentPortraitPhoto> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent. The quoted field name is what the failure
        // names.
        view = finder.findRequiredView(source, R.id.photo_view, "field 'photoView'");
        target.photoView = finder.castView(view, R.id.photo_view, "field 'photoView'");
        view = finder.findRequiredView(source, R.id.demo_mpc, "field 'demoMpc'");
        // castView gives the MagicProgressCircle type that the progress handler later draws on.
        target.demoMpc = finder.castView(view, R.id.demo_mpc, "field 'demoMpc'");
        view = finder.findRequiredView(source, R.id.tv_percent, "field 'tvPercent'");
        target.tvPercent = finder.castView(view, R.id.tv_percent, "field 'tvPercent'");
    }

    @Override public void unbind(T target) {
        // Nulls the same three fields that bind set, so no views are held after unbinding.
        target.photoView = null;
        target.demoMpc = null;
        target.tvPercent = null;
    }
}
