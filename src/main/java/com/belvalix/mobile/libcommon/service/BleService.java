/*
 * Runs as a foreground service that drives shake-to-unlock over Bluetooth LE. On create it shows
 * its foreground notification, registers with EventBus, and sets up BLE through AKBleTools when
 * Bluetooth is on, supported and usable. It also starts advertising when BLE unlock is enabled and
 * the user is logged in, and it always watches adapter state changes. A shake starts an unlock
 * attempt, shows an unlocking dialog and arms a 10-second timeout. The result arrives either as an
 * EventBus event or from that timeout and appears in a result dialog that closes after three
 * seconds. mIsBleUnlocking and mShakeRandomNum are shared by the shake listener, the timeout and
 * the result handler.
 */
package com.belvalix.mobile.libcommon.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.receiver.BluetoothReceiver;
import com.belvalix.mobile.libcommon.utils.AKBleTools;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.MediaPlayerTools;
import com.belvalix.mobile.libcommon.utils.OsTools;
import com.belvalix.mobile.libcommon.utils.SensorManagerHelper;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;

import java.util.Random;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BleService extends Service {

    private BluetoothAdapter mBluetoothAdapter = null;
    private SensorManagerHelper mSensorHelper;
    /**
     * Set by a shake and cleared by a result or a timeout; while it is true, further shakes start
     * nothing.
     */
    private boolean mIsBleUnlocking = false;
    /**
     * Identifies the current attempt so that a timeout scheduled for an earlier attempt does
     * nothing; it is -1 before any attempt.
     */
    private int mShakeRandomNum = -1;
    private BluetoothReceiver mBluetoothReceiver = null;
    /**
     * Both dialogs are created lazily and set back to null when dismissed, so each show after a
     * dismiss builds a new dialog.
     */
    protected AlertDialog mBleUnlockingDialog = null;
    protected AlertDialog mBleUnlockResultDialog = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(this);
        EventBus.getDefault().register(this);
        // The adapter must be fetched before initService, because checkBleEnable and
        // checkIsSupportBleMode read it.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initService();
        initSensorHelper();
    }

    /**
     * Creates channel 002 and the app-status notification, then puts this service in the
     * foreground with id 1000. A null service or a missing notification manager returns without
     * going to the foreground.
     */
    public void startForeground(Service service) {
        if (service == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Log.e("notifiyManager is null");
            return;
        }
        String notificationChannelId = "002";
        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "channel_smartplus_02", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(notificationChannel);

        // Tapping the notification sends this broadcast. FLAG_IMMUTABLE is set next to
        // FLAG_UPDATE_CURRENT because newer Android versions require a mutability flag on
        // PendingIntents.
        Intent appIntent = new Intent("com.belvalix.mobile.smartplus.notification.APP_STATUS");
        Notification.Builder mBuilder = new Notification.Builder(service, notificationChannelId);
        mBuilder.setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(OsTools.isPixel() ? R.mipmap.ic_common_transparent_logo
                        : R.mipmap.ic_launcher)
                .setTicker(service.getString(R.string.common_app_is_started))
                .setContentTitle(service.getString(R.string.common_login_text_2))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getBroadcast(service, 0, appIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Notification notification = mBuilder.build();
        // Below Android 13 the two-argument form is used; from Android 13 on, the call also
        // declares the connected-device foreground type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(1000, notification);
        } else {
            startForeground(1000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        deInitSensorHelper();
    }

    /**
     * BLE is set up only when the adapter is on, BLE is supported and AKBleTools allows it, but
     * the state-change receiver is registered in every case. This runs on create and again on
     * MSG_VIEW_TO_SERVICE_REINIT_BLE.
     */
    private void initService(){
        // Because of short-circuit order, checkIsSupportBleMode and its toast are reached only
        // when the adapter exists and is enabled.
        if (checkBleEnable() && checkIsSupportBleMode() && canUseBle()) {
            boolean isInit = AKBleTools.getInstance().init(this);
            Log.e("BleInfo", "Init ble is " + isInit);
            if (isBleUnlock() && isInit && isLogin()) {
                Log.e("BleInfo", "Can send bluetooth broadcast.");
                changeBleAd();
            }
        }
        registerBleReceiver();
    }

    private void registerBleReceiver() {
        // Unregistering any earlier receiver first keeps repeated initService calls from
        // registering twice; it leaves the field null, so a fresh receiver is built below.
        deInitReceiver();
        if (mBluetoothReceiver == null) {
            mBluetoothReceiver = new BluetoothReceiver("BleService");
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(mBluetoothReceiver, filter);

            Log.i("Register bluetooth receiver");
        }
    }

    private void deInitReceiver(){
        if (mBluetoothReceiver != null) {
            unregisterReceiver(mBluetoothReceiver);
            mBluetoothReceiver = null;
        }
    }

    public void changeBleAd() {
        AKBleTools.getInstance().changeBleAd();
    }

    private void deInitSensorHelper() {
        if (mSensorHelper != null) {
            mSensorHelper.stop();
            mSensorHelper = null;
        }
    }

    public boolean checkBleEnable() {
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            return mBluetoothAdapter.isEnabled();
        }
    }

    /**
     * Reports unsupported BLE or a missing adapter with both a toast and a log line, and returns
     * true only when the feature exists and an adapter was found.
     */
    public boolean checkIsSupportBleMode() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastTools.showTips(this, "do not support ble");
            Log.e("BleInfo", "do not support ble");
            return false;
        }

        if (mBluetoothAdapter == null) {
            ToastTools.showTips(this, "do not support bluetooth");
            Log.e("BleInfo", "do not support bluetooth");
            return false;
        }
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ServiceInfo","BleService is start.");
        // With START_NOT_STICKY, the system does not recreate the service on its own if the
        // process is killed.
        return Service.START_NOT_STICKY;
    }

    private boolean isShake() {
        return AKBleTools.getInstance().isShake();
    }

    private boolean canUseBle() {
        return AKBleTools.getInstance().canUseBle(this);
    }

    private boolean isBleUnlock() {
        return SharedPreferencesTools.getBoolean(this,
                "setting_data", "is_ble_unlock", false);
    }

    /**
     * Starts one unlock attempt: it marks the attempt pending, draws a new attempt number, calls
     * startBleUnlocking, shows the dialog, and then schedules the 10-second timeout.
     */
    private int handleBleUnlock() {
        Log.i("BleInfo","This is handleBleUnlock on shake");
        mIsBleUnlocking = true;
        // nextInt(999) yields 0 to 998, and the modulo leaves that range unchanged.
        mShakeRandomNum = new Random().nextInt(999) % 1000;
        MediaPlayerTools.startBleUnlocking(this);
        showBleUnlockingDialog();

        // A Handler with no looper argument binds to the looper of the thread that calls
        // handleBleUnlock, so that thread must have one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // The attempt number is captured when the timeout is scheduled, so run can tell
            // whether a newer attempt has replaced this one.
            int num = mShakeRandomNum;

            @Override
            public void run() {
                // Time out only if this unlock attempt is still the pending one
                if (mIsBleUnlocking && num == mShakeRandomNum) {
                    mIsBleUnlocking = false;
                    Log.i("BleInfo","This is open door failure overtime");
                    MessageEvent mse = new MessageEvent();
                    mse.id = BaseMessageDefined.MSG_SERVICE_TO_VIEW_BLE_UNLOCK_RESULT;
                    mse.arg1 = -1;
                    // A timeout is reported as a failure (arg1 -1) through the same path as a real
                    // result, and then AKBleTools' queued open-door command is reset.
                    handleBleUnlockResult(mse);
                    AKBleTools.getInstance().resetOpenDoorCammand();
                }
            }
        }, 10000);
        return 0;
    }

    /**
     * Stops any earlier shake helper and builds a new one; it is also called on foreground
     * events.
     */
    private void initSensorHelper() {
        deInitSensorHelper();
        mSensorHelper = new SensorManagerHelper(this);
        mSensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                Log.e("BleInfo", "OnShake");
                // A shake acts only when the user is logged in, AKBleTools reports shake mode, BLE
                // unlock is enabled, no attempt is pending and Bluetooth is on. Of these
                // conditions, only Bluetooth being off shows the user a toast.
                if (isLogin() && isShake()) {
                    if (isBleUnlock()) {
                        if (!mIsBleUnlocking) {
                            if (checkBleEnable()) {
                                handleBleUnlock();
                                // The open-door command is queued after the pending flag, the
                                // attempt number and the timeout have been set.
                                AKBleTools.getInstance().addOpenDoorCammand();
                            } else {
                                ToastTools.showTips(BleService.this,
                                        R.string.common_please_turn_on_bluetooth_first);
                            }
                        }
                    }
                } else {
                    Log.e("BleInfo", "Is not login or type is no sense");
                }
            }
        });
    }

    /**
     * Used both by the result event and by the timeout: any non-zero arg1 counts as failure and
     * zero as success. Either way the unlocking dialog is closed and the pending flag is cleared.
     * A result that arrives after the timeout is still shown, because the pending flag is not
     * checked here; the method returns -1 only for a null event.
     */
    private int handleBleUnlockResult(MessageEvent mse) {
        if (mse == null) {
            Log.e("BleInfo", "HandleBleUnlockResult mse is null");
            return -1;
        }
        dismissBleUnlockingDialog();
        if (mse.arg1 != 0) {
            Log.e("BleInfo", "onOpenDoorError");
            showBleUnlockResultDialog(R.drawable.common_iv_ble_unlock_fail_dialog,
                    R.string.common_opendoor_failed_ble);
        } else {
            showBleUnlockResultDialog(R.drawable.common_iv_ble_unlock_success_dialog,
                    R.string.common_opendoor_success_ble);
        }
        mIsBleUnlocking = false;
        return 0;
    }

    private void handleBluetoothTurningOn() {
        if (canUseBle()) {
            AKBleTools.getInstance().reInit(this);
            if (isBleUnlock() && isLogin()) {
                changeBleAd();
            }
        } else {
            Log.e("BleInfo", "Your device is not support ble");
        }
    }

    public boolean isLogin() {
        return SharedPreferencesTools.getBoolean(this,
                "server_data", "is_login", false);
    }

    private void handleAppStatusChange(MessageEvent mse) {
        if (mse == null) {
            Log.e("BleInfo", "Mse is null");
            return;
        }
        // mse.object must hold a Boolean; unboxing null or another type throws. Only a move to the
        // foreground rebuilds the shake helper, and a move to the background leaves the current
        // one running.
        boolean isForeground = (boolean) mse.object;
        if (isForeground) {
            initSensorHelper();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent mse) {
        if (mse == null) {
            return -1;
        }
        // Ids not listed here are ignored, and every non-null event returns 0.
        switch (mse.id) {
            case BaseMessageDefined.CTRL_APP_STATUS_FROGROUND:
                // App foreground status changed
                handleAppStatusChange(mse);
                break;
            case BaseMessageDefined.MSG_MODEL_TO_SERVICE_RECONNECT_SERVER:
                // After a server reconnect, the shake helper is rebuilt only while the app is in
                // the foreground.
                if(SystemTools.isForeground(this)){
                    initSensorHelper();
                }
                break;
            case BaseMessageDefined.MSG_CALLBACK_TO_VIEW_BLUETOOTH_UNLOCK_RESULT:
                // BLE unlock result
                handleBleUnlockResult(mse);
                break;
            case BaseMessageDefined.MSG_RECEIVER_TO_VIEW_REINIT_BLE:
                handleBluetoothTurningOn();
                break;
            case BaseMessageDefined.MSG_REQUEST_STOP_ADVERTISE_BLE:
                AKBleTools.getInstance().stopAdvertise();
                break;
            case BaseMessageDefined.MSG_VIEW_TO_SERVICE_CHANGE_BLE_AD:
                changeBleAd();
                break;
            case BaseMessageDefined.MSG_RECEIVER_TO_VIEW_BLUETOOTH_CLOSED:
                // Bluetooth turning off releases AKBleTools, and MSG_RECEIVER_TO_VIEW_REINIT_BLE
                // rebuilds it through reInit.
                AKBleTools.getInstance().deInit();
                break;
            case BaseMessageDefined.MSG_VIEW_TO_SERVICE_REINIT_BLE:
                initService();
                break;
            case BaseMessageDefined.CTRL_SHOW_APP_STATUS:
            case BaseMessageDefined.CTRL_CLEAN_APP_STATUS_NOTIFICATION:
                // Both ids take the service out of the foreground and remove its notification; the
                // service itself keeps running.
                stopForeground(true);
                break;
        }
        return 0;
    }

    private int showBleUnlockingDialog() {
        Log.i("ShowBleUnlockingDialog");
        if(mBleUnlockingDialog == null){
            mBleUnlockingDialog = new AlertDialog.Builder(this).create();
        }
        AlertDialogToos.showBleUnlockingDialog(this, mBleUnlockingDialog,
                R.drawable.common_ig_ble_unlocking_dialog,
                getString(R.string.common_trying_to_open_the_door));
        return 0;
    }

    private int dismissBleUnlockingDialog() {
        if (mBleUnlockingDialog != null) {
            mBleUnlockingDialog.dismiss();
            mBleUnlockingDialog = null;
        }
        return 0;
    }

    private int showBleUnlockResultDialog(int type, int resId) {
        if(mBleUnlockResultDialog == null){
            mBleUnlockResultDialog = new AlertDialog.Builder(this).create();
        }
        AlertDialogToos.showBleUnlockResultDialog(this, mBleUnlockResultDialog, type,
                getString(resId));
        // Each result dialog is dismissed three seconds after it is shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissBleUnlockResultDialog();
            }
        }, 3000);
        return 0;
    }

    private int dismissBleUnlockResultDialog() {
        if (mBleUnlockResultDialog != null) {
            mBleUnlockResultDialog.dismiss();
            mBleUnlockResultDialog = null;
        }
        return 0;
    }
}
