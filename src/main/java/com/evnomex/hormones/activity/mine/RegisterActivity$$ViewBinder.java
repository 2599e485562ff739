/*
 * Looks up the registration screen's views in the source by resource id, storing six of them in
 * the activity's fields. The code button, the register button and the user-protocol link all send
 * clicks to the activity's single onClick. Unbind clears only the stored fields.
 */
package com.evnomex.hormones.activity.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;
import com.evnomex.hormones.widget.TopBar;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.et_yzm, "field 'etYzm'");
    // tv_yzm is both kept as a field and wired for clicks, so the text names both.
    view = finder.findRequiredView(source, R.id.tv_yzm, "field 'tvYzm' and method 'onClick'");
    target.tvYzm = finder.castView(view, R.id.tv_yzm, "field 'tvYzm'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // doClick, so one tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pass, "field 'etPass'");
    target.etPass = finder.castView(view, R.id.et_pass, "field 'etPass'");
    view = finder.findRequiredView(source, R.id.cb_user_protocol, "field 'cbUserProtocol'");
    target.cbUserProtocol = finder.castView(view, R.id.cb_user_protocol, "field 'cbUserProtocol'");
    // The register button and the protocol link are bound only for clicks and have no field, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six fields are nulled. The click listeners set in bind stay on their views.
    target.topBar = null;
    target.etPhone = null;
    target.etYzm = null;
    target.tvYzm = null;
    target.etPass = null;
    target.cbUserProtocol = null;
  }
}
