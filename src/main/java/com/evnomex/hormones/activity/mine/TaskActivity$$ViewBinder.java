/*
 * Wires TaskActivity's four view fields to the views with matching resource ids, and sends taps on
 * the check-in button to the activity's onClick through a debouncing listener that drops rapid
 * repeat taps; unbind clears the same fields.
 */
package com.evnomex.hormones.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;

public class TaskActivity$$ViewBinder<T extends TaskActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_mb, "field 'tvMb'");
        target.tvMb = finder.castView(view, R.id.tv_mb, "field 'tvMb'");
        view = finder.findRequiredView(source, R.id.ll_check_in, "field 'llCheckIn'");
        target.llCheckIn = finder.castView(view, R.id.ll_check_in, "field 'llCheckIn'");
        view = finder.findRequiredView(source, R.id.ll_task, "field 'llTask'");
        target.llTask = finder.castView(view, R.id.ll_task, "field 'llTask'");
        // The description names both the field and the method, so a missing view reports both
        // bindings; the click listener is then attached to the view that was found.
        view = finder.findRequiredView(source, R.id.btn_check_in, "field 'btnCheckIn' and method 'onClick'");
        target.btnCheckIn = finder.castView(view, R.id.btn_check_in, "field 'btnCheckIn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Drops the references to the bound views so the activity does not keep holding them after
        // unbind.
        target.tvMb = null;
        target.llCheckIn = null;
        target.llTask = null;
        target.btnCheckIn = null;
    }
}
