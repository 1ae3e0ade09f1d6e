/*
 * Tests the video-record screens: the record schedule page and its time picker, and the recording
 * page's playing, downloading and deleting. Before each test the demo account logs in and the
 * recorded activity starts are dropped, so AppTest.started finds only what the test itself starts.
 * Recordings are added to the cloud first and then opened the way the home page's script does,
 * through the JS callback's ShowVideoPlayVC with a /video/ URL on the cloud's REST port. The
 * schedule pages are opened through the router and driven through their bridge objects. clickText
 * finds dialog buttons by their label.
 */
package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalix.cloudstub.CloudStub;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.main.callback.MainJSToDeviceAndroidCallBack;
import com.belvalix.mobile.module.main.view.LoginActivity;
import com.belvalix.mobile.module.record.view.VideoInfoActivity;
import com.belvalix.mobile.module.setting.callback.RecordScheduleJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.view.RecordScheduleActivity;
import com.belvalix.mobile.module.setting.view.RecordTimeActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Video records: schedule pages and time picker, playing, downloading, deleting. */
@RunWith(AppTestRunner.class)
public class RecordJobsTest {

    @Before
    public void login() {
        AppTest.loginDemo();
        // Dropping the intents started during login keeps the wait for LoginActivity in the
        // sign-out test from passing on the login's own intents.
        AppTest.dropStarted();
    }

    /** The home page's ShowVideoPlayVC as the cloud's index page calls it for a recording. */
    private static VideoInfoActivity openRecording(String uid, String time, String location) {
        // The callback needs a BaseActivity to start from; a RecordTimeActivity serves as that
        // host here and nothing else.
        Activity host = Robolectric.buildActivity(RecordTimeActivity.class).setup().get();
        String url = "http://" + CloudStub.HOST + ":" + AppTest.cloud().getRestPort() + "/video/" + uid;
        new MainJSToDeviceAndroidCallBack((com.belvalix.mobile.libcommon.base.BaseActivity) host, null)
                .ShowVideoPlayVC(url, time, uid, location);
        // Returns the VideoInfoActivity rebuilt from the intent the callback started.
        return AppTest.started(VideoInfoActivity.class);
    }

