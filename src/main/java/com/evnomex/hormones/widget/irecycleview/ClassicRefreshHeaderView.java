/*
 * A pull-to-refresh header that switches between an arrow and a progress bar and updates its
 * label. onScroll records the header height as the threshold. While isTouch is false,
 * onPositionChange compares the offset with that threshold and rotates the arrow up or down once
 * per crossing, using the flipped flag to remember which way it points. onRefreshing shows the
 * progress bar. onRefreshComplete and onReset hide the arrow and bar and clear the flag, so the
 * next pull starts from the downward state.
 */
package com.evnomex.hormones.widget.irecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnomex.hormones.R;

public class ClassicRefreshHeaderView extends RelativeLayout implements RefreshHeader {
    private ImageView arrowView;
    private TextView refreshText;
    private ProgressBar progressBar;

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    private int refreshOffset;
    /**
     * This is true while rotateUpAnim has turned the arrow up. It stops a rotation from restarting
     * on every position change.
     */
    private boolean flipped = false;

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_irecyclerview_classic_refresh_header_view, this);
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        arrowView = (ImageView) findViewById(R.id.ivArrow);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        rotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }


    @Override
    public void onPrepare() {

    }

    @Override
    public void onRefreshing() {
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        refreshText.setText("刷新中...");
    }

    @Override
    public void onScroll(boolean isTouch, int headerHeight, int finalOffset) {
        // Until this first runs, the threshold is 0, so any positive offset counts as past it.
        refreshOffset = headerHeight;
        progressBar.setIndeterminate(false);

    }

    @Override
    public void onPositionChange(boolean isTouch, boolean isScrolled, int mOffset) {
        if (!isTouch) {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(GONE);
            // With a threshold of 120, an offset of 150 shows the release label and plays
            // rotateUpAnim once. Dropping to 100 then plays rotateDownAnim and clears flipped.
            if (mOffset <= refreshOffset) {
                // 下拉刷新
                if (flipped) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDownAnim);
                    flipped = false;
                }
                refreshText.setText("下拉刷新");
            } else {
                // 释放刷新
                refreshText.setText("释放刷新");
                if (!flipped) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnim);
                    flipped = true;
                }
            }

        }
    }

    @Override
    public void onRefreshComplete() {
        flipped = false;
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onReset() {
        flipped = false;
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
