package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvalix.cloudstub.CloudAccount;
import com.belvalix.cloudstub.CloudStub;
import com.belvalix.mobile.libcommon.bean.NfcData;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.service.ApduService;
import com.belvalix.mobile.libcommon.service.BleService;
import com.belvalix.mobile.libcommon.service.BootstrapService;
import com.belvalix.mobile.libcommon.service.MainService;
import com.belvalix.mobile.libcommon.utils.AESUtil;
import com.belvalix.mobile.libcommon.utils.AKBleTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.main.model.MainModel;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.callback.ChargeJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.callback.SettingPaymentsJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.callback.SettingSubscriptionJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.callback.SettingTempKeyJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.model.FunctionSettingModel;
import com.belvalix.mobile.module.setting.view.AdvancedSettingActivity;
import com.belvalix.mobile.module.setting.view.ChargeActivity;
import com.belvalix.mobile.module.setting.view.FunctionSettingActivity;
import com.belvalix.mobile.module.setting.view.HelpActivity;
import com.belvalix.mobile.module.setting.view.PushPermissonSettingActivity;
import com.belvalix.mobile.module.setting.view.SettingMyAccountActivity;
import com.belvalix.mobile.module.setting.view.SettingPaymentsActivity;
import com.belvalix.mobile.module.setting.view.SettingProfileActivity;
import com.belvalix.mobile.module.setting.view.SettingSubscriptionActivity;
import com.belvalix.mobile.module.setting.view.SettingTempKeyActivity;
import com.belvalix.mobile.module.setting.view.VideoRecordActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Settings: web settings pages and function settings. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void login() {
        AppTest.loginDemo();
        AppTest.dropStarted();
    }

    private static MainModel menu() {
        return MainModel.getInstance(AppTest.app(), CloudStub.DEMO_USER);
    }

    private static boolean setting(String key) {
        return SharedPreferencesTools.getBoolean(AppTest.app(), "setting_data", key, false);
    }

    private static String settingText(String key) {
        return SharedPreferencesTools.getString(AppTest.app(), "setting_data", key, "");
    }

    /** The toolbar button's visibility, once the posted toolbar set-up has run. */
    private static boolean shown(Activity activity, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String lastUrl(Activity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(AppTest.webView(activity)).getLastLoadedUrl();
    }

    private static long count(String request) {
        return AppTest.cloud().requestLog().stream().filter(request::equals).count();
    }

    @Test
    public void myAccountPageBridgeAndChargeIconReachTheirRoutes() {
        Routers.open(AppTest.app(), "module://myaccountsetting/"
                + URLTools.getMyAccountPageUrl(AppTest.app(), true) + "/" + R.string.app_name);
        SettingMyAccountActivity account = AppTest.started(SettingMyAccountActivity.class);
        BaseJsToAndroidCallBack bridge =
                (BaseJsToAndroidCallBack) shadowOf(AppTest.webView(account)).getJavascriptInterface("smartPlus");
        assertNotNull("My account's page has no bridge", bridge);
        bridge.JumpToLink("http://" + CloudStub.HOST + "/VBell/Help.html");
        HelpActivity help = AppTest.started(HelpActivity.class);
        assertNotNull("Help's page has no bridge", shadowOf(AppTest.webView(help)).getJavascriptInterface("smartPlus"));

        AppTest.waitFor("the charge icon", () -> account.findViewById(
                com.belvalix.mobile.atalk.R.id.ib_navigation_bar_right).getVisibility() == View.VISIBLE);
        account.findViewById(com.belvalix.mobile.atalk.R.id.ib_navigation_bar_right).performClick();
        ChargeActivity charge = AppTest.started(ChargeActivity.class);
        assertTrue(String.valueOf(shadowOf(AppTest.webView(charge)).getLastLoadedUrl()).contains("/VBell/ChargePlan.html"));
        // the page's message reaches reflashed() as one string, quotes and all
        ((ChargeJsToAndroidCallBack) shadowOf(AppTest.webView(charge)).getJavascriptInterface("smartPlus"))
                .GoBack("Gold \"plan\"");
        assertEquals("javascript:reflashed(\"Gold\\u0020\\u0022plan\\u0022\")", lastUrl(charge));
    }

    @Test
    public void functionSettingChangesReachTheCloudAndAreStored() {
        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = AppTest.started(FunctionSettingActivity.class);

        ((RadioGroup) settings.findViewById(R.id.functionsetting_rg_call_type))
                .check(R.id.functionsetting_rb_call_type_app_phone);
        AppTest.waitFor("the call type stored", () -> AppTest.cloud().getAccount(CloudStub.DEMO_USER).callType == 2
                && SettingModel.getInstance(AppTest.app()).getData().callType == 2);
        assertTrue(AppTest.cloud().requestLog().contains("POST /setcalltype"));

        ((EditText) settings.findViewById(R.id.functionsetting_et_video_storage_time)).setText("30");
        settings.findViewById(R.id.functionsetting_btn_video_storage_save).performClick();
        AppTest.waitFor("the video storage time on the cloud",
                () -> "30".equals(AppTest.cloud().getAccount(CloudStub.DEMO_USER).videoStorageTime));
        assertTrue(AppTest.cloud().requestLog().contains("POST /video_time"));
    }

    @Test
    public void keepAliveSwitchShowsAndDropsTheAppsStatusNotification() {
        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = AppTest.started(FunctionSettingActivity.class);
        MainService service = Robolectric.buildService(MainService.class).create().get();
        while (shadowOf(AppTest.app()).getNextStartedService() != null) {
            // dropped
        }
        CompoundButton keepAlive = settings.findViewById(R.id.functionsetting_tb_keep_alive);
        keepAlive.setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the status notification is the foreground of the service MainService starts
        Intent status = shadowOf(AppTest.app()).getNextStartedService();
        assertNotNull("no status notification", status);
        assertEquals(BootstrapService.class.getName(), status.getComponent().getClassName());
        keepAlive.setChecked(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void emptyVideoStorageTimeIsRefused() {
        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = AppTest.started(FunctionSettingActivity.class);
        long before = count("POST /video_time");
        ((EditText) settings.findViewById(R.id.functionsetting_et_video_storage_time)).setText(" ");
        settings.findViewById(R.id.functionsetting_btn_video_storage_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, count("POST /video_time"));
        assertTrue("no tip shown", ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void profilePageSignOutGoesToTheLoginScreen() {
        assertEquals(0, menu().goToPersonalPage());
        SettingProfileActivity profile = AppTest.started(SettingProfileActivity.class);
        assertTrue(lastUrl(profile).contains("/VBell/Personal.html"));
        assertEquals(profile.getString(R.string.common_personal_info),
                ((TextView) profile.findViewById(R.id.toolbar_tv_title)).getText().toString());
        BaseJsToAndroidCallBack bridge =
                (BaseJsToAndroidCallBack) shadowOf(AppTest.webView(profile)).getJavascriptInterface("smartPlus");
        bridge.SignOut("");
        Intent login = shadowOf(AppTest.app()).getNextStartedActivity();
        assertNotNull("sign out opened nothing", login);
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void paymentsAndSubscriptionPagesShowTheirMenuAndLeaveOnRequest() {
        assertEquals(0, menu().goToPaymentsPage());
        SettingPaymentsActivity payments = AppTest.started(SettingPaymentsActivity.class);
        assertTrue(lastUrl(payments).contains("/VBell/OrderList.html"));
        SettingPaymentsJsToAndroidCallBack paymentsBridge = (SettingPaymentsJsToAndroidCallBack)
                shadowOf(AppTest.webView(payments)).getJavascriptInterface("smartPlus");
        assertFalse(shown(payments, R.id.ib_navigation_bar_right));
        paymentsBridge.ShowRightButton("1");
        assertTrue(shown(payments, R.id.ib_navigation_bar_right));
        paymentsBridge.goToMainActivity();
        assertTrue(payments.isFinishing());

        assertEquals(0, menu().goToSubscriptionPage());
        SettingSubscriptionActivity subscription = AppTest.started(SettingSubscriptionActivity.class);
        assertTrue(lastUrl(subscription).contains("/VBell/Subscription.html"));
        SettingSubscriptionJsToAndroidCallBack subscriptionBridge = (SettingSubscriptionJsToAndroidCallBack)
                shadowOf(AppTest.webView(subscription)).getJavascriptInterface("smartPlus");
        subscriptionBridge.ShowRightButton("1");
        assertTrue(shown(subscription, R.id.ib_navigation_bar_right));
        subscriptionBridge.ShowRightButton("0");
        assertFalse(shown(subscription, R.id.ib_navigation_bar_right));
        subscriptionBridge.goToMainActivity();
        assertTrue(subscription.isFinishing());
    }

    @Test
    public void tempKeyAddAndDeleteButtonsCallThePage() {
        assertEquals(0, menu().goToTempKeyPage());
        SettingTempKeyActivity keys = AppTest.started(SettingTempKeyActivity.class);
        assertTrue(lastUrl(keys).contains("/VBell/TmpKey.html"));
        SettingTempKeyJsToAndroidCallBack bridge = (SettingTempKeyJsToAndroidCallBack)
                shadowOf(AppTest.webView(keys)).getJavascriptInterface("smartPlus");

        bridge.ShowRightButton("1");
        assertTrue(shown(keys, R.id.ib_navigation_bar_right));
        keys.findViewById(R.id.ib_navigation_bar_right).performClick();
        assertEquals("javascript:addTmpKey()", lastUrl(keys));

        bridge.ShowRightDelButton("1");
        assertTrue(shown(keys, R.id.ib_navigation_bar_right_sec));
        keys.findViewById(R.id.ib_navigation_bar_right_sec).performClick();
        assertEquals("javascript:deleteTip()", lastUrl(keys));
    }

    @Test
    public void advancedCacheClearEmptiesTheCacheAndSaysSo() throws Exception {
        java.io.File cached = new java.io.File(AppTest.app().getCacheDir(), "page.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = AppTest.started(FunctionSettingActivity.class);
        settings.findViewById(R.id.functionsetting_ll_advanced).performClick();
        AdvancedSettingActivity advanced = AppTest.started(AdvancedSettingActivity.class);

        advanced.findViewById(R.id.ll_cache_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog", dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_view).performClick();
        String done = advanced.getString(R.string.common_cache_clear_success);
        AppTest.waitFor("the cache clear result", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void callPullsAppToggleIsStored() {
        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = AppTest.started(FunctionSettingActivity.class);
        settings.findViewById(R.id.functionsetting_ll_push_permission).performClick();
        PushPermissonSettingActivity push = AppTest.started(PushPermissonSettingActivity.class);
        CompoundButton toggle = push.findViewById(R.id.tbtn_call_pull_app);
        boolean before = setting("is_call_pull_app");
        toggle.setChecked(!before);
        assertEquals(!before, setting("is_call_pull_app"));
    }

    @Test
    public void shakeWithBleUnlockSendsTheOpenDoorCode() throws Exception {
        shadowOf(AppTest.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(AppTest.app().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SensorManager sensors = AppTest.app().getSystemService(SensorManager.class);
        // the unlocking sound: Robolectric's media player plays what it is told exists
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = AppTest.started(FunctionSettingActivity.class);
        // the screen's resume started the BLE service, which runs while the switch is turned on
        startedService(BleService.class);
        ((CompoundButton) settings.findViewById(R.id.functionsetting_tb_ble_unlock)).setChecked(true);
        CloudAccount account = AppTest.cloud().getAccount(CloudStub.DEMO_USER);
        AppTest.waitFor("the BLE code stored", () -> account.bleEnabled && setting("is_ble_unlock")
                && account.bleCode.equals(settingText("ble_code")));
        assertTrue("BLE unlock on, but the phone does not advertise", shadowOf(BluetoothAdapter
                .getDefaultAdapter().getBluetoothLeAdvertiser()).getAdvertisementRequestCount() > 0);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.8f}).build());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {40f, 0f, 9.8f}).build());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The door connects, sends its random number and reads the characteristic.
        BluetoothGattServer server = gattServer();
        BluetoothGattServerCallback door = shadowOf(server).getGattServerCallback();
        BluetoothDevice lock = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        door.onConnectionStateChange(lock, 0, BluetoothProfile.STATE_CONNECTED);
        door.onCharacteristicWriteRequest(lock, 1, null, false, true, 0, bleEncrypt("4711"));
        door.onCharacteristicReadRequest(lock, 2, 0, null);
        byte[] answer = shadowOf(server).getResponses().get(shadowOf(server).getResponses().size() - 1);
        byte[] plain = AESUtil.decrypt(Base64.decode(answer, Base64.DEFAULT), "BLE_AES_PASSWORD");
        String request = new String(plain, StandardCharsets.UTF_8).trim();
        assertEquals("AK;OpenDoor Code=" + account.bleCode + ",DoorNum=1,MAC=77889911223344;4711", request);

        door.onCharacteristicWriteRequest(lock, 3, null, false, true, 0, bleEncrypt("BLE_OPEN_RES:0"));
        String opened = AppTest.app().getString(R.string.common_opendoor_success_ble);
        AppTest.waitFor("the unlock result", () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView text = shown == null ? null : shown.findViewById(R.id.tv_dialog_content);
            return text != null && shown.isShowing() && opened.contentEquals(text.getText());
        });
    }

    /** Creates the service the app asked to start, as the system would. */
    private static <T extends android.app.Service> T startedService(Class<T> cls) {
        Intent start = shadowOf(AppTest.app()).getNextStartedService();
        while (start != null && !cls.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(AppTest.app()).getNextStartedService();
        }
        assertNotNull(cls.getSimpleName() + " was not started", start);
        return Robolectric.buildService(cls, start).create().startCommand(0, 1).get();
    }

    private static byte[] bleEncrypt(String text) {
        return Base64.encode(AESUtil.encrypt(text, "BLE_AES_PASSWORD"), Base64.DEFAULT);
    }

    private static BluetoothGattServer gattServer() throws ReflectiveOperationException {
        Field field = AKBleTools.class.getDeclaredField("mGattServer");
        field.setAccessible(true);
        BluetoothGattServer server = (BluetoothGattServer) field.get(AKBleTools.getInstance());
        assertNotNull("no GATT server was opened", server);
        return server;
    }

    @Test
    public void nfcUnlockAnswersTheReadersSelectWithItsCode() {
        shadowOf(AppTest.app().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = AppTest.started(FunctionSettingActivity.class);
        ((CompoundButton) settings.findViewById(R.id.functionsetting_tb_nfc_unlock)).setChecked(true);
        CloudAccount account = AppTest.cloud().getAccount(CloudStub.DEMO_USER);
        AppTest.waitFor("the NFC code stored", () -> account.nfcEnabled
                && account.nfcCode.equals(settingText("nfc_code")));
        assertTrue(AppTest.cloud().requestLog().contains("POST /setnfcconf"));

        ApduService apdu = startedService(ApduService.class);
        byte[] answer = apdu.processCommandApdu(NfcData.FIRST_RECEIVE_DATA, null);
        assertArrayEquals(NfcData.getinstance().hexStringToBytes(account.nfcCode + "9000"), answer);
    }

    @Test
    public void videoRecordPageOpensFromFunctionSettings() {
        Routers.open(AppTest.app(), "module://functionsetting");
        AppTest.started(FunctionSettingActivity.class);
        // the model the screen made (with the screen as its context) opens the page
        assertTrue(FunctionSettingModel.getInstance(null, null).goToVideoRecordPage());
        VideoRecordActivity records = AppTest.started(VideoRecordActivity.class);
        assertTrue(lastUrl(records).contains("/VBell/VideoList.html"));
        assertNotNull(shadowOf(AppTest.webView(records)).getJavascriptInterface("smartPlus"));
    }
}
