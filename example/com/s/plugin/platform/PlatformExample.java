package com.s.plugin.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.game.sdk.TTWSDKManager;
import com.s.plugin.platform.base.PlatformListener;
import com.s.plugin.platform.entity.ErrorMapper;
import com.s.plugin.platform.entity.OrderInfo;
import com.s.plugin.platform.entity.PayParams;
import com.s.plugin.platform.entity.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The game's part: init, login, pay, logout, back and the activity's lifecycle, printing every callback. */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so it is live before init
        // registers the lifecycle callbacks on it.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        SPlatformWrapper platform = new SPlatformWrapper();
        System.out.println(platform.getGameId() + " " + platform.getVersion());
        platform.init(activity, new PlatformListener() {
            public void onStateChanged(int state) { System.out.println("onStateChanged " + state); }
            public void onInitSuccess() { System.out.println("onInitSuccess"); }
            public void onLoginSuccess(Map<String, String> result) { System.out.println("onLoginSuccess " + result); }
            public void onLoginFailed(ErrorMapper error) { System.out.println("onLoginFailed " + error.code + " " + error.msg); }
            public void onLogout() { System.out.println("onLogout"); }
            public void onPaySuccess() { System.out.println("onPaySuccess"); }
            public void onPayFailed(ErrorMapper error) { System.out.println("onPayFailed " + error.code + " " + error.msg); }
            public void onExit() { System.out.println("onExit"); }
        });

        platform.checkPrivacyAndLogin();
        // The player continues the agreement, then logs in: first with no account name.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        enterAccount("");
        platform.checkPrivacyAndLogin();
        enterAccount("player1");

        RoleInfo role = new RoleInfo();
        role.roleId = "1001";
        OrderInfo order = new OrderInfo();
        order.amount = 6.99;
        order.productName = "60 gems";
        PayParams payParams = new PayParams();
        payParams.extension = "order-1";
        platform.startPay(role, order, payParams);

        // Logging out from the SDK's own menu starts the login again.
        TTWSDKManager.getInstance(activity).logoutFromMenu();
        enterAccount("player2");
        // The wrapper tests expect this to report onLogout, and the following onKeyDown to report
        // onExit.
        platform.logoutUser();
        platform.onKeyDown();
        // Pause, resume and destroy reach the SDK through BasePlatform's lifecycle callbacks; stop
        // does not.
        controller.pause().resume().stop().destroy();
        // What the SDK stand-in logged: the order it got and the lifecycle calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTWSDKManager")) {
            System.out.println("SDK: " + item.msg);
        }
    }

    private static void enterAccount(String name) {
        // The latest AlertDialog is the login dialog, because the agreement is a plain Dialog and
        // is not counted here.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(android.R.id.edit)).setText(name);
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An AlertDialog delivers its button click through the main looper, so the login result
        // only arrives once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
