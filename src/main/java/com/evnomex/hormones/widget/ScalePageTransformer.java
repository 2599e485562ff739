/*
 * ViewPager calls transformPage for each attached page on every scroll step, and this maps the
 * page's offset linearly onto one scale factor for both axes.
 */
package com.evnomex.hormones.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales each page by its distance from the centre: MAX_SCALE in the middle, MIN_SCALE one page
 * or more away.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_SCALE = 1.05f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        // Example: position 0 gives 1.05 and 0.5 gives 0.925. -2 is clamped to 1 and gives 0.8.
        float scale = MAX_SCALE - (MAX_SCALE - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
