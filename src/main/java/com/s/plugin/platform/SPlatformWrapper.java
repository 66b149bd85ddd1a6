/*
 * Adapts a third-party game SDK to the BasePlatform contract by forwarding activity lifecycle,
 * login, logout, back-key and payment requests to the SDK manager, and by turning the SDK's
 * listener callbacks into the base class hooks onLoginSuccess, onLoginFailed, onLogout, onExit,
 * onPaySuccess and onPayFailed. startInit obtains the manager, and checkPrivacyAndLogin calls it
 * first when initialization has not happened yet. On first install a privacy dialog is shown, and
 * login opens only after the user taps continue; that tap stores a flag so later logins skip the
 * dialog.
 */
package com.s.plugin.platform;

import android.text.TextUtils;
import android.view.View;

import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnLogoutListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.ui.UserPrivacyDialog;
import com.game.sdk.util.Constants;
import com.game.sdk.util.Util;
import com.s.plugin.platform.base.BasePlatform;
import com.s.plugin.platform.entity.ErrorMapper;
import com.s.plugin.platform.entity.PayParams;

import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends BasePlatform {

    private TTWSDKManager sdkManager;

    private void showLoginDialog() {
        // Posts to the UI thread so the SDK's login view is created there, whichever thread
        // requested login.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkManager.showLogin(getActivity(), true, new OnLoginListener() {

                    @Override
                    public void loginError(LoginErrorMsg msg) {
                        onLoginFailed(ErrorMapper.fromLoginError(msg.msg));
                    }

                    @Override
                    public void loginSuccess(LogincallBack callBack) {
                        Map<String, String> result = new HashMap<>();
                        result.put("username", callBack.username);
                        result.put("sign", callBack.sign);
                        // The result map holds only strings, so the login time is converted by
                        // concatenating it with an empty string.
                        result.put("logintime", callBack.logintime + "");
                        onLoginSuccess(result);
                    }
                });
            }
        });
    }

    @Override
    protected void onLoginRequested() {
        notifyState(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sdkManager is assigned only in startInit, so lifecycle events before that are not
        // forwarded.
        if (sdkManager != null) {
            TTWSDKManager.onDestroy(getActivity());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sdkManager != null) {
            TTWSDKManager.onPause(getActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sdkManager != null) {
            TTWSDKManager.onResume(getActivity());
        }
    }

    @Override
    protected void startInit() {
        // Runs unless both flags are already set
        if (!initStarted || !initialized) {
            initStarted = true;
            sdkManager = TTWSDKManager.getInstance(getActivity());
            // The listener is registered once at init; when the SDK reports a logout, the base
            // class is told first and then the privacy check and login flow start again at once.
            sdkManager.logout(new OnLogoutListener() {
                @Override
                public void logoutEvent() {
                    onLogout();
                    checkPrivacyAndLogin();
                }
            });
            // Success is reported right after the manager is obtained and the listener registered,
            // without waiting for any SDK callback.
            onInitSuccess();
        }
    }

    @Override
    public void onKeyDown() {
        super.onKeyDown();
        sdkManager.onKeyDownEvent(new OnLogoutListener() {
            @Override
            public void logoutEvent() {
                onExit();
            }
        });
    }

    @Override
    public void checkPrivacyAndLogin() {
        super.checkPrivacyAndLogin();
        // Set before the initialization check, so the request is recorded even when this call only
        // starts initialization and returns.
        loginRequested = true;
        if (!initialized) {
            startInit();
            return;
        }
        // An empty stored value means the privacy notice has not been accepted yet; the continue
        // handler stores a non-empty value, so later calls go straight to login.
        String isFirstInstall = Util.getString(getActivity(), Constants.NEWVERSION_ISFIRST_INSTALL, "");
        if (TextUtils.isEmpty(isFirstInstall)) {
            // The dialog style is looked up by name at runtime; Android's getIdentifier returns 0
            // when no such resource exists.
            final int style = getActivity().getResources().getIdentifier("BzsdkCustomDialog", "style", getActivity().getPackageName());
            final UserPrivacyDialog dialog = new UserPrivacyDialog(getActivity(), style);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            dialog.setTitleText("用户协议及隐私保护指引");
            dialog.setWebLoadUrl("");
            dialog.setUserContinueListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Util.putString(getActivity(), Constants.NEWVERSION_ISFIRST_INSTALL, "false");
                    showLoginDialog();
                }
            });
            dialog.show();
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void logoutUser() {
        super.logoutUser();
        sdkManager.logoutUser(new OnLogoutListener() {
            @Override
            public void logoutEvent() {
                onLogout();
            }
        });
    }

    @Override
    protected void pay(final PayParams payParams) {
        // The amount is cast to int before it is turned into a string, so any fraction is dropped;
        // for example, 6.99 is sent as "6".
        sdkManager.showPay(getActivity(), roleInfo.roleId, roleInfo.roleName, (int) orderInfo.amount + "", roleInfo.serverId, roleInfo.serverName, orderInfo.productName, orderInfo.productDesc, payParams.extension, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                onPaySuccess();
            }

            @Override
            public void paymentError(PaymentErrorMsg msg) {
                onPayFailed(ErrorMapper.fromPayError(msg.msg));
            }
        });
    }

    @Override
    public String getGameId() {
        return "7723sy";
    }

    @Override
    public String getVersion() {
        return "5.1.0";
    }
}
