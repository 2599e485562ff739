/*
 * Shows two pages, collected works and followed idols, in a pager driven by a tab strip.
 * initLayout sets the layout. initData then builds the two fragments, hands them with their titles
 * to the adapter and links the tabs to the pager.
 */
package com.evnomex.hormones.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.adapter.CollectionAndAttentionAdapter;
import com.evnomex.hormones.fragment.FragmentCollection;
import com.evnomex.hormones.fragment.FragmentFollow;

import java.util.ArrayList;

public class CollectionAndAttentionActivity extends BaseActivity {

    @Bind(R.id.tl_collection_and_attention)
    TabLayout tlCollectionAndAttention;
    @Bind(R.id.vp_collection_and_attention)
    ViewPager vpCollectionAndAttention;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles are matched to fragments by index, so their order must follow the order in which
     * initData adds the fragments.
     */
    private final String[] titles = {"收藏的作品", "关注的偶像"};

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_collection_and_attention);
    }

    @Override
    protected void initData() {
        fragments.add(FragmentCollection.newInstance());
        fragments.add(FragmentFollow.newInstance());

        // The adapter is set before setupWithViewPager, which builds its tabs from the pager's
        // adapter.
        vpCollectionAndAttention.setAdapter(new CollectionAndAttentionAdapter(getSupportFragmentManager(), fragments, titles));
        tlCollectionAndAttention.setupWithViewPager(vpCollectionAndAttention);
        tlCollectionAndAttention.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's index, so tapping tab 1 shows the follow
                // fragment.
                vpCollectionAndAttention.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }
}
