/*
 * Stand-in for ShareSDK's WeChat friends platform (Mob's social sign-in and sharing SDK, which no registry
 * serves). Written from this app's callers.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Names the WeChat friends platform for ShareSDK.getPlatform.
 */
public class Wechat {
    /**
     * This class only holds the name, whereas the real Wechat itself extends Platform.
     */
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
