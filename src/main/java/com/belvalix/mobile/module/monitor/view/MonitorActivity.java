/*
 * Drives one live view from the intent data to the presenter and back. onCreate parses the route
 * value, looks up the device, sets the global monitor flags and asks the presenter to start. The
 * picture and the statistics then arrive as bus events on this screen's tag; they are handed to
 * the presenter and come back through the IMonitorView methods. Every way out goes through
 * closeMonitor: back, toolbar, hang up, onStop, a takeover event or a placed call. releaseMonitor,
 * guarded by mIsReleased, stops the stream and the timer and clears the flags at most once, with
 * onDestroy as the last call.
 */
package com.belvalix.mobile.module.monitor.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.CallStatsData;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.MonitorBean;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.monitor.presenter.MonitorPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @file MonitorActivity.java
 * @brief Live view of a device's RTSP stream.
 * @blief Opened by the route monitor/:monitorRtspUrlAndSipAndNonce, whose value is
 * "Base64(rtsp url)&sip&nonce". This activity takes some responsibilities as follows:
 * 1.Start the RTSP monitor and show its video once the media engine posts the surface views
 * 2.Capture, record (30 s countdown) and call the monitored device
 * 3.Show the stream statistics, errors and the end of the stream
 * 4.Give way to an incoming call (16) or to a motion view that takes over (40)
 * While it is open Constant.isMotion is true and Constant.MOTION_SIP holds the monitored number, so
 * calls and motion alerts know a live view is running.
 */
public class MonitorActivity extends BaseActivity implements IMonitorView {
    private final String mTag = "MonitorActivity";
    /**
     * The media id MonitorModel uses for its RTSP monitor channel.
     */
    private static final int MONITOR_ID = 1;
    /**
     * Counts opened monitor screens; only the newest one may clear the global monitor flags, since
     * a motion view that takes over opens a new screen while the old one is still finishing.
     */
    private static int sMonitorGeneration = 0;
    /**
     * Holds this screen's number from sMonitorGeneration. It stays 0 when onCreate leaves before
     * the flags are set, so such a screen never clears flags that belong to another.
     */
    private int mMonitorGeneration = 0;

    private Context mContext = null;
    private MonitorPresenter mMonitorPresenter = null;

    private String mRtspUrl = null;
    private String mSip = null;
    private String mNonce = null;
    /**
     * Comes from the device data or from the RTSP url. Capture and record stay disabled while it
     * is empty.
     */
    private String mMac = null;
    private String mDisplayName = null;

    /**
     * True between a successful startMonitor and the next stopMonitorStream. It blocks a second
     * start and makes stop send its request only once.
     */
    private boolean mIsMonitorStarted = false;
    /**
     * Set by releaseMonitor; after it, bus events are ignored.
     */
    private boolean mIsReleased = false;

