package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.cloudstub.CloudAccount;
import com.belvalix.cloudstub.CloudDevice;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.defined.SystemDefined;
import com.belvalix.mobile.libcommon.model.CallAndMonitorModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.HistoryModel;
import com.belvalix.mobile.libcommon.params.CallActivityParams;
import com.belvalix.mobile.libcommon.service.MyFirebaseMessagingService;
import com.belvalix.mobile.libcommon.utils.DtmfTools;
import com.belvalix.mobile.libcommon.view.FcmCallActivity;
import com.belvalix.mobile.libcommon.wrapper.jni.SipEngine;
import com.belvalix.mobile.libcommon.wrapper.struct.CallStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.module.call.view.CallActivity;
import com.belvalix.mobile.module.main.callback.MainJSToDeviceAndroidCallBack;
import com.belvalix.mobile.module.main.view.MainActivity;
import com.belvalix.mobile.module.setting.model.AdvancedSettingModel;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.media.engine.av;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls: outgoing from the home page's bridge, incoming through the SIP stand-in,
 * the in-call screen (answer, hang up, remote hang-up, DTMF unlock, call log to the cloud) and the
 * push call banner.
 */
@RunWith(AppTestRunner.class)
public class CallJobsTest {
    /**
     * Holds every controller this test built, so closeScreens can shut them all down even after an
     * assertion failed midway.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @After
    public void closeScreens() {
        // What the closing screens post (call finished, 45) is handled by this test's app.
        AppTest.closeAll(mControllers);
    }

    /** Records the call-screen states that CallModel posts to the call screen's tag. */
    public static class CallScreenStates {
        /**
         * A copy-on-write list, so the test can read it while POST-mode deliveries, which run on
         * the posting thread, keep adding.
         */
        final List<Integer> statuses = new CopyOnWriteArrayList<>();

        @Subscriber(mode = ThreadMode.POST, tag = "CallActivity")
        public void onEvent(MessageEvent event) {
            // Only id 2 events that carry CallActivityParams hold a call status; anything else on
            // this tag is ignored.
            if (event.id == 2 && event.object instanceof CallActivityParams) {
                statuses.add(((CallActivityParams) event.object).callStatus);
            }
        }
    }

    @Test
    public void outgoingCallFromHomeRingsBackThenConnects() {
        CallScreenStates states = new CallScreenStates();
        // The recorder is registered before the call starts so ring-back cannot be missed. It is
        // unregistered in finally so no subscriber stays on the shared bus.
        EventBus.getDefault().register(states);
        try {
            CloudDevice door = doorOfDemo();
            bridge(home()).MakeCall(door.sip, door.location);
            CallActivity call = open(CallActivity.class);

            waitTalking(call);
            assertEquals(door.sip, text(call, R.id.tv_call_sip));
            // Ring-back must appear and a talking state must come later. For example, statuses
            // [ringback, talking] give indexes 0 and 1 and pass.
            int ringback = states.statuses.indexOf(CallStatusWrap.CALL_STATUS_RINGBACK);
            assertTrue("ring-back reached the call screen: " + states.statuses, ringback >= 0);
            assertTrue(states.statuses.lastIndexOf(CallStatusWrap.CALL_STATUS_TALKING) > ringback);
            hangUp(call);
        } finally {
            EventBus.getDefault().unregister(states);
        }
    }

    @Test
    public void incomingCallIsAnsweredHungUpAndLoggedOnTheCloud() {
        home();
        CloudDevice door = doorOfDemo();
        CloudAccount account = AppTest.cloud().getAccount("demo");
        // The log count is taken before the call, so the wait below passes only once a new log
        // arrives.
        int logs = account.callLogs.size();

        SipEngine.injectIncoming(door.sip, true);
        CallActivity call = open(CallActivity.class);
        // The answer button is clicked only after its bar is visible.
        AppTest.waitFor("incoming layout", () -> shown(call, R.id.rl_call_incoming_action_manager));
        call.findViewById(R.id.btn_receive_call_coming).performClick();
        waitTalking(call);
        hangUp(call);

        AppTest.waitFor("call log posted", () -> account.callLogs.size() > logs);
        CloudAccount.CallLog log = account.callLogs.get(account.callLogs.size() - 1);
        assertEquals(door.sip, log.devSip);
        assertEquals(0, log.type);
    }

    @Test
    public void remoteHangupEndsTheCallWithItsMessage() {
        CloudDevice door = doorOfDemo();
        bridge(home()).MakeCall(door.sip, door.location);
        CallActivity call = open(CallActivity.class);
        waitTalking(call);

        // The screen holds the call id as a string extra; the parsed int is the id the engine
        // knows the call by.
        SipEngine.injectRemoteHangup(Integer.parseInt(call.getIntent().getStringExtra("callId")));
        AppTest.waitFor("call screen closed", call::isFinishing);
        assertTrue(toastShown(call.getString(R.string.common_remote_hangup)));
    }

