/*
 * Runs the app's main screen: a web page in the inherited web view, a left sliding menu of
 * settings rows, and a toolbar with alarm and notification badges. MainPresenter does the data
 * work and reports back through the IMainView methods here. EventBus messages, handled on the main
 * thread, either ask the presenter to refresh or call JavaScript in the page (reflashed,
 * changePubDevice, loadUnRead). onCreate must build the sliding menu before the toolbar, and the
 * presenter before the web view, because each later step reads fields the earlier one set. Door
 * unlocking runs from openDoor through a relay dialog that HideControl closes after 5 seconds,
 * then to the presenter's unlockDoor.
 */
package com.belvalix.mobile.module.main.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belvalix.mobile.libcommon.base.BaseApplication;
import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.bean.AlarmData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.dialog.SelectDtmfTypeDialog;
import com.belvalix.mobile.libcommon.model.MessageModel;
import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.params.UnlockParams;
import com.belvalix.mobile.libcommon.utils.AccountDataTools;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.PackageTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.module.main.R;
import com.belvalix.mobile.module.main.callback.MainJSToDeviceAndroidCallBack;
import com.belvalix.mobile.module.main.presenter.MainPresenter;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * mWebView, mUrl, mProgressBar, mJsInterface, mConfirmDialog, mResources, mIsLoadingStart,
 * mIsLoadingCompleted and mIsNeedForceUpgrade are not declared here and come from BaseJsActivity,
 * which also supplies goToAddress and checkNewVersionFromStore.
 */
public class MainActivity extends BaseJsActivity implements IMainView {
    private SlidingMenu mSlidingMenu = null;
    private Toolbar mToolBar = null;
    private TextView mTvToolbar = null;


    private LinearLayout mLlSlidingLogOut = null;
    private LinearLayout mLlSlidingDeviceDetail = null;


    private TextView mTvSlidingMenuAccount = null;

    private View mViewSeparate = null;
    private View mViewSeparateUnder = null;

    /**
     * One listener instance serves the menu rows, the toolbar buttons and the door dialog buttons,
     * and tells them apart by view id. Whichever of initSlidingMenu or initToolBar runs first
     * creates it.
     */
    private ClickListener mClickListener = null;
    /**
     * Tracks the developer rows toggled by tv_developer. It starts true, so the first tap shows
     * them and the second hides them again.
     */
    private boolean mIsSildingMenuHidden = true;
    private final String mTag = MainActivity.class.getName();
    private Context mContext = null;
    private MainPresenter mMainPresenter = null;

    private ImageButton mIbAlarm = null;
    private ImageButton mIbNotification = null;

    /**
     * Toolbar progress bar driven by showProgress and hideProgress; separate from the inherited
     * mProgressBar that initSlidingMenu binds to the browser progress bar.
     */
    private ProgressBar mProgess = null;
    private QBadgeView mAlarmBadgeView = null;
    private QBadgeView mNotificationBadgeView = null;
    private ImageView mIvDclientStatu = null;
    private ImageView mIvSipStatu = null;
    /**
     * Both statuses stay at -1 until the first presenter report. changePicStatus treats any
     * dclient value other than 1 as offline, so -1 shows the dclient icon gray.
     */
    private int mDclientStatus = -1;
    private int mAccountStatus = -1;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first back
     * press always show the toast instead of exiting.
     */
    private long mExitTime = 0;


    /**
     * Passed to the notification page when it is opened. It is overwritten only by non-empty ids,
     * so an empty update never clears a known id.
     */
    private String mNotificationId = "";//notification module lastest id

    /**
     * Last public-device string sent to the page. onResume compares against it so changePubDevice
     * is called only when the value actually changes.
     */
    private String mHavePublicDevice = "";

    // 在线账号名称
    private String mAccountDisplayName = "";

    private LinearLayout mllSlidingTempKey;
    private LinearLayout mLlSlidingSubscription;
    private LinearLayout mLlSlidingPayments;
    private View mLineSubscription;
    private View mLinePayments;
    private View mLineTempKey;

    //open door param
    private UnlockParams mUnlockParams = null;
    /**
     * At most one relay dialog exists at a time; createOpenDoorDialog dismisses the old one before
     * building a new one.
     */
    private SelectDtmfTypeDialog mSelectDtmfTypeDialog = null;
    private MainActivity.HideControl mHideControl = null;

    //relay used when only one relay can be unlocked
    private int mRelayOrder = 0;//default is 0


    //refresh startPage count
    private int mCheckIndexPageLoadCount = 0;
    /**
     * Interval of the checkIndexPageLoad polling loop. One tick is 5000 ms, so the index page is
     * retried at most once every 5 seconds per running chain.
     */
    private static int CHECK_LOAD_INDEX_PAGE_PERIOD = 5000;  //5000 ms

