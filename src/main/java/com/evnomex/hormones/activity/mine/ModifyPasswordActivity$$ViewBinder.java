/*
 * Binds ModifyPasswordActivity's old and new password fields and sends taps on the btn_register
 * button to its no-argument onClick(). unbind() clears the two field references but leaves the
 * click listener in place.
 */
package com.evnomex.hormones.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the layout, because findRequiredView throws when one is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etOldPassword = null;
    target.etNewPassword = null;
  }
}
