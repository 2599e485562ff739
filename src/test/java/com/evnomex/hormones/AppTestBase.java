package com.evnomex.hormones;

import android.os.Looper;
import android.view.View;

import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.support.AppHelper;
import com.evnomex.hormones.support.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;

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
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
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

    /** Runs the main looper until the condition holds; the calls answer on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in a new social account through the app's own client and returns its user id. */
    protected static String signIn() {
        final String[] userId = new String[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("bindType", "w");
        map.put("bindValue", "test-account-" + (++accounts));
        map.put("nickName", "tester" + accounts);
        map.put("avatar", "");
        RequestFactory.getInstance().postRequest(map, new Subscriber<ResponseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(ResponseBean bean) {
                try {
                    userId[0] = new JSONObject(bean.getData()).getString("userId");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        waitUntil(() -> userId[0] != null);
        UserSession.getInstance().setUserId(userId[0]);
        return userId[0];
    }
}
