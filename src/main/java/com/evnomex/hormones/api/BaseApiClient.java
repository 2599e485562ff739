/*
 * Creates an ApiService with Gson conversion and RxJava call adapters, and gives subclasses
 * toSubscribe to run its Observables. A subclass takes an Observable from apiService, passes it
 * here with an ApiSubscriber, and gets the answer on the main thread.
 */
package com.evnomex.hormones.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit interface and runs its calls.
 */
public class BaseApiClient {

    protected ApiService apiService;

    public BaseApiClient() {
        apiService = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * The server's base URL: the system property hormones.server, by default this machine.
     */
    static String getBaseUrl() {
        // Retrofit rejects a base URL that does not end in "/", so the property must keep the
        // trailing slash.
        return System.getProperty("hormones.server", "http://localhost:8360/");
    }

    /**
     * Sends the request on an io thread and delivers the answer on the main thread. The
     * subscriber's onStart runs at once, on the calling thread.
     */
    protected <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // onNext, onError and onCompleted all arrive on the main thread, where callbacks may touch
        // views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
