/*
 * Drives the account screens under Robolectric against the in-process server. Each test starts an
 * activity, types into fields by id, clicks, then checks a toast, whether the screen finished, or
 * the session's user id. The helpers stack: requestCode and submitRegister make up register, which
 * leaves the new user signed in, so tests wanting a signed-out start clear the session right after
 * it. The rules tests walk the empty-field toasts in the order each screen checks them, filling
 * one more field per click.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.hormones.activity.mine.FindPassActivity;
import com.evnomex.hormones.activity.mine.LoginActivity;
import com.evnomex.hormones.activity.mine.ModifyPasswordActivity;
import com.evnomex.hormones.activity.mine.RegisterActivity;
import com.evnomex.hormones.activity.other.NavigationActivity;
import com.evnomex.hormones.support.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and social login, register, find password and change password, through their screens. */
public class AccountTest extends AppTestBase {
    /**
     * Six digits from 100000 to 999999, drawn once per class load, so "166" plus these plus a
     * two-digit counter gives 11 digits; with 123456 the third call yields 16612345603.
     */
    private static final int PREFIX = 100000 + new Random().nextInt(900000);
    private static int phones;

    static String newPhone() {
        // The suffix is the counter modulo 100, so the 101st number in a run repeats the first.
        return "166" + PREFIX + String.format("%02d", ++phones % 100);
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start and resume to visible, so findViewById
        // sees the laid-out views.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }


    static String userId() {
        // Tests compare this with "" to mean signed out, so a cleared session is expected to
        // return an empty string here.
        return UserSession.getInstance().getUserId();
    }

    /** Asks for a code on a code screen (register or find password) and waits for the answer. */
    static void requestCode(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.tv_yzm);
        // The code button turns unclickable only when the screen accepts the request and starts
        // its countdown; a refused request leaves it clickable, so this wait ends in a timeout
        // failure.
        waitUntil(() -> !screen.findViewById(R.id.tv_yzm).isClickable());
    }

    /** Fills the register screen (code already requested) and submits it. */
    static void submitRegister(RegisterActivity screen, String code, String password) {
        type(screen, R.id.et_yzm, code);
        type(screen, R.id.et_pass, password);
        ((CheckBox) screen.findViewById(R.id.cb_user_protocol)).setChecked(true);
        click(screen, R.id.btn_register);
    }

    /** Registers a new phone through the register screen with the server's code; left signed in. */
    static RegisterActivity register(String phone, String password) {
        RegisterActivity screen = start(RegisterActivity.class);
        requestCode(screen, phone);
        // lastCode reads the code the server issued for this phone, so no SMS is needed.
        submitRegister(screen, server.lastCode(phone), password);
        // Finishing is the screen's success signal; on failure it stays open and this wait fails.
        waitUntil(screen::isFinishing);
        return screen;
    }

