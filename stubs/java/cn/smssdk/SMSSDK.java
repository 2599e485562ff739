/*
 * Stand-in for SMSSDK (Mob's SMS verification SDK, which no registry serves). Written from this
 * app's callers; no SMS is sent.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * "Sends" a code by printing it and keeping it for a test to read, and checks a submitted code
 * against the one sent to that phone. Results reach the registered EventHandlers on the main
 * thread.
 */
public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    private static Handler handler;
    private static final ArrayList<EventHandler> eventHandlers = new ArrayList<>();
    /**
     * Last code sent, by zone and phone
     */
    private static final HashMap<String, String> sentCodes = new HashMap<>();
    private static final Random random = new Random();

    /**
     * Starts afresh: results go to the main thread of context's app; no handlers, no codes sent.
     */
    public static void initSDK(Context context) {
        handler = new Handler(context.getMainLooper());
        eventHandlers.clear();
        sentCodes.clear();
    }

    public static void registerEventHandler(EventHandler eventHandler) {
        eventHandlers.add(eventHandler);
    }

    public static void unregisterEventHandler(EventHandler eventHandler) {
        eventHandlers.remove(eventHandler);
    }

    public static void getVerificationCode(String zone, String phone) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        sentCodes.put(zone + " " + phone, code);
        System.out.println("SMSSDK: code for +" + zone + " " + phone + " is " + code);
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    /**
     * Test hook: the last code sent to this phone, or null.
     */
    public static String getSentCode(String zone, String phone) {
        return sentCodes.get(zone + " " + phone);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        if (code.equals(sentCodes.get(zone + " " + phone))) {
            // On success this stub passes null as data, whereas the real SDK passes a map with the
            // country and the phone.
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    private static void deliver(final int event, final int result, final Object data) {
        // Results are posted to the main thread here, whereas the real SMSSDK calls afterEvent on
        // a background thread, where views must not be touched.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler eventHandler : new ArrayList<>(eventHandlers)) {
                    eventHandler.afterEvent(event, result, data);
                }
            }
        });
    }
}
