/*
 * Stand-in for the notification-click callback of Umeng push (com.umeng.message, which no
 * registry serves). Written from this app's callers.
 */
package com.umeng.message;

import java.util.Map;

/**
 * Told when the user clicks a push notification; custom holds the push's custom fields.
 */
public interface NotificationClickHandler {

    void onNotificationClick(Map<String, String> custom);
}
