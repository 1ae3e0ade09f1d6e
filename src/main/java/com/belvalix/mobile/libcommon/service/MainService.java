/*
 * Runs as a long-lived background service that registers with the global EventBus and sends each
 * event tagged "MainService" through onMessageEvent to handlers for SIP calls, live view, the
 * dclient link, alarms, motion alerts, BLE unlock results, login and logout, and network changes.
 * Most handlers do one of three things: re-post a new MessageEvent to a tagged activity, show a
 * dialog or a notification depending on whether the app is in the foreground, or flip the first
 * account's isLineEnabled flag and ask the SIP model to apply the config again. Server settings
 * arrive as JSON from VolleyRequestTools requests and are written to SharedPreferences groups such
 * as "server_data" and "setting_data" and to the account, device and setting models. State shared
 * across handlers includes those preferences, the single mConfirmDialog reused by most dialogs,
 * mThread as the marker of a started dclient, and the timer and BLE unlocking flags.
 */
package com.belvalix.mobile.libcommon.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseApplication;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.base.BaseService;
import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.bean.AlarmData;
import com.belvalix.mobile.libcommon.bean.ArmingData;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.FcmCallMsgData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.bean.VideoCodecData;
import com.belvalix.mobile.libcommon.callback.BleServerCallBack;
import com.belvalix.mobile.libcommon.control.SdkControl;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.model.call.CallModel;
import com.belvalix.mobile.libcommon.model.call.ICallModel;
import com.belvalix.mobile.libcommon.model.media.IMonitorModel;
import com.belvalix.mobile.libcommon.model.media.MonitorModel;
import com.belvalix.mobile.libcommon.receiver.AlarmReceiver;
import com.belvalix.mobile.libcommon.receiver.BluetoothReceiver;
import com.belvalix.mobile.libcommon.receiver.NetReceiver;
import com.belvalix.mobile.libcommon.receiver.NotificationReceiver;
import com.belvalix.mobile.libcommon.receiver.ScreenStatusReceiver;
import com.belvalix.mobile.libcommon.utils.AESUtil;
import com.belvalix.mobile.libcommon.utils.ActivityTools;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.DclientTread;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.EventTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.OsTools;
import com.belvalix.mobile.libcommon.utils.PackageTools;
import com.belvalix.mobile.libcommon.utils.SensorManagerHelper;
import com.belvalix.mobile.libcommon.utils.ServicesUtils;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_APP_REPORT_STATUS;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_NETWORK_INFO;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SEND_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SERVER_ADDRESS;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAppLoginRespWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientReportArmingWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ProfileLevelWrap;
import com.github.mzule.activityrouter.router.Routers;
import com.google.firebase.iid.FirebaseInstanceId;
import com.heytap.mcssdk.PushManager;
import com.vivo.push.PushClient;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Main background service for business logic control. Used for handle external event
 * from Sdk, and then create corresponding business model to deal with the events.
 */
public class MainService extends BaseService {

    /**
     * Each receiver field is unregistered in deInitReceiver only when it is non-null. Of these
     * four, only mNotificationReceiver is assigned by initReceiver.
     */
    private NetReceiver mNetReceiver = null;
    private BluetoothReceiver mBluetoothReceiver = null;
    private NotificationReceiver mNotificationReceiver = null;
    private ScreenStatusReceiver mScreenStatusReceiver;
    /**
     * Broadcast to AlarmReceiver scheduled by triggerAlarmToKeepAlive. It is kept so the next
     * scheduling can cancel the previous alarm before setting a new one.
     */
    private PendingIntent mAlarmPendingIntent = null;

    private boolean cancel;
    private final String mTag = MainService.class.getSimpleName();
    /**
     * Singletons fetched in onCreate. onMessageEvent drops every event while mCallModel is null.
     */
    private ICallModel mCallModel = null;
    private IMonitorModel mMonitorModel = null;
    /**
     * Set to true by initService, which runs inside onCreate, and read through
     * getIsInitServiceFinish.
     */
    private boolean mIsServicelInited = false;
    /**
     * Push tokens taken from CTRL_GET_MIPUSH_TOKEN and CTRL_GET_HUAWEIPUSH_TOKEN events.
     * reportLoginAcoountToDclient reports mHuaWeiToken on "sys_emui", so it reports null if that
     * event has not arrived yet.
     */
    private String mMiPushToken = null;
    private String mHuaWeiToken = null;
    private String mUmengToken = null;
    /**
     * Non-null means initDclient has started the dclient thread. initDclient refuses to start a
     * second one, and destroyThread always clears this field, even when the old thread was not
     * interrupted.
     */
    protected DclientTread mThread = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * True means the 30-second diagnostic timer may be (re)started. The callers of startTimer flip
     * it to false, and stopTimer sets it back to true.
     */
    private boolean mIsStart = true;
    private boolean mIsIpv4 = true;
    /**
     * Becomes true only on CTRL_RECONNECT_SERVER. Until then getComConf returns -1 without sending
     * a request.
     */
    private boolean mIsLogin = false;
    private BluetoothAdapter mBluetoothAdapter = null;
    private final int MIN_CLICK_DELAY_TIME = 2000;
    private long mLastClickTime = -1, mLastClickId = -1;
    /**
     * Reloaded from "server_data" by every refreshServerInfo call. The success callback hashes
     * mUserName to make the decryption key, so the callback sees whatever the latest call loaded.
     */
    String mUserName = "", mPasswd = "";
    /**
     * True from showBleUnlockingDialog until dismissBleUnlockResultDialog runs 3 s after a result
     * dialog appears. While it is true, further shakes are ignored.
     */
    private boolean mIsBleUnlocking = false;
    /**
     * Value drawn for each unlocking attempt. The 10 s timeout captures its own copy and acts only
     * if the field still holds the same value, so a timeout left from an earlier attempt does
     * nothing once a newer attempt has drawn a different number.
     */
    private int mShakeRandomNum = -1;
    /**
     * refreshServerInfo reschedules itself every 5000 ms while
     * BaseApplication.mIsRefreshServerInfo is false and this count is below 100. One chain
     * therefore makes at most 100 calls over about 495 s. handleLogout resets the count to 0.
     */
    private int mRefreshServerInfoCount = 0;
    private static int REFRESH_SERVER_INFO_LIMIT = 100;
    private static int REFRESH_SERVER_INFO_PERIOD = 5 * 1000;
    /**
     * The diagnostic TimerTask runs at once and then every 30 000 ms until stopTimer.
     */
    private static int TIMER_DELAY = 0;
    private static int TIMER_PERIOD = 30 * 1000;
    /**
     * Updated by CTRL_MAIN_ACTIVITY_LOAD_INDEX_STATUS_CHANGE. The unresolved-alarm dialog's second
     * button refuses to open the alarm page and shows a busy toast until this is true.
     */
    private boolean mIsIndexLoadingCompleted = false;

    /**
     * Created on each move to the foreground in handleAppStatusChange, and stopped and nulled on
     * each move to the background and in onDestroy.
     */
    private SensorManagerHelper mSensorHelper;

    /**
     * Setup order: on API 26+ the service is first put in the foreground with the notification
     * built by startForeground(Service). Then the log tag is set, the call and monitor models are
     * fetched, EventBus registration is made, the Bluetooth adapter is read, and initService runs
     * last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(this);
        }
        Log.setLogTag(getResources().getString(R.string.common_log_tag));
        // The app context, not this service, so the call and monitor singletons outlive it.
        mCallModel = CallModel.getInstance(getApplicationContext(), mTag);
        mMonitorModel = MonitorModel.getInstance(getApplicationContext(), mTag);
        // Matched by the unregister call at the end of onDestroy. Events posted with the
        // "MainService" tag reach onMessageEvent only while this registration holds.
        EventBus.getDefault().register(this);
        // getDefaultAdapter returns null on devices without Bluetooth. checkBlueEnable and
        // checkIsSuportBleMode both treat a null adapter as unavailable.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The upgrade check (BaseApplication, on coming to the foreground) and shake-to-unlock
        // (BleService) already run; they are not started a second time here.
        initService();
    }

    /**
     * Teardown releases the notification receiver, the dclient callback and thread, the diagnostic
     * timer and the shake sensor, and only then unregisters from EventBus. Events arriving in
     * between are still handled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        deInitReceiver();
        deInitDclient();
        // SIP is unregistered by BaseApplication when the last activity goes.
        stopTimer();
        deInitSensorHelper();
        EventBus.getDefault().unregister(this);
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it unless a
     * new start request arrives. The intent, flags and startId are ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Runs when the user removes the app's task. With keep-alive off, the foreground notification
     * is removed and the service leaves the foreground. With keep-alive on, it stays.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        boolean isKeepAlive = SharedPreferencesTools.getBoolean(this,
                "setting_data", "is_keep_alive", false);
        if (!isKeepAlive) {
            stopForeground(true);
        }
    }

    /**
     * Registers the notification receiver and marks init as finished. With keep-alive on, it
     * starts BootstrapService in the foreground. With NFC unlock enabled, it starts ApduService
     * unless ServicesUtils reports it already running. Always returns 0.
     */
    private int initService() {
        initReceiver(this);
        mIsServicelInited = true;

        boolean isKeepAlive = SharedPreferencesTools.getBoolean(this,
                "setting_data", "is_keep_alive", false);
        if (isKeepAlive) {
            showApplicationStatus();
        }

        boolean isNfc = SharedPreferencesTools.getBoolean(MainService.this,
                "setting_data", "is_nfc_unlock", false);
        // The running check looks the service up by this exact class-name string, so it must match
        // ApduService's package and name for the check to find it.
        if (isNfc && !ServicesUtils.isServiceRunning(MainService.this,
                "com.belvalix.mobile.libcommon.service.ApduService")) {
            startService(new Intent(MainService.this, ApduService.class));
        }

        // BLE advertising is BleService's (AKBleTools); BleServerCallBack is not started too.
        return 0;
    }

