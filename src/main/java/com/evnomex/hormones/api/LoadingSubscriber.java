/*
 * Reuses ApiSubscriber's dialog: after super.onStart has created it, the dialog is made
 * cancellable and its cancel is tied to the subscription.
 */
package com.evnomex.hormones.api;

import android.content.Context;
import android.content.DialogInterface;

/**
 * An ApiSubscriber whose loading dialog can be cancelled: cancelling it drops the call and tells
 * the callback's onCancel.
 */
public class LoadingSubscriber<T> extends ApiSubscriber<T> {
    private LoadingApiCallback<T> callback;

    public LoadingSubscriber(LoadingApiCallback<T> callback, Context context, boolean showLoading) {
        super(callback, context, showLoading);
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null when showLoading is false, and there is then nothing to cancel.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Unsubscribing first means no later onNext or onError reaches the callback
                    // after onCancel.
                    unsubscribe();
                    callback.onCancel();
                }
            });
        }
    }
}
