/*
 * Stand-in for ShareSDK's WeChat moments platform (Mob's social sign-in and sharing SDK, which no registry
 * serves). Written from this app's callers.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Names the WeChat moments platform for ShareSDK.getPlatform.
 */
public class WechatMoments {
    /**
     * This class only holds the name, whereas the real WechatMoments itself extends Platform.
     */
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
