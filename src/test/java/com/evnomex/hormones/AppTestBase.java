/*
 * The static server is created by the first test class's @BeforeClass and reused by every later
 * class in the JVM; its URL property must be set before RequestFactory is first built. Before each
 * test the session and settings are cleared and whole pages restored; after each, posted tasks
 * run. The helpers move the paused main looper forward: click idles it, waitUntil polls it, and
 * call and signIn use the app's own client to set up state.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.support.AppHelper;
import com.evnomex.hormones.support.UserSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import hormones.server.StubServer;
import rx.Subscriber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started once in-process on a free
 * port before the app's API client is first built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    /**
     * Counts signIn calls so each one binds a new social account.
     */
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs for every subclass, so the null check keeps it to one server per JVM.
        if (server == null) {
            // Port 0 lets the system choose a free port, read back through server.port().
            server = StubServer.start(0);
            System.setProperty("hormones.server", "http://localhost:" + server.port() + "/");
        }
    }

    /** The sessions and the settings store are singletons that outlive each test's app. */
    @Before
    public void signOut() {
        UserSession.getInstance().clearUserId();
        AppHelper.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** Each test starts with whole pages from the server. */
    @Before
    public void wholePages() {
        // A cap of 0 undoes any page cap an earlier test set.
        server.capPages(0);
    }

    /** ButterKnife's click listeners are turned on again by a posted task, which a test must run. */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper after the click: ButterKnife drops clicks until its posted re-enable runs. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Runs the main looper until the condition holds; the calls answer on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 10 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idles before the first check so results already posted are counted.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which the catch below wraps in another.
                    fail("condition not met in time");
                }
                // The real sleep gives the other threads time to deliver their answers.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Makes a call through the app's own client (for setting up a user's state) and waits for its answer. */
    @SuppressWarnings("unchecked")
    protected static <T> T call(BiConsumer<Map<String, String>, Subscriber<T>> method, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Takes key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-slot array because the lambdas need an effectively final holder; null means no
        // answer yet, so an onNext(null) would never end the wait.
        Object[] answer = new Object[1];
        method.accept(params, new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Stored rather than thrown here, so the waiting thread rethrows it below.
                answer[0] = new AssertionError(e);
            }

            @Override
            public void onNext(T t) {
                answer[0] = t;
            }
        });
        waitUntil(() -> answer[0] != null);
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        return (T) answer[0];
    }

    /** Signs in a new social account through the app's own client and returns its user id. */
    protected static String signIn() {
        ++accounts;
        ResponseBean bean = call(RequestFactory.getInstance()::postLogin, "bindType", "w",
                "bindValue", "test-account-" + accounts, "nickName", "tester" + accounts, "avatar", "");
        try {
            // The answer's data is a JSON string holding userId; setting it on the session makes
            // later calls go as that user.
            String userId = new JSONObject(bean.getData()).getString("userId");
            UserSession.getInstance().setUserId(userId);
            return userId;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
