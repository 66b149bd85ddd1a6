package com.s.plugin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.game.sdk.TTWSDKManager;
import com.game.sdk.ui.UserPrivacyDialog;
import com.s.plugin.platform.base.PlatformListener;
import com.s.plugin.platform.entity.ErrorMapper;
import com.s.plugin.platform.entity.OrderInfo;
import com.s.plugin.platform.entity.PayParams;
import com.s.plugin.platform.entity.RoleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperTest {
    private final List<String> events = new ArrayList<>();
    private ActivityController<Activity> controller;
    private SPlatformWrapper platform;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        platform = new SPlatformWrapper();
        platform.init(controller.get(), new PlatformListener() {
            public void onStateChanged(int state) { events.add("state " + state); }
            public void onInitSuccess() { events.add("init"); }
            public void onLoginSuccess(Map<String, String> result) { events.add("login " + result.get("username")); }
            public void onLoginFailed(ErrorMapper error) { events.add("loginFailed " + error.code + " " + error.msg); }
            public void onLogout() { events.add("logout"); }
            public void onPaySuccess() { events.add("paid"); }
            public void onPayFailed(ErrorMapper error) { events.add("payFailed " + error.code + " " + error.msg); }
            public void onExit() { events.add("exit"); }
        });
    }

    @After
    public void resetBilling() throws Exception {
        // paid is static and outlives the test, so leaving it true would make later pay tests
        // succeed.
        setPaid(false);
    }

    /** Billing is unpaid outside the tests; only this test code switches it. */
    private static void setPaid(boolean paid) throws Exception {
        Field field = TTWSDKManager.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterAccount(String name) {
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(android.R.id.edit)).setText(name);
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An AlertDialog delivers its button click through the main looper, so idling is what
        // brings the SDK's login result.
        idle();
    }

    /** Asks for login, accepts the agreement shown on first run and logs in as player. */
    private void logIn() {
        platform.checkPrivacyAndLogin();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // On the first request the plug-in shows the SDK's agreement dialog. Its continue button
        // has id button1, and clicking it is expected to close the dialog at once, with no looper
        // idle.
        assertTrue(agreement instanceof UserPrivacyDialog);
        agreement.findViewById(android.R.id.button1).performClick();
        assertFalse(agreement.isShowing());
        enterAccount("player");
    }

    @Test
    public void firstLoginSetsUpSdkShowsAgreementThenLogsIn() {
        logIn();
        // Trace: the request notifies state 2 and starts SDK setup. onInitSuccess sends init and
        // replays the flagged request, which gives the second state 2. The login dialog then
        // yields login player.
        assertEquals("[state 2, init, state 2, login player]", events.toString());
    }

    @Test
    public void laterLoginSkipsAgreement() {
        logIn();
        Dialog firstLogin = ShadowDialog.getLatestDialog();
        events.clear();
        platform.checkPrivacyAndLogin();
        Dialog shown = ShadowDialog.getLatestDialog();
        // A new login AlertDialog shows straight away, and no init event follows, because setup
        // already finished.
        assertNotSame(firstLogin, shown);
        assertTrue(shown instanceof AlertDialog && shown.isShowing());
        enterAccount("player");
        assertEquals("[state 2, login player]", events.toString());
    }

    @Test
    public void emptyAccountFailsLoginWithSdkMessage() {
        platform.checkPrivacyAndLogin();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        enterAccount(" ");
        assertEquals("loginFailed " + ErrorMapper.LOGIN_FAILED + " 账号不能为空", events.get(events.size() - 1));
    }

    @Test
    public void logoutUserReportsLogout() {
        logIn();
        events.clear();
        platform.logoutUser();
        assertEquals("[logout]", events.toString());
    }

    @Test
    public void logoutFromSdkMenuStartsLoginAgain() {
        logIn();
        events.clear();
        TTWSDKManager.getInstance(controller.get()).logoutFromMenu();
        enterAccount("other");
        // A menu logout is expected to report logout and then request login again; that shows the
        // dialog which is filled in as other.
        assertEquals("[logout, state 2, login other]", events.toString());
    }

    @Test
    public void payHandsWholeAmountToSdkAndReportsResult() throws Exception {
        logIn();
        events.clear();
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        OrderInfo order = new OrderInfo();
        order.amount = 6.99;
        order.productName = "gems";
        platform.startPay(role, order, new PayParams());
        assertEquals("payFailed " + ErrorMapper.PAY_FAILED + " 未支付: 6 gems", events.get(0));

        setPaid(true);
        platform.startPay(role, order, new PayParams());
        // The index is 1 because the failed attempt stays at index 0.
        assertEquals("paid", events.get(1));
    }

    @Test
    public void keyDownExits() {
        logIn();
        events.clear();
        platform.onKeyDown();
        assertEquals("[exit]", events.toString());
    }

    @Test
    public void activityLifecycleReachesSdkOnceSetUp() {
        controller.pause().resume();
        // Before any login, pausing and resuming is expected to leave the SDK's log empty.
        assertTrue(ShadowLog.getLogsForTag("TTWSDKManager").isEmpty());
        logIn();
        controller.pause().resume().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTWSDKManager")) {
            calls.add(item.msg);
        }
        // No onStop is expected, since BasePlatform ignores onActivityStopped.
        assertEquals("[onPause, onResume, onDestroy]", calls.toString());
    }
}
