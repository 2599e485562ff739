/*
 * A BaseDialog subclass that builds its view from layout_gender_picker. Both options share one
 * click listener, which tells them apart by view id. show(Activity) guards against showing over a
 * finishing activity, and the listener can be set at any time because it is read on each click.
 */
package com.evnomex.hormones.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evnomex.hormones.R;
import com.evnomex.hormones.widget.dialog.BaseDialog;

/**
 * Asks for male or female. A choice dismisses the dialog before the listener is told.
 */
public class GenderPickerDialog extends BaseDialog {
    private GenderPickerListener listener;

    public GenderPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleRes() {
        return 0;
    }

    @Override
    protected View createView() {
        // Inflated without a parent, so the root's layout params are not applied against a
        // container.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_gender_picker, null);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first and happens even when no listener is set.
                dismiss();
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.tv_gender_male) {
                    // The tapped view is passed on to the listener.
                    listener.onMaleSelected(v);
                } else {
                    listener.onFemaleSelected(v);
                }
            }
        };
        rootView.findViewById(R.id.tv_gender_male).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_gender_female).setOnClickListener(clickListener);
        return rootView;
    }

    public void setGenderPickerListener(GenderPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog unless the activity is already finishing.
     */
    public void show(Activity activity) {
        // Showing a dialog over a finishing activity can throw a BadTokenException, and this check
        // avoids that case.
        if (!activity.isFinishing()) {
            show();
        }
    }

    public interface GenderPickerListener {
        void onMaleSelected(View v);

        void onFemaleSelected(View v);
    }
}
