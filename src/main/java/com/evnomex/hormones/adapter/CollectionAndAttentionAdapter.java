/*
 * Serves a fixed list of fragments to a pager and labels each page with the entry at the same
 * index in titles. The two are indexed in parallel, so titles needs at least as many entries as
 * fragments has. Both are kept as passed in.
 */
package com.evnomex.hormones.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class CollectionAndAttentionAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;
    String[] titles;

    public CollectionAndAttentionAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
                                         String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
