/*
 * Stand-in for ShareSDK's entry class (Mob's social sign-in and sharing SDK, which no registry
 * serves). Written from this app's callers.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * Hands out one Platform per name. No client is installed until a test installs one.
 */
public class ShareSDK {

    /**
     * Delivers the platforms' results on the main thread
     */
    static Handler handler;
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    /**
     * Starts afresh: results go to the main thread of context's app, and no client is installed.
     */
    public static void initSDK(Context context) {
        handler = new Handler(context.getMainLooper());
        platforms.clear();
    }

    public static Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * Test hook: installs the client of platform name (e.g. Wechat.NAME), signed in with this
     * account. gender is "m", "f" or empty.
     */
    public static void installClient(String name, String userId, String userName, String userGender, String userIcon) {
        getPlatform(name).db = new PlatformDb(userId, userName, userGender, userIcon);
    }
}
