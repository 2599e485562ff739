/*
 * Pages through a portrait set's photos as fragments, with one extra page after the last photo.
 * Positions below the photo count return a FragmentPortraitPhoto for that photo with the shared
 * click listener. The position equal to the count returns a FragmentBrowseOver for the set's
 * portrait id. Example: 5 photos give getCount 6, with pages 0 to 4 showing photos and page 5 the
 * end page.
 */
package com.evnomex.hormones.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.evnomex.hormones.support.PortraitClickListener;
import com.evnomex.hormones.fragment.FragmentBrowseOver;
import com.evnomex.hormones.fragment.FragmentPortraitPhoto;
import com.evnomex.hormones.model.PhotoBean;
import com.evnomex.hormones.model.PortraitPhotos;

import java.util.List;

/**
 * 整个写真集画廊的适配器
 */
public class PortraitPagerFragmentAdapter extends FragmentPagerAdapter {

    private List<PhotoBean> photos; // 作品集里的每一副照片
    private PortraitClickListener photoClickListener;
    PortraitPhotos portraitPhotos; // 写真作品

    public PortraitPagerFragmentAdapter(FragmentManager fm, PortraitPhotos portraitPhotos, PortraitClickListener photoClickListener) {
        super(fm);
        this.portraitPhotos = portraitPhotos;
        // The photo list is read once here, so getCount and getItem both work from the list
        // obtained at construction.
        photos = portraitPhotos.getList();
        this.photoClickListener = photoClickListener;
    }

    @Override
    public Fragment getItem(final int position) {
        // Checked first so the extra last index never reaches photos.get, which would be out of
        // range.
        if (position == photos.size()) {
            return FragmentBrowseOver.newInstance(portraitPhotos.getPortraitId());
        }
        return FragmentPortraitPhoto.newInstance(photos.get(position), photoClickListener);
    }

    @Override
    public int getCount() {
        // The extra page accounts for the browse-over fragment; an empty photo list still yields
        // one page.
        return photos.size() + 1;
    }
}
