/*
 * Shows the user's daily check-in and task screen: on start it requests the daily task data, then
 * fills in the total, one row per task and one cell per check-in day. Each task row's button shows
 * a finished or unfinished label, or, for unfinished share and praise tasks, opens a share popup
 * or the app's store page. Tapping the check-in button, or waiting out a delay after opening the
 * store, asks the server for a reward. A successful reward reloads the data without a blocker.
 * Each render clears the containers first, so reloads replace rows instead of stacking them.
 */
package com.evnomex.hormones.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.SharePopup;
import com.evnomex.hormones.model.CheckBean;
import com.evnomex.hormones.model.DailyTaskBean;
import com.evnomex.hormones.model.Reward;
import com.evnomex.hormones.model.TaskBean;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <p>签到&任务</p>
 */
public class TaskActivity extends BaseActivity {

    @Bind(R.id.tv_mb)
    TextView tvMb;
    @Bind(R.id.ll_check_in)
    LinearLayout llCheckIn;
    @Bind(R.id.ll_task)
    LinearLayout llTask;
    @Bind(R.id.btn_check_in)
    Button btnCheckIn;

    /**
     * Formats the total through the my_total_mb string, then rebuilds the task rows and the
     * check-in row; this runs on every successful load.
     */
    private void showData(DailyTaskBean dailyTaskBean) {
        tvMb.setText(String.format(getString(R.string.my_total_mb), dailyTaskBean.getMb()));
        renderTasks(dailyTaskBean);
        renderCheckIns(dailyTaskBean);
    }