    @Test
    public void recordTimePickReturnsItsJsonToTheSchedulePage() {
        Routers.open(AppTest.app(), "module://recordschedule/"
                + URLTools.getRecordSchedulePageUrl(AppTest.app(), true) + "/" + R.string.app_name);
        RecordScheduleActivity schedule = AppTest.started(RecordScheduleActivity.class);
        WebView web = AppTest.webView(schedule);
        RecordScheduleJsToAndroidCallBack bridge =
                (RecordScheduleJsToAndroidCallBack) shadowOf(web).getJavascriptInterface("smartPlus");
        // The picker is opened with the times the page would pass; saving without changes must
        // send them straight back.
        bridge.ShowRecordTimeVC("1", "08:00", "18:30", "0135");

        RecordTimeActivity picker = AppTest.started(RecordTimeActivity.class);
        picker.findViewById(com.belvalix.mobile.module.setting.R.id.recordtime_btn_save).performClick();
        // String.valueOf turns a null last URL into "null", so the wait keeps polling until the
        // page has been given a URL.
        AppTest.waitFor("setTime on the schedule page",
                () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:setTime"));
        // The page receives the times with ":00" seconds added, and its first two arguments are
        // empty.
        assertEquals("javascript:setTime('','','08:00:00','18:30:00','0135')", shadowOf(web).getLastLoadedUrl());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void schedulePageGoBackClosesItAndSignOutReachesTheLoginScreen() {
        Routers.open(AppTest.app(), "module://recordschedule/"
                + URLTools.getRecordSchedulePageUrl(AppTest.app(), true) + "/" + R.string.app_name);
        RecordScheduleActivity schedule = AppTest.started(RecordScheduleActivity.class);
        RecordScheduleJsToAndroidCallBack bridge = (RecordScheduleJsToAndroidCallBack)
                shadowOf(AppTest.webView(schedule)).getJavascriptInterface("smartPlus");
        // GoBack closes the page, and SignOut on the same bridge must still reach the login screen
        // after the page has closed.
        bridge.GoBack("");
        AppTest.waitFor("the page closed", schedule::isFinishing);
        bridge.SignOut("");
        AppTest.waitFor("the login screen", () -> AppTest.startedOf(LoginActivity.class) != null);
    }

    @Test
    public void recordingFromTheHomePageArrivesWithItsData() {
        String uid = AppTest.cloud().addVideo(CloudStub.DEMO_USER, "Front door", CloudStub.DEMO_MAC);
        VideoInfoActivity info = openRecording(uid, "2026-12-14 08:00:00", "Front door");
        assertFalse(info.isFinishing());
        assertEquals("2026-12-14 08:00:00", ((TextView) info.findViewById(
                com.belvalix.mobile.module.record.R.id.tv_video_time)).getText().toString());
        // The toolbar title is set after the screen is created, so it is waited for, unlike the
        // time, which is there at once.
        AppTest.waitFor("the toolbar title", () -> "Front door".equals(((TextView) info.findViewById(
                com.belvalix.mobile.atalk.R.id.tv_navigation_bar_title)).getText().toString()));
    }

    @Test
    public void recordingFromADeviceWithNoLocationOpens() {
        // An empty location must still open the recording page instead of finishing it.
        String uid = AppTest.cloud().addVideo(CloudStub.DEMO_USER, "", CloudStub.DEMO_MAC);
        VideoInfoActivity info = openRecording(uid, "2026-12-14 08:30:00", "");
        assertFalse(info.isFinishing());
        assertEquals("2026-12-14 08:30:00", ((TextView) info.findViewById(
                com.belvalix.mobile.module.record.R.id.tv_video_time)).getText().toString());
    }

    @Test
    public void recordingDownloadsIntoTheChosenFolder() throws Exception {
        String uid = AppTest.cloud().addVideo(CloudStub.DEMO_USER, "Garden", CloudStub.DEMO_MAC);
        VideoInfoActivity info = openRecording(uid, "2026-12-14 09:00:00", "Garden");
        info.findViewById(com.belvalix.mobile.module.record.R.id.ib_video_download).performClick();
        // The download button opens a folder picker dialog before anything is fetched.
        Dialog folders = ShadowDialog.getLatestDialog();
        assertNotNull("no folder picker", folders);
        assertTrue(folders.isShowing());
        // "Select" takes the folder shown, which is the default video folder.
        File chosen = new File(android.os.Environment.getExternalStorageDirectory(),
                AppTest.app().getPackageName() + "/video");
        clickText(folders.getWindow().getDecorView(), "Select");
        File file = new File(chosen, uid);
        // The download is done once the file has bytes and the button is visible but disabled.
        AppTest.waitFor("the download", () -> file.length() > 0 && info.findViewById(
                com.belvalix.mobile.module.record.R.id.ib_video_download).getVisibility() == View.VISIBLE
                && !info.findViewById(com.belvalix.mobile.module.record.R.id.ib_video_download).isEnabled());
        // ISO-8859-1 maps every byte to a character, so the text the cloud wrote can be found
        // inside the video file's bytes.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("recording " + uid));
    }

    @Test
    public void confirmedDeleteReachesTheCloud() {
        String uid = AppTest.cloud().addVideo(CloudStub.DEMO_USER, "Porch", CloudStub.DEMO_MAC);
        VideoInfoActivity info = deleteRecording(uid);
        AppTest.waitFor("the video gone from the cloud", () -> AppTest.cloud()
                .getAccount(CloudStub.DEMO_USER).videos.stream().noneMatch(v -> v.uid.equals(uid)));
        // The cloud's log must hold the DELETE request, and the recording page finishes after the
        // delete.
        assertTrue(AppTest.cloud().requestLog().contains("DELETE /video_list"));
        assertTrue(info.isFinishing());

        // deleted again, the cloud refuses it, and the user is told so
        String failed = deleteRecording(uid).getString(R.string.video_delete_failed);
        AppTest.waitFor("the refusal shown", () -> CallJobsTest.toastShown(failed));
    }

    private static VideoInfoActivity deleteRecording(String uid) {
        VideoInfoActivity info = openRecording(uid, "2026-12-14 10:00:00", "Porch");
        // The delete button belongs to the toolbar, which is inflated after the screen is created,
        // so the test waits for it to exist.
        AppTest.waitFor("the delete button", () -> info.findViewById(
                com.belvalix.mobile.atalk.R.id.ib_navigation_bar_right) != null);
        info.findViewById(com.belvalix.mobile.atalk.R.id.ib_navigation_bar_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no delete confirmation", confirm);
        // The confirmation is answered with the "yes" label that the app's own resources define.
        clickText(confirm.getWindow().getDecorView(), info.getString(
                com.belvalix.mobile.atalk.R.string.common_dialog_yes));
        return info;
    }

    @Test
    public void emptyDownloadUrlIsRefused() {
        Intent intent = new Intent(AppTest.app(), VideoInfoActivity.class)
                .putExtra("videoUrlAndTimeAndUidAndLocation", "");
        // Only create() runs: an empty extra must make the screen finish at once and show a tip.
        VideoInfoActivity info = Robolectric.buildActivity(VideoInfoActivity.class, intent).create().get();
        assertTrue(info.isFinishing());
        assertTrue("no tip shown", ShadowToast.shownToastCount() > 0);
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose text equals the label
     * exactly; buttons extend TextView, so they match too, and the result tells whether anything
     * was clicked.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
