/*
 * Drives the on-screen side of one intercom call: it reads the call id from the launching intent,
 * builds the views, and hands every user action and EventBus message to a CallPresenter. The
 * presenter calls back through the ICallView methods to pick a layout (outgoing, incoming,
 * preview, audio or video talking) and to attach or detach video surfaces. For an RTSP monitor, a
 * Timer polls the presenter until media is ready and then starts the monitor, while onStop and
 * onResume tear that stream down and bring it back. Portrait and landscape controls are kept in
 * step, so each volume, mic or timer change is applied to both sets.
 */
package com.belvalix.mobile.module.call.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.CallStatsData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.defined.SystemDefined;
import com.belvalix.mobile.libcommon.dialog.CommonDialog;
import com.belvalix.mobile.libcommon.dialog.SelectAuthorizeDialog;
import com.belvalix.mobile.libcommon.dialog.SelectDtmfTypeDialog;
import com.belvalix.mobile.libcommon.params.CallActivityParams;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.params.UnlockParams;
import com.belvalix.mobile.libcommon.utils.ActivityTools;
import com.belvalix.mobile.libcommon.utils.DateTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.view.RingProgressBar;
import com.belvalix.mobile.module.call.R;
import com.belvalix.mobile.module.call.presenter.CallPresenter;
import com.belvalix.mobile.module.call.utils.CallActivityParamsTools;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @file CallActivity.java
 * @brief class of call activity.
 * @blief This activity takes some responsibilities as follows:
 * 1.Define relative objects when display calling view
 * 2.Process user's click operations of calling included volume adjust, mic, speaker, unlock,control,record etc.
 * 3.Process call status changed responses
 * 4.Handle view layout when call status changed
 * 5.Handle standard intercom,RTSP monitor and preview call view layout
 */

public class CallActivity extends BaseActivity implements ICallView, View.OnClickListener {
    /**
     * Passed to the presenter at construction and with each forwarded event; its text equals the
     * tag of the EventBus subscriber below, so both name the same channel.
     */
    private final String mTag = "CallActivity";
    private ButtonClickListener mClickListener = null;
    private MyTouchListener mTouchListener = null;
    /**
     * Created and enabled in initListener when the sensor can report orientation, and disabled
     * again in onDestroy.
     */
    protected MyOrientationEventListener mOrientationListener = null;

    protected RelativeLayout mRlRemoteVideo = null;
    protected RelativeLayout mRlLocalVideo = null;
    protected RelativeLayout mRlTimeManager = null;
    protected TextView mTvDate = null;
    protected TextView mTvTime = null;
    protected Chronometer mTimeKeeper = null;
    protected RelativeLayout mRlCallInfoContainer = null;
    protected TextView mTvCallStatus = null;
    protected TextView mTvCallDisplayname = null;

    protected RelativeLayout mRlVolumeManagerLayout = null;
    protected ImageButton mIbMic = null;
    protected ImageButton mIbSpeaker = null;
    protected ImageButton mIbZoomOut = null;

    protected LinearLayout mRlFullScreenHeadLayout = null;
    protected ImageButton mBtnBack = null;
    protected RelativeLayout mRlFullScreenBottom = null;
    protected ImageButton mIbZoomIn = null;
    protected RingProgressBar mIbUnLockFull = null;
    protected ImageButton mIbReceiveFull = null;
    protected ImageButton mIbCaptureFull = null;
    protected ImageButton mIbRecordFull = null;
    protected ImageButton mIbCancelFull = null;
    protected ImageButton mIbRejectFull = null;
    protected TextView mTvDateFull = null;
    protected TextView mTvTimeFull = null;
    protected Chronometer mTimeKeeperFull = null;

    protected LinearLayout mLlActionContainer = null;
    protected LinearLayout mRlTalkingActionManager = null;
    protected RelativeLayout mRlIncomingActionManager = null;
    protected RelativeLayout mRlOutgoingActionManager = null;
    protected Button mBtnRejectSend = null;
    protected Button mBtnRejectTalking = null;
    protected Button mBtnRejectComing = null;
    protected Button mBtnAccept = null;
    protected Button mBtnCaptureComing = null;
    protected Button mBtnRecordComing = null;
    protected Button mBtnAuthorizeTalking = null;
    protected RingProgressBar mBtnUnlockTalking = null;
    protected Button mBtnCaptureTalking = null;
    protected Button mBtnRecordTalking = null;
    private String mTimeNow = "";

    private LinearLayout mLlVolumeControlBar = null;
    private LinearLayout mBtnVolumeSub = null;
    private LinearLayout mBtnVolumeAdd = null;
    private SeekBar mSbVolumeBar = null;

    private ImageButton mIbMicFull = null;
    private ImageButton mIbSpeakerFull = null;
    private LinearLayout mLlVolumeControlBarFull = null;
    private LinearLayout mBtnVolumeSubFull = null;
    private LinearLayout mBtnVolumeAddFull = null;
    private LinearLayout mLlRejectComing = null;
    private LinearLayout mLlCaptureComing = null;
    private LinearLayout mLlRecordComing = null;
    private LinearLayout mLlUnlockCallTalking = null;
    private LinearLayout mLlRejectTalking = null;
    private LinearLayout mLlCaptureTalking = null;
    private LinearLayout mLlRecordTalking = null;
    private LinearLayout mLlAuthorizeTalking = null;
    private CallVerticalSeekBar mSbVolumeBarFull = null;
    private RelativeLayout mRlFullVolumeBarBackground = null;
    private TextView mTvCallStatesFramerate = null;
    private TextView mTvCallStatesBitrate = null;
    private TextView mTvCallStatesRtt = null;
    private TextView mTvCallStatesLostRate = null;
    private RelativeLayout mRlcallStatus = null;
    private LinearLayout mLlTooBar = null;

    private boolean mIsMute = false;
    private CallPresenter mCallPresenter = null;

    /**
     * Delay and period in milliseconds for the media-init poll started by
     * createCheckMediaInitTask: the first check runs after 100 ms, then every 500 ms.
     */
    private static final int DELAY = 100;
    private static final int PERIOD = 500;

    private Context mContext = null;
    /**
     * Raw "callId" string from the intent; onResume parses it into mCallIdInt, which stays -1 when
     * parsing fails so later checks treat the call as invalid.
     */
    private String mCallId = null;
    private int mCallIdInt = -1;
    private TextView mTvCallSip = null;

    /**
     * Timer and task for the media-init poll; both are null when no poll is running, which is what
     * cancelCheckMediaInitTask relies on.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Number of consecutive quality samples that passed the thresholds in checkSwitchAv; any
     * failing sample resets it to 0.
     */
    private int mTimerCount = 0;
    private String mDeviceMac = null;
    /**
     * Set in onStop and never cleared, so after the first stop the layout methods no longer
     * restart the chronometers and onResumeCall asks the presenter to resume instead.
     */
    private boolean isResumeCall = false;
    /**
     * Non-null exactly while a layout listener is attached to the remote video container;
     * surfaceLayoutAddLayoutListener uses this to avoid adding or removing it twice.
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener = null;
    /**
     * RTSP address taken from the params in loadRtspSurfaceViews; unLoadPreRtspSurfaceViews
     * refuses to run while it is empty.
     */
    private String mRtspUrl = null;
    private int mMonitorId = -1;
    /**
     * True while an RTSP stream is attached to the remote video container.
     */
    private boolean mIsRtspView = false;
    /**
     * Set in onStop when an RTSP stream was showing, so onResumeCall reloads it; cleared when the
     * user ends or accepts the call so the stream is not brought back.
     */
    private boolean mIsRtspViewEnable = false;
    /**
     * Last params used for RTSP loading or for an authorize call; handleAuthorize reads
     * remoteUsername from it and returns -1 while it is null.
     */
    private CallActivityParams mCallActivityParams = null;

    /**
     * Bound to the main looper; its callback consumes every message without action, so it serves
     * only to post the layout runnable onto the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    /**
     * Unlock data from the latest talking layout; while null, the unlock button does nothing and
     * relay unlocks return -1.
     */
    private UnlockParams mUnlockParams = null;
    private SelectDtmfTypeDialog mSelectDtmfTypeDialog = null;
    private SelectAuthorizeDialog mSelectAuthorizeDialog = null;
    private HideControl mHideControl = null;
    /**
     * Relay id used by the dialog's confirm button when only one relay exists; filled from the
     * first entry of relayList in createOpenDoorDialog.
     */
    private int mRelayOrder = 0;
    /**
     * Selected authorize item, shown as the dialog's start selection; onCreate sets it to
     * doorNumber * 2 - 1 when there are doors, so 3 doors give 5.
     */
    private int mAuthorizePosition = 1;

    private boolean mIsAuthorizeCall = false;
    private boolean mIsPermissionAllGranted = false;

