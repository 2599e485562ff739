/*
 * Converts dp to whole pixels using the application's display density; 10 dp at density 1.5 gives
 * (int)(15 + 0.5) = 15.
 */
package com.evnomex.hormones.support;

import com.evnomex.hormones.EvnomexApplication;

public class DensityUtils {

    public static int dpToPx(float dp) {
        final float scale = EvnomexApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