    static LoginActivity login(String phone, String password) {
        LoginActivity screen = start(LoginActivity.class);
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_pass, password);
        // Returns without waiting; each caller waits for either finishing or a toast.
        click(screen, R.id.btn_login);
        return screen;
    }

    @Test
    public void registerWithTheServersCodeSignsInAndLocksTheCodeButton() {
        String phone = newPhone();
        RegisterActivity screen = register(phone, "pw1");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A freshly registered account holds a balance of 0 on the server.
        assertEquals(0, server.mb(userId()));
        TextView codeButton = (TextView) screen.findViewById(R.id.tv_yzm);
        assertFalse(codeButton.isClickable());
        // Advances the paused main looper's clock 61 seconds so the countdown's posted ticks all
        // run and the button returns to its resend label.
        shadowOf(screen.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("重新发送", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
    }

    @Test
    public void registerRules() {
        String taken = newPhone();
        register(taken, "pw");
        // Signed out again so the failed register below can be checked against an empty user id.
        UserSession.getInstance().clearUserId();

        RegisterActivity screen = start(RegisterActivity.class);
        // An invalid number is rejected locally before any call, so the toast can be read at once
        // without waiting.
        type(screen, R.id.et_phone, "1234");
        click(screen, R.id.tv_yzm);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone, taken);
        click(screen, R.id.tv_yzm);
        // The taken-number check is a server answer, hence the wait; no countdown starts, so the
        // button stays clickable.
        waitForToast("该手机号已注册");
        assertTrue(screen.findViewById(R.id.tv_yzm).isClickable());

        // The register button checks phone, then code, then password, then the agreement box; each
        // click below fills one more.
        type(screen, R.id.et_phone, "");
        click(screen, R.id.btn_register);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        requestCode(screen, phone);
        click(screen, R.id.btn_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_yzm, "1");
        click(screen, R.id.btn_register);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_pass, "pw");
        click(screen, R.id.btn_register);
        assertEquals("请同意并遵守用户协议", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code certain to differ from the issued one: an issued 000000 gives
        // 111111, anything else gives 000000.
        String wrong = server.lastCode(phone).equals("000000") ? "111111" : "000000";
        submitRegister(screen, wrong, "pw");
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());
        assertEquals("", userId());
    }

    @Test
    public void registerThroughTheSmsSdkChecksItsCode() {
        // Switches the server so codes go through the SMS SDK; the finally restores server codes
        // for later tests even on failure.
        server.setSmsBySdk(true);
        try {
            String phone = newPhone();
            RegisterActivity screen = start(RegisterActivity.class);
            requestCode(screen, phone);
            waitForToast("获取验证码成功，稍后会发到您的手机上");
            // SDK codes are read from the SMSSDK under country code 86; the wrong-code choice
            // below mirrors the four-digit form.
            String code = SMSSDK.getSentCode("86", phone);

            submitRegister(screen, code.equals("0000") ? "1111" : "0000", "pw");
            // The SDK path's rejection toast differs from the server path's wrong-code toast.
            waitForToast("验证错误");
            assertFalse(screen.isFinishing());
            assertEquals("", userId());

            submitRegister(screen, code, "pw");
            waitUntil(screen::isFinishing);
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
            assertEquals(0, server.mb(userId()));
        } finally {
            server.setSmsBySdk(false);
        }
    }

    @Test
    public void phoneLoginStoresTheUserAndCloses() {
        String phone = newPhone();
        register(phone, "secret");
        // Saved before clearing so the later login can be matched against the id register
        // produced.
        String registered = userId();
        UserSession.getInstance().clearUserId();

        LoginActivity screen = login(phone, "secret");
        waitUntil(screen::isFinishing);
        assertEquals(registered, userId());
        // RESULT_OK is what the screen that opened login receives on success.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void phoneLoginRules() {
        String phone = newPhone();
        register(phone, "secret");
        UserSession.getInstance().clearUserId();

        // With an empty phone the phone check fires first, before the password is looked at.
        LoginActivity screen = login("", "secret");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_pass, "");
        click(screen, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_pass, "wrong");
        click(screen, R.id.btn_login);
        waitForToast("密码错误");
        // The password stays "wrong"; an unregistered number is reported before any password
        // check.
        type(screen, R.id.et_phone, newPhone());
        click(screen, R.id.btn_login);
        waitForToast("该手机号未注册");
        assertFalse(screen.isFinishing());
        assertEquals("", userId());
    }

    @Test
    public void socialLoginNeedsTheClientThenSignsInWithoutPasswordChange() {
        LoginActivity screen = start(LoginActivity.class);
        click(screen, R.id.iv_wechat);
        // With no client installed the click only toasts and signs nobody in.
        assertEquals("请先安装" + Wechat.NAME + "客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("", userId());

        String name = "微信" + newPhone();
        // Makes the client for Wechat.NAME available with name as its account name, which the mine
        // tab must show later.
        ShareSDK.installClient(Wechat.NAME, "wx-" + name, name, "f", "");
        click(screen, R.id.iv_wechat);
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        NavigationActivity main = start(NavigationActivity.class);
        click(main, R.id.tv_tab_mine);
        // Page 2 of the pager is the mine tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_navigation)).getCurrentItem());
        TextView nickname = (TextView) main.findViewById(R.id.tv_nickname);
        // The nickname arrives from a call answered on another thread, so it is polled.
        waitUntil(() -> name.equals(nickname.getText().toString()));
        // Social accounts have no password, so the change-password row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_modify_password).getVisibility());
    }

    @Test
    public void findPasswordReplacesThePassword() {
        String phone = newPhone();
        register(phone, "old");
        UserSession.getInstance().clearUserId();

        FindPassActivity screen = start(FindPassActivity.class);
        requestCode(screen, phone);
        type(screen, R.id.et_yzm, server.lastCode(phone));
        type(screen, R.id.et_pass, "new");
        click(screen, R.id.btn_submit);
        waitUntil(screen::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

        // The old password must now fail while the screen stays open.
        LoginActivity refused = login(phone, "old");
        waitForToast("密码错误");
        assertFalse(refused.isFinishing());
        LoginActivity accepted = login(phone, "new");
        waitUntil(accepted::isFinishing);
    }

    @Test
    public void findPasswordRules() {
        String phone = newPhone();
        register(phone, "old");
        UserSession.getInstance().clearUserId();

        FindPassActivity screen = start(FindPassActivity.class);
        // The find-password screen refuses unregistered numbers at the server, the reverse of the
        // register screen's taken-number check.
        type(screen, R.id.et_phone, newPhone());
        click(screen, R.id.tv_yzm);
        waitForToast("该手机号未注册");
        // Submit rejects the malformed number locally, so the toast is read without waiting.
        type(screen, R.id.et_phone, "1234");
        click(screen, R.id.btn_submit);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        requestCode(screen, phone);
        type(screen, R.id.et_yzm, server.lastCode(phone).equals("000000") ? "111111" : "000000");
        type(screen, R.id.et_pass, "new");
        click(screen, R.id.btn_submit);
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());
        // A failed submit leaves the old password working.
        LoginActivity stillOld = login(phone, "old");
        waitUntil(stillOld::isFinishing);
    }

    @Test
    public void changePasswordReplacesIt() {
        String phone = newPhone();
        register(phone, "old");

        ModifyPasswordActivity screen = start(ModifyPasswordActivity.class);
        type(screen, R.id.et_old_password, "old");
        type(screen, R.id.et_new_password, "new");
        // The change-password screen's submit button reuses the id btn_register.
        click(screen, R.id.btn_register);
        waitUntil(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        UserSession.getInstance().clearUserId();
        LoginActivity accepted = login(phone, "new");
        waitUntil(accepted::isFinishing);
    }

    @Test
    public void changePasswordRules() {
        String phone = newPhone();
        register(phone, "old");

        ModifyPasswordActivity screen = start(ModifyPasswordActivity.class);
        click(screen, R.id.btn_register);
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        // The old password is only checked by the server, so a wrong one passes locally and the
        // empty new password is reported first.
        type(screen, R.id.et_old_password, "wrong");
        click(screen, R.id.btn_register);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_new_password, "new");
        click(screen, R.id.btn_register);
        // Only now does the request reach the server, which rejects the old password.
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());

        UserSession.getInstance().clearUserId();
        LoginActivity stillOld = login(phone, "old");
        waitUntil(stillOld::isFinishing);
    }
}
