/*
 * Drives the account flows of the app under Robolectric against the in-process CloudStub server:
 * the gate lookup by MAC, password and QR logins, activation, sign-up and forgotten-password
 * pages, logout, keep-alive and forced upgrade, then the encryption, lock-out and retry rules
 * behind them. Each test builds the real activities, clicks their views and then polls with
 * AppTest.waitFor, because the app's network work runs off the test thread. Results are read from
 * shared preferences, the intents the application recorded, toasts, dialogs and the cloud's
 * request log. The helpers at the end drain started intents, count logged requests, call JS bridge
 * methods by reflection and find the keep-alive alarm. Tests that change process-wide state, such
 * as the cloud's minimum version or static flags, reset it themselves.
 */
package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalix.cloudstub.CloudAccount;
import com.belvalix.cloudstub.CloudCipher;
import com.belvalix.cloudstub.CloudStub;
import com.belvalix.mobile.libcommon.base.BaseApplication;
import com.belvalix.mobile.libcommon.dialog.CommonDialog;
import com.belvalix.mobile.libcommon.model.ApiDataModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.receiver.AlarmReceiver;
import com.belvalix.mobile.libcommon.utils.AESUtil;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DclientEngine;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.module.main.view.AdvanceOptionActivity;
import com.belvalix.mobile.module.main.view.BroswerActivity;
import com.belvalix.mobile.module.main.view.ChargeDealActivity;
import com.belvalix.mobile.module.main.view.LoginActivity;
import com.belvalix.mobile.module.main.view.MainActivity;
import com.belvalix.mobile.module.main.view.SignUpActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The account jobs through the app's own screens and the cloud
 * stand-in: gate server by device MAC, password login, a wrong password, QR login from a picture,
 * the sign-up and forgotten-password pages, logout and forced logout, staying registered, the
 * upgrade check; then the rules they rest on.
 */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {
    /**
     * Process-wide counter that newAccount increments before use, so the first name is "acct1x…";
     * the nanoTime suffix keeps names unique even when several tests share one cloud.
     */
    private static int sAccounts = 0;

    private Application mApp;
    private CloudStub mCloud;

    /**
     * Runs before every test, so each test reads the cloud and application that AppTest currently
     * holds.
     */
    @Before
    public void setUp() {
        mCloud = AppTest.cloud();
        mApp = AppTest.app();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void deviceMacSetsTheGateServer() {
        // setup() takes the screen through create, start and resume, so its views exist before
        // they are filled in.
        AdvanceOptionActivity activity = Robolectric.buildActivity(AdvanceOptionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.advance_option_et_mac)).setText(CloudStub.DEMO_MAC);
        activity.findViewById(R.id.advance_option_bt_obtain).performClick();

        // The lookup finishes on another thread, so the test polls until the stored gate server
        // equals the one the cloud reports.
        AppTest.waitFor("the gate server", () -> mCloud.gateServer().equals(
                SharedPreferencesTools.getString(mApp, "server_data", "gate_server", null)));
        assertTrue(SharedPreferencesTools.getBoolean(mApp, "server_data", "is_get_gate_server", false));
        assertEquals(CloudStub.DEMO_MAC, SharedPreferencesTools.getString(mApp, "server_data", "gate_mac", null));
        // The screen shows the host and port separately; the port is compared as text because the
        // TextView holds a string.
        assertEquals(CloudStub.HOST, text(activity, R.id.advance_option_tv_server));
        assertEquals(String.valueOf(mCloud.getGatePort()), text(activity, R.id.advance_option_tv_port));
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        // The app is pointed at the cloud before the login screen is built, so that screen's first
        // request already goes there.
        AppTest.useCloud(mApp);
        LoginActivity login = loginScreen(CloudStub.DEMO_USER, CloudStub.DEMO_PASSWORD).get();
        login.findViewById(R.id.main_bt_login_ok).performClick();

        waitForStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        // tokenUser maps the stored token back to its account, which proves the token came from
        // this login and is not one left over from an earlier test.
        assertEquals(mCloud.getAccount(CloudStub.DEMO_USER).user,
                mCloud.tokenUser(SharedPreferencesTools.getString(mApp, "server_data", "token", null)));
        // The login also stores the cloud's HTTPS REST address, which later requests depend on.
        assertEquals(mCloud.restHttpsServer(),
                SharedPreferencesTools.getString(mApp, "server_data", "rest_server_https", null));
    }

    @Test
    public void wrongPasswordOnceShowsItsErrorWithoutLockOut() {
        AppTest.useCloud(mApp);
        LoginActivity login = loginScreen(CloudStub.DEMO_USER, "not-the-password").get();
        Button button = login.findViewById(R.id.main_bt_login_ok);
        button.performClick();

        String expected = mApp.getString(R.string.common_login_failed_with_invalid_pwd);
        AppTest.waitFor("the wrong-password message", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // The stored login result for a wrong password must be 2; -1 is only the default for a
        // missing key.
        assertEquals(2, SharedPreferencesTools.getInt(mApp, "account_data", "login_result", -1));
        // A single failure must leave the button enabled and labelled plainly;
        // fiveFailedLoginsLockTheLoginWithACountdown checks the locked label.
        assertTrue("one failure must not lock the login", button.isEnabled());
        assertEquals(mApp.getString(R.string.common_login), button.getText().toString());
        // A failed login must not start any activity.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void qrPictureMadeForAnAccountLogsIn() throws Exception {
        // A fresh account keeps this test's token from being confused with the demo user's.
        String user = newAccount().user;
        File picture = qrPicture(mCloud.qrCode(user, "AES_KEY_PLACEHOLDER"));

        // a silent phone plays no beep (no media player to feed under Robolectric)
        ((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The scanner opens directly, with no login first, so the QR code alone must carry what
        // the login needs.
        ScanQrActivity scan = Robolectric.buildActivity(ScanQrActivity.class).setup().get();
        scan.findViewById(R.id.tv_picture_toolbar).performClick();
        // The picture entry starts a picker for a result; the test answers that same intent with
        // RESULT_OK and the file's URI, as a user picking the photo would.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        waitForStarted(MainActivity.class);
        assertTrue(scan.isFinishing());
        // Decoding the picture must store the account's user name, the cloud's gate server and a
        // token that belongs to that user.
        assertEquals(user, SharedPreferencesTools.getString(mApp, "server_data", "user_name", null));
        assertEquals(mCloud.gateServer(), SharedPreferencesTools.getString(mApp, "server_data", "gate_server", null));
        assertEquals(user, mCloud.tokenUser(SharedPreferencesTools.getString(mApp, "server_data", "token", null)));
    }

    @Test
    public void accountNobodyActivatedGetsItsActivationPageAndOnceActivatedLogsInAlone() throws Exception {
        AppTest.useCloud(mApp);
        // an earlier login screen, closed after its account logged in
        ActivityController<LoginActivity> earlier = loginScreen(CloudStub.DEMO_USER, CloudStub.DEMO_PASSWORD);
        earlier.get().findViewById(R.id.main_bt_login_ok).performClick();
        waitForStarted(MainActivity.class);
        earlier.pause().stop().destroy();

        // A newly added account has not been activated, so its login must lead to the payment page
        // rather than the main screen.
        CloudAccount fresh = mCloud.addAccount("new" + System.nanoTime(), "Passw0rd1");
        loginScreen(fresh.user, "Passw0rd1").get().findViewById(R.id.main_bt_login_ok).performClick();
        Intent page = waitForStarted(ChargeDealActivity.class);
        // The page's url extra arrives Base64-encoded and is decoded before it is checked.
        String url = EncryptTools.Base64Decode(page.getStringExtra("url"));
        assertTrue(url, url.contains("/VBell/OncePay.html?") && url.endsWith("&TYPE=0"));

        // The account is activated for a year before the page's bridge is called, so the login
        // that follows succeeds.
        mCloud.activate(fresh.user, System.currentTimeMillis() + AppTest.YEAR_MS);
        // The pay screen is built from the very intent the app started, so its WebView registers
        // the bridge with that page's data.
        ChargeDealActivity pay = Robolectric.buildActivity(ChargeDealActivity.class, page).setup().get();
        Object bridge = shadowOf((WebView) pay.findViewById(R.id.chargeDeal_web_view)).getJavascriptInterface("smartPlus");
        Method goToMain = bridge.getClass().getMethod("goToMainActivity");
        goToMain.setAccessible(true);
        // GET /login is counted before and after the bridge call, so a login from the destroyed
        // screen would show up as a second request.
        int logins = count("GET /login");
        goToMain.invoke(bridge);
        waitForStarted(MainActivity.class);
        assertEquals("only the open login screen logs in", logins + 1, count("GET /login"));
        assertEquals(fresh.user, mCloud.tokenUser(SharedPreferencesTools.getString(mApp, "server_data", "token", null)));
    }

    @Test
    public void cloudClientsDefaultAnswerWarnsAndSignsOutAfterLogin() {
        // expired and not activated: the expiry warning comes first, the activation one takes its dialog
        // the warning is an overlay window, shown once drawing over other apps is allowed
        ShadowSettings.setCanDrawOverlays(true);
        // The demo account answers as expired and not activated, so the main screen opened after
        // login must hand back to the login screen.
        AppTest.login(CloudStub.DEMO_USER, CloudStub.DEMO_PASSWORD);
        waitForLoggedInAndConnected();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
        // The dialog left showing is the activation one, because it replaces the expiry warning.
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(main.getString(R.string.common_account_disactive_content),
                ((TextView) warning.findViewById(R.id.tv_dialog_content)).getText().toString());
    }

    @Test
    public void signUpAndForgottenPasswordPagesReachTheirRoutesAndBridges() throws Exception {
        AppTest.loginDemo();
        LoginActivity login = loginScreen(CloudStub.DEMO_USER, CloudStub.DEMO_PASSWORD).get();

        // The sign-up link starts SignUpActivity; the test rebuilds that activity from the
        // recorded intent so its WebView loads the page.
        login.findViewById(R.id.main_tv_sigh_up).performClick();
        Intent signUpIntent = waitForStarted(SignUpActivity.class);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        WebView signUpView = signUp.findViewById(R.id.browser_web_view);
        // Only the part before "?" is compared, so the query parameters of the register page are
        // not checked.
        assertEquals("http://" + mCloud.webServer() + "/VBell/Register.html",
                shadowOf(signUpView).getLastLoadedUrl().split("\\?")[0]);
        // showLoginActivity, called through the page's bridge, must start the login screen again.
        bridge(signUpView, "showLoginActivity");
        waitForStarted(LoginActivity.class);

        login.findViewById(R.id.main_tv_forget_passwd).performClick();
        Intent forgetIntent = waitForStarted(BroswerActivity.class);
        BroswerActivity forget = Robolectric.buildActivity(BroswerActivity.class, forgetIntent).setup().get();
        WebView forgetView = forget.findViewById(R.id.browser_web_view);
        // The forgotten-password page receives the user name already typed on the login screen as
        // its account parameter.
        assertEquals("http://" + mCloud.webServer() + "/VBell/ForgetPw.html?account=" + CloudStub.DEMO_USER,
                shadowOf(forgetView).getLastLoadedUrl());
        bridge(forgetView, "showLoginActivity");
        waitForStarted(LoginActivity.class);
    }

    @Test
    public void menuSignOutReturnsToTheLoginScreen() {
        AppTest.loginDemo();
        waitForLoggedInAndConnected();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the recorded intents makes the later wait see only the LoginActivity started by
        // the sign-out, not one started earlier.
        shadowOf(mApp).clearNextStartedActivities();

        main.findViewById(R.id.bt_log_out).performClick();

        waitForStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertLoggedOut();
    }

    @Test
    public void forcedLogoutFromTheCloudReturnsToTheLoginScreen() {
        AppTest.loginDemo();
        waitForLoggedInAndConnected();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(mApp).clearNextStartedActivities();

        // The forced logout is injected through the dclient engine, as if the cloud had pushed it
        // while the main screen was open.
        DclientEngine.injectForceLogout();

        waitForStarted(LoginActivity.class);
        assertLoggedOut();
        // Only a forced logout stores a logout time, which the login screen uses for its message;
        // the "" default makes a missing key fail this check.
        assertFalse("the forced-logout message", SharedPreferencesTools.getString(mApp, "account_data",
                "logout_time", "").isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void keepAliveAlarmWakesThePhoneBeforeTheRegistrationExpires() {
        // Keep-alive must be on before login, because the alarm is set from the registration
        // status that follows.
        SharedPreferencesTools.putBoolean(mApp, "setting_data", "is_keep_alive", true);
        AppTest.loginDemo();
        // the main screen comes to the foreground: the line registers, and its status sets the alarm
        Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup();
        AppTest.waitFor("SIP line 0 registered", () ->
                StatusModel.getInstance(mApp).getLineStatus(0) == LineStatusWrap.LINE_STATE_REGISTERED);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        AppTest.waitFor("the keep-alive alarm", () -> keepAliveAlarm(alarms) != null);
        ShadowAlarmManager.ScheduledAlarm alarm = keepAliveAlarm(alarms);
        // RTC_WAKEUP makes the alarm wake a sleeping phone, which the SIP refresh needs.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // half the shortest registration timeout (120 s), 3 s early
        assertEquals(57_000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 2_000);

        // Firing the alarm removes it from the schedule; the receiver then schedules the next one,
        // which the following lines wait for.
        alarms.fireAlarm(alarm);
        assertNull(keepAliveAlarm(alarms));
        AppTest.waitFor("the next keep-alive alarm", () -> keepAliveAlarm(alarms) != null);
        // The alarm's receiver holds a wake lock while the refresh runs, and the line stays
        // registered.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue("the alarm keeps the phone awake for the SIP refresh", lock != null && lock.isHeld());
        assertEquals(LineStatusWrap.LINE_STATE_REGISTERED, StatusModel.getInstance(mApp).getLineStatus(0));

        SharedPreferencesTools.putBoolean(mApp, "setting_data", "is_keep_alive", false);
        // With keep-alive switched off, firing the pending alarm must schedule no further alarm
        // and release the wake lock.
        alarms.fireAlarm(keepAliveAlarm(alarms));
        // Idling the main looper runs whatever the receiver posted, before the checks that follow.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("keep-alive off: no further alarm", keepAliveAlarm(alarms));
        assertFalse("keep-alive off: the phone may sleep", ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void cloudsMinimumVersionForcesTheStoreUpgrade() {
        AppTest.useCloud(mApp);
        // A minimum version of 9999 is above the app's own, so the version check marks the upgrade
        // as forced; the store release supplies the version the dialog shows.
        mCloud.setMinAppVersion(9999).setStoreRelease("3.181.0.1", "Faster calls");
        try {
            // an activity starting brings the app to the foreground, which asks the gate's /ver_check
            ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
            AppTest.waitFor("the forced-upgrade flag", () ->
                    SharedPreferencesTools.getBoolean(mApp, "update_data", "is_force_upgrade", false));
            // The upgrade dialog is shown only when this activity is the top of the running task,
            // so the shadow task list is set up that way.
            showOnTop(screen.get());

            screen.pause().resume();   // the next resume checks the store
            // The check is asynchronous, so the test waits until the latest dialog is a
            // CommonDialog that is showing.
            AppTest.waitFor("the forced upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertEquals("3.181.0.1", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
            // A forced upgrade hides the cancel button, so the only way out is the store.
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_cancel).getVisibility());
            shadowOf(mApp).clearNextStartedActivities();
            // Clearing the recorded intents first makes the next started activity the one from the
            // OK button.
            dialog.findViewById(R.id.btn_dialog_ok).performClick();
            assertTrue("a forced upgrade can't be closed", dialog.isShowing());
            Intent store = shadowOf(mApp).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The OK button opens the app's store details page with ACTION_VIEW.
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        } finally {
            // Runs even when an assertion fails, so later tests in the same process don't meet a
            // forced upgrade.
            mCloud.setMinAppVersion(0).setStoreRelease(null, "");
            SystemTools.setUpgradeDialogShow(false);   // the process's flag outlives this test's dialog
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aesMatchesTheCloudsEncryption() {
        String user = "someone@example";
        String json = "{\"result\":\"0\",\"message\":\"success\",\"datas\":{\"token\":\"abc\"}}";
        // The cloud encrypts with a key derived from the user name, and the app must decrypt it
        // with the MD5 hex of that same name.
        String body = CloudCipher.encryptForUser(json, user);
        assertEquals(json, AESUtil.decryptCsgate(body, CloudCipher.md5Hex(user)));
        // A wrong key or an empty body makes decryptCsgate return null instead of throwing.
        assertNull("another user's key must not open it", AESUtil.decryptCsgate(body, CloudCipher.md5Hex("other")));
        assertNull(AESUtil.decryptCsgate("", CloudCipher.md5Hex(user)));

        // BLE codes go the other way: the app encrypts with a 20-character key, and both the
        // cloud's decoder and the app's own decrypt must return the plain text.
        byte[] ble = AESUtil.encrypt("BLE-CODE-1234", "0123456789abcdef0123");
        assertEquals("BLE-CODE-1234", CloudCipher.decryptFromBase64(
                Base64.encodeToString(ble, Base64.NO_WRAP), "0123456789abcdef0123"));
        assertEquals("BLE-CODE-1234", new String(AESUtil.decrypt(ble, "0123456789abcdef0123"), StandardCharsets.UTF_8));
    }

    @Test
    public void fiveFailedLoginsLockTheLoginWithACountdown() {
        AppTest.useCloud(mApp);
        LoginActivity login = loginScreen(CloudStub.DEMO_USER, "not-the-password").get();
        Button button = login.findViewById(R.id.main_bt_login_ok);
        // Before each click the button must still be enabled, so the lock cannot take hold early,
        // after fewer than five failures.
        for (int i = 1; i <= 5; i++) {
            assertTrue("login locked after " + (i - 1) + " failures", button.isEnabled());
            // A copy of i is needed because the lambda below can only capture an effectively final
            // local.
            int failures = i;
            button.performClick();
            // Each click waits for its own toast, so the five failures are counted one by one
            // instead of overlapping.
            AppTest.waitFor("failure " + i, () -> ShadowToast.shownToastCount() >= failures);
        }
        AppTest.waitFor("the lock-out countdown", () -> !button.isEnabled());
        // After the fifth failure the label becomes the login text followed by " ( " and a
        // countdown, and the QR scan entry is disabled too.
        assertTrue(button.getText().toString().startsWith(mApp.getString(R.string.common_login) + " ( "));
        assertFalse(login.findViewById(R.id.main_ll_scan).isEnabled());
    }

    @Test
    public void serverListIsRetriedUntilTheGateAnswers() {
        AppTest.loginDemo();
        // The login's own fetch must finish first; otherwise it could set the flag while the retry
        // is being tested.
        AppTest.waitFor("the login's own server list", () -> BaseApplication.mIsRefreshServerInfo);
        BaseApplication.mIsRefreshServerInfo = false;
        // Resetting both the flag and the retry counter makes this test's retries start from zero.
        ApiDataModel.getInstance().mRefreshServerInfoCount = 0;
        String gate = mCloud.gateServer();
        // The gate now points at a local port that nothing in the test serves, so the fetch fails.
        SharedPreferencesTools.putString(mApp, "server_data", "gate_server", "127.0.0.1:1");

        ApiDataModel.getInstance().refreshServerInfo();
        idleMainFor(Duration.ofSeconds(2));
        // After 2 s of looper time the failed fetch has not set the flag.
        assertFalse(BaseApplication.mIsRefreshServerInfo);

        SharedPreferencesTools.putString(mApp, "server_data", "gate_server", gate);
        // The real gate is restored and requests are counted from here, so only retries made after
        // the restore are counted.
        int before = count("GET /servers_list");
        idleMainFor(Duration.ofSeconds(5));
        AppTest.waitFor("the retried server list", () -> BaseApplication.mIsRefreshServerInfo);
        assertTrue(count("GET /servers_list") > before);
        int answered = count("GET /servers_list");
        // Another 15 s of looper time must bring no new request, because an answered list stops
        // the retries.
        idleMainFor(Duration.ofSeconds(15));
        assertEquals("no retry once answered", answered, count("GET /servers_list"));
    }

    @Test
    public void accountWithAPlusInItsNameGetsItsServerListAndStaysLoggedIn() {
        // The "+" in the name tests that the account's name survives the server-list request.
        CloudAccount acc = mCloud.addAccount("door+" + System.nanoTime() + "@example.com", "Passw0rd",
                "20", System.currentTimeMillis() + AppTest.YEAR_MS);
        // The flag is cleared first, so the wait below can only pass on this login's own server
        // list.
        BaseApplication.mIsRefreshServerInfo = false;
        // The dclient engine's account state is set before the login, because the login runs
        // against it.
        DclientEngine.setAccountState(true, true);
        AppTest.login(acc.user, "Passw0rd");
        AppTest.waitFor("the login's own server list", () -> BaseApplication.mIsRefreshServerInfo);
        // The app must still count itself logged in once the list has arrived.
        assertTrue(SharedPreferencesTools.getBoolean(mApp, "server_data", "is_login", false));
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<LoginActivity> loginScreen(String user, String password) {
        // The screen is returned as a controller so that callers can also pause, stop or destroy
        // it.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.main_et_username_login)).setText(user);
        ((EditText) login.findViewById(R.id.main_et_password_login)).setText(password);
        // Clearing the recorded intents makes waitForStarted see only what this screen starts
        // next.
        shadowOf(mApp).clearNextStartedActivities();
        return screen;
    }

    private CloudAccount newAccount() {
        String user = "acct" + (++sAccounts) + "x" + System.nanoTime();
        return mCloud.addAccount(user, "Passw0rd" + sAccounts, "20", System.currentTimeMillis() + AppTest.YEAR_MS);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts log entries equal to the request, so "GET /login" does not count "GET /login_x" or a
     * request with a query string.
     */
    private int count(String request) {
        int n = 0;
        for (String r : mCloud.requestLog()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    /** Waits until the app starts the given activity; returns its intent. */
    private Intent waitForStarted(Class<? extends Activity> activity) {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        final Intent[] found = new Intent[1];
        AppTest.waitFor(activity.getSimpleName() + " to start", () -> {
            Intent next;
            // Drains the recorded intents until one names the wanted class; intents for other
            // classes are thrown away and can't be seen by a later wait.
            while (found[0] == null && (next = shadowOf(mApp).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Returns the matching intent so callers can rebuild the started activity from it.
        return found[0];
    }

    private void waitForLoggedInAndConnected() {
        // The app counts as ready only when is_login is stored and the dclient connect status is
        // 1.
        AppTest.waitFor("the dclient connection after login", () ->
                SharedPreferencesTools.getBoolean(mApp, "server_data", "is_login", false)
                        && DclientEngine.getConnectStatus() == 1);
    }

    private void assertLoggedOut() {
        // The default of true makes a missing is_login key count as still logged in, so the wait
        // only ends on an explicit false.
        AppTest.waitFor("the logout", () -> !SharedPreferencesTools.getBoolean(mApp, "server_data", "is_login", true));
        // A logout must store an empty token and leave the dclient connection status at 0.
        assertEquals("", SharedPreferencesTools.getString(mApp, "server_data", "token", null));
        assertEquals(0, DclientEngine.getConnectStatus());
    }

    /** Calls a JS bridge method the way the page would. */
    private static void bridge(WebView view, String method) throws Exception {
        // Robolectric keeps the interfaces added to the WebView, so the bridge the page would call
        // can be fetched by its registered name.
        Object js = shadowOf(view).getJavascriptInterface("smartPlus");
        assertNotNull("the smartPlus bridge", js);
        // getMethod finds only public no-argument methods; setAccessible still lets the call
        // through when the bridge class itself is not public.
        Method m = js.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(js);
    }

    private static ShadowAlarmManager.ScheduledAlarm keepAliveAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped; the first one whose saved intent targets
            // AlarmReceiver is returned, or null if there is none.
            Intent target = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (target != null && target.getComponent() != null
                    && AlarmReceiver.class.getName().equals(target.getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    /** The activity is the running task's top one, as the upgrade dialog asks. */
    private static void showOnTop(Activity activity) {
        // A single running task whose top is the activity stands for the whole task list the
        // upgrade check reads.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = activity.getComponentName();
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
    }

    private static void idleMainFor(Duration time) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Advances the main looper 500 ms at a time and sleeps 20 ms of real time at each step, so
        // background threads can post their results; 2 s takes 4 steps.
        for (long ms = 0; ms < time.toMillis(); ms += 500) {
            looper.idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs anything posted after the last step.
        looper.idle();
    }

    /** A PNG of the QR code for the text, as a photo picked from the album would be. */
    private File qrPicture(String text) throws Exception {
        // A 240 by 240 matrix gives the scanner enough pixels per module to decode.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set modules become black pixels and the others white, as a printed code would
                // look.
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Each call writes the same file in the cache directory, overwriting any earlier one.
        File file = new File(mApp.getCacheDir(), "qr-login.png");
        ImageIO.write(img, "png", file);
        return file;
    }
}
