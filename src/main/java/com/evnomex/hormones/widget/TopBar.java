/*
 * Compound view that inflates layout_top_bar into itself, reads two styleable attributes once in
 * the constructor, and wires the back view. The back handler walks the ContextWrapper chain to
 * find the hosting Activity. It does this because the view's context may be a wrapper, such as a
 * themed context, rather than the Activity itself. Title text can change later; the right view's
 * visibility cannot.
 */
package com.evnomex.hormones.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnomex.hormones.R;

/**
 * Title bar with a back view, a title and an optional right-hand view. The title and right-hand
 * text come from the topBarTitle and topBarRightText attributes; the right-hand view shows only
 * when it has text. Back finishes the host Activity unless setOnBackClickListener was called.
 */
public class TopBar extends RelativeLayout {
    private TextView titleView;
    private TextView rightView;
    /**
     * Null means the default back behaviour; it is set through setOnBackClickListener.
     */
    private OnClickListener backListener;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_top_bar, this);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        rightView = (TextView) findViewById(R.id.top_bar_right);
        // With null attrs, as when the view is built in code, both strings read back as null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        titleView.setText(a.getString(R.styleable.TopBar_topBarTitle));
        String rightText = a.getString(R.styleable.TopBar_topBarRightText);
        // Recycled once both strings are read; the TypedArray must not be used after this.
        a.recycle();
        rightView.setText(rightText);
        // Null or empty text hides the view and frees its space.
        rightView.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        findViewById(R.id.top_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                    return;
                }
                Context host = getContext();
                // Unwraps until an Activity or a plain, non-wrapper Context is reached. In the
                // second case nothing is finished.
                while (!(host instanceof Activity) && host instanceof ContextWrapper) {
                    host = ((ContextWrapper) host).getBaseContext();
                }
                if (host instanceof Activity) {
                    ((Activity) host).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backListener = listener;
    }

    /**
     * Only adds a click handler. When the attribute gave no right text, the view stays GONE and
     * cannot be tapped.
     */
    public void setOnRightViewClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
