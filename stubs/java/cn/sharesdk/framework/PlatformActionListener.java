/*
 * Stand-in for ShareSDK's PlatformActionListener (Mob's social sign-in and sharing SDK, which no
 * registry serves). Written from this app's callers.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Result of a Platform action, delivered on the main thread.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
