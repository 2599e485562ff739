/*
 * Adds onCancel, which LoadingSubscriber calls after it unsubscribes.
 */
package com.evnomex.hormones.api;

/**
 * A callback for LoadingSubscriber, told when the user cancels the loading dialog.
 */
public interface LoadingApiCallback<T> extends ApiCallback<T> {

    void onCancel();
}
