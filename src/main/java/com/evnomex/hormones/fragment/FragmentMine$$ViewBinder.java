/*
 * Connects FragmentMine's layout to the fragment. bind looks up each view by its resource id in
 * source and casts it into the matching field of target. It also attaches click forwarding for ten
 * ids, and every one of them calls the same target.onClick. unbind clears the seven view fields so
 * the fragment no longer holds them, but it leaves the listeners in place. bind must run after the
 * layout is inflated and before any of those fields are read.
 */
package com.evnomex.hormones.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;

public class FragmentMine$$ViewBinder<T extends FragmentMine> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each lookup that also needs a listener, because the click handler
        // goes on the found view itself and not on the cast field.
        View view;
        // findRequiredView fails with an error that names the description string when the id is
        // absent, so every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onClick'");
        target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before its posted re-enable
        // has run, so a quick double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only fields are looked up and cast in one expression, with no listener attached.
        target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
        target.tvEvnomexCurrency = finder.castView(finder.findRequiredView(source, R.id.tv_evnomex_currency, "field 'tvEvnomexCurrency'"), R.id.tv_evnomex_currency, "field 'tvEvnomexCurrency'");
        target.tvTask = finder.castView(finder.findRequiredView(source, R.id.tv_task, "field 'tvTask'"), R.id.tv_task, "field 'tvTask'");
        target.tvVip = finder.castView(finder.findRequiredView(source, R.id.tv_vip, "field 'tvVip'"), R.id.tv_vip, "field 'tvVip'");
        view = finder.findRequiredView(source, R.id.ll_modify_password, "field 'llModifyPassword' and method 'onClick'");
        target.llModifyPassword = finder.castView(view, R.id.ll_modify_password, "field 'llModifyPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvShareLine = finder.castView(finder.findRequiredView(source, R.id.tv_share_line, "field 'tvShareLine'"), R.id.tv_share_line, "field 'tvShareLine'");
        // From here on the ids carry only a click handler; their views are not stored on target.
        view = finder.findRequiredView(source, R.id.ll_currency, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_task, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_vip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_buy, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_collection, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the last click target; like the others it forwards to onClick, which tells the
        // ids apart by getId.
        view = finder.findRequiredView(source, R.id.tv_login_out, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are cleared here; the listeners set in bind stay on the views and still
     * reference target until the views themselves are discarded.
     */
    @Override
    public void unbind(T target) {
        target.profileImage = null;
        target.tvNickname = null;
        target.tvEvnomexCurrency = null;
        target.tvTask = null;
        target.tvVip = null;
        target.llModifyPassword = null;
        target.tvShareLine = null;
    }
}
