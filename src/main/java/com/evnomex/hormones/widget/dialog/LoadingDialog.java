/*
 * A Dialog subclass whose onCreate sets the loading layout and starts an inflated animator on the
 * circle image. The spinner therefore runs as soon as the dialog is created, and callers only need
 * to show it.
 */
package com.evnomex.hormones.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.evnomex.hormones.R;

/**
 * 加载中对话框（旋转动画）
 */
public class LoadingDialog extends Dialog {
    Context context;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void startLoadingAnimation() {
        setContentView(R.layout.layout_loading);
        ImageView circleImage = (ImageView) findViewById(R.id.iv_circle);
        // The animator is inflated from the stored context and bound to the image with setTarget
        // before start.
        Animator loadingAnimator = AnimatorInflater.loadAnimator(context, R.animator.anim_loading_circle);
        loadingAnimator.setTarget(circleImage);
        loadingAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoadingAnimation();
    }
}
