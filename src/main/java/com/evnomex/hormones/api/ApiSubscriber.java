/*
 * Bridges an RxJava subscription to an ApiCallback. onStart may show a non-cancellable
 * LoadingDialog, onNext forwards the value, and onError turns the throwable into a code and
 * message. The dialog is dismissed on either terminal event, onError or onCompleted. Subclasses
 * reach the dialog through the protected field after calling super.onStart.
 */
package com.evnomex.hormones.api;

import android.content.Context;

import com.evnomex.hormones.R;
import com.evnomex.hormones.widget.dialog.LoadingDialog;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands the events of one call to an ApiCallback, showing a loading dialog while it runs when
 * showLoading is set.
 */
public class ApiSubscriber<T> extends Subscriber<T> {
    private ApiCallback<T> callback;
    private Context context;
    private boolean showLoading;
    /**
     * Created by onStart when showLoading is set, otherwise null.
     */
    protected LoadingDialog loadingDialog;

    public ApiSubscriber(ApiCallback<T> callback, Context context, boolean showLoading) {
        this.callback = callback;
        this.context = context;
        this.showLoading = showLoading;
    }

    /**
     * Runs inside subscribe, on the calling (main) thread, before the request is sent.
     */
    @Override
    public void onStart() {
        if (showLoading) {
            loadingDialog = new LoadingDialog(context, R.style.common_dialog_style);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
        callback.onStart();
    }

    @Override
    public void onNext(T t) {
        callback.onSuccess(t);
    }

    /**
     * A business failure passes on the server's code and message; any other failure a message
     * of its own.
     */
    @Override
    public void onError(Throwable e) {
        // The dialog is dismissed before the callback runs.
        dismissLoading();
        // ResponseTransformer raises this for a server code other than 200; for example, code 401
        // with msg "x" reaches onError(401, "x").
        if (e instanceof ResponseTransformer.ApiException) {
            callback.onError(((ResponseTransformer.ApiException) e).getCode(), e.getMessage());
        } else if (e instanceof HttpException) {
            callback.onError(((HttpException) e).code(), "服务器繁忙，请稍后再试");
        } else {
            e.printStackTrace();
            callback.onError(-1, "网络连接失败，请检查网络");
        }
    }

    @Override
    public void onCompleted() {
        dismissLoading();
    }

    private void dismissLoading() {
        // The isShowing check makes this a no-op for a dialog that is already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
