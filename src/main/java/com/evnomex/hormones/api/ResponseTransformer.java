/*
 * Is applied with compose to an HttpResult Observable, so subscribers see the bean or an error
 * instead of the envelope. ApiSubscriber recognises the ApiException emitted here and passes its
 * code and message to onError.
 */
package com.evnomex.hormones.api;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps a typed answer: code 200 gives its data, any other code fails with an ApiException
 * carrying the server's code and message.
 */
public class ResponseTransformer<T> implements Observable.Transformer<HttpResult<T>, T> {

    @Override
    public Observable<T> call(Observable<HttpResult<T>> observable) {
        return observable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
            @Override
            public Observable<T> call(HttpResult<T> result) {
                if (result.getCode() == 200) {
                    // A 200 answer may carry null data; RxJava 1 passes that null on to onSuccess.
                    return Observable.just(result.getData());
                }
                return Observable.error(new ApiException(result.getCode(), result.getMsg()));
            }
        });
    }

    /**
     * A business failure: the server answered with a code other than 200.
     */
    public static class ApiException extends RuntimeException {
        private int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
