/*
 * Runs an Alipay payment for an order string off the main thread and handles the outcome on the
 * main thread; initData also sets up a WeChat API handle. Subclasses supply registerPushReceiver,
 * which pay calls only when the status check passes.
 */
package com.evnomex.hormones.activity;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.model.PayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BasePayActivity extends BaseActivity {
    protected int retryLimit = 5;
    protected IWXAPI wxApi;

    protected void pay(final String ordertInfo) {
        // payV2 blocks while the payment runs, so the map step is done on the io scheduler, and
        // observeOn hands the result map back to the main thread, where the toast can be shown.
        Observable.just(ordertInfo).map(new Func1<String, Map<String, String>>() {
            @Override
            public Map<String, String> call(String ordertInfo) {
                PayTask alipay = new PayTask(activity);
                return alipay.payV2(ordertInfo, true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> rawResult) {
                PayResult payResult = new PayResult(rawResult);
                String resultStatus = payResult.getResultStatus();
                // TextUtils.equals is null-tolerant: a null or any other status than "9000" shows
                // the failure toast instead.
                if (TextUtils.equals(resultStatus, "9000")) {
                    registerPushReceiver();
                } else {
                    showToast("支付失败");
                }
            }
        });
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    protected abstract void registerPushReceiver();
}
