/*
 * A focusable, full-width PopupWindow inflated from layout_pay_popup. Its two payment rows share
 * one click listener that tells them apart by view id. The caller positions and shows it with the
 * usual PopupWindow methods. setOnPayMethodListener may be called before or after showing, because
 * the field is read on each click.
 */
package com.evnomex.hormones.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evnomex.hormones.R;

/**
 * Bottom popup offering Alipay or WeChat. A choice dismisses it before the listener is told.
 */
public class PayPopup extends PopupWindow {
    private OnPayMethodListener listener;

    public PayPopup(Activity activity) {
        // The final true makes the popup focusable, so it takes key events such as Back.
        super(LayoutInflater.from(activity).inflate(R.layout.layout_pay_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a tap outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes even when no listener is set.
                dismiss();
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.tv_pay_alipay) {
                    listener.payByAlipay();
                } else {
                    listener.payByWechat();
                }
            }
        };
        // Found on the content view that the super constructor has already set.
        getContentView().findViewById(R.id.tv_pay_alipay).setOnClickListener(clickListener);
        getContentView().findViewById(R.id.tv_pay_wechat).setOnClickListener(clickListener);
    }

    public void setOnPayMethodListener(OnPayMethodListener listener) {
        this.listener = listener;
    }

    public interface OnPayMethodListener {
        /**
         * Alipay was chosen.
         */
        void payByAlipay();

        /**
         * WeChat was chosen.
         */
        void payByWechat();
    }
}
