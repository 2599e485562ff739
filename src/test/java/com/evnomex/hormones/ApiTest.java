/*
 * Checks the layers under every API call: Encryptor's output, the common fields the server logs,
 * and how ApiSubscriber routes answers, refusals and connection failures to an ApiCallback. Events
 * records each callback so tests can poll done() through waitUntil. serverLog copies System.out so
 * the in-process server's request log can be searched after a call.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;

import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.model.WalletBean;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.Encryptor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The client's rules under every call: encryption, common fields, failures and the loading dialog. */
public class ApiTest extends AppTestBase {

    /** Records what ApiSubscriber hands to the screen's callback. */
    static class Events<T> implements ApiCallback<T> {
        boolean started;
        T model;
        /**
         * Boxed so null means onError never ran; the tests compare it against null.
         */
        Integer code;
        String msg;

        public void onStart() { started = true; }
        public void onSuccess(T model) { this.model = model; }
        public void onError(int code, String msg) { this.code = code; this.msg = msg; }
        /**
         * Stays false for a call that only started, so waitUntil then fails after its timeout.
         */
        boolean done() { return model != null || code != null; }
    }

    @Test
    public void encryptedRequestsReachTheServerWithTheCommonFields() throws Exception {
        byte[] plain = "{\"userId\":\"用户\"}".getBytes(StandardCharsets.UTF_8);
        String first = Encryptor.encrypt(plain);
        // Two encryptions of the same bytes differ, so each call draws a fresh IV.
        assertNotEquals(first, Encryptor.encrypt(plain));
        // The output layout is a 16-byte IV followed by the ciphertext, Base64 without line
        // breaks; the cipher below decrypts the bytes after offset 16 with that IV.
        byte[] all = Base64.decode(first, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("Evnomex#Hormones".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(all, 0, 16));
        assertEquals(new String(plain, StandardCharsets.UTF_8),
                new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8));

        // The server decrypts the call, answers for the signed-in user and logs the common fields.
        String userId = signIn();
        // A balance of 17 lets the wallet answer be matched with the server's record.
        server.giveMb(userId, 17);
        Events<WalletBean> wallet = new Events<>();
        String log = serverLog(() -> {
            // Passing null params leaves the common fields to the client; false means no loading
            // dialog.
            RequestFactory.getInstance().getWallet(null, new ApiSubscriber<>(wallet, RuntimeEnvironment.getApplication(), false));
            waitUntil(wallet::done);
        });
        assertNull(wallet.msg);
        assertEquals(server.mb(userId), wallet.model.getMb());
        String version = AppUtils.getVersionName(RuntimeEnvironment.getApplication());
        assertFalse(version == null || version.isEmpty());
        // The expected log line lists the path, then the signed-in user and the version, device
        // and channel fields added to every call.
        assertTrue(log, log.contains("POST user/wallet userId=" + userId + " version=" + version
                + " deviceId=" + EvnomexApplication.channel + " channelId=7"));
    }

    @Test
    public void failuresReachOnErrorWhileBusinessAnswersStayAnswers() throws Exception {
        // A plain activity hosts the dialog that a true third argument makes ApiSubscriber show.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A typed call refused by the server: its code and message, no bean; the dialog closes.
        Events<WalletBean> refused = new Events<>();
        RequestFactory.getInstance().getWallet(null, new ApiSubscriber<>(refused, activity, true));
        // The dialog is shown at once, alongside onStart and before any answer arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(refused.started && loading.isShowing());
        waitUntil(refused::done);
        // No one is signed in yet, as each test starts signed out, so the server refuses with 401.
        assertEquals(401, (int) refused.code);
        assertEquals("请先登录", refused.msg);
        assertNull(refused.model);
        assertFalse(loading.isShowing());

        // A ResponseBean call's business failure arrives as an answer the screen checks.
        signIn();
        Events<ResponseBean> purchase = new Events<>();
        // A new account holds 0, so the purchase fails as a business answer: onSuccess with
        // success() false, never onError.
        RequestFactory.getInstance().postPurchase(Collections.singletonMap("portraitId", "101"),
                new ApiSubscriber<>(purchase, activity, false));
        waitUntil(purchase::done);
        assertNull(purchase.code);
        assertFalse(purchase.model.success());
        assertEquals("M币余额不足", purchase.model.getMsg());

        // No server: a readable message of the client's own.
        String base = System.getProperty("hormones.server");
        int closed;
        // Binding port 0 gets a free port; closing it at once leaves a port where nothing listens,
        // so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        RequestFactory offline;
        try {
            System.setProperty("hormones.server", "http://localhost:" + closed + "/");
            // The factory is built while the property names the closed port; the finally restores
            // the property so later factories reach the real server.
            offline = new RequestFactory();
        } finally {
            System.setProperty("hormones.server", base);
        }
        Events<WalletBean> unreachable = new Events<>();
        offline.getWallet(null, new ApiSubscriber<>(unreachable, activity, false));
        waitUntil(unreachable::done);
        // -1 is the client's code for a call that got no answer.
        assertEquals(-1, (int) unreachable.code);
        assertEquals("网络连接失败，请检查网络", unreachable.msg);
    }

    /** Runs the calls and returns what was printed meanwhile, the server's request log included. */
    private static String serverLog(Runnable calls) {
        PrintStream out = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Each byte goes to both the copy and the original stream, so the output still shows;
        // autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                copy.write(b);
                out.write(b);
            }
        }, true));
        try {
            calls.run();
        } finally {
            // Restored in finally so a failing wait inside calls cannot leave System.out
            // redirected.
            System.setOut(out);
        }
        // Decoded as UTF-8 because the log may hold non-ASCII text.
        return new String(copy.toByteArray(), StandardCharsets.UTF_8);
    }
}
