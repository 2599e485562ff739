/*
 * Carries ShareSDK's callbacks over to the main thread. setPlatform picks the platform, and login
 * checks the client and starts a user-info request. The PlatformActionListener posts a Message
 * with a result code to a main-looper Handler whose callback is this object. handleMessage shows a
 * toast on cancel or error, clears the stored authorization on error, and on success hands the
 * platform name and user map to the listener. Call setPlatform first, then setListener if a result
 * is wanted, then login.
 */
package com.evnomex.hormones.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * login requests the user info of one ShareSDK platform via showUser and reports it on the main
 * thread.
 */
public class ThirdPartyLoginHelper implements Handler.Callback {

    /**
     * 把平台回调切换到主线程的handler
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * 结果回调
     */
    private ThirdPartyLoginListener listener;
    /**
     * 第三方平台名称
     */
    private String spName;
    /**
     * Set by setPlatform from ShareSDK.getPlatform. login returns early when it is null, and
     * handleMessage uses it to clear authorization after an error.
     */
    Platform platform;

    /**
     * Set at the start of every login, before the early returns, and read only by handleMessage
     * for its toasts.
     */
    private Context context;

    public void login(Context context) {
        // The application context is stored for the Toasts in handleMessage, not the caller's
        // context.
        this.context = context.getApplicationContext();
        // setPlatform must be called first; otherwise login does nothing.
        if (spName == null) {
            return;
        }
        if (platform == null) {
            return;
        }

        if (!platform.isClientValid()) {
            // Uses the caller's context, not the stored one, and puts the platform name into the
            // message.
            Toast.makeText(context, "请先安装" + spName + "客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // Authorization is started but not awaited; showUser is still called right after.
        if (!platform.isAuthValid()) {
            platform.authorize();
        }

        // Set on every login call, replacing any listener an earlier login left on this platform
        // object.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only user-info results are forwarded; results for other actions are dropped.
                if (action == Platform.ACTION_USER_INFOR) {
                    // Codes are 1 cancel, 2 error, 3 success, and must match handleMessage.
                    Message message = new Message();
                    message.what = 3;
                    message.arg2 = action;
                    // Two-element array that handleMessage unpacks by position: the name, then the
                    // data.
                    message.obj = new Object[]{platform.getName(), hashMap};
                    // sendMessage moves the result onto the main looper, whatever thread ShareSDK
                    // calls back on.
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message message = new Message();
                    message.what = 2;
                    message.arg2 = action;
                    // The throwable itself is the payload; handleMessage casts obj back to
                    // Throwable.
                    message.obj = throwable;
                    handler.sendMessage(message);
                }
                // Printed for every action, including the ones not forwarded.
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg2 = action;
                    message.obj = platform;
                    handler.sendMessage(message);
                }
            }
        });
        // The result comes back through the listener above as ACTION_USER_INFOR; results for other
        // actions are filtered out there.
        platform.showUser(null);
    }

    /**
     * 设置结果回调
     */
    public void setListener(ThirdPartyLoginListener listener) {
        this.listener = listener;
    }

    /**
     * 设置第三方平台
     */
    public void setPlatform(String spName) {
        this.spName = spName;
        // login checks the result for null and does nothing when no platform was found.
        platform = ShareSDK.getPlatform(spName);
    }

    /**
     * 该平台是否安装了客户端
     */
    public boolean isClientInstalled() {
        // Needs setPlatform to have found a platform; platform is used without a null check.
        return platform.isClientValid();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // 取消
            case 1: {

                Toast.makeText(context, "取消了", Toast.LENGTH_SHORT).show();
            }
            break;
            // 发生错误
            case 2: {
                // obj holds the throwable set in onError.
                Throwable t = (Throwable) message.obj;
                String text = "出错了: " + t.getMessage();
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                // 清除授权信息
                platform.removeAccount(true);
            }
            break;
            // 获取用户信息成功
            case 3: {
                // Unpacks the two-element array built in onComplete. The local spName hides the
                // field and holds the name the platform reported.
                Object[] result = (Object[]) message.obj;
                String spName = (String) result[0];
                HashMap<String, Object> hashMap = (HashMap<String, Object>) result[1];
                // Without a listener, the success result is dropped.
                if (listener != null) {
                    listener.onLoginResult(spName, hashMap);
                }
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
