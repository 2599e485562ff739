/*
 * Process-wide event bus. post pushes any object into one PublishSubject, and toObservable filters
 * by class, so subscribers see only events posted after they subscribe.
 */
package com.evnomex.hormones.filedownload;

import rx.Observable;

public class RxBus {

    //在发送相应的事件后，subject执行事件监听的call方法，执行其它任务的操作
    private final rx.subjects.Subject<Object,Object> bus;
    private static volatile RxBus instance;

    private RxBus() {
        // The serialized wrapper lets post be called from several network threads at once.
        bus = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance.
     */
    public static RxBus getInstance(){
        RxBus rxBus = instance;
        if(rxBus==null){
            synchronized (RxBus.class){
                rxBus = instance;
                if(instance==null){
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public void post(Object msg) {
        bus.onNext(msg);
    }
}
