/*
 * The callbacks the game gets: each protected notify method in BasePlatform calls the matching
 * method here, and onStateChanged carries a plain int state.
 */
package com.s.plugin.platform.base;

import com.s.plugin.platform.entity.ErrorMapper;

import java.util.Map;

/** What the game hears from the plug-in. */
public interface PlatformListener {
    void onStateChanged(int state);

    void onInitSuccess();

    void onLoginSuccess(Map<String, String> result);

    void onLoginFailed(ErrorMapper error);

    void onLogout();

    void onPaySuccess();

    void onPayFailed(ErrorMapper error);

    void onExit();
}
