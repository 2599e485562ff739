/*
 * Checks the launch path: after its delay the splash screen starts the navigation screen and
 * finishes, and the navigation screen built from that intent holds a three-page pager.
 */
package com.evnomex.hormones;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.evnomex.hormones.activity.SplashActivity;
import com.evnomex.hormones.activity.other.NavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensTheMainScreenWithItsThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by five seconds runs the splash screen's delayed start; the
        // intent is then taken from the application's record of started activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_navigation);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
