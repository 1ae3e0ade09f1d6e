/*
 * Base class for the app's activities: it ties each screen into the shared activity list, the
 * event bus, the background services and an app-store update check, and it offers helpers for
 * toolbars, navigation bars and dialogs. onCreate registers the activity with ActivityTools and
 * EventBus and builds a BaseCommonPresenter. onResume restarts the BLE and main services and, when
 * a forced upgrade is stored, starts the store check. That check runs on its own thread, feeds its
 * result into onRequsetResult, and may open the upgrade dialog on the UI thread. Events tagged
 * "BaseActivity" are routed to the presenter or to the overridable hooks setTime and
 * setCountryCode. Most helpers return 0 on success and -1 when a view or argument they need is
 * missing.
 */
package com.belvalix.mobile.libcommon.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.dialog.CommonDialog;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.service.BleService;
import com.belvalix.mobile.libcommon.service.MainService;
import com.belvalix.mobile.libcommon.utils.ActivityTools;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.AppVersionCheckTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.PackageTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.github.mzule.activityrouter.router.Routers;
import com.hjq.permissions.XXPermissions;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Subclasses receive request results through onRequsetResult and can override setTime,
 * setCountryCode and dealH5Click to act on events; the base versions only return, log or do
 * nothing.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnRequestListener {

    private static final String TAG = "BaseActivity";
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    /**
     * Filled in onCreate and set to null in onDestroy; the methods shown call getResources()
     * directly instead of this field.
     */
    protected Resources mResources = null;
    private PowerManager mPowerManager = null;
    /**
     * Created lazily by aquireWakeLock and set to null by releaseWakeLock, so every acquire after
     * a release builds a new lock from the power service.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * The one dialog that showActivityDialog owns: each call replaces it, its close button clears
     * it, and onDestroy dismisses it.
     */
    protected AlertDialog mDialog = null;
    protected TextView mTvToolBarTitle = null;

    /**
     * Reused by showGetServerIpDialog while non-null; either of its buttons dismisses it and
     * clears the field, so the next call builds a new dialog.
     */
    protected AlertDialog mConfirmDialog = null;

    /**
     * Read from preferences on every resume; when true the store check runs, the upgrade dialog
     * uses mode 2, and a button press does not close that dialog.
     */
    protected boolean mIsNeedForceUpgrade = false;              /* force upgrade */
    protected boolean mHaveNewVersion = false;                  /* have a new version */
    /**
     * Set to true on every resume. onRequsetResult opens the upgrade dialog only when this flag
     * and mHaveNewVersion are both true, so code that clears it still receives the result without
     * the dialog.
     */
    protected boolean mShowDialog = false;                      /* show upgrade dialog */
    protected CommonDialog mUpgradeDialog = null;               /* common dialog */


    /**
     * Created in initPresenter during onCreate; until it exists, onBaseMessageEvent ignores every
     * event.
     */
    private BaseCommonPresenter mBaseCommonPresenter = null;
    private Context mContext = null;

    /**
     * Static, so all activities in the process share one timestamp: the last click that
     * isFastDoubleClick did not report as a double click.
     */
    private static long lastClickTime;

    protected String mTitle = null;                               /* user title */
    /**
     * Once non-empty, this title takes priority over the title argument of
     * initNavigationBarRightIsIconSetting.
     */
    protected ImageButton mIbtnRight = null;

    protected void onCreate(Bundle savedInstanceState) {
        // Zero animation ids are set before super.onCreate so the activity opens without a
        // transition; finish does the same on close.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // Adds the activity to the shared ActivityTools list; onDestroy removes it again.
        ActivityTools.getInstance().addActivity(this);

        if (mResources == null) {
            mResources = this.getResources();
        }

        // The lock is acquired and then released straight away. FULL_WAKE_LOCK with
        // ACQUIRE_CAUSES_WAKEUP switches the screen on as the activity is created, and
        // ON_AFTER_RELEASE keeps it lit a little longer after the release.
        if (aquireWakeLock() !=0) {
            Log.e("aquire WakeLock failed");
        }

        if (releaseWakeLock() !=0) {
            Log.e("release WakeLock failed");
        }

        // Registering subscribes this instance to events tagged "BaseActivity"; onBaseMessageEvent
        // checks for a null presenter because the presenter is only built on the next line.
        EventBus.getDefault().register(this);
        initPresenter();
    }

    protected void onResume() {
        super.onResume();
        // Both services are checked on every resume, so one that has stopped is started again when
        // the user returns to any screen.
        startBleService();
        if (!SystemTools.isMainServiceRunning(this)) {
            // push, notification-tap and alarm events posted to the "MainService" tag land there
            startService(new Intent(this, MainService.class));
        }
        // Read on every resume, so a force-upgrade flag stored elsewhere takes effect the next
        // time any activity resumes.
        mIsNeedForceUpgrade = getIsForceUpgrade();
        /* default show dialog */
        mShowDialog = true;
        /* force upgrade, if have a new version, click button jump to google play of store */
        if (mIsNeedForceUpgrade) {
            // Only a forced upgrade starts the store check here; other code may call
            // checkNewVersionFromStore directly.
            checkNewVersionFromStore();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityTools.getInstance().removeActivity(this);
        // Unregistering stops the event bus from delivering to this destroyed instance.
        EventBus.getDefault().unregister(this);
        mResources = null;
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * init presenter
     *
     * @return
     */
    private int initPresenter() {
        mContext = this;
        // The presenter receives this activity, the "BaseActivity" tag and the context; initMedia
        // runs once for each activity created.
        mBaseCommonPresenter = new BaseCommonPresenter(this, TAG, mContext);
        mBaseCommonPresenter.initMedia();
        return 0;
    }

    /**
     * handle recived event
     *
     * @param messageEvent
     * @return
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = TAG)
    public int onBaseMessageEvent(MessageEvent messageEvent) {
        if (null == messageEvent) {
            return -1;
        }

        if (mBaseCommonPresenter == null) {
            return -1;
        }

        switch (messageEvent.id) {
            case BaseMessageDefined.LOGOUT_TO_LOGIN:
                mBaseCommonPresenter.logOut();
                break;
            case BaseMessageDefined.CTRL_SAVE_RECORD_TIME:
                // The event object is cast to String, so senders must post the JSON text itself.
                String json = (String) messageEvent.object;

                // Any field that is not parsed reaches setTime as this single-space default.
                String startDay = " ";
                String stopDay = " ";
                String startTime = " ";
                String stopTime = " ";
                String dateFlag = " ";
                // getString throws when a key is missing. Fields read before that key keep their
                // parsed values, the rest keep the defaults, and ":00" is not appended; setTime is
                // still called. For example, {"startDay":"1","stopDay":"2"} leaves startTime,
                // stopTime and dateFlag as " ".
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    startDay = jsonObject.getString("startDay");
                    stopDay = jsonObject.getString("stopDay");
                    startTime = jsonObject.getString("startTime");
                    stopTime = jsonObject.getString("stopTime");
                    dateFlag = jsonObject.getString("dateFlag");
                    if (!SystemTools.isEmpty(startTime)) {
                        // Adds seconds to an hour:minute value, so "08:30" becomes "08:30:00".
                        startTime = startTime + ":00";
                    }

                    if (!SystemTools.isEmpty(stopTime)) {
                        stopTime = stopTime + ":00";
                    }
                } catch (JSONException e) {
                    Log.e(e.toString());
                }

                setTime(startDay, stopDay, startTime, stopTime, dateFlag);
                break;
            case BaseMessageDefined.CTRL_SAVE_COUNTRY_CODE:
                // The object is cast to String and passed to the overridable setCountryCode.
                String code = (String) messageEvent.object;
                setCountryCode(code);
                break;
            default:
                break;
        }

        return 0;
    }

    /**
     * sign out end current activity
     */
    public void signOut() {
        // Only closes this activity; the finish override removes the closing animation.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close plays with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Gets the power service and lock lazily and calls acquire with no timeout, so the lock is
     * held until releaseWakeLock runs. Returns 0.
     */
    protected int aquireWakeLock() {
        if (mPowerManager == null) {
            mPowerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        }
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Activity.Power.wakelock");
        }

        mWakeLock.acquire();
        return 0;
    }

    /**
     * Releases the lock and drops both references, so the next acquire rebuilds everything from
     * the system service. Without a prior acquire this only clears the fields.
     */
    protected int releaseWakeLock() {

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        if (mPowerManager != null) {
            mPowerManager = null;
        }

        return 0;
    }

    /**
     * Looks up the container by viewId, then the title text and Toolbar inside it. Returns -1 at
     * the first missing view and keeps any changes already made. A resId of -1 keeps the toolbar's
     * navigation icon, and an empty title leaves the text unchanged. The listener is attached only
     * when it is non-null.
     */
    protected int initToolBar(int viewId, String title, int resId, View.OnClickListener onClickListener) {
        LinearLayout viewBinding = findViewById(viewId);
        if (null == viewBinding) {
            return -1;
        }

        mTvToolBarTitle = viewBinding.findViewById(R.id.toolbar_tv_title);
        if (null == mTvToolBarTitle) {
            return -1;
        } else if (!SystemTools.isEmpty(title)){
            mTvToolBarTitle.setText(title);
        }

        Toolbar toolbar = viewBinding.findViewById(R.id.toolbar_tb);
        if (null == toolbar) {
            return -1;
        } else if (resId != -1) {
            toolbar.setNavigationIcon(resId);
        }

        // The toolbar becomes the support action bar with its own title hidden, so only the custom
        // title view shows text.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        if (onClickListener != null) {
            toolbar.setNavigationOnClickListener(onClickListener);
        }

        return 0;
    }

    /**
     * A stringId of -1 means an empty title; any other id goes through getString, which throws
     * Resources.NotFoundException for an unknown id.
     */
    protected int initToolBar(int viewId, int stringId, int resId, View.OnClickListener onClickListener) {
        if (-1 == stringId) {
            return initToolBar(viewId, "", resId, onClickListener);
        }

        return initToolBar(viewId, getString(stringId), resId, onClickListener);
    }

    /**
     * Navigation bar with save button
     *
     * @param layoutId
     * @param resId
     * @param onClickListener
     * @return
     */
    protected int initNavigationBarSetting(int layoutId, int resId, View.OnClickListener onClickListener) {
        // resId is the string resource used for the title text.
        return initNavigationBarSetting(layoutId, getString(resId), onClickListener);
    }

    /**
     * Navigation bar with two right buttons
     *
     * @param layoutId
     * @param rightBtnId
     * @param rightSecBtnId
     * @param resId
     * @param isShowRightBtn
     * @param isShowRightSecBtn
     * @param isShowCancelTv
     * @param onClickListener
     * @return
     */
    protected int initNavigationBarRightIsIconSetting(int layoutId, int rightBtnId, int rightSecBtnId,
                                                      int resId, boolean isShowRightBtn, boolean isShowRightSecBtn,
                                                      boolean isShowCancelTv, View.OnClickListener onClickListener) {
        // resId is the title string resource; rightBtnId and rightSecBtnId are drawable ids, with
        // -1 meaning no icon.
        return initNavigationBarRightIsIconSetting(layoutId, rightBtnId, rightSecBtnId, getString(resId),
                                                    isShowRightBtn, isShowRightSecBtn, isShowCancelTv, onClickListener);
    }

    /**
     * Navigation bar back
     *
     * @param layoutId
     * @param resId
     * @param onClickListener
     * @return
     */
    protected int initNavigationBarBack(int layoutId, int resId, View.OnClickListener onClickListener) {
        return initNavigationBarBack(layoutId, getString(resId), onClickListener);
    }

    /**
     * A null listener returns -1 before any lookup. The same listener goes to both the back and
     * cancel buttons, so callers tell them apart by view id. If either button is missing the title
     * has already been set, but the result is still -1.
     */
    protected int initNavigationBarBack(int layoutId, String title, View.OnClickListener onClickListener) {
        if (null == onClickListener) {
            return -1;
        }

        LinearLayout viewBinding = findViewById(layoutId);
        if (null == viewBinding) {
            return -1;
        }

        TextView textView = viewBinding.findViewById(R.id.tv_navigation_bar_title);
        if (null == textView) {
            return -1;
        }
        textView.setText(title);

        ImageButton imageButtonBack = viewBinding.findViewById(R.id.ib_navigation_bar_back);
        ImageButton imageButtonCancel = viewBinding.findViewById(R.id.ib_navigation_bar_cancel);
        if (null == imageButtonBack || null == imageButtonCancel) {
            return -1;
        }

        imageButtonBack.setOnClickListener(onClickListener);
        imageButtonCancel.setOnClickListener(onClickListener);

        return 0;
    }

    /**
     * Same steps as initNavigationBarBack, but the listener goes to the back button and the save
     * button.
     */
    protected int initNavigationBarSetting(int layoutId, String title, View.OnClickListener onClickListener) {
        if (null == onClickListener) {
            return -1;
        }

        LinearLayout viewBinding = findViewById(layoutId);
        if (null == viewBinding) {
            return -1;
        }

        TextView textView = viewBinding.findViewById(R.id.tv_navigation_bar_title);
        if (null == textView) {
            return -1;
        }

        textView.setText(title);

        ImageButton imageButtonBack = viewBinding.findViewById(R.id.ib_navigation_bar_back);
        Button tvSave = viewBinding.findViewById(R.id.btn_navigation_bar_save);
        if (null == imageButtonBack || null == tvSave) {
            return -1;
        }

        imageButtonBack.setOnClickListener(onClickListener);
        tvSave.setOnClickListener(onClickListener);

        return 0;
    }

    protected int initNavigationBarRightIsIconSetting(int layoutId, int rightBtnId, int rightSecBtnId,
                                                      String title, boolean isShowRightBtn,
                                                      boolean isShowRightSecBtn, boolean isShowCancelTv,
                                                      View.OnClickListener onClickListener) {
        if (null == onClickListener) {
            return -1;
        }

        LinearLayout viewBinding = findViewById(layoutId);
        if (null == viewBinding) {
            return -1;
        }

        // mIbtnRight and mTvToolBarTitle are assigned before the null check below, so after a -1
        // result they hold whatever the lookup returned.
        ImageButton imageButtonBack = viewBinding.findViewById(R.id.ib_navigation_bar_back);
        ImageButton imageButtonRight = viewBinding.findViewById(R.id.ib_navigation_bar_right);
        mIbtnRight = imageButtonRight;
        ImageButton mIbtnRightSec = viewBinding.findViewById(R.id.ib_navigation_bar_right_sec);
        TextView textViewTitle = viewBinding.findViewById(R.id.tv_navigation_bar_title);
        mTvToolBarTitle = textViewTitle;
        TextView mTvNavigationBarCancel = viewBinding.findViewById(R.id.tv_navigation_bar_cancel);
        if (null == imageButtonBack || null == imageButtonRight || null == textViewTitle) {
            return -1;
        }

        // Visibility, icon and title changes are posted to the main looper and run after this
        // method returns, while the click listeners below are attached at once. A show flag of
        // false or an icon id of -1 hides that button.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isShowRightBtn && rightBtnId != -1) {
                    imageButtonRight.setImageResource(rightBtnId);
                    imageButtonRight.setVisibility(View.VISIBLE);
                } else {
                    imageButtonRight.setVisibility(View.GONE);
                }

                if (isShowRightSecBtn && rightSecBtnId != -1) {
                    mIbtnRightSec.setImageResource(rightSecBtnId);
                    mIbtnRightSec.setVisibility(View.VISIBLE);
                } else {
                    mIbtnRightSec.setVisibility(View.GONE);
                }

                if (isShowCancelTv && rightSecBtnId != -1) {
                    mTvNavigationBarCancel.setVisibility(View.VISIBLE);
                } else {
                    mTvNavigationBarCancel.setVisibility(View.GONE);
                }

                // A stored mTitle wins over the argument. For example, a first call with "A"
                // stores and shows "A", and a later call with "B" still shows "A".
                if (!SystemTools.isEmpty(mTitle)) {
                    textViewTitle.setText(mTitle);
                } else if (!SystemTools.isEmpty(title)) {
                    mTitle= title;
                    textViewTitle.setText(title);
                }
            }
        });

        // One listener serves all four views, so callers switch on the clicked view's id.
        imageButtonBack.setOnClickListener(onClickListener);
        mIbtnRight.setOnClickListener(onClickListener);
        mIbtnRightSec.setOnClickListener(onClickListener);
        mTvNavigationBarCancel.setOnClickListener(onClickListener);

        return 0;
    }

    /**
     * Dismisses and replaces mDialog on every call, even in mode 0, which shows only a toast. Mode
     * 1 opens a dialog with a progress bar, the heading "Message" and title as its body text;
     * other modes show nothing. Always returns 0.
     */
    public int showActivityDialog(int mode, String title) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        mDialog = new AlertDialog.Builder(this).create();

        switch (mode) {
            case 0:
                ToastTools.showTips(this, title);
                break;
            case 1:
                showDialog(mDialog, -1, "Message", title, true,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                        mDialog = null;
                                    }
                                });
                break;
            default:
                break;
        }
        return 0;
    }


    /**
     * Fills the close-dialog layout. Each missing optional view is skipped rather than failing; an
     * iconId of 0 or less hides the image, and empty content hides the body text.
     */
    private int showDialog(AlertDialog dialog, int iconId, String title, String content,
                           boolean isShowProgressBar, View.OnClickListener onClickListener) {
        if (dialog == null) {
            return -1;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.common_view_dialog_close, null);
        if (null == view) {
            return -1;
        }

        TextView textView = view.findViewById(R.id.tv_dialog_title);
        if (null != textView && !SystemTools.isEmpty(title)) {
            textView.setText(title);
        }

        ImageView imageView = view.findViewById(R.id.iv_dialog_img);
        if (imageView != null) {
            if (iconId <= 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(iconId);
            }
        }

        ProgressBar progressBar = view.findViewById(R.id.tv_dialog_progressbar);
        if (progressBar != null) {
            if (!isShowProgressBar) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        TextView textViewContent = view.findViewById(R.id.tv_dialog_content);
        if (textViewContent != null) {
            if (content != null && !content.isEmpty()) {
                textViewContent.setText(content);
            } else {
                textViewContent.setVisibility(View.GONE);
            }
        }

        Button btnCancel = view.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(onClickListener);
        }

        // With both settings off, the dialog can only be closed through its button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // setContentView comes after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.setContentView(view);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is 80 percent of the default display, so a 1080-pixel display gives 864; the cast
        // drops any fraction.
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        return 0;
    }

    /**
     * Uses the confirm layout: the ok button is relabelled with the exit string and the cancel
     * button with the settings string, and each gets its own listener. An empty title or content
     * hides that view. Unlike showDialog, the width is not changed.
     */
    protected int showPermissionDialog(AlertDialog dialog, int iconId, String title, String content,
                                       View.OnClickListener okOnClickListener,
                                       View.OnClickListener cancelOnClickListener) {
        if (dialog == null) {
            return -1;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.common_dialog_confirm, null);
        if (view == null) {
            return -1;
        }

        ImageView imageView = view.findViewById(R.id.iv_dialog_img);
        if (imageView != null) {
            if (iconId <= 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(iconId);
            }
        }

        TextView textView = view.findViewById(R.id.tv_dialog_title);
        if (textView != null) {
            if (title != null && !title.isEmpty()) {
                textView.setText(title);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        TextView textViewContent = view.findViewById(R.id.tv_dialog_content);
        if (textViewContent != null) {
            if (content != null && !content.isEmpty()) {
                textViewContent.setText(content);
            } else {
                textViewContent.setVisibility(View.GONE);
            }
        }

        Button btnOk = view.findViewById(R.id.btn_dialog_ok);
        if (btnOk != null) {
            btnOk.setText(getString(R.string.common_permission_exit));
            btnOk.setOnClickListener(okOnClickListener);
        }

        Button btnCancel = view.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setText(getString(R.string.common_permission_settings));
            btnCancel.setOnClickListener(cancelOnClickListener);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(view);

        return 0;
    }

    /**
     * Null title or content returns -1, while empty strings are accepted. okOnClickListener is
     * attached to btn_dialog_cancel and cancelOnClickListener to btn_dialog_view.
     */
    public int showCommonDialog(AlertDialog dialog, String title, String content,
                                View.OnClickListener okOnClickListener,
                                View.OnClickListener cancelOnClickListener) {
        if (dialog == null || title == null || content == null) {
            return -1;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.common_dialog, null);
        if (null == view) {
            return -1;
        }

        TextView textView = view.findViewById(R.id.tv_dialog_title);
        if (null != textView && !SystemTools.isEmpty(title)) {
            textView.setText(title);
        }

        TextView textViewContent = view.findViewById(R.id.tv_dialog_content);
        if (textViewContent != null) {
            textViewContent.setText(content);
        }

        Button btnCancel = view.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(okOnClickListener);
        }

        Button btnOk = view.findViewById(R.id.btn_dialog_view);
        if (btnOk != null) {
            btnOk.setOnClickListener(cancelOnClickListener);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // TYPE_APPLICATION_OVERLAY makes this a window drawn over other apps, which Android
            // allows only with the display-over-other-apps permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
        dialog.setContentView(view);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        return 0;
    }

    /**
     * Returns a dialog that has not been shown, or null when the layout, image or text view is
     * missing. The rotate animation starts on the image now, and stringId is a string resource;
     * callers must show and dismiss the dialog.
     */
    protected Dialog createLoadingDialog(int stringId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.common_dialog_loading, null);
        if (null == view) {
            return null;
        }

        LinearLayout layout = view.findViewById(R.id.ll_loading_dialog);
        ImageView img = view.findViewById(R.id.img);
        TextView tv = view.findViewById(R.id.tv_tips_loading);

        if (null == img || null == tv) {
            return null;
        }

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.common_loading_rotate);
        img.startAnimation(hyperspaceJumpAnimation);
        tv.setText(stringId);

        Dialog myDialog = new Dialog(this, R.style.AppTheme_Activity_LoadingDialog);
        // The root LinearLayout fills the dialog, and the loading style sets how it looks.
        myDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        return myDialog;
    }

    /**
     * When the overlay permission is missing, a tip is shown and the permission is requested, but
     * the confirm dialog is still shown. Returns whatever AlertDialogToos.showConfirmDialog
     * returns.
     */
    public int showGetServerIpDialog() {
        if (!SystemTools.checkAlertWindowPermission(this)) {
            ToastTools.showTips(BaseActivity.this, R.string.common_confirmation_alert_perssion);
            SystemTools.applyAlertWindowPermission(BaseActivity.this);
        }

        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }

        return AlertDialogToos.showConfirmDialog(this, mConfirmDialog, R.string.common_dialog_waring_title,
                R.string.common_dialog_get_server_ip_content, R.string.common_cancel, R.string.common_go,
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
                        // The "go" button dismisses the dialog first and then opens the
                        // advanceoption route.
                        Routers.open(BaseActivity.this, "module://advanceoption");
                    }
                });
    }

    /**
     * Stored in preferences file "server_data" under "is_login" with false as the default;
     * setIsLogin writes the same key and returns the result of the put.
     */
    protected boolean getIsLogin() {
        return SharedPreferencesTools.getBoolean(this, "server_data", "is_login", false);
    }

    protected boolean setIsLogin(boolean isLogin) {
        return SharedPreferencesTools.putBoolean(this, "server_data",
                "is_login", isLogin);
    }

    /**
     * Hook for record-time events: the base version ignores its arguments and returns 0.
     */
    public int setTime(String startDay, String stopDay, String startTime,
                              String stopTime, String dateFlag) {
        return 0;
    }

    @Override
    public void onRequsetResult(MessageEvent msg) {
        if (msg == null) {
            Log.e("bad mse");
            return;
        }

        switch (msg.id) {
            case BaseMessageDefined.CTRL_RESULT_OPENDOOR:
                if (msg.arg1 == 0) {
                    ToastTools.showTips(this, R.string.common_opendoor_success, true);
                } else {
                    ToastTools.showTips(this, R.string.common_opendoor_failed, false);
                }
                break;
            case BaseMessageDefined.CTRL_RESULT_SET_CALL_TYPE:
                if (msg.arg1 == 0) {
                    ToastTools.showTips(this, R.string.common_set_calltype_success, true);
                } else {
                    ToastTools.showTips(this, R.string.common_set_calltype_failed, false);
                }
                break;
            case BaseMessageDefined.CTRL_RESULT_VERSION_CHECK:
                // Every version-check result is forwarded to "AboutActivity" subscribers before
                // the dialog decision is made; an arg1 of 1 marks a newer store version.
                EventBus.getDefault().post(msg, "AboutActivity");
                mHaveNewVersion = (msg.arg1 == 1);
                if (mShowDialog && mHaveNewVersion) {
                    showUpdateDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns -1 when the shared flag says an upgrade dialog is already open, and 0 without
     * showing anything when this activity is not on top. Otherwise it starts a thread that posts
     * the dialog to the UI thread and returns 0 before the dialog appears.
     */
    public int showUpdateDialog() {
        if (SystemTools.isUpgradeDialogShow()) {
            Log.e("current dialog show");
            return -1;
        } else if (!SystemTools.isTopActivy(getClass().getSimpleName(), this)) {
            Log.e("is no topActivity");
            return 0;
        } else {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String currentVersion = PackageTools.getVersion(mContext);
                            // Shows the version stored by the store check, falling back to the
                            // installed version; the feature text defaults to empty.
                            String version = SharedPreferencesTools.getString(mContext,
                                    "notification_data",
                                    "notification_version", currentVersion);
                            String feature = SharedPreferencesTools.getString(mContext,
                                    "notification_data",
                                    "notification_feature", "");
                            Log.i("VersionInfo", "details=" +feature);
                            Log.i("VersionInfo", "content=" +version);
                            Log.i("VersionInfo", "showUpdateDialog");
                            new CommonDialog(mContext, R.style.CommonDialog, version, new CommonDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean isUpgrade) {
                                    // In forced mode the dialog stays open and the shared flag
                                    // stays true, so the buttons can only open the store. In
                                    // normal mode any button closes the dialog and clears the
                                    // flag.
                                    if (!mIsNeedForceUpgrade) {
                                        dialog.dismiss();
                                        SystemTools.setUpgradeDialogShow(false);
                                    }
                                    if (isUpgrade) {
                                        Intent intent = new Intent();
                                        // The store listing address is built from this app's
                                        // package name.
                                        String url = "https://play.google.com/store/apps/details?id="
                                                    + getPackageName()
                                                    + "&hl=en";

                                        intent.setData(Uri.parse(url));
                                        intent.setAction(Intent.ACTION_VIEW);
                                        startActivity(intent);
                                    }
                                }
                            }).setNegativeButton(R.string.common_bugly_dialog_cancel)
                                          .setPositiveButton(R.string.common_bugly_dialog_upgrade)
                                          .setTitle(getResources().getString(R.string.common_update))
                                          .setDetails(feature)
                                          .setMode(mIsNeedForceUpgrade ? 2 : 0)
                                          .show();
                            // Set only after show(), so the next showUpdateDialog call returns -1
                            // until a normal-mode button clears it.
                            SystemTools.setUpgradeDialogShow(true);
                        }
                    });
                }
            };
            thread.start();
        }

        return 0;
    }

    /**
     * check newversion from google play of store
     */
    public void checkNewVersionFromStore() {
        // When the isNeedCheckForUpdates resource is false, no check runs and no result is
        // delivered.
        boolean isNeedCheckForUpdates = getResources().getBoolean(R.bool.isNeedCheckForUpdates);
        if (isNeedCheckForUpdates) {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The lookup runs on a new thread, and execute().get() blocks only that thread
                    // until the store version arrives.
                    AppVersionCheckTools checkTools = new AppVersionCheckTools(
                            PackageTools.getPackageName(getBaseContext()), getBaseContext());

                    String curVersion =  PackageTools.getVersion(getBaseContext());
                    String lastCheckVersion = SharedPreferencesTools.getString(getBaseContext(),
                            "notification_data",
                            "notification_version", curVersion);

                    try {
                        String curPlayStoreVersion;
                        MessageEvent msg = new MessageEvent();
                        msg.id = BaseMessageDefined.CTRL_RESULT_VERSION_CHECK;

                        curPlayStoreVersion = (String) checkTools.execute().get();
                        Log.i("VersionInfo", "curVersion=" +curVersion);
                        Log.i("VersionInfo", "lastCheckVersion=" + lastCheckVersion);
                        Log.i("VersionInfo", "curPlayStoryVersion=" + curPlayStoreVersion);

                        // arg1 is -1 when the lookup is empty, 1 when compareVersion is above 0,
                        // and 0 otherwise; arg2 carries the matching message string id. For
                        // example, a store version of "2.1.0" against "2.0.5" compares above 0,
                        // giving arg1 1.
                        if (TextUtils.isEmpty(curPlayStoreVersion)) {
                            msg.arg1 = -1;
                            msg.arg2 = R.string.common_bugly_toast_check_upgrade_error;
                        } else {
                            if (VersionCheckTools.compareVersion(curPlayStoreVersion, curVersion) > 0) {
                                msg.arg1 = 1;
                                msg.arg2 = R.string.common_bugly_notificaton_have_new_version;
                            } else {
                                msg.arg1 = 0;
                                msg.arg2 = R.string.common_bugly_toast_latester_version;
                            }
                        }

                        // Stores the store version, or the installed version when the lookup is
                        // empty, so showUpdateDialog shows the latest known value.
                        SharedPreferencesTools.putString(getApplicationContext(),
                                "notification_data",
                                "notification_version",
                                !SystemTools.isEmpty(curPlayStoreVersion) ? curPlayStoreVersion : curVersion);
                        // Runs on this background thread; showUpdateDialog moves the dialog to the
                        // UI thread itself.
                        onRequsetResult(msg);
                    } catch (Exception e) {
                        // Any failure, including an interrupted or failed lookup, is only logged:
                        // no result is delivered and mHaveNewVersion keeps its old value.
                        Log.e("Catch an exception:" + e.toString());
                    }
                }
            });
            th.start();
        }
    }

    /**
     * Read from preferences file "update_data" under "is_force_upgrade", defaulting to false.
     */
    public boolean getIsForceUpgrade() {
        return SharedPreferencesTools.getBoolean(this, "update_data",
                "is_force_upgrade", false);
    }

    /**
     * Hook for country-code events: the base version only logs the code and returns 0.
     */
    public int setCountryCode(String countryCode) {
        Log.i("setCountryCode=" + countryCode);

        return 0;
    }

    private void startBleService() {
        // On API 34 and above the service is not started unless both Bluetooth connect and
        // advertise permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && !XXPermissions.isGranted(this,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE)) {
            Log.e("ServiceInfo", "Not request permission, no start foreground service.");
            return;
        }
        // Starts the foreground service only when it is not already running; any exception from
        // startForegroundService is logged and not thrown.
        if (!SystemTools.isBleServiceRunning(this)) {
            Log.e("ServiceInfo", "BleService is destroy,restart now");
            Log.i("ServiceInfo", "BleService startForegroundService");
            try {
                startForegroundService(new Intent(this, BleService.class));
            } catch (Exception e) {
                Log.e("startForegroundService catch a exception : " + e.getMessage());
            }
        } else {
            Log.i("ServiceInfo", "BleService is running");
        }
    }

    /**
     * Hook with an empty body in the base class.
     */
    public void dealH5Click(String storeName, String buildName){

    }

    /**
     * prevent fast double click
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // Reports a double click when the gap since the last accepted click is between 1 and 499
        // ms, and a reported double click does not move the timestamp. For example, accepted at
        // 1000, a click at 1300 gives true, and a click at 1600 gives false and stores 1600.
        long time = System.currentTimeMillis();
        long timePeriod = time - lastClickTime;
        if (0 < timePeriod && timePeriod < 500) {
            return true;
        }
        lastClickTime = time;

        return false;
    }
}
