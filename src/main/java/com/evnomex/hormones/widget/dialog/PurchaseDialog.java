/*
 * A purchase prompt built on BaseDialog, with a title, a remaining-amount text and a get button,
 * all looked up from one inflated layout in createView. The setters fill these in after
 * construction and return the dialog for chaining. The button's listener is the only action hook.
 */
package com.evnomex.hormones.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnomex.hormones.R;

public class PurchaseDialog extends BaseDialog {
    private TextView titleView;
    private TextView leftMbView;
    private TextView getButton;
    public PurchaseDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleRes() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_purchase_dialog, null);
        getButton = rootView.findViewById(R.id.tv_get);
        titleView = rootView.findViewById(R.id.tv_purchase_title);
        leftMbView = rootView.findViewById(R.id.tv_left_mb);
        return rootView;
    }

    public PurchaseDialog setGetListener(View.OnClickListener listener){
        getButton.setOnClickListener(listener);
        return this;
    }

    /**
     * The text is shown exactly as given; no formatting or unit is added here.
     */
    public PurchaseDialog setLeftMb(String mb) {
        leftMbView.setText(mb);
        return this;
    }

    public PurchaseDialog setTitle(String text) {
        titleView.setText(text);
        return this;
    }
}