    /**
     * Order matters: the sliding menu binds mWebView and the click listener, the toolbar needs the
     * sliding menu for its navigation button, and initWebView needs the presenter to build the
     * JavaScript bridge.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_main);

        initSlidingMenu();
        initToolBar();
        initPresenter();

        // A 0 from the presenter for the launch URI closes the screen before the web view, the bus
        // registration or any checks run. When there is no intent or presenter, handleIntent
        // returns -1 and start-up continues.
        if(0 == handleIntent()){
            finish();
            return;
        }

        // Created on the main thread, so the Handler inside HideControl posts its timeout back to
        // the main thread.
        mHideControl = new MainActivity.HideControl();
        initWebView();

        // Registration happens only after the early-finish check has passed. From here on,
        // onMessageEvent can call into the web view and the presenter.
        EventBus.getDefault().register(this);
        // Push extras are read from the launch intent. onNewIntent repeats the same two calls for
        // intents that arrive later.
        checkUpdate();
        getMotionFromAkcs();
        getAlarmFromAkcs();
        //show only when configured and not confirmed yet
        if(this.getResources().getBoolean(R.bool.isNeedShowCheckPermissionDialog)) {
            // The flag defaults to false, so on a fresh install the dialog shows on every create
            // until its button has been pressed once.
            boolean openPushPermission = SharedPreferencesTools.getBoolean(this, "account_data", "is_open_push_permission", false);
            if (!openPushPermission) {
                showPushPermissionDialog();
            }
        }
    }




    /**
     * Only the dialog's button writes is_open_push_permission. If the dialog is dismissed any
     * other way the flag stays false and the prompt returns on the next create. The result is
     * whatever AlertDialogToos.showWarningDialog returns.
     */
    private int showPushPermissionDialog(){
        Log.e("showPushPermissionDialog");
        // mConfirmDialog is shared with the expiration and inactive-account checks. Each button
        // handler sets it to null, so the next prompt builds a fresh dialog.
        if(null == mConfirmDialog){
            mConfirmDialog = new AlertDialog.Builder(this)
                    .create();
        }
        return AlertDialogToos.showWarningDialog(this, mConfirmDialog, com.belvalix.mobile.atalk.R.string.common_dialog_prompt_title, R.string.common_dialog_prompt_push_permission, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                SharedPreferencesTools.putBoolean(MainActivity.this, "account_data", "is_open_push_permission",true);
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // singleTask: a link that comes while this screen is open arrives here, not in onCreate
        setIntent(intent);
        // The result is ignored here, so unlike onCreate a 0 does not close the screen. setIntent
        // above is required because handleIntent and both push readers read getIntent().
        handleIntent();
        getMotionFromAkcs();
        getAlarmFromAkcs();
    }

    /**
     * Returns the presenter's verdict on the intent's data URI, which may be null for a plain
     * launch. Returns -1 only when there is no intent or no presenter yet.
     */
    private int handleIntent(){
        Intent intent = getIntent();
        if(null != intent && null != mMainPresenter){
            Uri activityLunchUri = intent.getData();
            return mMainPresenter.handleIntentUrl(activityLunchUri);
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //server info refreshed but index page not loading yet
        if(BaseApplication.mIsRefreshServerInfo && (!mIsLoadingStart)){
            loadIndexAfterRefresh();
        }

        // Each resume starts a new polling chain. The chain keeps rescheduling itself only while
        // server info has been refreshed and loading has not started.
        checkIndexPageLoad();
        // Both checks read flags from the account_data preferences and may show the shared warning
        // dialog and sign out. When both fire, the second reuses the dialog the first one left
        // open.
        checkAccountExpiration();
        checkAccountActive();

        // These calls only request data; the results return through IMainView methods such as
        // showAlarmNum, updateAccountList, displayDclientStatu and showPayment.
        if(null != mMainPresenter){
            mMainPresenter.getNetInfo();
            mMainPresenter.getAlarmCount();
            mMainPresenter.getAccountInfo();
            mMainPresenter.getDclientStatus();
            mMainPresenter.isShowPayment();
            mMainPresenter.isShowTempKey();
            mMainPresenter.isShowSubscription();

            //for sync with notifty page
            if(!SystemTools.isEmpty(mMainPresenter.getLastestNotificationId()))
                mNotificationId = mMainPresenter.getLastestNotificationId();
            // Re-pushes the stored notification count each resume, so the badge picks up any reset
            // made while the notification page was open.
            mMainPresenter.updateNotificationCount(mMainPresenter.getNotificationCount());
            String publicDevice = mMainPresenter.getPublicDevice();
            // An empty value never replaces the cached device. A value equal to the cache skips
            // the JavaScript call, so repeated resumes do not re-notify the page.
            if(!SystemTools.isEmpty(publicDevice) && (!publicDevice.equals(mHavePublicDevice))) {
                mHavePublicDevice = publicDevice;
                changePubDevice(mHavePublicDevice);
            }
        }
        // Asks the page to reload its unread motion count and calls reflashed with an empty
        // argument, so the page refreshes each time the screen returns.
        updateMotionCount();

        MainJsParse("");
    }

    /**
     * Resetting the counter affects only logging; any 5-second polling runnable already posted
     * still fires later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mCheckIndexPageLoadCount = 0;
    }

    /**
     * mContext must be set before the presenter is built, since it is passed into the constructor.
     * Always returns 0.
     */
    private int initPresenter(){
        mContext = this;
        mMainPresenter = new MainPresenter(this, mTag, mContext);

        return 0;
    }

    /**
     * The bridge object is created once and before super.initWebView, so the base setup sees it.
     * Its name, smartPlus, is the global object page scripts use to reach
     * MainJSToDeviceAndroidCallBack.
     */
    @Override
    protected int initWebView(){

        if(null == mJsInterface){
            mJsInterface = new MainJSToDeviceAndroidCallBack(this,mMainPresenter);
        }
        super.initWebView();

        if(null != mWebView) {
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }
        return 0;
    }

    /**
     * Closing the activity is the whole sign-out step on the view side; the presenter decides when
     * to call it.
     */
    @Override
    public void signOut(){
        finish();
    }

    /************* openDoor Logic begin ***************/

    @Override
    public int openDoor(UnlockParams unlockParams) {
        // Called by the presenter with the relays that can be unlocked. It stores the parameters
        // for the later button press and returns -1 without a dialog when the click listener or
        // the parameters are missing.
        if((null == mClickListener) || (null == unlockParams)){
            return -1;
        }
        mUnlockParams = unlockParams;
        createOpenDoorDialog();
        return 0;
    }

    /**
     * Unlocks using the parameters saved by openDoor. Returns -1 when they or the presenter are
     * missing, otherwise the presenter's result. The click listener shows the unlock-fail toast
     * only on -1.
     */
    private int handleRelayUnlock(int relayId){

        if((null == mMainPresenter) || (null == mUnlockParams)){
            return -1;
        }

        return mMainPresenter.unlockDoor(mUnlockParams, relayId, this);
    }

    /**
     * Builds the relay dialog from mUnlockParams and starts the 5-second auto-close timer. A count
     * of 0 or less shows nothing.
     */
    private void createOpenDoorDialog(){
        if((null == mClickListener) || (null == mUnlockParams))
            return;

        // Opening a new request replaces any dialog still on screen, so two relay dialogs never
        // stack.
        if(null != mSelectDtmfTypeDialog){
            mSelectDtmfTypeDialog.dismiss();
            mSelectDtmfTypeDialog = null;
        }

        if(mUnlockParams.unlockCount <= 0){
            Log.e("unlockCount is 0");
            return;
        }
        Log.e("unlockCount===============" + mUnlockParams.unlockCount);

        //single relay: confirm dialog for its first relay
        if(mUnlockParams.unlockCount == 1) {
            Log.e("unlockCount is 1");
            // The confirm button later unlocks mRelayOrder. If relayList is null, mRelayOrder
            // keeps whatever it held before, 0 at first.
            if(null != mUnlockParams.relayList)
                mRelayOrder = mUnlockParams.relayList.get(0).relay_id;
            // Both dialogs get the shared click listener; the multi-relay one raises btn_relay
            // clicks whose tag holds the relay id.
            mSelectDtmfTypeDialog = new SelectDtmfTypeDialog(this, R.string.common_check_relay_dialog_title, mUnlockParams, mClickListener);
        } else {
            mSelectDtmfTypeDialog = new SelectDtmfTypeDialog(this, R.string.common_relay_dialog_title, mUnlockParams, mClickListener);
        }
        // startHideTimer clears any pending timeout first, so reopening the dialog restarts the
        // full 5 seconds rather than closing early.
        mSelectDtmfTypeDialog.show();
        if(null != mHideControl) {
            mHideControl.startHideTimer();
        }
    }


    /**
     * Holds the delayed runnables that close the relay dialog. Runnables only post messages to
     * HideHandler, so closing always happens inside handleMessage on the handler's thread.
     */
    public class HideControl {
        private static final int MSG_HIDE_OPEN_DOOR_DIALOG = 1;

        //hide ControlView
        private static final int MSG_HIDE_CONTROL_VIEW = 2;

        /**
         * Runs 5000 ms after startHideTimer and posts MSG_HIDE_OPEN_DOOR_DIALOG.
         */
        private Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                mHideHandler.obtainMessage(MSG_HIDE_OPEN_DOOR_DIALOG).sendToTarget();
            }
        };

        /**
         * Posts MSG_HIDE_CONTROL_VIEW 10000 ms after startHideControlViewTimer.
         */
        private Runnable hideControlViewRunable = new Runnable() {
            @Override
            public void run() {
                mHideHandler.obtainMessage(MSG_HIDE_CONTROL_VIEW).sendToTarget();

            }
        };

        /**
         * Built with the no-argument Handler constructor, so it uses the looper of the thread that
         * creates HideControl, the main thread in onCreate.
         */
        private HideHandler mHideHandler = new HideHandler();

        private HideControl() {
        }

        /**
         * mHideHandler is handler, handle hideRunable and hideControlViewRunable
         */
        public class HideHandler extends Handler {
            /**
             * On the dialog timeout it dismisses the dialog and clears any pending timeout. Every
             * other message, MSG_HIDE_CONTROL_VIEW included, lands in the default branch and
             * changes nothing.
             */
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_HIDE_OPEN_DOOR_DIALOG: {
                        cancelOpenDoorDialog();
                        endHideTimer();
                    }
                    break;

                    default://do nothing
                        break;
                }
            }
        }

        /**
         * Example: the dialog opens at t=0 and is reopened at t=3000; the first post is removed,
         * so the dialog closes at t=8000 instead of t=5000.
         */
        private void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, 5000);
        }

        /**
         * Removes only a pending timeout; a message already queued to the handler is still
         * delivered.
         */
        private void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        /**
         * Same remove-then-post pattern as startHideTimer, with a 10-second delay.
         */
        private void startHideControlViewTimer() {
            mHideHandler.removeCallbacks(hideControlViewRunable);
            mHideHandler.postDelayed(hideControlViewRunable, 10000);
        }

        private void endHideControlViewTimer() {
            mHideHandler.removeCallbacks(hideControlViewRunable);
        }

    }

    /**
     * Safe to call when no dialog exists. Nulling the field lets createOpenDoorDialog and the
     * timeout tell that the dialog is gone.
     */
    private void cancelOpenDoorDialog(){
        if(null != mSelectDtmfTypeDialog){
            mSelectDtmfTypeDialog.dismiss();
            mSelectDtmfTypeDialog = null;
        }
    }

    /************* openDoor Logic end ***************/

    //open motion page from Akcs push
    private int getMotionFromAkcs(){
        // Reads the AkcsMotionMac extra and opens the motion page for it. Returns -1 when the
        // intent or the extra is missing or empty, and 0 after handing off to the presenter.
        Intent intent = getIntent();
        if(null == intent)
            return -1;
        String AkcsMotionMac = intent.getStringExtra("AkcsMotionMac");
        if(SystemTools.isEmpty(AkcsMotionMac))
            return -1;
        else{
            mMainPresenter.openMotionActivity(AkcsMotionMac);
        }

        return 0;
    }

    //get Alarm msg from Akcs way
    private int getAlarmFromAkcs(){
        Intent intent = getIntent();
        if(null == intent)
            return -1;

        // Both alarm_mac and alarm_id must be non-empty; otherwise nothing is handled, yet the
        // method still returns 0.
        String mac = intent.getStringExtra("alarm_mac");
        String id = intent.getStringExtra("alarm_id");
        if(!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(id)){
            AlarmData data = new AlarmData(id, mac);

            //handle alarm push
            MessageModel.getInstance().handleAlarmByPush(data);
        }
        return 0;
    }

    //check new version from store
    private void checkUpdate(){

        //for force upgrade get url link
        if(mIsNeedForceUpgrade)
            checkNewVersionFromStore();
        // for first launch get url link
        if(SharedPreferencesTools.getBoolean(this, "update_data", "is_first", true)){
            // When force upgrade is set and this is also the first launch, the store check runs
            // twice.
            checkNewVersionFromStore();

            // Written only after the first check, so later launches skip the first-launch check
            // unless the update_data preferences are cleared.
            SharedPreferencesTools.putBoolean(this, "update_data", "is_first", false);
        }
    }

    /**
     * Triggered from onResume and from the login-response event. Nothing happens until the
     * is_expiration flag in account_data is true.
     */
    private void checkAccountExpiration(){
        if(null == mMainPresenter)
            return;
        if(SharedPreferencesTools.getBoolean(this, "account_data", "is_expiration", false)){
            //EXPERIENCE_ACCOUNT_EXPIRED_TIPS
            if(!SystemTools.checkAlertWindowPermission(this)){
                // Without overlay permission the user first sees a tip and is sent to the
                // permission request, then the warning dialog is shown anyway.
                ToastTools.showTips(this, com.belvalix.mobile.atalk.R.string.common_account_experience_alert_perssion);
                SystemTools.applyAlertWindowPermission(this);
            }
            if(null == mConfirmDialog){
                mConfirmDialog = new AlertDialog.Builder(this)
                        .create();
            }
            AlertDialogToos.showWarningDialog(this, mConfirmDialog, com.belvalix.mobile.atalk.R.string.common_dialog_waring_title, R.string.common_dialog_account_experience_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDialog.dismiss();
                    mConfirmDialog = null;
                }
            });
            // Sign-out starts right after the dialog is shown, not when its button is pressed.
            mMainPresenter.signOut();
        }
    }

    /**
     * Mirrors checkAccountExpiration, but the flag defaults to false. An is_active key that was
     * never written therefore counts as inactive and leads to sign-out.
     */
    private void checkAccountActive(){
        if(null == mMainPresenter)
            return;
        if(!SharedPreferencesTools.getBoolean(this, "account_data", "is_active", false)){
            if(!SystemTools.checkAlertWindowPermission(this)){
                ToastTools.showTips(this, R.string.common_account_disactive_alert_perssion);
                SystemTools.applyAlertWindowPermission(this);
            }
            if(null == mConfirmDialog){
                mConfirmDialog = new AlertDialog.Builder(this)
                        .create();
            }
            AlertDialogToos.showWarningDialog(this, mConfirmDialog, R.string.common_dialog_waring_title, R.string.common_account_disactive_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDialog.dismiss();
                    mConfirmDialog = null;
                }
            });
            // As with expiration, the presenter signs out immediately while the warning is still
            // on screen.
            mMainPresenter.signOut();
        }
    }

    //sliding menu
    private int initSlidingMenu(){

        // Returns -1 on a second call, so the menu and its view bindings are set up only once per
        // activity.
        if(null != mSlidingMenu)
            return -1;

        if(null == mClickListener)
            mClickListener = new MainActivity.ClickListener();

        // The menu is built with the application context, but attachToActivity ties it to this
        // activity's content.
        mSlidingMenu = new SlidingMenu(getApplicationContext());

        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setShadowWidthRes(R.dimen.main_slidingmenu_shadow_width);
        mSlidingMenu.setShadowDrawable(com.belvalix.mobile.module.main.R.drawable.main_drawer_shadow);
        mSlidingMenu.setBehindOffsetRes(R.dimen.main_slidingmenu_offset);
        mSlidingMenu.setFadeDegree(0.35f);


        // The menu must be attached and its layout set before the findViewById calls below,
        // because the menu rows are found through the activity.
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidingMenu.setMenu(com.belvalix.mobile.module.main.R.layout.main_sliding_menu_main);

        mTvSlidingMenuAccount = (TextView) findViewById(com.belvalix.mobile.module.main.R.id.tv_slidingmenu_account);
        LinearLayout mLlAccountSetting = (LinearLayout) findViewById(R.id.ll_account_setting);
        LinearLayout mLlFunctionSetting = (LinearLayout) findViewById(R.id.ll_function_setting);
        mllSlidingTempKey = (LinearLayout) findViewById(R.id.ll_tempkey_setting);
        mLlSlidingSubscription = (LinearLayout) findViewById(R.id.ll_subscription_setting);
        mLlSlidingPayments = (LinearLayout) findViewById(R.id.ll_payments_setting);
        mLineSubscription = findViewById(R.id.line_subscription_setting);
        mLinePayments = findViewById(R.id.line_payments_setting);
        mLineTempKey = findViewById(R.id.line_tempkey_setting);

        LinearLayout mLlVideoRecord = (LinearLayout) findViewById(R.id.ll_video_record_setting);
        LinearLayout mLlMyAccount = (LinearLayout) findViewById(R.id.ll_my_account_setting);
        LinearLayout mLlHelp = (LinearLayout) findViewById(R.id.ll_help);
        mLlSlidingLogOut = (LinearLayout) findViewById(R.id.ll_log_out);
        mLlSlidingDeviceDetail = (LinearLayout) findViewById(R.id.ll_device_detail);


        TextView mTvDeveloper = (TextView) findViewById(R.id.tv_developer);
        TextView mTvExit = (TextView) findViewById(R.id.tv_exit);
        TextView mTvVersionName = (TextView) findViewById(R.id.tv_version_name);

        mViewSeparate = findViewById(R.id.view_separate);
        mViewSeparateUnder = findViewById(R.id.view_separate_under);

        // The web view and the browser progress bar are bound here, not in initWebView, so
        // initWebView depends on this method having run first.
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);

        //connect statu
        mIvDclientStatu = (ImageView)findViewById(R.id.rb_slidingmenu_dclient_connect_statu);
        mIvSipStatu = (ImageView)findViewById(R.id.rb_slidingmenu_sip_connect_statu);

        Button btLogOut = (Button)findViewById(R.id.bt_log_out);
        btLogOut.setOnClickListener(mClickListener);


        // The version text is filled once at creation and never refreshed.
        mTvVersionName.setText(PackageTools.getVersion(this));
        mLlSlidingLogOut.setOnClickListener(mClickListener);
        mTvExit.setOnClickListener(mClickListener);
        mTvDeveloper.setOnClickListener(mClickListener);
        mLlSlidingDeviceDetail.setOnClickListener(mClickListener);
        mLlAccountSetting.setOnClickListener(mClickListener);
        mLlFunctionSetting.setOnClickListener(mClickListener);
        mllSlidingTempKey.setOnClickListener(mClickListener);
        mLlSlidingSubscription.setOnClickListener(mClickListener);
        mLlSlidingPayments.setOnClickListener(mClickListener);
        mLlVideoRecord.setOnClickListener(mClickListener);
        mLlMyAccount.setOnClickListener(mClickListener);
        mLlHelp.setOnClickListener(mClickListener);
        btLogOut.setOnClickListener(mClickListener);
        return 0;
    }


    private int initToolBar(){
        mTvToolbar = (TextView)findViewById(R.id.tv_toolbar);
        mToolBar = (Toolbar)findViewById(R.id.tb_main);
        mIbAlarm = (ImageButton)findViewById(R.id.ib_alarm_toolbar);
        mIbNotification = (ImageButton)findViewById(R.id.ib_notification_toolbar);
        mProgess= (ProgressBar)findViewById(R.id.main_option_pb_progress);



        // If any toolbar view is missing, nothing below runs: no listeners, no navigation button
        // and no badges, and showAlarmNum and showNotificationNum will return -1.
        if(null == mToolBar || null == mTvToolbar || null == mIbAlarm || null == mProgess || null == mIbNotification){
            return -1;
        }

        // Normally already created by initSlidingMenu; the check keeps the toolbar working if the
        // menu set-up returned early.
        if(null == mClickListener)
            mClickListener = new MainActivity.ClickListener();

        mIbAlarm.setOnClickListener(mClickListener);
        mIbNotification.setOnClickListener(mClickListener);
        mToolBar.setNavigationIcon(com.belvalix.mobile.module.main.R.drawable.main_toolbar_menu);
        // getSupportActionBar is valid right after setSupportActionBar, and hiding the title
        // leaves only the custom tv_toolbar text.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Needs mSlidingMenu, which is why onCreate builds the sliding menu before the toolbar.
        setNavigationClickListener();
        buildBadgeView();
        return 0;
    }



    /**
     * Creates each badge once and binds it to its toolbar button. Returns -1 if either button is
     * missing, leaving both badges unbound.
     */
    private int buildBadgeView(){
        if(null == mIbAlarm || null == mIbNotification)
            return -1;
        if(null == mAlarmBadgeView){
            mAlarmBadgeView = new QBadgeView(this);
        }
        if(null == mNotificationBadgeView){
            mNotificationBadgeView = new QBadgeView(this);
        }


        //for AlarmMsg Num;
        mAlarmBadgeView.bindTarget(mIbAlarm);
        // Both badges share the same style: white 10 sp text on red, shadow off, placed at the top
        // end corner with a 3 dp offset.
        mAlarmBadgeView.setBadgeTextColor(ContextCompat.getColor(this, com.belvalix.mobile.module.main.R.color.common_white));
        mAlarmBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(this, com.belvalix.mobile.module.main.R.color.common_red));
        mAlarmBadgeView.setBadgeTextSize(10, true);
        mAlarmBadgeView.setGravityOffset(3, 3, true);
        mAlarmBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        mAlarmBadgeView.setShowShadow(false);
        // ClickListener dispatches on ib_alarm_toolbar and ib_notification_toolbar, so the buttons
        // must still carry these ids after bindTarget.
        mIbAlarm.setId(R.id.ib_alarm_toolbar);

        //for NotificationMsg Num;
        mNotificationBadgeView.bindTarget(mIbNotification);
        mNotificationBadgeView.setBadgeTextColor(ContextCompat.getColor(this, com.belvalix.mobile.module.main.R.color.common_white));
        mNotificationBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.common_red));
        mNotificationBadgeView.setBadgeTextSize(10, true);
        mNotificationBadgeView.setGravityOffset(3, 3, true);
        mNotificationBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        mNotificationBadgeView.setShowShadow(false);
        mIbNotification.setId(R.id.ib_notification_toolbar);
        return 0;
    }

    /**
     * Returns -1 when the toolbar progress bar was not found, otherwise 0.
     */
    @Override
    public int showProgress(){
        if(null == mProgess){
            return -1;
        }
        mProgess.setVisibility(View.VISIBLE);
        return 0;
    }

    @Override
    public int hideProgress(){

        if(null == mProgess){
            return -1;
        }
        mProgess.setVisibility(View.GONE);
        return 0;
    }

    @Override
    public int showAlarmNum(String num){
        if(null == mAlarmBadgeView || null == num)
            return -1;

        // The count comes as text, such as "12", which shows a badge of 12. Integer.parseInt
        // throws NumberFormatException for text that is not a whole number.
        int currentNumItemCount = Integer.parseInt(num);
        mAlarmBadgeView.setBadgeNumber(currentNumItemCount);
        return 0;
    }

    /**
     * Negative counts are rejected with -1 and leave the badge unchanged.
     */
    @Override
    public int showNotificationNum(int count) {
        if(null == mNotificationBadgeView || count < 0)
            return -1;
        mNotificationBadgeView.setBadgeNumber(count);
        return 0;

    }


    /**
     * Same effect as signOut: only closes the activity.
     */
    @Override
    public int logOut(){
        finish();
        return 0;
    }

    @Override
    public int updateAccountList(ArrayList<AccountData> accountList, int[] status){
        if(null != accountList && accountList.size() > 0){
            AccountData accountData = accountList.get(0);
            // Reads status[0] before any other check, so the array must have at least one entry
            // whenever the list is non-empty. Only the first account is shown.
            mAccountStatus = status[0];
            if(null == accountData){
                return -1;
            }

            if(null == mResources || null == mTvSlidingMenuAccount){
                return -1;
            }

            // The cached name is reused by showNetConnect and updateNetworkStatus when the network
            // comes back.
            mAccountDisplayName = AccountDataTools.getAccountDisplayName(accountData, this);
            mTvSlidingMenuAccount.setText(mAccountDisplayName);

            changePicStatus();
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Stores the new status even though only the icon's presence is checked, then repaints both
     * icons with the current account status.
     */
    @Override
    public int displayDclientStatu(int status) {
        if(null == mIvDclientStatu)
            return -1;

        mDclientStatus = status;
        changePicStatus();
        return 0;
    }

    // dclient status 1 means online
    private int changePicStatus(){
        // Four cases from the two stored statuses: both online hides both icons. Otherwise both
        // icons show, green for the online side and gray for the offline side. Example: account
        // registered, dclient -1 gives a green SIP icon and a gray dclient icon.
        if(null == mIvSipStatu || null == mIvDclientStatu)
            return -1;
        if(LineStatusWrap.LINE_STATE_REGISTERED == mAccountStatus && 1 == mDclientStatus){
            mIvSipStatu.setVisibility(View.GONE);
            mIvDclientStatu.setVisibility(View.GONE);
        } else if (LineStatusWrap.LINE_STATE_REGISTERED == mAccountStatus && 1 != mDclientStatus){
            mIvSipStatu.setVisibility(View.VISIBLE);
            mIvDclientStatu.setVisibility(View.VISIBLE);
            mIvSipStatu.setBackgroundResource(R.drawable.main_sliding_connect_statu_green);
            mIvDclientStatu.setBackgroundResource(R.drawable.main_sliding_connect_statu_gray);
        } else if (LineStatusWrap.LINE_STATE_REGISTERED != mAccountStatus && 1 != mDclientStatus){
            mIvSipStatu.setVisibility(View.VISIBLE);
            mIvDclientStatu.setVisibility(View.VISIBLE);
            mIvSipStatu.setBackgroundResource(R.drawable.main_sliding_connect_statu_gray);
            mIvDclientStatu.setBackgroundResource(R.drawable.main_sliding_connect_statu_gray);
        } else if (LineStatusWrap.LINE_STATE_REGISTERED != mAccountStatus && 1 == mDclientStatus){
            mIvSipStatu.setVisibility(View.VISIBLE);
            mIvDclientStatu.setVisibility(View.VISIBLE);
            mIvSipStatu.setBackgroundResource(R.drawable.main_sliding_connect_statu_gray);
            mIvDclientStatu.setBackgroundResource(R.drawable.main_sliding_connect_statu_green);
        }
        return 0;
    }


    /**
     * The hamburger icon opens or closes the left menu. Returns -1 when the toolbar or the menu is
     * missing, leaving the icon with no action.
     */
    private int setNavigationClickListener(){
        if(null != mToolBar && null != mSlidingMenu){
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSlidingMenu.toggle();
                }
            });
            return 0;
        }else {
            return -1;
        }
    }

