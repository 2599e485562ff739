/*
 * Shows the user's current membership and the VIP tiers on sale, fetched by getMyVip on every
 * onResume. Tapping the renewal text or a tier card stores a tier code in selectedVipType and
 * opens PayPopup; the chosen method reaches requestPay, which posts a VIP order, saves its orderNo
 * in the static EvnomexApplication.token and starts WeChat or the inherited pay.
 * registerPushReceiver then queries that order until its status is "2" or retryLimit runs out, and
 * reloads the VIP data on success.
 */
package com.evnomex.hormones.activity.mine;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.evnomex.hormones.EvnomexApplication;
import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.BasePayActivity;
import com.evnomex.hormones.support.DensityUtils;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.model.MineVipBean;
import com.evnomex.hormones.model.EvnomexVipBean;
import com.evnomex.hormones.model.MyVipBean;
import com.evnomex.hormones.model.PayResultStatus;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.widget.PayPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class MyVipActivity extends BasePayActivity implements PayPopup.OnPayMethodListener {
    @Bind(R.id.iv_big_vip)
    ImageView ivBigVip;
    @Bind(R.id.tv_vip_type)
    TextView tvVipType;
    @Bind(R.id.tv_vip_content)
    TextView tvVipContent;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_my_vip)
    TextView tvMyVip;
    @Bind(R.id.ll_vip_time)
    LinearLayout llVipTime;
    @Bind(R.id.ll_vip)
    LinearLayout llVip;
    @Bind(R.id.ll_mine_vip)
    LinearLayout llMineVip;
    PayPopup payPopup;

    /**
     * Written just before each popup is shown, from the current tier on renewal or from a card's
     * tier, and read by both pay callbacks.
     */
    int selectedVipType=0;

    private void loadVipData(){
        // Load failures are ignored here: onError is empty, so the screen keeps whatever it showed
        // before.
        subscription= new ApiSubscriber<>(new ApiCallback<MyVipBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(MyVipBean data) {
                showVipData(data);
            }
        },activity,true);
        apiService.getMyVip(null,subscription);
    }

    private void showMineVip(final MineVipBean mine) {
        // A missing mine object or a vipType of -1 means no membership: only the prompt text and a
        // 72dp minimum height are set, and the image, time row and content stay as the layout left
        // them.
        if (mine == null||mine.getVipType()==-1) {
            tvVipType.setText("您目前尚未成为星橙会员，会员享有以下尊贵特权");
            llMineVip.setMinimumHeight(DensityUtils.dpToPx(72.0F));
        } else {
            ivBigVip.setVisibility(View.VISIBLE);
            llVipTime.setVisibility(View.VISIBLE);
            tvVipContent.setVisibility(View.VISIBLE);
            // Observable.just runs this switch synchronously; a tier outside 0 to 2 leaves the big
            // image and type text unchanged.
            Observable.just(mine.getVipType()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    switch (integer){
                        case 0:
                            ivBigVip.setImageResource(R.mipmap.member_big_m);
                            tvVipType.setText(String.format(getString(R.string.vip_infor),"包月"));
                            break;
                        case 1:
                            ivBigVip.setImageResource(R.mipmap.member_big_platinum);
                            tvVipType.setText(String.format(getString(R.string.vip_infor),"白金"));
                            break;
                        case 2:
                            ivBigVip.setImageResource(R.mipmap.member_big_blckcard);
                            tvVipType.setText(String.format(getString(R.string.vip_infor),"黑卡"));
                            break;

                    }
                }
            });
            // The two characters backslash and n are replaced by a newline, so a line break
            // written that way in the server text shows as a real break.
            tvVipContent.setText(mine.getIntroduction().replace("\\n", "\n"));
            tvTime.setText(String.format(getString(R.string.vip_date),mine.getDealine()));
            tvMyVip.setText(String.format(getString(R.string.vip_renewal_fee),mine.getPrice()));
            // Renewal reuses the member's current vipType, so the order is for the same tier.
            tvMyVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedVipType=mine.getVipType();
                    showVipPayPopup();
                }
            });
        }
    }

    private void showVipData(MyVipBean data){
        showMineVip(data.getMine());
        showVipCards(data.getList());
    }

    private void showVipCards(List<EvnomexVipBean> list){
        llVip.removeAllViews();
        Observable.from(list).subscribe(new Action1<EvnomexVipBean>() {
            @Override
            public void call(final EvnomexVipBean vipBean) {
                View v = LayoutInflater.from(activity).inflate(R.layout.layout_vip_card,null);
                ((TextView) v.findViewById(R.id.tv_layout_vip_content)).setText(vipBean.getIntroduction().replace("\\n", "\n"));
                ((TextView) v.findViewById(R.id.tv_layout_vip_fee)).setText("￥"+vipBean.getPrice());
                // The tier code is parsed once and captured for the click listener, with 0 passed
                // as the default to AppUtils.parseIntOrDefault; that same code is sent as vipType
                // in the order.
                final int vipType=AppUtils.parseIntOrDefault(vipBean.getVipType(),0);

                TextView tvType = (TextView) v.findViewById(R.id.tv_layout_vip_type);
                // Codes outside 0 to 2 leave the type text and its left drawable as inflated, but
                // the card is still added and can still be bought.
                switch (vipType){
                    case 0:
                        tvType.setText("星橙包月会员");
                        tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.member_m),null,null,null);
                        break;
                    case 1:
                        tvType.setText("星橙白金会员");
                        tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.member_platinum),null,null,null);
                        break;
                    case 2:
                        tvType.setText("星橙黑卡高级会员");
                        tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.member_blckcard),null,null,null);
                        break;
                }
                v.findViewById(R.id.tv_layout_my_vip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedVipType=vipType;
                        showVipPayPopup();
                    }
                });
                llVip.addView(v);
            }
        });

    }


    private void showVipPayPopup(){
        payPopup=new PayPopup(activity);
        payPopup.setOnPayMethodListener(this);
        payPopup.showAtLocation(llVip, Gravity.BOTTOM,0,0);
    }

    /**
     * Same flow as the recharge screen except that the tier code replaces the amount; for example
     * tier 2 paid via WeChat posts payMethod "3" and vipType "2".
     */
    protected void requestPay(final int payMethod, int vipType) {
        // 3 为微信支付
        if(payMethod==3){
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
        map.put("payMethod",String.valueOf(payMethod));
        map.put("vipType",String.valueOf(vipType));

        apiService.postVipOrder(map,new ApiSubscriber<ResponseBean>(new ApiCallback<ResponseBean>() {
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
                        // A data field that is not JSON or lacks orderNo or orderStr only prints
                        // the exception, so no payment starts and nothing is shown.
                        JSONObject jo = new JSONObject(data.getData());
                        // The static token is shared with the recharge screen; whichever order was
                        // placed last is the one registerPushReceiver queries.
                        EvnomexApplication.token=jo.getString("orderNo");
                        if(payMethod==3){

                            // For WeChat, orderStr is itself JSON that Gson maps onto PayReq;
                            // other methods pass it unchanged to the inherited pay.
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
        setContentView(R.layout.activity_my_vip);
    }


    @Override
    protected void registerPushReceiver() {
        // Each answer other than "2" lowers retryLimit and re-queries immediately while it stays
        // above zero, so with retryLimit at 2 on entry there are at most two queries; an error
        // response only shows a toast and stops polling.
        HashMap<String, String > map = new HashMap<>();
        map.put("orderNo",EvnomexApplication.token);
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
                    loadVipData();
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
        // Any code other than 3 skips the WeChat checks and goes through the inherited
        // pay(orderStr).
        requestPay(5,selectedVipType);
    }

    @Override
    public void payByWechat() {
    requestPay(3,selectedVipType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the membership when the user returns, for example
        // from a payment app.
        loadVipData();
    }
}
