/*
 * A focusable, full-width PopupWindow inflated from layout_share_menu that attaches the caller's
 * single click listener to five share rows. The listener tells the rows apart by view id. This
 * class keeps no state of its own after construction.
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
 * Bottom popup of share targets. A tap on rl_wechat, rl_moment, rl_qq, rl_qq_zone or rl_sina goes
 * to the given listener, which also dismisses the popup.
 */
public class ShareMenuWindow extends PopupWindow {

    /**
     * The Activity is used only to get a LayoutInflater and is not stored.
     */
    public ShareMenuWindow(Activity activity, View.OnClickListener listener) {
        // The last argument makes the popup focusable, so it can receive Back.
        super(LayoutInflater.from(activity).inflate(R.layout.layout_share_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a tap outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        // The listener must handle all five ids and call dismiss itself; this class does not
        // dismiss on a tap.
        view.findViewById(R.id.rl_wechat).setOnClickListener(listener);
        view.findViewById(R.id.rl_moment).setOnClickListener(listener);
        view.findViewById(R.id.rl_qq).setOnClickListener(listener);
        view.findViewById(R.id.rl_qq_zone).setOnClickListener(listener);
        view.findViewById(R.id.rl_sina).setOnClickListener(listener);
    }
}
