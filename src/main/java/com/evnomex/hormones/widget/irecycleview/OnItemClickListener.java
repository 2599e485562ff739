/*
 * Callback for a row tap, typed by the adapter's item type T.
 */
package com.evnomex.hormones.widget.irecycleview;

import android.view.View;

/**
 * A tap on a row: its position in the adapter's own list, its item and the tapped view.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
