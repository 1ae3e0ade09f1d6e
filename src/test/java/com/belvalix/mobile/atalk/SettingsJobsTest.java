package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.belvalix.cloudstub.CloudStub;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.view.ChargeActivity;
import com.belvalix.mobile.module.setting.view.FunctionSettingActivity;
import com.belvalix.mobile.module.setting.view.HelpActivity;
import com.belvalix.mobile.module.setting.view.SettingMyAccountActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings (issue 9, jobs I1-I10): web settings pages and function settings. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void login() {
        AppTest.loginDemo();
        while (shadowOf(AppTest.app()).getNextStartedActivity() != null) {
            // drop what the login started
        }
    }

    private static <T extends Activity> T started(Class<T> cls) {
        Intent intent = shadowOf(AppTest.app()).getNextStartedActivity();
        assertNotNull("nothing was started for " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(com.belvalix.mobile.atalk.R.id.browser_web_view);
    }

    private static long count(String request) {
        return AppTest.cloud().requestLog().stream().filter(request::equals).count();
    }

    @Test
    public void myAccountPageBridgeAndChargeIconReachTheirRoutes() {
        Routers.open(AppTest.app(), "module://myaccountsetting/"
                + URLTools.getMyAccountPageUrl(AppTest.app(), true) + "/" + R.string.app_name);
        SettingMyAccountActivity account = started(SettingMyAccountActivity.class);
        BaseJsToAndroidCallBack bridge =
                (BaseJsToAndroidCallBack) shadowOf(webView(account)).getJavascriptInterface("smartPlus");
        assertNotNull("My account's page has no bridge", bridge);
        bridge.JumpToLink("http://" + CloudStub.HOST + "/VBell/Help.html");
        HelpActivity help = started(HelpActivity.class);
        assertNotNull("Help's page has no bridge", shadowOf(webView(help)).getJavascriptInterface("smartPlus"));

        AppTest.waitFor("the charge icon", () -> account.findViewById(
                com.belvalix.mobile.atalk.R.id.ib_navigation_bar_right).getVisibility() == View.VISIBLE);
        account.findViewById(com.belvalix.mobile.atalk.R.id.ib_navigation_bar_right).performClick();
        ChargeActivity charge = started(ChargeActivity.class);
        assertTrue(String.valueOf(shadowOf(webView(charge)).getLastLoadedUrl()).contains("/VBell/ChargePlan.html"));
    }

    @Test
    public void functionSettingChangesReachTheCloudAndAreStored() {
        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = started(FunctionSettingActivity.class);

        ((RadioGroup) settings.findViewById(R.id.functionsetting_rg_call_type))
                .check(R.id.functionsetting_rb_call_type_app_phone);
        AppTest.waitFor("the call type stored", () -> AppTest.cloud().getAccount(CloudStub.DEMO_USER).callType == 2
                && SettingModel.getInstance(AppTest.app()).getData().callType == 2);
        assertTrue(AppTest.cloud().requestLog().contains("POST /setcalltype"));

        ((EditText) settings.findViewById(R.id.functionsetting_et_video_storage_time)).setText("30");
        settings.findViewById(R.id.functionsetting_btn_video_storage_save).performClick();
        AppTest.waitFor("the video storage time on the cloud",
                () -> "30".equals(AppTest.cloud().getAccount(CloudStub.DEMO_USER).videoStorageTime));
        assertTrue(AppTest.cloud().requestLog().contains("POST /video_time"));
    }

    @Test
    public void emptyVideoStorageTimeIsRefused() {
        Routers.open(AppTest.app(), "module://functionsetting");
        FunctionSettingActivity settings = started(FunctionSettingActivity.class);
        long before = count("POST /video_time");
        ((EditText) settings.findViewById(R.id.functionsetting_et_video_storage_time)).setText(" ");
        settings.findViewById(R.id.functionsetting_btn_video_storage_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, count("POST /video_time"));
        assertTrue("no tip shown", ShadowToast.shownToastCount() > 0);
    }
}
