/*
 * Drives the app under Robolectric against the CloudStub cloud and checks that each alarm, arming,
 * motion and push input reaches the screen, dialog, notification or cloud request it should.
 * Before every test, signIn marks the shared account's alarms dealt, logs the demo account in and
 * waits for the device list. It also resets the static dialog and notification state and forgets
 * activities started so far. Each test then injects an event through DclientEngine, a push
 * receiver or a route, and polls with settle, which advances the main looper's clock so delayed
 * posts run. Cloud requests are checked by noting the request log's size before an action and
 * searching only the entries added after that mark.
 */
package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalix.cloudstub.CloudAccount;
import com.belvalix.cloudstub.CloudDevice;
import com.belvalix.cloudstub.CloudStub;
import com.belvalix.mobile.libcommon.bean.EventData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.ApiDataModel;
import com.belvalix.mobile.libcommon.model.DialogModel;
import com.belvalix.mobile.libcommon.model.MessageModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.receiver.MiPushMessageReceiver;
import com.belvalix.mobile.libcommon.receiver.VPushMessageReceiverImpl;
import com.belvalix.mobile.libcommon.service.MainService;
import com.belvalix.mobile.libcommon.service.MyFirebaseMessagingService;
import com.belvalix.mobile.libcommon.service.OPushMessageService;
import com.belvalix.mobile.libcommon.utils.EventTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.view.FcmCallActivity;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_ALARM_DEAL_INFO;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_ALARM_INFO;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLINET_WRAP_MOTION_ALERT;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DclientEngine;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.belvalix.mobile.module.alarm.view.AlarmActivity;
import com.belvalix.mobile.module.alarm.view.ArmingActivity;
import com.belvalix.mobile.module.main.view.MainActivity;
import com.belvalix.mobile.module.main.view.SplashActivity;
import com.belvalix.mobile.module.monitor.view.MonitorActivity;
import com.github.mzule.activityrouter.router.Routers;
import com.google.firebase.messaging.RemoteMessage;
import com.heytap.mcssdk.mode.AppMessage;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;
import java.util.List;

/**
 * The alarm page, arming, the cloud's alarm and motion events, the unresolved-alarm
 * reminder, push and notification taps, and the parsing rules they rest on.
 */
@RunWith(AppTestRunner.class)
public class AlarmJobsTest {
    /**
     * The demo device: every injected alarm and motion names it, and signIn picks mDevice out of
     * the account by it.
     */
    private static final String MAC = CloudStub.DEMO_MAC;
    /**
     * The account's device whose mac is MAC, set in signIn; it stays null if no device matches,
     * and then the arming and motion tests throw on mDevice.sip.
     */
    private CloudDevice mDevice;

    @Before
    public void signIn() {
        // no reminder of alarms left by other tests; the app's rings play on any sound file
        for (CloudAccount.Alarm a : AppTest.cloud().getAccount(CloudStub.DEMO_USER).alarms) {
            // Marking alarms dealt rather than removing them keeps old ids findable by alarmOf,
            // while the unresolved-alarm test can start from an empty count.
            a.dealt = true;
        }
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        AppTest.loginDemo();
        // Login can finish before the cloud client reports status 1, and the tests inject through
        // DclientEngine after this, so they wait for it.
        AppTest.waitFor("cloud client connected", () -> DclientEngine.getConnectStatus() == 1);
        // the device list comes after the login, in the app conf the login asks for
        AppTest.waitFor("device list", () -> DeviceModel.getInstance(AppTest.app()).getDeviceDataByMac(MAC) != null);
        // If several devices carried MAC, the last one in the list would win.
        for (CloudDevice d : AppTest.cloud().getAccount(CloudStub.DEMO_USER).devices) {
            if (MAC.equals(d.mac)) {
                mDevice = d;
            }
        }
        // the one-dialog-at-a-time state a last test may have left
        DialogModel.mConfirmDialog = null;
        SystemTools.setNotificationDialogShow(false);
        // ShadowSettings holds this flag for the whole process, so it is set again before every
        // test.
        ShadowSettings.setCanDrawOverlays(true);
        // Drops the activities the login started, so next() and startedOf() only see what the test
        // itself causes.
        drainStarted();
    }