/******************* load WebView Logic ************************/
    /**
     * 加载H5页面Url, Url为经过base64编码的字符串
     * @param url 加载的页面
     */
   @Override
    public int loadWebUrl(String url){
        if (null == url) {
            Log.e("bad url");
            return -1;
        }

       // The presenter supplies Base64 text; the decoded string becomes mUrl, which goToAddress
       // then loads. A null URL is rejected before decoding.
       mUrl = EncryptTools.Base64Decode(url);
        return goToAddress();
    }

    /**
     * Shows the export-log and about rows and their separators. Returns -1 and changes nothing if
     * any of the four views is missing.
     */
    private int developerShow(){
        if(null == mLlSlidingLogOut || null == mLlSlidingDeviceDetail || null == mViewSeparate || null == mViewSeparateUnder){
            return -1;
        }
        mLlSlidingLogOut.setVisibility(View.VISIBLE);
        mLlSlidingDeviceDetail.setVisibility(View.VISIBLE);
        mViewSeparate.setVisibility(View.VISIBLE);
        mViewSeparateUnder.setVisibility(View.VISIBLE);
        return 0;
    }

    /**
     * Exact opposite of developerShow, with the same all-or-nothing null check.
     */
    private int developerHidden(){
        if(null == mLlSlidingLogOut || null == mLlSlidingDeviceDetail || null == mViewSeparate || null == mViewSeparateUnder){
            return -1;
        }
        mLlSlidingLogOut.setVisibility(View.GONE);
        mLlSlidingDeviceDetail.setVisibility(View.GONE);
        mViewSeparate.setVisibility(View.GONE);
        mViewSeparateUnder.setVisibility(View.GONE);
        return 0;
    }

    @Override
    public int showNetConnect(){
        if(null == mTvSlidingMenuAccount)
            return -1;

        // The account-status icon is sized to its minimum bounds because setCompoundDrawables,
        // unlike the intrinsic-bounds variant, needs explicit bounds.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.main_ic_account_status);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvSlidingMenuAccount.setCompoundDrawables(drawable, null, null, null);
            // Before any account list has arrived, the name is replaced with the unknown text, and
            // that text stays cached until updateAccountList overwrites it.
            if(SystemTools.isEmpty(mAccountDisplayName)){
                mAccountDisplayName = getString(R.string.common_unknown);
            }
            mTvSlidingMenuAccount.setText(mAccountDisplayName);
        }

        //changeDclientStatu
        changePicStatus();
        return 0;
    }

    /**
     * Forces both status icons visible and gray whatever the stored statuses are; the next
     * changePicStatus call restores the real state.
     */
    @Override
    public int showNetDisconnect(){
        if(null == mTvSlidingMenuAccount || null == mIvDclientStatu || null == mIvSipStatu)
            return -1;

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.main_ic_network_disable);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvSlidingMenuAccount.setCompoundDrawables(drawable, null, null, null);
        }

        mTvSlidingMenuAccount.setTextColor(ContextCompat.getColor(this, com.belvalix.mobile.module.main.R.color.common_white));
        mTvSlidingMenuAccount.setText(R.string.common_network_unavailable);

        mIvDclientStatu.setVisibility(View.VISIBLE);
        mIvSipStatu.setVisibility(View.VISIBLE);
        mIvDclientStatu.setBackgroundResource(R.drawable.main_sliding_connect_statu_gray);
        mIvSipStatu.setBackgroundResource(R.drawable.main_sliding_connect_statu_gray);

        return 0;
    }

    /**
     * Same drawing as showNetDisconnect and showNetConnect in one call chosen by the flag, without
     * touching the connection icons.
     */
    private int updateNetworkStatus(boolean isAvailable){
        if(null == mTvSlidingMenuAccount || null == mIvDclientStatu)
            return -1;

        if(!isAvailable){
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.main_ic_network_disable);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSlidingMenuAccount.setCompoundDrawables(drawable, null, null, null);
            }
            mTvSlidingMenuAccount.setTextColor(ContextCompat.getColor(this, com.belvalix.mobile.module.main.R.color.common_white));
            mTvSlidingMenuAccount.setText(R.string.common_network_unavailable);

        }else{
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.main_ic_account_status);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSlidingMenuAccount.setCompoundDrawables(drawable, null, null, null);
                mTvSlidingMenuAccount.setText(mAccountDisplayName);
            }
        }
        return 0;
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the view updates below need no extra
     * posting. Returns -1 only for a null event or before the presenter exists.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent messageEvent){
        if(null == messageEvent || null == mMainPresenter){
            return -1;
        }

        switch (messageEvent.id){
            case BaseMessageDefined.UPDATE_ALARM_COUNT: // alarm count changed
                mMainPresenter.getAlarmCount();
                break;
            case BaseMessageDefined.UPDATE_ACCOUNT_STATUS: // account list changed
                mMainPresenter.getAccountInfo();
                break;
            // The string payload is not used; any network-available event reloads the index page
            // from the presenter's URL.
            case BaseMessageDefined.UPDATE_NETWORK_STATUS_TO_H5: // network available
                updateNetworkStatusToH5((String) messageEvent.object);
                break;
            case BaseMessageDefined.UPDATE_DCLIENT_STATUS: // dclient status changed
                displayDclientStatu(messageEvent.arg1);
                break;
            case BaseMessageDefined.UPDATE_NETWORK_STATUS: // refresh network
                mMainPresenter.getNetInfo();
                break;
            case BaseMessageDefined.UPDATE_DCLIENT_CONNECT_STATUS: // refresh dclient status
                mMainPresenter.getDclientStatus();
                break;
            case BaseMessageDefined.UPDATE_NOTIFICATION_COUNT: // new notification arrived
                // An empty id keeps the previous value, so the notification page still opens at
                // the last known id.
                if(!SystemTools.isEmpty((String) messageEvent.object)){
                    mNotificationId = (String) messageEvent.object;
                }
                int count = mMainPresenter.getNotificationCount();
                mMainPresenter.updateNotificationCount(count);
                break;

            // Unlike onResume, this path always sends the new value, even if it equals the cache;
            // an empty value is dropped by changePubDevice.
            case BaseMessageDefined.UPDATE_PUBLIC_DEVICE_STATUS_TO_H5: // public device changed
                String pubDevice = (String) messageEvent.object;
                mHavePublicDevice = pubDevice;
                changePubDevice(pubDevice);
                break;
            case BaseMessageDefined.UPDATE_MOTION_COUNT: // motion received
                 updateMotionCount();
                break;
            case BaseMessageDefined.CTRL_UPDATE_GOBACK_INFO: // js call from web page
                MainJsParse((String)messageEvent.object);
                break;
            case BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_LOGIN_RESP: // account expiration
                checkAccountExpiration();
                checkAccountActive();
                break;
            // Calls reflashed with no argument; MainJsParse passes an empty string argument
            // instead.
            case BaseMessageDefined.UPDATE_MAIN_WEBVIEW:
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:reflashed()");
                    }
                });
                break;
            // Loads the index page at once, whatever mIsLoadingStart holds, unlike the onResume
            // and polling paths that check it first.
            case BaseMessageDefined.CTRL_REFRESH_SERVER_INFO_LOAD_INDEX_PAGE: // refresh index page
                loadIndexAfterRefresh();
                break;
            default:
                break;
        }
        return 0;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open menu; only with the menu closed does it count toward exit.
        // Returning true stops the default back action from closing the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(null != mSlidingMenu && mSlidingMenu.isMenuShowing()){
                mSlidingMenu.toggle();
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Two presses within 2000 ms exit. Example: press at t=10000 shows the toast and stores
        // 10000; a press at t=11500 gives 1500, not over 2000, so the app exits; a press at
        // t=12500 gives 2500 and only shows the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastTools.showTips(MainActivity.this, getString(R.string.common_exit_after_press_again));

            mExitTime = System.currentTimeMillis();
        } else {
            // The app-status change goes straight to SipAndDclientModel rather than over the
            // EventBus, with object false.
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_APP_STATUS_FROGROUND;
            event.object = false; //set not BackGround
            SipAndDclientModel.getInstance().handleAppStatusChange(event);

            // The home screen is shown and the process is killed 200 ms after the status change
            // has been handed over.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 200L);
        }
    }
