/*
 * Base for the app's screens. onCreate fixes portrait orientation, starts the push agent, and
 * then, in this order, calls the subclass's initLayout, binds views, calls initData, applies the
 * status bar tint and registers a push receiver. Subclasses set their content view in initLayout,
 * because binding runs right after it, and can change status bar settings in initData, because the
 * tint is applied afterwards. The receiver opens cover or artist detail screens from broadcast
 * beans and is unregistered in onDestroy. Toasts, logging, login checks, analytics hooks on pause
 * and resume, and a double-back exit are also provided.
 */
package com.evnomex.hormones.activity.other;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.evnomex.hormones.EvnomexApplication;
import com.evnomex.hormones.R;
import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.activity.mine.LoginActivity;
import com.evnomex.hormones.activity.work.ArtistDetailActivity;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.support.AppHelper;
import com.evnomex.hormones.support.UserSession;
import com.evnomex.hormones.widget.dialog.CommonDialog;
import com.evnomex.hormones.model.PushBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import rx.Subscriber;

/**
 * <p>activity基类</p>
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Application application;
    public RequestFactory apiService = RequestFactory.getInstance();
    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Set to this in onCreate and used as the context for dialogs, intents and helpers.
     */
    public BaseActivity activity;
    /**
     * If a subclass stores a subscriber here, onDestroy unsubscribes it while it is still active.
     */
    public Subscriber subscription;
    public AppHelper appHelper;

    private boolean statusBarEnabled = true;
    private int statusBarColor = R.color.color_1;
    /**
     * Time of the last prompting back press; starting at 0 means the first press always shows the
     * prompt.
     */
    private long lastBackPressTime = 0L;

    /**
     * RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps out of this
     * receiver; below it the app's own signature permission does.
     */
    private void registerPushReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("action_umeng_push");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pushReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(pushReceiver, localIntentFilter, getPackageName() + ".permission.PUSH", null);
        }
    }

    /**
     * Acts only on the push action with a bean extra: portrait opens the cover detail with the
     * portrait id, artist opens the artist detail with the artist id, and other types are ignored.
     */
    public BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action_umeng_push")) {
                if (intent.hasExtra("bean")) {
                    PushBean pushBean = (PushBean) intent.getSerializableExtra("bean");
                    if (pushBean.getType().equals("portrait")) {
                        startActivity(new Intent(activity, CoverDetailActivity.class).putExtra("bean", pushBean.getPortraitId()));
                    } else if (pushBean.getType().equals("artist")) {
                        startActivity(new Intent(activity, ArtistDetailActivity.class).putExtra("bean", pushBean.getArtistId()));
                    }
                }
            }
        }
    };

    /**
     * A first press, or one more than 2000 ms after the last, shows the prompt and records the
     * time; a press within 2000 ms kills the process. Example: presses at t and t+1500 exit, while
     * at t and t+2500 the second press only prompts again.
     */
    private void exitOnDoubleBack() {
        //2秒内再按一次返回键则结束进程
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            logInfo(lastBackPressTime + "");
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * If the permission is not granted, shows a dialog with the rationale and requests only on
     * confirm; cancel just dismisses it. If it is already granted, the request is made straight
     * away, so the result callback runs on that path too.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            final CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle(rationale).setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(new String[]{permission}, requestCode);
                    dialog.dismiss();
                }
            }).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    protected abstract void initLayout();

    /**
     * Read only by setStatusBarTint, so it takes effect only if set before that runs at the end of
     * onCreate, for example in initData.
     */
    public void setStatusBarEnabled(boolean statusBarEnabled) {
        this.statusBarEnabled = statusBarEnabled;
    }

    protected abstract void initData();

    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a color resource id, not a color value; like the enabled flag, it must be set before
     * onCreate applies the tint.
     */
    public void setStatusBarColor(int color) {
        this.statusBarColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        application = EvnomexApplication.getInstance();
        appHelper = AppHelper.getInstance(activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PushAgent.getInstance(activity).onAppStart();
        // initLayout must come before binding so the views exist, and initData after binding so
        // the bound fields are already set.
        initLayout();
        ButterKnife.bind(this);
        initData();
        setStatusBarTint();
        registerPushReceiver();
    }

    protected void showLongToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Pairs with the registration done at the end of onCreate.
        unregisterReceiver(pushReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the navigation screen, matched by its class name relative to the package,
        // intercepts a non-repeated back press; every other screen gets the default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (getLocalClassName().equals("activity.other.NavigationActivity"))){
            exitOnDoubleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    protected void logInfo(String info) {
        Log.i(tag, info);
    }

    protected void setStatusBarTint() {
        // On KitKat and later, when enabled, makes the status bar translucent and tints it with
        // the chosen color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintHelper = new SystemBarTintManager(this);
            tintHelper.setStatusBarTintEnabled(true);
            tintHelper.setStatusBarTintResource(statusBarColor);
        }
    }

    /**
     * A null or empty user id in the session counts as logged out.
     */
    protected boolean isNotLoggedIn() {
        return isEmpty(UserSession.getInstance().getUserId());
    }

    protected void gotoLogin() {
        // Starts login for a result with request code 0 and a slide-in-from-bottom animation.
        startActivityForResult(new Intent(activity, LoginActivity.class), 0);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_none);
    }
}
