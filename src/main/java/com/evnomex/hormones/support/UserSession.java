package com.evnomex.hormones.support;

import com.evnomex.hormones.EvnomexApplication;
import com.umeng.message.PushAgent;

/**
 * 用户登录后获取到的一些标识缓存
 */
public class UserSession {
    /**
     * Eager singleton built at class load, so the EvnomexApplication instance must exist before
     * getInstance is first called.
     */
    private static final UserSession instance = new UserSession();
    MaxerPreferences store;
    PushAgent pushAgent;

    private UserSession() {
        store = new MaxerPreferences(EvnomexApplication.getInstance());
        pushAgent = PushAgent.getInstance(EvnomexApplication.getInstance());
    }

    public static UserSession getInstance() {
        return instance;
    }

    private String userIdKey = "userId";

    public void setUserId(String userId) {
        store.saveString(userIdKey, userId);
    }

    public String getUserId() {
        return store.loadString(userIdKey, "");
    }

    /**
     * 清除当前保存的用户ID
     */
    public void clearUserId() {
        // Stores "" instead of removing the key; getUserId returns "" in both cases.
        store.saveString(userIdKey, "");
    }
}
