package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.module.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


/**
 * The native engines' stand-ins answer the app's own models: after a login the SIP line comes up
 * registered and the dclient link connected, through the engines' callbacks, and the home screen's
 * status dots read them.
 */
@RunWith(AppTestRunner.class)
public class EnginesJobsTest {

    @Test
    public void loginBringsSipLineToRegisteredAndDclientToConnected() {
        // Start from a line and a cloud link that are down, as after going to the background.
        StatusModel status = StatusModel.getInstance(AppTest.app());
        // The wait after these calls confirms both are down, so the later waits cannot pass on
        // state left from before.
        SipAndDclientModel.getInstance().backgroundToUnregisterSip(true);
        SipAndDclientModel.getInstance().deInitDclient();
        AppTest.waitFor("line and cloud link down", () ->
                status.getLineStatus(0) != LineStatusWrap.LINE_STATE_REGISTERED && dclient.getConnectStatus() != 1);

        AppTest.loginDemo();
        String sip = AppTest.cloud().getAccount("demo").sip;
        // The account model's first entry must hold the demo account's SIP number as UserName
        // before home is opened.
        AppTest.waitFor("the SIP account from /userconf", () ->
                sip.equals(AccountModel.getInstance(AppTest.app()).getData().get(0).stringMap.get("UserName")));
        // The intent the login started, not a bare one, builds the home screen.
        Intent main = shadowOf(AppTest.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        // Registration and connection arrive through engine callbacks, so each is polled rather
        // than checked once.
        AppTest.waitFor("SIP line 0 registered",
                () -> status.getLineStatus(0) == LineStatusWrap.LINE_STATE_REGISTERED);
        AppTest.waitFor("dclient connected", () -> dclient.getConnectStatus() == 1);
        // Both online: the home screen hides its two grey/green status dots.
        AppTest.waitFor("status dots hidden", () ->
                home.findViewById(R.id.rb_slidingmenu_sip_connect_statu).getVisibility() == View.GONE
                && home.findViewById(R.id.rb_slidingmenu_dclient_connect_statu).getVisibility() == View.GONE);
    }

    /**
     * The app's eager singletons (static final INSTANCE) bind their models when their class loads;
     * Robolectric's fresh Application per test (and FreshAppState's fresh lazy models) would leave
     * them on an earlier test's Application. Rebind them as the process start would.
     */
}
