/*
 * Shows a profile web page under a toolbar that carries the title from the intent and a back icon.
 * onCreate builds the presenter, binds the views and listeners, then runs initWebView. initWebView
 * creates a SettingsJsToAndroidCallBack bound to this activity and the presenter and exposes it to
 * page scripts as "smartPlus". Next, the Base64 URL and the title id are read from the intent and
 * the page is loaded through goToAddress. The page leaves through goBackFromH5: a non-empty info
 * string is passed back to it as an escaped reflashed("...") call before goBack, while signOut
 * simply closes the activity.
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
import com.belvalix.mobile.module.setting.callback.SettingsJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.presenter.ISettingProfilePresenter;
import com.belvalix.mobile.module.setting.presenter.SettingProfilePresenter;

import java.util.Locale;

public class SettingProfileActivity extends BaseJsActivity implements ISettingProfileView, View.OnClickListener {


    private final String mTag = SettingProfileActivity.class.getName();


    /** presenter */
    private ISettingProfilePresenter mSettingProfilePresenter = null;


    /**
     * The presenter is created before initWebView because the bridge object is built with it.
     * getReceiveData fills mUrl and mTitleId and builds the toolbar before goToAddress. Unlike the
     * other setting pages, this one does not register on an EventBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_setting_profile);

        initPresenter();
        releaseWakeLock();
        initView();
        initListener();
        initWebView();

        getReceiveData();
        goToAddress();
    }

    private void initView() {

         mWebView = (WebView) findViewById(R.id.browser_web_view);
         mProgressBar = (ProgressBar)findViewById(R.id.browser_progress_bar);
         mLlErrorDeal = (LinearLayout)findViewById(R.id.browser_ll_error_deal);
         mBtnRefresh = (Button)findViewById(R.id.browser_btn_refresh);
         mBtnExit = (Button)findViewById(R.id.browser_btn_exit);

        // finish() does not return from here; the remaining onCreate steps still run before the
        // activity closes.
        if (null == mWebView || (null == mProgressBar) || (null == mLlErrorDeal) || (null == mBtnRefresh) || (null == mBtnExit)) {
            Log.e("bad view");
            finish();

        }
    }

    /**
     * Both buttons are checked again here because a failed initView does not stop onCreate.
     */
    private void initListener() {

        if (null == mBtnRefresh || (null == mBtnExit)) {

            Log.e("bad params");
        } else {

            mBtnRefresh.setOnClickListener(this);
            mBtnExit.setOnClickListener(this);
        }
    }

    /**
     * The presenter receives this activity both as its context and as its ISettingProfileView. The
     * method always returns 0.
     */
    private int initPresenter() {

        mSettingProfilePresenter = new SettingProfilePresenter(SettingProfileActivity.this, this);
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Creates the bridge once, runs the base setup, then exposes the bridge as "smartPlus" when
     * there is a WebView. Always returns 0. A presenter that is still null would be passed into
     * the bridge as null, so initPresenter must run first.
     */
    @Override
    protected int initWebView() {

        if (null == mJsInterface)
        {
            mJsInterface = new SettingsJsToAndroidCallBack(SettingProfileActivity.this,
                    mSettingProfilePresenter);
        }
        super.initWebView();

        if (null != mWebView)
        {
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }

        return 0;
    }

    /**
     * Returns -1 when there is no intent, or after showing the invalid-URL tip and finishing.
     * Otherwise it builds the toolbar and returns 0. -1 is the title value when the extra is
     * absent.
     */
    @Override
    protected int getReceiveData() {

        int result = -1;
        Intent intent = getIntent();

        if (intent == null) {

            result = -1;
        } else {
            // get url
            mUrl = EncryptTools.Base64Decode(intent.getStringExtra("settingsInfoUrl"));
            mTitleId = intent.getIntExtra("settingsInfoTitle", -1);

            if (mUrl == null && (-1 == mTitleId)) {

                ToastTools.showTips(SettingProfileActivity.this, R.string.common_invalid_url);
                finish();
                result = -1;
            } else {

                result = 0;
                initToolBar();
            }
        }
        return result;
    }

    /**
     * Every click on this bar calls goBack, whatever view was tapped. mTitleId must already be
     * set, so this runs only from getReceiveData. A non-zero result from the base call closes the
     * activity.
     */
    private void initToolBar()
    {
        // init toolbar
        if (initToolBar(R.id.browser_toolbar, mTitleId, R.drawable.common_btn_navigation_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goBack();
            }
        }) != 0) {

            Log.e("Bad tool bar!");
            finish();
        }
    }

    /**
     * Returns -1 without going back when there is no WebView. A null or empty info string skips
     * the reflashed call, but goBack is still scheduled.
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

        // goBack runs 500 ms later, after the reflashed call queued by JsParse.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        }, 500);
        return 0;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.browser_btn_refresh == id) {

            goToAddress();
        } else if (R.id.browser_btn_exit == id) {

            goBack();
        }
    }

    /**
     * The activity closes itself here; no other screen is opened.
     */
    @Override
    public void signOut() {
        finish();
    }


    /**
     * Consuming the back key keeps the framework's default handling from running, so goBack
     * decides instead.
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
     * Runs the page's reflashed function with JSinfo as an escaped string literal, posted so it
     * comes before goBackFromH5's delayed goBack. JSinfo must be non-null.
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
                // A char never exceeds 0xFFFF, so the escape always has four hex digits.
                // Locale.ROOT makes the output independent of the device locale.
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }
}
