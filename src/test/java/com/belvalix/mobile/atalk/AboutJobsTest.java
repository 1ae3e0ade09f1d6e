/*
 * Drives the About, log-export, policy and country-picker screens and the shared JavaScript bridge
 * under Robolectric. Screens are reached through the router, and each activity is then built from
 * the intent the router started. Every built controller goes into mOpened so tearDown can close
 * it, and tearDown also resets the process-wide upgrade-dialog flag. Bridge calls go straight to
 * the WebView's "smartPlus" interface object. Their effects are read back as started intents,
 * shown dialogs or the last script loaded into the WebView. Small helpers find views by exact text
 * and check the shape of share intents.
 */
package com.belvalix.mobile.atalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.countrypicker.Country;
import com.belvalix.mobile.libcommon.dialog.CommonDialog;
import com.belvalix.mobile.libcommon.countrypicker.PinyinUtil;
import com.belvalix.mobile.libcommon.countrypicker.PyAdapter;
import com.belvalix.mobile.libcommon.countrypicker.PyEntity;
import com.belvalix.mobile.libcommon.model.config.LogModel;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.view.CountryPickActivity;
import com.belvalix.mobile.module.develop.view.AboutActivity;
import com.belvalix.mobile.module.develop.view.ExportLogActivity;
import com.belvalix.mobile.module.develop.view.ProtocolActivity;
import com.belvalix.mobile.module.develop.view.UserAgreementActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * About and its update check, the log export, the policy / agreement pages, the country
 * picker and the shared JS bridge every page gets (dialogs, shares).
 */
@RunWith(AppTestRunner.class)
public class AboutJobsTest {
    /**
     * Every controller built by start, in build order, so tearDown can close each one even when a
     * test fails halfway.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @After
    public void tearDown() {
        // Activities stay subscribed on the process-wide bus until destroyed.
        AppTest.closeAll(mOpened);
        // The upgrade-dialog flag lives in the process and outlives the activities. Clearing it
        // lets a later test's update check show its dialog again.
        SystemTools.setUpgradeDialogShow(false);
    }

    /** Opens a route as the app does and starts the activity it asked for. */
    private <T extends Activity> T open(String url, Class<T> type) {
        // Routers.open returns false when no module registered the URL, so an unknown route fails
        // here with the URL in the message.
        assertTrue("route " + url, Routers.open(AppTest.app(), url));
        // The router starts the activity through the application context, so the intent is queued
        // on the application's shadow rather than on any activity.
        return start(shadowOf(AppTest.app()).getNextStartedActivity(), type);
    }

