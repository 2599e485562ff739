/*
 * Receives a successful user-info result from ThirdPartyLoginHelper; cancels and errors are not
 * reported through this interface.
 */
package com.evnomex.hormones.support;

import java.util.HashMap;

public interface ThirdPartyLoginListener {

    /**
     * Called on the main thread with the platform name and the returned user data.
     */
    void onLoginResult(String platformName, HashMap<String, Object> userData);
}
