/*
 * In the main process only, this class sets the app up at launch: it loads the native libraries,
 * caches the model singletons, counts started activities, starts a vendor push client and
 * registers network and screen receivers. It also subscribes to the EventBus under the TAG tag and
 * acts as a dispatcher, turning control events (reconnect, logout, dclient messages, network
 * change) into calls on ApiDataModel, SipAndDclientModel, AccountDataModel and the models it
 * holds. The started-activity count drives foreground notices, and it tears down receivers and SIP
 * once no activity remains and keep-alive is off. initReceiver and deInitReceiver check for null,
 * so repeated calls are harmless.
 */
package com.belvalix.mobile.libcommon.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.control.RtspMessageControl;
import com.belvalix.mobile.libcommon.control.SipMessageControl;
import com.belvalix.mobile.libcommon.defined.SystemDefined;
import com.belvalix.mobile.libcommon.model.AccountDataModel;
import com.belvalix.mobile.libcommon.model.ApiDataModel;
import com.belvalix.mobile.libcommon.model.DclientMessageModel;
import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.AudioCodecModel;
import com.belvalix.mobile.libcommon.model.config.AudioModel;
import com.belvalix.mobile.libcommon.model.config.AutopConfigModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.config.EventModel;
import com.belvalix.mobile.libcommon.model.config.HistoryModel;
import com.belvalix.mobile.libcommon.model.config.LogModel;
import com.belvalix.mobile.libcommon.model.config.MessageModel;
import com.belvalix.mobile.libcommon.model.config.NetworkModel;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.model.config.TmpPrivateKeyModel;
import com.belvalix.mobile.libcommon.model.config.VideoCodecModel;
import com.belvalix.mobile.libcommon.model.config.VideoModel;
import com.belvalix.mobile.libcommon.model.media.MediaModel;
import com.belvalix.mobile.libcommon.model.media.RtspcModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.model.notifacition.NotifiyModel;
import com.belvalix.mobile.libcommon.receiver.NetReceiver;
import com.belvalix.mobile.libcommon.receiver.ScreenStatusReceiver;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.OsTools;
import com.belvalix.mobile.libcommon.utils.PackageTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;
import com.hjq.permissions.XXPermissions;
import com.mob.MobSDK;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BaseApplication extends Application {
    public static final String TAG = "BaseApplication";
    //Push  notification
    public static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";
    public static final String OPPO_PUSH_APP_KEY = "YOUR_OPPO_PUSH_APP_KEY";
    public static final String OPPO_PUSH_APP_SECRET = "YOUR_OPPO_PUSH_APP_SECRET";
    /**
     * Created lazily by getVolleyRequestQueue with mApplication as its context, so it relies on
     * initApplication having set mApplication.
     */
    private static RequestQueue mVolleyRequestQueue;
    /**
     * Written only by the CTRL_MAIN_ACTIVITY_LOAD_INDEX_STATUS_CHANGE case in onMessageEvent.
     */
    public static boolean mIsIndexLoadingCompleted = false;
    public static boolean mIsRefreshServerInfo = false;
    /**
     * Assigned near the end of initApplication, so it stays null in any process that is not the
     * main one.
     */
    private static BaseApplication mApplication;
    private ScreenStatusReceiver mScreenStatusReceiver;
    /**
     * The model fields below are filled by initModel and cleared by deInitModel. Outside the main
     * process they stay null, which is why onNetReconnected and the media case check them before
     * use.
     */
    protected TmpPrivateKeyModel mTmpPrivateKeyModel = null;
    protected NetModel mNetModel = null;
    protected AccountModel mAccountModel = null;
    protected AutopConfigModel mAutopConfigModel = null;
    protected DeviceModel mDeviceModel = null;
    protected NetworkModel mNetworkModel = null;
    protected SettingModel mSettingModel = null;
    protected StatusModel mStatusModel = null;
    protected SipModel mSipModel = null;
    protected AudioModel mAudioModel = null;
    protected VideoModel mVideoModel = null;
    protected AudioCodecModel mAudioCodecModel = null;
    protected VideoCodecModel mVideoCodecModel = null;
    protected HistoryModel mHistoryModel = null;
    protected MessageModel mMessageModel = null;
    protected LogModel mLogModel = null;
    protected EventModel mEventModel = null;
    protected MediaModel mMediaModel = null;
    protected NotifiyModel mNotifiyModel = null;
    protected RtspcModel mRtspcModel = null;
    /**
     * Built in the constructor and used only by the "sys_oppo" branch of initPush.
     */
    private PushCallback mPushCallback;
    /**
     * Number of activities now started. For example, A starts (1), B opens over A (2), then A
     * stops (1): the count never reaches 0, so no background change is reported.
     */
    private int mAppCount = 0;
    /**
     * Set to true as the last flag in initApplication and exposed through
     * getIsInitApplicationFinish.
     */
    private boolean mIsApplicationlInited = false;
    /**
     * Non-null exactly while registered; initReceiver and deInitReceiver use null to mean "not
     * registered".
     */
    private NetReceiver mNetReceiver = null;
    /**
     * Passed to NetReceiver; it has the same value as the tag onMessageEvent subscribes with.
     */
    private final String mTag = TAG;


    /**
     * The push callback is built here, before onCreate. On code 0 it stores the registration id in
     * setting_data/push_token; any other code is only logged.
     */
    public BaseApplication() {
        mPushCallback = new PushAdapter() {
            @Override
            public void onRegister(int code, String s) {
                if (code == 0) {
                    // 0即注册成功
                    Log.d("PushLog:", "注册成功" + "registerId:" + s);
                    // reported to the cloud by DclientMessageModel, as the FCM token is
                    SharedPreferencesTools.putString(BaseApplication.this, "setting_data", "push_token", s);
                } else {
                    Log.d("PushLog:", "注册失败 code=" + code + ",msg=" + s);
                }
            }

            @Override
            public void onUnRegister(int i) {
                if (i == 0) {
                    // 0即注销成功
                    Log.d("PushLog:", "注销成功" + " code=" + i);
                } else {
                    Log.d("PushLog:", "注销失败" + " code=" + i);
                }
            }
        };
    }

    //mVolleyRequestQueue是单例的;
    public static synchronized RequestQueue getVolleyRequestQueue() {
        // Because the method is synchronized on the class, concurrent first calls still create
        // only one queue.
        if (null == mVolleyRequestQueue) {
            mVolleyRequestQueue = Volley.newRequestQueue(mApplication);
        }
        return mVolleyRequestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ContextUtils is initialised in every process; the rest of the setup runs only when the
        // current process name equals the package name, and a null name skips it.
        com.belvalix.mobile.libcommon.utils.ContextUtils.init(this);
        String strCurProcessName = SystemTools.getProcessName(this, android.os.Process.myPid());
        if (null != strCurProcessName && strCurProcessName.equalsIgnoreCase(PackageTools.getPackageName(this))) {
            initApplication();
        }
    }

    private void initApplication() {
        // The app subscribes to the bus first, then loads native libraries, then creates the
        // models; the log tag comes from resources once the models exist.
        EventBus.getDefault().register(this);
        loadUserLibs();
        initModel();
        Log.setLogTag(getResources().getString(R.string.common_log_tag));
        initListener();
        initPush();
        initReceiver();
        // Attaches listeners to the SIP and RTSP message control singletons.
        SipMessageControl.getInstance().setSipMessageListener();
        RtspMessageControl.getInstance().setRtspMessageListener();
        mApplication = this;
        mIsApplicationlInited = true;
        //初始化ShareSDK
        MobSDK.init(this);
    }

    /**
     * Runs only when FCM is not enabled. OsTools.getSystem() picks the client: "sys_oppo"
     * registers with mPushCallback, "sys_vivo" initialises PushClient and turns push on with an
     * empty listener, and every other value falls through to the MiPush branch.
     */
    private void initPush() {
        // 仅国内
        if (!OsTools.isFcmEnable()) {
            switch (OsTools.getSystem()) {
                case "sys_oppo":
                    // oppo推送厂商
                    Log.d("PushLog:", "初始化OPPO推送");
                    PushManager.getInstance().register(this, OPPO_PUSH_APP_KEY, OPPO_PUSH_APP_SECRET, mPushCallback);
                    Log.d("PushLog:", "oRegId = " + PushManager.getInstance().getRegisterID());
                    break;
                case "sys_vivo":
                    // vivo推送厂商
                    Log.d("PushLog:", "初始化VIVO推送");
                    PushClient.getInstance(getApplicationContext()).initialize();
                    PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                        }
                    });
                    Log.d("PushLog:", "vRegId = " + PushClient.getInstance(this).getRegId());
                    break;
                default:
                    // 小米推送厂商
                    Log.d("PushLog:", "初始化小米推送");
                    // MiPush registers only when shouldInit confirms that this is the main
                    // process.
                    if (shouldInit()) {
                        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
                        Log.d("PushLog:", "mRegId = " + MiPushClient.getRegId(this));
                    }
                    break;
            }
        }

    }

    /**
     * Walks the running processes and returns true only when one entry has this pid and a process
     * name equal to the package name; otherwise it returns false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initListener(){
        registerActivityListener();
    }

    private void registerActivityListener(){
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // On 0→1 the app has come to the foreground: it informs SipAndDclientModel and the
                // bus (object true), asks whether a forced upgrade is needed, and re-registers
                // receivers that onActivityDestroyed may have removed.
                mAppCount++;
                if (1 == mAppCount) {
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.id = BaseMessageDefined.CTRL_APP_STATUS_FROGROUND;
                    messageEvent.object = true;
                    SipAndDclientModel.getInstance().handleAppStatusChange(messageEvent);
                    EventBus.getDefault().post(messageEvent);
                    ApiDataModel.getInstance().requestIsNeedForceUpgrade();
                    // Does nothing for receivers that are still registered, because initReceiver
                    // checks each one for null.
                    initReceiver();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // On 1→0 only SipAndDclientModel is told, with object false; nothing is posted to
                // the bus here.
                mAppCount--;
                if(0 == mAppCount){
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.id = BaseMessageDefined.CTRL_APP_STATUS_FROGROUND;
                    messageEvent.object = false;
                    SipAndDclientModel.getInstance().handleAppStatusChange(messageEvent);

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The app tears down only when no activity is started and keep-alive is off.
                // Receivers are unregistered and SIP is unregistered. The receivers are
                // registered again by initReceiver when an activity next starts.
                if(0 == mAppCount && !SharedPreferencesTools.getBoolean(BaseApplication.this, "setting_data", "is_keep_alive", false)){
                    deInitReceiver();
                    SipAndDclientModel.getInstance().backgroundToUnregisterSip(false);
                }
            }
        });
    }

    /**
     * Read-only view of the started-activity count kept by the lifecycle callbacks.
     */
    public int getAppCount(){
        return mAppCount;
    }


    public boolean getIsInitApplicationFinish(){
        return mIsApplicationlInited;
    }


    @Override
    public void onTerminate() {
        // Drops the model references and stops receiving bus events.
        super.onTerminate();
        deInitModel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches each model singleton with this application as its context, in this order, then
     * initialises VersionCheckTools; it always returns 0.
     */
    private int initModel() {
        mTmpPrivateKeyModel = TmpPrivateKeyModel.getInstance(this);
        mNetModel = NetModel.getInstance(this);
        mMediaModel = MediaModel.getInstance(this);
        mSettingModel = SettingModel.getInstance(this);
        mStatusModel = StatusModel.getInstance(this);
        mAccountModel = AccountModel.getInstance(this);
        mAutopConfigModel = AutopConfigModel.getInstance(this);
        mDeviceModel = DeviceModel.getInstance(this);
        mNetworkModel = NetworkModel.getInstance(this);
        mAudioCodecModel = AudioCodecModel.getInstance(this);
        mVideoCodecModel = VideoCodecModel.getInstance(this);
        mAudioModel = AudioModel.getInstance(this);
        mVideoModel = VideoModel.getInstance(this);
        mHistoryModel = HistoryModel.getInstance(this);
        mMessageModel = MessageModel.getInstance(this);
        mRtspcModel = RtspcModel.getInstance(this);
        mSipModel = SipModel.getInstance(this);
        mLogModel = LogModel.getInstance(this);
        mEventModel = EventModel.getInstance(this);
        mNotifiyModel = NotifiyModel.getInstance(this);

        VersionCheckTools.init(this);
        return 0;
    }

    /**
     * Keep this order when adding libraries, because a library loaded before the ones it depends
     * on can fail to link. An UnsatisfiedLinkError from any load propagates out of
     * initApplication.
     */
    private void loadUserLibs(){
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("rtspcapi");
        System.loadLibrary("mediaengine");
        System.loadLibrary("tinyxml");
        System.loadLibrary("rllog");
        System.loadLibrary("rllib");
        System.loadLibrary("stun");
        System.loadLibrary("mobilecallback");
        System.loadLibrary("SIP");
        System.loadLibrary("dclientapi");
        System.loadLibrary("nfc_belvalix");
    }

    /**
     * Only nulls this class's references and de-initialises VersionCheckTools; it calls nothing on
     * the models. It always returns 0.
     */
    private int deInitModel() {
        mNotifiyModel = null;
        mEventModel = null;
        mTmpPrivateKeyModel = null;
        mLogModel = null;
        mRtspcModel = null;
        mSipModel = null;
        mHistoryModel = null;
        mMessageModel = null;
        mAudioCodecModel = null;
        mVideoCodecModel = null;
        mAudioModel = null;
        mVideoModel = null;
        mAccountModel = null;
        mAutopConfigModel = null;
        mDeviceModel = null;
        mSettingModel = null;
        mNetworkModel = null;
        mStatusModel = null;
        mMediaModel = null;
        mNetModel = null;

        VersionCheckTools.deInit();
        return 0;
    }

    /**
     * Registers the network receiver for connectivity changes and the screen receiver for screen
     * on/off and dreaming start/stop, each only if not already registered.
     */
    private void initReceiver() {
        if (null == mNetReceiver) {
            mNetReceiver = new NetReceiver(mTag);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetReceiver, filter);
            Log.i("Register net receiver");
        }

        if (null == mScreenStatusReceiver) {
            mScreenStatusReceiver = new ScreenStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_DREAMING_STOPPED);
            filter.addAction(Intent.ACTION_DREAMING_STARTED);
            registerReceiver(mScreenStatusReceiver, filter);
        }
    }

    /**
     * Each field is nulled after unregistering, so a second call skips it; unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    private void deInitReceiver() {
        if (null != mNetReceiver) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }

        if (null != mScreenStatusReceiver) {
            unregisterReceiver(mScreenStatusReceiver);
            mScreenStatusReceiver = null;
        }
    }

    /**
     * Reached through CTRL_NET_RECONECTED. App config and dclient init are requested
     * unconditionally. The SIP notification and the two status posts need both models, which are
     * present only in the main process.
     */
    private void onNetReconnected() {
        ApiDataModel.getInstance().requestAppConf();
        SipAndDclientModel.getInstance().initDclient();

        if ((null != mSipModel) && (null != mNetModel)) {
            MessageEvent msgForServer = new MessageEvent();
            msgForServer.id = BaseMessageDefined.UPDATE_NETWORK_STATUS_TO_H5;
            // The access server is chosen by whether NetModel reports IPv4; the post carries no
            // tag, so this subscriber does not receive it.
            msgForServer.object = URLTools.getAccessServer(this, mNetModel.getIsIpv4());
            EventBus.getDefault().post(msgForServer);

            mSipModel.notifyNetworkChanged();

            MessageEvent msgForCallStatus = new MessageEvent();
            msgForCallStatus.id = BaseMessageDefined.UPDATE_NETWORK_STATUS;
            // arg1 carries ConstantsWrap.TRUE or FALSE, taken from NetModel.isConnected().
            msgForCallStatus.arg1 = mNetModel.isConnected() ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
            EventBus.getDefault().post(msgForCallStatus);
        }
    }

    /**
     * Receives only events posted with the TAG tag, on the main thread. It returns -1 for a null
     * event or for a media re-init without permission, and 0 otherwise.
     */
    @Subscriber(tag = BaseApplication.TAG, mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent msgEvent) {
        if (null == msgEvent) {
            return -1;
        }

        switch (msgEvent.id) {
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_LOGOUT_SIP:
                MessageEvent msgForBACKMAIETAG = new MessageEvent();
                msgForBACKMAIETAG.id = BaseMessageDefined.LOGOUT_TO_LOGIN;
                // Posted with the "BaseActivity" tag, so it reaches subscribers using that tag,
                // not this handler.
                EventBus.getDefault().post(msgForBACKMAIETAG, "BaseActivity");
                break;
            case BaseMessageDefined.CTRL_LOGIN_REINIT_MEEDIA:
                if (null != mMediaModel) {
                    Log.i( "reInitMedia");
                    // 没有媒体权限时不重新初始化
                    if (!XXPermissions.isGranted(this, SystemDefined.PERMISSIONS_MEDIA)) {
                        Log.i( "reInitMedia ,but no permission,just return");
                        return -1;
                    }
                    // The engine is de-initialised before initialising again, so each re-init
                    // starts from a torn-down engine.
                    mMediaModel.deInitMedia();
                    int initResult = mMediaModel.initMedia();
                    Log.e("Init media result:" + initResult);
                }
                break;
            case BaseMessageDefined.CTRL_RECONNECT_SERVER:
                //重新刷接口
                ApiDataModel.getInstance().refreshServerInfo();
                ApiDataModel.getInstance().requestAppConf();
                //注册Dclient
                SipAndDclientModel.getInstance().initDclient();
                // Fetches common config in addition to the refresh, app config and dclient steps
                // above.
                ApiDataModel.getInstance().getComConf();
                Log.e("CTRL_RECONNECT_SERVER");
                break;
            case BaseMessageDefined.CTRL_GET_APP_CONF:
                ApiDataModel.getInstance().requestAppConf();
                ApiDataModel.getInstance().getComConf();
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_REQUEST_STATUS:
                DclientMessageModel.getInstance().reportLoginAccountToDclient();
                break;
            case BaseMessageDefined.CTRL_NET_CONNECT_CHANGE:
                // net change from this app's NetReceiver: refresh; a live network comes back as 108
                if (null != mNetModel) {
                    mNetModel.updateNetData();
                }
                break;
            case BaseMessageDefined.CTRL_NET_RECONECTED:
                onNetReconnected();
                break;
            case BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN:
                AccountDataModel.getInstance().handleLogout();
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_FORCE_LOGOUT:
                AccountDataModel.getInstance().dealForceLogoutMsg();
                break;
           case BaseMessageDefined.CTRL_CALL_STATUS_FINISH:
                SipAndDclientModel.getInstance().handleCallStatusFinished();
                break;
            case BaseMessageDefined.MSG_DCLIENT_APPLICATION_MESSAGE:
                DclientMessageModel.getInstance().handleDclientMessage(msgEvent);
                break;
            case BaseMessageDefined.UPDATE_DCLIENT_STATUS:
                // connect status (the native retCode, arg2) goes on to the home screen's arg1
                EventBus.getDefault().post(new MessageEvent(BaseMessageDefined.UPDATE_DCLIENT_STATUS, msgEvent.arg2, 0, null));
                break;
            case BaseMessageDefined.CTRL_MAIN_ACTIVITY_LOAD_INDEX_STATUS_CHANGE:
                // The cast requires msgEvent.object to be a non-null Boolean; null causes a
                // NullPointerException on unboxing, and any other type causes a
                // ClassCastException.
                mIsIndexLoadingCompleted = (Boolean) msgEvent.object;
                break;
            default:
                break;
        }

        return 0;
    }
}
