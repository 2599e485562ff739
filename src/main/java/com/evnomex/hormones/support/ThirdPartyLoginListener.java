package com.evnomex.hormones.support;

import java.util.HashMap;

public interface ShareResultListener {

    /**
     * Called on the main thread with the platform name and the returned user data.
     */
    void onShareResult(String platformName, HashMap<String, Object> hashMap);
}
