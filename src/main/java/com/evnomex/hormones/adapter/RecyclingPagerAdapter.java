package com.evnomex.hormones.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evnomex.hormones.model.RecycleBin;

/**
 * 对ViewPager的复用支持
 */

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    /**
     * getViewTypeCount is called from this constructor, before subclass fields are set, so
     * overrides must return a constant.
     */
    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter.</p>
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View view = null;

        // Views of type ITEM_VIEW_TYPE_IGNORE never come from or go back to the bin, so getView
        // gets a null convertView for them.
        if (viewType != android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            view = recycleBin.getScrapView(position, viewType);
        }

        // The returned view is added to the container as it is, and it is also the page's key
        // object.
        view = getView(position, view, container);
        container.addView(view);

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View viewObject = (View) object;

        // Removes the page and, unless its type is ignored, gives it to the bin for reuse.
        container.removeView(viewObject);

        int viewType = getItemViewType(position);
        if (viewType != android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycleBin.addScrapView(viewObject, position, viewType);
        }
    }

    /**
     * Return the number of view types that will be returned by the adapter.
     */
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own view, so identity is enough.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}