    @Test
    public void failedCallIsLoggedOnce() {
        CloudDevice door = doorOfDemo();
        bridge(home()).MakeCall(door.sip, door.location);
        CallActivity call = open(CallActivity.class);
        waitTalking(call);
        HistoryModel history = HistoryModel.getInstance(AppTest.app());
        // The count is taken while the call is talking, so only the failure can add to it.
        int logged = history.getDataCounts();

        // 486 "Busy Here" is the standard SIP busy response.
        SipEngine.injectFailed(Integer.parseInt(call.getIntent().getStringExtra("callId")), 486, "Busy Here");
        AppTest.waitFor("call screen closed", call::isFinishing);
        // The count must be exactly one more, so a second record of the same failed call fails the
        // test.
        assertEquals(logged + 1, history.getDataCounts());
    }

    @Test
    public void holdingTheUnlockRingSendsTheDoorsDtmf() {
        CloudDevice door = doorOfDemo();
        bridge(home()).MakeCall(door.sip, door.location);
        CallActivity call = open(CallActivity.class);
        waitTalking(call);
        assertTrue("unlock offered", shown(call, R.id.ll_unlock_call_talking));
        // Tones played before the press are skipped below by this index.
        int played = ShadowToneGenerator.getPlayedTones().size();

        View ring = call.findViewById(R.id.btn_unlock_call_talking);
        touch(ring, MotionEvent.ACTION_DOWN);
        // Idles the main looper through three seconds of virtual time while the ring is held, so
        // timed work posted during the hold runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(ring, MotionEvent.ACTION_UP);

        List<Integer> digits = new ArrayList<>();
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        for (ShadowToneGenerator.Tone tone : tones.subList(played, tones.size())) {
            digits.add(tone.type());
        }
        List<Integer> expected = new ArrayList<>();
        // Each character of the door's dtmf, mapped through DtmfTools, is a tone type the screen
        // must play, in the same order.
        for (char c : door.dtmf.toCharArray()) {
            expected.add(DtmfTools.getDtmfId(c));
        }
        assertEquals(expected, digits);
        assertTrue(toastShown(call.getString(R.string.common_opendoor_success)));
        // The screen may already be closing after the door opens, and hangUp waits for
        // isFinishing.
        if (!call.isFinishing()) {
            hangUp(call);
        }
    }

    @Test
    public void callToAnEmptyNumberIsRefused() {
        bridge(home()).MakeCall("", "");
        CallActivity call = open(CallActivity.class);
        // There is no waiting: with an empty number the screen is finishing as soon as setup
        // returns, and no current call remains.
        assertTrue("the call screen closes at once", call.isFinishing());
        assertFalse(CallAndMonitorModel.getInstance().checkCurrentCall());
    }

    @Test
    public void callPushOpensTheBannerAndTheCallScreenClosesIt() {
        grantMedia();
        AppTest.loginDemo();
        // The service is built by Robolectric and handed a RemoteMessage directly.
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("app").addData("push_type", "call")
                .addData("title", "Call").addData("body", "Front door is calling").build());
        FcmCallActivity banner = open(FcmCallActivity.class);
        assertEquals("Front door is calling", text(banner, R.id.tv_call_info));

