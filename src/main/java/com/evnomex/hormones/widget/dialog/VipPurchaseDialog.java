/*
 * A fixed-content VIP purchase dialog. createView inflates its layout and keeps only the get
 * button, whose click listener callers attach through the chaining setter. All other text comes
 * from the layout itself.
 */
package com.evnomex.hormones.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnomex.hormones.R;

public class VipPurchaseDialog extends BaseDialog {

    /**
     * This is set in createView while super() runs.
     */
    private TextView getButton;
    public VipPurchaseDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleRes() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_purchase_vip_dialog, null);
        getButton = rootView.findViewById(R.id.tv_get);
        return rootView;
    }

    public VipPurchaseDialog setGetListener(View.OnClickListener listener){
        getButton.setOnClickListener(listener);
        return this;
    }
}
