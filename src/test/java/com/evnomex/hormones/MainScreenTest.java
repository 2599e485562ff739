/*
 * Extends AppTestBase rather than ScreenTestBase and registers its own account through
 * AccountTest, then clears the session so the navigation screen starts logged out. The login
 * result is handed back by hand between pause and resume. The share steps rely on TaskTest.shareTo
 * to pick a target in the share sheet. Pushes go through the push agent's click handler, with the
 * started intent read from the application.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evnomex.hormones.activity.mine.LoginActivity;
import com.evnomex.hormones.activity.other.NavigationActivity;
import com.evnomex.hormones.activity.work.ArtistDetailActivity;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.support.UserSession;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import static com.evnomex.hormones.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: the mine tab with its login and logout, pushes, double back to exit. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void mineTabAsksForLoginThenShowsTheUserUntilLogout() {
        // Registering signs the user in, so the user id is read and credited 30 Mb before the
        // session is cleared.
        String phone = AccountTest.newPhone();
        AccountTest.register(phone, "pw");
        String userId = UserSession.getInstance().getUserId();
        server.giveMb(userId, 30);
        UserSession.getInstance().clearUserId();

        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_navigation);
        // Tapping the mine tab while logged out starts login for a result and leaves the pager on
        // tab 0.
        click(main, R.id.tv_tab_mine);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, "pw");
        click(login, R.id.btn_login);
        // The login screen finishes itself once the server accepts the phone and password.
        waitUntil(login::isFinishing);
        // The result is delivered between pause and resume, as Android does when a started
        // activity returns. It moves the pager to the mine tab at index 2.
        controller.pause();
        shadowOf(main).callOnActivityResult(asked.requestCode, shadowOf(login).getResultCode(), null);
        controller.resume();
        assertEquals(2, pager.getCurrentItem());
        TextView nickname = (TextView) main.findViewById(R.id.tv_nickname);
        // The default nickname is the prefix followed by the phone from index 7 on, and the
        // balance shows the 30 Mb credited above.
        waitUntil(() -> ("用户" + phone.substring(7)).equals(nickname.getText().toString()));
        assertEquals("30 M币", ((TextView) main.findViewById(R.id.tv_evnomex_currency)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_modify_password).getVisibility());

        // The QQ share hands over the bare share URL; a QZone share claims the share reward.
        ShareSDK.installClient(QQ.NAME, "qq-1", "tester", "m", "");
        ShareSDK.installClient(QZone.NAME, "qq-1", "tester", "m", "");
        click(main, R.id.ll_share);
        TaskTest.shareTo(R.id.rl_qq);
        // Captures the result through a one-element array because the listener is an anonymous
        // class. An error is stored too, so the wait ends and the assertion shows the throwable.
        Object[] shared = new Object[1];
        ShareSDK.getPlatform(QQ.NAME).setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                shared[0] = result.get("titleUrl");
            }

            public void onError(Platform platform, int action, Throwable throwable) {
                shared[0] = throwable;
            }

            public void onCancel(Platform platform, int action) {
            }
        });
        waitUntil(() -> shared[0] != null);
        assertEquals("http://t.app-host.example/mappshare", shared[0]);
        click(main, R.id.ll_share);
        // A QZone share earns 10 Mb: 30 + 10 = 40.
        TaskTest.shareTo(R.id.rl_qq_zone);
        waitForToast("分享成功 奖励10 M币");
        assertEquals(40, server.mb(userId));

        // Confirming logout clears the stored user id to the empty string and returns the pager to
        // tab 0. After that, the mine tab asks for login again.
        click(main, R.id.tv_login_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", UserSession.getInstance().getUserId());
        assertEquals(0, pager.getCurrentItem());
        click(main, R.id.tv_tab_mine);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushOpensThePortraitOrArtistItNames() {
        Robolectric.buildActivity(NavigationActivity.class).setup();
        HashMap<String, String> push = new HashMap<>();
        push.put("type", "portrait");
        push.put("portraitId", "102");
        Intent opened = clickPush(push);
        assertEquals(CoverDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("bean"));

        // The map is reused, so the second push still carries the portrait id. The type alone
        // picks the artist screen, and artistId fills the bean extra.
        push.put("type", "artist");
        push.put("artistId", "3");
        opened = clickPush(push);
        assertEquals(ArtistDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("bean"));
    }

    /**
     * Clicks the notification and waits for the next intent started from the application.
     * Assigning inside the condition keeps the intent that ended the wait.
     */
    private static Intent clickPush(HashMap<String, String> push) {
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification(push);
        Intent[] opened = new Intent[1];
        waitUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return opened[0];
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheProcess() {
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The first back only shows the toast and keeps the activity and process alive. The second
        // kills the process outright instead of finishing the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
