/*
 * Base for a channel plug-in. It holds the activity and the game's listener, forwards the
 * activity's pause, resume and destroy to overridable hooks, and passes SDK outcomes to the
 * listener through protected notify methods. init must come first, since every notify method uses
 * the listener it stores. A login request goes to the subclass's onLoginRequested. When the
 * subclass calls onInitSuccess, a request flagged in loginRequested is replayed.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.s.plugin.platform.entity.ErrorMapper;
import com.s.plugin.platform.entity.OrderInfo;
import com.s.plugin.platform.entity.PayParams;
import com.s.plugin.platform.entity.RoleInfo;

import java.util.Map;

/**
 * The part of a channel plug-in that the game talks to. The game calls {@link #init} first; the
 * channel's SDK is set up by the subclass on the first login request.
 */
public abstract class BasePlatform {

    /**
     * Set true by onInitSuccess; this class never sets it back to false.
     */
    protected boolean initialized;
    protected boolean initStarted;
    /**
     * If a subclass sets this before setup ends, onInitSuccess calls checkPrivacyAndLogin again.
     */
    protected boolean loginRequested;
    protected RoleInfo roleInfo;
    protected OrderInfo orderInfo;

    private Activity activity;
    private PlatformListener listener;

    public void init(Activity activity, PlatformListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The callbacks are registered on the activity itself, so only that activity's events
        // arrive; its started, stopped and save-state events are ignored.
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                onResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                onPause();
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                onDestroy();
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public void checkPrivacyAndLogin() {
        onLoginRequested();
    }

    public void logoutUser() {
    }

    public void onKeyDown() {
    }

    /**
     * Role and order are stored in fields before pay runs, so the subclass's pay reads them from
     * there and gets only the extras as its argument.
     */
    public void startPay(RoleInfo roleInfo, OrderInfo orderInfo, PayParams payParams) {
        this.roleInfo = roleInfo;
        this.orderInfo = orderInfo;
        pay(payParams);
    }

    public abstract String getGameId();

    public abstract String getVersion();

    protected abstract void onLoginRequested();

    protected abstract void startInit();

    protected abstract void pay(PayParams payParams);

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected void onDestroy() {
    }

    protected void notifyState(int state) {
        listener.onStateChanged(state);
    }

    /** The SDK is set up: a login asked for before that goes on now. */
    protected void onInitSuccess() {
        initialized = true;
        listener.onInitSuccess();
        // Example: the first request flags loginRequested and starts setup. When setup ends, this
        // replays the request, which the wrapper test sees as a second state 2 just before the
        // login.
        if (loginRequested) {
            checkPrivacyAndLogin();
        }
    }

    protected void onLoginSuccess(Map<String, String> result) {
        listener.onLoginSuccess(result);
    }

    protected void onLoginFailed(ErrorMapper error) {
        listener.onLoginFailed(error);
    }

    protected void onLogout() {
        listener.onLogout();
    }

    protected void onExit() {
        listener.onExit();
    }

    protected void onPaySuccess() {
        listener.onPaySuccess();
    }

    protected void onPayFailed(ErrorMapper error) {
        listener.onPayFailed(error);
    }
}
