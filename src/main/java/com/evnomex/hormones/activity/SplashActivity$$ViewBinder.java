/*
 * Copies five ImageViews from the splash layout into the matching SplashActivity fields on bind,
 * and clears the same five fields on unbind.
 */
package com.evnomex.hormones.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnomex.hormones.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the quoted field in its message, when an id is absent from
   * source; castView then converts the View to the field's ImageView type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_beauty, "field 'ivBeauty'");
    target.ivBeauty = finder.castView(view, R.id.iv_beauty, "field 'ivBeauty'");
    view = finder.findRequiredView(source, R.id.iv_layer, "field 'ivLayer'");
    target.ivLayer = finder.castView(view, R.id.iv_layer, "field 'ivLayer'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.iv_app_name, "field 'ivAppName'");
    target.ivAppName = finder.castView(view, R.id.iv_app_name, "field 'ivAppName'");
    view = finder.findRequiredView(source, R.id.iv_app_describer, "field 'ivAppDescriber'");
    target.ivAppDescriber = finder.castView(view, R.id.iv_app_describer, "field 'ivAppDescriber'");
  }

  /**
   * Nulling the fields drops the activity's references to the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.ivBeauty = null;
    target.ivLayer = null;
    target.ivLogo = null;
    target.ivAppName = null;
    target.ivAppDescriber = null;
  }
}
