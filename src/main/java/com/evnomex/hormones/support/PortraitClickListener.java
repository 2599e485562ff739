/*
 * A single-method callback that hands the clicked View to its implementer.
 */
package com.evnomex.hormones.support;

import android.view.View;

public interface PortraitClickListener {
    void portraitClick(View view);
}
