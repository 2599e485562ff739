/*
 * Builds the three-page main screen in initData. The fragments and titles go into the pager, and
 * each TextView tab is wired to switchTab. The pager's page-change listener is what recolours the
 * tabs, so a tap and a programmatic switch both move the highlight. The mine tab is guarded by a
 * login check, and a successful login returns through onActivityResult and opens that tab.
 */
package com.evnomex.hormones.activity.other;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evnomex.hormones.R;
import com.evnomex.hormones.adapter.CollectionAndAttentionAdapter;
import com.evnomex.hormones.fragment.FragmentMine;
import com.evnomex.hormones.fragment.FragmentNewPortrait;
import com.evnomex.hormones.fragment.FragmentPortraitList;
import com.evnomex.hormones.widget.CanotSlideViewPager;

import java.util.ArrayList;

/**
 * The main screen: new portraits (home), the portrait list and mine, one page each, switched by
 * the tab bar below the pager.
 */
public class NavigationActivity extends BaseActivity {

    /**
     * Index of mine in the fragments, titles and tabs arrays, which must all keep the same order.
     */
    private static final int TAB_MINE = 2;

    private CanotSlideViewPager pager;
    private TextView[] tabs;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_navigation);
    }

    @Override
    protected void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(FragmentNewPortrait.newInstance());
        fragments.add(FragmentPortraitList.newInstance());
        fragments.add(FragmentMine.newInstance());
        String[] titles = {getString(R.string.tab_new_portrait), getString(R.string.tab_portrait_list),
                getString(R.string.tab_mine)};

        pager = (CanotSlideViewPager) findViewById(R.id.vp_navigation);
        pager.setScrollble(false);
        // All three pages stay alive, so a tab keeps its list when the user comes back to it.
        pager.setOffscreenPageLimit(fragments.size() - 1);
        pager.setAdapter(new CollectionAndAttentionAdapter(getSupportFragmentManager(), fragments, titles));
        // A rightward drag still passes the pager, so the tab bar follows the page, not the tap.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });

        // Lined up with titles and fragments by index, so the tab at i shows page i.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_new_portrait),
                (TextView) findViewById(R.id.tv_tab_portrait_list), (TextView) findViewById(R.id.tv_tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own tab's index.
            final int index = i;
            tabs[i].setText(titles[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mine shows nothing while logged out, so it asks for a login first.
                    if (index == TAB_MINE && isNotLoggedIn()) {
                        gotoLogin();
                    } else {
                        switchTab(index);
                    }
                }
            });
        }
        // ViewPager does not call onPageSelected for the first page, so the first tab is coloured
        // here directly.
        showTab(0);
    }

    /**
     * Shows the page at index (0 new portraits, 1 portrait list, 2 mine).
     */
    public void switchTab(int index) {
        // Switches without animation. onPageSelected, and with it the tab colour, fires only when
        // the index actually changes.
        pager.setCurrentItem(index, false);
    }

    /**
     * Colours the tab of the shown page.
     */
    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Example: index 1 colours the tabs color_2, color_1, color_2.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_1 : R.color.color_2));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is gotoLogin's request code: after a login asked for by the mine tab, show that tab.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            switchTab(TAB_MINE);
        }
    }
}
