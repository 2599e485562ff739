/*
 * Binds the feedback and contact inputs of the feedback screen and sends taps on the commit button
 * to the activity's no-argument onClick.
 */
package com.evnomex.hormones.activity.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnomex.hormones.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedback'");
    target.etFeedback = finder.castView(view, R.id.et_feedback, "field 'etFeedback'");
    view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
    target.etContact = finder.castView(view, R.id.et_contact, "field 'etContact'");
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no view, so the generated listener drops the clicked view and calls it
        // directly. The debouncing listener ignores a second tap that comes before the first is
        // handled.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etFeedback = null;
    target.etContact = null;
  }
}
