/*
 * Wraps an Android Dialog whose content view comes from a subclass. The constructor asks
 * getStyleRes for a theme, builds the Dialog, then calls createView and sizes that view to 80% of
 * the default display's width with wrapped height. Both abstract methods run inside this
 * constructor, so they can use only the context field. Subclass fields that createView assigns
 * must have no initializer, because an initializer runs afterwards and would overwrite them. The
 * public methods act on the one Dialog and return this where chaining fits.
 */
package com.evnomex.hormones.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evnomex.hormones.R;

/**
 * dialog 基类
 */
public abstract class BaseDialog {
    /**
     * 上下文
     */
    protected Context context;

    /**
     * dialog 实例
     */
    protected Dialog dialog;
    /**
     * 获取屏幕宽度
     */
    private Display display;

    public BaseDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // A style id of 0 selects common_dialog_style as the default theme.
        if (getStyleRes() == 0) {
            dialog = new Dialog(context, R.style.common_dialog_style);
        } else {
            dialog = new Dialog(context, getStyleRes());
        }
        View view = createView();
        // 调整dialog背景大小
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 默认隐藏软键盘
    }

    /**
     * 返回 styleRes 资源id，为0时使用默认样式
     */
    protected abstract int getStyleRes();

    /**
     * 获取自定义view
     */
    protected abstract View createView();

    /**
     * 获取创建好的dialog
     */
    public Dialog getDialog() {
        return dialog;
    }

    public BaseDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * 设置是否可以被回退消失
     */
    public BaseDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 显示dialog
     */
    public void show() {
        dialog.show();
    }


    /**
     * 让dialog消失
     */
    public void dismiss() {
        // Calling dismiss on a dialog that is not showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }
}