    /**
     * Checks that the intent targets exactly the expected class before building it with setup(),
     * which takes the activity through create, start and resume. The controller is recorded so it
     * is torn down after the test.
     */
    private <T extends Activity> T start(Intent intent, Class<T> type) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(c);
        return c.get();
    }

    /** A page on the base JS bridge (the privacy policy page on its route). */
    private ProtocolActivity page() {
        String url = EncryptTools.Base64Encode("http://127.0.0.1:1/VBell/PrivacyPolicy.html");
        return open("module://privacypolicy/" + url + "/" + R.string.common_belvalix_privacy_policy_title,
                ProtocolActivity.class);
    }

    /**
     * Returns the object the activity added to its WebView under the name "smartPlus", cast to the
     * shared bridge type that every page uses.
     */
    private static BaseJsToAndroidCallBack bridge(Activity page) {
        WebView web = page.findViewById(R.id.browser_web_view);
        return (BaseJsToAndroidCallBack) shadowOf(web).getJavascriptInterface("smartPlus");
    }

    private static String lastJs(Activity page) {
        // The condition is met at once, so the call only serves for what AppTest.waitFor runs
        // before its first check. After that, the script the bridge posted is read as the
        // WebView's last loaded URL.
        AppTest.waitFor("the page's js", () -> true);
        return shadowOf((WebView) page.findViewById(R.id.browser_web_view)).getLastLoadedUrl();
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the given string
     * exactly. A partial match is ignored, and null comes back when nothing matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void aboutUpdateCheckShowsTheStoresNewerVersion() {
        // The newer version and its notes are the only data the update check can show. The finally
        // block clears them so other tests see no pending release.
        AppTest.cloud().setStoreRelease("3.181.0.1", "Faster calls");
        try {
            AboutActivity about = open("module://about", AboutActivity.class);
            // The update dialog is only shown when the screen is the running task's top activity,
            // so the fake task list puts About on top before the click.
            ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
            top.topActivity = about.getComponentName();
            shadowOf(about.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
            about.findViewById(R.id.ll_check_update).performClick();
            // Both conditions are needed: a dialog left from an earlier step may still be the
            // latest one, or may be a CommonDialog that is already dismissed.
            AppTest.waitFor("the update dialog",
                    () -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                            && ShadowDialog.getLatestDialog().isShowing());
            // The release notes set above must appear as the text of some view inside the dialog.
            assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Faster calls"));
        } finally {
            AppTest.cloud().setStoreRelease(null, "");
        }
    }

    @Test
    public void aboutLinksOpenThePolicyAndAgreementPages() {
        // A logged-in demo account gives the links a web server to build their URLs from.
        AppTest.loginDemo();
        AboutActivity about = open("module://about", AboutActivity.class);

        // The privacy link starts ProtocolActivity with a timestamp query, so only the path prefix
        // up to "?time=" is compared.
        about.findViewById(R.id.tv_privacy_policy).performClick();
        assertPage(start(shadowOf(AppTest.app()).getNextStartedActivity(), ProtocolActivity.class),
                "/VBell/PrivacyPolicy.html?time=", R.string.common_belvalix_privacy_policy_title);
        about.findViewById(R.id.tv_user_agreement).performClick();
        assertPage(start(shadowOf(AppTest.app()).getNextStartedActivity(), UserAgreementActivity.class),
                "/VBell/UserAgreement.html", R.string.common_belvalix_user_agreement_title);
    }

    /**
     * Asserts that the page loaded an http URL containing the given path, and that the toolbar
     * shows the given title resource.
     */
    private static void assertPage(Activity page, String path, int title) {
        String loaded = shadowOf((WebView) page.findViewById(R.id.browser_web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://") && loaded.contains(path));
        assertEquals(page.getString(title),
                ((TextView) page.findViewById(R.id.toolbar_tv_title)).getText().toString());
    }

    @Test
    public void logIsExportedToTheChosenFolder() {
        ExportLogActivity screen = open("module://exportlog", ExportLogActivity.class);
        // Browse opens a folder-listing dialog; pressing its "Select" entry takes the folder it
        // currently shows.
        screen.findViewById(R.id.bt_browser).performClick();
        Dialog lister = ShadowDialog.getLatestDialog();
        findText(lister.getWindow().getDecorView(), "Select").performClick();
        String folder = ((TextView) screen.findViewById(R.id.tv_log_export_address)).getText().toString();
        // That folder is the app's external files "log" directory, and it is written into the
        // address field.
        assertEquals(screen.getExternalFilesDir("log").getPath(), folder);

        screen.findViewById(R.id.bt_export).performClick();
        // Export shows a waiting dialog at once and closes it when the export result arrives. The
        // test waits for that close instead of for a fixed time.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        AppTest.waitFor("the export result", () -> !waiting.isShowing());

        // Exactly one file ending in "_log.txt" must exist after one export.
        File[] logs = new File(folder).listFiles((d, n) -> n.endsWith("_log.txt"));
        assertEquals(1, logs.length);
        // The address turns green when the exported file has content and red when it is empty. The
        // expected colour is picked from the file's actual size, so either outcome passes as long
        // as the colour agrees.
        assertEquals(screen.getColor(logs[0].length() > 0 ? R.color.common_green : R.color.common_red),
                ((TextView) screen.findViewById(R.id.tv_log_export_address)).getCurrentTextColor());
    }

    @Test
    public void exportWithNoFolderIsRefused() {
        // Collects every result posted on the "ExportLogActivity" tag. A refused export must post
        // none.
        List<MessageEvent> results = new ArrayList<>();
        Object listener = new Object() {
            @org.simple.eventbus.Subscriber(tag = "ExportLogActivity")
            public void onResult(MessageEvent e) {
                results.add(e);
            }
        };
        org.simple.eventbus.EventBus.getDefault().register(listener);
        try {
            // An empty or null folder returns -1 straight away; the asynchronous export is never
            // started.
            LogModel log = LogModel.getInstance(AppTest.app());
            assertEquals(-1, log.exportLogAync(""));
            assertEquals(-1, log.exportLogAync(null));
            AppTest.waitFor("nothing", () -> true);
            assertTrue(results.isEmpty());
        } finally {
            // The listener is removed even on failure because the bus is process-wide and would
            // keep feeding it in later tests.
            org.simple.eventbus.EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void countryPickedReturnsItsCodeToThePage() {
        ProtocolActivity page = page();
        // The bridge passes the page's current code to the picker as the "countryCode" extra. For
        // example "33" comes back unchanged in the intent.
        bridge(page).ShowCountryCodePickVC("33");
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals("33", pick.getStringExtra("countryCode"));
        CountryPickActivity picker = start(pick, CountryPickActivity.class);

        ((EditText) picker.findViewById(R.id.et_search)).setText("Chin");
        // Under Robolectric a RecyclerView creates no rows until it is measured and laid out. The
        // 1080×1920 pass makes the filtered rows exist so findText can reach them.
        RecyclerView rv = picker.findViewById(R.id.rv_pick);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = findText(rv, "China");
        // Climbs from the matched label to the row view that is the RecyclerView's direct child,
        // so the click lands on the item view and not on its inner text.
        while (row.getParent() != rv) {
            row = (View) row.getParent();
        }
        row.performClick();

        // Picking China finishes the picker and hands its dialling code back to the page as
        // setCountryCode('86').
        assertTrue(picker.isFinishing());
        assertEquals("javascript:setCountryCode('86')", lastJs(page));
    }

    /** The apps the shares go through: Wechat and WhatsApp installed, a mail and an SMS app. */
    private static void installShareTargets() {
        // Registers the two messenger packages as installed, so their shares go straight to them.
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(AppTest.app().getPackageManager());
        for (String pkg : new String[]{"com.tencent.mm", "com.whatsapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            pm.installPackage(info);
        }
        // Makes SENDTO intents with the mailto and smsto schemes resolve to a handler, so mail and
        // SMS shares find an app instead of failing.
        for (String scheme : new String[]{"mailto:", "smsto:"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "com.example.handler";
            ri.activityInfo.name = "Handler";
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse(scheme)), ri);
        }
    }

    @Test
    public void eachShareCallStartsItsIntent() {
        installShareTargets();
        BaseJsToAndroidCallBack js = bridge(page());
        // The second argument is passed through as "0" for the messenger shares. Each call must
        // start a SEND intent aimed at that app's package and carrying the text.
        js.WechatShareText("hello", "0");
        assertShare(Intent.ACTION_SEND, "com.tencent.mm", "hello");
        js.WhatsAppShareText("hello", "0");
        assertShare(Intent.ACTION_SEND, "com.whatsapp", "hello");
        js.EmailShareText("hello", "a@b.example");
        assertEquals("mailto:a@b.example", assertShare(Intent.ACTION_SENDTO, null, "hello").getDataString());
        js.MessageShareText("hello", "+123");
        assertEquals("smsto:+123", assertShare(Intent.ACTION_SENDTO, null, null).getDataString());
    }

    @Test
    public void eachImageShareStartsItsIntentWithTheImage() {
        installShareTargets();
        // A 4×3 ARGB image compressed to PNG gives a small, valid image. It is passed as a data
        // URL with NO_WRAP so the Base64 has no line breaks.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        BaseJsToAndroidCallBack js = bridge(page());
        // Each image share is a SEND with the image attached as a stream. Only the messenger share
        // names a package, and the SMS share's text is not checked.
        js.WechatShareImgByBase64(base64, "Look");
        assertImage(assertShare(Intent.ACTION_SEND, "com.tencent.mm", "Look"));
        js.EmailShareImgByBase64(base64, "Look");
        assertImage(assertShare(Intent.ACTION_SEND, null, "Look"));
        js.MessageShareImgByBase64(base64, "Look");
        assertImage(assertShare(Intent.ACTION_SEND, null, null));
    }

    /** The image goes as a content Uri the receiver may read (a PNG of some size behind it). */
    private static void assertImage(Intent sent) {
        // The shared image must arrive as a content URI under EXTRA_STREAM, together with the
        // read-grant flag so the receiving app may open it.
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull("no image attached", image);
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Queries the URI like a receiving app would. The first row must name a .png file whose
        // SIZE column is above zero.
        try (Cursor c = AppTest.app().getContentResolver().query(image, null, null, null, null)) {
            assertTrue(image.toString(), c.moveToFirst());
            assertTrue(c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)).endsWith(".png"));
            assertTrue(c.getLong(c.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    /**
     * Takes the next started intent and checks its action and package; a null pkg means the intent
     * must carry no package. A null text skips the EXTRA_TEXT check. When nothing was started, the
     * message includes the latest toast, which usually explains why the share was refused.
     */
    private static Intent assertShare(String action, String pkg, String text) {
        Intent sent = shadowOf(AppTest.app()).getNextStartedActivity();
        assertNotNull("no share started; toast " + ShadowToast.getTextOfLatestToast(), sent);
        assertEquals(action, sent.getAction());
        assertEquals(pkg, sent.getPackage());
        if (text != null) {
            assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        return sent;
    }

    @Test
    public void h5DialogButtonReachesThePage() {
        // The H5 dialog only appears once drawing over other apps is allowed.
        ShadowSettings.setCanDrawOverlays(true);
        ProtocolActivity page = page();
        // Each button array is label, JavaScript callback name and the argument passed back.
        bridge(page).ShowH5Dialog("Delete", "Sure?", new String[]{"OK", "onConfirm", "key 1"},
                new String[]{"Cancel", "onCancel", "x"});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((Button) dialog.findViewById(R.id.btn_dialog_ok)).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("javascript:onConfirm(\"key\\u00201\")", lastJs(page));
    }

    @Test
    public void pinyinSortMixesChineseAndLatinNamesUnderTheirLetters() {
        // Chinese characters become upper-case pinyin with no separators, so 中国 turns into
        // ZHONGGUO.
        assertEquals("ZHONGGUO", PinyinUtil.getPingYin("中国"));
        PyAdapter<RecyclerView.ViewHolder> adapter = new PyAdapter<RecyclerView.ViewHolder>(Arrays.asList(
                new Country("86", "中国", "CN", 0), new Country("355", "Albania", "AL", 0),
                new Country("45", "Denmark", "DK", 0), new Country("54", "阿根廷", "AR", 0),
                new Country("358", "Åland", "AX", 0))) {
            // The holder factories and binders are empty because the test only reads the adapter's
            // entity list and never creates views.
            public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
                return null;
            }

            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                return null;
            }

            public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity entity, int position) {
            }

            public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity entity, int position) {
            }
        };

        // Rebuilds the displayed sequence: a letter header adds its letter, and a country row adds
        // its name.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PyEntity e = adapter.getEntity(i);
            shown.add(adapter.isLetter(i) ? ((PyAdapter.LetterEntity) e).letter : ((Country) e).name);
        }
        // Headers are lower-case and each one precedes the countries filed under it. 阿根廷 and Åland
        // sort under "a" together with Albania, and 中国 sorts under "z". Counting from 0 (a, 阿根廷,
        // Åland, Albania, d, Denmark, z), the "z" header sits at position 6.
        assertEquals(Arrays.asList("a", "阿根廷", "Åland", "Albania", "d", "Denmark", "z", "中国"), shown);
        assertEquals(6, adapter.getLetterPosition("Z"));
    }
}
