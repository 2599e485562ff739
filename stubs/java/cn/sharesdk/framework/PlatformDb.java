/*
 * Stand-in for ShareSDK's PlatformDb (Mob's social sign-in and sharing SDK, which no registry
 * serves). Written from this app's callers.
 */
package cn.sharesdk.framework;

/**
 * The account of a platform's installed client, as given to ShareSDK.installClient.
 */
public class PlatformDb {
    private final String userId;
    private final String userName;
    private final String userGender;
    private final String userIcon;

    PlatformDb(String userId, String userName, String userGender, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * "m", "f", or empty when unknown
     */
    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
