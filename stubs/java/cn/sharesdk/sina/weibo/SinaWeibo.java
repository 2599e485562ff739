/*
 * Stand-in for ShareSDK's Sina Weibo platform (Mob's social sign-in and sharing SDK, which no registry
 * serves). Written from this app's callers.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Names the Sina Weibo platform for ShareSDK.getPlatform.
 */
public class SinaWeibo {
    /**
     * This class only holds the name, whereas the real SinaWeibo itself extends Platform.
     */
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
