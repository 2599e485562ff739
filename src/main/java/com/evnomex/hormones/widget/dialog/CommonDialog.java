/*
 * A confirm-style dialog with a title, a cancel label, a separator line and a confirm label, all
 * inflated from one layout by createView during the base constructor. Callers chain the setters
 * after construction to fill in texts and click listeners. Nothing here closes the dialog on those
 * clicks, so the listeners must call dismiss if they want it closed.
 */
package com.evnomex.hormones.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnomex.hormones.R;

public class CommonDialog extends BaseDialog {
    /**
     * These are assigned in createView while super() runs, so they must stay without initializers.
     */
    private TextView titleView;
    private TextView cancelView;
    private TextView sureView;
    private TextView lineView;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleRes() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
        titleView = rootView.findViewById(R.id.tv_title);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        lineView = rootView.findViewById(R.id.tv_line);
        sureView = rootView.findViewById(R.id.tv_sure);
        return rootView;
    }

    public CommonDialog setSureListener(View.OnClickListener listener){
        sureView.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setCancelListener(View.OnClickListener listener){
        cancelView.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setTitle(String text) {
        titleView.setText(text);
        return this;
    }

    public CommonDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public CommonDialog setSureText(String text) {
        sureView.setText(text);
        return this;
    }

    public CommonDialog setCancelVisible(boolean isShow){
        // Passing false hides both the cancel label and its separator. Passing true changes
        // nothing, so this method cannot show a hidden cancel label again.
        if (!isShow){
            cancelView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        return this;
    }

}
