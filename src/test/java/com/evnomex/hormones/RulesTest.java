/*
 * Calls helpers directly and asserts on their returned values, inside Robolectric so that
 * activities and the application context exist. No server or sign-in is involved. The pager test
 * subclasses RecyclingPagerAdapter with two view types and a one-slot probe to see which recycled
 * page, if any, getView is offered.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnomex.hormones.adapter.RecyclingPagerAdapter;
import com.evnomex.hormones.support.AppHelper;
import com.evnomex.hormones.support.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The small rules the screens lean on: number parsing, phone numbers, stored settings, page reuse. */
public class RulesTest extends AppTestBase {

    @Test
    public void numbersAndPhoneNumbers() {
        // toInt falls back to the given default for null, empty and non-numeric input, and keeps a
        // leading minus sign.
        assertEquals(7, AppUtils.toInt(null, 7));
        assertEquals(7, AppUtils.toInt("", 7));
        assertEquals(7, AppUtils.toInt("1x", 7));
        assertEquals(-12, AppUtils.toInt("-12", 7));

        assertTrue(AppUtils.isPhoneNumber("13812345678"));
        // Each rejected case fails one rule: null, empty, a wrong second digit, ten digits, twelve
        // digits, and a letter in place of a digit.
        for (String bad : new String[]{null, "", "12812345678", "1381234567", "138123456789", "1381234567a"}) {
            assertFalse(bad, AppUtils.isPhoneNumber(bad));
        }
    }

    @Test
    public void settingsAreOneStoreAndClearingKeepsTheCache() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Instances taken from an activity and from the application see the same values, and get
        // and getString return the same stored string.
        AppHelper screens = AppHelper.getInstance(activity);
        AppHelper fragments = AppHelper.getInstance(RuntimeEnvironment.getApplication());
        screens.put("login_type", "login_type_social");
        assertEquals("login_type_social", fragments.getString("login_type"));
        assertEquals("login_type_social", fragments.get("login_type"));

        ArrayList<String> likedIds = new ArrayList<>(Arrays.asList("c1", "c2"));
        screens.putCache("ACacheConstants_IS_UP", likedIds);
        // clear empties the settings but leaves what putCache stored; an unknown cache key reads
        // as null.
        fragments.clear();
        assertNull(screens.get("login_type"));
        assertEquals(likedIds, screens.getCache("ACacheConstants_IS_UP"));
        assertNull(screens.getCache("no_such_key"));
    }

    @Test
    public void pagesAreReusedOnlyForTheirOwnViewType() {
        // The one-slot array records the convertView passed to getView each time, so the test can
        // see whether a recycled page was offered.
        final View[] given = new View[1];
        RecyclingPagerAdapter adapter = new RecyclingPagerAdapter() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Even positions are type 0 and odd ones are type 1.
                return position % 2;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                given[0] = convertView;
                return convertView != null ? convertView : new View(container.getContext());
            }

            @Override
            public int getCount() {
                return 10;
            }
        };
        ViewGroup pager = new FrameLayout(RuntimeEnvironment.getApplication());
        View page0 = (View) adapter.instantiateItem(pager, 0);
        adapter.destroyItem(pager, 0, page0);
        // Position 1 is type 1, so the destroyed type-0 page0 is not offered; position 2 is type 0
        // and gets page0 back.
        adapter.instantiateItem(pager, 1);
        assertNull(given[0]);
        assertSame(page0, adapter.instantiateItem(pager, 2));
        assertSame(page0, given[0]);

        // Changed data drops the kept pages.
        adapter.destroyItem(pager, 2, page0);
        // notifyDataSetChanged discards the kept pages, so position 4, though type 0, is given
        // null.
        adapter.notifyDataSetChanged();
        adapter.instantiateItem(pager, 4);
        assertNull(given[0]);
    }
}
