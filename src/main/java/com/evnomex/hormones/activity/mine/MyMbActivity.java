/*
 * Shows the Mb balance with the top-up and VIP rows fetched by getRecharge, reloading them on
 * every onResume. A chosen pay method reaches requestPay, which posts a recharge order, saves its
 * orderNo in the static EvnomexApplication.token and hands orderStr to the WeChat SDK or to the
 * inherited pay. registerPushReceiver then queries that order's status, re-querying while the
 * inherited retryLimit stays above zero, and reloads the balance once the order is paid.
 */
package com.evnomex.hormones.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.evnomex.hormones.EvnomexApplication;
import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.BasePayActivity;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.model.MbInforBean;
import com.evnomex.hormones.model.MbVipInforBean;
import com.evnomex.hormones.model.PayResultStatus;
import com.evnomex.hormones.model.Recharge;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.widget.PayPopup;
import com.evnomex.hormones.widget.TopBar;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

/**
 * Screen that shows the Mb balance, top-up rows and VIP offers. Tapping a top-up row records an
 * amount, and the method then picked in PayPopup arrives through payByAlipay (method 5) or
 * payByWechat (method 3).
 */
public class MyMbActivity extends BasePayActivity implements PayPopup.OnPayMethodListener {
    @Bind(R.id.tv_mb)
    TextView tvMb;
    @Bind(R.id.ll_mb_info)
    LinearLayout llMbInfo;
    @Bind(R.id.ll_vip_info)
    LinearLayout llVipInfo;
    @Bind(R.id.top_bar)
    TopBar topBar;
    PayPopup payPopup;

    LayoutInflater inflater;