/*********** Js Logic Begin ******************/

    public void MainJsParse(String stringResult) {

        // Only null is rejected; an empty string still triggers reflashed, which onResume and
        // changePubDevice rely on.
        if(null == stringResult){
            return;
        }

        // The text is placed inside double quotes of a JavaScript call as it is. Loading runs
        // inside a post to the web view, so it happens on the UI thread after pending layout work.
        final String url = "javascript:reflashed(\"" + stringResult + "\")";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    // 通知Web界面公共设备变更
    public void changePubDevice(String pubDevice) {

        // Empty values are ignored, which is why cleared public-device states never reach the
        // page.
        if(SystemTools.isEmpty(pubDevice)){
            Log.e("no need to change");
            return;
        }
        // Because url is built from a non-empty value plus fixed text, the isEmpty check in the
        // runnable always passes.
        final String url = "javascript:changePubDevice(\"" + pubDevice + "\")";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if(!SystemTools.isEmpty(url)){
                    mWebView.loadUrl(url);
                }
            }
        });
        // Follows the device change with an empty reflashed call, so the page refreshes after
        // switching devices.
        MainJsParse("");
    }

    //update Motion
    private int updateMotionCount(){
        // Returns -1 before initSlidingMenu has bound the web view; otherwise it asks the page to
        // run loadUnRead and returns 0.
        if(null == mWebView){
            Log.e("current view is loading");
            return -1;
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:loadUnRead()");
            }
        });
        return 0;
    }

    //reload index page
    private int updateNetworkStatusToH5(String stringResult){
        // Reloads the index page; stringResult is not used.
        if(null != mMainPresenter) {
            loadWebUrl(mMainPresenter.getIndexPageUrl());
        }
        return 0;
    }

