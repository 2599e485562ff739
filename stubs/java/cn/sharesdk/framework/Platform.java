/*
 * Stand-in for ShareSDK's Platform (Mob's social sign-in and sharing SDK, which no registry
 * serves). Written from this app's callers; nothing leaves the device.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * One social platform, got from ShareSDK.getPlatform. Its client counts as installed only after a
 * test has called ShareSDK.installClient; then authorize, showUser and share complete through the
 * listener on the main thread, otherwise they end in onError.
 */
public class Platform {

    /**
     * Action code of authorize()
     */
    public static final int ACTION_AUTHORIZING = 1;
    /**
     * Action code of showUser(String)
     */
    public static final int ACTION_USER_INFOR = 2;
    /**
     * Action code of share(ShareParams)
     */
    public static final int ACTION_SHARE = 3;
    /**
     * Share type of a web page link
     */
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    /**
     * The installed client's account; null while no client is installed.
     */
    PlatformDb db;
    private boolean authValid;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        return db != null;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    public void authorize() {
        complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /**
     * Answers with the installed client's account.
     */
    public void showUser(String account) {
        // The same four keys serve every platform here. The real platforms answer with each
        // platform's own user fields.
        HashMap<String, Object> user = new HashMap<>();
        if (db != null) {
            user.put("id", db.getUserId());
            user.put("nickname", db.getUserName());
            user.put("gender", db.getUserGender());
            user.put("icon", db.getUserIcon());
        }
        complete(ACTION_USER_INFOR, user);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<>(params.values));
    }

    /**
     * Posts the result to the main thread. The listener is read there, not here, as callers may
     * set it after starting an action.
     */
    private void complete(final int action, final HashMap<String, Object> result) {
        // onCancel is never called here, so every action ends in onComplete or onError. The real
        // platforms call onCancel when the user backs out of authorizing or sharing.
        ShareSDK.handler.post(new Runnable() {
            @Override
            public void run() {
                if (db != null && action == ACTION_AUTHORIZING) {
                    authValid = true;
                }
                if (listener == null) {
                    return;
                }
                if (db == null) {
                    listener.onError(Platform.this, action, new IllegalStateException(name + " client is not installed"));
                } else {
                    listener.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    /**
     * What to share; the platforms' own ShareParams extend it. share() answers with these values.
     */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }
    }
}
