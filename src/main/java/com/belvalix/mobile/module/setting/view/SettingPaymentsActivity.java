/*
 * Shows a payments web page with a toolbar add icon that runs the page's addTmpKey() script.
 * changeRightBtnStatus can switch that icon's state later. initWebView creates a
 * SettingPaymentsJsToAndroidCallBack bound to this activity and its presenter and exposes it to
 * page scripts as "smartPlus", so the presenter must exist first. When the page leaves through
 * goBackFromH5, a non-empty info string is handed back to the page as an escaped reflashed("...")
 * call, and goBack follows. The URL (Base64) and the title id come from the launching intent, and
 * the activity is registered on the default EventBus from onCreate until onDestroy.
 */
package com.belvalix.mobile.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.callback.SettingPaymentsJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.presenter.ISettingPaymentsPresenter;
import com.belvalix.mobile.module.setting.presenter.SettingPaymentsPresenter;

import org.simple.eventbus.EventBus;

import java.util.Locale;

public class SettingPaymentsActivity extends BaseJsActivity implements ISettingPaymentsView, View.OnClickListener{


    /** presenter */
    private ISettingPaymentsPresenter mSettingPaymentsPresenter = null;

    /**
     * initPresenter must run before initWebView, which returns -1 and builds no bridge while the
     * presenter is null. getReceiveData then reads the intent and builds the toolbar with
     * rightBtnStatus false before goToAddress runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_setting_payments);

        initPresenter();
        releaseWakeLock();
        initView();
        initListener();
        initWebView();

        getReceiveData();
        goToAddress();

        // Paired with the unregister in onDestroy, so the bus releases the activity when it is
        // destroyed.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private int initPresenter() {

        mSettingPaymentsPresenter = new SettingPaymentsPresenter(SettingPaymentsActivity.this, this);
        return 0;
    }

    /**
     * Returns -1 when there is no intent, or after showing the invalid-URL tip and finishing.
     * Otherwise it builds the toolbar and returns 0. The URL extra is Base64 text decoded by
     * EncryptTools.Base64Decode, and -1 is the title value when that extra is absent.
     */
    @Override
    protected int getReceiveData() {

        int result = -1;
        Intent intent = getIntent();

        if (intent == null) {

            result = -1;
        } else {
            // get url
            mUrl = EncryptTools.Base64Decode(intent.getStringExtra("settingPaymentsUrl"));
            mTitleId = intent.getIntExtra("settingPaymentsTitle", -1);

            if (mUrl == null && (-1 == mTitleId)) {

                ToastTools.showTips(SettingPaymentsActivity.this, R.string.common_invalid_url);
                finish();
                result = -1;
            } else {

                result = 0;
                initToolBar(false, false);
            }
        }
        return result;
    }

    /**
     * rightBtnStatus is the flag that changeRightBtnStatus passes through, and every caller in
     * this class passes add_or_minus as false. Each call rebuilds the bar through the base method,
     * and a non-zero result closes the activity.
     */
    private void initToolBar(boolean rightBtnStatus, boolean add_or_minus)
    {
        // init toolbar
        if (initNavigationBarRightIsIconSetting(R.id.browser_toolbar, R.drawable.common_btn_navigation_bar_add, -1,
                R.string.common_loading, rightBtnStatus,false,add_or_minus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null == v) {

                    return;
                }

                int id =  v.getId();
                if (R.id.ib_navigation_bar_back == id) {

                    goBack();
                } else if (R.id.ib_navigation_bar_right == id) {

                    // Without a WebView there is no page to run the script in, so the tap is
                    // ignored.
                    if (null == mWebView) {

                        return;
                    }
                    // Posting queues the call on the WebView. The javascript: URL runs the loaded
                    // page's addTmpKey() function, and no result comes back to Java.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:addTmpKey()");
                        }
                    });

                } else {

                    Log.e("Bad view id " + id);
                }
            }
        }) != 0) {

            Log.e("Bad navigation bar!");
            finish();
        }
    }

    /**
     * Creates the bridge once, runs the base WebView setup, then exposes the bridge to page
     * scripts as "smartPlus". Returns -1 only when the presenter is missing; in that case neither
     * the base setup nor the bridge is done. Otherwise it returns 0, even when there is no
     * WebView.
     */
    @Override
    protected int initWebView() {

        if (null == mSettingPaymentsPresenter)
        {
            return -1;
        }

        // An existing mJsInterface is kept, so a repeated call does not replace the bridge object.
        if (null == mJsInterface)
        {
            mJsInterface = new SettingPaymentsJsToAndroidCallBack(SettingPaymentsActivity.this,
                    mSettingPaymentsPresenter);
        }
        super.initWebView();

        if (null != mWebView)
        {
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }

        return 0;
    }

    /**
     * Handles the error panel's buttons: refresh calls goToAddress again and exit calls goBack.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.browser_btn_refresh == id) {

            goToAddress();
        } else if (R.id.browser_btn_exit == id) {

            goBack();
        }
    }

    private void initView() {

        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar)findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = (LinearLayout)findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = (Button)findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button)findViewById(R.id.browser_btn_exit);

        // finish() does not return from here; the rest of onCreate still runs before the activity
        // closes.
        if (null == mWebView || (null == mProgressBar) || (null == mLlErrorDeal) || (null == mBtnRefresh) || (null == mBtnExit)) {
            Log.e("bad view");
            finish();

        }
    }

    private void initListener() {

        if (null == mBtnRefresh || (null == mBtnExit)) {

            Log.e("bad params");
        } else {

            mBtnRefresh.setOnClickListener(this);
            mBtnExit.setOnClickListener(this);
        }
    }

    /**
     * Consuming the back key stops the framework's default back handling, so goBack decides what
     * happens instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // key back
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the info string the page hands back as it leaves. Returns -1 without going back
     * when there is no WebView. A null or empty string skips the reflashed call, but goBack is
     * still scheduled either way.
     */
    @Override
    public int goBackFromH5(String JSinfo) {

        if (null == mWebView) {

            Log.e("bad prams");
            return -1;
        }
        retJSInfo = JSinfo;
        if (!((null == retJSInfo) || retJSInfo.equals(""))){

            JsParse(retJSInfo);
        }

        // goBack is delayed by 500 ms so the posted reflashed call can run first.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        }, 500);
        return 0;
    }

    /**
     * Rebuilds the whole toolbar through initToolBar with the new right-button flag. Always
     * returns 0.
     */
    @Override
    public int changeRightBtnStatus(boolean enable) {

        initToolBar(enable, false);
        return 0;
    }


    /**
     * Closes only this activity and returns 0; nothing else is started here.
     */
    @Override
    public int goToMainActivity()
    {
        finish();
        return 0;
    }

    /**
     * Calls the page's reflashed function with JSinfo as an escaped string literal. Posting the
     * load keeps it ahead of goBackFromH5's delayed goBack. JSinfo must be non-null, because
     * toJsStringLiteral calls length() on it.
     */
    public void JsParse(String JSinfo)
    {
        final String  url =  "javascript:reflashed(" + toJsStringLiteral(JSinfo) + ")";
        mWebView.post(new Runnable() {
            @Override
            public void run() {

                mWebView.loadUrl(url);
            }
        });
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // A char is at most 0xFFFF, so %04x always gives exactly four digits. Locale.ROOT
                // keeps the formatting the same on every device locale.
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }
}
