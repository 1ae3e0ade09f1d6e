/*
 * Static helpers shared by the tests. cloud() builds and starts one CloudStub per JVM with the
 * demo account seeded and activated. login() points the app's preferences at that cloud and runs
 * LoginModel, and waitFor idles the main looper until a condition holds. Started activities come
 * from Robolectric's queue: startedOf() moves them into sStarted so several classes can be looked
 * for in turn, dropStarted() clears both, and nextStarted() and started() take the head of the
 * queue directly.
 */
package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belvalix.cloudstub.CloudStub;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DclientEngine;
import com.belvalix.mobile.module.main.bean.LoginActivityParams;
import com.belvalix.mobile.module.main.model.LoginModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the cloud stand-in (one per JVM, with the demo account), waiting on the
 * main looper while the app's background work answers, a login through the app's LoginModel,
 * and the activities the app starts.
 */
public final class AppTest {
    /**
     * 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms, the activation period given to the demo
     * account.
     */
    static final long YEAR_MS = 365L * 24 * 60 * 60 * 1000;
    /**
     * Set once by cloud() and never reset, so every test shares its accounts, alarms and request
     * log.
     */
    private static CloudStub sCloud;
    /** Activities started since the last dropStarted() that startedOf() has taken off the queue. */
    private static final List<Intent> sStarted = new ArrayList<>();

    private AppTest() {
    }

    /**
     * Synchronized so that two callers cannot build and start two clouds.
     */
    public static synchronized CloudStub cloud() {
        if (sCloud == null) {
            // The "apache" ports 80 and 443 serve the rest host without a port and the store page.
            CloudStub cloud = new CloudStub().setApachePorts(80, 443);
            cloud.seedDemo();
            // the tests' own call: the demo account is activated, for a year
            cloud.activate(CloudStub.DEMO_USER, System.currentTimeMillis() + YEAR_MS);
            try {
                // A failed start is rethrown unchecked; sCloud is then still null, so the next
                // call tries again.
                cloud.start();
            } catch (Exception e) {
                throw new IllegalStateException("cloud stand-in did not start", e);
            }
            // Published only after start succeeds, so callers never get a cloud that is not
            // running.
            sCloud = cloud;
        }
        return sCloud;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle() runs the tasks already due without moving the looper's clock, unlike settle
            // in the alarm tests.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored before failing, so callers can still see it.
                fail("interrupted waiting for " + what);
            }
        }
    }

    /** Points the app at the cloud stand-in's gate, as the advance option screen would. */
    public static void useCloud(Context context) {
        // Reading the gate address calls cloud(), which builds and starts the cloud on first use.
        SharedPreferencesTools.putString(context, "server_data", "gate_server", cloud().gateServer());
        SharedPreferencesTools.putBoolean(context, "server_data", "is_get_gate_server", true);
    }

    /** Logs in through the app's own LoginModel against the cloud stand-in and waits for it. */
    public static void login(String user, String password) {
        Context context = app();
        useCloud(context);
        LoginActivityParams params = new LoginActivityParams();
        params.userName = user;
        params.passwd = password;
        // A one-slot array lets the anonymous listener hand back its result; it stays null until
        // onSuccess or onFailure runs.
        final String[] result = new String[1];
        new LoginModel(context).requestLogin(params, new LoginModel.OnLoginListener() {
            @Override
            public void onSuccess(String message) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(String message) {
                result[0] = "failed: " + message;
            }

            @Override
            public void onReCount() {
            }
        });
        waitFor("login of " + user, () -> result[0] != null);
        if (!"ok".equals(result[0])) {
            fail("login of " + user + " " + result[0]);
        }
    }

    /** Logs the demo account in, with the cloud client reporting it in service and activated. */
    public static void loginDemo() {
        // Set before login, so the account state is already in place when the login runs.
        DclientEngine.setAccountState(true, true);
        login(CloudStub.DEMO_USER, CloudStub.DEMO_PASSWORD);
    }

    /** Forgets the activities started so far. */
    public static void dropStarted() {
        // Empties Robolectric's started-activity queue.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // dropped
        }
        sStarted.clear();
    }

    /** An activity of the class started since the last dropStarted(), whatever started after it; else null. */
    public static Intent startedOf(Class<? extends Activity> cls) {
        Intent i;
        // New starts are appended to sStarted, so a match stays findable until dropStarted(); the
        // earliest started match is returned.
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            sStarted.add(i);
        }
        for (Intent s : sStarted) {
            if (s.getComponent() != null && cls.getName().equals(s.getComponent().getClassName())) {
                return s;
            }
        }
        return null;
    }

    /** The next started activity's intent, which must be for the given class. */
    public static Intent nextStarted(Class<? extends Activity> cls) {
        // Takes the head of Robolectric's queue and skips sStarted, so an intent already collected
        // by startedOf() is not seen here.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing was started for " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next started activity, which must be of the given class, created and resumed. */
    public static <T extends Activity> T started(Class<T> cls) {
        // setup() creates, starts and resumes the activity from the started intent.
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }

    /** The WebView of a page on the app's browser layout. */
    public static WebView webView(Activity activity) {
        return activity.findViewById(com.belvalix.mobile.atalk.R.id.browser_web_view);
    }

    /** Closes the screens a test opened, so they leave the bus, and runs what their closing posts. */
    public static void closeAll(List<ActivityController<?>> screens) {
        for (ActivityController<?> c : screens) {
            try {
                // Each screen is paused, stopped and destroyed; a screen that is already destroyed
                // throws, which is ignored.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        // Runs the tasks the closing screens posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
