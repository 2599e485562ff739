/*
 * Resets a forgotten password by phone. A tap on the code button asks the server for a code. The
 * server's reply decides whether the SMS SDK also sends one, stores the returned id as the user id
 * in UserSession and starts a 60-second resend countdown. Submit validates the form, then either
 * has the SMS SDK check the code or posts the new password directly. SMS SDK results come back
 * through smsEventHandler, which passes them to ActivityHandler as messages 0, 1 or 2; message 1
 * leads to the same password post. onDestroy unregisters the SMS handler, clears the stored user
 * id and cancels the countdown.
 */
package com.evnomex.hormones.activity.mine;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.UserSession;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.model.YzmBean;
import com.evnomex.hormones.widget.TopBar;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class FindPassActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_yzm)
    EditText etYzm;
    @Bind(R.id.tv_yzm)
    TextView tvYzm;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_pass)
    EditText etPass;
    @Bind(R.id.top_bar)
    TopBar topBar;

    /**
     * Created in initData. afterEvent uses it to hand SMS SDK results over to the thread that
     * created it, which is the thread that runs initData.
     */
    ActivityHandler handler;
    ResendCountDownTimer resendTimer;

    /**
     * Starts true, so a submit made before any code was requested goes through the SMS SDK check;
     * the server reply in sendVerifyCode overwrites it.
     */
    boolean sendSms = true;

    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Any result but RESULT_COMPLETE carries a Throwable in data. Submitting the code
            // leads to message 1, which submits the new password. Sending it leads to message 0,
            // which shows the sent toast. Other events are ignored.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(1);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(0);
                }
            } else {
                // The Throwable's message travels in msg.obj as message 2, and ActivityHandler
                // parses it as JSON.
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = throwable.getMessage();
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Static, and holds the activity only through a weak reference, so a queued message does not
     * keep a finished activity reachable. Messages that arrive after the activity has been
     * collected are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<FindPassActivity> activityRef;

        ActivityHandler(FindPassActivity activty) {
            activityRef = new WeakReference<>(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            FindPassActivity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.showToast("获取验证码成功，稍后会发到您的手机上");
                    break;
                case 1:
                    activity.submitNewPassword();
                    break;
                case 2:
                    try {
                        // The error text is parsed as JSON and only its "detail" field is shown.
                        // If there is no such field, nothing is shown. Text that cannot be parsed,
                        // or is null, falls into the catch and shows a generic error toast.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.has("detail")) {
                            activity.showToast(jsonObject.getString("detail"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.showToast("验证错误");
                    }
                    break;
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_find_password);
    }

    @Override
    public void initData() {
        SMSSDK.registerEventHandler(smsEventHandler);
        handler = new ActivityHandler(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the code button whenever the phone field is non-empty. The countdown
                // blocks taps separately, by making the button non-clickable.
                tvYzm.setEnabled(!s.toString().isEmpty());
            }
        });
    }

    @Override
    @OnClick({R.id.tv_yzm, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yzm://获取验证码
                sendVerifyCode();
                break;
            case R.id.btn_submit://完成
                submitForm();
                break;
        }
    }

    /**
     * 请求发送找回密码的验证码
     */
    private void sendVerifyCode() {
        if (AppUtils.isPhoneNumber(etPhone.getText().toString())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sendType", "find");
            map.put("phone", etPhone.getText().toString());
            ApiSubscriber<YzmBean> subscriber = new ApiSubscriber<>(new ApiCallback<YzmBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(YzmBean yzmBean) {
                    // The server decides whether the SMS SDK must send a code too. When getSendSms
                    // is false, no SMS is requested here, and submitForm later skips the SDK
                    // check.
                    sendSms = yzmBean.getSendSms();
                    if (sendSms) {
                        SMSSDK.getVerificationCode("86", etPhone.getText().toString());
                    }
                    UserSession.getInstance().setUserId(yzmBean.getExistId());
                    // 60 * 1000 gives 60000 ms, with a tick every 1000 ms. The countdown runs
                    // whichever way sendSms went, and taps stay blocked until onFinish.
                    resendTimer = new ResendCountDownTimer(60 * 1000, 1000);
                    tvYzm.setClickable(false);
                    resendTimer.start();
                }

                @Override
                public void onError(int code, String message) {
                    showToast(message);
                }
            }, activity, true);
            apiService.getVerifyCode(map, subscriber);
        } else {
            showToast("请输入正确的手机号码");
        }
    }

    private void submitForm() {
        // Checks run in the order phone, code, password, and only the first failure is shown.
        if (!AppUtils.isPhoneNumber(etPhone.getText().toString())) {
            showToast("请输入正确的手机号码");
        } else if (isEmpty(etYzm.getText().toString())) {
            showToast("请输入与验证码");
        } else if (isEmpty(etPass.getText().toString())) {
            showToast("请输入密码");
        } else {
            // When sendSms is true, the password is posted only after the SDK reports the code
            // correct, through message 1; otherwise it is posted at once.
            if (sendSms) {
                SMSSDK.submitVerificationCode("86", etPhone.getText().toString(), etYzm.getText().toString());
            } else {
                submitNewPassword();
            }
        }
    }


    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        HashMap<String, String> map = new HashMap<>();
        map.put("passWord", etPass.getText().toString());
        // The entered code travels as "codes" together with the new password and the phone,
        // whichever path led here.
        map.put("codes", etYzm.getText().toString());
        map.put("phone", etPhone.getText().toString());
        ApiSubscriber<ResponseBean> subscriber = new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success()) {
                    showToast("密码设置成功");
                    // On success the activity closes. A reported failure leaves the form open for
                    // another try.
                    finish();
                } else {
                    showToast(responseBean.getMsg());
                }
            }

            @Override
            public void onError(int code, String message) {
                logInfo(message);
                showToast(message);
            }
        }, activity, true);
        apiService.postFindPassword(map, subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(smsEventHandler);
        // The user id stored by sendVerifyCode is cleared on leaving the screen, even when no
        // password was changed.
        UserSession.getInstance().clearUserId();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 45300 ms left shows 45.
            tvYzm.setText("重发(" + millisUntilFinished / 1000 + ")秒");
        }

        @Override
        public void onFinish() {
            // Restores taps on the code button so another code can be requested.
            tvYzm.setClickable(true);
            tvYzm.setText("重新发送验证码");
        }
    }

}
