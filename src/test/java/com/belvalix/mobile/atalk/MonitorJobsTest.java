/*
 * Tests the live monitor, which the home page's LiveView bridge call opens in MonitorActivity with
 * an RTSP stream. liveView launches the app through its splash screen, waits until the bundled
 * videos are copied, opens the home page and calls its bridge with the demo door's MAC and SIP
 * number, then waits until the stream view is attached. The tests then inject engine statistics or
 * an RTSP error, take the line down, or press the screen's buttons and check the screen, the
 * toasts and the activity that follows. Every controller built goes into mControllers, which
 * closeScreens closes after each test.
 */
package com.belvalix.mobile.atalk;

import static com.belvalix.mobile.atalk.CallJobsTest.doorOfDemo;
import static com.belvalix.mobile.atalk.CallJobsTest.shown;
import static com.belvalix.mobile.atalk.CallJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvalix.cloudstub.CloudDevice;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RtspcEngine;
import com.belvalix.mobile.module.call.view.CallActivity;
import com.belvalix.mobile.module.main.view.SplashActivity;
import com.belvalix.mobile.module.monitor.view.MonitorActivity;
import com.belvalix.mobile.module.setting.model.AdvancedSettingModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.media.engine.av;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Live monitor: the home page's LiveView opens MonitorActivity over the RTSP stand-in,
 * the stream and its statistics show, an RTSP error reaches the screen, and the call button hands
 * the device over to a call.
 */
@RunWith(AppTestRunner.class)
public class MonitorJobsTest {
    /**
     * Collects every controller a test builds, including those opened through CallJobsTest, so
     * that closeScreens can close them all after the test.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @After
    public void closeScreens() {
        AppTest.closeAll(mControllers);
    }

    @Test
    public void liveViewFromHomeShowsTheStreamAndItsStatistics() {
        // the Advanced page's video diagnosis switch shows the statistics
        AdvancedSettingModel.getInstance(AppTest.app(), "test").setIsVideoDignosis(AppTest.app(), true);
        MonitorActivity monitor = liveView();
        // Opening the monitor marks the app as monitoring and stores the door's SIP number as the
        // monitored one.
        assertTrue(Constant.isMotion);
        assertEquals(doorOfDemo().sip, Constant.MOTION_SIP);

        // the media engine reports the stream's statistics to its callback
        av.getCallbackObject().updateStats(1, 25, 512, 40, 0, 25, 512);
        AppTest.waitFor("statistics shown", () -> shown(monitor, R.id.monitor_ll_stats));
        assertTrue(text(monitor, R.id.monitor_tv_framerate).contains("25"));
        assertTrue(text(monitor, R.id.monitor_tv_bitrate).contains("512"));

        // Hanging up must finish the screen and clear the monitoring flag straight away, with no
        // waiting.
        monitor.findViewById(R.id.monitor_btn_hangup).performClick();
        assertTrue(monitor.isFinishing());
        assertFalse(Constant.isMotion);
    }

    @Test
    public void rtspErrorReachesTheScreen() {
        MonitorActivity monitor = liveView();

        // The error is injected through the RTSP engine, as if the stream had failed after it
        // started.
        RtspcEngine.injectError(1);
        AppTest.waitFor("error shown", () -> shown(monitor, R.id.monitor_tv_state));
        String failed = monitor.getString(R.string.common_load_video_failed);
        assertEquals(failed, text(monitor, R.id.monitor_tv_state));
        assertTrue(CallJobsTest.toastShown(failed));
        // After the error, no video view remains attached to the remote-video container.
        assertEquals(0, ((ViewGroup) monitor.findViewById(R.id.monitor_rl_remote_video)).getChildCount());
    }

    @Test
    public void callButtonHandsTheDeviceOverToACall() {
        MonitorActivity monitor = liveView();
        // The call button finishes the monitor at once and hands the door to CallActivity.
        monitor.findViewById(R.id.monitor_btn_call).performClick();
        assertTrue(monitor.isFinishing());

        CallActivity call = CallJobsTest.open(mControllers, CallActivity.class);
        AppTest.waitFor("talking layout", () -> shown(call, R.id.rl_call_talking_action_manager));
        assertEquals(doorOfDemo().sip, text(call, R.id.tv_call_sip));
        call.findViewById(R.id.btn_cancel_call_talking).performClick();
        AppTest.waitFor("call screen closed", call::isFinishing);
    }

    @Test
    public void callButtonWithTheLineDownKeepsTheLiveView() {
        MonitorActivity monitor = liveView();
        SipAndDclientModel.getInstance().backgroundToUnregisterSip(true);
        AppTest.waitFor("the line down", () -> StatusModel.getInstance(AppTest.app())
                .getLineStatus(0) != LineStatusWrap.LINE_STATE_REGISTERED);
        monitor.findViewById(R.id.monitor_btn_call).performClick();
        assertTrue(CallJobsTest.toastShown(monitor.getString(R.string.common_account_is_not_ready)));
        assertFalse(monitor.isFinishing());
        assertNull(AppTest.startedOf(CallActivity.class));
    }

    @Test
    public void captureAndRecordSendTheirRequests() {
        MonitorActivity monitor = liveView();
        monitor.findViewById(R.id.monitor_btn_capture).performClick();
        assertTrue(CallJobsTest.toastShown(monitor.getString(R.string.common_device_capture_comoleted)));

        // each record request the cloud client takes holds the button for the 30 s recording
        View record = monitor.findViewById(R.id.monitor_btn_record);
        // Two rounds check that a second recording can be requested once the first one has
        // released the button.
        for (int i = 0; i < 2; i++) {
            record.performClick();
            assertTrue(CallJobsTest.toastShown(monitor.getString(R.string.common_device_record_start)));
            assertFalse(record.isEnabled());
            // After 29 s of looper time the button is still held, and 2 s later it is free again,
            // so the hold ends between 29 and 31 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            assertFalse(record.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue("record offered again after recording " + (i + 1), record.isEnabled());
        }
    }

    /**
     * The app started from its launcher (whose splash puts the bundled videos, the monitor's fake
     * camera among them, in place), logged in with the home page up, then the door's live view
     * from the home page's bridge, with the stream established.
     */
    private MonitorActivity liveView() {
        Application app = AppTest.app();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only create() runs: the splash screen starts the copying of the bundled videos, and this
        // test waits for that file instead of driving the screen further.
        mControllers.add(Robolectric.buildActivity(SplashActivity.class, launch).create());
        File fakeCamera = new File(app.getFilesDir(), "FakeCamera.avi");
        AppTest.waitFor("bundled videos copied", fakeCamera::exists);

        CloudDevice door = doorOfDemo();
        // The bridge receives the door's MAC and SIP number in that order, as the home page's
        // script passes them.
        CallJobsTest.bridge(CallJobsTest.home(mControllers)).LiveView(new String[] {door.mac, door.sip});
        MonitorActivity monitor = CallJobsTest.open(mControllers, MonitorActivity.class);
        // The stream counts as established once a child view is attached to the remote-video
        // container.
        AppTest.waitFor("stream shown", () ->
                ((ViewGroup) monitor.findViewById(R.id.monitor_rl_remote_video)).getChildCount() > 0);
        // The loading spinner must be hidden by the time the stream shows.
        assertFalse(shown(monitor, R.id.monitor_pb_loading));
        return monitor;
    }
}