    private RelativeLayout mRlRemoteVideo = null;
    private ProgressBar mPbLoading = null;
    private TextView mTvState = null;
    private LinearLayout mLlStats = null;
    private TextView mTvFramerate = null;
    private TextView mTvBitrate = null;
    private TextView mTvRtt = null;
    private TextView mTvLostRate = null;
    private Button mBtnCapture = null;
    private Button mBtnRecord = null;
    private Button mBtnCall = null;
    private Button mBtnHangup = null;
    private ButtonClickListener mClickListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.monitor_activity_monitor);

        // Unusable route data ends the screen before any view, presenter or flag is set up.
        if (0 != initReceiveData(getIntent())) {
            Log.e("Bad monitor params");
            ToastTools.showTips(this, R.string.common_invalid_url);
            finish();
            return;
        }

        // initView already finishes the activity on failure, so this only returns.
        if (0 != initView()) {
            return;
        }

        // The presenter must exist before initDeviceInfo, which asks it for the device data. The
        // device lookup must run before the toolbar, whose title is mDisplayName.
        initPresenter();
        initDeviceInfo();

        if (0 != initToolBar(R.id.monitor_toolbar, mDisplayName, R.drawable.common_btn_navigation_bar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeMonitor();
                    }
                })) {
            Log.e("Bad navigation bar!");
            finish();
            return;
        }

        // Listeners are attached only once mMac and mSip are known, because these decide which
        // buttons are enabled.
        initListener();

        // The monitor flags are read by the call, motion and alarm handlers while this screen is
        // open; releaseMonitor clears them again.
        sMonitorGeneration++;
        // Example: a first screen gets 1 and a motion view opened over it gets 2. When the first
        // screen is destroyed afterwards, 1 != 2, so the flags set by the second screen stay in
        // place.
        mMonitorGeneration = sMonitorGeneration;
        Constant.isMotion = true;
        // A null sip is stored as an empty string, so this screen never puts null into MOTION_SIP.
        Constant.MOTION_SIP = (null == mSip) ? "" : mSip;

        startMonitorStream();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A live view does not run in the background: leaving the screen ends it.
        if (!isFinishing()) {
            // A screen that is already finishing is left to onDestroy, which releases the monitor.
            // This avoids a second stopVideo request after closeMonitor has run.
            closeMonitor();
        }
    }

    @Override
    protected void onDestroy() {
        // This is the last chance to stop the stream and clear the flags. It returns at once when
        // a close path has already released.
        releaseMonitor();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called: closeMonitor stops the stream and then finishes the screen itself.
        closeMonitor();
    }

    /**
     * Splits "Base64(rtsp url)&sip&nonce"; the sip and nonce may be missing.
     */
    private int initReceiveData(Intent intent) {
        if (null == intent) {
            return -1;
        }

        String data = intent.getStringExtra("monitorRtspUrlAndSipAndNonce");
        if (SystemTools.isEmpty(data)) {
            return -1;
        }

        // Only the first part is required; the sip and the nonce are read by position.
        String[] params = data.split("&");
        // A '+' of the encoding may come back as a space when the path was URL-decoded.
        String encodedUrl = params[0].trim().replace(' ', '+');
        if (SystemTools.isEmpty(encodedUrl)) {
            return -1;
        }

        mRtspUrl = EncryptTools.Base64Decode(encodedUrl);
        // split drops trailing empty parts. So "X&&" gives one part with an empty sip and nonce
        // "0", while "X&&5" gives an empty sip and nonce "5".
        mSip = params.length > 1 ? params[1] : "";
        mNonce = params.length > 2 ? params[2] : "0";
        // The decoded url must contain a scheme separator, otherwise the whole data is rejected.
        if (SystemTools.isEmpty(mRtspUrl) || !mRtspUrl.contains("://")) {
            return -1;
        }

        return 0;
    }

    private int initView() {
        mRlRemoteVideo = (RelativeLayout) findViewById(R.id.monitor_rl_remote_video);
        mPbLoading = (ProgressBar) findViewById(R.id.monitor_pb_loading);
        mTvState = (TextView) findViewById(R.id.monitor_tv_state);
        mLlStats = (LinearLayout) findViewById(R.id.monitor_ll_stats);
        mTvFramerate = (TextView) findViewById(R.id.monitor_tv_framerate);
        mTvBitrate = (TextView) findViewById(R.id.monitor_tv_bitrate);
        mTvRtt = (TextView) findViewById(R.id.monitor_tv_rtt);
        mTvLostRate = (TextView) findViewById(R.id.monitor_tv_lostrate);
        mBtnCapture = (Button) findViewById(R.id.monitor_btn_capture);
        mBtnRecord = (Button) findViewById(R.id.monitor_btn_record);
        mBtnCall = (Button) findViewById(R.id.monitor_btn_call);
        mBtnHangup = (Button) findViewById(R.id.monitor_btn_hangup);
        // Every view is used later without further checks, so a single missing id ends the screen.
        if (null == mRlRemoteVideo || null == mPbLoading || null == mTvState || null == mLlStats
                || null == mTvFramerate || null == mTvBitrate || null == mTvRtt || null == mTvLostRate
                || null == mBtnCapture || null == mBtnRecord || null == mBtnCall || null == mBtnHangup) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        // The statistics and the state text appear only when the engine reports them.
        mLlStats.setVisibility(View.GONE);
        mTvState.setVisibility(View.GONE);
        return 0;
    }

    private int initPresenter() {
        mContext = this;
        // The presenter's last argument names the monitored device (its number or address).
        mMonitorPresenter = new MonitorPresenter(mContext, this, mSip);
        return 0;
    }

    /**
     * Looks the device up by its number for the title and the MAC that capture and record need.
     * Without device data the MAC is the last segment of the RTSP url (rtsp://host/<mac>).
     */
    private void initDeviceInfo() {
        // An unknown number gives null, or a map without Mac or Name; each missing value is filled
        // in below.
        DeviceData deviceData = mMonitorPresenter.getDeviceData(mSip);
        if (null != deviceData && null != deviceData.stringMap) {
            mMac = deviceData.stringMap.get("Mac");
            mDisplayName = deviceData.stringMap.get("Name");
        }

        if (SystemTools.isEmpty(mMac)) {
            mMac = getMacFromRtspUrl(mRtspUrl);
        }

        if (SystemTools.isEmpty(mDisplayName)) {
            // Title order: the device name, then the sip number, then the generic monitor title.
            mDisplayName = SystemTools.isEmpty(mSip) ? getString(R.string.monitor_title) : mSip;
        }
    }

    private static String getMacFromRtspUrl(String url) {
        if (SystemTools.isEmpty(url)) {
            return null;
        }

        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int schemeEnd = path.indexOf("://");
        if (schemeEnd >= 0) {
            path = path.substring(schemeEnd + 3);
        }
        int slash = path.lastIndexOf('/');
        if (slash < 0 || slash == path.length() - 1) {
            return null;
        }

        return path.substring(slash + 1);
    }

    private int initListener() {
        if (null == mClickListener) {
            mClickListener = new ButtonClickListener();
        }

        mBtnCapture.setOnClickListener(mClickListener);
        mBtnRecord.setOnClickListener(mClickListener);
        mBtnCall.setOnClickListener(mClickListener);
        mBtnHangup.setOnClickListener(mClickListener);

        // Capture and record need the MAC and call needs the sip, so a missing value leaves its
        // button disabled.
        boolean hasMac = !SystemTools.isEmpty(mMac);
        mBtnCapture.setEnabled(hasMac);
        mBtnRecord.setEnabled(hasMac);
        mBtnCall.setEnabled(!SystemTools.isEmpty(mSip));
        return 0;
    }

    /**
     * Sends START_MONITOR; the picture follows when the engine posts the surface views.
     */
    private int startMonitorStream() {
        // With no presenter, or with a stream already running, nothing is sent and -1 is returned.
        if (null == mMonitorPresenter || mIsMonitorStarted) {
            return -1;
        }

        Log.i("monitor start, rtsp caching " + mMonitorPresenter.getRtspCaching() + " ms");
        // The spinner replaces any earlier error text while the stream connects; loadSurfaceViews
        // hides it again.
        mTvState.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        int ret = mMonitorPresenter.startMonitor(mRtspUrl, mNonce, mSip);
        if (ret < 0) {
            Log.e("start monitor failed: " + ret);
            // mIsMonitorStarted stays false on failure, so a later start may try again.
            showRtspVideoError();
            return -1;
        }

        mIsMonitorStarted = true;
        return 0;
    }

    /**
     * Sends STOP_MONITOR and removes the video; the screen stays open.
     */
    private int stopMonitorStream() {
        // The video area and the statistics are cleared even when no stream runs, so a failed
        // start also leaves an empty area.
        if (null != mRlRemoteVideo) {
            mRlRemoteVideo.removeAllViews();
        }

        if (null != mLlStats) {
            mLlStats.setVisibility(View.GONE);
        }

        if (!mIsMonitorStarted || null == mMonitorPresenter) {
            return -1;
        }

        // The flag is cleared before the request, so a repeated stop returns -1 instead of sending
        // the stop again. One case is releaseMonitor running after showRtspVideoError.
        mIsMonitorStarted = false;
        return mMonitorPresenter.finishMonitor(MONITOR_ID, mRtspUrl);
    }

    /**
     * Ends the stream, the record countdown and the monitor flags once.
     */
    private void releaseMonitor() {
        if (mIsReleased) {
            return;
        }

        // Set before the steps below, so any later call from onDestroy or from stopVideo returns
        // at once.
        mIsReleased = true;
        stopMonitorStream();
        if (null != mMonitorPresenter) {
            // The record countdown ends together with the stream.
            mMonitorPresenter.destroyCountTimer();
        }

        if (mMonitorGeneration != 0 && mMonitorGeneration == sMonitorGeneration) {
            Constant.isMotion = false;
            Constant.MOTION_SIP = "";
        }
    }

    private void closeMonitor() {
        if (null != mMonitorPresenter) {
            // With a presenter, the release is asked for through it. Either way onDestroy runs
            // releaseMonitor, which does nothing a second time.
            mMonitorPresenter.stopVideo();
        } else {
            releaseMonitor();
        }

        finish();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "MonitorActivity")
    public int onMessageEvent(MessageEvent messageEvent) {
        // Events after release, or before the presenter exists, are dropped, so a late surface or
        // statistics event cannot redraw a closed screen.
        if (null == messageEvent || null == mMonitorPresenter || mIsReleased) {
            return -1;
        }

        switch (messageEvent.id) {
            // surface views ready (MonitorModel posts 3, the call engine's form is 20)
            case BaseMessageDefined.MONITOR_LOAD_SURFACEVIEWS:
            case BaseMessageDefined.CALL_LOAD_SURFACEVIEWS:
                // An object of the wrong type is logged and the event is answered with -1.
                if (!(messageEvent.object instanceof SurfaceViewsParams)) {
                    Log.e("unexpect object");
                    return -1;
                }
                // arg1 is passed on as the event number, together with the views to place.
                mMonitorPresenter.loadSurfaceViews(messageEvent.arg1, (SurfaceViewsParams) messageEvent.object);
                break;
            // stream statistics
            case BaseMessageDefined.CTRL_VOIP_CALL_STATES:
                if (!(messageEvent.object instanceof CallStatsData)) {
                    Log.e("unexpect object");
                    return -1;
                }
                // The presenter's rate switch decides whether the statistics panel is shown at
                // all.
                updateVideoCallStates((CallStatsData) messageEvent.object, mMonitorPresenter.isShowRateEnable());
                break;
            // RTSP error
            case BaseMessageDefined.CTRL_RTSPC_REPORT_ERROR_MONITOR:
                mMonitorPresenter.showRtspVideoError();
                break;
            // an incoming call or a motion view takes over this screen
            case BaseMessageDefined.CTRL_REQUST_FINISH_MONITOR:
            case BaseMessageDefined.CTRL_HANGUP_MONITOR_ACTIVITY:
                closeMonitor();
                break;
            default:
                break;
        }

        return 0;
    }

    @Override
    public int setRecordDisable() {
        if (null == mBtnRecord) {
            return -1;
        }

        mBtnRecord.setEnabled(false);
        return 0;
    }

    @Override
    public int setRecordEnable() {
        if (null == mBtnRecord) {
            return -1;
        }

        // This follows the same rule as initListener, so enabling never turns record on without a
        // MAC.
        mBtnRecord.setEnabled(!SystemTools.isEmpty(mMac));
        return 0;
    }

    @Override
    public int loadSurfaceViews(int event, SurfaceViewsParams surfaceViewsParams) {
        if (null == surfaceViewsParams || null == mRlRemoteVideo) {
            return -1;
        }

        SurfaceView remoteVideo = surfaceViewsParams.remoteVideo;
        if (null == remoteVideo) {
            Log.e("no remote video");
            return -1;
        }

        // A SurfaceView still attached elsewhere is detached first, because Android refuses to add
        // a view that already has a parent.
        if (remoteVideo.getParent() instanceof ViewGroup) {
            ((ViewGroup) remoteVideo.getParent()).removeView(remoteVideo);
        }

        // Only one video is shown, so anything already in the area is removed.
        mRlRemoteVideo.removeAllViews();
        mRlRemoteVideo.addView(remoteVideo, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mPbLoading.setVisibility(View.GONE);
        mTvState.setVisibility(View.GONE);
        return 0;
    }

    @Override
    public int updateVideoCallStates(CallStatsData callStatsData, boolean isDurationEnable) {
        if (null == callStatsData || null == mLlStats) {
            Log.e("bad params");
            return -1;
        }

        // isDurationEnable carries the rate switch here. When it is off the panel is hidden and
        // nothing is formatted.
        if (!isDurationEnable) {
            mLlStats.setVisibility(View.GONE);
            return 0;
        }

        mLlStats.setVisibility(View.VISIBLE);
        mTvFramerate.setText(String.format(
                getResources().getString(R.string.common_call_states_framerate), callStatsData.getFramerate()));
        mTvBitrate.setText(String.format(
                getResources().getString(R.string.common_call_states_bitrate), callStatsData.getBitrate()));
        mTvRtt.setText(String.format(
                getResources().getString(R.string.common_call_states_rtt), callStatsData.getRttTime()));
        // Each value goes into its own format string from the resources; the lost rate gets " %"
        // appended after formatting.
        mTvLostRate.setText(String.format(
                getResources().getString(R.string.common_call_states_lostrate), callStatsData.getLost()) + " %");
        return 0;
    }

    @Override
    public int showRtspVideoError() {
        // The screen stays open after an error: the stream stops, the error text replaces the
        // spinner, and showState disables capture and record.
        ToastTools.showTips(this, R.string.common_load_video_failed);
        stopMonitorStream();
        showState(R.string.common_load_video_failed);
        return 0;
    }

    @Override
    public int showRtspVideoFinished() {
        // The end of the stream is handled like an error, but without the toast.
        stopMonitorStream();
        showState(R.string.monitor_video_finished);
        return 0;
    }

    @Override
    public int stopVideo() {
        // The release runs only once, however often this is called.
        releaseMonitor();
        return 0;
    }

    private void showState(int resId) {
        if (null == mTvState || null == mPbLoading) {
            return;
        }

        mPbLoading.setVisibility(View.GONE);
        mTvState.setText(resId);
        mTvState.setVisibility(View.VISIBLE);
        // Capture and record stay disabled while no picture is shown; after this, only
        // setRecordEnable turns record on again.
        mBtnCapture.setEnabled(false);
        setRecordDisable();
    }

    private void capture() {
        if (SystemTools.isEmpty(mMac)) {
            ToastTools.showTips(this, R.string.common_invalid_mac_address);
            return;
        }

        // Capture needs only the MAC in the bean.
        MonitorBean monitorBean = new MonitorBean();
        monitorBean.mac = mMac;
        if (mMonitorPresenter.requestCapture(monitorBean) < 0) {
            Log.e("request capture failed");
        }
    }

    private void record() {
        if (SystemTools.isEmpty(mMac)) {
            ToastTools.showTips(this, R.string.common_invalid_mac_address);
            return;
        }

        // A refused request returns before the countdown starts, so the record button keeps its
        // state.
        if (mMonitorPresenter.requestRecord(mMac) < 0) {
            Log.e("request record failed");
            return;
        }

        // Recording lasts 30 s; the record button stays disabled until the countdown ends.
        mMonitorPresenter.createCountTimer();
    }

    /**
     * The monitor is ended before the call starts so the call gets the media engine; if the call
     * cannot be placed the live view starts again.
     */
    private void call() {
        if (SystemTools.isEmpty(mSip)) {
            return;
        }

        stopMonitorStream();
        if (0 != mMonitorPresenter.makeCall(mSip, mDisplayName)) {
            Log.e("make call failed");
            // The stop above cleared mIsMonitorStarted, so the restart is allowed.
            startMonitorStream();
            return;
        }

        // A placed call ends the screen.
        closeMonitor();
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (null == mMonitorPresenter) {
                return;
            }

            int id = v.getId();
            if (id == R.id.monitor_btn_capture) {
                capture();
            } else if (id == R.id.monitor_btn_record) {
                record();
            } else if (id == R.id.monitor_btn_call) {
                call();
            } else if (id == R.id.monitor_btn_hangup) {
                closeMonitor();
            }
        }
    }
}
