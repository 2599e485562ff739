/*
 * Plays a timed splash sequence and then replaces itself with NavigationActivity. initLayout goes
 * fullscreen and sets the layout, and ButterKnife binds the ImageViews that receive the animators.
 * initData then chains one RxJava timer with three delays on the main thread, so each step starts
 * after the previous one. Back presses are ignored, so back cannot leave the screen before
 * navigation.
 */
package com.evnomex.hormones.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;

import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.activity.other.NavigationActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.iv_beauty)
    ImageView ivBeauty;

    @Bind(R.id.iv_layer)
    ImageView ivLayer;

    @Bind(R.id.iv_logo)
    ImageView ivLogo;

    @Bind(R.id.iv_app_name)
    ImageView ivAppName;

    @Bind(R.id.iv_app_describer)
    ImageView ivAppDescriber;

    @Override
    protected void initLayout() {
        // Both the flag value and its mask are FLAG_FULLSCREEN, so only that window bit is turned
        // on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initData() {
        setStatusBarEnabled(false);

        // Traced through the chain: the timer fires at 500 ms and starts the beauty animation. The
        // layer animation follows 1500 ms later at 2000 ms, the logo, describer and name
        // animations start at 3000 ms, and navigation happens at 4500 ms. Each delay counts from
        // the previous step's emission, not from the end of its animation. Every step runs on
        // AndroidSchedulers.mainThread(), where the views live.
        Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map(new Func1() {
            @Override
            public Object call(Object o) {
                Animator beauty = AnimatorInflater.loadAnimator(activity, R.animator.anim_splash_beauty);
                beauty.setTarget(ivBeauty);
                beauty.start();
                // Null is only an empty value passed down; later steps ignore it and rely on the
                // delays for timing.
                return null;
            }
        }).delay(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map(new Func1() {
            @Override
            public Object call(Object o) {
                Animator layer = AnimatorInflater.loadAnimator(activity, R.animator.anim_splash_layer);
                layer.setTarget(ivLayer);
                layer.start();
                return null;
            }
        }).delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map(new Func1() {
            @Override
            public Object call(Object o) {
                Animator logo = AnimatorInflater.loadAnimator(activity, R.animator.anim_splash_logo);
                logo.setTarget(ivLogo);
                logo.start();
                // The describer and app-name images reuse the anim_splash_layer resource, each
                // loading its own Animator because one Animator holds one target.
                Animator appDescriber = AnimatorInflater.loadAnimator(activity, R.animator.anim_splash_layer);
                appDescriber.setTarget(ivAppDescriber);
                appDescriber.start();
                Animator appName = AnimatorInflater.loadAnimator(activity, R.animator.anim_splash_layer);
                appName.setTarget(ivAppName);
                appName.start();

                return null;
            }
        }).delay(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // finish() after startActivity removes the splash, so back from NavigationActivity
                // does not return here.
                startActivity(new Intent(activity, NavigationActivity.class));
                finish();
            }
        });
    }

    /* Disable back button */
    @Override
    public void onBackPressed() {
    }
}
