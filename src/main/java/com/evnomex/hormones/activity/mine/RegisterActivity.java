/*
 * Registers an account by phone number, password and verification code. Asking for a code calls
 * the server, whose reply decides whether SMSSDK sends and later checks the code, and starts a
 * 60-second resend countdown. On register, the fields are checked in order, then the code goes
 * either to SMSSDK or straight into the registration request. SMSSDK results come through
 * smsListener as messages 0, 1 or 2 to MessageHandler, which calls back into the activity.
 * initData registers the listener and builds the handler, and onDestroy unregisters it and cancels
 * the timer.
 */
package com.evnomex.hormones.activity.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.activity.other.WebActivity;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.model.YzmBean;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.UserSession;
import com.evnomex.hormones.widget.TopBar;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen. When the server asks for it, the SMS code is verified through SMSSDK before
 * registering; otherwise submitRegistration is called directly.
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.top_bar)
    TopBar topBar;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_yzm)
    EditText etYzm;
    @Bind(R.id.tv_yzm)
    TextView tvYzm;
    @Bind(R.id.et_pass)
    EditText etPass;
    @Bind(R.id.cb_user_protocol)
    CheckBox cbUserProtocol;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_register);
    }

    /**
     * A new timer is made for each successful code request and cancelled in onDestroy.
     */
    SmsCountDownTimer countDownTimer;
    /**
     * Built in initData with no looper argument, so it runs messages on the thread that created
     * it.
     */
    MessageHandler handler;
    /**
     * Starts true, so registering before any code request sends the code to SMSSDK. After that,
     * the server's sendSms flag decides.
     */
    boolean smsVerification = true;

    @Override
    public void initData() {
        // Paired with the unregister call in onDestroy.
        SMSSDK.registerEventHandler(smsListener);
        topBar.setTitleText("注册");
        handler = new MessageHandler(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button is enabled only while the phone field has text.
                tvYzm.setEnabled(!s.toString().isEmpty());
            }
        });
    }

    @OnClick({R.id.btn_register, R.id.tv_user_protocol, R.id.tv_yzm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yzm:
                sendVerifyCode();
                break;
            case R.id.btn_register:
                validateAndSubmit();
                break;
            case R.id.tv_user_protocol:
                // The protocol link opens a WebActivity with the page address under "url".
                startActivity(new Intent(activity, WebActivity.class).putExtra("url", "http://app.example/protocol"));
                break;
            default:
                break;
        }
    }

    private void submitRegistration() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bindType", "p");
        map.put("bindValue", etPhone.getText().toString());
        map.put("passWord", etPass.getText().toString());
        // The typed code is always sent as "codes", including when SMSSDK has already checked it.
        map.put("codes", etYzm.getText().toString());
        apiService.postRegister(map, new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                logInfo(msg);
                showToast(msg);
            }

            @Override
            public void onSuccess(ResponseBean model) {
                if (model.success()) {
                    showLongToast("注册成功");
                    try {
                        // The data string is parsed as JSON and userId is stored only if present.
                        // A parse failure is logged and the screen still closes.
                        JSONObject jsonObject = new JSONObject(model.getData());
                        if (jsonObject.has("userId")) {
                            UserSession.getInstance().setUserId(jsonObject.getString("userId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    showToast(model.getMsg());
                }
            }
        }, activity, true));
    }

    private void sendVerifyCode() {
        // No request is made unless AppUtils.isPhoneNumber accepts the number.
        if (AppUtils.isPhoneNumber(etPhone.getText().toString())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sendType", "reg");
            map.put("phone", etPhone.getText().toString());
            apiService.getVerifyCode(map, new ApiSubscriber<>(new ApiCallback<YzmBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(int code, String msg) {
                    showToast(msg);
                }

                @Override
                public void onSuccess(YzmBean model) {
                    // When the server says false, no SMS is sent through SMSSDK and
                    // validateAndSubmit later skips SMSSDK as well.
                    smsVerification = model.getSendSms();
                    if (smsVerification) {
                        // The code is requested for country code 86.
                        SMSSDK.getVerificationCode("86", etPhone.getText().toString());
                    }
                    // Runs 60000 ms with a tick each 1000 ms. The button is made unclickable until
                    // onFinish, separately from the enabled state the text watcher sets.
                    countDownTimer = new SmsCountDownTimer(60000, 1000);
                    tvYzm.setClickable(false);
                    countDownTimer.start();
                }
            }, activity, true));
        } else {
            showToast("请输入正确的手机号码");
        }
    }

    EventHandler smsListener = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Each result becomes a message code: 1 means the code was sent, 0 means it was
            // verified, and 2 carries the failure message.
            if (result == SMSSDK.RESULT_COMPLETE)//操作完成
            {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)//发送验证码
                {
                    handler.sendEmptyMessage(1);
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)//验证
                {
                    handler.sendEmptyMessage(0);
                }
            } else {
                ((Throwable) data).printStackTrace();
                // On failure, data is cast to Throwable and its message is relayed as the message
                // object.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = ((Throwable) data).getMessage();
                handler.sendMessage(msg);

            }
        }
    };

    /**
     * 消息处理
     */
    private static class MessageHandler extends Handler {
        /**
         * A weak reference lets pending messages run without keeping a destroyed activity alive,
         * and they are dropped once it is collected.
         */
        WeakReference<RegisterActivity> activityRef;

        MessageHandler(RegisterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // A verified code is the only route from SMSSDK into the registration request.
                    activity.submitRegistration();
                    break;
                case 1:
                    activity.showLongToast("获取验证码成功，稍后会发到您的手机上");
                    break;
                case 2:
                    try {
                        // The failure message is read as JSON. A "detail" field is shown, JSON
                        // without it shows nothing, and anything else, including a null message,
                        // lands in the catch and shows the generic toast.
                        JSONObject o = new JSONObject(msg.obj.toString());
                        if (o.has("detail")) {
                            activity.showToast(o.getString("detail"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.showToast("验证错误");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 验证并注册
     */
    private void validateAndSubmit() {
        // An empty notice means no problem was found. The first failing check wins, in the order
        // phone, code, password, then the protocol box.
        String notice = "";
        if (isEmpty(etPhone.getText().toString())) {
            notice = "请输入手机号码";
        } else if (isEmpty(etYzm.getText().toString())) {
            notice = "请输入验证码";
        } else if (isEmpty(etPass.getText().toString())) {
            notice = "请输入密码";
        } else {
            if (cbUserProtocol.isChecked()) {
                if (smsVerification) {
                    // The result comes back through smsListener, and success becomes message 0,
                    // which calls submitRegistration.
                    SMSSDK.submitVerificationCode("86", etPhone.getText().toString(), etYzm.getText().toString());
                } else {
                    submitRegistration();
                }
            } else {
                notice = "请同意并遵守用户协议";
            }
        }
        if (!notice.isEmpty()) {
            showToast(notice);
        }

    }

    /**
     * 计时器
     */
    private class SmsCountDownTimer extends CountDownTimer {

        SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left. For example, 42500 ms left shows 42.
            tvYzm.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            tvYzm.setClickable(true);
            tvYzm.setText("重新发送");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling stop SMSSDK events and timer ticks from reaching this
        // screen after it is destroyed.
        SMSSDK.unregisterEventHandler(smsListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
