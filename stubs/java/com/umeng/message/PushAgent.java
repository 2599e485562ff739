/*
 * Stand-in for Umeng push's PushAgent (com.umeng.message, which no registry serves). Written from
 * this app's callers; nothing is received from a push service.
 */
package com.umeng.message;

import android.content.Context;

import java.util.Map;

/**
 * Holds the app's notification-click handler; a test plays a click with clickNotification.
 */
public class PushAgent {

    private static PushAgent instance;
    private NotificationClickHandler clickHandler;

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * The real agent counts app starts here; the stand-in has nothing to count.
     */
    public void onAppStart() {
    }

    public void setNotificationClickHandler(NotificationClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Test hook: the user clicked a push notification with these custom fields
     * (type, portraitId, artistId).
     */
    public void clickNotification(Map<String, String> custom) {
        if (clickHandler != null) {
            clickHandler.onNotificationClick(custom);
        }
    }
}