    /**
     * Written only by a top-up button, just before the popup opens, and read by both pay
     * callbacks, so the order always uses the amount of the last row tapped.
     */
    int selectedRmb;
    private void showRecharge(Recharge data){
        tvMb.setText(String.format(getString(R.string.my_mb),data.getMb()));
        // Both lists are emptied first because this runs on every load, after each resume and each
        // confirmed payment; without it rows would pile up.
        llMbInfo.removeAllViews();
        llVipInfo.removeAllViews();
        Observable.from(data.getMbInfo()).subscribe(new Action1<MbInforBean>() {
            @Override
            public void call(final MbInforBean mbInforBean) {
                View v = inflater.inflate(R.layout.layout_my_mb_recharge,llMbInfo,false);
                Button btnRecharge = (Button) v.findViewById(R.id.btn_recharge);
                btnRecharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's rmb text becomes the int amount sent with the order, with 1
                        // passed to AppUtils.parseIntOrDefault as the default.
                        selectedRmb= AppUtils.parseIntOrDefault(mbInforBean.getRmb(),1);
                        showPayPopup();
                    }
                });
                btnRecharge.setText(String.format(getString(R.string.rmb), mbInforBean.getRmb()));
                ((TextView) v.findViewById(R.id.tv_my_mb_title)).setText(mbInforBean.getTitle());
                ((TextView) v.findViewById(R.id.tv_my_mb_describe)).setText(mbInforBean.getRemark());// 备注
                llMbInfo.addView(v);
            }
        });
        Observable.from(data.getVipInfo()).subscribe(new Action1<MbVipInforBean>() {
            @Override
            public void call(MbVipInforBean mbVipInforBean) {
                View v = inflater.inflate(R.layout.layout_my_mb_recharge,llMbInfo,false);
                // VIP rows only open MyVipActivity, from both the row and its button; the purchase
                // itself happens on that screen.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity,MyVipActivity.class));
                    }
                });
                Button btnRecharge = (Button) v.findViewById(R.id.btn_recharge);
                btnRecharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity,MyVipActivity.class));
                    }
                });
                btnRecharge.setText(String.format(getString(R.string.rmb), mbVipInforBean.getRmb()));
                ((TextView) v.findViewById(R.id.tv_my_mb_title)).setText(mbVipInforBean.getTitle());
                ((TextView) v.findViewById(R.id.tv_my_mb_describe)).setText(mbVipInforBean.getRemark());// 备注
                llVipInfo.addView(v);
            }
        });
    }

    private void loadRecharge(){
        // The subscriber is kept in the inherited subscription field before the request is made; a
        // failed load only shows the message and leaves the previous rows in place.
        subscription = new ApiSubscriber<Recharge>(new ApiCallback<Recharge>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
            @Override
            public void onSuccess(Recharge data) {
                showRecharge(data);
            }
        },activity,false);
        apiService.getRecharge(null,subscription);
    }



    private void finishWithResult() {
        // RESULT_OK is returned whether or not anything was bought, on both the top-bar back
        // button and the system back key.
        setResult(Activity.RESULT_OK);
        finish();
    }


    private void showPayPopup() {
        // A fresh popup is built for each tap, with this activity as listener so the choice comes
        // back through payByAlipay or payByWechat.
        payPopup = new PayPopup(activity);
        payPopup.setOnPayMethodListener(this);
        payPopup.showAtLocation(tvMb, Gravity.BOTTOM,0,0);
    }

    protected void requestPay(final int payMethod, final int rmb) {
        // 3 为微信支付
        if(payMethod==3){
            // These checks return before any order is posted, so no order is created when the
            // WeChat app is missing or too old.
            if (!wxApi.isWXAppInstalled()) {
                showToast("请先安装微信客户端");
                return;
            }
            // 支持支付的最低微信 API 版本
            if (wxApi.getWXAppSupportAPI() < 570425345) {
                showToast("微信客户端版本太低");
                return;
            }
        }
        HashMap<String,String> map = new HashMap<>();
        // Both values travel as strings; for example WeChat with a 30 top-up sends payMethod "3"
        // and rmb "30".
        map.put("payMethod",String.valueOf(payMethod));
        map.put("rmb",String.valueOf(rmb));

        apiService.postRechargeOrder(map,new ApiSubscriber<ResponseBean>(new ApiCallback<ResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(ResponseBean data) {
                if (data.success()) {
                    try{
                        // The data field must be a JSON object holding orderNo and orderStr; if it
                        // does not parse or a key is missing, the JSONException is only printed,
                        // so no payment starts and no message is shown.
                        JSONObject jo = new JSONObject(data.getData());
                        // The order number is stored before payment starts, because
                        // registerPushReceiver reads it from EvnomexApplication.token to query the
                        // status.
                        EvnomexApplication.token=jo.getString("orderNo");
                        if(payMethod==3){

                            // For WeChat, orderStr is itself JSON that Gson maps onto PayReq; any
                            // other method passes the raw orderStr to the inherited pay.
                            PayReq payReq= new Gson().fromJson(jo.getString("orderStr"),PayReq.class);
                            wxApi.sendReq(payReq);
                        }else{
                            pay(jo.getString("orderStr"));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else{
                    showToast(data.getMsg());
                }
            }
        },activity,true));
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_mb);
    }


    @Override
    protected void initData() {
        super.initData();
        setStatusBarColor(R.color.white);
        inflater = LayoutInflater.from(activity);
        topBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }


    /**
     * Queries the status of the order in EvnomexApplication.token. Only status "2" counts as paid,
     * and it triggers a balance reload.
     */
    @Override
    protected void registerPushReceiver() {
        HashMap<String, String > map = new HashMap<>();
        map.put("orderNo",EvnomexApplication.token);
        // Each unpaid answer lowers retryLimit and re-queries at once with no delay, so if
        // retryLimit is 3 on entry there are at most three queries; an error response only shows a
        // toast and does not re-query.
        apiService.getPayResult(map,new ApiSubscriber<PayResultStatus>(new ApiCallback<PayResultStatus>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(PayResultStatus data) {
                if (data.getStatus().equals("2")) {
                    showToast("支付成功");
                    loadRecharge();
                } else {
                    // 尚未支付成功时重新查询
                    --retryLimit;
                    if (retryLimit > 0) {
                        registerPushReceiver();
                    }
                }
            }
        },activity,true));
    }


    @Override
    public void payByAlipay() {
        // Any code other than 3 skips the WeChat checks and ends in the inherited pay(orderStr).
        requestPay(5,selectedRmb);
    }

    @Override
    public void payByWechat() {
        requestPay(3,selectedRmb);
    }


    @Override
    public void onBackPressed() {
        finishWithResult();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the balance whenever the screen returns to the foreground, such
        // as after coming back from a payment app or MyVipActivity.
        loadRecharge();
    }
}
