/*
 * Drives the signed-in demo account's home screen and the pages it opens under Robolectric. Each
 * test checks that a JavaScript bridge call starts the right activity with the right encoded
 * extras, that connection events move the status dots, that opening a door reaches the cloud stub,
 * or that the message screens edit and delete. Every test starts from signIn, which logs in, waits
 * for the server list and the device list to sync, and empties the record of started activities.
 * That way each next() sees only what the test itself started. The helpers read state that
 * Robolectric's shadows keep: the last loaded URL, the latest toast and dialog, and the
 * started-activity queue through AppTest.
 */
package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.cloudstub.CloudAccount;
import com.belvalix.cloudstub.CloudDevice;
import com.belvalix.cloudstub.CloudStub;
import com.belvalix.mobile.libcommon.base.BaseApplication;
import com.belvalix.mobile.libcommon.bean.MessageData;
import com.belvalix.mobile.libcommon.dialog.SelectDtmfTypeDialog;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.config.MessageModel;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.belvalix.mobile.libcommon.wrapper.CbDclientWrap;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_IPC_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_TEXT_MSG;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DclientEngine;
import com.belvalix.mobile.module.alarm.model.ArmingModel;
import com.belvalix.mobile.module.alarm.view.ArmingActivity;
import com.belvalix.mobile.module.call.view.CallActivity;
import com.belvalix.mobile.module.device.callback.DeviceCaptureJsToAndroidCallBack;
import com.belvalix.mobile.module.device.callback.DeviceJsToAndroidCallBack;
import com.belvalix.mobile.module.device.model.MDeviceModel;
import com.belvalix.mobile.module.device.view.DeviceActivity;
import com.belvalix.mobile.module.device.view.DeviceCaptureActivity;
import com.belvalix.mobile.module.main.callback.MainJSToDeviceAndroidCallBack;
import com.belvalix.mobile.module.main.view.LoginActivity;
import com.belvalix.mobile.module.main.view.MainActivity;
import com.belvalix.mobile.module.message.callback.NotificationJsToAndroidCallBack;
import com.belvalix.mobile.module.message.view.MessageListActivity;
import com.belvalix.mobile.module.message.view.NotificationActivity;
import com.belvalix.mobile.module.monitor.view.MonitorActivity;
import com.belvalix.mobile.module.record.view.VideoInfoActivity;
import com.belvalix.mobile.module.setting.view.SettingTempKeyActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The home screen (index page, menu, status dots), its JS bridge, opening a door,
 * deep links, the device and capture pages, the notifications page and the local message list.
 */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {
    /**
     * MAC of the demo door; signIn resolves the matching CloudDevice from the stub account, and
     * the helpers compare its SIP number and nonce against the app's output.
     */
    private static final String MAC = CloudStub.DEMO_MAC;
    /**
     * Set in signIn; left null if the demo account has no device with MAC, so every later read of
     * it fails.
     */
    private CloudDevice mDevice;

    @Before
    public void signIn() {
        AppTest.loginDemo();
        // Blocks until the app flags its server info as refreshed, before waiting on the device
        // list.
        AppTest.waitFor("server list", () -> BaseApplication.mIsRefreshServerInfo);
        // With several matches the loop keeps the last one it sees.
        for (CloudDevice d : AppTest.cloud().getAccount(CloudStub.DEMO_USER).devices) {
            if (MAC.equals(d.mac)) {
                mDevice = d;
            }
        }
        // The device list counts as loaded once the app's local DeviceModel returns the same RTSP
        // nonce for the device's SIP number as the cloud stub holds; assertMonitor relies on that
        // nonce later.
        AppTest.waitFor("the device list", () -> mDevice.rtspNonce.equals(
                DeviceModel.getInstance(AppTest.app()).getRtspNonceBySip(mDevice.sip)));
        // Discards the activities that login started, so the tests' next() calls see only their
        // own.
        drainStarted();
    }

    @Test
    public void homeLoadsIndexWithTokenShowsAccountAndStatusDots() {
        // setup() runs create through resume, so the web view begins loading the index page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(com.belvalix.mobile.module.main.R.id.web_view);
        // pageUrl reads the activity's stored URL, not the WebView's last loaded URL, because
        // later javascript: loads overwrite that.
        AppTest.waitFor("index page", () -> pageUrl(main).contains("/VBell/index.html?TOKEN="));
        // The TOKEN query parameter must map back to the demo user in the stub, so the page
        // carries a token the cloud issued for this login.
        String token = Uri.parse(pageUrl(main)).getQueryParameter("TOKEN");
        assertEquals(CloudStub.DEMO_USER, AppTest.cloud().tokenUser(token));
        // The cloud must have seen a request for the server list during login.
        assertTrue(AppTest.cloud().requestLog().stream().anyMatch(r -> r.contains("/servers_list")));

        TextView account = main.findViewById(com.belvalix.mobile.module.main.R.id.tv_slidingmenu_account);
        // The sliding menu shows the demo account's name.
        assertEquals("Demo", account.getText().toString());

        View sip = main.findViewById(com.belvalix.mobile.module.main.R.id.rb_slidingmenu_sip_connect_statu);
        View cloudDot = main.findViewById(com.belvalix.mobile.module.main.R.id.rb_slidingmenu_dclient_connect_statu);
        // the cloud client reports it lost its connection (event 25 through BaseApplication)
        CbDclientWrap.getInstance().reportMessage(
                DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_CONNECT_STATUS_CHANGE, 0, 0);
        // Reporting a status change with a last argument of 0 makes the cloud dot visible with the
        // gray drawable.
        AppTest.waitFor("cloud dot shown", () -> cloudDot.getVisibility() == View.VISIBLE);
        assertEquals(com.belvalix.mobile.module.main.R.drawable.main_sliding_connect_statu_gray,
                shadowOf(cloudDot.getBackground()).getCreatedFromResId());
        // the SIP line registers as the home screen comes up (REG_STATUS, event 28)
        AppTest.waitFor("SIP dot green", () -> shadowOf(sip.getBackground()).getCreatedFromResId()
                == com.belvalix.mobile.module.main.R.drawable.main_sliding_connect_statu_green);
        // A last argument of 1 reports the cloud client connected again; with SIP already
        // registered, both dots then hide.
        CbDclientWrap.getInstance().reportMessage(
                DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_CONNECT_STATUS_CHANGE, 0, 1);
        AppTest.waitFor("both dots hidden when online",
                () -> cloudDot.getVisibility() == View.GONE && sip.getVisibility() == View.GONE);
    }

    @Test
    public void homeBridgeCallsReachTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // bridge() fetches the object the web view registered under the name smartPlus, so the
        // calls below reach the same Java methods the page's script would invoke.
        MainJSToDeviceAndroidCallBack js = (MainJSToDeviceAndroidCallBack) bridge(main,
                com.belvalix.mobile.module.main.R.id.web_view);
        // Drops whatever the home screen started while coming up.
        drainStarted();

        // Each bridge call is followed by next(), which checks the class of the next started
        // activity and returns its intent; page URLs travel Base64-encoded in the extras.
        js.DeviceInfo("http://web/VBell/Device.html?mac=" + MAC);
        Intent device = next(DeviceActivity.class);
        assertEquals("http://web/VBell/Device.html?mac=" + MAC,
                EncryptTools.Base64Decode(device.getStringExtra("deviceInfoUrl")));
        js.DeviceCaptureInfo("http://web/VBell/DeviceCapture.html");
        assertEquals("http://web/VBell/DeviceCapture.html", EncryptTools.Base64Decode(
                next(DeviceCaptureActivity.class).getStringExtra("deviceCaptureInfoUrl")));
        js.ShowVideoPlayVC("Porch", "1", "http://web/video/V1", "");
        // The extra joins name, id, URL and the empty fourth argument with '&', so the trailing
        // '&' comes from that empty value.
        assertEquals("Porch&1&http://web/video/V1&", EncryptTools.Base64Decode(
                next(VideoInfoActivity.class).getStringExtra("videoUrlAndTimeAndUidAndLocation")));
        js.MakeCall(mDevice.sip, "Front door");
        assertNotNull(next(CallActivity.class).getStringExtra("callId"));
        // OpenMotionView and LiveView both open the monitor; assertMonitor checks that the extra
        // holds an RTSP URL, this device's SIP number and its nonce.
        js.OpenMotionView(mDevice.sip);
        assertMonitor(next(MonitorActivity.class));
        js.LiveView(new String[]{MAC, mDevice.sip});
        assertMonitor(next(MonitorActivity.class));
        js.OpenTempKeyView();
        assertTrue(EncryptTools.Base64Decode(next(SettingTempKeyActivity.class)
                .getStringExtra("settingTempKeyUrl")).contains("/VBell/TmpKey.html"));
        // The home bridge's showArming takes JSON; assertArmingFindsDevice checks that the SIP
        // number passed on maps back to MAC in the local data.
        js.showArming("{\"sip\":\"" + mDevice.sip + "\",\"mac\":\"" + MAC + "\"}");
        assertArmingFindsDevice(next(ArmingActivity.class));

        js.RefreshHomeVC();
        WebView web = main.findViewById(com.belvalix.mobile.module.main.R.id.web_view);
        // RefreshHomeVC makes the web view run the page's reflashed() function, which shows up as
        // the last loaded URL.
        AppTest.waitFor("page refreshed", () -> url(web).equals("javascript:reflashed()"));
        js.SignOut("");
        // SignOut starts the login screen and finishes the home screen.
        AppTest.waitFor("sign-in screen", () -> AppTest.startedOf(LoginActivity.class) != null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void openDoorThroughTheRelayDialogAndRefuseUnknownDevice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJSToDeviceAndroidCallBack js = (MainJSToDeviceAndroidCallBack) bridge(main,
                com.belvalix.mobile.module.main.R.id.web_view);
        // A live list in the stub account, so the wait below sees new entries as they arrive; its
        // size is counted against before.
        List<CloudAccount.DoorOpening> openings = AppTest.cloud().getAccount(CloudStub.DEMO_USER).doorOpenings;
        int before = openings.size();

        // For a known MAC, a relay-selection dialog appears before anything is sent.
        js.OpenDoor(MAC);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectDtmfTypeDialog && dialog.isShowing());
        // Confirming the dialog sends the request, and the stub records exactly one new opening,
        // with this MAC.
        dialog.findViewById(com.belvalix.mobile.atalk.R.id.btn_dialog_yes).performClick();
        AppTest.waitFor("door opened", () -> openings.size() == before + 1);
        assertEquals(MAC, openings.get(before).mac);
        AppTest.waitFor("success toast", () -> main.getString(com.belvalix.mobile.atalk.R.string.common_opendoor_success)
                .equals(toastText()));

        // Counts the /opendoor requests so far, to prove that the unknown MAC adds none.
        long opendoorRequests = AppTest.cloud().requestLog().stream().filter(r -> r.contains("/opendoor")).count();
        js.OpenDoor("FFFFFFFFFFFF");
        // An always-true wait, used as the other "idle" waits are, to let queued work settle
        // before the checks.
        AppTest.waitFor("idle", () -> true);
        // No new dialog appears for the unknown MAC, and the earlier one stays closed.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
        assertEquals(opendoorRequests,
                AppTest.cloud().requestLog().stream().filter(r -> r.contains("/opendoor")).count());
    }

    @Test
    public void deepLinksOpenCallAndMonitor() {
        Intent call = new Intent(Intent.ACTION_VIEW,
                Uri.parse("belvalix://device/call?number=" + mDevice.sip + "&mode=1"));
        call.setClass(AppTest.app(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, call).create().get();
        assertNotNull(next(CallActivity.class).getStringExtra("callId"));
        // When the home screen is created from the link, it finishes after starting the call.
        assertTrue(main.isFinishing());

        Intent monitor = new Intent(Intent.ACTION_VIEW,
                Uri.parse("belvalix://device/monitor?number=" + mDevice.sip));
        monitor.setClass(AppTest.app(), MainActivity.class);
        // The monitor link carries only the number, yet the extras still hold the RTSP URL and the
        // nonce, which were resolved through the synced device list.
        Robolectric.buildActivity(MainActivity.class, monitor).create();
        assertMonitor(next(MonitorActivity.class));
    }

    @Test
    public void deepLinkWithTheHomeScreenOpenStartsItsCall() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears what setup() started, so that next() below sees the call.
        drainStarted();
        // the home screen is singleTask: the link comes to the open one as a new intent
        home.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("belvalix://device/call?number=" + mDevice.sip + "&mode=1")));
        assertNotNull(next(CallActivity.class).getStringExtra("callId"));
        // Unlike the link that creates the home screen, the already running home screen stays
        // open.
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void motionPushTappedWithTheHomeScreenOpenOpensItsMonitor() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        drainStarted();
        // A tapped motion push arrives as an AkcsMotionMac extra; the MAC alone is enough to reach
        // that device's monitor.
        home.newIntent(new Intent(AppTest.app(), MainActivity.class).putExtra("AkcsMotionMac", MAC));
        assertMonitor(next(MonitorActivity.class));
    }

    @Test
    public void devicePageBridgeCallsReachTheirScreens() {
        // The router path carries the Base64 URL and a title string resource id as segments;
        // next() then returns the intent the router started, which is used to build the activity.
        Routers.open(AppTest.app(), "module://device/"
                + EncryptTools.Base64Encode("http://web/VBell/Device.html?mac=" + MAC) + "/"
                + com.belvalix.mobile.atalk.R.string.common_device_info);
        DeviceActivity page = Robolectric.buildActivity(DeviceActivity.class, next(DeviceActivity.class)).setup().get();
        WebView web = page.findViewById(com.belvalix.mobile.module.device.R.id.browser_web_view);
        // The page loads the decoded URL unchanged.
        assertEquals("http://web/VBell/Device.html?mac=" + MAC, pageUrl(page));
        DeviceJsToAndroidCallBack js = (DeviceJsToAndroidCallBack) bridge(page,
                com.belvalix.mobile.module.device.R.id.browser_web_view);

        // This bridge's showArming takes the bare MAC, unlike the home bridge, which takes JSON.
        js.showArming(MAC);
        assertArmingFindsDevice(next(ArmingActivity.class));
        js.showMessageList();
        next(MessageListActivity.class);
        js.MakeCall(mDevice.sip, "Front door", 0);
        assertNotNull(next(CallActivity.class).getStringExtra("callId"));
        js.LiveView(new String[]{MAC, mDevice.sip});
        assertMonitor(next(MonitorActivity.class));
        js.DeviceCaptureInfo("http://web/VBell/DeviceCapture.html");
        next(DeviceCaptureActivity.class);
        // The QR scanner is started for a result, so it is read from the shadow's for-result
        // record.
        js.showScanQrActivity();
        assertEquals(ScanQrActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // ShowRightButton("1") shows the navigation bar's right button; clicking that button makes
        // the page run deleteTip().
        js.ShowRightButton("1");
        View right = page.findViewById(com.belvalix.mobile.atalk.R.id.ib_navigation_bar_right);
        AppTest.waitFor("delete button", () -> right.getVisibility() == View.VISIBLE);
        right.performClick();
        AppTest.waitFor("deleteTip()", () -> url(web).equals("javascript:deleteTip()"));
        // the device model's motion view opens the monitor route with its one parameter
        assertEquals(0, MDeviceModel.getInstance(page, "t").openMotionView(mDevice.sip));
        // goToMainActivity finishes the device page.
        js.goToMainActivity();
        assertTrue(page.isFinishing());
    }

    @Test
    public void capturePageBridgeCallsReachTheirScreens() {
        // Same router pattern as the device page, with the deviceCapture route.
        Routers.open(AppTest.app(), "module://deviceCapture/"
                + EncryptTools.Base64Encode("http://web/VBell/DeviceCapture.html?mac=" + MAC) + "/"
                + com.belvalix.mobile.atalk.R.string.common_device_capture_info);
        DeviceCaptureActivity page = Robolectric.buildActivity(DeviceCaptureActivity.class,
                next(DeviceCaptureActivity.class)).setup().get();
        DeviceCaptureJsToAndroidCallBack js = (DeviceCaptureJsToAndroidCallBack) bridge(page,
                com.belvalix.mobile.module.device.R.id.browser_web_view);
        js.MakeCall(mDevice.sip, "Front door");
        assertNotNull(next(CallActivity.class).getStringExtra("callId"));
        js.OpenMotionView(mDevice.sip);
        assertMonitor(next(MonitorActivity.class));
        js.GoBack("");
        // Runs the main looper 500 ms ahead so that any posted close takes effect before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue("capture page closed", page.isFinishing());
    }

    @Test
    public void notificationsPageEditsThroughJsAndUnreadCountReachesHomeBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A text message with id 41, injected through the cloud client engine, must raise the home
        // screen's notification badge to 1.
        DCLIENT_WRAP_TEXT_MSG msg = new DCLIENT_WRAP_TEXT_MSG();
        msg.setNMsgID(41);
        msg.setTitle("Water");
        msg.setContent("No water on Monday");
        DclientEngine.injectTextMessage(msg);
        AppTest.waitFor("badge 1", () -> badgeOf(main, com.belvalix.mobile.module.main.R.id.ib_notification_toolbar) == 1);

        // Opens the notification page for ID 41, the injected message's id.
        Routers.open(AppTest.app(), "module://notification/"
                + EncryptTools.Base64Encode("http://web/VBell/Notification.html?ID=41") + "/"
                + com.belvalix.mobile.atalk.R.string.common_notification);
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class,
                next(NotificationActivity.class)).setup().get();
        WebView web = page.findViewById(com.belvalix.mobile.module.message.R.id.browser_web_view);
        NotificationJsToAndroidCallBack js = (NotificationJsToAndroidCallBack) bridge(page,
                com.belvalix.mobile.module.message.R.id.browser_web_view);
        // The right button enters edit mode through the page's edit(); the bar's cancel button
        // leaves it through cancelEdit().
        js.ShowRightButton("1");
        View edit = page.findViewById(com.belvalix.mobile.atalk.R.id.ib_navigation_bar_right);
        AppTest.waitFor("edit button", () -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        AppTest.waitFor("edit()", () -> url(web).equals("javascript:edit()"));
        page.findViewById(com.belvalix.mobile.atalk.R.id.tv_navigation_bar_cancel).performClick();
        AppTest.waitFor("cancelEdit()", () -> url(web).equals("javascript:cancelEdit()"));
    }

    @Test
    public void messageListShowsSelectsAndDeletes() {
        // Drops and recreates the local message table, so the list starts with exactly the two
        // rows added here.
        MessageModel messages = MessageModel.getInstance(AppTest.app());
        messages.deleteTable();
        messages.createTable();
        addMessage(messages, mDevice.sip, "Parcel at the door");
        addMessage(messages, "7199999999", "Hello");
        Routers.open(AppTest.app(), "module://message");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                next(MessageListActivity.class)).setup().get();
        ListView rows = list.findViewById(com.belvalix.mobile.module.message.R.id.lv_info_list_view);
        assertEquals(2, rows.getAdapter().getCount());

        View delete = list.findViewById(com.belvalix.mobile.module.message.R.id.ll_info_delete);
        // Long-pressing row 0 enters selection mode with nothing selected, so delete only shows
        // the not-selected toast.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        delete.performClick();
        assertEquals(list.getString(com.belvalix.mobile.atalk.R.string.message_is_not_selected), toastText());
        // Select all, then delete, empties both the adapter and the stored table.
        list.findViewById(com.belvalix.mobile.module.message.R.id.ll_info_select_all).performClick();
        delete.performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, messages.getData().size());
    }

    // ---- helpers ----

    /** The page address the web screen loaded (its loads of javascript: calls come after it). */
    private static String pageUrl(Activity page) {
        // Reads the private mUrl field declared on BaseJsActivity by reflection; String.valueOf
        // turns a null field into the text "null" rather than throwing.
        try {
            java.lang.reflect.Field f = com.belvalix.mobile.libcommon.base.BaseJsActivity.class.getDeclaredField("mUrl");
            f.setAccessible(true);
            return String.valueOf(f.get(page));
        } catch (ReflectiveOperationException e) {
            // A missing field or a denied access fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    private static String toastText() {
        // Lets pending work run first, so the latest toast is the one just shown.
        AppTest.waitFor("idle", () -> true);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // the app reuses one toast and sets its text again, else builds one with its own view
        if (toast == null || toast.getView() == null || ShadowToast.getTextOfLatestToast() != null) {
            // Text set directly on the toast wins; otherwise the text comes from the custom view's
            // tv_toast_tips, or null if that view is absent.
            return ShadowToast.getTextOfLatestToast();
        }
        TextView tips = toast.getView().findViewById(com.belvalix.mobile.atalk.R.id.tv_toast_tips);
        return tips == null ? null : tips.getText().toString();
    }

    private static void addMessage(MessageModel messages, String number, String content) {
        MessageData data = new MessageData();
        data.stringMap.put("Number", number);
        data.stringMap.put("Content", content);
        // Stored in seconds, not milliseconds: 12345678 ms becomes 12345.
        data.date = System.currentTimeMillis() / 1000;
        data.type = 2;
        data.status = 1;
        // insertData must return 0 for the row to count as added.
        assertEquals(0, messages.insertData(data));
    }

    private void assertMonitor(Intent monitor) {
        // Base64 output never contains '&', so splitting "U&100&N" gives exactly the URL part U,
        // the SIP number 100 and the nonce N.
        String[] parts = monitor.getStringExtra("monitorRtspUrlAndSipAndNonce").split("&");
        assertEquals(3, parts.length);
        assertEquals(mDevice.sip, parts[1]);
        assertEquals(mDevice.rtspNonce, parts[2]);
        assertTrue(EncryptTools.Base64Decode(parts[0]).startsWith("rtsp://"));
    }

    private static void assertArmingFindsDevice(Intent arming) {
        // Looks up the passed SIP number in the arming model's device data and expects that
        // entry's Mac to equal MAC.
        assertEquals(MAC, new ArmingModel(AppTest.app())
                .getDeviceData(arming.getStringExtra("sipNumber")).stringMap.get("Mac"));
    }

    private static Object bridge(Activity activity, int webViewId) {
        WebView web = activity.findViewById(webViewId);
        // A page without the smartPlus bridge fails the test here, with a message, instead of
        // failing later on a cast.
        Object js = shadowOf(web).getJavascriptInterface("smartPlus");
        assertNotNull("no smartPlus bridge", js);
        return js;
    }

    private static String url(WebView web) {
        String u = shadowOf(web).getLastLoadedUrl();
        // Returns an empty string before any load, so the equals() checks inside the waits never
        // throw.
        return u == null ? "" : u;
    }

    /** The next started activity, which must be of the given class. */
    private static Intent next(Class<? extends Activity> expected) {
        // Lets queued starts happen before AppTest takes the next one and checks its class.
        AppTest.waitFor("idle", () -> true);
        return AppTest.nextStarted(expected);
    }

    private static void drainStarted() {
        AppTest.waitFor("idle", () -> true);
        // Settles pending work, then discards every start recorded so far.
        AppTest.dropStarted();
    }

    private static int badgeOf(Activity activity, int targetId) {
        View target = activity.findViewById(targetId);
        // Searches the whole window's view tree for the QBadgeView bound to the target; returns -1
        // when no badge is attached.
        q.rorbin.badgeview.QBadgeView badge = findBadge(activity.getWindow().getDecorView(), target);
        return badge == null ? -1 : badge.getBadgeNumber();
    }

    private static q.rorbin.badgeview.QBadgeView findBadge(View v, View target) {
        // Depth-first search in child order; the first badge whose target view is the same object
        // is returned.
        if (v instanceof q.rorbin.badgeview.QBadgeView
                && ((q.rorbin.badgeview.QBadgeView) v).getTargetView() == target) {
            return (q.rorbin.badgeview.QBadgeView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                q.rorbin.badgeview.QBadgeView b = findBadge(((ViewGroup) v).getChildAt(i), target);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