    /**
     * Moves the first task whose type is praise to the end of the list, in place. Example: [share,
     * praise, read] becomes [share, read, praise]. The break means only the first match moves;
     * with no match the order is unchanged.
     */
    private void movePraiseToEnd(List<TaskBean> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getType().equals("praise")) {
                TaskBean temp = tasks.get(i);
                tasks.remove(i);
                tasks.add(temp);
                break;
            }
        }
    }

    private void renderTasks(DailyTaskBean dailyTaskBean) {
        if (dailyTaskBean.getTaskList() != null && dailyTaskBean.getTaskList().size() > 0) {
            // The size is read before the reorder, which holds because movePraiseToEnd removes one
            // item and appends it again, leaving the size unchanged.
            int length = dailyTaskBean.getTaskList().size();
            List<TaskBean> tasks = dailyTaskBean.getTaskList();
            movePraiseToEnd(tasks);
            // Clears rows from an earlier load so that a reload replaces them rather than
            // appending to them.
            llTask.removeAllViews();
            for (int p = 0; p < length; p++) {
                TaskBean task = tasks.get(p);
                // Inflating with the parent and false gives the row the container's layout params
                // without attaching it; addView at the end of the loop attaches it.
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_mb, llTask, false);
                TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView textContent = (TextView) view.findViewById(R.id.tv_content);
                textTitle.setText(task.getName());
                textContent.setText(task.getInfo());
                // Status is read as an int with 0 as the fallback passed to toInt; only 1 counts
                // as done, and a done row gets no click listener.
                if (AppUtils.toInt(task.getStatus(), 0) == 1) {
                    Button button = (Button) view.findViewById(R.id.btn_check_in);
                    button.setText("已完成");
                } else {
                    // Only unfinished share and praise tasks can be acted on from here; any other
                    // unfinished type just shows the unfinished label with no listener.
                    if (task.getType().equals("share")) {
                        Button button = (Button) view.findViewById(R.id.btn_check_in);
                        button.setText("分享");
                        view.findViewById(R.id.btn_check_in).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSharePopup();
                            }
                        });
                    } else if (task.getType().equals("praise")) {
                        Button button = (Button) view.findViewById(R.id.btn_check_in);
                        button.setText("评分");
                        view.findViewById(R.id.btn_check_in).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rateApp();
                            }
                        });
                    } else {
                        Button button = (Button) view.findViewById(R.id.btn_check_in);
                        button.setText("未完成");
                    }

                }
                llTask.addView(view);
            }
        }
    }

    /**
     * Fetches the daily task data and renders it on success. showBlocker is passed on to
     * ApiSubscriber: it is true on the first load and false on the quiet reloads after a reward.
     * On error the server message is only shown as a toast, and the screen stays as it was.
     */
    private void loadData(boolean showBlocker) {
        apiService.getDailyTask(null, new ApiSubscriber<DailyTaskBean>(new ApiCallback<DailyTaskBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(DailyTaskBean dailyTaskBean) {
                showData(dailyTaskBean);
            }
        }, activity, showBlocker));
    }

    /**
     * Rebuilds the day cells, each showing its date and a plus-prefixed amount; for example, an mb
     * of 5 shows +5. If the list is null or empty, the old cells stay and only the button below is
     * updated.
     */
    private void renderCheckIns(DailyTaskBean dailyTaskBean) {
        if (dailyTaskBean.getCheckList() != null && dailyTaskBean.getCheckList().size() > 0) {
            List<CheckBean> beans = dailyTaskBean.getCheckList();
            llCheckIn.removeAllViews();
            for (int i = 0; i < beans.size(); i++) {
                CheckBean item = beans.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_check_in, llCheckIn, false);
                TextView textDay = (TextView) view.findViewById(R.id.tv_day);
                textDay.setText(item.getDate());
                TextView textCheckIn = (TextView) view.findViewById(R.id.tv_check_in);
                textCheckIn.setText("+" + item.getMb());
                // Here the fallback passed to toInt is 1, unlike the 0 used for task status; a
                // status of 1 gets the checked background, color and done mark.
                if (AppUtils.toInt(item.getStatus(), 1) == 1) {
                    textCheckIn.setBackgroundResource(R.drawable.check_in);
                    textCheckIn.setTextColor(getResources().getColor(R.color.color_8));
                    view.findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
                } else {
                    textCheckIn.setBackgroundResource(R.drawable.check_in_future);
                    textCheckIn.setTextColor(getResources().getColor(R.color.color_1));
                    view.findViewById(R.id.iv_done).setVisibility(View.GONE);
                }
                llCheckIn.addView(view);
            }
        }

        // Today's checkIn flag decides the bottom button: 0 (also the fallback) leaves it as the
        // check-in action, and any other value marks it as signed and disables it.
        if (AppUtils.toInt(dailyTaskBean.getCheckIn(), 0) == 0) {
            btnCheckIn.setText("签到");
        } else {
            btnCheckIn.setText("已签");
            btnCheckIn.setEnabled(false);
        }

    }

    /**
     * Opens the share popup at the bottom, using tvMb as the anchor view. Each platform entry
     * builds that platform's share params from the app title, link and icon, and the popup's
     * shareTo receives them together with the clicked id.
     */
    private void showSharePopup() {
        SharePopup sharePopup = new SharePopup(activity);
        sharePopup.setClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onShareClick(View v) {
                Platform.ShareParams sp;
                // Each platform takes different fields: WeChat and Moments use the web-page share
                // type with a url, QQ and QZone use a title url, and Weibo has the link appended
                // to its text. Any other view id returns without sharing.
                switch (v.getId()) {
                    case R.id.rl_wechat:
                        sp = new Wechat.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(getString(R.string.share_app_title));
                        sp.setText(getString(R.string.share_app_text));
                        sp.setUrl("http://t.app-share.example/mappshare");
                        sp.setImageUrl("http://cdn.app-share.example/sys/app/20170314icon_256.png");
                        break;
                    case R.id.rl_moment:
                        sp = new WechatMoments.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(getString(R.string.share_app_title));
                        sp.setImageUrl("http://cdn.app-share.example/sys/app/20170314icon_256.png");
                        sp.setUrl("http://t.app-share.example/mappshare");
                        break;
                    case R.id.rl_qq:
                        sp = new QQ.ShareParams();
                        sp.setTitle(getString(R.string.share_app_title));
                        sp.setTitleUrl("http://t.app-share.example/mappshare");
                        sp.setImageUrl("http://cdn.app-share.example/sys/app/20170314icon_256.png");
                        sp.setText(getString(R.string.app_name));
                        break;

                    case R.id.rl_sina:
                        sp = new SinaWeibo.ShareParams();
                        sp.setTitle(getString(R.string.share_app_title));
                        sp.setText(getString(R.string.share_app_title) + "http://t.app-share.example/mappshare");
                        sp.setImageUrl("http://cdn.app-share.example/sys/app/20170314icon_256.png");
                        break;
                    case R.id.rl_qq_zone:
                        sp = new QZone.ShareParams();
                        sp.setText(getString(R.string.app_name));
                        sp.setTitle(getString(R.string.share_app_title));
                        sp.setImageUrl("http://cdn.app-share.example/sys/app/20170314icon_256.png");
                        sp.setTitleUrl("http://t.app-share.example/mappshare");
                        break;
                    default:
                        return;
                }
                sharePopup.shareTo(sp, v.getId());
            }
        }).show(tvMb, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens this package's store page through a market: view intent, then after 4000 ms on the
     * main thread requests the praise reward and reloads quietly on success. If startActivity
     * throws, the catch logs the error and the timer is never set.
     */
    private void rateApp() {
        try {
            String str = "market://details?id=" + getPackageName();
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            startActivity(localIntent);

            // 跳转应用市场4秒后领取评分奖励
            Observable.timer(4000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // A type of praise selects this reward; onClick sends check for the
                            // daily check-in.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "praise");
                            apiService.getReward(map, new ApiSubscriber<Reward>(new ApiCallback<Reward>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(int code, String message) {
                                    showToast(message);
                                }

                                @Override
                                public void onSuccess(Reward reward) {
                                    loadData(false);
                                }
                            }, activity, false));
                        }
                    });
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_task);
    }

    /**
     * The color is stored before BaseActivity.onCreate applies the tint, which it does after
     * initData; the first load shows the blocker.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.white);
        loadData(true);
    }

    /**
     * Claims the daily check-in reward with the blocker shown. On success it toasts the reward
     * amount formatted through the reward string, then reloads without a blocker so the button
     * switches to its signed, disabled state.
     */
    @OnClick(R.id.btn_check_in)
    public void onClick() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "check");
        apiService.getReward(map, new ApiSubscriber<Reward>(new ApiCallback<Reward>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(Reward reward) {
                showToast(String.format(getString(R.string.reward), "签到成功", reward.getReward()));
                loadData(false);
            }
        }, activity, true));
    }
}