    /**
     * Steps run in a fixed order: the layout must be set before initView looks up views, initView
     * must fill the fields that initListener null-checks, and the presenter must exist before
     * checkPermissions reads its media state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed wake lock is only logged; the call screen still opens.
        if (0 != aquireWakeLock()) {
            Log.e("aquire WakeLock failed");
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // These flags let the call screen turn the display on, stay on, and show above the lock
        // screen; onDestroy clears the same four flags.
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        window.setAttributes(params);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature is called before setContentView, which the platform requires for
        // window features.
        setContentView(R.layout.call_activity_call);
        mHideControl = new HideControl();
        initReceiveData();
        initView();
        initListener();
        initPresenter();
        checkPermissions();
        initCallToolBar(R.string.common_intercom);
        // A door count of 0 or less leaves mAuthorizePosition at its default of 1.
        if (mCallPresenter.getDoorNumber() > 0) {
            mAuthorizePosition = mCallPresenter.getDoorNumber() * 2 - 1;
        }
        // mContext was set to this activity in initPresenter, so registration subscribes this
        // activity's @Subscriber method.
        EventBus.getDefault().register(mContext);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_CLOSE_FCMCALL;
        // The global call flag is raised before notifying the "FcmCallActivity" subscriber with
        // CTRL_CLOSE_FCMCALL, and it is cleared again on finish, restart or destroy.
        Constant.isCall = true;
        EventBus.getDefault().post(messageEvent, "FcmCallActivity");
    }

    /**
     * Sets the title bar from a string resource, and the back arrow hangs up through the
     * presenter. If the bar cannot be built, the activity finishes and -1 is returned.
     */
    private int initCallToolBar(int resId) {
        if (0 != initToolBar(R.id.call_toolbar, resId, R.drawable.common_btn_navigation_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallPresenter.hangupCall();
            }
        })) {
            Log.e("Bad navigation bar!");
            finish();
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Same as the resource variant but takes the remote display name as text; each show*Call
     * layout method calls it to retitle the bar.
     */
    private int initCallToolBar(String name) {
        if (0 != initToolBar(R.id.call_toolbar, name, R.drawable.common_btn_navigation_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallPresenter.hangupCall();
            }
        })) {
            Log.e("Bad navigation bar!");
            finish();
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Also sets mContext, which onCreate later uses for EventBus registration.
     */
    private int initPresenter() {
        mContext = this;
        mCallPresenter = new CallPresenter(this, mTag, mContext);
        return 0;
    }

    /**
     * If media permissions are missing they are requested, and only a full grant re-initialises
     * media and resumes the call; a denial shows a dialog whose confirm ends the call. If they
     * were already granted, media is re-initialised only when the presenter reports it
     * uninitialised.
     */
    private void checkPermissions() {
        if (!XXPermissions.isGranted(this, SystemDefined.PERMISSIONS_MEDIA)) {
            Log.e("Lack permissions");
            XXPermissions.with(this).permission(SystemDefined.PERMISSIONS_MEDIA).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // A partial grant (all == false) does nothing here; the call stays without
                    // media until onDenied handles the rest.
                    if (all) {
                        Log.e("All permissions have been granted");
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.id = BaseMessageDefined.CTRL_LOGIN_REINIT_MEEDIA;
                        EventBus.getDefault().post(messageEvent, "BaseApplication");
                        mIsPermissionAllGranted = true;
                        onResumeCall();
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    Log.e("Some permission has been denied! It will lead to failed of audio/video call, now hung up current call");
                    mIsPermissionAllGranted = false;
                    showLackPermissionDialog();
                }
            });

        } else {
            // mCallPresenter is already built by onCreate's order, but the null check keeps this
            // branch from failing if that order changes.
            mIsPermissionAllGranted = true;
            boolean isMediaInit = (null != mCallPresenter) && mCallPresenter.isMediaInit();
            if (!isMediaInit) {
                Log.e("outline call,should reInit");
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.id = BaseMessageDefined.CTRL_LOGIN_REINIT_MEEDIA;
                EventBus.getDefault().post(messageEvent, "BaseApplication");
            }
            Log.i("All permissions have been granted," + "isMediaInit :" + isMediaInit);
        }
    }

    /**
     * Parses the call id on every resume; a non-numeric id throws, finish is requested, and
     * mCallIdInt keeps its previous value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCallIdInt = Integer.parseInt(mCallId);
        } catch (Exception e) {
            Log.e("Bad callId" + e.toString());
            finish();
        }
        // A negative id also requests finish, but onResumeCall still runs because finish does not
        // return from this method.
        if (mCallIdInt < 0) {
            finish();
        }
        onResumeCall();
    }

    /**
     * Decides whether the call can still be shown. The first check ends the activity when
     * displaying a valid id fails and no call exists, restarting the app if nothing ran before the
     * call; the second restarts when there is no call but the presenter still holds params.
     */
    private void onResumeCall() {
        // displayCall runs first, so the presenter attempts to show the call before the id and
        // call-state checks short-circuit.
        if ((0 != mCallPresenter.displayCall(mCallIdInt)) && (mCallIdInt >= 0) && !mCallPresenter.isHasCall()) {
            finish();
            Constant.isCall = false;
            if (!ActivityTools.getInstance().isHavingActvityBeforeCall()) {
                Log.e("bad call");
                restartApp();
            }
        }

        if (!mCallPresenter.isHasCall()) {
            if (mCallPresenter.isHasParams()) {
                Constant.isCall = false;
                restartApp();
            }
        }

        // Only set by onStop, so a returning user gets the RTSP stream back through the same
        // poll-then-start path as the first load.
        if (mIsRtspViewEnable && (null != mCallActivityParams)) {
            loadRtspSurfaceViews(mCallActivityParams);
        }

        // On a return from the background the presenter resumes the call instead of the layout
        // methods restarting chronometers.
        if (isResumeCall) {
            mCallPresenter.resumeCallActivity(mCallIdInt);
        }

    }

    /**
     * Undoes what onCreate set up: it tells "BaseApplication" the call screen finished, stops
     * sensors, events and timers, clears the lock-screen flags, releases the wake lock and
     * dismisses both dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("onDestory");
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_CALL_STATUS_FINISH;
        EventBus.getDefault().post(messageEvent, "BaseApplication");
        Log.i("CTRL_CALL_STATUS_FINISH");
        // mOrientationListener is created in initListener; when initListener returns early on a
        // bad layout it is still null here.
        mOrientationListener.disable();
        EventBus.getDefault().unregister(mContext);
        mCallPresenter.destroyCountTimer();
        // These four flags match the ones added in onCreate, so the window no longer forces the
        // screen on or shows over the lock screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseWakeLock();
        cancelOpenDoorDialog();
        cancelSelectAuthorizeDialog();
        Constant.isCall = false;
        // Stops an RTSP media-init poll that may still be pending, so checkMediaInit does not
        // start a monitor after the screen is gone.
        cancelCheckMediaInitTask();
    }

    /**
     * Marks that the activity has gone to the background and, if an RTSP stream was showing,
     * records that it should come back and detaches it now.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isResumeCall = true;
        if (mIsRtspView) {
            mIsRtspViewEnable = true;
            unLoadPreRtspSurfaceViews();
        }
    }

    /**
     * Returns -1 when there is no intent; then mCallId stays null and the parse in onResume fails.
     */
    private int initReceiveData() {
        if (null == getIntent()) {
            return -1;
        }
        mCallId = getIntent().getStringExtra("callId");
        return 0;
    }

    /**
     * Attaches one shared ButtonClickListener to every control; it serves clicks, seek bars,
     * unlock ring progress and the chronometer's text changes. The null check finishes the
     * activity if key views are missing.
     */
    private int initListener() {
        if (mBtnRejectSend == null || mBtnRejectTalking == null || mBtnRejectComing == null
                || mBtnAccept == null || mBtnCaptureComing == null || mBtnRecordComing == null
                || mBtnUnlockTalking == null || mBtnRecordTalking == null || mBtnCaptureTalking == null
                || mIbZoomOut == null || mIbZoomIn == null || mBtnBack == null
                || mIbUnLockFull == null || mIbCaptureFull == null || mIbCancelFull == null
                || mTimeKeeper == null || mIbReceiveFull == null || mIbRejectFull == null
                || mIbRecordFull == null) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }
        // Both listeners are created only once, so repeated calls reuse the same instances.
        if (mClickListener == null) {
            mClickListener = new ButtonClickListener();
        }

        if (mTouchListener == null) {
            mTouchListener = new MyTouchListener();
        }

        // Devices without an orientation sensor get a disabled listener, so camera rotation then
        // never follows the phone.
        mOrientationListener = new MyOrientationEventListener(this);
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        mBtnRejectSend.setOnClickListener(mClickListener);
        mBtnRejectTalking.setOnClickListener(mClickListener);
        mBtnRejectComing.setOnClickListener(mClickListener);
        mBtnAccept.setOnClickListener(mClickListener);
        mBtnCaptureComing.setOnClickListener(mClickListener);
        mBtnRecordComing.setOnClickListener(mClickListener);
        mBtnUnlockTalking.setOnClickListener(mClickListener);
        mBtnCaptureTalking.setOnClickListener(mClickListener);
        mBtnRecordTalking.setOnClickListener(mClickListener);
        mBtnAuthorizeTalking.setOnClickListener(mClickListener);
        mIbZoomOut.setOnClickListener(mClickListener);
        mIbZoomIn.setOnClickListener(mClickListener);
        mBtnBack.setOnClickListener(mClickListener);
        // The unlock rings get three listeners: touch drives the ring animation, progress
        // completion unlocks, and click opens the relay dialog.
        mIbUnLockFull.setOnClickListener(mClickListener);
        mIbUnLockFull.setOnTouchListener(mTouchListener);
        mIbUnLockFull.setOnProgressListener(mClickListener);
        mBtnUnlockTalking.setOnTouchListener(mTouchListener);
        mBtnUnlockTalking.setOnProgressListener(mClickListener);
        mIbCaptureFull.setOnClickListener(mClickListener);
        mIbRecordFull.setOnClickListener(mClickListener);
        mIbCancelFull.setOnClickListener(mClickListener);
        // The chronometer's text changes on each tick, and the text watcher uses that tick to
        // refresh the date and time labels.
        mTimeKeeper.addTextChangedListener(mClickListener);

        mBtnVolumeSub.setOnClickListener(mClickListener);
        mBtnVolumeAdd.setOnClickListener(mClickListener);
        mSbVolumeBar.setOnSeekBarChangeListener(mClickListener);
        mIbMic.setOnClickListener(mClickListener);
        mIbSpeaker.setOnClickListener(mClickListener);

        mBtnVolumeSubFull.setOnClickListener(mClickListener);
        mBtnVolumeAddFull.setOnClickListener(mClickListener);
        mSbVolumeBarFull.setOnSeekBarChangeListener(mClickListener);
        mIbMicFull.setOnClickListener(mClickListener);
        mIbSpeakerFull.setOnClickListener(mClickListener);
        mIbReceiveFull.setOnClickListener(mClickListener);
        mIbRejectFull.setOnClickListener(mClickListener);

        return 0;
    }

    /**
     * Looks up every view once into the fields; if any looked-up view is missing, the activity
     * finishes and -1 is returned before listeners are attached.
     */
    private int initView() {
        mRlRemoteVideo = (RelativeLayout) findViewById(R.id.ll_call_talking_video_view);
        mRlLocalVideo = (RelativeLayout) findViewById(R.id.rl_local_video);
        mRlTimeManager = (RelativeLayout) findViewById(R.id.rl_call_time_manager);
        mTvDate = (TextView) findViewById(R.id.tv_call_date);
        mTvTime = (TextView) findViewById(R.id.tv_call_time);
        mTimeKeeper = (Chronometer) findViewById(R.id.cm_call_time_kepper);
        mRlCallInfoContainer = (RelativeLayout) findViewById(R.id.ll_call_info_container);
        mTvCallStatus = (TextView) findViewById(R.id.tv_call_status);
        mTvCallDisplayname = (TextView) findViewById(R.id.tv_call_display_name);
        mRlVolumeManagerLayout = (RelativeLayout) findViewById(R.id.ll_call_voice_action_bar);
        mIbMic = (ImageButton) findViewById(R.id.ib_call_mic);
        mIbSpeaker = (ImageButton) findViewById(R.id.ib_call_speaker);
        mIbZoomOut = (ImageButton) findViewById(R.id.ib_call_zoom_out);
        mRlFullScreenHeadLayout = (LinearLayout) findViewById(R.id.ll_call_full_head);
        mBtnBack = (ImageButton) findViewById(R.id.ib_navigation_bar_back_land);
        mRlFullScreenBottom = (RelativeLayout) findViewById(R.id.ll_call_full_bottom);
        mIbZoomIn = (ImageButton) findViewById(R.id.ib_call_zoom_in);
        mIbUnLockFull = (RingProgressBar) findViewById(R.id.btn_unlock_call_land);
        mIbReceiveFull = (ImageButton) findViewById(R.id.btn_receive_call_land);
        mIbCaptureFull = (ImageButton) findViewById(R.id.btn_capture_call_land);
        mIbRecordFull = (ImageButton) findViewById(R.id.btn_record_call_land);
        mIbCancelFull = (ImageButton) findViewById(R.id.btn_cancel_call_land);
        mIbRejectFull = (ImageButton) findViewById(R.id.btn_reject_call_land);
        mTvDateFull = (TextView) findViewById(R.id.tv_call_date_land);
        mTvTimeFull = (TextView) findViewById(R.id.tv_call_time_land);
        mTimeKeeperFull = (Chronometer) findViewById(R.id.cm_call_time_kepper_land);
        mLlActionContainer = (LinearLayout) findViewById(R.id.ll_call_intercom_action_container);
        mRlTalkingActionManager = (LinearLayout) findViewById(R.id.rl_call_talking_action_manager);
        mRlIncomingActionManager = (RelativeLayout) findViewById(R.id.rl_call_incoming_action_manager);
        mRlOutgoingActionManager = (RelativeLayout) findViewById(R.id.rl_call_send_action_manager);
        mBtnRejectSend = (Button) findViewById(R.id.btn_reject_call_send);
        mBtnRejectTalking = (Button) findViewById(R.id.btn_cancel_call_talking);
        mBtnRejectComing = (Button) findViewById(R.id.btn_reject_call_coming);
        mBtnAccept = (Button) findViewById(R.id.btn_receive_call_coming);
        mBtnCaptureComing = (Button) findViewById(R.id.btn_capture_call_coming);
        mBtnRecordComing = (Button) findViewById(R.id.btn_record_call_coming);
        mLlRejectComing = (LinearLayout) findViewById(R.id.ll_reject_call_coming);
        mLlRecordComing = (LinearLayout) findViewById(R.id.ll_record_call_coming);
        mLlCaptureComing = (LinearLayout) findViewById(R.id.ll_capture_call_coming);
        mBtnUnlockTalking = (RingProgressBar) findViewById(R.id.btn_unlock_call_talking);
        mBtnCaptureTalking = (Button) findViewById(R.id.btn_capture_call_talking);
        mBtnRecordTalking = (Button) findViewById(R.id.btn_record_call_talking);
        mBtnAuthorizeTalking = (Button) findViewById(R.id.btn_authorize_call_talking);
        mLlVolumeControlBar = (LinearLayout) findViewById(R.id.ll_discreet_call_volume_control_bar);
        mBtnVolumeSub = (LinearLayout) findViewById(R.id.ll_discreet_volume_sub);
        mBtnVolumeAdd = (LinearLayout) findViewById(R.id.ll_discreet_volume_add);
        mSbVolumeBar = (SeekBar) findViewById(R.id.sb_discreet_volume_bar);
        mIbMicFull = (ImageButton) findViewById(R.id.ib_mic_call_land);
        mIbSpeakerFull = (ImageButton) findViewById(R.id.ib_speaker_call_land);
        mLlVolumeControlBarFull = (LinearLayout) findViewById(R.id.ll_discreet_call_volume_control_bar_full);
        mBtnVolumeSubFull = (LinearLayout) findViewById(R.id.ll_discreet_volume_sub_full);
        mBtnVolumeAddFull = (LinearLayout) findViewById(R.id.ll_discreet_volume_add_full);
        mSbVolumeBarFull = (CallVerticalSeekBar) findViewById(R.id.sb_discreet_volume_bar_full);
        mRlFullVolumeBarBackground = (RelativeLayout) findViewById(R.id.rl_call_full_left);
        mTvCallStatesFramerate = (TextView) findViewById(R.id.tv_call_states_framerate);
        mTvCallStatesBitrate = (TextView) findViewById(R.id.tv_call_states_bitrate);
        mTvCallStatesRtt = (TextView) findViewById(R.id.tv_call_rtt);
        mTvCallStatesLostRate = (TextView) findViewById(R.id.tv_call_lost);
        mRlcallStatus = (RelativeLayout) findViewById(R.id.rl_call_status);
        mLlTooBar = (LinearLayout) findViewById(R.id.call_toolbar);
        mTvCallSip = (TextView) findViewById(R.id.tv_call_sip);
        mLlUnlockCallTalking = (LinearLayout) findViewById(R.id.ll_unlock_call_talking);
        mLlRejectTalking = (LinearLayout) findViewById(R.id.ll_cancel_call_talking);
        mLlCaptureTalking = (LinearLayout) findViewById(R.id.ll_capture_call_talking);
        mLlRecordTalking = (LinearLayout) findViewById(R.id.ll_record_call_talking);
        mLlAuthorizeTalking = (LinearLayout) findViewById(R.id.ll_authorize_call_talking);
        // Each field in this chain must exist in call_activity_call; the later methods rely on
        // this and use most of these views without further checks.
        if (mRlRemoteVideo == null || mRlLocalVideo == null || mRlVolumeManagerLayout == null
                || mRlFullScreenHeadLayout == null
                || mRlCallInfoContainer == null || mTvCallStatus == null
                || mTvCallDisplayname == null || mIbMic == null || mIbSpeaker == null
                || mIbZoomOut == null || mRlTalkingActionManager == null
                || mRlIncomingActionManager == null || mRlOutgoingActionManager == null
                || mBtnRejectSend == null || mBtnRejectTalking == null
                || mBtnRejectComing == null || mBtnAccept == null
                || mBtnCaptureComing == null || mBtnUnlockTalking == null
                || mBtnCaptureTalking == null || mBtnRecordTalking == null
                || mRlFullScreenBottom == null || mIbZoomIn == null || mBtnBack == null
                || mLlActionContainer == null || mIbUnLockFull == null
                || mIbCaptureFull == null || mIbCancelFull == null || mTimeKeeper == null
                || mTimeKeeperFull == null || mTvDateFull == null || mTvTimeFull == null
                || mTvDate == null || mTvTime == null || mRlTimeManager == null
                || mBtnVolumeSub == null || mBtnVolumeAdd == null || mSbVolumeBar == null
                || mLlVolumeControlBar == null || mIbMicFull == null
                || mIbSpeakerFull == null || mLlVolumeControlBarFull == null
                || mBtnVolumeSubFull == null || mBtnVolumeAddFull == null
                || mSbVolumeBarFull == null || mIbRecordFull == null
                || mRlFullVolumeBarBackground == null || mTvCallStatesFramerate == null
                || mTvCallStatesBitrate == null || mRlcallStatus == null
                || mIbReceiveFull == null || mIbRejectFull == null || mLlTooBar == null
                || mTvCallSip == null || mLlUnlockCallTalking == null
                || mBtnRecordComing == null || mTvCallStatesRtt == null
                || mTvCallStatesLostRate == null || mBtnAuthorizeTalking == null || mLlAuthorizeTalking == null) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }
        return 0;
    }

    /**
     * Receives EventBus events tagged "CallActivity" on the main thread and leaves their handling
     * to the presenter.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CallActivity")
    public int onMessageEvent(MessageEvent messageEvent) {
        mCallPresenter.onMessageEvent(messageEvent, mTag);
        return 0;
    }

    /**
     * Sets the same range and level on the portrait and landscape volume bars.
     */
    @Override
    public void setVolumeValue(int max, int value) {
        if (null == mSbVolumeBar || null == mSbVolumeBarFull) {
            Log.e("bad params");
            return;
        }

        // The max is set before the progress so the new value is not clamped to an older, smaller
        // range; both bars' change listener then forwards the level to the presenter.
        mSbVolumeBar.setMax(max);
        mSbVolumeBar.setProgress(value);
        mSbVolumeBarFull.setMax(max);
        mSbVolumeBarFull.setProgress(value);
    }

    /**
     * Shows the dialing layout: info panel and outgoing actions visible, video containers hidden,
     * local preview views removed, and mic and zoom buttons hidden until the call is answered.
     */
    @Override
    public int showOutgoingCall(CallActivityParams params) {
        if (null == mRlRemoteVideo ||
                null == mRlFullScreenBottom ||
                null == mIbMic ||
                null == mRlFullScreenHeadLayout ||
                null == mIbZoomOut ||
                null == mRlCallInfoContainer ||
                null == mRlOutgoingActionManager ||
                null == mRlIncomingActionManager ||
                null == mRlTalkingActionManager ||
                null == mRlLocalVideo ||
                null == mRlVolumeManagerLayout ||
                null == mTvCallStatus ||
                null == mTvCallSip ||
                null == mTvCallDisplayname ||
                null == mLlActionContainer ||
                null == mLlTooBar) {
            Log.e("Get key objects failed");
            return -1;
        }
        initCallToolBar(params.remoteDisplayname);
        mTvCallSip.setText(params.remoteUsername);
        // Removing the local preview views and hiding its container keeps an earlier video surface
        // from showing over the voice-only layout.
        mRlLocalVideo.removeAllViews();
        mRlLocalVideo.setVisibility(View.GONE);
        mLlTooBar.setVisibility(View.VISIBLE);
        mRlRemoteVideo.setVisibility(View.GONE);
        mRlCallInfoContainer.setVisibility(View.VISIBLE);
        mRlFullScreenBottom.setVisibility(View.GONE);
        mRlFullScreenHeadLayout.setVisibility(View.GONE);
        mRlVolumeManagerLayout.setVisibility(View.VISIBLE);
        mIbMic.setVisibility(View.GONE);
        mIbZoomOut.setVisibility(View.GONE);
        mLlActionContainer.setVisibility(View.VISIBLE);
        mRlOutgoingActionManager.setVisibility(View.VISIBLE);
        mRlIncomingActionManager.setVisibility(View.GONE);
        mRlTalkingActionManager.setVisibility(View.GONE);
        // The status text is set but the view is then hidden, so only the display name and SIP
        // user appear.
        mTvCallStatus.setText(CallActivityParamsTools.getStatusDescription(mResources, params));
        mTvCallDisplayname.setText(CallActivityParamsTools.getRemoteDisplayname(mResources, params));
        mTvCallStatus.setVisibility(View.GONE);
        return 0;
    }

    /**
     * Same layout as the outgoing one except that the incoming actions replace the outgoing ones,
     * and the landscape bar gets receive and reject buttons.
     */
    @Override
    public int showIncomingCall(CallActivityParams params) {
        if (null == mRlRemoteVideo ||
                null == mRlFullScreenBottom ||
                null == mIbMic ||
                null == mRlFullScreenHeadLayout ||
                null == mIbZoomOut ||
                null == mRlCallInfoContainer ||
                null == mRlOutgoingActionManager ||
                null == mRlIncomingActionManager ||
                null == mRlTalkingActionManager ||
                null == mRlLocalVideo ||
                null == mRlVolumeManagerLayout ||
                null == mTvCallStatus ||
                null == mTvCallSip ||
                null == mTvCallDisplayname ||
                null == mLlActionContainer ||
                null == mLlTooBar) {
            Log.e("Get key objects failed");
            return -1;
        }
        initCallToolBar(params.remoteDisplayname);
        mTvCallSip.setText(params.remoteUsername);
        mLlTooBar.setVisibility(View.VISIBLE);
        mRlRemoteVideo.setVisibility(View.GONE);
        mRlLocalVideo.removeAllViews();
        mRlLocalVideo.setVisibility(View.GONE);
        mRlCallInfoContainer.setVisibility(View.VISIBLE);
        mRlFullScreenBottom.setVisibility(View.GONE);
        mRlFullScreenHeadLayout.setVisibility(View.GONE);
        mRlVolumeManagerLayout.setVisibility(View.VISIBLE);
        mIbMic.setVisibility(View.GONE);
        mIbZoomOut.setVisibility(View.GONE);
        mLlActionContainer.setVisibility(View.VISIBLE);
        mRlOutgoingActionManager.setVisibility(View.GONE);
        mRlIncomingActionManager.setVisibility(View.VISIBLE);
        mRlTalkingActionManager.setVisibility(View.GONE);
        mTvCallStatus.setText(CallActivityParamsTools.getStatusDescription(mResources, params));
        mTvCallDisplayname.setText(CallActivityParamsTools.getRemoteDisplayname(mResources, params));
        mTvCallStatus.setVisibility(View.GONE);
        // Prepares the landscape buttons now so they are correct if the user later switches to
        // full screen.
        showIncomingLandButton(params);
        return 0;
    }

    /**
     * Shows an incoming call with live video before it is answered: both video containers and the
     * incoming actions are visible. The capture button appears only for an RTSP incoming call and
     * the record button only when recording is enabled.
     */
    @Override
    public int showPreviewCall(CallActivityParams params) {
        if (null == mRlRemoteVideo ||
                null == mRlFullScreenBottom ||
                null == mIbMic ||
                null == mRlFullScreenHeadLayout ||
                null == mIbZoomOut ||
                null == mRlCallInfoContainer ||
                null == mRlOutgoingActionManager ||
                null == mRlIncomingActionManager ||
                null == mRlTalkingActionManager ||
                null == mRlLocalVideo ||
                null == mRlVolumeManagerLayout ||
                null == mTvCallStatus ||
                null == mTvCallSip ||
                null == mTvCallDisplayname ||
                null == mLlActionContainer ||
                null == mLlTooBar) {
            Log.e("Get key objects failed");
            return -1;
        }
        initCallToolBar(params.remoteDisplayname);
        mTvCallSip.setText(params.remoteUsername);
        mLlTooBar.setVisibility(View.VISIBLE);
        mRlRemoteVideo.setVisibility(View.VISIBLE);
        mRlLocalVideo.setVisibility(View.VISIBLE);
        mRlCallInfoContainer.setVisibility(View.GONE);
        mRlFullScreenBottom.setVisibility(View.GONE);
        mRlFullScreenHeadLayout.setVisibility(View.GONE);
        mRlVolumeManagerLayout.setVisibility(View.VISIBLE);
        mIbMic.setVisibility(View.VISIBLE);
        mIbZoomOut.setVisibility(View.VISIBLE);
        mLlActionContainer.setVisibility(View.VISIBLE);
        mRlOutgoingActionManager.setVisibility(View.GONE);
        mRlIncomingActionManager.setVisibility(View.VISIBLE);
        mRlTalkingActionManager.setVisibility(View.GONE);

        // Capture is offered only for RTSP incoming calls, both here and in
        // showIncomingLandButton.
        if (CallActivityParamsTools.isIncomingInRtsp(params)) {
            mLlCaptureComing.setVisibility(View.VISIBLE);
        } else {
            mLlCaptureComing.setVisibility(View.GONE);
        }

        if (CallActivityParamsTools.isRecordEnable(params)) {
            mLlRecordComing.setVisibility(View.VISIBLE);
        } else {
            mLlRecordComing.setVisibility(View.GONE);
        }

        showIncomingLandButton(params);
        // Stores whether this is an authorize call so the talking layout and authorize dialog can
        // use it later.
        mIsAuthorizeCall = CallActivityParamsTools.isAuthorizeCall(params);
        return 0;
    }


    /**
     * Shows the answered video call, shows or hides unlock, record and authorize controls from the
     * params, and starts the call chronometers on the first display.
     */
    @Override
    public int showVideoTalkingCall(CallActivityParams params) {
        if (null == mRlRemoteVideo ||
                null == mRlFullScreenBottom ||
                null == mIbMic ||
                null == mRlFullScreenHeadLayout ||
                null == mIbZoomOut ||
                null == mRlCallInfoContainer ||
                null == mRlOutgoingActionManager ||
                null == mRlIncomingActionManager ||
                null == mRlTalkingActionManager ||
                null == mRlLocalVideo ||
                null == mRlVolumeManagerLayout ||
                null == mTvCallStatus ||
                null == mTvCallSip ||
                null == mTvCallDisplayname ||
                null == mLlActionContainer ||
                null == mLlTooBar) {
            Log.e("Get key objects failed");
            return -1;
        }
        initCallToolBar(params.remoteDisplayname);
        mTvCallSip.setText(params.remoteUsername);
        // While the user is in full-screen landscape, the portrait chrome is left untouched so
        // answering or updating the call does not pull the layout back to portrait.
        if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE != getRequestedOrientation()) {
            mLlTooBar.setVisibility(View.VISIBLE);
            mRlFullScreenBottom.setVisibility(View.GONE);
            mRlFullScreenHeadLayout.setVisibility(View.GONE);
            mRlVolumeManagerLayout.setVisibility(View.VISIBLE);
            mLlActionContainer.setVisibility(View.VISIBLE);
        }
        mRlRemoteVideo.setVisibility(View.VISIBLE);
        mRlLocalVideo.setVisibility(View.VISIBLE);
        mRlCallInfoContainer.setVisibility(View.GONE);
        mIbMic.setVisibility(View.VISIBLE);
        mIbZoomOut.setVisibility(View.VISIBLE);
        mRlOutgoingActionManager.setVisibility(View.GONE);
        mRlIncomingActionManager.setVisibility(View.GONE);
        mRlTalkingActionManager.setVisibility(View.VISIBLE);
        showTalkingLandButton(params);
        if (CallActivityParamsTools.isRecordEnable(params)) {
            mLlRecordTalking.setVisibility(View.VISIBLE);
        } else {
            mLlRecordTalking.setVisibility(View.GONE);
        }
        // Unlock controls appear only when unlockParams exists and unlockCount is above 0; a count
        // of 0 hides both the portrait and landscape buttons.
        mUnlockParams = params.unlockParams;
        if (null != mUnlockParams) {
            Log.i("UnlockInfo", "unlockCount is " + mUnlockParams.unlockCount);
            if (mUnlockParams.unlockCount > 0) {
                mLlUnlockCallTalking.setVisibility(View.VISIBLE);
                mIbUnLockFull.setVisibility(View.VISIBLE);
            } else {
                mLlUnlockCallTalking.setVisibility(View.GONE);
                mIbUnLockFull.setVisibility(View.GONE);
            }
        } else {
            Log.i("UnlockInfo", "unlockParams is null, so don't show open door icon");
            mIbUnLockFull.setVisibility(View.GONE);
            mLlUnlockCallTalking.setVisibility(View.GONE);
        }

        // After the first onStop, a redisplay keeps the running chronometers instead of resetting
        // them to zero.
        if (!isResumeCall) {
            startTimer();
        }

        // For an authorize call the authorize button replaces both unlock buttons, and the params
        // are kept for handleAuthorize.
        mIsAuthorizeCall = CallActivityParamsTools.isAuthorizeCall(params);
        if (mIsAuthorizeCall) {
            mCallActivityParams = params;
            mLlUnlockCallTalking.setVisibility(View.GONE);
            mIbUnLockFull.setVisibility(View.GONE);
            mLlAuthorizeTalking.setVisibility(View.VISIBLE);
        } else {
            mLlAuthorizeTalking.setVisibility(View.GONE);
        }

        return 0;
    }

    /**
     * Voice-only variant of the talking layout: video containers and zoom are hidden, the mic
     * stays available, the info panel shows name and status, and the call-stats panel is hidden
     * since there is no video to measure.
     */
    @Override
    public int showAudioTalkingCall(CallActivityParams params) {
        if (null == mRlRemoteVideo ||
                null == mRlFullScreenBottom ||
                null == mIbMic ||
                null == mRlFullScreenHeadLayout ||
                null == mIbZoomOut ||
                null == mRlCallInfoContainer ||
                null == mRlOutgoingActionManager ||
                null == mRlIncomingActionManager ||
                null == mRlTalkingActionManager ||
                null == mRlLocalVideo ||
                null == mRlVolumeManagerLayout ||
                null == mTvCallStatus ||
                null == mTvCallSip ||
                null == mTvCallDisplayname ||
                null == mLlActionContainer ||
                null == mLlTooBar ||
                null == mRlcallStatus ||
                null == mTvCallStatesBitrate ||
                null == mTvCallStatesFramerate) {
            Log.e("Get key objects failed");
            return -1;
        }
        initCallToolBar(params.remoteDisplayname);
        mTvCallSip.setText(params.remoteUsername);
        mLlTooBar.setVisibility(View.VISIBLE);
        mRlRemoteVideo.setVisibility(View.GONE);
        mRlLocalVideo.removeAllViews();
        mRlLocalVideo.setVisibility(View.GONE);
        mRlCallInfoContainer.setVisibility(View.VISIBLE);
        mRlFullScreenBottom.setVisibility(View.GONE);
        mRlFullScreenHeadLayout.setVisibility(View.GONE);
        mRlVolumeManagerLayout.setVisibility(View.VISIBLE);
        mIbMic.setVisibility(View.VISIBLE);
        mIbZoomOut.setVisibility(View.GONE);
        mLlActionContainer.setVisibility(View.VISIBLE);
        mRlOutgoingActionManager.setVisibility(View.GONE);
        mRlIncomingActionManager.setVisibility(View.GONE);
        mRlTalkingActionManager.setVisibility(View.VISIBLE);
        mTvCallStatus.setText(CallActivityParamsTools.getStatusDescription(mResources, params));
        mTvCallDisplayname.setText(CallActivityParamsTools.getRemoteDisplayname(mResources, params));
        mUnlockParams = params.unlockParams;
        if (null != mUnlockParams) {
            Log.e("UnlockInfo", "unlockCount is " + mUnlockParams.unlockCount);
            if (mUnlockParams.unlockCount > 0) {
                mLlUnlockCallTalking.setVisibility(View.VISIBLE);
                mIbUnLockFull.setVisibility(View.VISIBLE);
            } else {
                mLlUnlockCallTalking.setVisibility(View.GONE);
                mIbUnLockFull.setVisibility(View.GONE);
            }
        } else {
            Log.e("UnlockInfo", "unlockParams is null, so don't show open door icon");
            mIbUnLockFull.setVisibility(View.GONE);
            mLlUnlockCallTalking.setVisibility(View.GONE);
        }
        // Stats are hidden here, and only a later updateVideoCallStates call with isTooBarShow
        // true shows the panel again.
        mRlcallStatus.setVisibility(View.GONE);
        mTvCallStatesFramerate.setVisibility(View.GONE);
        mTvCallStatesBitrate.setVisibility(View.GONE);

        if (!isResumeCall) {
            startTimer();
        }

        mIsAuthorizeCall = CallActivityParamsTools.isAuthorizeCall(params);
        if (mIsAuthorizeCall) {
            mCallActivityParams = params;
            mLlUnlockCallTalking.setVisibility(View.GONE);
            mIbUnLockFull.setVisibility(View.GONE);
            mLlAuthorizeTalking.setVisibility(View.VISIBLE);
        } else {
            mLlAuthorizeTalking.setVisibility(View.GONE);
        }
        return 0;
    }

    /**
     * Attaches the presenter's local and remote surfaces into their containers, sizes the local
     * preview first, and starts the chronometers if the activity has never been stopped.
     */
    @Override
    public int loadSurfaceViews(int monitorId, SurfaceViewsParams params) {
        if ((null == params)
                || (null == mRlRemoteVideo)
                || (null == mRlLocalVideo)) {
            return -1;
        }

        // Old children are removed before adding, so each container holds only the newest surface.
        mRlLocalVideo.removeAllViews();
        loadLocalVideo();
        mRlLocalVideo.addView(params.localVideo);
        mRlRemoteVideo.removeAllViews();
        mRlRemoteVideo.addView(params.remoteVideo);
        // Both the layout methods and surface loading call startTimer; startTimer stops first, so
        // repeated calls only restart from zero.
        if (!isResumeCall) {
            startTimer();
        }
        return 0;
    }

    /**
     * Stores the RTSP params and begins polling for media readiness; the stream itself is started
     * later by checkMediaInit, not here.
     */
    @Override
    public int loadRtspSurfaceViews(CallActivityParams params) {
        if ((null == params)
                || (null == mRlRemoteVideo)
                || (null == mCallPresenter)) {
            return -1;
        }
        mCallActivityParams = params;
        mIsRtspView = true;
        mRtspUrl = params.rtspAddress;
        // The monitor cannot start before the media engine is up, so readiness is polled instead
        // of starting the stream at once.
        createCheckMediaInitTask();
        return 0;
    }

    /**
     * Starts a repeating background check that calls checkMediaInit after 100 ms and then every
     * 500 ms until media is ready.
     */
    private void createCheckMediaInitTask() {
        // Any previous poll is cancelled first, so repeated loads leave at most one timer running.
        cancelCheckMediaInitTask();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                checkMediaInit();
            }
        };
        // java.util.Timer runs the task on its own background thread, not the UI thread.
        mTimer.schedule(mTimerTask, DELAY, PERIOD);
    }

    /**
     * Cancels both the task and the timer thread and nulls them; calling it with no poll running
     * does nothing.
     */
    private void cancelCheckMediaInitTask() {
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on the timer thread; once the presenter reports media ready, it starts the monitor with
     * the stored params and stops polling, so the monitor starts once per poll.
     */
    private void checkMediaInit() {
        if (null == mCallPresenter) {
            return;
        }

        boolean isMediaInit = mCallPresenter.isMediaInit();
        if (isMediaInit) {
            mCallPresenter.startMonitor(mCallActivityParams);
            cancelCheckMediaInitTask();
        }
    }

    /**
     * Shows a pre-call RTSP stream: remembers the monitor id needed to stop it later and places
     * the remote surface in the remote container.
     */
    @Override
    public int loadPreRtspSurfaceViews(int monitorId, SurfaceViewsParams params) {
        if ((null == params) || (null == mRlRemoteVideo)) {
            return -1;
        }

        mMonitorId = monitorId;
        mRlRemoteVideo.removeAllViews();
        mRlRemoteVideo.addView(params.remoteVideo);
        mIsRtspView = true;
        return 0;
    }

    /**
     * Detaches the RTSP surface and tells the presenter to stop the monitor with the saved id and
     * URL. It returns -1 without changes when no URL was ever loaded, and mIsRtspView then stays
     * true.
     */
    @Override
    public int unLoadPreRtspSurfaceViews() {
        if ((null == mCallPresenter)
                || (null == mRlRemoteVideo)
                || SystemTools.isEmpty(mRtspUrl)) {
            return -1;
        }

        mRlRemoteVideo.removeAllViews();
        // mMonitorId is -1 if loadPreRtspSurfaceViews never ran, and that value is passed on
        // unchanged.
        mCallPresenter.finishMonitor(mMonitorId, mRtspUrl);
        mIsRtspView = false;
        return 0;
    }

    /**
     * Part of the view interface; nothing needs stopping on this side, so it reports success.
     */
    @Override
    public int stopRtspSurfaceViews() {
        return 0;
    }

    /**
     * Removes the RTSP surface, stops the chronometers, returns to portrait and detaches the
     * layout listener; it returns -1 only for null params or a missing container.
     */
    @Override
    public int unloadRtspSurfaceView(CallActivityParams params) {
        if (null == params
                || null == mRlRemoteVideo) {
            return -1;
        }

        mRlRemoteVideo.removeAllViews();
        stopTimer();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Passing false removes the listener only if one is attached, so this is harmless when
        // none was added.
        surfaceLayoutAddLayoutListener(false);
        return 0;
    }

    /**
     * Ends the call after a permission denial: clears the global call flag, drops any RTSP stream
     * so onResume will not reload it, then hangs up through the presenter.
     */
    private void finishCall() {
        if (null == mCallPresenter) {
            return;
        }

        Constant.isCall = false;
        // Clearing mIsRtspViewEnable after unloading keeps onResumeCall from restarting a stream
        // for a call that is ending.
        if (mIsRtspView) {
            unLoadPreRtspSurfaceViews();
            mIsRtspViewEnable = false;
        }
        mCallPresenter.hangupCall();
    }

    /**
     * Stops any pending media-init poll before finishing, so the timer thread does not outlive the
     * screen.
     */
    @Override
    public int handupCall() {
        cancelCheckMediaInitTask();
        finish();
        return 0;
    }

    /**
     * Shows the active microphone icon on both the portrait and landscape mic buttons.
     */
    @Override
    public int changeMic() {
        if ((null == mIbMic) || (null == mIbMicFull)) {
            return -1;
        }

        mIbMic.setBackgroundResource(R.drawable.call_btn_mic);
        mIbMicFull.setBackgroundResource(R.drawable.call_btn_mic);
        return 0;
    }

    /**
     * Shows the muted microphone icon on both mic buttons; the mute state itself is tracked in
     * mIsMute.
     */
    @Override
    public int changeMicMute() {
        if ((null == mIbMic) || (null == mIbMicFull)) {
            return -1;
        }

        mIbMic.setBackgroundResource(R.drawable.call_btn_mic_mute);
        mIbMicFull.setBackgroundResource(R.drawable.call_btn_mic_mute);
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns -1 before initPresenter has set mContext; otherwise shows the given text as a toast.
     */
    @Override
    public int showTips(String resString) {
        if (null == mContext) {
            return -1;
        }

        ToastTools.showTipsByTrans(mContext, resString);
        return 0;
    }

    /**
     * Stops the chronometers, tells the user the video failed, and detaches the RTSP stream if one
     * was attached.
     */
    @Override
    public int showRtspVideoError() {
        stopTimer();
        ToastTools.showTips(this, R.string.common_load_video_failed);
        if (mIsRtspView) {
            unLoadPreRtspSurfaceViews();
        }

        return 0;
    }


    /**
     * Shows frame rate and bitrate as raw numbers with units when isTooBarShow is true, and hides
     * the whole stats panel otherwise.
     */
    @Override
    public int updateVideoCallStates(int framerate, int bitrate, boolean isTooBarShow) {
        if ((null == mRlcallStatus) || (null == mTvCallStatesBitrate) || (null == mTvCallStatesFramerate)) {
            return -1;
        }

        if (isTooBarShow) {
            mRlcallStatus.setVisibility(View.VISIBLE);
            mTvCallStatesFramerate.setVisibility(View.VISIBLE);
            mTvCallStatesBitrate.setVisibility(View.VISIBLE);
            mTvCallStatesFramerate.setText(String.valueOf(framerate) + " fps");
            mTvCallStatesBitrate.setText(String.valueOf(bitrate) + " kbps");
        } else {
            mRlcallStatus.setVisibility(View.GONE);
            mTvCallStatesFramerate.setVisibility(View.GONE);
            mTvCallStatesBitrate.setVisibility(View.GONE);
        }
        return 0;
    }

    /**
     * Formats frame rate, bitrate, round-trip time and loss from the stats object with localized
     * templates; loss gets a trailing " %".
     */
    @Override
    public int updateVideoCallStates(CallStatsData data, boolean isTooBarShow) {
        if ((null == mRlcallStatus)
                || (null == mTvCallStatesBitrate)
                || (null == mTvCallStatesFramerate)
                || (null == data)) {
            Log.e("bad params");
            return -1;
        }

        if (isTooBarShow) {
            mRlcallStatus.setVisibility(View.VISIBLE);
            mTvCallStatesFramerate.setText(String.format(
                    getResources().getString(R.string.common_call_states_framerate), data.getFramerate()));
            mTvCallStatesBitrate.setText(String.format(
                    getResources().getString(R.string.common_call_states_bitrate), data.getBitrate()));
            // RTT and loss views are not part of the null check above, but initView guarantees
            // both exist before this can be called.
            mTvCallStatesRtt.setText(String.format(
                    getResources().getString(R.string.common_call_states_rtt), data.getRttTime()));
            mTvCallStatesLostRate.setText(String.format(
                    getResources().getString(R.string.common_call_states_lostrate), data.getLost()) + " %");
        } else {
            mRlcallStatus.setVisibility(View.GONE);
        }
        return 0;
    }

    /**
     * Counts consecutive good network samples: loss under 5 and RTT under 100 add one, so samples
     * of (3, 80), (4, 90) give 2, and a following (6, 80) resets to 0. The count is only kept
     * here.
     */
    @Override
    public int checkSwitchAv(int lostRate, int rtt) {
        if (lostRate < 5 && rtt < 100) {
            mTimerCount++;
        } else {
            mTimerCount = 0;
        }

        return 0;
    }

    /**
     * Delegates the restart to the presenter; -1 only if the presenter does not exist yet.
     */
    @Override
    public int restartApp() {
        if (null == mCallPresenter) {
            return -1;
        }

        mCallPresenter.restartApp();
        return 0;
    }

    @Override
    public int setDeviceMac(String mac) {
        mDeviceMac = mac;
        return 0;
    }

    /**
     * Enables the record button in all three places it appears: incoming, talking and landscape.
     */
    @Override
    public int setRecordEnable() {
        mBtnRecordComing.setEnabled(true);
        mBtnRecordTalking.setEnabled(true);
        mIbRecordFull.setEnabled(true);
        return 0;
    }

    /**
     * Disables all three record buttons together so no layout leaves one active.
     */
    @Override
    public int setRecordDisable() {
        mBtnRecordComing.setEnabled(false);
        mBtnRecordTalking.setEnabled(false);
        mIbRecordFull.setEnabled(false);
        return 0;
    }

    /**
     * Explains that media permissions are missing; pressing confirm ends the call through
     * finishCall.
     */
    private void showLackPermissionDialog() {
        new CommonDialog(mContext, R.style.CommonDialog, getString(R.string.common_permission_help_content), new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // mIsNeedForceUpgrade comes from the base activity; while it is set, the dialog is
                // not dismissed here.
                if (!mIsNeedForceUpgrade) {
                    dialog.dismiss();
                    SystemTools.setUpgradeDialogShow(false);
                }
                if (confirm) {
                    finishCall();
                }
            }
        }).setPositiveButton(R.string.common_confirm).
                setTitle(getString(R.string.common_permission_help)).
                setMode(2).show();
    }

    /**
     * Asks whether to switch between audio and video; the second button dismisses the dialog and
     * calls switchCallAV. The dialog is only built while mConfirmDialog is null, so a later call
     * does not show a new one.
     */
    private int showSwitchAvDialog() {
        if ((null == mContext) || (null == mCallPresenter)) {
            return -1;
        } else {

            if (null == mConfirmDialog) {
                mConfirmDialog = new AlertDialog.Builder(this).create();
                showCommonDialog(mConfirmDialog, mContext.getString(R.string.common_dialog_waring_title),
                        mContext.getString(R.string.common_switch_av_call), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mConfirmDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mConfirmDialog.dismiss();
                                mCallPresenter.switchCallAV();
                            }
                        });
            }
            return 0;
        }
    }

    /**
     * Sizes the local preview to one fifth of the screen, with its long side along the current
     * orientation. Example: a 1080x2340 screen in portrait gives 216x468, and rotated to 90 or 270
     * gives 468x216.
     */
    private int loadLocalVideo() {
        if ((null == mResources) || (null == mRlLocalVideo)) {
            return -1;
        }

        DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = mRlLocalVideo.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        // The display's rotation, not the requested orientation, decides which side of the preview
        // is the long one.
        if ((rotation == Surface.ROTATION_90)
                || (rotation == Surface.ROTATION_270)
        ) {
            layoutParams.width = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
            layoutParams.height = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        } else {
            layoutParams.width = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        }
        // Integer division truncates, so 1081 pixels also give 216.
        layoutParams.width /= 5;
        layoutParams.height /= 5;
        mRlLocalVideo.setLayoutParams(layoutParams);
        return 0;
    }


    /**
     * Flips the local mute state and sends the new value to the presenter; the presenter's
     * callbacks then pick the mic icon.
     */
    private int changeMute() {
        if (mIsMute) {
            mIsMute = false;
        } else {
            mIsMute = true;
        }

        mCallPresenter.changeMute(mIsMute);
        return 0;
    }

    /**
     * Prepares the landscape bar for an unanswered call: receive and reject visible, unlock and
     * hang-up hidden. Capture and record are INVISIBLE rather than GONE when disabled, so they
     * keep their space in the bar.
     */
    private void showIncomingLandButton(CallActivityParams params) {
        if ((null == mIbUnLockFull)
                || (null == mIbReceiveFull)
                || (null == mIbRejectFull)
                || (null == mIbCancelFull)) {
            Log.e("bad params");
            return;
        }
        mIbReceiveFull.setVisibility(View.VISIBLE);
        mIbRejectFull.setVisibility(View.VISIBLE);
        mIbUnLockFull.setVisibility(View.GONE);
        mIbCancelFull.setVisibility(View.GONE);

        // Same RTSP and record checks as showPreviewCall, so portrait and landscape offer the same
        // actions.
        if (CallActivityParamsTools.isIncomingInRtsp(params)) {
            mIbCaptureFull.setVisibility(View.VISIBLE);
        } else {
            mIbCaptureFull.setVisibility(View.INVISIBLE);
        }

        if (CallActivityParamsTools.isRecordEnable(params)) {
            mIbRecordFull.setVisibility(View.VISIBLE);
        } else {
            mIbRecordFull.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prepares the landscape bar for an answered call: receive and reject are removed, hang-up is
     * shown, and unlock, capture and record follow the params. Disabled buttons are GONE here, so
     * the remaining ones close up.
     */
    private void showTalkingLandButton(CallActivityParams params) {
        if ((null == mIbUnLockFull)
                || (null == mIbReceiveFull)
                || (null == mIbRejectFull)
                || (null == mIbCancelFull)
                || (null == params)) {
            Log.e("bad params");
            return;
        }
        mIbReceiveFull.setVisibility(View.GONE);
        mIbRejectFull.setVisibility(View.GONE);
        if (CallActivityParamsTools.isUnlockEnable(params)) {
            mIbUnLockFull.setVisibility(View.VISIBLE);
        } else {
            mIbUnLockFull.setVisibility(View.GONE);
        }

        if (CallActivityParamsTools.isIncomingInRtsp(params)) {
            mIbCaptureFull.setVisibility(View.VISIBLE);
        } else {
            mIbCaptureFull.setVisibility(View.GONE);
        }

        if (CallActivityParamsTools.isRecordEnable(params)) {
            mIbRecordFull.setVisibility(View.VISIBLE);
        } else {
            mIbRecordFull.setVisibility(View.GONE);
        }
        mIbCancelFull.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts both call chronometers from zero; the portrait time panel is shown only when not in
     * forced landscape, since the landscape layout shows its own time.
     */
    private int startTimer() {
        if ((null == mTimeKeeper) || (null == mTimeKeeperFull) || (null == mRlTimeManager)) {
            return -1;
        }

        // Stopping first makes repeated starts reset the base instead of running two counts.
        stopTimer();
        if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE != getRequestedOrientation()) {
            mRlTimeManager.setVisibility(View.VISIBLE);
        }
        // Both chronometers get the same current elapsed-realtime base, so they show the same
        // duration.
        mTimeKeeperFull.setBase(SystemClock.elapsedRealtime());
        mTimeKeeper.setBase(SystemClock.elapsedRealtime());
        mTimeKeeper.start();
        mTimeKeeperFull.start();
        return 0;
    }

    /**
     * Hides the portrait time panel and stops both chronometers; their text stays at the last
     * value.
     */
    private int stopTimer() {
        if ((null == mTimeKeeper) || (null == mTimeKeeperFull)) {
            return -1;
        }

        mRlTimeManager.setVisibility(View.GONE);
        mTimeKeeperFull.stop();
        mTimeKeeper.stop();
        return 0;
    }

    /**
     * Enters full screen: forces landscape, hides the portrait title bar, actions, volume row and
     * time panel, and shows the landscape head, bottom bar and side volume background.
     */
    private int showZoomOutView() {
        if (null == mRlRemoteVideo ||
                null == mRlFullScreenBottom ||
                null == mIbMic ||
                null == mRlFullScreenHeadLayout ||
                null == mIbZoomOut ||
                null == mRlCallInfoContainer ||
                null == mRlOutgoingActionManager ||
                null == mRlIncomingActionManager ||
                null == mRlTalkingActionManager ||
                null == mRlVolumeManagerLayout ||
                null == mTvCallStatus ||
                null == mTvCallDisplayname ||
                null == mLlActionContainer ||
                null == mLlTooBar) {
            Log.e("Get key objects failed");
            return -1;
        }

        // The requested orientation set here is what showVideoTalkingCall and startTimer read to
        // tell full-screen mode apart from portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mLlTooBar.setVisibility(View.GONE);
        mRlFullScreenBottom.setVisibility(View.VISIBLE);
        mRlFullScreenHeadLayout.setVisibility(View.VISIBLE);
        mRlVolumeManagerLayout.setVisibility(View.GONE);
        mLlActionContainer.setVisibility(View.GONE);
        mRlTimeManager.setVisibility(View.GONE);
        mRlFullVolumeBarBackground.setVisibility(View.VISIBLE);

        return 0;
    }

    /**
     * Leaves full screen: forces portrait and restores the portrait chrome and time panel while
     * hiding the landscape bars.
     */
    private int showZoomInView() {
        if (null == mRlRemoteVideo ||
                null == mRlFullScreenBottom ||
                null == mIbMic ||
                null == mRlFullScreenHeadLayout ||
                null == mIbZoomOut ||
                null == mRlCallInfoContainer ||
                null == mRlOutgoingActionManager ||
                null == mRlIncomingActionManager ||
                null == mRlTalkingActionManager ||
                null == mRlVolumeManagerLayout ||
                null == mTvCallStatus ||
                null == mTvCallDisplayname ||
                null == mLlActionContainer ||
                null == mLlTooBar) {
            Log.e("Get key objects failed");
            return -1;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mLlTooBar.setVisibility(View.VISIBLE);
        mRlFullScreenBottom.setVisibility(View.GONE);
        mRlFullScreenHeadLayout.setVisibility(View.GONE);
        mRlVolumeManagerLayout.setVisibility(View.VISIBLE);
        mLlActionContainer.setVisibility(View.VISIBLE);
        mRlTimeManager.setVisibility(View.VISIBLE);
        mRlFullVolumeBarBackground.setVisibility(View.GONE);

        return 0;
    }

    /**
     * Toggles the volume bar for the current configuration: portrait uses the inline bar, any
     * other orientation uses the full-screen bar. A bar that is VISIBLE or GONE becomes INVISIBLE,
     * and an INVISIBLE one becomes VISIBLE.
     */
    private void changeVolumeControlVisible() {
        if (null == mLlVolumeControlBar
                || null == mLlVolumeControlBarFull) {
            Log.e("bad params");
            return;
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The check compares against INVISIBLE, so a bar that starts GONE needs two taps to
            // appear.
            mLlVolumeControlBar.setVisibility(mLlVolumeControlBar.getVisibility() != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE);
        } else {
            mLlVolumeControlBarFull.setVisibility(mLlVolumeControlBarFull.getVisibility() != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Back hangs up and closes the screen at once and consumes the key, so the call is never left
     * running behind a closed activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            mCallPresenter.hangupCall();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lowers both bars by one step; at 1 the bar drops to 0, and the seek-bar listener puts it
     * back to 1.
     */
    private int volumeSub() {
        mSbVolumeBar.setProgress(mSbVolumeBar.getProgress() - 1);
        mSbVolumeBarFull.setProgress(mSbVolumeBarFull.getProgress() - 1);
        return 0;
    }

    /**
     * Raises both bars by one step; SeekBar clamps the value at its max, so pressing at the top
     * changes nothing.
     */
    private int volumeAdd() {
        mSbVolumeBar.setProgress(mSbVolumeBar.getProgress() + 1);
        mSbVolumeBarFull.setProgress(mSbVolumeBarFull.getProgress() + 1);
        return 0;
    }

    /**
     * Shows the current date and time in both layouts, split from one formatted string.
     */
    private void onDateChanged() {
        if ((null == mTvDate) || (null == mTvTime) || (null == mTvDateFull) || (null == mTvTimeFull)) {
            return;
        }

        String time = DateTools.updateDate("yyyy-MM-dd HH:mm:ss");
        // The pattern has a single space, so index 0 is the date part and index 1 the time part.
        String[] temp = time.split(" ");
        mTvDate.setText(temp[0]);
        mTvDateFull.setText(temp[0]);
        mTvTime.setText(temp[1]);
        mTvTimeFull.setText(temp[1]);
    }

    /**
     * Picks the speaker icon for the level, using the muted icon only at 0, and passes the level
     * to the presenter.
     */
    private void onChangeVolume(int progress) {
        if ((null == mIbSpeaker) || (null == mIbSpeakerFull)) {
            Log.e("bad params");
            return;
        }

        if (progress == 0) {
            mIbSpeaker.setBackgroundResource(R.drawable.call_btn_speaker_mute);
            mIbSpeakerFull.setBackgroundResource(R.drawable.call_btn_speaker_mute);
        } else {
            mIbSpeaker.setBackgroundResource(R.drawable.call_btn_speaker);
            mIbSpeakerFull.setBackgroundResource(R.drawable.call_btn_speaker);
        }

        mCallPresenter.changeVolumeCall(progress);
    }

    /**
     * Called by the orientation listener with 0, 90, 180 or 270; returns the presenter's result,
     * or -1 before it exists.
     */
    public int rotateCallCameraView(int orientation) {
        if (null == mCallPresenter) {
            return -1;
        }

        return mCallPresenter.rotateCallCameraView(orientation);
    }

    /**
     * False until the presenter exists; the orientation listener uses it so the camera rotates
     * only during video talking.
     */
    public boolean isVideoTalkingCall() {
        return (null != mCallPresenter) && mCallPresenter.isVideoTalkingCall();
    }

    /**
     * Stretches the remote video container to fill its parent and redraws it.
     */
    private void changeSurfaceLayout() {
        if (null == mRlRemoteVideo) {
            return;
        }

        ViewGroup.LayoutParams videoLayoutParams = mRlRemoteVideo.getLayoutParams();
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRlRemoteVideo.setLayoutParams(videoLayoutParams);
        mRlRemoteVideo.invalidate();
    }

    /**
     * Adds or removes a listener that re-stretches the remote video whenever its bounds change.
     * The early return keeps it idempotent: adding when one exists, or removing when none exists,
     * does nothing.
     */
    private void surfaceLayoutAddLayoutListener(boolean is2Add) {
        if (null != mRlRemoteVideo) {
            // Compares the wanted state with the current one; a match means there is nothing to
            // do.
            if (is2Add == (null != mOnLayoutChangeListener)) {
                return;
            }

            if (is2Add) {
                mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                    private final Runnable mRunnable = new Runnable() {

                        @Override
                        public void run() {
                            changeSurfaceLayout();
                        }
                    };

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // setLayoutParams in changeSurfaceLayout triggers another layout pass;
                        // skipping passes with unchanged bounds keeps that from looping.
                        if (((left == oldLeft) && (top == oldTop) && (right == oldRight) && (bottom == oldBottom))) {
                            return;
                        }

                        // Removing a pending run before posting merges a burst of layout changes
                        // into one resize on the main thread.
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.post(mRunnable);
                    }
                };

                mRlRemoteVideo.addOnLayoutChangeListener(mOnLayoutChangeListener);
                // Applies the fill layout once at once, since the listener only reacts to later
                // changes.
                changeSurfaceLayout();
            } else {
                mRlRemoteVideo.removeOnLayoutChangeListener(mOnLayoutChangeListener);
                mOnLayoutChangeListener = null;
            }
        }
    }

    /**
     * Animates the hold-to-unlock rings: pressing starts the ring's progress and thickens it, and
     * releasing stops it and thins it. It returns false so the views still get the click.
     */
    public class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mIbUnLockFull == null || mBtnUnlockTalking == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v.getId() == R.id.btn_unlock_call_land) {
                        mIbUnLockFull.startProgress();
                        mIbUnLockFull.setRingWidth(mIbUnLockFull.dp2px(5));
                    } else if (v.getId() == R.id.btn_unlock_call_talking) {
                        mBtnUnlockTalking.startProgress();
                        mBtnUnlockTalking.setRingWidth(mIbUnLockFull.dp2px(5));
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.btn_unlock_call_land) {
                        mIbUnLockFull.stopProgress();
                        mIbUnLockFull.setRingWidth(mIbUnLockFull.dp2px(1));
                    } else if (v.getId() == R.id.btn_unlock_call_talking) {
                        mBtnUnlockTalking.stopProgress();
                        mBtnUnlockTalking.setRingWidth(mIbUnLockFull.dp2px(2));
                    }
                    break;
                default:
                    break;
            }

            // Returning false lets the ring and the click listener see the same touch.
            return false;
        }
    }

    /**
     * Runs two auto-hide timers on the thread that builds it (onCreate's, the main thread): the
     * open-door dialog closes 5 seconds after it is shown, and the landscape bottom bar hides 10
     * seconds after it is shown. The runnables post messages, so the work is done in HideHandler.
     */
    public class HideControl {
        private static final int MSG_HIDE_OPEN_DOOR_DIALOG = 1;
        private static final int MSG_HIDE_CONTROL_VIEW = 2;

        private HideControl() {
        }

        /**
         * Removing before posting restarts the 5-second window instead of queueing two closes.
         */
        private void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, 5000);
        }

        private void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        /**
         * Same restart rule for the 10-second control-bar timer.
         */
        private void startHideControlViewTimer() {
            mHideHandler.removeCallbacks(hideControlViewRunable);
            mHideHandler.postDelayed(hideControlViewRunable, 10 * 1000);
        }

        private void endHideControlViewTimer() {
            mHideHandler.removeCallbacks(hideControlViewRunable);
        }

        /**
         * Sends the close message instead of acting itself, so every hide goes through
         * HideHandler.
         */
        private Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                mHideHandler.obtainMessage(MSG_HIDE_OPEN_DOOR_DIALOG).sendToTarget();
            }
        };

        private Runnable hideControlViewRunable = new Runnable() {
            @Override
            public void run() {
                mHideHandler.obtainMessage(MSG_HIDE_CONTROL_VIEW).sendToTarget();
            }
        };

        private HideHandler mHideHandler = new HideHandler();

        /**
         * A Handler built without a looper uses the creating thread's looper, so messages are
         * handled there.
         */
        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE_OPEN_DOOR_DIALOG:
                        cancelOpenDoorDialog();
                        endHideTimer();
                        break;

                    // Passing false hides the bar if it is shown; if it is already hidden,
                    // changeControlViewVisibility shows it and starts the timer again.
                    case MSG_HIDE_CONTROL_VIEW:
                        changeControlViewVisibility(false);
                        break;
                }
            }
        }
    }

    /**
     * One object serves every control: button clicks, both volume seek bars, unlock ring
     * completion or interrupt, and the chronometer text watcher. It also drops quick repeat taps
     * on the same button.
     */
    private class ButtonClickListener implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
            , AdapterView.OnItemClickListener, TextWatcher, SeekBar.OnSeekBarChangeListener, RingProgressBar.OnProgressListener, View.OnTouchListener {
        private final int MIN_CLICK_DELAY_TIME = 500;
        private long mLastClickTime = -1;
        private long mLastClickId = -1;

        /**
         * Reports a repeat tap on the same view within 500 ms. Example: taps on one button at 0
         * and 300 ms give true for the second; a tap at 600 ms is accepted and restarts the
         * window. A different id or a zero delta is never a repeat.
         */
        private boolean isFastClick(int id) {
            if (mLastClickTime < 0 || mLastClickId < 0) {
                mLastClickTime = SystemTools.getCurTime();
                mLastClickId = id;
                return false;
            }
            long currentTime = SystemTools.getCurTime();
            long deltaTime = currentTime - mLastClickTime;
            boolean result = false;
            // A rejected tap does not move mLastClickTime, so the window counts from the last
            // accepted tap.
            if (mLastClickId == id && 0 < deltaTime && deltaTime < MIN_CLICK_DELAY_TIME) {
                result = true;
            } else {
                mLastClickTime = SystemTools.getCurTime();
                mLastClickId = id;
            }
            return result;
        }

        /**
         * Only the bar for the current orientation forwards a change to the presenter, so updating
         * both bars together sends one volume change.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A zero level is pushed back to 1, and that setProgress calls this method again with
            // 1.
            if (progress == 0) {
                seekBar.setProgress(1);
                return;
            }

            // fromUser is not checked, so levels set by setVolumeValue or the +/- buttons also
            // reach the presenter.
            if ((CallActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    && (R.id.sb_discreet_volume_bar == seekBar.getId())) {
                onChangeVolume(progress);
            } else if ((CallActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    && (R.id.sb_discreet_volume_bar_full == seekBar.getId())) {
                onChangeVolume(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Called when the unlock ring fills completely; the presenter opens the door.
         */
        @Override
        public void progressToComplete() {
            if (null == mCallPresenter) {
                return;
            }

            mCallPresenter.unlockDoor();
        }

        /**
         * Called when the hold on the ring ends before it fills; the presenter is told the unlock
         * was cut short.
         */
        @Override
        public void progressInterrupt() {
            if (null == mCallPresenter) {
                return;
            }
            mCallPresenter.unlockDoorInterrupt();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * The chronometer text changes once per tick; comparing with the last text refreshes the
         * clock labels once per new value.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mTimeNow.equals(s.toString())) {
                onDateChanged();
                mTimeNow = s.toString();
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {

        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        }

        /**
         * Dispatches by view id after dropping fast repeats; ids from the relay and authorize
         * dialogs land here as well, because both dialogs receive this listener.
         */
        @Override
        public void onClick(View v) {
            if (null == mCallPresenter) {
                return;
            }

            int id = v.getId();

            // The repeat check comes before dispatch, so a double tap on hang-up or accept reaches
            // the presenter only once.
            if (isFastClick(id)) {
                return;
            }
            if (id == R.id.btn_reject_call_send
                    || id == R.id.btn_cancel_call_talking
                    || id == R.id.btn_reject_call_coming
                    || id == R.id.btn_reject_call_land
                    || id == R.id.btn_cancel_call_land) {
                // Each end-call path detaches the RTSP stream and clears the reload flag before
                // hanging up, so onResume will not restart it.
                if (mIsRtspView) {
                    unLoadPreRtspSurfaceViews();
                    mIsRtspViewEnable = false;
                }
                mCallPresenter.hangupCall();

            } else if (id == R.id.btn_receive_call_coming
                    || id == R.id.btn_receive_call_land) {
                if (mIsRtspView) {
                    unLoadPreRtspSurfaceViews();
                    mIsRtspViewEnable = false;
                }
                // Accepting also ends the RTSP preview first; the talking layout attaches its own
                // surfaces afterwards.
                mCallPresenter.acceptCall();

            } else if (id == R.id.btn_capture_call_coming
                    || id == R.id.btn_capture_call_talking
                    || id == R.id.btn_capture_call_land) {
                mCallPresenter.callCapture(mDeviceMac);

            } else if (id == R.id.btn_record_call_coming
                    || id == R.id.btn_record_call_talking
                    || id == R.id.btn_record_call_land) {
                // A count timer is created with each record request; onDestroy asks the presenter
                // to destroy it.
                mCallPresenter.callRecord(mDeviceMac);
                mCallPresenter.createCountTimer();

            } else if (id == R.id.ib_call_mic
                    || id == R.id.ib_mic_call_land) {
                changeMute();
            } else if (id == R.id.ib_call_zoom_out) {
                showZoomOutView();

            } else if (id == R.id.ib_call_zoom_in) {
                showZoomInView();

            } else if (id == R.id.ib_call_speaker
                    || id == R.id.ib_speaker_call_land) {
                changeVolumeControlVisible();

            } else if (id == R.id.ll_discreet_volume_sub
                    || id == R.id.ll_discreet_volume_sub_full) {
                volumeSub();

            } else if (id == R.id.ll_discreet_volume_add
                    || id == R.id.ll_discreet_volume_add_full) {
                volumeAdd();

            } else if (id == R.id.ib_navigation_bar_back_land) {
                if (mIsRtspView) {
                    unLoadPreRtspSurfaceViews();
                    mIsRtspViewEnable = false;
                }
                mCallPresenter.hangupCall();

            } else if (id == R.id.btn_unlock_call_land
                    || id == R.id.btn_unlock_call_talking) {
                handleUnlock();
            } else if (R.id.btn_relay == id) {
                // Each relay button carries its relay order in its tag; a -1 from the unlock shows
                // a failure toast, and the dialog closes either way.
                int relayOrder = (int) v.getTag();
                if (-1 == handleRelayUnlock(relayOrder)) {
                    ToastTools.showTips(CallActivity.this, R.string.common_unlock_fail);
                }
                cancelOpenDoorDialog();
            } else if (R.id.btn_dialog_cancel == id) {
                cancelOpenDoorDialog();
            } else if (R.id.btn_dialog_yes == id) {
                // Used when only one relay exists: mRelayOrder was set from the first relay when
                // the dialog was built.
                if (-1 == handleRelayUnlock(mRelayOrder)) {
                    ToastTools.showTips(CallActivity.this, R.string.common_unlock_fail);
                }
                cancelOpenDoorDialog();

            } else if (R.id.btn_authorize_call_talking == id) {
                createSelectAuthorizeDialog();

            } else if (R.id.btn_dialog_authorize_cancel == id) {
                cancelSelectAuthorizeDialog();
            } else if (R.id.btn_dialog_authorize_yes == id) {
                // The dialog's current item replaces the stored position only if the dialog still
                // exists, then the request is sent.
                if (null != mSelectAuthorizeDialog) {
                    mAuthorizePosition = mSelectAuthorizeDialog.getCurrentItem();
                }
                if (0 == handleAuthorize()) {
                    ToastTools.showTips(CallActivity.this, "set success", true);
                    Log.e("send success");
                }

                cancelSelectAuthorizeDialog();
            } else {
                Log.e("Bad view id " + id);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * Sends the authorize request for the remote user with mAuthorizePosition + 1, so the default
     * position 1 is sent as 2; -1 without presenter or stored params.
     */
    private int handleAuthorize() {
        if ((null == mCallPresenter) || (null == mCallActivityParams)) {
            return -1;
        }

        Log.e("mAuthorizePosition=" + mAuthorizePosition + ";mIsAuthorizeCall" + mIsAuthorizeCall);
        // The presenter's return value is passed straight back; the click handler treats 0 as
        // success.
        return (mCallPresenter.handleAuthorize(mCallActivityParams.remoteUsername, mAuthorizePosition + 1));
    }

    /**
     * Opens the relay dialog only after unlockParams arrived from a talking layout.
     */
    private void handleUnlock() {
        if ((null == mClickListener) || (null == mUnlockParams)) {
            return;
        }

        createOpenDoorDialog();
    }

    /**
     * Asks the presenter to unlock relay index; -1 when the presenter or unlock data is missing,
     * otherwise whatever the presenter returns.
     */
    private int handleRelayUnlock(int index) {
        if ((null == mCallPresenter) || (null == mUnlockParams)) {
            Log.e("params is empty");
            return -1;
        }

        return mCallPresenter.unlockDoor(mUnlockParams, index, this);
    }

    /**
     * Builds and shows the relay selection dialog, replacing any open one, and starts the 5-second
     * auto-close. With one relay it asks for confirmation of mRelayOrder; with several it lists
     * them and each button carries its own order.
     */
    private void createOpenDoorDialog() {
        if ((null == mClickListener) || (null == mUnlockParams)) {
            return;
        }

        // Dismissing the old dialog first keeps at most one relay dialog open.
        if (null != mSelectDtmfTypeDialog) {
            mSelectDtmfTypeDialog.dismiss();
            mSelectDtmfTypeDialog = null;
        }

        if (mUnlockParams.unlockCount <= 0) {
            Log.e("unlockCount is 0");
            return;
        }

        mDialog = new AlertDialog.Builder(this).create();
        // relayList may be null; then mRelayOrder keeps its previous value, which starts at 0.
        if (mUnlockParams.unlockCount == 1) {
            if (mUnlockParams.relayList != null) {
                mRelayOrder = mUnlockParams.relayList.get(0).relay_id;
            }
            Log.e("unlockCount is 1");
            mSelectDtmfTypeDialog = new SelectDtmfTypeDialog(this, R.string.common_check_relay_dialog_title, mUnlockParams, mClickListener);
        } else {
            mSelectDtmfTypeDialog = new SelectDtmfTypeDialog(this, R.string.common_relay_dialog_title, mUnlockParams, mClickListener);
        }

        mSelectDtmfTypeDialog.show();
        // The auto-close is started only after show, so the 5 seconds count from when the dialog
        // appears.
        if (null != mHideControl) {
            mHideControl.startHideTimer();
        }
    }

    private void cancelOpenDoorDialog() {
        if (null != mSelectDtmfTypeDialog) {
            mSelectDtmfTypeDialog.dismiss();
            mSelectDtmfTypeDialog = null;
        }
    }

    /**
     * Replaces any open authorize dialog and opens a new one at the stored position.
     */
    private void createSelectAuthorizeDialog() {
        cancelSelectAuthorizeDialog();
        mSelectAuthorizeDialog = new SelectAuthorizeDialog(this, R.string.common_authorize_dialog_title, mAuthorizePosition, mClickListener);
        mSelectAuthorizeDialog.show();
    }

    private void cancelSelectAuthorizeDialog() {
        if (null != mSelectAuthorizeDialog) {
            mSelectAuthorizeDialog.dismiss();
            mSelectAuthorizeDialog = null;
        }
    }

    /**
     * Hides the landscape bottom bar when showFirst is false and the bar is on screen, and stops
     * its timer; in every other case shows it and restarts the 10-second hide timer.
     */
    private int changeControlViewVisibility(boolean showFirst) {
        if (null == mRlFullScreenBottom) {
            return -1;
        }

        // isShown also needs every parent to be visible, so a bar inside a hidden parent takes the
        // show branch.
        if (!showFirst && mRlFullScreenBottom.isShown()) {
            mRlFullScreenBottom.setVisibility(View.INVISIBLE);
            if (null != mHideControl) {
                mHideControl.endHideControlViewTimer();
            }
        } else {
            mRlFullScreenBottom.setVisibility(View.VISIBLE);
            if (null != mHideControl) {
                mHideControl.startHideControlViewTimer();
            }
        }

        return 0;
    }

    /**
     * Turns sensor readings into a camera rotation while a video call is talking, and tells the
     * presenter only when the rotation changes.
     */
    private class MyOrientationEventListener extends OrientationEventListener {
        /**
         * Last rotation sent to the presenter; -1 before the first send, so the first valid
         * reading always goes through.
         */
        private int mLastDegree = -1;

        public MyOrientationEventListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        /**
         * Combines the display rotation with the raw sensor angle; readings outside the snap
         * windows, or outside video talking, are ignored.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            Display display = getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            int degree = getCurrentOrientation(rotation, orientation);
            // A negative degree means the angle is between windows or does not match the current
            // display rotation.
            if (degree < 0 || !isVideoTalkingCall()) {
                return;
            }

            // Repeated readings in the same window do not call the presenter again.
            if (mLastDegree == degree) {
                return;
            }
            mLastDegree = degree;
            rotateCallCameraView(degree);
        }

        /**
         * Snaps the sensor angle to a camera rotation within ±15 degrees of each right angle, and
         * only for a matching display rotation. Example: 90 with rotation 90 or 270 gives 180, 180
         * with rotation 0 or 180 gives 90, and 45 gives -1.
         */
        private int getCurrentOrientation(int rotation, int orientation) {
            // The first window wraps around zero: readings above 345 or below 15 both count as the
            // top position.
            if (orientation < 15 || orientation > 345) {
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    return 270;
                }
                return -1;
            }

            if (orientation < 105 && orientation > 75) {
                if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
                    return 180;
                }
                return -1;
            }

            if (orientation < 195 && orientation > 165) {
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    return 90;
                }
                return -1;
            }

            if (orientation < 285 && orientation > 255) {
                if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
                    return 0;
                }
                return -1;
            }

            return -1;
        }
    }
}
