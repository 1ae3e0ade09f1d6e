/*
 * Drives real pages under Robolectric to check route matching and event-bus delivery. Activities
 * are built from the intents the app itself started. The main looper is idled so that posted work
 * and bus deliveries have run before each assertion. Two pages' WebViews are watched, so a post's
 * effect shows up as the javascript: urls each page loads.
 */
package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.module.main.view.PolicyActivity;
import com.belvalix.mobile.module.setting.view.HelpActivity;
import com.belvalix.mobile.module.setting.view.RecordScheduleAddActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The event-bus and router rules the jobs rest on, through the app's own subscribers and routes:
 * delivery by exact tag and parameter type, BaseActivity's subscriber found on its subclasses and
 * delivered once although they register twice; route formats matched segment by segment, int
 * extras for the names the mapping marks, and false when nothing matches.
 */
@RunWith(AppTestRunner.class)
public class BusAndRouterRulesTest {
    /**
     * Routes carry this url Base64-encoded, and the Help screen must end up loading it decoded.
     */
    private static final String PAGE = "https://vendor.example/VBell/Help.html";

    @Test
    public void pageLinkOpensHelpRouteWithIntTitle() {
        Activity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        WebView web = policy.findViewById(R.id.browser_web_view);
        // This is the object the policy page exposes to its web content as smartPlus. Calling it
        // here does what the page's script would do.
        BaseJsToAndroidCallBack bridge =
                (BaseJsToAndroidCallBack) shadowOf(web).getJavascriptInterface("smartPlus");

        bridge.JumpToLink(PAGE);

        // The title travels as an int extra holding a string resource id, and the url arrives
        // Base64-encoded, so it is decoded before comparing.
        Intent intent = AppTest.nextStarted(HelpActivity.class);
        assertEquals(R.string.common_unknown, intent.getIntExtra("helpTitle", -1));
        assertEquals(PAGE, EncryptTools.Base64Decode(intent.getStringExtra("helpUrl")));
        // Building HelpActivity from that same intent checks the receiving side as well.
        Activity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(PAGE, shadowOf((WebView) help.findViewById(R.id.browser_web_view)).getLastLoadedUrl());
    }

    @Test
    public void routesThatDoNotMatchOpenNothing() {
        Application app = AppTest.app();
        String page = EncryptTools.Base64Encode(PAGE);
        assertFalse(Routers.open(app, "module://nosuchpage"));
        // With only the url, the help route lacks its title segment, so it fails on segment count.
        assertFalse("segment count", Routers.open(app, "module://help/" + page));
        assertFalse("literals are case-sensitive", Routers.open(app, "module://chargedeal/" + page + "/1"));
        // The title segment is an int extra, so a non-numeric value rejects the whole route rather
        // than passing a string.
        assertFalse("int extra that is no number", Routers.open(app, "module://help/" + page + "/title"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // From a non-activity context the route starts a new task.
        assertTrue(Routers.open(app, "module://help/" + page + "/" + R.string.common_help));
        // Because the route was opened with the Application as context, the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(R.string.common_help, intent.getIntExtra("helpTitle", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void busDeliversByTagAndTypeOnce() {
        String page = EncryptTools.Base64Encode(PAGE);
        // Both pages are opened and watched before any post, so every javascript: url they load
        // from here on is recorded.
        List<String> helpJs = jsOf(open(HelpActivity.class, "module://help/" + page + "/" + R.string.common_help));
        List<String> scheduleJs = jsOf(open(RecordScheduleAddActivity.class,
                "module://recordscheduleadd/" + page + "/" + R.string.common_help));
        // The times arrive as HH:mm; the expected setTime call shows the page passes them on as
        // HH:mm:ss.
        String time = "{\"startDay\":\"1\",\"stopDay\":\"2\",\"startTime\":\"08:30\",\"stopTime\":\"09:00\",\"dateFlag\":\"0\"}";

        // BaseActivity's "BaseActivity" subscriber, found on the subclass, once per post.
        EventBus.getDefault().post(new MessageEvent(102, 0, 0, "CN"), "BaseActivity");
        // The default tag reaches the schedule page's own subscriber, not BaseActivity's.
        EventBus.getDefault().post(new MessageEvent(101, 0, 0, time));
        // A tag nobody subscribes and an event of another type reach nobody.
        EventBus.getDefault().post(new MessageEvent(102, 0, 0, "DE"), "Help");
        // A String is not a MessageEvent, so subscribers taking a MessageEvent miss it even under
        // the same tag.
        EventBus.getDefault().post("CN", "BaseActivity");
        // The looper is idled twice, because main-thread deliveries may themselves post more work
        // to the looper.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();

        // The Help page got exactly one setCountryCode and nothing from the untagged, "Help" or
        // String posts.
        assertEquals(List.of("javascript:setCountryCode('CN')"), helpJs);
        assertEquals(List.of("javascript:setCountryCode('CN')",
                "javascript:setTime('1','2','08:30:00','09:00:00','0')"), scheduleJs);
    }

    /**
     * Opens a page by route and builds it from the started intent. It then idles the looper so
     * that work posted during set-up has run.
     */
    private static Activity open(Class<? extends Activity> page, String url) {
        assertTrue(Routers.open(AppTest.app(), url));
        Activity activity = AppTest.started(page);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The javascript: urls the page's WebView loads from now on. */
    private static List<String> jsOf(Activity page) {
        WebView web = page.findViewById(R.id.browser_web_view);
        assertNotNull(web);
        List<String> loaded = new ArrayList<>();
        // Completes the pending load through the page's own client first. The replacement client
        // below therefore sees only loads made later.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only javascript: urls are kept; any ordinary page load this client sees is
                // ignored.
                if (url.startsWith("javascript:")) {
                    loaded.add(url);
                }
            }
        });
        return loaded;
    }
}
