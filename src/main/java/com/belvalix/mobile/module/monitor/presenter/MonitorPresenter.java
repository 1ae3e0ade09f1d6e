/*
 * Sits between a monitor view and a model obtained from MonitorModel.getInstance. Call, monitor
 * start/finish, capture and record requests are checked for a missing model or empty arguments,
 * then forwarded to the model. RTSP error, finish and stop events and surface loading go to the
 * view. A one-second countdown keeps recording disabled while it runs. Its remaining time in
 * mCountTimes survives cancellation, so a restarted countdown resumes where the last one stopped,
 * and it returns to the full recording time when a countdown finishes.
 */
package com.belvalix.mobile.module.monitor.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.belvalix.mobile.libcommon.base.BasePresenter;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MonitorBean;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.model.media.IMonitorModel;
import com.belvalix.mobile.libcommon.model.media.MonitorModel;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.monitor.view.IMonitorView;

public class MonitorPresenter extends BasePresenter {
    public IMonitorView mMonitorView = null;
    public IMonitorModel mMonitorModel = null;
    /**
     * Milliseconds left on the record countdown, rewritten by every tick; onReCount starts its
     * timer from this value, so a timer cancelled after the tick reporting 6000 makes the next one
     * run 6000 ms.
     */
    private long mCountTimes = Constant.recordTimes;
    /**
     * At most one countdown is kept; onFinish does not clear this field, so a non-null value can
     * be a timer that has already ended.
     */
    private CountDownTimer mCountDownTimer = null;

    @Override
    public int showRtspVideoError(){
        return mMonitorView.showRtspVideoError();
    }

    @Override
    public int showRtspVideoFinished(){
        return mMonitorView.showRtspVideoFinished();
    }

    @Override
    public int stopVideo(){
        return mMonitorView.stopVideo();
    }

    /**
     * Only the room list is validated, giving -1 before the model is touched; callNumber is passed
     * through as given.
     */
    public int makeCall(String stRoomList, String callNumber){
        if (SystemTools.isEmpty(stRoomList)) {
            Log.e("bad params");
            return -1;
        }
        return mMonitorModel.makeCall(stRoomList, callNumber);
    }

    public int getRtspCaching(){
        if (mMonitorModel == null) {
            // Fallback caching value when no model exists.
            return 1000;
        }
        return mMonitorModel.getRtspCaching();
    }

    public int requestCapture(MonitorBean monitorBean){
        if (mMonitorModel == null) {
            return -1;
        }
        return mMonitorModel.requestCapture(monitorBean);
    }

    public int requestRecord(String mac){
        if ((mMonitorModel == null) || SystemTools.isEmpty(mac)) {
            return -1;
        }
        return mMonitorModel.requestRecord(mac);
    }

    /**
     * Starts the countdown over the remaining recording time; recording stays disabled until it
     * ends.
     */
    public void createCountTimer(){
        // A countdown is started only when mCountTimes differs from Constant.countTimes, but the
        // view is told to disable recording in both cases.
        if (mCountTimes != Constant.countTimes) {
            onReCount();
        }
        mMonitorView.setRecordDisable();
    }

    /**
     * Cancels the countdown and re-enables recording, leaving mCountTimes at its last tick so the
     * next countdown resumes rather than restarting; does nothing when no timer is held.
     */
    public void destroyCountTimer() {
        if (mCountDownTimer == null) {
            return;
        }

        mCountDownTimer.cancel();
        mCountDownTimer = null;
        mMonitorView.setRecordEnable();
    }

    public void onReCount() {
        // Cancelling first prevents two timers from both writing mCountTimes and both re-enabling
        // recording.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCountDownTimer = new CountDownTimer(mCountTimes, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCountTimes = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Resets to the full recording time for the next record request.
                mCountTimes = Constant.recordTimes;
                mMonitorView.setRecordEnable();
            }
        }.start();
    }

    public int finishMonitor(int event, String contact){
        if (mMonitorModel == null) {
            return -1;
        }
        return mMonitorModel.finishMonitor(event, contact);
    }

    public int startMonitor(String stMonitorUrl, String contact, String callNumber){
        if (mMonitorModel == null) {
            return -1;
        }
        return mMonitorModel.startMonitor(stMonitorUrl, contact, callNumber);
    }

    public DeviceData getDeviceData(String key){
        if (mMonitorModel == null) {
            return null;
        }
        return mMonitorModel.getDeviceData(key);
    }

    public MonitorPresenter(Context context, IMonitorView monitorView, String IP){
        mMonitorModel = MonitorModel.getInstance(context, IP);
        mMonitorView = monitorView;
    }

    public int loadSurfaceViews(int event, SurfaceViewsParams surfaceViewsParams){
        // -1 when either the view or the parameters are null, without calling the view.
        if ((mMonitorView == null) || (surfaceViewsParams == null)) {
            return -1;
        } else {
            return mMonitorView.loadSurfaceViews(event, surfaceViewsParams);
        }
    }

    public boolean isShowRateEnable(){
        return (mMonitorModel == null) ? false : mMonitorModel.isShowRateEnable();
    }
}
