/*
 * Base class for fragments that gives shared access to the host activity, request factory, data
 * helper and user session, plus toast, log and empty-string helpers. onAttach casts the host to
 * BaseActivity, so any other host type throws ClassCastException. The toast helpers use that
 * activity, so they only work once attached. onDestroy ends the subscription if a subclass has set
 * one.
 */
package com.evnomex.hormones.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evnomex.hormones.EvnomexApplication;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.support.AppHelper;
import com.evnomex.hormones.support.UserSession;

import rx.Subscriber;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Only one subscription is tracked; assigning a new one replaces the old one without
     * unsubscribing it.
     */
    Subscriber subscription;
    protected BaseActivity activity;//宿主 Activity

    RequestFactory apiService = RequestFactory.getInstance();
    public AppHelper dataManager = AppHelper.getInstance(EvnomexApplication.getInstance()); //数据层
    /**
     * Taken from the runtime class, so log lines name the concrete subclass.
     */
    public final String tag = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }


    /**
     * toast
     *
     * @param text info
     */
    protected void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * long toast
     *
     * @param text info
     */
    protected void showLongToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Whether no user id is stored.
     *
     * @return true if the stored user id is empty.
     */
    protected boolean isNotLoggedIn() {
        // TextUtils.isEmpty treats null and "" alike, so a missing id counts as not logged in.
        return isEmpty(UserSession.getInstance().getUserId());
    }


    /**
     * add log
     *
     * @param text info
     */
    protected void logInfo(String text) {
        Log.i(tag, text);
    }


    /**
     * Get the status of string.
     *
     * @return boolean string is empty or not .
     */
    protected boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers fragments that never started a request.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
