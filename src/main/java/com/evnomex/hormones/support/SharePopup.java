/*
 * Shows a share menu window and forwards clicks inside it to the ShareClickListener set by the
 * caller; the caller then passes the clicked view's id and ShareSDK parameters to shareTo. shareTo
 * sends those parameters to WeChat Moments, WeChat, Sina Weibo, QQ or QZone, or shows a toast when
 * that platform's client is not installed. Each platform reports back to this object's
 * PlatformActionListener methods, which map the outcome to message codes 1 (done), 2 (cancelled)
 * and 3 (failed) and send it to ShareHandler. ShareHandler shows a toast for a cancel or failure
 * and requests a "share" reward on success.
 */
package com.evnomex.hormones.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.model.Reward;
import com.evnomex.hormones.widget.ShareMenuWindow;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SharePopup implements PlatformActionListener {

    Activity activity;
    ShareMenuWindow menuWindow;
    /**
     * Null until setClickListener is called; menu clicks made before that are dropped.
     */
    ShareClickListener clickListener;
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so messages
     * are handled on that thread.
     */
    ShareHandler handler;

    public SharePopup(Activity activity) {
        this.activity = activity;
        menuWindow = new ShareMenuWindow(activity, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onShareClick(v);
                }
            }
        });
        // The handler keeps the activity only through a weak reference, so a queued message does
        // not keep it reachable.
        this.handler = new ShareHandler(activity);
    }

    /**
     * Returns this for chaining, e.g. new SharePopup(a).setClickListener(l).show(parent, gravity,
     * 0, 0).
     */
    public SharePopup setClickListener(ShareClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void show(View parent, int gravity, int x, int y) {
        menuWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * id should be the id of a clicked menu item. Every branch dismisses the menu, including the
     * branch for an unknown id. Each branch registers this object as the listener before sharing,
     * so the result callbacks arrive here.
     */
    public void shareTo(Platform.ShareParams params, int id) {
        switch (id) {
            case R.id.rl_moment:
                Platform wcfPlatform = ShareSDK
                        .getPlatform(WechatMoments.NAME);
                wcfPlatform.setPlatformActionListener(this);
                // When the client app is not installed, nothing is shared and only the
                // install-prompt toast appears.
                if (wcfPlatform.isClientValid()) {
                    wcfPlatform.share(params);
                } else {
                    Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                menuWindow.dismiss();
                break;
            case R.id.rl_wechat:
                Platform weChatPlatform = ShareSDK
                        .getPlatform(Wechat.NAME);
                weChatPlatform.setPlatformActionListener(this);// 设置分享事件回调
                if (weChatPlatform.isClientValid()) {
                    weChatPlatform.share(params);
                } else {
                    Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                menuWindow.dismiss();
                break;

            case R.id.rl_sina:
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(this);
                if (weibo.isClientValid()) {
                    weibo.share(params);
                } else {
                    Toast.makeText(activity, "请先安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                }
                menuWindow.dismiss();
                break;

            case R.id.rl_qq:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this);
                if (qq.isClientValid()) {
                    qq.share(params);
                } else {
                    Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
                menuWindow.dismiss();
                break;

            case R.id.rl_qq_zone:
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(this);
                if (qzone.isClientValid()) {
                    qzone.share(params);
                } else {
                    Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
                menuWindow.dismiss();
                break;
            // An unrecognised id just closes the menu.
            default:
                menuWindow.dismiss();
                break;
        }

    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // 分享取消
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // 分享成功
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // 分享失败
        t.printStackTrace();
        Message msg = new Message();
        // Code 3 selects the failure toast in ShareHandler.
        msg.what = 3;
        msg.obj = t.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * 分享点击监听器
     */
    public interface ShareClickListener {

        void onShareClick(View v);
    }

    /**
     * Being a static nested class, it holds no implicit reference to SharePopup, and it reaches
     * the activity only through activityRef.
     */
    private static class ShareHandler extends Handler {

        WeakReference<Activity> activityRef;

        ShareHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read once here and reused by every branch, including the reward
            // callback below.
            final Activity activity = activityRef.get();
            super.handleMessage(msg);
            String text = "";
            // Code 1 and unknown codes return early; only codes 2 and 3 reach the shared toast at
            // the end.
            switch (msg.what) {
                case 1: {
                    // 成功
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "share");
                    // A successful share requests the "share" reward and shows the amount; request
                    // errors are ignored silently.
                    RequestFactory.getInstance().getReward(map, new ApiSubscriber<>(new ApiCallback<Reward>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void onSuccess(Reward model) {
                            // R.string.reward is a format string filled with the success label and
                            // the reward amount from the response.
                            Toast.makeText(activity, String.format(activity.getString(R.string.reward), "分享成功",
                                    model.getReward()), Toast.LENGTH_SHORT).show();
                        }
                    }, activity, false));
                }
                return;
                case 2: {
                    // 取消
                    text = "取消分享";
                }
                break;
                case 3: {
                    // 失败
                    text = "分享失败";
                }
                break;
                default:
                    return;
            }
            // Shows the text chosen by case 2 or case 3.
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
