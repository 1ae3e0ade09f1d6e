/*
 * Base Android service that loads the app's shared model singletons when created and gives
 * subclasses helpers for alarm and unlock dialogs, alarm and unlock sounds, and checking and
 * saving account, device and codec settings. Each dialog helper inflates a layout into a
 * caller-supplied AlertDialog, fills its views, sets a system overlay window type because a
 * service has no activity window, shows it and then widens its window. The sound helpers share
 * MediaPlayer fields that their start and stop methods create, reset and release. The looping
 * alarm sound is driven by a Timer task that counts seconds and stops it after 30 ticks. The save
 * and clear helpers rely on the model fields that onCreate fills.
 */
package com.belvalix.mobile.libcommon.base;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.bean.AudioCodecData;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.VideoCodecData;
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
import com.belvalix.mobile.libcommon.utils.DateTools;
import com.belvalix.mobile.libcommon.utils.RegExTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public abstract class BaseService extends Service{
    /**
     * Model singletons fetched in initModel with this service as context; they are null until
     * onCreate has run, which is why the save and clear helpers test them and return -1 when one
     * is missing.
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
    protected RtspcModel mRtspcModel = null;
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
    
    /**
     * Confirm dialog for showDialog(String, String, int): created lazily on first use and set back
     * to null when its cancel button is pressed, so the next call builds a fresh dialog.
     */
    protected AlertDialog mConfirmDialog = null;
    /**
     * Looping alarm player: startAlarm creates it or resets it for reuse, and stopAlarm,
     * releaseAlarmRing and onDestroy release it and null it.
     */
    protected MediaPlayer mAlarmMediaPlayer = null;
    /**
     * One-shot player for the deal-alarm sound, managed by startDealAlarm and stopDealAlarm and
     * released in onDestroy.
     */
    protected MediaPlayer mDealAlarmMediaPlayer = null;
    /**
     * Player for the BLE unlocking sound; startBleUnlocking builds one only while this is null,
     * and stopBleUnlocking releases and clears it, including from its own completion callback.
     */
    protected MediaPlayer mBleUnlockingMediaPlayer = null;
    /**
     * Timer shared by successive startAlarm calls; setTimerTask creates it once and later only
     * cancels and replaces the task scheduled on it.
     */
    protected Timer mTimer = null;
    /**
     * Number of SetTimerTask ticks since the latest setTimerTask call; reaching 30 stops the alarm
     * sound.
     */
    protected int mAlarmPlaySeconds = 0;
    /**
     * Task currently scheduled on mTimer; setTimerTask cancels it before scheduling a new one so
     * only one counter runs at a time.
     */
    protected SetTimerTask mSetTimerTask = null;
    protected AlertDialog mBleUnlockingDialog = null;
    protected AlertDialog mBleUnlockResultDialog = null;

    protected boolean mIsBlePlaying = false;
    
    public BaseService() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * initModel runs after super.onCreate, so the service context passed to every getInstance call
     * is already set up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initModel();

    }
    /**
     * Fetches each model's shared instance with this service as the Context; the fields then keep
     * those references for the service's life, apart from mRtspcModel, which deinitModel clears on
     * destroy.
     */
    private void initModel(){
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
        mVideoModel =VideoModel.getInstance(this);
        mHistoryModel = HistoryModel.getInstance(this);
        mMessageModel = MessageModel.getInstance(this);
        mRtspcModel = RtspcModel.getInstance(this);
        mSipModel = SipModel.getInstance(this);
        mLogModel = LogModel.getInstance(this);
        mEventModel = EventModel.getInstance(this);
        mNotifiyModel = NotifiyModel.getInstance(this);
    }
    /**
     * Drops only the RTSP model reference; the other model fields keep their singletons after
     * destroy.
     */
    private void deinitModel(){
        mRtspcModel = null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both alarm players are released here so their native resources do not outlive the
        // service; the BLE unlocking player is released only through stopBleUnlocking.
        if(mAlarmMediaPlayer != null){
            mAlarmMediaPlayer.release();
            mAlarmMediaPlayer = null;
        }
        if(mDealAlarmMediaPlayer != null){
            mDealAlarmMediaPlayer.release();
            mDealAlarmMediaPlayer = null;
        }
        
        deinitModel();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Returning null means a bind request gets no IBinder, so clients cannot call this service
     * through a binder.
     */
    @Override
    public IBinder onBind(Intent intent){

        return null;
    }
    
    /**
     * show alarm dialog
     *
     * @param dialog
     * @param viewId
     * @param title
     * @param alarmInfo
     * @param cancelListener :cancel
     * @param confirmListener :view
     * @return
     */
    public int showAlarmDialog(final AlertDialog dialog, int viewId,
                               final String title,
                               DclientAlarmInfoWrap alarmInfo,
                               View.OnClickListener cancelListener,
                               View.OnClickListener confirmListener,
                               int confirmBtnViewId) {
        // Returns -1 when the dialog or alarm info is null or inflation fails, and 0 once the
        // dialog has been shown.
        int result = -1;
        if(dialog == null || alarmInfo == null)
            return result;
        // The layout is inflated with no parent, so its root layout params do not size the dialog;
        // the window width is set explicitly after show.
        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_alarm, null);
        if (layout == null) {
            return result;
        }

        //set dialog title
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        if (tvTitle != null) {
            if (!SystemTools.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        //set dialog image
        ImageView ivAlarm = (ImageView) layout.findViewById(R.id.iv_dialog_img);
        if (ivAlarm != null) {
            if (viewId <= 0) {
                ivAlarm.setVisibility(View.GONE);
            } else {
                ivAlarm.setImageResource(viewId);
                ivAlarm.setVisibility(View.GONE);
            }
        }

        //set dialog content
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null) {
            tvContent.setTextSize(16);

            // With no alarm type the content line is hidden; otherwise the text is built from the
            // address plus either the type string or localized zone, location and code names.
            String alarmType = alarmInfo.getAlarm_type();
            if (alarmType == null || alarmType.isEmpty()) {
                tvContent.setVisibility(View.GONE);
            } else {
                // The three string arrays turn numeric alarm fields into localized names, and the
                // platform version decides whether those names may be used at all.
                int platformVersion = VersionCheckTools.checkPlatformVersion(this);
                String[] alarm_zone = getResources().getStringArray(R.array.alarm_zone);
                String[] alarm_location = getResources().getStringArray(R.array.alarm_location);
                String[] alarm_code = getResources().getStringArray(R.array.alarm_code);
                // The alarm fields count from 1 while arrays count from 0, so each is lowered by
                // one: zone 3 reads alarm_zone[2], and a zero field becomes -1 and fails the
                // bounds check below.
                int zone = (int) (alarmInfo.getUnAlarmZone() - 1);
                int location = (int) (alarmInfo.getUnAlarmLocation() - 1);
                int code = (int) (alarmInfo.getAlarm_code() - 1);
                // Detailed names are used only when the platform version is at least 5200 and the
                // customize flag is not 1; otherwise the text is "address-type".
                if (platformVersion >= 5200 && alarmInfo.getUnAlarmCustomize() != 1) {
                    // Indices 0, 6 and 7 (raw codes 1, 7 and 8) keep the short "address-type" form
                    // even when the arrays could name them.
                    if (code == 0 || code == 6 || code == 7) {
                        tvContent.setText(String.format("%s-%s", alarmInfo.getAddress(), alarmInfo.getAlarm_type()));
                    } else {
                        // Any index outside its array falls back to the short form; for example,
                        // with four zone names a raw zone of 5 gives index 4, which fails the
                        // check.
                        if (zone < 0 || zone >= alarm_zone.length ||
                                location < 0 || location >= alarm_location.length ||
                                code < 0 || code >= alarm_code.length) {
                            tvContent.setText(String.format("%s-%s", alarmInfo.getAddress(), alarmInfo.getAlarm_type()));
                        } else {
                            tvContent.setText(String.format("%s-%s %s %s",
                                    alarmInfo.getAddress(), alarm_zone[zone], alarm_location[location], alarm_code[code]));
                        }
                    }
                } else {
                    tvContent.setText(String.format("%s-%s", alarmInfo.getAddress(), alarmInfo.getAlarm_type()));
                }
            }
        }

        //set dialog message
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_dialog_message);
        if (tvMsg != null) {
            // The time line is shown only when the alarm carries a time string, and it shows that
            // string as given.
            if (SystemTools.isEmpty(alarmInfo.getAlarm_time())) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(alarmInfo.getAlarm_time());
            }
        }

        //set dialog cancel
        Button btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
            btnCancel.setText(R.string.common_dialog_close);
        }

        //set dialog view
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_dialog_view);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(confirmListener);
            // A confirmBtnViewId of 1 labels the confirm button "view"; any other value gives it
            // the deal-alarm label.
            if(confirmBtnViewId == 1){
                btnConfirm.setText(R.string.common_view);
            }else{
                btnConfirm.setText(R.string.common_deal_alarm);
            }
        }

        // Confirm button and separator are forced visible so this dialog always has two buttons.
        btnConfirm.setVisibility(View.VISIBLE);
        layout.findViewById(R.id.view_separate).setVisibility(View.VISIBLE);

        // Neither back nor an outside touch closes the dialog, so the supplied listeners are the
        // only way to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A dialog started from a service has no activity token, so its window must be an
            // overlay type; TYPE_APPLICATION_OVERLAY is the one apps may use from Android O, and
            // both types need the overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // AlertDialog installs its default content during the first show, so the custom layout is
        // set afterwards to take its place.
        dialog.show();
        dialog.setContentView(layout);
        // The window is widened to 80% of the display width after show, for example 864 px on a
        // 1080 px display; the attributes must be written back for the change to apply.
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        result = 0;
        return result;
    }

    /**
     * show unresolved alarm dialog
     *
     * @param dialog
     * @param viewId
     * @param title
     * @param devName
     * @param cancelListener :cancel
     * @param confirmListener :view
     * @return
     */
    public int showUnResolvedAlarmDialog(final AlertDialog dialog, int viewId,
                               final String title,
                               String devName,
                               View.OnClickListener cancelListener,
                               View.OnClickListener confirmListener) {
        // Needs a non-empty device name, which fills the placeholder of the unresolved-alarm
        // string resource.
        int result = -1;
        if(dialog == null || SystemTools.isEmpty(devName))
            return result;
        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_alarm, null);
        if (layout == null) {
            return result;
        }

        //set dialog title
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        if (tvTitle != null) {
            if (!SystemTools.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        //set dialog image
        ImageView ivAlarm = (ImageView) layout.findViewById(R.id.iv_dialog_img);
        if (ivAlarm != null) {
            if (viewId <= 0) {
                ivAlarm.setVisibility(View.GONE);
            } else {
                ivAlarm.setImageResource(viewId);
                ivAlarm.setVisibility(View.GONE);
            }
        }

        //set dialog content
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null) {
            tvContent.setTextSize(16);
            String content = String.format(getResources().getString(R.string.common_unresolved_alarm_content), devName);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        //set dialog message
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_dialog_message);
        if (tvMsg != null) {
            // The message shows the current local time as "yyyy-MM-dd HH:mm:ss"; if formatting
            // throws, time stays null and the message view is left with empty text.
            String time = null;
            try {
                time = DateTools.longToString(DateTools.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
            }catch (ParseException e){
                e.printStackTrace();
            }
            tvMsg.setText(time);
        }

        //set dialog cancel
        Button btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
        // The cancel button keeps the label from the layout here, unlike the other alarm dialogs.
        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
        }

        //set dialog view
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_dialog_view);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(confirmListener);
            btnConfirm.setText(R.string.common_view);
            btnConfirm.setVisibility(View.VISIBLE);
        }

        layout.findViewById(R.id.view_separate).setVisibility(View.VISIBLE);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
        dialog.setContentView(layout);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        result = 0;
        return result;
    }


    /**
     * show deal alarm info dialog
     *
     * @param dialog
     * @param viewId
     * @param title
     * @param dealInfo
     * @param cancelListener :cancel
     * @param confirmListener :view
     * @return
     */
    public int showDealAlarmDialog(final AlertDialog dialog, int viewId,
                               final String title,
                               DclientAlarmDealInfoWrap dealInfo,
                               View.OnClickListener cancelListener,
                               View.OnClickListener confirmListener) {
        // Same steps as showAlarmDialog, but device name, type, time and alarm code come from the
        // deal info, and the result is a single-button dialog.
        int result = -1;
        if(dialog == null || dealInfo == null)
            return result;
        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_alarm, null);
        if (layout == null) {
            return result;
        }

        //set dialog title
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        if (tvTitle != null) {
            if (!SystemTools.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        //set dialog image
        ImageView ivAlarm = (ImageView) layout.findViewById(R.id.iv_dialog_img);
        if (ivAlarm != null) {
            if (viewId <= 0) {
                ivAlarm.setVisibility(View.GONE);
            } else {
                ivAlarm.setImageResource(viewId);
                ivAlarm.setVisibility(View.GONE);
            }
        }

        //set dialog content
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null) {
            // Text size is set only when there is a type to show; an empty type hides the content
            // line.
            String dealAlarmInfo = dealInfo.getSzType();
            if (dealAlarmInfo == null || dealAlarmInfo.isEmpty()) {
                tvContent.setVisibility(View.GONE);
            }else {
                tvContent.setTextSize(16);

                int platformVersion = VersionCheckTools.checkPlatformVersion(this);
                String[] alarm_zone = getResources().getStringArray(R.array.alarm_zone);
                String[] alarm_location = getResources().getStringArray(R.array.alarm_location);
                String[] alarm_code = getResources().getStringArray(R.array.alarm_code);
                // Same 1-based to 0-based conversion and bounds rules as in showAlarmDialog, using
                // the deal record's alarm code.
                int zone = (int) (dealInfo.getUnAlarmZone() - 1);
                int location = (int) (dealInfo.getUnAlarmLocation() - 1);
                int code = (int) (dealInfo.getNAlarmCode() - 1);
                if (platformVersion >= 5200 && dealInfo.getUnAlarmCustomize() != 1) {
                    if (code == 0 || code == 6 || code == 7) {
                        tvContent.setText(String.format("%s-%s", dealInfo.getSzDevName(), dealInfo.getSzType()));
                    } else {
                        if (zone < 0 || zone >= alarm_zone.length ||
                                location < 0 || location >= alarm_location.length ||
                                code < 0 || code >= alarm_code.length) {
                            tvContent.setText(String.format("%s-%s", dealInfo.getSzDevName(), dealInfo.getSzType()));
                        } else {
                            tvContent.setText(String.format("%s-%s %s %s",
                                    dealInfo.getSzDevName(), alarm_zone[zone], alarm_location[location], alarm_code[code]));
                        }
                    }
                } else {
                    tvContent.setText(String.format("%s-%s", dealInfo.getSzDevName(), dealInfo.getSzType()));
                }
            }
        }

        //set dialog message
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_dialog_message);
        if (tvMsg != null) {
            if (SystemTools.isEmpty(dealInfo.getSzTime())) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(dealInfo.getSzTime());
            }
        }

        //set dialog cancel
        Button btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
            btnCancel.setText(R.string.common_cancel);
        }

        //set dialog view
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_dialog_view);
        // The confirm button gets its listener but is hidden, and the separator is hidden too,
        // leaving only the cancel button visible.
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(confirmListener);
            btnConfirm.setVisibility(View.GONE);
        }

        layout.findViewById(R.id.view_separate).setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
        dialog.setContentView(layout);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        result = 0;
        return result;
    }

    /**
     * show confirm dialog in Alarm mode
     *
     * @param dialog
     * @param title
     * @param cancelListener :cancel
     * @param  confirmListener :view
     * @return
     */
    public int showMotionConfirmDialog(final AlertDialog dialog,
                               final String title,
                               View.OnClickListener cancelListener,
                               View.OnClickListener confirmListener) {
        // Two-button confirmation with fixed content and message strings; it takes no alarm data,
        // so only a null dialog or failed inflation return -1.
        int result = -1;
        if(dialog == null)
            return result;
        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_alarm, null);
        if (layout == null) {
            return result;
        }

        //set dialog title
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        if (tvTitle != null) {
            if (!SystemTools.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        //set dialog content
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null) {
            tvContent.setTextSize(16);
            tvContent.setText(R.string.common_confirm_view_content);
        }

        //set dialog message
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_dialog_message);
        if (tvMsg != null) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(R.string.common_confirm_view_message);
        }

        //set dialog cancel
        Button btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
            btnCancel.setText(R.string.common_cancel);
        }

        //set dialog view
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_dialog_view);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(confirmListener);
        }
        btnConfirm.setText(R.string.common_ok);
        btnConfirm.setVisibility(View.VISIBLE);

        // Separator hidden even though both buttons are visible, unlike showAlarmDialog.
        layout.findViewById(R.id.view_separate).setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
        dialog.setContentView(layout);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        result = 0;
        return result;
    }

    /**
     * show confirm dialog in LiveView mode
     *
     * @param dialog
     * @param title
     * @param cancelListener :cancel
     * @param  confirmListener :view
     * @return
     */
    public int showMotionLiveViewConfirmDialog(final AlertDialog dialog,
                                       final String title,
                                       View.OnClickListener cancelListener,
                                       View.OnClickListener confirmListener) {
        // Identical to showMotionConfirmDialog except that the message uses the live-view
        // confirmation string.
        int result = -1;
        if(dialog == null)
            return result;
        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_alarm, null);
        if (layout == null) {
            return result;
        }

        //set dialog title
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        if (tvTitle != null) {
            if (!SystemTools.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null) {
            tvContent.setTextSize(16);
            tvContent.setText(R.string.common_confirm_view_content);
        }

        //set dialog message
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_dialog_message);
        if (tvMsg != null) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(R.string.common_live_view_confirm_view_message);
        }

        //set dialog cancel
        Button btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
            btnCancel.setText(R.string.common_cancel);
        }

        //set dialog view
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_dialog_view);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(confirmListener);
        }
        btnConfirm.setText(R.string.common_ok);
        btnConfirm.setVisibility(View.VISIBLE);

        layout.findViewById(R.id.view_separate).setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
        dialog.setContentView(layout);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        result = 0;
        return result;
    }

    /**
     * show motion info dialog
     *
     * @param dialog
     * @param title
     * @param alertInfo
     * @param cancelListener :cancel
     * @param confirmListener :view
     * @return
     */
    public int showMotionDialog(final AlertDialog dialog,
                               final String title,
                               DclientMotionAlertWrap alertInfo,
                               View.OnClickListener cancelListener,
                               View.OnClickListener confirmListener) {
        int result = -1;
        // Besides the dialog and alert, this needs a non-empty MAC and mDeviceModel, which is set
        // only after onCreate.
        if (dialog == null || alertInfo == null || SystemTools.isEmpty(alertInfo.getMac()) || mDeviceModel == null) {
            return result;
        }

        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_alarm, null);
        if (layout == null) {
            return result;
        }

        //set dialog title
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        if (tvTitle != null) {
            if (!SystemTools.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        //set dialog content
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null) {
            tvContent.setTextSize(16);
            // The device name is looked up by MAC; if none is found the method returns -1 before
            // the dialog is shown, so nothing appears.
            String devName = mDeviceModel.getDisplayNameByMac(alertInfo.getMac());
            if (SystemTools.isEmpty(devName)) {
                return result;
            }
            String content = String.format(getResources().getString(R.string.common_motion_content), devName);
            tvContent.setText(content);
        }

        //set dialog message
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_dialog_message);
        if (tvMsg != null) {
            tvMsg.setVisibility(View.VISIBLE);
            String time = null;
            try {
                // As in the unresolved-alarm dialog, the message is the time the dialog is built,
                // not a time carried by the alert.
                time = DateTools.longToString(DateTools.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvMsg.setText(time);
        }

        //set dialog cancel
        Button btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
            btnCancel.setText(R.string.common_cancel);
        }

        //set dialog view
        Button btnTarget = (Button) layout.findViewById(R.id.btn_dialog_view);
        // Confirm button labelled "view" and shown next to cancel; the separator line below is
        // hidden.
        if (btnTarget != null) {
            btnTarget.setOnClickListener(confirmListener);
        }
        btnTarget.setText(R.string.common_view);
        btnTarget.setVisibility(View.VISIBLE);

        layout.findViewById(R.id.view_separate).setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
        dialog.setContentView(layout);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        result = 0;
        return result;
    }

    /**
     * show ble unlocking dialog
     *
     * @param dialog
     * @param viewId
     * @return
     */
    public int showBleUnlockingDialog(AlertDialog dialog, int viewId, String tipContent) {
        // Unlike the alarm dialogs this one can be closed with back (cancelable) but still not by
        // touching outside it.
        int result = -1;
        if(dialog == null)
            return result;
        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_ble_unlocking, null);
        if (layout == null) {
            return result;
        }

        //set dialog image
        ImageView ivAlarm = (ImageView) layout.findViewById(R.id.iv_dialog_img);
        if (ivAlarm != null) {
            // viewId goes to Glide as a resource id, so it must name a drawable that Glide can
            // load into the image view.
            Glide.with(this).load(viewId).into(ivAlarm);
        }

        //set dialog content
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null) {
            tvContent.setText(tipContent);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
        dialog.setContentView(layout);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Narrower window at 70% of the display width, and a transparent background so only the
        // inflated layout is drawn, without the default dialog frame.
        layoutParams.width = (int) (display.getWidth() * 0.7);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        result = 0;
        return result;
    }

    /**
     * show ble unlock result dialog
     *
     * @param dialog
     * @return
     */
    public int showBleUnlockResultDialog(AlertDialog dialog, int viewId, String tipContent) {
        // Same setup as showBleUnlockingDialog, using the unlock-result layout.
        int result = -1;
        if(dialog == null)
            return result;
        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_ble_unlock_result, null);
        if (layout == null) {
            return result;
        }

        //set dialog image
        ImageView ivAlarm = (ImageView) layout.findViewById(R.id.iv_dialog_img);
        if (ivAlarm != null) {
            Glide.with(this).load(viewId).into(ivAlarm);
        }

        //set dialog content
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null) {
            tvContent.setText(tipContent);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
        dialog.setContentView(layout);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.7);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        result = 0;
        return result;
    }

    /**
     * start ble unlocking sound
     *
     * @param ctx
     * @return
     */
    protected int startBleUnlocking(Context ctx){

        // A player is built only when none exists, so a call while the sound is already playing
        // changes nothing; the method returns 0 even when the asset cannot be opened.
        try {
            if (mBleUnlockingMediaPlayer == null) {
                AssetFileDescriptor assetFileDescriptor = ctx.getAssets().openFd("ble_unlocking.wav");
                mBleUnlockingMediaPlayer = new MediaPlayer();
                mBleUnlockingMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // prepareAsync returns at once; playback begins in the onPrepared callback rather
                // than on this thread.
                mBleUnlockingMediaPlayer.prepareAsync();
                mBleUnlockingMediaPlayer.setVolume(1.0f, 1.0f);
                mBleUnlockingMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mBleUnlockingMediaPlayer.start();
                    }
                });

                // When the clip ends the player is released and cleared, so the sound plays once
                // and the next call builds a new player.
                mBleUnlockingMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopBleUnlocking();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * stop ble unlocking sound
     */
    protected void stopBleUnlocking(){
        // stop and release are followed by clearing the field so startBleUnlocking knows to create
        // a new player.
        if (mBleUnlockingMediaPlayer != null) {
            mBleUnlockingMediaPlayer.stop();
            mBleUnlockingMediaPlayer.release();
            mBleUnlockingMediaPlayer = null;
        }
    }

    /**
     * show confirm dialog
     *
     * @param title
     * @param content
     * @return
     */
    public int showDialog(final String title, final String content, int viewId){
        // Reuses the pending dialog when one exists, so a second call before the first is closed
        // replaces its content instead of opening another window.
        if(null == mConfirmDialog){
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }

        // The cancel listener dismisses and forgets the dialog; the inner method's result is
        // ignored and this method always returns 0.
        showDialog(mConfirmDialog, viewId, title, content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        });

        return 0;
    }

    /**
     * show confirm dialog
     *
     * @param dialog
     * @param viewId
     * @param title
     * @param content
     * @param cancelListener (cancel)
     * @return
     */
    private int showDialog(final AlertDialog dialog, int viewId,
                               final String title,
                               String content,
                               View.OnClickListener cancelListener) {
        // Single-button message dialog: the message line, confirm button and separator are hidden,
        // and the content line is hidden when content is empty.
        int result = -1;
        if(null == dialog)
            return result;
        View layout = LayoutInflater.from(this).inflate(R.layout.common_dialog_alarm, null);
        if (null == layout) {
            return result;
        }

        //set dialog title
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        if (null != tvTitle) {
            if(!SystemTools.isEmpty(title)){
                tvTitle.setText(title);
            }
        }

        //set dialog image
        ImageView ivAlarm = (ImageView) layout.findViewById(R.id.iv_dialog_img);
        if (ivAlarm != null) {
            if(viewId <= 0){
                ivAlarm.setVisibility(View.GONE);
            }else{
                ivAlarm.setImageResource(viewId);
                ivAlarm.setVisibility(View.GONE);
            }
        }

        //set dialog content
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
        if (tvContent != null){
            if(null == content || content.isEmpty()){
                tvContent.setVisibility(View.GONE);
            }else{
                tvContent.setText(content);
            }
        }

        //set dialog message
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_dialog_message);
        tvMsg.setVisibility(View.GONE);

        //set dialog cancel
        Button btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
        }

        //set dialog view
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_dialog_view);
        btnConfirm.setVisibility(View.GONE);

        layout.findViewById(R.id.view_separate).setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        // Any exception thrown by show is swallowed, and setup continues with setContentView and
        // sizing.
        try {
            dialog.show();
        }catch (Exception e){

        }

        dialog.setContentView(layout);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        android.view.WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        result = 0;
        return result;
    }
    
    
    /**
     * start alarm to ring
     *
     * @param ctx
     * @return
     */
    protected int startAlarm(Context ctx){
        // A reused player is reset to the idle state first, since setDataSource is accepted only
        // in that state.
        if (mAlarmMediaPlayer == null) {
            mAlarmMediaPlayer = new MediaPlayer();
        } else {
            mAlarmMediaPlayer.reset();
        }
        AssetFileDescriptor assetFileDescriptor;
        try {
            assetFileDescriptor = ctx.getAssets().openFd("receive_alarm_on.wav");

            mAlarmMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // Preparation is asynchronous; this method does not start playback itself, because the
            // timer task started next installs the onPrepared listener that starts it and turns on
            // looping.
            mAlarmMediaPlayer.prepareAsync();
            mAlarmMediaPlayer.setVolume(1.0f, 1.0f);
            setTimerTask();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }
    protected void setTimerTask() {
        // Cancels the previous counting task and purges it from the timer so only one task counts
        // toward the 30-second limit.
        if (mTimer != null) {
           if(mSetTimerTask!=null){
               mSetTimerTask.cancel();
           }
            mSetTimerTask = null;
            mTimer.purge();
        }
        // Because the timer is created together with the first task, this branch is taken on every
        // call; the count restarts at 0 and the new task first runs at once, then every 1000 ms.
        if(mSetTimerTask == null) {
            mSetTimerTask = new SetTimerTask();
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mAlarmPlaySeconds = 0;
            //start timer
            mTimer.schedule(mSetTimerTask, 0, 1000);
        }
    }
    /**
     * Runs on the Timer thread once a second. The first tick registers the onPrepared listener and
     * looping on the player prepared by startAlarm, and the count ends playback after 30 ticks.
     */
    private class SetTimerTask extends TimerTask {
        public void run() {
            if(mAlarmMediaPlayer != null){

                // The first tick runs at 0 ms and sets the count to 1, so the count reaches 30 at
                // about 29 s and the alarm is stopped then.
                mAlarmPlaySeconds++;

                // Each tick sets the prepared listener and looping again; setLooping throws
                // IllegalStateException in the player's error state, which is caught so the tick
                // still reaches the time check.
                try {
                    mAlarmMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mAlarmMediaPlayer.start();
                        }
                    });
                    mAlarmMediaPlayer.setLooping(true);
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }

                //stop playing alarm after 30 seconds
                if(mAlarmPlaySeconds >= 30){
                    // stopAlarm nulls the player, so later ticks of this task do nothing until
                    // setTimerTask cancels it.
                    stopAlarm();
                }
            }
        }
    }
    
    /**
     * Posts a finish-monitor request on the default EventBus under the tag "MonitorActivity", so
     * only subscribers registered with that tag receive it.
     */
    protected void stopMonitor(){
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_REQUST_FINISH_MONITOR;
        EventBus.getDefault().post(messageEvent, "MonitorActivity");
    }
    /**
     * stop alarm
     */
    protected void stopAlarm(){
        // Also called from the timer thread by SetTimerTask; nulling the field makes startAlarm
        // create a fresh player next time.
        if (mAlarmMediaPlayer != null) {
            mAlarmMediaPlayer.stop();
            mAlarmMediaPlayer.release();
            mAlarmMediaPlayer = null;
        }
    }
    /**
     * Performs the same stop, release and clear steps as stopAlarm.
     */
    protected void releaseAlarmRing() {
        if (mAlarmMediaPlayer != null) {
            mAlarmMediaPlayer.stop();
            mAlarmMediaPlayer.release();
            mAlarmMediaPlayer = null;
        }
    }
    /**
     * start deal alarm
     *
     * @param ctx
     * @return
     */
    protected int startDealAlarm(Context ctx){

        // The asset is opened before the player is touched, so a missing file leaves any existing
        // deal-alarm player as it was; the method returns 0 either way.
        try {
            AssetFileDescriptor assetFileDescriptor = ctx.getAssets().openFd("deal_alarm_ding.wav");

            if (mDealAlarmMediaPlayer == null) {
                mDealAlarmMediaPlayer = new MediaPlayer();
            } else {
                mDealAlarmMediaPlayer.reset();
            }
            mDealAlarmMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mDealAlarmMediaPlayer.prepareAsync();
            mDealAlarmMediaPlayer.setVolume(1.0f, 1.0f);
            // No looping is set, so the ding plays once after preparation completes.
            mDealAlarmMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mDealAlarmMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * stop deal alarm
     */
    protected void stopDealAlarm(){
        // Stops and releases the player and clears the field so startDealAlarm creates a new one
        // next time.
        if (mDealAlarmMediaPlayer != null) {
            mDealAlarmMediaPlayer.stop();
            mDealAlarmMediaPlayer.release();
            mDealAlarmMediaPlayer = null;
        }
    }

    /**
     * Checks four fields of the account's string map with RegExTools.checkFormat, where a negative
     * result means the value is rejected; the first rejected field returns -1. Registration and
     * user names take 1 to 32 non-space characters, the password 1 to 32 of any characters, and
     * the server port 1 to 5 digits.
     */
    protected int checkAccountData(AccountData data){
        if(RegExTools.checkFormat(this, data.stringMap.get("RegName"), "[^\\s]{1,32}") < 0){
            return -1;
        }

        if(RegExTools.checkFormat(this, data.stringMap.get("UserName"), "[^\\s]{1,32}") < 0){
            return -1;
        }

        if(RegExTools.checkFormat(this, data.stringMap.get("Password"), "[\\s\\S]{1,32}") < 0){
            return -1;
        }

        if(RegExTools.checkFormat(this, data.stringMap.get("RegServerPort"), "\\d{1,5}") < 0){
            return -1;
        }

        return 0;
    }
    
    /**
     * The device number must pass the 1 to 32 non-space pattern, and the unlock DTMF string is
     * checked only when unlocking is enabled: 1 to 8 of digits, '*' and '#'.
     */
    protected int checkDeviceData(DeviceData data){
        if(RegExTools.checkFormat(this, data.stringMap.get("Number"), "[^\\s]{1,32}") < 0){
            return -1;
        }

        if(data.isUnlockEnable){
            if(RegExTools.checkFormat(this, data.stringMap.get("UnlockDtmf"), "[0-9\\*\\#]{1,8}") < 0){
                return -1;
            }
        }

        return 0;
    }
    
    /**
     * Resets accounts by deleting with argument 0, inserting the preset accounts again and then
     * telling the SIP model that configuration 0 changed; both models must be present or -1 is
     * returned.
     */
    protected int clearAccount(){
        if(mAccountModel == null || mSipModel == null){
            return -1;
        }

        mAccountModel.deleteData(0);
        mAccountModel.insertPresetAccounts();
        ArrayList<AccountData> items = mAccountModel.getData();
        int[] lineStatus = new int[items.size()];
        // Reads the status of each line index, one per account now stored, into lineStatus.
        for(int i = 0; i < items.size(); i++){
            lineStatus[i] = mStatusModel.getLineStatus(i);
        }

        mSipModel.notifyConfigChanged(0);
        
        return 0;
    }
    
    protected int clearDevice(){
        if(mDeviceModel == null){
            return -1;
        }

        // Deletes each stored device by its id, skipping null entries; an empty or null list still
        // returns 0.
        ArrayList<DeviceData> items = mDeviceModel.getData();
        if(items != null && items.size() > 0){
            for(DeviceData item : items){
                if(item == null){
                    continue;
                }

                mDeviceModel.deleteData(item.id);
            }
        }
        
        return 0;
    }
    
    /**
     * The SIP model is notified for the saved account's id right after the record is updated.
     */
    protected int savaAccountData(AccountData data){
        if(mAccountModel == null || mSipModel == null || data == null){
            return -1;
        }

        mAccountModel.updateData(data);
        mSipModel.notifyConfigChanged(data.accountId);

        return 0;
    }
    
    protected int savaVideoCodecData(VideoCodecData data){
        if(mVideoCodecModel == null || data == null){
            return -1;
        }

        // The model matches the stored codec row by the account id carried in data.
        mVideoCodecModel.updateDataByAccountID(data);
        
        return 0;
    }
    
    /**
     * codecBinary lists payload numbers separated by commas in preference order; the first gets
     * priority 4, the next 3, and so on, and a fifth entry would get 0. A non-numeric entry makes
     * Integer.parseInt throw NumberFormatException.
     */
    protected int savAudioCodecData(String codecBinary){
        if(mAudioCodecModel == null || SystemTools.isEmpty(codecBinary)){
            return -1;
        }

        String[] codecStrings = codecBinary.split(",");
        int codecNums = codecStrings.length;
        ArrayList<AudioCodecData> items = (ArrayList<AudioCodecData>)mAudioCodecModel.getData();
        int newPrior = 4;
        for(int i = 0; i < codecNums; i++){
            int index = 0;
            for(; index < items.size();index++){
                // The Integer from the map is unboxed for this comparison, so values are compared,
                // and a missing "Payload" key throws NullPointerException.
                if(items.get(index).intMap.get("Payload") == Integer.parseInt(codecStrings[i])){
                    break;
                }
            }
            // fall back to the first entry when the payload is not found
            if(index >= items.size()){
                index = 0;
            }

            // Priorities are swapped rather than overwritten: e.g. with A (payload 0, priority 1)
            // and B (priority 4), input "0" finds A, finds B holding 4, then gives B priority 1
            // and A priority 4.
            int prevPrior = items.get(index).intMap.get("Priority");
            int j = 0;
            for(; j < items.size();j++){
                if(items.get(j).intMap.get("Priority") == newPrior){
                    break;
                }
            }
            // If no entry holds the target priority, the first entry takes part in the swap
            // instead.
            if(j >= items.size()){
                j = 0;
            }

            items.get(j).intMap.put("Priority", prevPrior);
            items.get(index).intMap.put("Priority", newPrior);

            newPrior--;
        }

        // Every entry is written back, including ones whose priority did not change.
        for(AudioCodecData item : items){
            mAudioCodecModel.updateData(item);
        }

        return 0;
    }
    /**
     * Inserts the device as given; no format check is made here, so callers use checkDeviceData
     * first if they need one.
     */
    protected int addDevice(DeviceData data){
        if(data == null || mDeviceModel == null){
            return -1;
        }

        mDeviceModel.insertData(data);

        return 0;
    }
}
