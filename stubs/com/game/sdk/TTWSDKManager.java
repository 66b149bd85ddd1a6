// Stand-in for the channel SDK (com.game.sdk), which can't be had here.
// Its login is a plain local account dialog, and its billing always answers unpaid.
package com.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnLogoutListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TTWSDKManager {
    private static final String TAG = "TTWSDKManager";
    private static TTWSDKManager instance;
    /** Billing is not available here: no code outside the tests sets this. */
    private static boolean paid;

    private OnLogoutListener logoutListener;

    public static synchronized TTWSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new TTWSDKManager();
        }
        return instance;
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onDestroy(Context context) {
        Log.i(TAG, "onDestroy");
    }

    /** Asks for an account name; an empty one is a login error. */
    public void showLogin(Activity activity, boolean showQuickLogin, final OnLoginListener listener) {
        final EditText account = new EditText(activity);
        account.setId(android.R.id.edit);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            listener.loginError(new LoginErrorMsg("账号不能为空"));
                            return;
                        }
                        long logintime = System.currentTimeMillis() / 1000;
                        listener.loginSuccess(new LogincallBack(name, logintime, md5(name + logintime)));
                    }
                })
                .show();
    }

    /** Keeps the listener that hears of a logout from the SDK's own menu. */
    public void logout(OnLogoutListener listener) {
        logoutListener = listener;
    }

    /** The SDK menu's logout action. */
    public void logoutFromMenu() {
        if (logoutListener != null) {
            logoutListener.logoutEvent();
        }
    }

    public void logoutUser(OnLogoutListener listener) {
        listener.logoutEvent();
    }

    /** The SDK's exit confirmation: the stand-in confirms at once. */
    public void onKeyDownEvent(OnLogoutListener listener) {
        listener.logoutEvent();
    }

    public void showPay(Activity activity, String roleId, String roleName, String money, String serverId,
                        String serverName, String productName, String productDesc, String extension,
                        OnPaymentListener listener) {
        Log.i(TAG, "pay " + money + " for " + productName + ", order " + extension);
        if (paid) {
            listener.paymentSuccess(new PaymentCallbackInfo());
        } else {
            listener.paymentError(new PaymentErrorMsg("未支付: " + money + " " + productName));
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