    @Test
    public void alarmPageOpensOnItsRouteAndRefreshesWhenAnAlarmIsDealt() {
        Routers.open(AppTest.app(), "module://alarm/"
                + com.belvalix.mobile.libcommon.utils.URLTools.getAlarmPageUrl(AppTest.app(), true)
                + "/" + com.belvalix.mobile.atalk.R.string.common_alarm);
        // next() fails unless AlarmActivity was started, and it forgets all started activities
        // once it returns the intent.
        Intent route = next(AlarmActivity.class);
        AlarmActivity page = Robolectric.buildActivity(AlarmActivity.class, route).setup().get();
        WebView web = page.findViewById(com.belvalix.mobile.module.alarm.R.id.browser_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("Alarm.html"));
        // The page must expose the smartPlus JavaScript interface for the loaded HTML to call.
        assertNotNull(shadowOf(web).getJavascriptInterface("smartPlus"));

        DCLIENT_WRAP_ALARM_DEAL_INFO dealt = new DCLIENT_WRAP_ALARM_DEAL_INFO();
        dealt.setSzID("1");
        dealt.setSzUser(CloudStub.DEMO_USER);
        dealt.setSzDevName("Front door");
        dealt.setSzResult("Deal");
        dealt.setSzType("Door");
        dealt.setSzTime("2024-01-01 10:00");
        // A deal record for alarm "1" of the demo user; the open page is expected to answer by
        // loading javascript:reflashed() in its WebView.
        DclientEngine.injectAlarmDeal(dealt);
        settle("page refreshed (32)",
                () -> "javascript:reflashed()".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void armingAndDisarmAreSetThroughTheCloudClientAndTheReportShown() {
        // The arming screen is routed by the device's sip, taken from the cloud account.
        Routers.open(AppTest.app(), "module://arming/" + mDevice.sip);
        ArmingActivity arming = Robolectric.buildActivity(ArmingActivity.class, next(ArmingActivity.class))
                .setup().get();
        android.view.View away = arming.findViewById(com.belvalix.mobile.module.alarm.R.id.fl_away);
        // The away click goes out through the cloud client; the button only changes colour once
        // the mode is reported back.
        away.performClick();
        // the stand-in device takes the mode and reports it back: event 85 colours the button
        settle("away shown armed", () -> away.getBackground() != null
                && shadowOf(away.getBackground()).getCreatedFromResId()
                == com.belvalix.mobile.module.alarm.R.color.common_orange);
        android.view.View disarm = arming.findViewById(com.belvalix.mobile.module.alarm.R.id.fl_disarm);
        // Before disarming, the disarm button is grey, since only the current mode's button
        // carries a colour.
        assertEquals(com.belvalix.mobile.module.alarm.R.color.common_gray,
                shadowOf(disarm.getBackground()).getCreatedFromResId());
        // disarming asks first; its confirm sends mode 0, which the device reports back
        disarm.performClick();
        // Confirms on the latest dialog, which is the ask-first dialog the disarm click opened.
        ShadowDialog.getLatestDialog().findViewById(com.belvalix.mobile.atalk.R.id.btn_dialog_view).performClick();
        settle("disarm shown", () -> shadowOf(disarm.getBackground()).getCreatedFromResId()
                == com.belvalix.mobile.module.alarm.R.color.common_red);
    }

    @Test
    public void cloudAlarmShowsItsDialogAndIsDealtOnTheCloud() {
        // addAlarm returns the cloud's id for the new alarm; the same id is injected below and
        // later looked up with alarmOf.
        String id = AppTest.cloud().addAlarm(CloudStub.DEMO_USER, MAC, "Door");
        // The built activity is never closed, so it stays resumed for the rest of the test.
        Robolectric.buildActivity(Activity.class).setup(); // the app is in the foreground
        DCLIENT_WRAP_ALARM_INFO alarm = new DCLIENT_WRAP_ALARM_INFO();
        alarm.setAlarm_id(id);
        alarm.setAlarm_type("Door");
        alarm.setAddress("Front door");
        alarm.setAlarm_time("2024-01-01 10:00");
        alarm.setAlarm_code(3);
        alarm.setMac(MAC);
        DclientEngine.injectAlarmInfo(alarm);
        settle("alarm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.belvalix.mobile.atalk.R.id.btn_dialog_view) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(com.belvalix.mobile.atalk.R.id.tv_dialog_content);
        // Passing the text as the message shows what the dialog actually said when it does not
        // begin with the address and a dash.
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("Front door-"));
        // The view button should deal the alarm on the cloud, so the check below reads the cloud's
        // own record rather than app state.
        dialog.findViewById(com.belvalix.mobile.atalk.R.id.btn_dialog_view).performClick();
        settle("alarm dealt on the cloud", () -> alarmOf(id).dealt);
        // Clicking the button also closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void motionAlertInTheBackgroundIsNotifiedAndItsTapOpensTheLiveView() {
        SettingModel settings = SettingModel.getInstance(AppTest.app());
        SettingData data = settings.getData();
        data.isMotionAlertEnable = true;
        // updateData stores the changed SettingData, so the app sees motion alerts as enabled.
        settings.updateData(data);
        DCLINET_WRAP_MOTION_ALERT motion = new DCLINET_WRAP_MOTION_ALERT();
        motion.setMac(MAC);
        motion.setSip(mDevice.sip);
        // addMotion returns the cloud's motion id as a string; parseLong throws if it is not
        // numeric.
        motion.setCapture_id(Long.parseLong(AppTest.cloud().addMotion(CloudStub.DEMO_USER, MAC)));
        motion.setTime("2024-01-01 10:00");
        NotificationManager nm = AppTest.app().getSystemService(NotificationManager.class);
        // Requests logged before this mark are ignored by requestedSince below.
        int mark = AppTest.cloud().requestLog().size();
        DclientEngine.injectMotionAlert(motion);
        // No activity is resumed in this test, so the alert should arrive as a notification rather
        // than a dialog.
        settle("motion notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The saved intent of the notification's PendingIntent is what a tap would deliver.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.belvalix.mobile.vbell.notification.SHOW_MOTION", tap.getAction());

        // Launching SplashActivity with the tap intent should start MainActivity and show the
        // motion dialog there.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        settle("motion dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(AppTest.startedOf(MainActivity.class));
        ShadowDialog.getLatestDialog().findViewById(com.belvalix.mobile.atalk.R.id.btn_dialog_view).performClick();
        settle("live view", () -> AppTest.startedOf(MonitorActivity.class) != null);
        // Opening the live view from the dialog should also mark the motion read on the cloud.
        settle("motion read", () -> requestedSince(mark, "POST /apache-v3.0/setmotionread"));
    }

    @Test
    public void unresolvedAlarmsAreRemindedWhileNoneLeavesNoReminder() {
        int mark = AppTest.cloud().requestLog().size();
        // signIn left every alarm dealt, so this count request must not open a reminder.
        ApiDataModel.getInstance().requestAlarmCount();
        settle("count asked", () -> requestedSince(mark, "GET /undealedalarm"));
        settle("idle", () -> true);
        assertNull(DialogModel.mConfirmDialog);

        // Two undealt alarms are added, so the next count should come back as 2.
        AppTest.cloud().addAlarm(CloudStub.DEMO_USER, MAC, "Door");
        AppTest.cloud().addAlarm(CloudStub.DEMO_USER, MAC, "Window");
        ApiDataModel.getInstance().requestAlarmCount();
        settle("reminder", () -> DialogModel.mConfirmDialog != null && DialogModel.mConfirmDialog.isShowing());
        // textsOf gathers every TextView's text in the dialog's window, wherever in the view tree
        // the count is shown.
        assertTrue(textsOf(DialogModel.mConfirmDialog.getWindow().getDecorView()).contains("2"));
    }

    @Test
    public void pushOfEachKindReachesItsScreen() throws Exception {
        // FCM: a call push while the app is in the background opens the call banner
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // push_type picks the handling, and the body is passed on as the callInfo extra checked
        // below.
        fcm.onMessageReceived(new RemoteMessage.Builder("cloud").addData("push_type", "CALL")
                .addData("body", "Front door").build());
        assertEquals("Front door", next(FcmCallActivity.class).getStringExtra("callInfo"));

        // MiPush: an alarm tap opens the alarm page
        MiPushMessage mi = new MiPushMessage();
        // MiPush carries the JSON payload in the "data" extra.
        mi.setExtra(Collections.singletonMap("data", "{\"push_type\":\"ALARM\"}"));
        new MiPushMessageReceiver().onNotificationMessageClicked(AppTest.app(), mi);
        settle("alarm page (MiPush)", () -> AppTest.startedOf(AlarmActivity.class) != null);
        // startedOf() looks at everything started since the last drop, so without this the MiPush
        // AlarmActivity would also satisfy the vivo check.
        drainStarted();

        // vivo: the dealt-alarm tap uses the same type name as every other channel
        UPSNotificationMessage vivo = new UPSNotificationMessage();
        // vivo carries the same JSON payload in the skip content.
        vivo.setSkipContent("{\"push_type\":\"DEALALARM\"}");
        new VPushMessageReceiverImpl().onNotificationMessageClicked(AppTest.app(), vivo);
        settle("alarm page (vivo)", () -> AppTest.startedOf(AlarmActivity.class) != null);
        drainStarted();

        // OPPO: a motion push opens home with the motion dialog
        OPushMessageService oppo = Robolectric.buildService(OPushMessageService.class).create().get();
        // The OPPO payload also names the device's mac for the motion dialog.
        oppo.processMessage(oppo, new AppMessage("{\"push_type\":\"MOTION\",\"mac\":\"" + MAC + "\"}"));
        settle("home (OPPO)", () -> AppTest.startedOf(MainActivity.class) != null);
        // The latest dialog is the one opened alongside MainActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vendorRegistrationIdIsWhatTheCloudIsToldAndMainServiceJoinsWithoutDoubling() {
        // The registration id should be stored as push_token under setting_data, the value checked
        // below.
        new VPushMessageReceiverImpl().onReceiveRegId(AppTest.app(), "vivo-reg-1");
        assertEquals("vivo-reg-1", com.belvalix.mobile.libcommon.utils.SharedPreferencesTools
                .getString(AppTest.app(), "setting_data", "push_token", ""));

        // any screen coming up starts MainService
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started;
        boolean mainService = false;
        // Drains every started service and notes whether any of them was MainService.
        while ((started = shadowOf(AppTest.app()).getNextStartedService()) != null) {
            mainService |= MainService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(mainService);
        // Creating MainService must not register a second connectivity receiver; the loop below
        // counts them.
        Robolectric.buildService(MainService.class).create();
        // the net receiver stays BaseApplication's alone
        int net = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(AppTest.app()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                net++;
            }
        }
        assertEquals(1, net);
        // its notification receiver takes the foreground notification's tap to the app
        drainStarted();
        // The action of the foreground notification's receiver; receiving it should launch
        // SplashActivity.
        AppTest.app().sendBroadcast(new Intent("com.belvalix.mobile.smartplus.notification.APP_STATUS"));
        settle("app launched from its notification", () -> AppTest.startedOf(SplashActivity.class) != null);
    }

    @Test
    public void eventToolsAndMessageModelParseAlarmAndMotionPayloadsAndRefuseBadOnes() throws Exception {
        // One event object in the RECEIVE_EVENT array, with every field given as a string.
        JSONObject good = new JSONObject().put(EventTools.RECEIVE_EVENT, new org.json.JSONArray().put(new JSONObject()
                .put("class", "1").put("date", "1700000000").put("timezone", "8").put("content", "Door open")
                .put("address", "Front door").put("type", "2").put("priority", "3")));
        // The second argument becomes DeviceNumber in the result's stringMap.
        EventData event = EventTools.parseJsonFormatToEventData(good, "1001");
        assertEquals("Door open", event.stringMap.get("EventContent"));
        assertEquals("1001", event.stringMap.get("DeviceNumber"));
        // date is taken from the string as a number of seconds, with no conversion: "1700000000"
        // becomes 1700000000L.
        assertEquals(1700000000L, event.date);
        assertEquals(2, event.eventType);
        assertEquals(3, event.eventPriority);
        // Without address the whole payload is refused and null is returned.
        good.getJSONArray(EventTools.RECEIVE_EVENT).getJSONObject(0).remove("address");
        assertNull(EventTools.parseJsonFormatToEventData(good, "1001"));

        DCLIENT_WRAP_ALARM_INFO info = new DCLIENT_WRAP_ALARM_INFO();
        info.setAlarm_type("Smoke");
        info.setAddress("Kitchen");
        info.setAlarm_time("2024-01-01 10:00");
        // From a wrapped alarm, alarm_type becomes EventContent and address becomes EventAddress,
        // and date is derived from alarm_time.
        EventData fromAlarm = EventTools.parseDclientAlarmInfoToEventData(new DclientAlarmInfoWrap(info), "1002");
        assertEquals("Smoke", fromAlarm.stringMap.get("EventContent"));
        assertEquals("Kitchen", fromAlarm.stringMap.get("EventAddress"));
        assertTrue(fromAlarm.date > 0);

        // a motion push whose payload is not a motion alert opens nothing
        MessageModel.getInstance().handleMotionByPush(new MessageEvent(53, 0, 0, "0C110512AB34"));
        // A null alarm push must neither throw nor start anything.
        MessageModel.getInstance().handleAlarmByPush(null);
        settle("idle", () -> true);
        // No activity may have been started by either call above.
        assertNull(shadowOf(AppTest.app()).getNextStartedActivity());
    }

    /** Like AppTest.waitFor, but lets the main looper's clock run on, for the app's delayed posts. */
    private static void settle(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short real sleep gives background threads time to answer between turns.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean requestedSince(int mark, String request) {
        List<String> log = AppTest.cloud().requestLog();
        // Only entries after mark count, and it matches exact strings such as "GET
        // /undealedalarm"; subList throws if mark exceeds the log's size.
        return log.subList(mark, log.size()).contains(request);
    }

    /**
     * Looks the alarm up in the demo account by id and throws AssertionError if there is none.
     */
    private static CloudAccount.Alarm alarmOf(String id) {
        for (CloudAccount.Alarm a : AppTest.cloud().getAccount(CloudStub.DEMO_USER).alarms) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new AssertionError("no alarm " + id);
    }

    /**
     * Walks the view tree depth first, appending each TextView's text followed by a newline.
     */
    private static String textsOf(android.view.View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Forgets every activity started so far, both those still queued and those startedOf() already
     * collected.
     */
    private static void drainStarted() {
        settle("idle", () -> true);
        AppTest.dropStarted();
    }

    /**
     * Asserts that an activity of the class was started since the last drop, then forgets all
     * started activities and returns its intent.
     */
    private static Intent next(Class<? extends Activity> expected) {
        Intent i = AppTest.startedOf(expected);
        assertNotNull("not started: " + expected.getSimpleName(), i);
        AppTest.dropStarted();
        return i;
    }
}