        // Logging in does not mean the line is registered, so registration is awaited before the
        // call is injected.
        waitRegistered();
        SipEngine.injectIncoming(doorOfDemo().sip, false);
        CallActivity call = open(CallActivity.class);
        // Opening the call screen is what closes the banner; rejecting then ends the call without
        // answering it.
        AppTest.waitFor("banner closed", banner::isFinishing);
        call.findViewById(R.id.btn_reject_call_coming).performClick();
        AppTest.waitFor("call screen closed", call::isFinishing);
    }

    @Test
    public void inCallControlsReachTheirEngines() {
        // the Advanced page's video diagnosis switch shows the statistics
        AdvancedSettingModel.getInstance(AppTest.app(), "test").setIsVideoDignosis(AppTest.app(), true);
        // a visitor's video call from an indoor unit (no RTSP preview)
        AppTest.cloud().addDevice("demo", "0C1105CA11E2", "Hall", "7199000001", "2");
        // The extra device exists only while home() logs in. The finally block removes it even if
        // that fails, so the demo account keeps its usual devices.
        try {
            home();
        } finally {
            AppTest.cloud().removeDevice("demo", "0C1105CA11E2");
        }
        SipEngine.injectIncoming("7199000001", true, ConstantsWrap.CALLDATA_FLAG_VISITORCALL);
        CallActivity call = open(CallActivity.class);
        AppTest.waitFor("incoming layout", () -> shown(call, R.id.rl_call_incoming_action_manager));
        call.findViewById(R.id.btn_receive_call_coming).performClick();
        waitTalking(call);

        View mic = call.findViewById(R.id.ib_call_mic);
        mic.performClick();
        // The mic shows its state through its background drawable; one click must switch it to
        // call_btn_mic_mute.
        assertEquals(R.drawable.call_btn_mic_mute, shadowOf(mic.getBackground()).getCreatedFromResId());
        AudioManager audio = call.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        call.findViewById(R.id.ll_discreet_volume_add).performClick();
        // One click must raise the voice-call stream by exactly one step, for example from 5 to 6.
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        call.findViewById(R.id.btn_capture_call_talking).performClick();
        assertTrue(toastShown(call.getString(R.string.common_device_capture_comoleted)));

        // the visitor's call offers authorisation; confirming sends it through the cloud client
        assertTrue(shown(call, R.id.ll_authorize_call_talking));
        call.findViewById(R.id.btn_authorize_call_talking).performClick();
        // The authorise button opens a dialog; the latest dialog shown is the one confirmed.
        Dialog authorize = ShadowDialog.getLatestDialog();
        authorize.findViewById(R.id.btn_dialog_authorize_yes).performClick();
        assertFalse(authorize.isShowing());
        assertTrue(toastShown("set success"));

        // Feeds statistics through av's callback object. The values 25 and 40 are then looked for
        // in the frame-rate and RTT views.
        av.getCallbackObject().updateStats(1, 25, 512, 40, 2, 25, 512);
        AppTest.waitFor("statistics shown", () -> shown(call, R.id.rl_call_status));
        assertTrue(text(call, R.id.tv_call_states_framerate).contains("25"));
        assertTrue(text(call, R.id.tv_call_rtt).contains("40"));
        hangUp(call);
    }

    // ---- helpers ----

    private static void grantMedia() {
        shadowOf(AppTest.app()).grantPermissions(SystemDefined.PERMISSIONS_MEDIA);
    }

    private static void waitRegistered() {
        AppTest.waitFor("line 0 registered", () ->
                StatusModel.getInstance(null).getLineStatus(0) == LineStatusWrap.LINE_STATE_REGISTERED);
    }

    private MainActivity home() {
        return home(mControllers);
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(mControllers, type);
    }

    /** Logged in as the demo user with the home page up (kept in screens) and the SIP line registered. */
    static MainActivity home(List<ActivityController<?>> screens) {
        grantMedia();
        AppTest.loginDemo();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(c);
        waitRegistered();
        return c.get();
    }

    static MainJSToDeviceAndroidCallBack bridge(MainActivity main) {
        // Tests call this bridge's methods as the home page's script would.
        WebView web = (WebView) main.findViewById(R.id.web_view);
        return (MainJSToDeviceAndroidCallBack) shadowOf(web).getJavascriptInterface("smartPlus");
    }

    static CloudDevice doorOfDemo() {
        for (CloudDevice d : AppTest.cloud().getAccount("demo").devices) {
            // The door is picked by MAC; a missing one fails at once instead of later with a null.
            if ("0C110512AB34".equals(d.mac)) {
                return d;
            }
        }
        throw new AssertionError("demo door missing");
    }

    /**
     * Builds the next activity of that type the app started, as the system would (kept in screens);
     * the clock runs meanwhile, as the app opens some screens after a short delay.
     */
    static <T extends Activity> T open(List<ActivityController<?>> screens, Class<T> type) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] found = new Intent[1];
        AppTest.waitFor(type.getSimpleName() + " started", () -> {
            // Each poll advances the main looper by 10 ms, so a screen started after a delay
            // appears within the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return (found[0] = takeStarted(type)) != null;
        });
        // setup runs create, start and resume with the app's own intent, so the screen sees its
        // real extras.
        ActivityController<T> c = Robolectric.buildActivity(type, found[0]).setup();
        screens.add(c);
        return c.get();
    }

    /** The next start of that activity by the app, or null. */
    private static Intent takeStarted(Class<?> type) {
        Intent i;
        // Drains the started-activity queue until the wanted type appears. Intents of other types
        // taken on the way are consumed and lost.
        while ((i = shadowOf(AppTest.app()).getNextStartedActivity()) != null) {
            // An intent with no component is skipped.
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static void waitTalking(CallActivity call) {
        AppTest.waitFor("talking layout", () -> shown(call, R.id.rl_call_talking_action_manager));
    }

    private static void hangUp(CallActivity call) {
        call.findViewById(R.id.btn_cancel_call_talking).performClick();
        AppTest.waitFor("call screen closed", call::isFinishing);
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // A view missing from the layout counts as not shown rather than failing.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action) {
        // Both the down time and the event time are now, at point (1, 1) inside the view. recycle
        // returns the event to its pool after dispatch.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 1f, 1f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Whether a toast with that text was shown; the app's toasts carry it in a custom view. */
    static boolean toastShown(String text) {
        for (Toast toast : shadowOf(AppTest.app()).getShownToasts()) {
            if (hasText(toast.getView(), text)) {
                return true;
            }
        }
        // A toast with plain text is caught by ShadowToast's own check.
        return ShadowToast.showedToast(text);
    }

    /**
     * Searches the view tree depth-first; the first TextView whose whole text equals the string
     * wins.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
