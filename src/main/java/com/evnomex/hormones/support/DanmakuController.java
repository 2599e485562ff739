/*
 * Wraps a single DanmakuView. The constructor fixes a text size from the screen's scaled density,
 * setDanmakuView applies it, and the other methods forward to that view. setDanmakuView must come
 * before addDanmu, pause, resume or release, because they use the view without a null check.
 */
package com.evnomex.hormones.support;

import android.content.Context;

import com.evnomex.hormones.model.Danmu;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Feeds one DanmakuView with danmaku items.
 */
public class DanmakuController {
    /**
     * The number of text lines the items take turns on.
     */
    private static final int LINES = 3;
    private float textSize;
    private DanmakuView danmakuView;

    public DanmakuController(Context context) {
        // 14 sp converted to pixels. On a device with scaledDensity 3 this is 42 px.
        textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setDanmakuView(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        danmakuView.setTextSize(textSize);
    }

    /**
     * Shows the item on line index % LINES, so a running counter spreads items over the lines.
     */
    public void addDanmu(Danmu danmu, int index) {
        danmakuView.addDanmaku(danmu.getContent(), index % LINES);
    }

    public void pause() {
        danmakuView.pause();
    }

    public void resume() {
        danmakuView.resume();
    }

    public void release() {
        danmakuView.release();
    }
}
