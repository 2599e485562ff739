/*
 * Recycles page views by type: addScrapView stores a view under its position, getScrapView takes
 * one back out, and scrapActiveViews empties every heap. setViewTypeCount must be called first,
 * since the other methods index the array it creates, and viewType must lie between 0 and count -
 * 1.
 */
package com.evnomex.hormones.model;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the views of removed pages, one heap per view type, keyed by the position they showed.
 */
public class RecycleBin {
    private SparseArray<View>[] scrapViews;

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
    }

    /**
     * Takes a kept view of the type out of its heap, preferring the one that showed this
     * position. Returns null when the heap is empty.
     */
    public View getScrapView(int position, int viewType) {
        SparseArray<View> heap = scrapViews[viewType];
        if (heap.size() == 0) {
            return null;
        }
        // SparseArray keeps keys sorted. Example: with keys 2 and 5, asking for 5 returns that
        // view, and asking for 3 returns the last entry, key 5.
        int index = heap.indexOfKey(position);
        if (index < 0) {
            index = heap.size() - 1;
        }
        View view = heap.valueAt(index);
        heap.removeAt(index);
        return view;
    }

    public void addScrapView(View view, int position, int viewType) {
        // A second view put at the same position replaces the first in that heap.
        scrapViews[viewType].put(position, view);
    }

    /**
     * Called when the data changes: the kept views are dropped, and pages are built afresh.
     */
    public void scrapActiveViews() {
        for (SparseArray<View> heap : scrapViews) {
            heap.clear();
        }
    }
}
