/*
 * Stand-in for ShareSDK's QZone platform (Mob's social sign-in and sharing SDK, which no registry
 * serves). Written from this app's callers.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Names the QZone platform for ShareSDK.getPlatform.
 */
public class QZone {
    /**
     * This class only holds the name, whereas the real QZone itself extends Platform.
     */
    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }
}
