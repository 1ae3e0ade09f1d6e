/*
 * Shows the app's alarm, motion and notice dialogs through one shared static AlertDialog,
 * mConfirmDialog. Each show method returns -1 when it has no usable Context. Otherwise it creates
 * the dialog if the field is null, passes it to AlertDialogToos with a title, text and click
 * listeners, and returns 0. Every button listener dismisses the dialog and sets the field back to
 * null, so the next show call builds a new dialog. While a dialog is still open, a new show call
 * reuses and refills that same instance. The motion path can lead to a second confirm dialog,
 * which hangs up a call or live view over EventBus before it opens the motion screen.
 */
package com.belvalix.mobile.libcommon.model;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseApplication;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.ContextUtils;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.MediaPlayerTools;
import com.belvalix.mobile.libcommon.utils.RouterTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class DialogModel extends BaseModel {

    private static final DialogModel INSTANCE = new DialogModel();
    /**
     * All show methods share this field and their listeners clear it. It is public and static, so
     * code outside this class can also read or replace it.
     */
    public static AlertDialog mConfirmDialog = null;

    public static DialogModel getInstance() {
        return INSTANCE;
    }

    private DialogModel() {

    }


    /**
     * Adds no setup of its own and returns the base class's result, 0 or its error code.
     */
    @Override
    protected int initModel(Context context) {
        int ret = 0;

        ret = super.initModel(context);
        if (0 != ret) {
            return ret;
        }

        return ret;
    }


    public static int showDialog(final Context context, String title, String description, int dialogType) {
        if (null == context) {
            return -1;
        }

        // The builder's Context is used only when the dialog is first created. A dialog left open
        // from an earlier call keeps the Context it was built with.
        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }
        AlertDialogToos.showDialog(context, mConfirmDialog, dialogType, title, description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        });

        return 0;
    }


    /**
     * Title and button text are fixed string resources, so only the description varies.
     */
    public static int showWarningDialog(final Context context, String description) {
        if (null == context) {
            return -1;
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }
        AlertDialogToos.showWarningDialog(context, mConfirmDialog, R.string.common_dialog_waring_title, description, R.string.common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        });

        return 0;
    }

    /**
     * Takes no Context argument and uses the application Context from ContextUtils, so push
     * handling can call it without an open screen, as MessageModel does.
     */
    public static int showMotionDialog(final DclientMotionAlertWrap data) {
        final Context context = ContextUtils.getApp();
        if (null == context) {
            return -1;
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }

        // The URL, number and capture id are looked up here so the second button's listener can
        // pass them on after the dialog closes.
        String rtspUrl = DeviceModel.getInstance(context).getRtspAddressUrlByMac(data.getMac());
        String sipNumber = DeviceModel.getInstance(context).getDisplayNumberByMac(data.getMac());
        String motion_id = data.getCapture_id() + "";

        String name = DeviceModel.getInstance(context).getDisplayNameByMac(data.getMac());
        // If the MAC has no display name, no dialog is shown and the method returns -1, but a
        // dialog created just above stays assigned to mConfirmDialog.
        if(SystemTools.isEmpty(name)){
            return -1;
        }
        // common_motion_content is a format string, and the device's display name fills its
        // placeholder.
        String content = String.format(context.getResources().getString(R.string.common_motion_content),name);

        AlertDialogToos.showMotionDialog(context, mConfirmDialog, context.getString(R.string.common_motion_title), content, new View.OnClickListener() {
            // The first button clears the notification-dialog flag and stops the alarm sound
            // before it closes the dialog.
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                MediaPlayerTools.stopAlarm();
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                MediaPlayerTools.stopAlarm();
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                // The field is set to null before this branch, so the follow-up confirm dialog
                // gets a new AlertDialog instead of the one just dismissed. An active call is
                // checked before live view. With neither, the motion screen opens at once and the
                // capture id is reported as read.
                if (CallAndMonitorModel.getInstance().checkCurrentCall()) {
                    //当前正在或呼叫门外机用户选择
                    showKeepCurrentCallDialog(context,rtspUrl,sipNumber,motion_id);
                } else if(Constant.isMotion){
                    //当前正在实时浏览用户选择
                    showKeepLiveViewDialog(context, rtspUrl,sipNumber,motion_id);
                } else {
                    RouterTools.openMotionActivity(context, rtspUrl,sipNumber,motion_id);
                    ApiDataModel.getInstance().requestMotionReadResult(motion_id);
                }
                }
        });
        return 0;
    }

    /**
     * Asks whether to end the current call for the motion video. The first button only closes the
     * dialog.
     */
    public static int showKeepCurrentCallDialog(final Context context, final String url, final String sip, final String motion_id) {
        if (null == context) {
            return -1;
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }

        AlertDialogToos.showMotionConfirmDialog(context, mConfirmDialog, context.getString(R.string.common_motion_title), new View.OnClickListener() {
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                // The hang-up is only an event post. The motion screen opens one second later, and
                // the read report is sent from the Timer's own background thread, not the UI
                // thread.
                hangupCurrentCall();
                TimerTask task = new TimerTask() {
                    public void run() {
                        RouterTools.openMotionActivity(context, url,sip,motion_id);
                        ApiDataModel.getInstance().requestMotionReadResult(motion_id);
                    }
                };

                // Each confirm click creates a new Timer for a single task that runs once.
                Timer timer = new Timer();
                timer.schedule(task, 1000);
            }
        });
        return 0;
    }

    /**
     * Follows the same flow as showKeepCurrentCallDialog, but it ends live view with a
     * CTRL_HANGUP_MONITOR_ACTIVITY event instead of hanging up a call.
     */
    public static int showKeepLiveViewDialog(final Context context, final String url, final String sip, final String motion_id) {
        if (null == context) {
            return -1;
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }

        AlertDialogToos.showMotionLiveViewConfirmDialog(context, mConfirmDialog, context.getString(R.string.common_motion_title), new View.OnClickListener() {
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                hangupCurrentLiveView();
                TimerTask task = new TimerTask() {
                    public void run() {
                        RouterTools.openMotionActivity(context, url,sip,motion_id);
                        ApiDataModel.getInstance().requestMotionReadResult(motion_id);
                    }
                };

                Timer timer = new Timer();
                timer.schedule(task, 1000);
            }
        });
        return 0;
    }

    /**
     * Both buttons stop the alarm sound and clear the notification flag. Only the second reports
     * the alarm as dealt with, by its alarm id. The trailing 0 differs from the 1 that
     * showUnlockAlarmDialog passes to the same AlertDialogToos method.
     */
    public static int showAkcsAlarmDialog(Context context, DclientAlarmInfoWrap alarmInfo) {
        if (null == context) {
            return -1;
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }

        String title = context.getString(R.string.common_alarm);
        AlertDialogToos.showAlarmDialog(context, mConfirmDialog, R.drawable.common_iv_alarm_dialog, title, alarmInfo, new View.OnClickListener() {
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                MediaPlayerTools.stopAlarm();
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                MediaPlayerTools.stopAlarm();
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                ApiDataModel.getInstance().requestAlarmDealResult(alarmInfo.getAlarm_id());
            }
        }, 0);

        return 0;
    }

    /**
     * Unlike showAkcsAlarmDialog, both buttons report the alarm as dealt with. The second button
     * also opens the motion screen for the alarm's MAC and logs whether RouterTools returned 0.
     */
    public static int showUnlockAlarmDialog(Context context, DclientAlarmInfoWrap alarmInfo) {
        if (null == context) {
            return -1;
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }

        String title = context.getString(R.string.common_alarm);
        AlertDialogToos.showAlarmDialog(context, mConfirmDialog, R.drawable.common_iv_alarm_dialog, title, alarmInfo, new View.OnClickListener() {
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                MediaPlayerTools.stopAlarm();
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                ApiDataModel.getInstance().requestAlarmDealResult(alarmInfo.getAlarm_id());
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                MediaPlayerTools.stopAlarm();
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                ApiDataModel.getInstance().requestAlarmDealResult(alarmInfo.getAlarm_id());
                int ret = RouterTools.openMotionActivity(context, alarmInfo.getMac());
                if (0 == ret) {
                    Log.i("openMotionActivity success");
                } else {
                    Log.e("openMotionActivity failed");
                }
            }
        }, 1);

        return 0;
    }

    /**
     * Both buttons do the same thing. Unlike the alarm dialogs, they leave any alarm sound
     * playing.
     */
    public static int showDealAlarmDialog(Context context, DclientAlarmDealInfoWrap data) {
        if (null == context) {
            return -1;
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }
        String title = context.getString(R.string.common_deal_alarm_dialog_title);
        AlertDialogToos.showDealAlarmDialog(context, mConfirmDialog, R.drawable.common_iv_alarm_dialog, title, data, new View.OnClickListener() {
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        });

        return 0;
    }

    /**
     * An empty data string is rejected along with a null Context, so -1 is returned before any
     * dialog is created.
     */
    public static int showUnresolvedDialog(final Context context, String data) {
        if (null == context || SystemTools.isEmpty(data)) {
            return -1;
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(context).create();
        }
        String title = context.getString(R.string.common_unresolved_alarm_title);
        AlertDialogToos.showUnResolvedAlarmDialog(context, mConfirmDialog, R.drawable.common_iv_alarm_dialog, title, data,
                new View.OnClickListener() {
            public void onClick(View v) {
                SystemTools.setNotificationDialogShow(false);
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                // Until index loading has completed, this button only shows a busy toast and
                // returns, so the dialog stays open and can be pressed again.
                if(!BaseApplication.mIsIndexLoadingCompleted){
                    ToastTools.showTips(context,R.string.common_network_is_busy_now);
                    return;
                }
                SystemTools.setNotificationDialogShow(false);
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
                RouterTools.openAlarmDetail();
            }
        });

        return 0;
    }

    /**
     * Posts the event with the tag "CallActivity", so the EventBus delivers it only to subscribers
     * registered under that tag. Always returns 0.
     */
    private static int hangupCurrentCall(){
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.MONITOR_UNLOAD_SURFACEVIEWS;
        EventBus.getDefault().post(event,"CallActivity");
        return 0;
    }

    /**
     * Works like hangupCurrentCall, but sends the monitor hang-up event to the "MonitorActivity"
     * tag.
     */
    private static int hangupCurrentLiveView(){
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.CTRL_HANGUP_MONITOR_ACTIVITY;
        EventBus.getDefault().post(event,"MonitorActivity");
        return 0;
    }
}