/********************* Js Logic end ************************/

    @Override
    public int showPayment(boolean isShow){
        // Shows or hides the payments row and its divider together. The check covers the
        // subscription row, not the payments divider.
        if(null == mLlSlidingSubscription || null == mLlSlidingPayments){
            return -1;
        }
        if(isShow){
            mLlSlidingPayments.setVisibility(View.VISIBLE);
            mLinePayments.setVisibility(View.VISIBLE);
        }else{
            mLlSlidingPayments.setVisibility(View.GONE);
            mLinePayments.setVisibility(View.GONE);
        }
        return 0;
    }

    @Override
    public int showTempKey(boolean isShow) {
        // Row and divider change together, so the menu never shows a divider with no row above it.
        if(null == mllSlidingTempKey || null == mLineTempKey){
            return -1;
        }
        if(isShow){
            mllSlidingTempKey.setVisibility(View.VISIBLE);
            mLineTempKey.setVisibility(View.VISIBLE);
        }else{
            mllSlidingTempKey.setVisibility(View.GONE);
            mLineTempKey.setVisibility(View.GONE);
        }
        return 0;
    }

    @Override
    public int showSubscription(boolean isShow) {
        // Same pattern for the subscription row and its divider.
        if(null == mLlSlidingSubscription){
            return -1;
        }
        if(isShow){
            mLlSlidingSubscription.setVisibility(View.VISIBLE);
            mLineSubscription.setVisibility(View.VISIBLE);
        }else{
            mLlSlidingSubscription.setVisibility(View.GONE);
            mLineSubscription.setVisibility(View.GONE);
        }
        return 0;
    }

    ///check Index page refresh
    private void checkIndexPageLoad(){
        // The counter only appears in the log line and is reset in onDestroy.
        mCheckIndexPageLoadCount += 1;
        Log.i("IndexRefresh", "tring checkIndexPageLoad  "  + mCheckIndexPageLoadCount);
        // Uses a new Handler on the calling thread, the main thread from onResume, so the check
        // runs on the UI thread 5 seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // While server info is refreshed and loading has not started, it loads the index
                // page and schedules the next check. The chain ends at the first tick where either
                // condition fails.
                if(BaseApplication.mIsRefreshServerInfo && (!mIsLoadingStart)){
                    loadIndexAfterRefresh();

                    checkIndexPageLoad();
                }
            }
        }, CHECK_LOAD_INDEX_PAGE_PERIOD);
    }
    //refresh Start page
    private int loadIndexAfterRefresh(){
        // Loads the presenter's index URL through loadWebUrl, so the URL is Base64-decoded first.
        // Always returns 0, even without a presenter.
        Log.i("IndexRefresh", "load Index After Refresh Server List." );

        if(null != mMainPresenter) {
            loadWebUrl(mMainPresenter.getIndexPageUrl());
        }
        return 0;
    }

    /**
     * Posts the loading state under the BaseApplication tag, so only subscribers registered for
     * that tag receive it. The value is returned unchanged.
     */
    @Override
    public boolean onProgressChanged(boolean isLoadingCompleted) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_MAIN_ACTIVITY_LOAD_INDEX_STATUS_CHANGE;
        messageEvent.object = isLoadingCompleted;
        EventBus.getDefault().post(messageEvent, "BaseApplication");
       return isLoadingCompleted;
    }

    /**
     * Dispatches every click by view id. Rows that open web-backed pages (account, temp key,
     * subscription, payments, help, alarm, notification) refuse with a busy toast until
     * mIsLoadingCompleted is true; the others open at once.
     */
    private class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (R.id.ll_account_setting == id) {
                if (!mIsLoadingCompleted) {
                    ToastTools.showTips(MainActivity.this, R.string.common_network_is_busy_now);
                    return;
                }
                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToPersonalPage()){
                        Log.e("open PersonalPage error");
                    }
                }
            } else if (R.id.ll_function_setting == id) {

                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToFunctionSetting()){
                        Log.e("open FunctionSetting error");
                    }
                }
            } else if (R.id.ll_tempkey_setting == id) {
                if (!mIsLoadingCompleted) {
                    ToastTools.showTips(MainActivity.this, R.string.common_network_is_busy_now);
                    return;
                }
                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToTempKeyPage()){
                        Log.e("open TempKeyPage error");
                    }
                }
            } else if (R.id.ll_subscription_setting == id) {
                if (!mIsLoadingCompleted) {
                    ToastTools.showTips(MainActivity.this, R.string.common_network_is_busy_now);
                    return;
                }
                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToSubscriptionPage()){
                        Log.e("open Subscription error");
                    }
                }
            } else if (R.id.ll_payments_setting == id) {
                if (!mIsLoadingCompleted) {
                    ToastTools.showTips(MainActivity.this, R.string.common_network_is_busy_now);
                    return;
                }
                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToPaymentsPage()){
                        Log.e("open Payments error");
                    }
                }
            } else if (R.id.ll_video_record_setting == id) {

                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToVideoRecordPage()){
                        Log.e("open VideoRecordPage error");
                    }
                }
            } else if (R.id.ll_my_account_setting == id) {
                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToMyAccountPage()){
                        Log.e("open MyAccountPage error");
                    }
                }
            } else if (R.id.ll_help == id) {
                if (!mIsLoadingCompleted) {
                    ToastTools.showTips(MainActivity.this, R.string.common_network_is_busy_now);
                    return;
                }
                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToHelpPage()){
                        Log.e("open HelpPage error");
                    }
                }
            } else if (R.id.ll_log_out == id) {//export log
                if(null != mMainPresenter){
                    if(0 != mMainPresenter.goToExportLogPage()){
                        Log.e("open ExportLogPage error");
                    }
                }
            } else if (R.id.ll_device_detail == id) {
                if (null != mMainPresenter) {
                    if (0 != mMainPresenter.goToAboutPage()) {
                        Log.e("open AboutPage error");
                    }
                }
            } else if (R.id.tv_exit == id) {
                // Unlike the back-button exit, this path sends no app-status change and has no
                // delay before the process is killed.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if (R.id.tv_developer == id) {
                // Tapping the developer text flips between showing and hiding the export-log and
                // about rows.
                if(mIsSildingMenuHidden){
                    developerShow();
                    mIsSildingMenuHidden = false;
                }else {
                    developerHidden();
                    mIsSildingMenuHidden = true;
                }
            } else if (R.id.ib_alarm_toolbar == id) {
                if (!mIsLoadingCompleted) {
                    ToastTools.showTips(MainActivity.this, R.string.common_network_is_busy_now);
                    return;
                }
                if(null != mMainPresenter){
                    mMainPresenter.goToAlarmPage();
                }
            } else if (R.id.ib_notification_toolbar == id) {
                if (!mIsLoadingCompleted) {
                    ToastTools.showTips(MainActivity.this, R.string.common_network_is_busy_now);
                    return;
                }
                if(null != mMainPresenter){
                    // The count is set to 0 before the page opens, so the badge clears even if the
                    // page fails to load.
                    mMainPresenter.updateNotificationCount(0);//update NotifyCnt to 0
                    mMainPresenter.goToNotificationPage(mNotificationId);
                }
            } else if (R.id.bt_log_out == id) {
                if(null != mMainPresenter){
                    mMainPresenter.logOut();
                }
            } else if (R.id.btn_relay == id) {
                // The multi-relay dialog puts the relay id in each button's tag as an Integer. The
                // dialog closes whether or not the unlock succeeds.
                int relayId = (Integer) v.getTag();
                if((-1) == handleRelayUnlock(relayId)){
                    ToastTools.showTips(MainActivity.this, R.string.common_unlock_fail);
                }
                cancelOpenDoorDialog();
            } else if (R.id.btn_dialog_cancel == id) {
                cancelOpenDoorDialog();
            } else if (R.id.btn_dialog_yes == id) {
                // The single-relay confirm uses the relay id saved in createOpenDoorDialog, then
                // closes the dialog whatever the result.
                if((-1) == handleRelayUnlock(mRelayOrder)){
                    ToastTools.showTips(MainActivity.this, R.string.common_unlock_fail);
                }
                cancelOpenDoorDialog();
            } else {
                Log.e("undefine");
            }

        }


    }

}
