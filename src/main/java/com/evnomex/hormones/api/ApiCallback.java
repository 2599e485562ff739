/*
 * Declares the hooks ApiSubscriber forwards to: onStart before the request, then onSuccess with
 * the value or onError with a code and message.
 */
package com.evnomex.hormones.api;

/**
 * What a screen does with the answer to one call; ApiSubscriber calls it on the main thread.
 * It declares nothing else, so anonymous callbacks reach names such as isUnsubscribed or
 * showToast on their enclosing class.
 */
public interface ApiCallback<T> {

    /**
     * Called before the request is sent.
     */
    void onStart();

    void onSuccess(T model);

    /**
     * msg is shown to the user as it is.
     */
    void onError(int code, String msg);
}
