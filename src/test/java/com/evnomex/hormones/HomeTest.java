/*
 * Covers the two list tabs of the navigation screen: the home tab with its alert, banners and
 * covers, and the portrait list tab with its paging. Both tests read each tab's RecyclerView from
 * the fragment at its index and use assertOpens to check the intent the last click started. Server
 * behaviour is set before the activity is built, because the first loads start during setup.
 */
package com.evnomex.hormones;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnomex.hormones.activity.other.NavigationActivity;
import com.evnomex.hormones.activity.other.WebActivity;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.fragment.FragmentPortraitList;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;
import com.evnomex.hormones.widget.irecycleview.LoadMoreFooterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends ScreenTestBase {

    /**
     * The index follows the fragment manager's order: 0 is home and 1 is the portrait list. Each
     * tab's list shares the same view id.
     */
    private static RecyclerView tab(NavigationActivity main, int index) {
        return (RecyclerView) main.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.irv_list);
    }

    /**
     * Takes the next started intent, so each call consumes exactly one earlier click's intent, in
     * order.
     */
    private static void assertOpens(NavigationActivity main, Class<?> screen, String key, String value) {
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    @Test
    public void homeShowsTheBannersAndNewPortraitsAndOpensTheirCovers() throws Exception {
        // The server's alert comes with escaped line breaks.
        server.setAlertMsg("欢迎回来\\n新作上线");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = tab(main, 0);
        // The alert is reset in finally, so a failed wait leaves no alert set for later tests.
        try {
            waitUntil(() -> grid.findViewById(R.id.viewpager) != null && row(grid, "城市夜色") != null);
        } finally {
            server.setAlertMsg("");
        }
        // The escaped break arrives as a backslash followed by n and is shown as a real line
        // break.
        assertEquals("欢迎回来\n新作上线", text(dialog(), R.id.tv_title));
        clickIn(dialog(), R.id.tv_sure);
        assertFalse(dialog().isShowing());
        ViewPager banners = (ViewPager) grid.findViewById(R.id.viewpager);
        assertEquals(2, banners.getAdapter().getCount());
        // Home holds three portraits; the one that appears only in the full list is absent here.
        assertEquals(3, rows(grid));
        assertNull("not a home portrait", row(grid, "初见"));
        assertTrue(hasText(row(grid, "蓝色舞步"), "苏蓝"));

        // Banners are found by their position tag: the first opens cover 101 and the second a web
        // page.
        click(banners.findViewWithTag(0));
        assertOpens(main, CoverDetailActivity.class, "bean", "101");
        click(banners.findViewWithTag(1));
        assertOpens(main, WebActivity.class, "url", "https://www.example.com/");
        click(row(grid, "蓝色舞步"));
        assertOpens(main, CoverDetailActivity.class, "bean", "102");

        // A pull to refresh that fails shows why and stops refreshing.
        server.failNext("home/main", "");
        ((IRecyclerView) grid).setRefreshing(true);
        // failedAsAsked confirms the armed failure was served, so the stopped refresh comes from
        // that failure and not from a success.
        waitUntil(() -> server.failedAsAsked() && !refreshing(grid));
        assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void portraitListLoadsItsFirstPageByItselfAndEndsAtTheCount() {
        // Pages of two; the second fails once, and the next load-more asks for it again.
        server.capPages(2);
        server.failNext("portrait/list", "2");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = tab(main, 1);
        LoadMoreFooterView footer = footer(grid);
        // Page 1 loads by itself when the tab is created. Waiting for the served failure and a
        // ready footer means page 2 has failed once.
        waitUntil(() -> server.failedAsAsked() && footer.canLoadMore());
        assertEquals(2, rows(grid));
        ((FragmentPortraitList) main.getSupportFragmentManager().getFragments().get(1)).onLoadMore();
        // The footer refuses another load while this one is in flight, so repeated calls cannot
        // ask for the same page twice.
        assertFalse("no second load-more while one is on its way", footer.canLoadMore());
        // Two pages of two make four rows, the list's whole count, so the footer switches to its
        // end view.
        waitUntil(() -> rows(grid) == 4);
        assertTrue(hasText(row(grid, "初见"), "夏青"));
        assertFalse(footer.canLoadMore());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_the_end).getVisibility());
        click(row(grid, "初见"));
        assertOpens(main, CoverDetailActivity.class, "bean", "104");
    }
}
