/*
 * Stand-in for ShareSDK's QQ platform (Mob's social sign-in and sharing SDK, which no registry
 * serves). Written from this app's callers.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Names the QQ platform for ShareSDK.getPlatform.
 */
public class QQ {
    /**
     * This class only holds the name, whereas the real QQ itself extends Platform.
     */
    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
