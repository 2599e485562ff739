/*
 * Sets up process-wide state once, in onCreate. It keeps the application in a static field, reads
 * the channel and starts the share and SMS SDKs. It then installs a push click handler that turns
 * the push's custom map into a PushBean and re-broadcasts it inside the app, so whichever screen
 * listens for "action_umeng_push" reacts to the click.
 */
package com.evnomex.hormones;

import android.app.Application;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.evnomex.hormones.model.PushBean;
import com.evnomex.hormones.support.ChannelHelper;
import com.google.gson.Gson;
import com.umeng.message.NotificationClickHandler;
import com.umeng.message.PushAgent;

import java.util.Map;

/**
 * Starts the outside SDKs and passes clicked pushes on to the open screen.
 */
public class EvnomexApplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null if it is called before the
     * application is created.
     */
    private static EvnomexApplication instance;
    /**
     * 渠道, sent with every request as deviceId
     */
    public static String channel;
    /**
     * Order number of the last order made
     */
    public static String token;

    public static EvnomexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        channel = ChannelHelper.getChannel(this, "official");
        ShareSDK.initSDK(this);
        SMSSDK.initSDK(this);
        PushAgent.getInstance(this).setNotificationClickHandler(new NotificationClickHandler() {
            @Override
            public void onNotificationClick(Map<String, String> custom) {
                // PushBean has no setters; its fields (type, portraitId, artistId) are filled
                // from the push's custom fields of the same names.
                Gson gson = new Gson();
                // Round-tripping through JSON maps the string map onto the bean by name. Gson
                // drops keys the bean lacks and leaves absent fields at their defaults.
                PushBean bean = gson.fromJson(gson.toJson(custom), PushBean.class);
                // BaseActivity's receiver is not exported, so the broadcast is for this app only.
                sendBroadcast(new Intent("action_umeng_push").putExtra("bean", bean).setPackage(getPackageName()));
            }
        });
    }
}
