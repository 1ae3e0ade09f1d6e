package com.belvalix.mobile.atalk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.belvalix.cloudstub.CloudStub;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.module.main.bean.LoginActivityParams;
import com.belvalix.mobile.module.main.model.LoginModel;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the cloud stand-in (one per JVM, with the demo account), waiting on the
 * main looper while the app's background work answers, and a login through the app's LoginModel.
 */
public final class AppTest {
    private static CloudStub sCloud;

    private AppTest() {
    }

    public static synchronized CloudStub cloud() {
        if (sCloud == null) {
            // The "apache" ports 80 and 443 serve the rest host without a port and the store page.
            CloudStub cloud = new CloudStub().setApachePorts(80, 443);
            cloud.seedDemo();
            try {
                cloud.start();
            } catch (Exception e) {
                throw new IllegalStateException("cloud stand-in did not start", e);
            }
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
                fail("interrupted waiting for " + what);
            }
        }
    }

    /** Points the app at the cloud stand-in's gate, as the advance option screen would. */
    public static void useCloud(Context context) {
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

    public static void loginDemo() {
        login(CloudStub.DEMO_USER, CloudStub.DEMO_PASSWORD);
    }
}
