/*
 * Stateless static helpers with no fields, each standing alone. The int-parsing variants all go
 * through toInt, so a change to its fallback rules changes every one of them.
 */
package com.evnomex.hormones.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Small static helpers.
 */
public class AppUtils {

    /**
     * The versionName of this app, or "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data, because only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The empty string lets callers use the result without a null check.
            return "";
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Parses value as an int, giving def when it is null or not a number.
     */
    public static int toInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            // Example: "42" gives 42. " 42" and "4.2" throw and give def, and "2147483648"
            // overflows int and also gives def.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Delegates to toInt, with the same null and non-number fallback.
     */
    public static int parseInt(String value, int def) {
        return toInt(value, def);
    }

    /**
     * Delegates to toInt, with the same null and non-number fallback.
     */
    public static int parseIntOrDefault(String value, int def) {
        return toInt(value, def);
    }

    /**
     * The sex code of value (1 male), or def.
     */
    public static int toSexCode(String value, int def) {
        // Only parses the value and does not check that the result is a known code, so "7" returns
        // 7.
        return toInt(value, def);
    }

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isPhoneNumber(String value) {
        // matches needs the whole string to fit the pattern, so "13000000000" passes, while a
        // leading country code or a trailing space fails.
        return value != null && value.matches("1[3-9]\\d{9}");
    }

    /**
     * Puts the text on the clipboard as unlabeled plain text, then confirms with a toast.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is null. Toast.makeText needs a thread with a Looper, so call this from the
        // main thread.
        clip.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(context, "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the Weibo profile of the user sinaId, in the Weibo app or a browser.
     */
    public static void openWeibo(Context context, String sinaId) {
        // sinaId is appended to the profile path without any encoding.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weibo.com/u/" + sinaId)));
    }
}