    /**
     * A new helper and listener are built on each call. The shake handler checks, in order, that
     * BLE unlock is enabled and no attempt is running, that Bluetooth is on, and that an account
     * is logged in. Then it shows the unlocking dialog and starts unlocking when overlay
     * permission exists, or only a toast otherwise.
     */
    private void initSensorHelper() {
        mSensorHelper = new SensorManagerHelper(this);
        mSensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                Log.e("===== onShake =====");
                boolean isBle = SharedPreferencesTools.getBoolean(MainService.this, "setting_data", "is_ble_unlock", false);
                // Blocks repeated shakes during the 10 s unlocking window and the 3 s result
                // display, because mIsBleUnlocking stays true through both.
                if (!isBle || mIsBleUnlocking) {
                    return;
                }
                if (!checkBlueEnable()) {
                    ToastTools.showTips(MainService.this, R.string.common_please_turn_on_bluetooth_first);
                    return;
                }
                // check the account is login
                Boolean isLogin = Boolean.valueOf(SharedPreferencesTools.getBoolean(MainService.this, "server_data", "is_login", false));
                if (!isLogin) {
                    return;
                }
                // A dialog shown from a service needs the draw-over-apps permission. Without it
                // the user only gets a toast.
                if (checkAlertWindowPermission()) {
                    showBleUnlockingDialog();
                    startBleUnlocking(MainService.this);
                } else {
                    ToastTools.showTips(MainService.this, R.string.common_h5_alert_permission);
                }
                // BleServerCallBack needs API 21 or later. On those devices the open-door command
                // is queued after either branch above, including when only the permission toast
                // was shown.
                if (Build.VERSION.SDK_INT >= 21) {
                    BleServerCallBack.getInstance().addOpenDoorCammand();
                } else {
                    Log.e("your device is not support ble");
                }
            }
        });
    }

    /**
     * The null check lets onDestroy and a background transition both call this; the second call
     * does nothing.
     */
    private void deInitSensorHelper() {
        if (mSensorHelper != null) {
            mSensorHelper.stop();
            mSensorHelper = null;
        }
    }

    /**
     * Starts dclient first, then decides from the system id returned by OsTools.getSystem()
     * whether to call initMiPushAgent.
     */
    private void initPush() {
        initDclient();
        if (OsTools.getSystem() == "sys_miui") {
            initMiPushAgent();
        } else if (OsTools.getSystem() != "sys_emui") {
            initMiPushAgent();
        }
    }

    /**
     * MiPush registration runs only when shouldInit finds this is the app's main process. The SDK
     * logger is installed in either case.
     */
    private void initMiPushAgent() {
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }
        initMiLogger();
    }


    /**
     * Routes MiPush SDK log output to android.util.Log under mTag. Tags the SDK supplies through
     * setTag are ignored.
     */
    private void initMiLogger() {
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                android.util.Log.d(mTag, content, t);
            }

            @Override
            public void log(String content) {
                android.util.Log.d(mTag, content);
            }
        };
        Logger.setLogger(this, newLogger);
    }

    /**
     * Returns true only when a running process has this pid and a name equal to the package name,
     * which is the default name of the main process. A null manager or a null process list gives
     * false, so registration is skipped in those cases.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) return false;
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Preconditions, in order: not (push_mode "1" while in the background), no thread started yet,
     * mNetModel present, logged in, and access server and port both non-empty. It then fills the
     * server address and local network info from the same address family, hands both to dclient,
     * and starts the thread. Skips return 0 and the other paths return -1; every caller in this
     * class ignores the value.
     */
    private int initDclient() {
        if (isDeInitDclientBackground() && !SystemTools.isForeground(this)) {
            Log.e("DclientInfo", "now is background and isDeInitDclientBackground, don't init ,just return");
            return 0;
        }

        if (mThread != null) {
            Log.w("DclientInfo", "Dclient thread already started!");
            return 0;
        }

        if (mNetModel == null) {
            Log.e("DclientInfo", "mNetModel is null");
            return -1;
        }
        Boolean isLogin = Boolean.valueOf(SharedPreferencesTools.getBoolean(MainService.this, "server_data", "is_login", false));
        if (!isLogin) {
            Log.e("DclientInfo", "isn't login");
            return -1;
        }
        DCLIENT_WRAP_SERVER_ADDRESS addr = new DCLIENT_WRAP_SERVER_ADDRESS();
        String accessServer = URLTools.getAccessServer(this, mNetModel.getIsIpv4());
        String accessPort = URLTools.getAccessServerPort(this, mNetModel.getIsIpv4());
        if (SystemTools.isEmpty(accessServer) || SystemTools.isEmpty(accessPort)) {
            Log.e("DclientInfo", "accessServer or accessPort isEmpty");
            return -1;
        }
        if (!mNetModel.getIsIpv4()) {
            // URLTools gives IPv6 hosts in brackets, but the dclient address is set without them.
            // For example, "[x:y::z]" becomes "x:y::z".
            accessServer = accessServer.replace("[", "").replace("]", "");
        }
        // The diagnostic timer starts only on the first init after stopTimer. Flipping mIsStart
        // keeps later inits from restarting it.
        if (mIsStart) {
            stopTimer();
            startTimer();
            mIsStart = !mIsStart;
        }
        addr.setIpaddr(accessServer);
        // Integer.valueOf throws NumberFormatException for a non-numeric port string, and nothing
        // here catches it.
        addr.setPort(Integer.valueOf(accessPort));

        DCLIENT_WRAP_NETWORK_INFO netInfo = new DCLIENT_WRAP_NETWORK_INFO();
        // The isipv6 flag (0 or 1) on both structs and the local address, DNS, gateway and mask
        // all come from the same getIsIpv4 result, so server and local data always share one
        // address family.
        if (mNetModel.getIsIpv4()) {
            addr.setIsipv6(0L);
            netInfo.setIsipv6(0L);
            netInfo.setIpaddr(mNetModel.getIpAddr());
            netInfo.setDns1(mNetModel.getPriDns());
            netInfo.setDns2(mNetModel.getBakDns());
            netInfo.setGateway(mNetModel.getGateway());
            netInfo.setMask(mNetModel.getNetmask());
        } else {
            addr.setIsipv6(1L);
            netInfo.setIsipv6(1L);
            netInfo.setIpaddr(mNetModel.getIpAddrIpv6());
            netInfo.setDns1(mNetModel.getPriDnsIpv6());
            netInfo.setDns2(mNetModel.getBakDnsIpv6());
            netInfo.setGateway(mNetModel.getGatewayIpv6());
            netInfo.setMask(mNetModel.getNetmaskIpv6());
        }

        // Both the network status and the server address are handed to dclient before the thread
        // is created and started.
        dclient.setNetworkStatus(netInfo);
        dclient.setServerAddr(addr);
        Log.i("DclientInfo", "Init Dclient");
        // Starting the thread makes mThread non-null, which is the state that initDclient and
        // deInitDclient test.
        mThread = new DclientTread(this.getClass().getCanonicalName());
        mThread.start();
        return -1;
    }

    /**
     * Registers the notification receiver at most once; the null check skips a second
     * registration. Returns -1 only for a null context.
     */
    private int initReceiver(Context context) {
        if (context == null) {
            return -1;
        }
        // The net and screen receivers are BaseApplication's and the Bluetooth one BleService's;
        // a second copy here would handle each broadcast twice. Only the notification one is ours.
        if (mNotificationReceiver == null) {
            mNotificationReceiver = new NotificationReceiver(mTag);
            // Seven actions: deal-alarm, alarm, unlock-alarm, deal-unlock-alarm, motion,
            // app-status and force-logout notifications. The APP_STATUS action is the one carried
            // by the foreground notification's PendingIntent in startForeground(Service).
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.belvalix.mobile.vbell.notification.SHOW_DEAL_ALARM");
            filter.addAction("com.belvalix.mobile.vbell.notification.SHOW_AKCS_ALARM");
            filter.addAction("com.belvalix.mobile.smartplus.notification.SHOW_UNLOCK_ALARM");
            filter.addAction("com.belvalix.mobile.smartplus.notification.SHOW_DEAL_UNLOCK_ALARM");
            filter.addAction("com.belvalix.mobile.vbell.notification.SHOW_MOTION");
            filter.addAction("com.belvalix.mobile.smartplus.notification.APP_STATUS");
            filter.addAction("com.belvalix.mobile.vbell.notification.SHOW_FORCE_LOGOUT");
            if (Build.VERSION.SDK_INT >= 33) {
                // the app's own notification taps only (Android 14 refuses an unflagged receiver)
                context.registerReceiver(mNotificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mNotificationReceiver, filter);
            }
            Log.i("Register notification receiver");
        }
        return 0;
    }

    /**
     * Returns false when the device has no adapter, otherwise the adapter's current enabled state.
     */
    public boolean checkBlueEnable() {
        boolean ret = false;
        if (mBluetoothAdapter == null) {
            return false;
        }
        ret = mBluetoothAdapter.isEnabled();
        return ret;
    }

    /**
     * Checks the BLE system feature first and the adapter second. Each failure shows a toast as
     * well as writing a log line.
     */
    public boolean checkIsSuportBleMode() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastTools.showTips(this, "do not support ble");
            Log.e("do not support ble");
            return false;
        }
        if (mBluetoothAdapter == null) {
            ToastTools.showTips(this, "do not support bluetooth");
            Log.e("do not support bluetooth");
            return false;
        }
        return true;
    }

    public boolean getIsInitServiceFinish() {
        return mIsServicelInited;
    }

    /**
     * Calling unregisterReceiver for a receiver that is not registered throws
     * IllegalArgumentException. The null checks and the nulling after each call keep onDestroy
     * from doing that.
     */
    private int deInitReceiver() {
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }

        if (mNotificationReceiver != null) {
            unregisterReceiver(mNotificationReceiver);
            mNotificationReceiver = null;
        }

        if (mBluetoothReceiver != null) {
            unregisterReceiver(mBluetoothReceiver);
            mBluetoothReceiver = null;
        }

        if (mScreenStatusReceiver != null) {
            unregisterReceiver(mScreenStatusReceiver);
            mScreenStatusReceiver = null;
        }
        return 0;
    }

    /**
     * Does nothing and returns 0 when no thread was started. Otherwise it unregisters the dclient
     * callback before deinitialising, so no callbacks arrive during teardown, then drops the
     * thread and returns -1.
     */
    private int deInitDclient() {
        if (mThread == null) {
            return 0;
        }
        Log.i("DclientInfo", "Deinit Dclient");
        dclient.unregisterDclientCb();
        dclient.dclientDeInit();
        destroyThread();
        return -1;
    }

    /**
     * Interrupts the thread only when it is RUNNABLE, then sleeps 500 ms on the calling thread.
     * When called from an event handler, that is the main thread. The finally block clears mThread
     * in every case, so a later initDclient can start a fresh thread.
     */
    private void destroyThread() {
        try {
            if (mThread != null && Thread.State.RUNNABLE == mThread.getState()) {
                try {
                    mThread.interrupt();
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mThread = null;
        }
    }

    /**
     * Runs on the main thread for every event posted with the "MainService" tag. It returns -1
     * without handling anything when the event, mCallModel or mMediaModel is null, and returns -1
     * when an incoming call yields status 0. Otherwise it returns 0.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "MainService")
    public int onMessageEvent(MessageEvent mse) {
        SharedPreferencesTools.getBoolean(MainService.this, "server_data", "is_login", false);

        if (mse == null || mCallModel == null || mMediaModel == null) {
            return -1;
        }

        switch (mse.id) {
            // Alarm and deal-alarm sounds are stopped before the call is accepted. incomingCall
            // returns the call id; 0 means there is no call screen to open.
            case BaseMessageDefined.CTRL_SIP_REPORT_INCOMING_CALL:
                stopAlarm();
                stopDealAlarm();
                int line_status = mCallModel.incomingCall(mse);
                if (line_status == 0) {
                    return -1;
                }
                final String callIdStr = String.valueOf(line_status);
                // When a live view is active (Constant.isMotion), MonitorActivity is told to
                // finish so the incoming call can take over.
                if (Constant.isMotion) {
                    MessageEvent msg = new MessageEvent();
                    msg.id = BaseMessageDefined.CTRL_REQUST_FINISH_MONITOR;
                    EventBus.getDefault().post(msg, "MonitorActivity");
                }
                // The call screen is opened 10 ms later on a new Timer's thread instead of inside
                // this handler, while the FCM call notification is cleared straight away.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        openCallActivity(callIdStr);
                    }
                };
                Timer t = new Timer();
                t.schedule(task, 10);
                cancelCallNotification();
                break;
            case BaseMessageDefined.CTRL_SIP_REPORT_TRYING_CALL:
                mCallModel.tryingCall(mse);
                break;
            case BaseMessageDefined.CTRL_SIP_REPORT_RINGBACK_CALL:
                mCallModel.ringbackCall(mse);
                break;
            case BaseMessageDefined.CTRL_SIP_REPORT_ESTABLISHED_CALL:
                mCallModel.establishedCall(mse, "CallActivity");
                break;
            case BaseMessageDefined.CTRL_SIP_REPORT_REINVITE:
                mCallModel.reInvite(mse);
                break;
            case BaseMessageDefined.CTRL_SIP_REPORT_FAILED_CALL:
                mCallModel.failedCall(mse);
                break;
            case BaseMessageDefined.CTRL_SIP_REPORT_FINISHED_CALL:
                mCallModel.finishCall(mse);
                break;
            // When the top activity is MonitorActivity, the monitor model handles the event and
            // the inner break stops here. Otherwise the call model handles it for CallActivity.
            case BaseMessageDefined.CTRL_RTSPC_REPORT_ESTABLISHED_MONITOR:
                if (isMonitor() && mMonitorModel != null) {
                    mMonitorModel.establishedMonitor(mse, "MonitorActivity");
                    break;
                }
                if (!isMonitor() && mCallModel != null) {
                    mCallModel.establishedMonitor(mse, "CallActivity");
                }
                break;
            case BaseMessageDefined.CTRL_RTSPC_REPORT_ERROR_MONITOR:
                reportErrorMonitor();
                break;
            case BaseMessageDefined.CTRL_RTSPC_REPORT_FINISH_MONITOR:
                break;
            case BaseMessageDefined.CTRL_SIP_REPORT_SEND_OUTBOUND_OPTION:
                mCallModel.sendOutboundOption(mse);
                break;
            case BaseMessageDefined.CTRL_SIP_REPORT_RESET_SUBSCRIBE:
                mCallModel.resetSubscribe(mse);
                break;
            // After the registration status reaches the UI, the keep-alive alarm is rescheduled
            // when keep-alive is on, so every registration report pushes the next wake-up forward.
            case BaseMessageDefined.CTRL_SIP_REPORT_REG_STATUS:
                refreshAccountStatus(mse);
                if (SharedPreferencesTools.getBoolean(this, "setting_data", "is_keep_alive", false)) {
                    triggerAlarmToKeepAlive();
                }
                break;
            // Refreshes network data and starts the diagnostic timer when it is not already
            // running.
            case BaseMessageDefined.CTRL_NET_CONNECT_CHANGE:
                onConnectionChange(mse);
                if (mIsStart) {
                    stopTimer();
                    startTimer();
                    mIsStart = !mIsStart;
                }
                break;
            case BaseMessageDefined.CTRL_APP_STATUS_FROGROUND:
                handleAppStatusChange(mse);
                break;
            case BaseMessageDefined.CTRL_SCREEN_STATUS_CHANGE:
                handleScreenStatusChange(mse);
                break;
            case BaseMessageDefined.CTRL_CALL_STATUS_FINISH:
                handleCallStatusFinished();
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_CONNECT_STATUS_CHANGE:
                connectStatusChange(mse);
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_LOGOUT_SIP:
                logoutSiptoLogin(mse);
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_LOGININFO_SUCCESS:
                break;
            // Ringing is stopped only when no alarm dialog is showing. When one is showing, the
            // current ring goes on and receiveAlarm routes the new alarm to a notification instead
            // of a second dialog.
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_ALARM:
                if (!SystemTools.isNotificationDialogShow()) {
                    releaseAlarmRing();
                    mMediaModel.stopRing();
                    stopDealAlarm();
                }
                receiveAlarm(mse);
                updateAlarmCount();
                updateAlarmWebview();
                break;
            // The motion count badge is updated in every case. A dialog or notification follows
            // only when motion alerts are enabled in the setting model; otherwise the user gets a
            // tips toast.
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_MOTION:
                updateMotionCount();
                if (mSettingModel.isMotionAlert()) {
                    if (!SystemTools.isNotificationDialogShow()) {
                        releaseAlarmRing();
                        mMediaModel.stopRing();
                        stopDealAlarm();
                    }
                    receiveMotion(mse);
                    updateMotionWebview();
                } else {
                    ToastTools.showTips(this, R.string.common_motion_alert_tips);
                }
                break;
            case BaseMessageDefined.CTRL_RECV_ALARM_OPEN_ALARM_ACTIVITY:
                openAlarmDetail();
                break;
            case BaseMessageDefined.CTRL_RECV_MOTION_OPEN_MAIN_ACTIVITY:
                openMainActivity();
                showMotionDialog((DclientMotionAlertWrap) mse.object);
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_DEAL_ALARM:
                // cancle current alarm ring
                releaseAlarmRing();
                mMediaModel.stopRing();
                stopDealAlarm();
                // Unlike RECV_ALARM, ringing is stopped here without checking whether a dialog is
                // shown.
                dealAlarm(mse);
                updateAlarmCount();
                // get new ARMED_STATE
                requestArmingInfo();
                updateAlarmWebview();
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_ARMING:
                updateArming(mse);
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_FORCE_LOGOUT:
                dealForceLogoutMsg();
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_REQUEST_STATUS:
                reportLoginAcoountToDclient();
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_NOTIFICATION:
                updateNotificationCount(mse);
                break;
            // After the notification count and the expiration and active flags are stored, the
            // same event is re-posted without a tag. It then reaches default-tag subscribers but
            // not this handler, which only receives the "MainService" tag.
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_LOGIN_RESP:
                updateNotificationCount(mse);
                dealAccountExpiration(mse);
                dealAccountActive(mse);
                EventBus.getDefault().post(mse);
                break;
            case BaseMessageDefined.CTRL_GET_APP_CONF:
                requestAppConf();
                getComConf();
                Log.e("CTRL_GET_APP_CONF");
                break;
            // mIsLogin is set before getComConf, so that call's offline check passes.
            // refreshServerInfo starts or extends its 5-second retry chain.
            case BaseMessageDefined.CTRL_RECONNECT_SERVER:
                mIsLogin = true;
                refreshServerInfo();
                requestAppConf();
                initDclient();
                getComConf();
                Log.e("CTRL_RECONNECT_SERVER");
                break;
            // Fetches the web server addresses and the force-upgrade flag.
            case BaseMessageDefined.CTRL_GET_REGISTER_SERVER:
                requestRegisterServer();
                requestIsNeedForceUpgrade();
                break;
            case BaseMessageDefined.CTRL_SHOW_UNRESOLVED_ALARM_DIALOG:
                // requestAlarmCount posts the count as a String, and ShowUnresolvedDialog ignores
                // an empty one.
                String count = (String) mse.object;
                ShowUnresolvedDialog(count);
                break;
            case BaseMessageDefined.CTRL_DEAL_ALARM_SUCCESS:
                Log.i(getString(R.string.common_deal_alarm_success));
                break;
            case BaseMessageDefined.CTRL_READ_MOTION_SUCCESS:
                updateMotionCount();
                break;
            case BaseMessageDefined.CTRL_SHOW_SERVICE_UNAVAILABLE:
                ToastTools.showTips(this, R.string.common_service_unavailable);
                break;
            case BaseMessageDefined.CTRL_GET_MIPUSH_TOKEN:
                mMiPushToken = (String) mse.object;
                break;
            case BaseMessageDefined.CTRL_GET_HUAWEIPUSH_TOKEN:
                mHuaWeiToken = (String) mse.object;
                break;
            // Both login paths request the unresolved-alarm count from the server and refresh the
            // badge.
            case BaseMessageDefined.CTRL_LOGIN_TO_MAINACTIVITY_FINISH:
                requestAlarmCount();
                updateAlarmCount();
                break;
            case BaseMessageDefined.CTRL_LOGIN_IN_MAINACTIVITY:
                requestAlarmCount();
                updateAlarmCount();
                break;
            case BaseMessageDefined.CTRL_CFG_TRIGGER_ALARM:
                if (SharedPreferencesTools.getBoolean(this, "setting_data", "is_keep_alive", false)) {
                    triggerAlarmToKeepAlive();
                }
                break;
            case BaseMessageDefined.CTRL_UI_SPLASH_FINISHED:
                MessageEvent splashMsg = new MessageEvent();
                splashMsg.id = BaseMessageDefined.CTRL_SPLASH_FINISHED_TO_MAIN;
                EventBus.getDefault().post(splashMsg, "SplashActivity");
                break;
            case BaseMessageDefined.CTRL_FCM_REPORT_INCOMING_CALL:
                receiveCallFromFcm(mse);
                break;
            case BaseMessageDefined.CTRL_SHOW_APP_STATUS:
                if (SharedPreferencesTools.getBoolean(this, "setting_data", "is_keep_alive", false)) {
                    showApplicationStatus();
                } else {
                    Log.e("stopForeground===");
                    stopForeground(true);
                }
                break;
            // Acts only in the background. In the foreground, dealForceLogoutMsg already calls
            // forceLogout directly, so this event finishes a logout that was shown as a
            // notification.
            case BaseMessageDefined.CTRL_FORCE_LOGOUT:
                if (!SystemTools.isForeground(this)) {
                    forceLogout();
                }
                break;
            case BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN:
                handleLogout();
                break;
            case BaseMessageDefined.CTRL_CLEAN_APP_STATUS_NOTIFICATION:
                cleanAppStatusNotification();
                break;
            case BaseMessageDefined.CTRL_BLUETOOTH_CONNECT_CHANGE:
                handleBltetoothTurningOn();
                break;
            case BaseMessageDefined.CTRL_NET_RECONECTED:
                onNetReconnected();
                break;
            // arg1 0 means the door opened; any other value shows the failure dialog.
            case BaseMessageDefined.CTRL_BLUETOOTH_UNLOCK_RESULT:
                handleBleUnlockResult(mse);
                break;
            // The unlock alarm is reported as dealt, and the monitor is opened for the device with
            // the alarm's MAC.
            case BaseMessageDefined.CTRL_RECV_UNLOCK_ALARM_OPEN_MONITOR:
                AlarmData alarmData = (AlarmData) mse.object;
                if (alarmData != null) {
                    requestAlarmDealResult(alarmData.getAlarmId());
                    openMotionActivity(alarmData.getAlarmMac());
                }
                break;
            case BaseMessageDefined.CTRL_RECV_DEAL_UNLOCK_ALARM_OPEN_MAIN:
                openMainActivity();
                break;
            case BaseMessageDefined.CTRL_MAIN_ACTIVITY_LOAD_INDEX_STATUS_CHANGE:
                // The unboxing cast throws if the object is null or not a Boolean.
                boolean isIndexLoadingCompleted = (boolean) mse.object;
                mIsIndexLoadingCompleted = isIndexLoadingCompleted;
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * mse.object is the foreground flag. Foreground: start dclient and the shake sensor. Then, if
     * SystemTools reports this service as not running, only refresh network data; otherwise
     * register SIP, where arg1 1 forces registration. Background: drop dclient when push_mode is
     * "1", stop the sensor, and unregister SIP when allowed.
     */
    private int handleAppStatusChange(MessageEvent mse) {
        if (mse == null || mSettingModel == null) {
            Log.e("mse or mAccountModel is null");
            return -1;
        }
        boolean isMainForeground = (boolean) mse.object;
        if (isMainForeground) {
            initDclient();
            initSensorHelper();
            if (!SystemTools.isMainServiceRunning(MainService.this)) {
                Log.e("##############onNetReconnected");
                if (mNetModel == null) {
                    return -1;
                }
                mNetModel.updateNetData();
                return 0;
            }
            return foregroundToRegisterSip(mse.arg1);
        } else {
            Log.e("no need to unregister");
            if (isDeInitDclientBackground()) {
                Log.e("DclientInfo", "DeInitDclientBackground");
                deInitDclient();
            }
            deInitSensorHelper();
            return backgroundToUnregisterSip(false);
        }
    }

    /**
     * Because && binds tighter than ||, the test reads (no call screen and no FCM call screen and
     * push_mode "1") || isForceUnReg. So a forced call unregisters even during a call. Only
     * account index 0 is changed, and list.get(0) throws on an empty list.
     */
    private int backgroundToUnregisterSip(boolean isForceUnReg) {
        if (mAccountModel == null || mSipModel == null) {
            Log.e("mAccountModel or mSipModel is null");
            return -1;
        }
        Log.i("SipHandle", "isForceUnReg= " + isForceUnReg + "pushMode=" + isUnregisterSipBackground());
        if (!ActivityTools.getInstance().isCallActivity() && !ActivityTools.getInstance().isFcmCallActivity() && isUnregisterSipBackground() || isForceUnReg) {
            List<AccountData> list = mAccountModel.getData();
            AccountData data = list.get(0);
            data.isLineEnabled = false;
            Log.e("SipHandle", "set isLineEnabled false");
            mAccountModel.updateData(data);
            return mSipModel.notifyConfigChanged(data.accountId);
        }
        Log.e("isCallActivity or isFcmCallActivity or pushMode is 0,so no need to unregister");
        return 0;
    }

    /**
     * Skips while a call screen is shown, and skips when the line is already registered unless
     * isForceReg is 1. With no IP address yet, it only asks for network data after enabling the
     * line.
     */
    private int foregroundToRegisterSip(int isForceReg) {
        if (mAccountModel == null || mSipModel == null || mNetModel == null || mStatusModel == null) {
            Log.e("mContext or mAccountModel or mSipModel or mNetModel is null");
            return -1;
        }

        // no need to reg while a call is on screen
        if (ActivityTools.getInstance().isCallActivity()) {
            Log.e("current is in calling，so no need to reg");
            return 0;
        }

        List<AccountData> list = mAccountModel.getData();
        AccountData data = list.get(0);
        int sipStatus = mStatusModel.getLineStatus(0);
        if (data == null) {
            return -1;
        }
        Log.e("data.isLineEnabled" + data.isLineEnabled + "isForceReg=" + isForceReg);
        if (sipStatus == LineStatusWrap.LINE_STATE_REGISTERED && isForceReg != 1) {
            Log.e("current is registed");
            return 0;
        }

        Log.e("SipHandle", "set isLineEnabled true");
        data.isLineEnabled = true;
        mAccountModel.updateData(data);

        if (SystemTools.isEmpty(mNetModel.getIpAddr())) {
            // no ip yet, just refresh the net data
            Log.e("current ip is empty,refresh netdata");
            mNetModel.getNetData();
            return 0;
        }

        // data.isLineEnabled was just set to true, so only sipStatus decides this branch.
        // Registered (reachable only with isForceReg 1) calls reActive; any other status sends the
        // full config again so the SIP model registers anew.
        if (sipStatus == LineStatusWrap.LINE_STATE_REGISTERED && data.isLineEnabled) {
            Log.i("SipHandle", "current state is registered ,try to reActive");
            return mSipModel.reActive(data.accountId);
        } else {
            return mSipModel.notifyConfigChanged(data.accountId);
        }
    }

    /**
     * mse.object is the screen-on flag. Screen off follows the same unregister rule as going to
     * the background.
     */
    private int handleScreenStatusChange(MessageEvent mse) {
        if (mse == null || mSettingModel == null) {
            Log.e("mse or mAccountModel is null");
            return -1;
        }

        Log.i("ScreenStatus", "Screen On = " + mse.object);
        boolean isScreenOn = (boolean) mse.object;

        if (isScreenOn) {
            if (!SystemTools.isMainServiceRunning(MainService.this)) {
                if (mNetModel == null) {
                    return -1;
                }
                mNetModel.updateNetData();
                return 0;
            }

            // no need to reg while a call is on screen
            if (ActivityTools.getInstance().isCallActivity()) {
                Log.e("current is in calling，so no need to reg");
                return 0;
            }

            List<AccountData> list = mAccountModel.getData();
            AccountData data = list.get(0);
            int sipStatus = mStatusModel.getLineStatus(0);
            // Registering too is treated as done, so turning the screen on during a registration
            // does not start a second one.
            if (sipStatus == LineStatusWrap.LINE_STATE_REGISTERED || sipStatus == LineStatusWrap.LINE_STATE_REGISTERING) {
                Log.e("ScreenStatus", "Screen on,but line is registered or registering,no need to reg");
                return 0;
            }
            Log.i("ScreenStatus", "Screen On, LineStatus is no in registered or registering, so try to register again");
            Log.i("SipHandle", "set isLineEnabled true");
            data.isLineEnabled = true;
            mAccountModel.updateData(data);
            return mSipModel.notifyConfigChanged(data.accountId);
        } else {
            return backgroundToUnregisterSip(false);
        }
    }

    /**
     * Unlike backgroundToUnregisterSip, this disables the line after a call in the background
     * without checking push_mode.
     */
    private int handleCallStatusFinished() {
        if (!SystemTools.isForeground(this)) {
            Log.i("SipHandle", "Call finished ,and app is in background,try to unRegister");
            List<AccountData> list = mAccountModel.getData();
            AccountData data = list.get(0);
            Log.i("SipHandle", "set isLineEnabled false");
            data.isLineEnabled = false;
            mAccountModel.updateData(data);
            return mSipModel.notifyConfigChanged(data.accountId);
        }
        Log.i("SipHandle", "Call finished ,but app is in foreground,don't need to handle");
        return 0;
    }

    /**
     * getRunningTasks(1) gives the top task, and since API 21 it returns only the caller's own
     * tasks, which is enough to see this app's MonitorActivity. The match uses contains, so any
     * class name containing "MonitorActivity" counts.
     */
    private boolean isMonitor() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            Log.e("Get ActivityTools falied ");
            return false;
        }

        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        ComponentName componetName = tasks.isEmpty() ? null : tasks.get(0).topActivity;
        if (componetName == null) {
            Log.e("Get ComponentName falied ");
            return false;
        }

        if (componetName.getClassName().contains("MonitorActivity")) {
            return true;
        }

        return false;
    }

    /**
     * Sends the error to whichever of the two media screens is on top.
     */
    private int reportErrorMonitor() {
        String className = "CallActivity";
        if (isMonitor()) {
            className = "MonitorActivity";
        }

        MessageEvent msg = new MessageEvent();
        msg.id = BaseMessageDefined.CTRL_RTSPC_REPORT_ERROR_MONITOR;
        EventBus.getDefault().post(msg, className);
        return 0;
    }

    /**
     * Only the null check uses msg. The logout request goes to the "BaseActivity" tag.
     */
    private int logoutSiptoLogin(MessageEvent msg) {
        if (msg == null) {
            return -1;
        }

        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.LOGOUT_TO_LOGIN;
        EventBus.getDefault().post(mse, "BaseActivity");

        return 0;
    }

    private int updateAlarmWebview() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_ALARM_WEBVIEW;
        EventBus.getDefault().post(mse, "AlarmActivity");
        return 0;
    }

    private int updateMotionWebview() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_MAIN_WEBVIEW;
        EventBus.getDefault().post(mse);
        return 0;
    }

    /**
     * Asks the live-view screen to hang up. showKeepLiveViewDialog calls it before opening another
     * stream.
     */
    private int hangupCurrentLiveView() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.CTRL_HANGUP_MONITOR_ACTIVITY;
        EventBus.getDefault().post(mse, "MonitorActivity");
        return 0;
    }

    /**
     * Asks CallActivity to unload its surface views. showKeepCurrentCallDialog calls it before
     * opening a live view.
     */
    private int hangupCurrentCall() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.MONITOR_UNLOAD_SURFACEVIEWS;
        EventBus.getDefault().post(mse, "CallActivity");
        return 0;
    }

    /**
     * Converts the dclient arming report into ArmingData and forwards it to ArmingActivity. An
     * invalid object or a failed conversion returns -1.
     */
    private int updateArming(MessageEvent mse) {
        if (mse == null || mse.object == null || !(mse.object instanceof DclientReportArmingWrap)) {
            Log.e("Msg is invalid" + mse.object);
            return -1;
        }

        ArmingData data = EventTools.parseDclientArmingToArmingData((DclientReportArmingWrap) mse.object);
        if (data == null) {
            return -1;
        }

        MessageEvent msg = new MessageEvent();
        msg.id = BaseMessageDefined.CTRL_UPDATE_ARMING_DATA;
        msg.object = data;
        EventBus.getDefault().post(msg, "ArmingActivity");
        return 0;
    }

    private int requestArmingInfo() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.REQUEST_ARMING_INFO;
        EventBus.getDefault().post(mse, "ArmingActivity");
        return 0;
    }

    /**
     * Reuses the shared mConfirmDialog. Both buttons clear the notification-dialog flag and null
     * the dialog, so the next dialog is built fresh. The second button opens the alarm page only
     * after the main page index has loaded.
     */
    private int ShowUnresolvedDialog(String count) {
        if (SystemTools.isEmpty(count)) {
            return -1;
        }

        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        showUnResolvedAlarmDialog(mConfirmDialog, R.drawable.common_iv_alarm_dialog,
                getString(R.string.common_unresolved_alarm_title), count,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (!mIsIndexLoadingCompleted) {
                            ToastTools.showTips(MainService.this, R.string.common_network_is_busy_now);
                            return;
                        }
                        SystemTools.setNotificationDialogShow(false);
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                        openAlarmDetail();
                    }
                });
        return 0;
    }

    private int openAlarmDetail() {
        if (mNetModel == null) {
            Log.e("bad netModel");
            return -1;
        }
        String url = URLTools.getAlarmPageUrl(this, mNetModel.getIsIpv4());
        if (url == null) {
            Log.e("bad alarmPageUrl");
            return -1;
        }
        final String path = "module://alarm/" + url + "/" + R.string.common_alarm;
        Routers.open(this, path);
        return 0;
    }

    private int openMainActivity() {
        final String path = "module://main";
        Routers.open(this, path);
        return 0;
    }

    /**
     * With a null object, the stored count goes up by one and the stored id becomes "": 4 becomes
     * 5. With a login response, the server's unread count and last id replace both. If reading the
     * response throws, count 0 and id "" are stored.
     */
    private int updateNotificationCount(MessageEvent mse) {
        if (mse == null) {
            Log.e("mse is null");
            return -1;
        }

        int count = 0;
        String id = "";
        if (null == mse.object) {
            count = SharedPreferencesTools.getInt(this, "notification_data",
                    "notification_count", 0);
            count++;
        } else {
            if (!(mse.object instanceof DclientAppLoginRespWrap)) {
                Log.e("Msg is invalid" + mse.object);
                return -1;
            }
            try {
                DclientAppLoginRespWrap resp = (DclientAppLoginRespWrap) mse.object;
                id = resp.getLast_id();
                count = (int) resp.getUnread_msg_count();
            } catch (Exception e) {
                Log.e(e.toString());
            }
        }

        SharedPreferencesTools.putInt(this, "notification_data",
                "notification_count", count);
        SharedPreferencesTools.putString(this, "notification_data",
                "notification_id", id);

        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.UPDATE_NOTIFICATION_COUNT;
        event.object = id;
        EventBus.getDefault().post(event);
        return 0;
    }

    private int dealAccountExpiration(MessageEvent mse) {
        if (mse == null) {
            Log.e("mse is null");
            return -1;
        }

        if (!(mse.object instanceof DclientAppLoginRespWrap)) {
            Log.e("Msg is invalid" + mse.object);
            return -1;
        }

        // is_expiration is true only when the field equals 1. An exception leaves 0, which stores
        // false.
        long isExpire = 0;
        try {
            DclientAppLoginRespWrap resp = (DclientAppLoginRespWrap) mse.object;
            isExpire = resp.getIsExipre();
        } catch (Exception e) {
            Log.e(e.toString());
        }
        SharedPreferencesTools.putBoolean(this, "account_data",
                "is_expiration", 1L == isExpire);
        return 0;
    }

    private int dealAccountActive(MessageEvent mse) {
        if (mse == null) {
            Log.e("mse is null");
            return -1;
        }

        if (!(mse.object instanceof DclientAppLoginRespWrap)) {
            Log.e("Msg is invalid" + mse.object);
            return -1;
        }

        // Same rule as dealAccountExpiration: is_active is true only for the value 1.
        long isActive = 0;
        try {
            DclientAppLoginRespWrap resp = (DclientAppLoginRespWrap) mse.object;
            isActive = resp.getNActive();
        } catch (Exception e) {
            Log.e(e.toString());
        }
        SharedPreferencesTools.putBoolean(this, "account_data",
                "is_active", 1L == isActive);
        return 0;
    }

    private int dealForceLogoutMsg() {
        Log.e("forcelogout===============");
        Date date = new Date(System.currentTimeMillis());
        // The time is formatted hour and minute first and the date after, in the default locale,
        // then placed in the exit message stored for forceLogout's dialog.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm yyyy-MM-dd");
        String time = simpleDateFormat.format(date);
        SharedPreferencesTools.putString(this, "account_data", "logout_time", String.format(getString(R.string.common_dialog_exit_content), time));
        // In the foreground the logout runs at once. In the background a notification is shown,
        // and CTRL_FORCE_LOGOUT completes the logout later.
        if (SystemTools.isForeground(this)) {
            forceLogout();
        } else {
            mNotifiyModel.showForceLogoutNotification();
        }
        return 0;
    }

    /**
     * Clears the account, asks for overlay permission if it is missing, shows a warning with the
     * stored logout text, or with the current time when none is stored, closes every activity and
     * opens the login route. Returns -1 when a model is null or the route cannot be opened.
     */
    private int forceLogout() {
        if (mAccountModel == null || mSipModel == null || mDeviceModel == null) {
            return -1;
        }

        handleLogout();

        if (!SystemTools.checkAlertWindowPermission(this)) {
            ToastTools.showTips(this, R.string.common_account_exit_alert_perssion);
            SystemTools.applyAlertWindowPermission(this);
        }
        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        String content = SharedPreferencesTools.getString(this, "account_data", "logout_time", "");
        if (SystemTools.isEmpty(content)) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm yyyy-MM-dd");
            String time = simpleDateFormat.format(date);
            content = String.format(getString(R.string.common_dialog_exit_content), time);
        }
        AlertDialogToos.showWarningDialog(this, mConfirmDialog, R.string.common_dialog_waring_title, content, R.string.common_ok, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        });
        ActivityTools.getInstance().exit();
        if (!Routers.open(this, "module://login")) {
            return -1;
        }
        return 0;
    }

    /**
     * Same sequence as forceLogout but with a fixed "server list failed" message.
     * refreshServerInfo calls it when servers_list answers -1.
     */
    private int Logout() {
        if (mAccountModel == null || mSipModel == null || mDeviceModel == null) {
            return -1;
        }
        handleLogout();

        if (!SystemTools.checkAlertWindowPermission(this)) {
            ToastTools.showTips(this, R.string.common_account_exit_alert_perssion);
            SystemTools.applyAlertWindowPermission(this);
        }
        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        String content = getResources().getString(R.string.request_server_list_failed);
        AlertDialogToos.showWarningDialog(this, mConfirmDialog, R.string.common_dialog_waring_title, content, R.string.common_ok, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        });
        ActivityTools.getInstance().exit();
        if (!Routers.open(this, "module://login")) {
            return -1;
        }
        return 0;
    }

    /**
     * Deletes all devices, resets account 0 to the preset accounts and applies that config to SIP,
     * then removes is_login. Failing to remove is_login or show_subscription returns -1 and skips
     * every later step.
     */
    private int handleLogout() {
        if (mAccountModel == null || mSipModel == null || mDeviceModel == null) {
            return -1;
        }
        List<DeviceData> dataList = mDeviceModel.getData();
        if (dataList != null && dataList.size() > 0) {
            for (DeviceData data : dataList) {
                if (data == null) {
                    continue;
                }
                mDeviceModel.deleteData(data.id);
            }
        }
        mAccountModel.deleteData(0);
        mAccountModel.insertPresetAccounts();
        mSipModel.notifyConfigChanged(0);

        if (!SharedPreferencesTools.remove(this, "server_data", "is_login")) {
            return -1;
        }

        // The logout report is sent only while dclient reports connect status 1.
        if (dclient.getConnectStatus() == 1) {
            dclient.sendMsg(DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_REPORT_LOGOUT, 0, 0, "");
        }

        if (SharedPreferencesTools.getBoolean(this, "setting_data", "is_nfc_unlock", false)) {
            // The NFC serial handed to SdkControl is replaced with a fixed value, and the BLE code
            // with "IGNORE".
            SdkControl.getInstance().setNfcSn("F000000000000000", this);
        }

        if (SharedPreferencesTools.getBoolean(this, "setting_data", "is_ble_unlock", false)) {
            SharedPreferencesTools.putString(this, "setting_data", "ble_code", "IGNORE");
        }

        SharedPreferencesTools.putString(this, "server_data", "platform_ver", "");
        SharedPreferencesTools.putString(this, "server_data", "show_payment", "0");
        if (!SharedPreferencesTools.remove(this, "server_data", "show_subscription")) {
            return -1;
        }
        SharedPreferencesTools.putString(this, "server_data", "push_mode", "0");

        // With the token cleared, refreshServerInfo and requestAlarmDealResult return -1 until the
        // next login.
        SharedPreferencesTools.putString(this, "server_data", "token", "");
        deInitDclient();

        MessageEvent msg = new MessageEvent(BaseMessageDefined.CTRL_CALL_HANDUP, 0, 0, null);
        EventBus.getDefault().post(msg, "CallActivity");

        // Clearing the flag and the count lets the next CTRL_RECONNECT_SERVER start a full retry
        // chain of up to 100 attempts.
        BaseApplication.mIsRefreshServerInfo = false;
        mRefreshServerInfoCount = 0;
        return 0;
    }

    /**
     * Leaves the foreground first, even when mNotifiyModel is null.
     */
    private int cleanAppStatusNotification() {
        stopForeground(true);
        if (mNotifiyModel == null) {
            return -1;
        }
        return mNotifiyModel.cleanAppStatusNotification(this);
    }

    /**
     * On API 21+, rebuilds the BLE server and requests the com config again; getComConf restarts
     * advertising when BLE unlock is enabled.
     */
    private void handleBltetoothTurningOn() {
        if (Build.VERSION.SDK_INT >= 21) {
            BleServerCallBack.getInstance().reInit(this);
            getComConf();
        } else {
            Log.e("your device is not support ble");
        }
    }

    private int updateAlarmCount() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_ALARM_COUNT;
        EventBus.getDefault().post(mse);
        return 0;
    }

    private int updateMotionCount() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_MOTION_COUNT;
        EventBus.getDefault().post(mse);
        return 0;
    }

    /**
     * Requires a logged-in account with a user name. In the foreground without overlay permission,
     * it shows a notification, a toast and the permission request. With permission, the deal sound
     * and vibration always start, but the dialog is skipped when this same user dealt the alarm.
     * In the background, only a notification is shown.
     */
    private int dealAlarm(MessageEvent mse) {
        if (mse == null || mse.object == null
                || !(mse.object instanceof DclientAlarmDealInfoWrap)) {
            Log.e("Msg is invalid" + mse.object);
            return -1;
        }
        Boolean isLogin = SharedPreferencesTools.getBoolean(this, "server_data", "is_login", false);
        String userName = mAccountModel.getUserName(0);
        if (!isLogin || SystemTools.isEmpty(userName)) {
            return -1;
        }
        DclientAlarmDealInfoWrap info = (DclientAlarmDealInfoWrap) mse.object;
        if (SystemTools.isForeground(this)) {
            if (!checkAlertWindowPermission()) {
                mNotifiyModel.showAkcsAlarmDealNotification(info);
                ToastTools.showTips(this, R.string.common_alarm_alert_permission);
                applyAlertWindowPermission(this);
                return -1;
            }
            startDealAlarm(this);
            SystemTools.startVibrator(this);
            if (info.getSzUser().equals(userName)) {
                return -1;
            }
            showDealAlarmDialog(info);
            SystemTools.setNotificationDialogShow(true);
        } else {
            mNotifiyModel.showAkcsAlarmDealNotification(info);
        }
        return 0;
    }

    /**
     * On MIUI 9+ with API 23+ and no overlay permission, it opens the standard overlay settings.
     * MIUI and Meizu then get their own permission checks and requests. Finally the standard API
     * 23 check opens the settings screen if overlay drawing is still denied.
     */
    private void applyAlertWindowPermission(Context context) {
        if (context == null) {
            return;
        }
        if (VersionCheckTools.checkIsMiuiRom()) {
            if ((VersionCheckTools.getMiuiVersion() >= 9) && (Build.VERSION.SDK_INT >= 23) && !android.provider.Settings.canDrawOverlays(context)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            if (!VersionCheckTools.checkMiuiAlertWindowPermission(context)) {
                VersionCheckTools.applyMiuiPermission(context);
            }
        }

        if (VersionCheckTools.checkIsMeizuRom()) {
            if (!VersionCheckTools.checkMeizuAlertWindowPermission(context)) {
                VersionCheckTools.applyMeizuPermission(context);
            }
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (android.provider.Settings.canDrawOverlays(context)) {
                return;
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the FCM call notification keyed by arg1, but only while logged in. onMessageEvent
     * ignores the return value.
     */
    private int receiveCallFromFcm(MessageEvent mse) {
        if (mse == null || !(mse.object instanceof FcmCallMsgData) || mNotifiyModel == null) {
            Log.e("Mse is invalid" + mse.object);
            return -1;
        }

        Boolean isLogin = Boolean.valueOf(SharedPreferencesTools.getBoolean(MainService.this, "server_data", "is_login", false));
        if (!isLogin) {
            Log.e("the app isn't login");
            return -1;
        }

        FcmCallMsgData data = (FcmCallMsgData) mse.object;
        int key = mse.arg1;
        mNotifiyModel.showFcmCallNotification(data, key);
        return -1;
    }

    /**
     * Both the display name and the number must be found for the device MAC. A number equal to
     * Constant.MOTION_SIP is skipped. In the foreground, a dialog is shown only when none is open
     * and overlay permission exists; every other case falls back to a notification.
     */
    private int receiveMotion(MessageEvent mse) {
        if (mse == null || !(mse.object instanceof DclientMotionAlertWrap)) {
            Log.e("Mse is invalid" + mse.object);
            return -1;
        }

        Boolean isLogin = Boolean.valueOf(SharedPreferencesTools.getBoolean(MainService.this, "server_data", "is_login", false));
        if (!isLogin) {
            return -1;
        }

        DclientMotionAlertWrap info = (DclientMotionAlertWrap) mse.object;
        String displayName = mDeviceModel.getDisplayNameByMac(info.getMac());
        String displayNumber = mDeviceModel.getDisplayNumberByMac(info.getMac());
        if (SystemTools.isEmpty(displayName) || SystemTools.isEmpty(displayNumber)) {
            return -1;
        }
        if (Constant.MOTION_SIP.equals(displayNumber)) {
            Log.e("in monitor");
            return -1;
        }
        // The dialog text is built from the format string with the device's display name.
        String dialogContent = String.format(getResources().getString(R.string.common_motion_content), displayName);
        if (SystemTools.isForeground(this)) {
            if (SystemTools.isNotificationDialogShow()) {
                mNotifiyModel.showMotionNotification(info, dialogContent);
            } else {
                if (!checkAlertWindowPermission()) {
                    mNotifiyModel.showMotionNotification(info, dialogContent);
                    ToastTools.showTips(this, R.string.common_motion_alert_permission);
                    applyAlertWindowPermission(this);
                    return -1;
                }
                startAlarm(this);
                SystemTools.startVibrator(this);
                showMotionDialog(info);
                SystemTools.setNotificationDialogShow(true);
            }
        } else {
            mNotifiyModel.showMotionNotification(info, dialogContent);
        }
        return 0;
    }

    /**
     * alarm_code 1 goes to the unlock-alarm handling. Other codes follow the same foreground,
     * open-dialog and permission rules as receiveMotion.
     */
    private int receiveAlarm(MessageEvent mse) {
        if (mse == null || !(mse.object instanceof DclientAlarmInfoWrap) || mDeviceModel == null || mEventModel == null) {
            Log.e("Mse is invalid" + mse.object);
            return -1;
        }

        Boolean isLogin = Boolean.valueOf(SharedPreferencesTools.getBoolean(MainService.this, "server_data", "is_login", false));
        if (!isLogin) {
            return -1;
        }

        DclientAlarmInfoWrap info = (DclientAlarmInfoWrap) mse.object;
        if (info.getAlarm_code() == 1L) {
            return handleUnlockAlarm(info);
        }

        if (SystemTools.isForeground(this)) {
            if (SystemTools.isNotificationDialogShow()) {
                mNotifiyModel.showAkcsAlarmNotification(info);
            } else {
                if (!checkAlertWindowPermission()) {
                    mNotifiyModel.showAkcsAlarmNotification(info);
                    ToastTools.showTips(this, R.string.common_alarm_alert_permission);
                    applyAlertWindowPermission(this);
                    return -1;
                }
                startAlarm(this);
                SystemTools.startVibrator(this);
                showAkcsAlarmDialog(info);
                SystemTools.setNotificationDialogShow(true);
            }
        } else {
            mNotifiyModel.showAkcsAlarmNotification(info);
        }
        return 0;
    }

    /**
     * Same rules as receiveAlarm, but with the unlock-alarm notification and a dialog that can
     * open the device's live view. A null info returns 0.
     */
    private int handleUnlockAlarm(DclientAlarmInfoWrap info) {
        if (info == null) {
            Log.e("alarm info is empty");
            return 0;
        }
        if (SystemTools.isForeground(this)) {
            if (SystemTools.isNotificationDialogShow()) {
                mNotifiyModel.showUnlockAlarmNotification(info);
            } else {
                if (!checkAlertWindowPermission()) {
                    mNotifiyModel.showUnlockAlarmNotification(info);
                    ToastTools.showTips(this, R.string.common_alarm_alert_permission);
                    applyAlertWindowPermission(this);
                    return -1;
                }
                startAlarm(this);
                SystemTools.startVibrator(this);
                showUnlockAlarmDialog(info);
                SystemTools.setNotificationDialogShow(true);
            }
        } else {
            mNotifiyModel.showUnlockAlarmNotification(info);
        }
        return 0;
    }

    private int handleBleUnlockResult(MessageEvent mse) {
        if (mse == null) {
            Log.e("handleBleUnlockResult mse is null");
            return -1;
        }

        // The unlocking dialog is closed before the result is shown. mIsBleUnlocking stays true
        // until the result dialog closes itself 3 s later.
        dismissBleUnlockingDialog();

        int result = mse.arg1;
        if (result != 0) {
            showBleUnlockResultDialog(R.drawable.common_iv_ble_unlock_fail_dialog, R.string.common_opendoor_failed_ble);
        } else {
            showBleUnlockResultDialog(R.drawable.common_iv_ble_unlock_success_dialog, R.string.common_opendoor_success_ble);
        }

        return 0;
    }

    private int showBleUnlockingDialog() {
        Log.i("===== showBleUnlockingDialog =====");
        mIsBleUnlocking = true;

        Random random = new Random();
        // nextInt(999) gives 0 to 998, and % 1000 leaves that unchanged; for example, 512 stays
        // 512.
        mShakeRandomNum = random.nextInt(999) % (999 + 1);
        if (mBleUnlockingDialog == null) {
            mBleUnlockingDialog = new AlertDialog.Builder(this).create();
        }

        String content = getString(R.string.common_trying_to_open_the_door);
        showBleUnlockingDialog(mBleUnlockingDialog, R.drawable.common_ig_ble_unlocking_dialog, content);

        Handler handler = new Handler();
        // After 10 000 ms the failure dialog is shown, but only if the attempt is still running
        // and no newer shake has drawn a new mShakeRandomNum.
        handler.postDelayed(new Runnable() {

            int num = mShakeRandomNum;

            @Override
            public void run() {
                if (mIsBleUnlocking && num == mShakeRandomNum) {
                    dismissBleUnlockingDialog();
                    showBleUnlockResultDialog(R.drawable.common_iv_ble_unlock_fail_dialog, R.string.common_opendoor_failed_ble);
                }
            }
        }, 10000);

        return 0;
    }

    private int dismissBleUnlockingDialog() {
        if (mBleUnlockingDialog != null) {
            mBleUnlockingDialog.dismiss();
            mBleUnlockingDialog = null;
        }

        return 0;
    }

    /**
     * The result dialog closes itself after 3000 ms, and closing it clears mIsBleUnlocking so
     * shakes are accepted again.
     */
    private int showBleUnlockResultDialog(int imgId, int resId) {
        if (mBleUnlockResultDialog == null) {
            mBleUnlockResultDialog = new AlertDialog.Builder(this).create();
        }
        showBleUnlockResultDialog(mBleUnlockResultDialog, imgId, getString(resId));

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
        mIsBleUnlocking = false;
        if (mBleUnlockResultDialog != null) {
            mBleUnlockResultDialog.dismiss();
            mBleUnlockResultDialog = null;
        }

        return 0;
    }

    /**
     * Both buttons only clear the notification-dialog flag and close the shared dialog.
     */
    private int showDealAlarmDialog(DclientAlarmDealInfoWrap info) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        String title = getString(R.string.common_deal_alarm_dialog_title);
        showDealAlarmDialog(mConfirmDialog, R.drawable.common_iv_alarm_dialog, title, info,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                    }
                });
        return 0;
    }

    /**
     * The RTSP URL and number are looked up when the dialog is shown. The view button asks to hang
     * up an active call first, or to leave an active live view, and otherwise opens the motion
     * stream directly and marks the capture as read.
     */
    private int showMotionDialog(final DclientMotionAlertWrap info) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        final String rtspUrl = mDeviceModel.getRtspAddressUrlByMac(info.getMac());
        final String sip = mDeviceModel.getDisplayNumberByMac(info.getMac());
        final String motionId = "" + info.getCapture_id();
        showMotionDialog(mConfirmDialog, getString(R.string.common_motion_title), info,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        stopAlarm();
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        stopAlarm();
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                        if (checkCurrentCall()) {
                            showKeepCurrentCallDialog(rtspUrl, sip, motionId);
                        } else if (Constant.isMotion) {
                            showKeepLiveViewDialog(rtspUrl, sip, motionId);
                        } else {
                            openMotionActivity(rtspUrl, sip, motionId);
                        }
                    }
                });
        return 0;
    }

    private int showAkcsAlarmDialog(final DclientAlarmInfoWrap info) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        // The final argument is 0 here and 1 in showUnlockAlarmDialog; apart from the click
        // actions, that is the only difference between the two calls.
        showAlarmDialog(mConfirmDialog, R.drawable.common_iv_alarm_dialog,
                getString(R.string.common_alarm), info,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        stopAlarm();
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        stopAlarm();
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                        // Reports the alarm as dealt. On success, requestAlarmCount may show the
                        // unresolved-alarm dialog again.
                        requestAlarmDealResult(info.getAlarm_id());
                    }
                }, 0);
        return 0;
    }

    private int showUnlockAlarmDialog(final DclientAlarmInfoWrap info) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        // Both buttons report the alarm as dealt; only the second one also opens the live view of
        // the alarm's device.
        showAlarmDialog(mConfirmDialog, R.drawable.common_iv_alarm_dialog,
                getString(R.string.common_alarm), info,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        stopAlarm();
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;

                        requestAlarmDealResult(info.getAlarm_id());
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemTools.setNotificationDialogShow(false);
                        stopAlarm();
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;

                        requestAlarmDealResult(info.getAlarm_id());
                        int result = openMotionActivity(info.getMac());
                        if (result == 0) {
                            Log.i("openMotionActivity success");
                        } else {
                            Log.e("openMotionActivity failed");
                        }
                    }
                }, 1);
        return 0;
    }

    private boolean checkCurrentCall() {
        if (mCallModel == null) {
            return false;
        }
        if (mCallModel.isHasCall()) {
            return true;
        }
        return false;
    }

    /**
     * Picks the push token: the FCM token when FCM is enabled, otherwise by system id (the stored
     * EMUI token, the OPPO or vivo register id, or the MiPush id for MIUI and any other system).
     * The token is saved, which also reapplies the SIP config, and is sent in the app identity
     * message with an empty password and the stored app token.
     */
    private int reportLoginAcoountToDclient() {
        if (mSettingModel == null) {
            return -1;
        }

        String fcmToken;
        if (OsTools.isFcmEnable()) {
            fcmToken = FirebaseInstanceId.getInstance().getToken();
        } else {
            switch (OsTools.getSystem()) {
                case "sys_emui":
                    fcmToken = mHuaWeiToken;
                    Log.d("PushLog:", "华为 Dclient上报token" + fcmToken);
                    break;
                case "sys_oppo":
                    fcmToken = PushManager.getInstance().getRegisterID();
                    Log.d("PushLog:", "OPPO Dclient上报token" + fcmToken);
                    break;
                case "sys_vivo":
                    fcmToken = PushClient.getInstance(this).getRegId();
                    Log.d("PushLog:", "VIVO Dclient上报token" + fcmToken);
                    break;
                case "sys_miui":
                default:
                    fcmToken = MiPushClient.getRegId(this);
                    Log.d("PushLog:", "小米 Dclient上报token" + fcmToken);
                    break;
            }
        }
        saveFcmToken(fcmToken);

        DCLIENT_WRAP_APP_REPORT_STATUS status = new DCLIENT_WRAP_APP_REPORT_STATUS();
        status.setNMsgSeq(1);
        status.setSzUsr(URLTools.getLoginUserName(this));
        status.setSzPasswd("");
        status.setSzFcmToken(fcmToken);
        status.setSzDeviceToken("");
        status.setNModuleID(OsTools.getPhoneBuild());
        String token = SharedPreferencesTools.getString(this,
                "server_data", "token", "");
        status.setSzAppToken(token);
        status.setSzVersion("5300");
        status.setSzAppVersion(PackageTools.getVersion(this));
        String language = PackageTools.getLanguage(this);
        status.setSzLanguage(language);
        Log.e("DclientInfo", "sendAppIdentityMsg");
        dclient.sendAppIdentityMsg(DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_ANDROID_REPORT_STATUS, 0, 0, status);

        // Tells the UI to redraw the dclient connection state after the identity message is sent.
        refreshDclientStatus();
        return 0;
    }

    private int refreshDclientStatus() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_DCLIENT_CONNECT_STATUS;
        EventBus.getDefault().post(mse);
        return 0;
    }

    private int openMotionActivity(String rtspAdd, String displayNumber, String id) {
        if (rtspAdd == null || displayNumber == null || mDeviceModel == null) {
            Log.e("invalid params");
            return -1;
        }
        String encodedRtspUrl = EncryptTools.Base64Encode(rtspAdd);
        String nonce = mDeviceModel.getRtspNonceBySip(displayNumber);
        if (SystemTools.isEmpty(nonce)) {
            nonce = "0";
        }
        String params = encodedRtspUrl + "&" + displayNumber + "&" + nonce;
        final String path = "module://monitor/" + params;
        Routers.open(this, path);
        requestMotionReadResult(id);
        return 0;
    }

    /**
     * Same route as the three-argument overload, without reporting a capture as read.
     */
    private int openMotionActivity(String rtspAdd, String displayNumber) {
        if (rtspAdd == null || displayNumber == null || mDeviceModel == null) {
            Log.e("invalid params");
            return -1;
        }
        String encodedRtspUrl = EncryptTools.Base64Encode(rtspAdd);
        String nonce = mDeviceModel.getRtspNonceBySip(displayNumber);
        if (SystemTools.isEmpty(nonce)) {
            nonce = "0";
        }
        String params = encodedRtspUrl + "&" + displayNumber + "&" + nonce;
        final String path = "module://monitor/" + params;
        Routers.open(this, path);
        return 0;
    }

    /**
     * Looks up the number, URL and nonce by MAC. An empty encoded URL stops here with -1, while a
     * missing number still goes into the route.
     */
    private int openMotionActivity(String mac) {
        if (mac == null || mDeviceModel == null) {
            Log.e("invalid params");
            return -1;
        }
        String displayNumber = mDeviceModel.getDisplayNumberByMac(mac);
        String encodedRtspUrl = EncryptTools.Base64Encode(mDeviceModel.getRtspAddressUrlByMac(mac));
        String nonce = mDeviceModel.getRtspNonceByMac(mac);
        if (TextUtils.isEmpty(encodedRtspUrl)) {
            Log.e("rtsp address isEmpty!");
            return -1;
        }
        if (SystemTools.isEmpty(nonce)) {
            nonce = "0";
        }
        String params = encodedRtspUrl + "&" + displayNumber + "&" + nonce;
        final String path = "module://monitor/" + params;
        Routers.open(this, path);
        return 0;
    }

    private int openCallActivity(String sip) {
        if (sip == null) {
            Log.e("bad callId");
            return -1;
        }
        final String path = "module://call/" + sip;
        Routers.open(this, path);
        return 0;
    }

    /**
     * The confirm button closes the dialog, asks CallActivity to unload its views, and opens the
     * live view 1000 ms later on a new Timer's thread.
     */
    private int showKeepCurrentCallDialog(final String rtspAdd, final String displayNumber, final String id) {
        if (mConfirmDialog == null || mCallModel == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        showMotionConfirmDialog(mConfirmDialog, getString(R.string.common_motion_title),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                        hangupCurrentCall();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                openMotionActivity(rtspAdd, displayNumber, id);
                            }
                        };
                        Timer t = new Timer();
                        t.schedule(task, 1000);
                    }
                });
        return 0;
    }

    /**
     * Same flow as showKeepCurrentCallDialog, but it first asks MonitorActivity to hang up the
     * current live view.
     */
    private int showKeepLiveViewDialog(final String rtspAdd, final String displayNumber, final String id) {
        if (mConfirmDialog == null || mCallModel == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        showMotionLiveViewConfirmDialog(mConfirmDialog, getString(R.string.common_motion_title),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mConfirmDialog.dismiss();
                        mConfirmDialog = null;
                        hangupCurrentLiveView();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                openMotionActivity(rtspAdd, displayNumber, id);
                            }
                        };
                        Timer t = new Timer();
                        t.schedule(task, 1000);
                    }
                });
        return 0;
    }

    /**
     * Copies arg1 and arg2 of the SIP registration report into UPDATE_ACCOUNT_STATUS.
     */
    private int refreshAccountStatus(MessageEvent mse) {
        if (mse == null) {
            return -1;
        }
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.UPDATE_ACCOUNT_STATUS;
        event.arg1 = mse.arg1;
        event.arg2 = mse.arg2;
        EventBus.getDefault().post(event);
        return 0;
    }

    /**
     * The interval starts at 300 s. For each enabled account, half of its main and backup SIP
     * registration timeouts replaces the interval when that half is positive and smaller. 3 s are
     * then subtracted. For example, a 120 s timeout gives 60, then 57, so the alarm fires 57 s
     * from now; with no positive timeouts it fires after 297 s.
     */
    private int triggerAlarmToKeepAlive() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (mAlarmPendingIntent != null) {
            alarmMgr.cancel(mAlarmPendingIntent);
            mAlarmPendingIntent = null;
        }
        int count = mAccountModel.getDataCounts();
        int  interval = 300;
        boolean isAnyEnabledAccount = false;
        for (int index = 0; index < count; index++) {
            if (mAccountModel.isAccountEnable(index)) {
                isAnyEnabledAccount = true;
                int regTimeout = mAccountModel.getSipServerRegTimeout(index) / 2;
                if ((regTimeout > 0) && (interval > regTimeout)) {
                    interval = regTimeout;
                }

                regTimeout = mAccountModel.getSipBakServerRegTimeout(index) / 2;
                if ((regTimeout > 0) && (interval > regTimeout)){
                    interval = regTimeout;
                }
            }
        }
        if (isAnyEnabledAccount && interval >= 0) {
            long curTime = SystemTools.getCurTime();
            int minus = 3;
            interval -= minus;
            long triggerTime = 1000 * interval + curTime;
            Intent intent = new Intent(this, AlarmReceiver.class);
            // Request code 0 and the same intent give the same PendingIntent each time.
            // AlarmManager.set is inexact on API 19+, so the wake-up may come later than
            // triggerTime.
            mAlarmPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerTime, mAlarmPendingIntent);
        }
        return 0;
    }

    /**
     * Forwards the dclient's arg2 as arg1 of UPDATE_DCLIENT_STATUS.
     */
    private int connectStatusChange(MessageEvent mse) {
        if (mse == null) {
            return -1;
        }

        MessageEvent msg = new MessageEvent();
        msg.id = BaseMessageDefined.UPDATE_DCLIENT_STATUS;
        msg.arg1 = mse.arg2;
        EventBus.getDefault().post(msg);
        return 0;
    }

    /**
     * Stores the current address family and refreshes network data. Only a lost connection is
     * posted from here; reconnection is handled in onNetReconnected.
     */
    private int onConnectionChange(MessageEvent mse) {
        if (mNetModel == null || mse == null) {
            return -1;
        }
        mIsIpv4 = mNetModel.getIsIpv4();
        mNetModel.updateNetData();
        if (!mNetModel.isConnected()) {
            DCLIENT_WRAP_NETWORK_INFO netInfo = new DCLIENT_WRAP_NETWORK_INFO();
            String netError = "0.0.0.1";
            netInfo.setIpaddr(netError);
            MessageEvent msg = new MessageEvent();
            msg.id = BaseMessageDefined.UPDATE_NETWORK_STATUS;
            // isConnected() was just false on this path, so arg1 is normally ConstantsWrap.FALSE.
            msg.arg1 = mNetModel.isConnected() ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
            EventBus.getDefault().post(msg);
        }
        return 0;
    }

    /**
     * Requests the app config, starts dclient 500 ms later, and tells the H5 page, the SIP model
     * and the UI about the new network state.
     */
    private void onNetReconnected() {
        requestAppConf();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                initDclient();
            }
        }, 500);
        updateNetworkStatusToH5();
        mSipModel.notifyNetworkChanged();
        MessageEvent msg = new MessageEvent();
        msg.id = BaseMessageDefined.UPDATE_NETWORK_STATUS;
        msg.arg1 = mNetModel.isConnected() ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
        EventBus.getDefault().post(msg);
    }

    private void updateNetworkStatusToH5() {
        if (mNetModel == null) {
            return;
        }
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_NETWORK_STATUS_TO_H5;
        mse.object = URLTools.getAccessServer(this, mNetModel.getIsIpv4());
        EventBus.getDefault().post(mse);
    }

    /**
     * MIUI and Meizu checks take precedence over the standard one. Below API 23 the overlay
     * permission is granted at install, so the result is true.
     */
    private boolean checkAlertWindowPermission() {
        if (VersionCheckTools.checkIsMiuiRom()) {
            return VersionCheckTools.checkMiuiAlertWindowPermission(this);
        } else if (VersionCheckTools.checkIsMeizuRom()) {
            return VersionCheckTools.checkMeizuAlertWindowPermission(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.provider.Settings.canDrawOverlays(this);
        } else {
            return true;
        }
    }

    // rtsp settings of a device; types "0" and "1" use rtsp for incoming calls
    private int SetDeviceDataByType(DeviceData device, String strType) {
        device.isRtspEnable = true;
        device.isVideoPreview = true;
        device.isRtspAudioEnable = true;
        device.isRtspVideoEnable = true;
        device.isRtspUsageInAudioTalk = false;
        String isUsageInIncoming = "0";
        if (!strType.equals(isUsageInIncoming) && !strType.equals("1")) {
            device.isRtspUsageInIncoming = false;
        } else {
            device.isRtspUsageInIncoming = true;
        }

        // forceCallVideoMode is set to -1 for every type.
        String keyIsForce = "-1";
        String forceCallVideoMode = keyIsForce;
        device.forceCallVideoMode = Integer.parseInt(forceCallVideoMode);
        return 0;
    }

    /**
     * Writes the token into the setting data, reapplies the SIP config for account 0 (the loop
     * runs once), and then refreshes the cached settings.
     */
    public int saveFcmToken(String token) {

        if (mSettingModel == null || mSipModel == null) {
            return -1;
        }
        Log.e("====token=" + token);
        SettingData settingData = mSettingModel.getData();
        settingData.fcmToken = token;
        mSettingModel.updateData(settingData);
        for (int index = 0; index < 1; index++) {
            mSipModel.notifyConfigChanged(index);
        }
        mSettingModel.updateCachedData();
        return 0;
    }

    private int saveTransType(String transType) {

        if (mSettingModel == null || mSipModel == null) {
            return -1;
        }
        SettingData settingData = mSettingModel.getData();
        int type = 0;
        // An empty or non-numeric value stores 0. Unlike saveFcmToken, this does not reapply the
        // SIP config.
        if (!SystemTools.isEmpty(transType)) {
            try {
                type = Integer.parseInt(transType);
            } catch (Exception e) {
                type = 0;
                e.printStackTrace();
            }
        }
        settingData.transType = type;
        mSettingModel.updateData(settingData);
        mSettingModel.updateCachedData();
        return 0;
    }

    /**
     * Stores the settings, reapplies every SIP config, refreshes the cache, and asks both settings
     * screens to reload.
     */
    private int saveComConf(SettingData settingData) {
        if (mSettingModel == null || mSipModel == null || settingData == null) {
            return -1;
        }
        mSettingModel.updateData(settingData);
        mSipModel.notifyConfigChanged();
        mSettingModel.updateCachedData();
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.CTRL_UPDATE_FUNCTION_SETTING_ACTIVITY;
        EventBus.getDefault().post(mse, "FunctionSettingActivity");
        MessageEvent adMse = new MessageEvent();
        adMse.id = BaseMessageDefined.CTRL_UPDATE_ADVANCED_SETTING_ACTIVITY;
        EventBus.getDefault().post(adMse, "AdvancedSettingActivity");
        return 0;
    }

    /**
     * save server respone data to cache.
     *
     * @param appConf
     * @return the int
     */
    private int saveAppConfToCache(String appConf) {
        // The raw reply is cached before parsing, so a reply that later fails to parse is still
        // stored.
        if (SystemTools.isEmpty(appConf)) {
            return -1;
        }
        SharedPreferencesTools.putString(this, "app_conf_response_data",
                "app_conf_response", appConf);
        return 0;
    }

    // read the cached server response
    private String getAppConfFromCache() {
        return SharedPreferencesTools.getString(this, "app_conf_response_data",
                "app_conf_response", "");
    }

    /**
     * parse the app conf json data from server.
     *
     * @param content
     * @param accessIp
     * @return the int
     */
    private int parserloginXML(String content, String accessIp) {
        // Despite its name, this parses JSON. result -1 logs the message and returns -1, result 0
        // applies the config, and any other value does nothing. JSON errors return 0 after
        // whatever was already saved.
        if (SystemTools.isEmpty(content) || SystemTools.isEmpty(accessIp)) {
            return -1;
        }
        boolean isIpV4 = mNetModel.getIsIpv4();
        int result;

        JSONObject jsonObject;
        try {
            JSONObject objecAll;
            objecAll = new JSONObject(content);
            String response = objecAll.getString("message");
            result = Integer.parseInt(objecAll.getString("result"));
            switch (result) {
                case -1:
                    Log.e("message", response);
                    return -1;
                case 0:
                    JSONObject objectApp = objecAll.getJSONObject("datas");
                    jsonObject = objectApp.getJSONObject("app_conf");
                    String isHavePublicDev = "";
                    try {
                        // The public-device flag is posted to the H5 page only when it is
                        // non-empty and differs from the stored one, but it is written back in
                        // every case, including as an empty string.
                        isHavePublicDev = jsonObject.getString("have_public_dev");
                        String isHaveLast = SharedPreferencesTools.getString(this,
                                "server_data", "have_public_device", "");
                        if (!SystemTools.isEmpty(isHavePublicDev) && !isHavePublicDev.equals(isHaveLast)) {
                            SharedPreferencesTools.putString(this, "server_data",
                                    "have_public_device", isHavePublicDev);
                            MessageEvent mse = new MessageEvent();
                            mse.id = BaseMessageDefined.UPDATE_PUBLIC_DEVICE_STATUS_TO_H5;
                            mse.object = isHavePublicDev;
                            EventBus.getDefault().post(mse);
                        }
                        SharedPreferencesTools.putString(this, "server_data",
                                "have_public_device", isHavePublicDev);
                    } catch (JSONException e) {
                        Log.e(e.toString());
                    }

                    String displayName, sip, sipServer, sipPasswd, videoRes, videoBitrate, videoStorageTime, sipServerBak;
                    String codec = "0";
                    int transType = 0;
                    try {
                        // These six fields are required. A missing one returns 0 with nothing
                        // saved except the public-device flag. video_storage_time falls back to
                        // "".
                        sip = jsonObject.getString("sip");
                        displayName = jsonObject.getString("display_name");
                        sipServer = jsonObject.getString("sip_server");
                        sipPasswd = jsonObject.getString("sip_passwd");
                        videoRes = jsonObject.getString("video_res");
                        videoBitrate = jsonObject.getString("video_bitrate");
                        try {
                            videoStorageTime = jsonObject.getString("video_storage_time");
                        } catch (Exception e) {
                            Log.e("get video storage time failed" + e.toString());
                            videoStorageTime = "";
                        }
                        String mTransType = "";
                        try {
                            // trans_type is read before codec, so when trans_type is missing the
                            // codec keeps its default "0".
                            mTransType = jsonObject.getString("trans_type");
                            codec = jsonObject.getString("codec");
                            if (!SystemTools.isEmpty(mTransType)) {
                                saveTransType(mTransType);
                                try {
                                    transType = Integer.parseInt(mTransType);
                                } catch (Exception e) {
                                    transType = 0;
                                    e.printStackTrace();
                                }
                            } else {
                                transType = 0;
                            }
                        } catch (Exception e) {
                            Log.e("get video storage time failed" + e.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return 0;
                    }
                    String split = ":";
                    int index = 0;
                    int port = 1;
                    // sip_server is "host:port", so for example "h:5070" splits into "h" and
                    // "5070".
                    String[] s = sipServer.split(split);
                    String serverIP = s[index];
                    String serverPort = s[port];
                    // motion_alert is required. A missing one jumps to the outer catch and ends
                    // parsing.
                    String motionAlert = jsonObject.getString("motion_alert");
                    if (!SystemTools.isEmpty(motionAlert) && SystemTools.isInteger(motionAlert)) {
                        SettingData data = mSettingModel.getData();
                        data.isMotionAlertEnable = Integer.valueOf(motionAlert) > 0;
                        mSettingModel.updateData(data);
                    }

                    // with trans type 2 the server port is one higher
                    AccountData account = new AccountData();
                    if (isIpV4) {
                        // For example, port 5070 becomes 5071 when transType is 2.
                        if (transType == 2) {
                            serverPort = String.valueOf(Integer.parseInt(serverPort) + 1);
                        }
                        account.stringMap.put("RegServerIP", serverIP);
                        account.stringMap.put("RegServerPort", serverPort);
                    } else {
                        try {
                            sipServerBak = jsonObject.getString("sip_server_ipv6");
                            // IPv6 servers look like "[x:y::z]:5070". Splitting on "]:" drops the
                            // closing bracket, so it is added back to give "[x:y::z]" and "5070".
                            String[] v6sip = sipServerBak.split("]:");
                            String ipv6HandlingServer = v6sip[index] + "]";
                            String ipv6HandlingPort = v6sip[port];
                            if (transType == 2) {
                                ipv6HandlingPort = String.valueOf(Integer.parseInt(ipv6HandlingPort) + 1);
                            }
                            account.stringMap.put("RegServerIP", ipv6HandlingServer);
                            account.stringMap.put("RegServerPort", ipv6HandlingPort);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On platform 4400 or later, a stored pbx server replaces the register address
                    // and port chosen above; an empty stored value keeps them.
                    if (VersionCheckTools.checkPlatformVersion(this) >= 4400) {
                        String defv4 = "";
                        String defv6 = "";
                        String pbxServerV4 = defv4;
                        String pbxServerV6 = defv6;
                        if (isIpV4) {
                            pbxServerV4 = SharedPreferencesTools.getString(this, "server_data", "pbx_server", defv4);
                            if (!SystemTools.isEmpty(pbxServerV4)) {
                                try {
                                    String[] pbxV4 = pbxServerV4.split(":");
                                    String pbxHandlingServer = pbxV4[index];
                                    String pbxHandlingPort = pbxV4[port];
                                    if (transType == 2) {
                                        pbxHandlingPort = String.valueOf(Integer.parseInt(pbxHandlingPort) + 1);
                                    }
                                    account.stringMap.put("RegServerIP", pbxHandlingServer);
                                    account.stringMap.put("RegServerPort", pbxHandlingPort);
                                } catch (Exception e) {
                                    Log.e(e.toString());
                                }
                            }
                        } else {
                            pbxServerV6 = SharedPreferencesTools.getString(this, "server_data", "pbx_server_ipv6", defv6);
                            if (!SystemTools.isEmpty(pbxServerV6)) {
                                try {
                                    String[] pbxV6 = pbxServerV6.split("]:");
                                    // str[0] //[***:***:***:]:5050, pbxIpV6Server=[***:***:***:
                                    String pbxIpV6Server = pbxV6[index] + "]";
                                    String pbxIpV6Port = pbxV6[port];
                                    if (transType == 2) {
                                        pbxIpV6Port = String.valueOf(Integer.parseInt(pbxIpV6Port) + 1);
                                    }
                                    account.stringMap.put("RegServerIP", pbxIpV6Server);
                                    account.stringMap.put("RegServerPort", pbxIpV6Port);
                                } catch (Exception e) {
                                    Log.e(e.toString());
                                }
                            }
                        }
                    }

                    try {
                        String sipAccountUid = jsonObject.getString("uid");
                        account.stringMap.put("AccountUid", sipAccountUid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    account.stringMap.put("UserName", sip);
                    account.stringMap.put("RegName", sip);
                    account.stringMap.put("Password", sipPasswd);
                    account.stringMap.put("DisplayName", displayName);
                    account.stringMap.put("VideoRes", videoRes);
                    account.stringMap.put("VideoBitrate", videoBitrate);
                    account.stringMap.put("VideoStorageTime", videoStorageTime);
                    // The new account's line is enabled only when the app is in the foreground at
                    // parse time.
                    account.isLineEnabled = SystemTools.isForeground(this);
                    Log.e("SipHandle", "set isLineEnabled " + account.isLineEnabled);

                    if (!SystemTools.isEmpty(codec)) {
                        savAudioCodecData(codec);
                    }

                    VideoCodecData videoData = new VideoCodecData();
                    // The defaults are the VGA profile level and 2048 for the maximum bit rate
                    // when the server leaves these fields empty.
                    int profileLevel = ProfileLevelWrap.PROFILE_LEVEL_VGA;
                    if (!SystemTools.isEmpty(videoRes)) {
                        profileLevel = Integer.parseInt(videoRes);
                    }
                    int maxBr = 2048;
                    if (!SystemTools.isEmpty(videoBitrate)) {
                        maxBr = Integer.parseInt(videoBitrate);
                    }
                    videoData.intMap.put("ProfileLevel", profileLevel);
                    videoData.intMap.put("MaxBR", maxBr);

                    // clearAccount runs only after checkAccountData passes. A failure shows a
                    // dialog and returns -1 without touching the device list.
                    if (checkAccountData(account) != 0 || clearAccount() != 0) {
                        showDialog("message", "Unexpected Account when regist sip", -1);
                        return -1;
                    }

                    savaAccountData(account);
                    savaVideoCodecData(videoData);
                    // The old devices are cleared and rebuilt from dev_list. A device missing mac,
                    // location, sip, dev_type or rtsp_pwd throws and ends the loop, so only the
                    // devices before it are kept.
                    clearDevice();
                    JSONArray datasArray = objecAll.getJSONObject("datas").getJSONArray("dev_list");
                    for (int i = 0; i < datasArray.length(); i++) {
                        jsonObject = datasArray.getJSONObject(i);
                        DeviceData device = new DeviceData();
                        device.stringMap.put("Mac", jsonObject.getString("mac"));
                        device.stringMap.put("Name", jsonObject.getString("location"));
                        device.stringMap.put("Number", jsonObject.getString("sip"));
                        String strType = jsonObject.getString("dev_type");
                        device.stringMap.put("Type", strType);
                        try {
                            String rootType = jsonObject.getString("is_public");
                            device.stringMap.put("IsPublic", rootType);
                        } catch (Exception e) {
                            Log.e(e.toString());
                        }
                        SetDeviceDataByType(device, strType);
                        // The IPv4 RTSP URL uses the vrtsp server and falls back to the access
                        // server when that gives an empty URL. The IPv6 URL has no fallback.
                        String rtspKey = URLTools.getVrtspServer(this, true);
                        String vrtspV4 = URLTools.getLiveViewUrl(rtspKey, jsonObject.getString("mac"));
                        if (SystemTools.isEmpty(vrtspV4)) {
                            rtspKey = URLTools.getAccessServer(this, true);
                            vrtspV4 = URLTools.getLiveViewUrl(rtspKey, jsonObject.getString("mac"));
                        }
                        rtspKey = URLTools.getVrtspServer(this, false);
                        String vrtspV6 = URLTools.getLiveViewUrl(rtspKey, jsonObject.getString("mac"));
                        String rtspPwd = jsonObject.getString("rtsp_pwd");
                        // org.json's getString returns the text "null" for a JSON null, so this
                        // test is what tells "no password" apart from a real one.
                        if (rtspPwd == null || rtspPwd.equals("null")) {
                            device.stringMap.put("RTSP", vrtspV4);
                            device.stringMap.put("RTSPIpv6", vrtspV6);
                        } else {
                            vrtspV4 = URLTools.getLiveViewUrlByPasswd(vrtspV4, rtspPwd);
                            vrtspV6 = URLTools.getLiveViewUrlByPasswd(vrtspV6, rtspPwd);
                            device.stringMap.put("RTSP", vrtspV4);
                            device.stringMap.put("RTSPIpv6", vrtspV6);
                        }
                        device.stringMap.put("RtspPassWd", jsonObject.getString("rtsp_pwd"));
                        try {
                            // The nonce, DTMF and relay fields are optional. A DTMF value also
                            // marks the device as able to unlock.
                            sip = jsonObject.getString("rtsp_nonce");
                            device.stringMap.put("RtspNonce", sip);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            sip = jsonObject.getString("dtmf");
                            device.isUnlockEnable = true;
                            device.stringMap.put("UnlockDtmf", sip);
                        } catch (JSONException e) {
                            Log.e(e.toString());
                        }
                        if (jsonObject.has("relay")) {
                            JSONArray dtmfArray = jsonObject.getJSONArray("relay");
                            if (dtmfArray != null && dtmfArray.length() != 0) {
                                String relayArrayStr = dtmfArray.toString();
                                device.stringMap.put("RelayJSONArray", relayArrayStr);
                            }
                        }
                        if (jsonObject.has("firmware")) {
                            String firmware = jsonObject.getString("firmware");
                            device.stringMap.put("Firmware", firmware);
                        }

                        // A device that fails checkDeviceData is only logged and skipped.
                        if (checkDeviceData(device) == 0) {
                            addDevice(device);
                        } else {
                            Log.e("Unexpected Account when regist sip");
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * Each call counts itself and posts the next retry before any check, so early returns here
     * still keep the chain going until the refresh flag is set or the limit is reached. The 100th
     * call's scheduled retry sees a count of 100 and stops.
     */
    public int refreshServerInfo() {
        mRefreshServerInfoCount++;
        Log.i("IndexRefresh", "tring refreshServerInfo  " + mRefreshServerInfoCount);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BaseApplication.mIsRefreshServerInfo && mRefreshServerInfoCount < REFRESH_SERVER_INFO_LIMIT) {
                    refreshServerInfo();
                }
            }
        }, REFRESH_SERVER_INFO_PERIOD);

        if (mNetModel == null) {
            return -1;
        }

        SharedPreferences preferences = getSharedPreferences("server_data", MODE_PRIVATE);
        String gateServer = null;
        if (mNetModel.getIsIpv4()) {
            gateServer = preferences.getString("gate_server", null);
        } else {
            gateServer = preferences.getString("gate_server_ipv6", null);
        }
        String token = SharedPreferencesTools.getString(this, "server_data", "token", "");
        // The stored token is also handed to VolleyRequestTools through mNetToken.
        VolleyRequestTools.mNetToken = token;
        mUserName = SharedPreferencesTools.getString(MainService.this, "server_data", "user_name", "");
        mPasswd = SharedPreferencesTools.getString(MainService.this, "server_data", "pass_word", "");

        if (SystemTools.isEmpty(gateServer) || SystemTools.isEmpty(token)) {
            return -1;
        }
        String md5Passwd = SystemTools.GetMD5Code(mPasswd);
        String platformVersion = "5300";
        if (!platformVersion.equals(Integer.valueOf(4500))) {
            md5Passwd = SystemTools.GetMD5Code(md5Passwd);
        }
        // refresh server_data
        final String url = String.format("http://%s/servers_list?token=%s&user=%s&passwd=%s", gateServer, token, Uri.encode(mUserName), md5Passwd);
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                try {
                    String decryptData = null;
                    // From platform 4600, the reply is AES-decrypted with the MD5 of the user name
                    // as the key; older platforms send plain JSON. An empty result returns, so the
                    // retry chain goes on.
                    if (VersionCheckTools.checkPlatformVersion(MainService.this) >= 4600) {
                        String md5Account = SystemTools.GetMD5Code(mUserName);
                        decryptData = AESUtil.decryptCsgate(result, md5Account);
                    } else {
                        decryptData = result;
                    }
                    if (TextUtils.isEmpty(decryptData)) {
                        return;
                    }
                    JSONObject jobj = new JSONObject(decryptData);
                    int platform_result = Integer.parseInt(jobj.getString("result"));
                    switch (platform_result) {
                        case 0:
                            try {
                                // All three IPv6 values are read before any is stored, so either
                                // all are saved or none are.
                                String accessIpv6 = jobj.getJSONObject("datas").getString("access_server_ipv6");
                                String restIpv6 = jobj.getJSONObject("datas").getString("rest_server_ipv6");
                                String https_ipv6 = jobj.getJSONObject("datas").getString("rest_server_https_ipv6");
                                SharedPreferencesTools.putString(MainService.this, "server_data", "access_server_ipv6", accessIpv6);
                                SharedPreferencesTools.putString(MainService.this, "server_data", "rest_server_ipv6", restIpv6);
                                SharedPreferencesTools.putString(MainService.this, "server_data", "rest_server_https_ipv6", https_ipv6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // These IPv4 fields are required. A missing one reaches the outer
                            // catch before the refresh flag is set, so retries continue.
                            String accessServer = jobj.getJSONObject("datas").getString("access_server");
                            String restServer = jobj.getJSONObject("datas").getString("rest_server");
                            String httpsServer = jobj.getJSONObject("datas").getString("rest_server_https");
                            SharedPreferencesTools.putString(MainService.this, "server_data", "access_server", accessServer);
                            SharedPreferencesTools.putString(MainService.this, "server_data", "rest_server", restServer);
                            SharedPreferencesTools.putString(MainService.this, "server_data", "rest_server_https", httpsServer);
                            try {
                                String vrtspServerV4 = jobj.getJSONObject("datas").getString("vrtsp_server");
                                String vrtspServerV6 = jobj.getJSONObject("datas").getString("vrtsp_server_ipv6");
                                SharedPreferencesTools.putString(MainService.this, "server_data",
                                        "vrtsp_server_ipv6", vrtspServerV6);
                                SharedPreferencesTools.putString(MainService.this, "server_data",
                                        "vrtsp_server", vrtspServerV4);
                            } catch (Exception e) {
                                Log.e(e.toString());
                            }
                            try {
                                String pbxServerV4 = jobj.getJSONObject("datas").getString("pbx_server");
                                String pbxServerV6 = jobj.getJSONObject("datas").getString("pbx_server_ipv6");
                                // Empty pbx values do not overwrite stored ones.
                                if (!SystemTools.isEmpty(pbxServerV4)) {
                                    SharedPreferencesTools.putString(MainService.this, "server_data",
                                            "pbx_server", pbxServerV4);
                                }
                                if (!SystemTools.isEmpty(pbxServerV6)) {
                                    SharedPreferencesTools.putString(MainService.this, "server_data",
                                            "pbx_server_ipv6", pbxServerV6);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String platformVer = jobj.getJSONObject("datas").getString("platform_ver");
                                if (!TextUtils.isEmpty(platformVer)) {
                                    SharedPreferencesTools.putString(MainService.this, "server_data",
                                            "platform_ver", platformVer);
                                }
                            } catch (Exception e) {
                                Log.e(e.toString());
                            }
                            try {
                                String showPayment = jobj.getJSONObject("datas").getString("show_payment");
                                SharedPreferencesTools.putString(MainService.this, "server_data",
                                        "show_payment", showPayment);
                            } catch (JSONException e) {
                                Log.e(e.toString());
                            }
                            try {
                                String serverV4 = jobj.getJSONObject("datas").getString("web_server");
                                String serverV6 = jobj.getJSONObject("datas").getString("web_server_ipv6");
                                SharedPreferencesTools.putString(MainService.this, "server_data",
                                        "web_server", serverV4);
                                SharedPreferencesTools.putString(MainService.this, "server_data",
                                        "web_server_ipv6", serverV6);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Setting this flag stops the retry chain. The main page is then told
                            // to reload its index.
                            BaseApplication.mIsRefreshServerInfo = true;
                            MessageEvent msg = new MessageEvent();
                            msg.id = BaseMessageDefined.CTRL_REFRESH_SERVER_INFO_LOAD_INDEX_PAGE;
                            EventBus.getDefault().post(msg);
                            break;
                        case -1:
                            Logout();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
            }
        }, "4.6");
        return 0;
    }

    /**
     * The URL comes Base64-encoded from URLTools. Only result 0 with upgrade 1 sets
     * is_force_upgrade; any other result, parse error or request failure clears it.
     */
    public void requestIsNeedForceUpgrade() {
        if (mNetModel == null) {
            Log.e("mNetModel is null");
            return;
        }
        String forceUpgradeUrl = URLTools.getIsForceUpgradeUrl(this, mNetModel.getIsIpv4());
        String url = EncryptTools.Base64Decode(forceUpgradeUrl);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    Log.e("user conf is empty!");
                    return;
                }
                JSONObject objAll;
                try {
                    objAll = new JSONObject(result);
                    int platform_result = Integer.parseInt(objAll.getString("result"));
                    switch (platform_result) {
                        case 0:
                            JSONObject resultObj = objAll.getJSONObject("datas");
                            if (resultObj != null) {
                                int isUpgrade = resultObj.getInt("upgrade");
                                SharedPreferencesTools.putBoolean(MainService.this, "update_data",
                                        "is_force_upgrade", isUpgrade == 1);
                            }
                            break;
                        default:
                            SharedPreferencesTools.putBoolean(MainService.this, "update_data",
                                    "is_force_upgrade", false);
                            break;
                    }
                } catch (Exception e) {
                    Log.e(e.toString());
                    SharedPreferencesTools.putBoolean(MainService.this, "update_data",
                            "is_force_upgrade", false);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                SharedPreferencesTools.putBoolean(MainService.this, "update_data",
                        "is_force_upgrade", false);
            }
        }, "4.5");
    }

    public int requestAppConf() {
        // Requires a connection and a logged-in account. The access server is captured now because
        // parserloginXML returns -1 when it is empty.
        if (mNetModel == null || !mNetModel.isConnected()) {
            return -1;
        }
        Boolean isLogin = SharedPreferencesTools.getBoolean(this, "server_data", "is_login", false);
        if (!isLogin) {
            Log.e("isLogin=" + isLogin);
            return -1;
        }
        final String accessServer = URLTools.getAccessServer(this, mNetModel.getIsIpv4());
        String userConfUrl = URLTools.getUserConfUrl(this, mNetModel.getIsIpv4());
        String url = EncryptTools.Base64Decode(userConfUrl);
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    Log.e("user conf is empty!");
                    return;
                }
                saveAppConfToCache(result);
                parserloginXML(result, accessServer);
            }

            @Override
            public void onFailure(Exception ex) {
                // The failure is posted back to this service, which shows the service-unavailable
                // toast.
                MessageEvent event = new MessageEvent();
                event.id = BaseMessageDefined.CTRL_SHOW_SERVICE_UNAVAILABLE;
                EventBus.getDefault().post(event, "MainService");
            }
        }, "3.0");
        return 0;
    }

    /**
     * get web server
     *
     * @return the int
     */
    public int requestRegisterServer() {
        // IPv4 is assumed when mNetModel is null. The reply fills web_server and web_server_ipv6
        // only when result is 0.
        boolean isIpv4 = true;
        if (mNetModel != null && !mNetModel.getIsIpv4()) {
            isIpv4 = false;
        }
        SharedPreferences preferences = getSharedPreferences("server_data", MODE_PRIVATE);
        String gateServer = null;
        if (isIpv4) {
            gateServer = preferences.getString("gate_server", null);
        } else {
            gateServer = preferences.getString("gate_server_ipv6", null);
        }
        if (SystemTools.isEmpty(gateServer)) {
            return -1;
        }
        final String url = String.format("http://%s/web_server", gateServer);
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                if (SystemTools.isEmpty(result)) {
                    Log.e("response is empty");
                    return;
                }

                try {
                    JSONObject objectAll = new JSONObject(result);
                    String resultStr = objectAll.getString("message");
                    int code = Integer.parseInt(objectAll.getString("result"));
                    if (code == 0) {
                        JSONObject objectDatas = objectAll.getJSONObject("datas");
                        String v4Server = objectDatas.getString("web_server");
                        String v6Server = objectDatas.getString("web_server_ipv6");
                        SharedPreferencesTools.putString(MainService.this, "server_data",
                                "web_server", v4Server);
                        SharedPreferencesTools.putString(MainService.this, "server_data",
                                "web_server_ipv6", v6Server);
                    } else {
                        Log.e("falied to get web server");
                    }
                } catch (Exception e) {
                    Log.e("json phrase error" + e.toString());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Log.e("request falied" + ex.toString());
            }
        }, "4.0");
        return 0;
    }

    /**
     * Runs only after CTRL_RECONNECT_SERVER has set mIsLogin. An empty decoded URL is only logged
     * and the request is still sent.
     */
    public int getComConf() {
        if (mNetModel == null) {
            Log.e("mNetModel is null");
            return -1;
        }
        if (!mIsLogin) {
            Log.e("current app is offline,no support to get nfc code");
            return -1;
        }
        String url = URLTools.getComConfUrl(this, mNetModel.getIsIpv4());
        url = EncryptTools.Base64Decode(url);
        if (SystemTools.isEmpty(url)) {
            Log.e("url is empty");
        }

        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    Log.e("response is empty");
                    return;
                }

                try {
                    JSONObject objAll = new JSONObject(result);
                    String resultStr = objAll.getString("message");
                    int code = Integer.parseInt(objAll.getString("result"));
                    if (code == 0) {
                        JSONObject resultObj = objAll.getJSONObject("datas");

                        // The "ble" and "nfc" objects and "calltype" are required. A missing one
                        // stops the update and nothing is passed to saveComConf.
                        JSONObject bleObj = resultObj.getJSONObject("ble");
                        String bleCode = bleObj.getString("code");
                        String isBleUnlockStr = bleObj.getString("enable");
                        boolean isBleUnlock = false;
                        if (SystemTools.isEmpty(isBleUnlockStr)) {
                            Log.e("ble enable is empty");
                        } else {
                            // Only "1" enables unlocking. An empty enable value leaves the stored
                            // preference as it was and uses false locally.
                            isBleUnlock = isBleUnlockStr.equals("1");
                            SharedPreferencesTools.putBoolean(MainService.this, "setting_data", "is_ble_unlock", isBleUnlock);
                        }

                        // Advertising with the BLE code starts only on API 21+ when BLE unlock is
                        // enabled.
                        if (Build.VERSION.SDK_INT >= 21 && isBleUnlock) {
                            BleServerCallBack.getInstance().startAdvertise(bleCode);
                        }

                        JSONObject nfcObj = resultObj.getJSONObject("nfc");
                        String nfcCode = nfcObj.getString("code");
                        String isNfcUnlockStr = nfcObj.getString("enable");
                        boolean isNfcUnlock = false;
                        if (SystemTools.isEmpty(isNfcUnlockStr)) {
                            Log.e("nfc enable is empty");
                        } else {
                            isNfcUnlock = isNfcUnlockStr.equals("1");
                            SharedPreferencesTools.putBoolean(MainService.this, "setting_data", "is_nfc_unlock", isNfcUnlock);
                        }
                        if (SystemTools.isEmpty(nfcCode)) {
                            Log.e("nfcCode is empty");
                        } else {
                            // The NFC serial is set only when the code is non-empty and NFC unlock
                            // is enabled.
                            if (isNfcUnlock) {
                                SdkControl.getInstance().setNfcSn(nfcCode, MainService.this);
                            }
                        }

                        int callType = resultObj.getInt("calltype");
                        boolean isCallShowPhone = true;
                        // calltype_show_phone is optional and defaults to true.
                        if (resultObj.has("calltype_show_phone")) {
                            isCallShowPhone = resultObj.getInt("calltype_show_phone") == 1;
                        }

                        SettingData data = mSettingModel.getData();
                        data.callType = callType;
                        data.isCallTypeShowPhone = isCallShowPhone;
                        data.isNfcUnlock = isNfcUnlock;
                        data.isBleUnlock = isBleUnlock;
                        data.nfcCode = nfcCode;
                        data.bleCode = bleCode;
                        saveComConf(data);
                    }
                } catch (JSONException e) {
                    Log.e("phrase error " + e.toString());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Log.e("get nfcCode fail");
            }
        }, "4.3");
        return 0;
    }

    /**
     * Needs a connection, a logged-in account and a token. This reply uses "code" and "msg", not
     * the "result" and "message" read elsewhere. Code 0 posts CTRL_DEAL_ALARM_SUCCESS to this
     * service and refreshes the unresolved count and the badge.
     */
    public int requestAlarmDealResult(final String id) {
        if (mNetModel == null || !mNetModel.isConnected()) {
            return -1;
        }
        Boolean isLogin = SharedPreferencesTools.getBoolean(this, "server_data", "is_login", false);
        String token = SharedPreferencesTools.getString(this, "server_data", "token", "");
        if (!isLogin || SystemTools.isEmpty(token)) {
            return -1;
        }
        String url = URLTools.postAlarmDealResult(this, mNetModel.getIsIpv4());
        Map<String, String> mapData = new HashMap<>();
        mapData.put("X-AUTO-TOKEN", token);
        mapData.put("Result", "Deal");
        mapData.put("ID", id);
        VolleyRequestTools.post(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    Log.e("failure ,response is null");
                    return;
                }

                try {
                    JSONObject objAll = new JSONObject(result);
                    int code = Integer.parseInt(objAll.getString("code"));
                    String message = objAll.getString("msg");
                    if (code == 0) {
                        MessageEvent msg = new MessageEvent();
                        msg.id = BaseMessageDefined.CTRL_DEAL_ALARM_SUCCESS;
                        EventBus.getDefault().post(msg, "MainService");
                        requestAlarmCount();
                        updateAlarmCount();
                        Log.e("success post  deal alarm" + message);
                    } else {
                        Log.e("failure post  deal alarm" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Log.e("failure = " + ex.toString());
            }
        }, mapData, "3.0");
        return 0;
    }

    /**
     * Sends only the capture ID. Code 0 posts CTRL_READ_MOTION_SUCCESS to this service and
     * refreshes the motion badge.
     */
    public int requestMotionReadResult(final String id) {
        if (mNetModel == null || !mNetModel.isConnected()) {
            return -1;
        }
        Boolean isLogin = SharedPreferencesTools.getBoolean(this, "server_data", "is_login", false);
        String token = SharedPreferencesTools.getString(this, "server_data", "token", "");
        if (!isLogin || SystemTools.isEmpty(token)) {
            return -1;
        }
        String url = URLTools.postMotionReadResult(this, mNetModel.getIsIpv4());
        Map<String, String> mapData = new HashMap<>();
        mapData.put("ID", id);
        VolleyRequestTools.post(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    Log.e("failure ,response is null");
                    return;
                }

                try {
                    JSONObject objAll = new JSONObject(result);
                    int code = Integer.parseInt(objAll.getString("code"));
                    String message = objAll.getString("msg");
                    if (code == 0) {
                        MessageEvent msg = new MessageEvent();
                        msg.id = BaseMessageDefined.CTRL_READ_MOTION_SUCCESS;
                        EventBus.getDefault().post(msg, "MainService");
                        updateMotionCount();
                        Log.e("success post motion read" + message);
                    } else {
                        Log.e("failure post motion read" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Log.e("failure = " + ex.toString());
            }
        }, mapData, "3.0");
        return 0;
    }

    /**
     * A count above 0 is posted to this service as a String and shown in the unresolved-alarm
     * dialog. Zero, a negative count or an empty "num" shows nothing.
     */
    public int requestAlarmCount() {
        if (mNetModel == null || !mNetModel.isConnected()) {
            return -1;
        }

        Boolean hasLogin = Boolean.valueOf(SharedPreferencesTools.getBoolean(this, "server_data", "is_login", false));
        if (!hasLogin) {
            return -1;
        }

        String url = URLTools.getAlarmCountUrl(this, mNetModel.getIsIpv4());
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                try {
                    if (TextUtils.isEmpty(result)) {
                        Log.e("failure ,response is null");
                        return;
                    }

                    JSONObject objAll = new JSONObject(result);
                    String message = objAll.getString("message");
                    int code = Integer.parseInt(objAll.getString("result"));
                    switch (code) {
                        case 0:
                            JSONObject objectDatas = objAll.getJSONObject("datas");
                            String alarmCount = objectDatas.getString("num");
                            if (SystemTools.isEmpty(alarmCount)) {
                                Log.e("failure ,Unexpected response when obtian");
                                return;
                            }
                            int count = Integer.valueOf(alarmCount);
                            if (count <= 0) {
                                return;
                            }
                            MessageEvent msg = new MessageEvent();
                            msg.id = BaseMessageDefined.CTRL_SHOW_UNRESOLVED_ALARM_DIALOG;
                            msg.object = alarmCount;
                            EventBus.getDefault().post(msg, "MainService");
                            break;
                        case -1:
                            Log.e("failure get alarm count" + message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception ex) {
                Log.e("failure = " + ex.toString());
            }
        }, "3.0");
        return 0;
    }

    /**
     * Queries the same count URL as requestAlarmCount. A result 0 reply is parsed and checked, and
     * a result -1 reply is logged.
     */
    public int requestMotionCount() {
        if (mNetModel == null || !mNetModel.isConnected()) {
            return -1;
        }

        Boolean hasLogin = Boolean.valueOf(SharedPreferencesTools.getBoolean(this, "server_data", "is_login", false));
        if (!hasLogin) {
            return -1;
        }

        String url = URLTools.getAlarmCountUrl(this, mNetModel.getIsIpv4());
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String result) {
                try {
                    if (TextUtils.isEmpty(result)) {
                        Log.e("failure ,response is null");
                        return;
                    }

                    JSONObject objAll = new JSONObject(result);
                    String message = objAll.getString("message");
                    int code = Integer.parseInt(objAll.getString("result"));
                    switch (code) {
                        case 0:
                            JSONObject objectDatas = objAll.getJSONObject("datas");
                            String handleCount = objectDatas.getString("num");
                            if (SystemTools.isEmpty(handleCount)) {
                                Log.e("failure ,Unexpected response when obtian");
                                return;
                            }
                            int count = Integer.valueOf(handleCount);
                            if (count <= 0) {
                                return;
                            }
                            break;
                        case -1:
                            Log.e("failure get motion count" + message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Log.e("failure = " + ex.toString());
            }
        }, "3.0");
        return 0;
    }


    /**
     * The task only logs the current addresses, the address family and the battery-optimisation
     * state. Scheduling an already scheduled TimerTask throws IllegalStateException, which is why
     * callers run stopTimer first.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                public void run() {
                    boolean isIgnoreBatteryOption = SystemTools.isIgnoreBatteryOption(MainService.this);
                    Log.e(
                            "######################### " +
                                    "IPAddress = " + mNetModel.getIpAddr()
                                    + ";IPAddressV6=" + mNetModel.getIpAddrIpv6()
                                    + ";isIpv4=" + mNetModel.getIsIpv4()
                                    + ";isIgnoreBatteryOption=" + isIgnoreBatteryOption);
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, TIMER_DELAY, TIMER_PERIOD);
        }
    }

    /**
     * Cancels and nulls both the timer and the task, and sets mIsStart back to true so the next
     * initDclient or connection change starts the timer again.
     */
    private void stopTimer() {
        Log.e("stopTimer");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mIsStart = true;
    }

    /**
     * Uses BootstrapService's static startForeground on this service, then starts
     * BootstrapService, with startForegroundService on API 26 and above.
     */
    private int showApplicationStatus() {
        BootstrapService.startForeground(this);
        Intent intent = new Intent(this, BootstrapService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        return 0;
    }

    /**
     * start foreground.
     *
     * @param service
     */
    public static void startForeground(Service service) {
        // Creates channel "002" on API 26+; creating a channel that already exists does not change
        // its importance. Notification id 1000 is fixed, so each call replaces the previous
        // notification. Tapping it sends the APP_STATUS broadcast that initReceiver's receiver
        // listens for.
        if (service == null) {
            return;
        }
        Notification.Builder builder;
        NotificationManager notifiyManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifiyManager == null) {
            Log.e("notifiyManager is null");
            return;
        }
        int notifyId = 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "002";
            String channelName = "channel_smartplus_02";
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            boolean enableLights = false;
            mChannel.enableLights(enableLights);
            int color = Color.GREEN;
            mChannel.setLightColor(color);
            boolean showBadge = false;
            mChannel.setShowBadge(showBadge);
            notifiyManager.createNotificationChannel(mChannel);
            builder = new Notification.Builder(service, channelId);
        } else {
            builder = new Notification.Builder(service);
        }

        boolean isAutoCancel = true;
        boolean isOnGoing = false;
        int smallIcon = R.mipmap.ic_launcher;
        String tickerText = service.getString(R.string.common_app_is_started);
        String title = service.getString(R.string.common_login_text_2);
        long when = System.currentTimeMillis();
        String action = "com.belvalix.mobile.smartplus.notification.APP_STATUS";
        Intent intent = new Intent(action);
        int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(service, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder
                .setAutoCancel(isAutoCancel)
                .setOngoing(isOnGoing)
                .setSmallIcon(smallIcon)
                .setTicker(tickerText)
                .setContentTitle(title)
                .setWhen(when)
                .setContentIntent(pendingIntent)
                .build();
        service.startForeground(notifyId, notification);

    }

    private void cancelCallNotification() {
        // getActiveNotifications needs API 23 and lists only this app's notifications. Only those
        // whose tag contains "FCM" are cancelled; below API 23 nothing is removed.
        NotificationManager notifiyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifiyManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] notifications = notifiyManager.getActiveNotifications();
            if (notifications == null) {
                return;
            }
            for (StatusBarNotification notif : notifications) {
                if (null != notif) {
                    int tempId = notif.getId();
                    String tempTag = notif.getTag();
                    Log.e("Notification id =" + tempId + ";tag=" + tempTag);
                    if (!SystemTools.isEmpty(tempTag) && tempTag.contains("FCM")) {
                        notifiyManager.cancel(tempTag, tempId);
                    }
                }
            }
        }
    }

    /**
     * whether the push mode asks to unregister sip while the app is in background
     *
     * @return true : push_mode is "1"
     */
    public boolean isUnregisterSipBackground() {
        // A missing value defaults to "0", and handleLogout writes "0", so this is false until a
        // login stores "1".
        String pushMode = SharedPreferencesTools.getString(this, "server_data", "push_mode", "0");
        if (!SystemTools.isEmpty(pushMode) && pushMode.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * whether the dclient should be released while the app is in background
     *
     * @return true : push_mode is "1"
     */
    public boolean isDeInitDclientBackground() {
        // The same push_mode setting controls both SIP unregistering and dclient release in the
        // background.
        return isUnregisterSipBackground();
    }
}
