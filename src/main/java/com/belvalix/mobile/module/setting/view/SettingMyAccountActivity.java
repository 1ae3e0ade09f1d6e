/*
 * Loads an account web page in a WebView and shows a toolbar whose right icon leads to the charge
 * page through the presenter. onCreate builds the presenter and binds the layout views and their
 * listeners. It then sets up the WebView and exposes mJsInterface to page scripts as "smartPlus",
 * but only when the base setup returns 0. Next it reads the Base64 URL and the title id from the
 * launching intent, builds the toolbar and calls goToAddress. The back key, the toolbar back icon
 * and the error panel's exit button all lead to goBack. The activity stays registered on the
 * default EventBus from onCreate until onDestroy.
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
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.ISettingMyAccountPresenter;
import com.belvalix.mobile.module.setting.presenter.SettingMyAccountPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingMyAccountActivity extends BaseJsActivity implements ISettingMyAccountView, View.OnClickListener {


    /** presenter */
    private ISettingMyAccountPresenter mSettingMyAccountPresenter = null;

    /**
     * The steps run in a fixed order: the presenter exists before the toolbar listener can use it,
     * and views are bound before the listener and WebView setup touch them. getReceiveData fills
     * mUrl and mTitleId and builds the toolbar before goToAddress runs. A finish() inside any step
     * does not end onCreate, so the remaining steps still run and the activity closes afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_setting_my_account);

        initPresenter();
        releaseWakeLock();
        initView();
        initListener();
        // When the base initWebView returns anything other than 0, the page still loads but has no
        // "smartPlus" object.
        if (0 == initWebView()) mWebView.addJavascriptInterface(mJsInterface, "smartPlus");

        getReceiveData();
        goToAddress();

        // This registration pairs with the unregister in onDestroy, so the bus drops its reference
        // to the activity when it is destroyed.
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

    /**
     * The presenter receives this activity both as its context and as its ISettingMyAccountView.
     * The method always returns 0.
     */
    private int initPresenter() {

        mSettingMyAccountPresenter = new SettingMyAccountPresenter(SettingMyAccountActivity.this, this);
        return 0;
    }

    /**
     * Returns 0 when the intent has a usable URL and title, and -1 otherwise. A missing intent
     * returns -1 silently, without a toast or finish. An empty decoded URL or an absent title
     * extra shows the invalid-URL tip and closes the activity. The toolbar is built only on
     * success.
     */
    @Override
    protected int getReceiveData() {

        int result = -1;
        Intent intent = getIntent();

        if (intent == null) {

            result = -1;
        } else {
            // get url
            mUrl = EncryptTools.Base64Decode(intent.getStringExtra("settingMyAccountUrl"));
            // -1 is the value returned when the extra is absent, so the check below treats it as
            // the missing-title marker.
            mTitleId = intent.getIntExtra("settingMyAccountTitle", -1);

            if (SystemTools.isEmpty(mUrl) || -1 == mTitleId) {

                ToastTools.showTips(SettingMyAccountActivity.this, R.string.common_invalid_url);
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
     * Builds the navigation bar with the charge icon and the loading string. If the base call
     * returns anything but 0, the activity logs the failure and closes.
     */
    private void initToolBar()
    {
        // init toolbar
        if (initNavigationBarRightIsIconSetting(R.id.browser_toolbar, R.drawable.common_ic_charge, -1,
                R.string.common_loading, true, false,false,new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null == v) {

                    return;
                }

                int id =  v.getId();
                if (R.id.ib_navigation_bar_back == id) {

                    goBack();

                } else if (R.id.ib_navigation_bar_right == id) {

                    if (null == mSettingMyAccountPresenter) {

                        return;
                    }
                    // The activity closes only when gotoChargePage returns 0. On any other result
                    // the user stays on this page.
                    if (0 == mSettingMyAccountPresenter.gotoChargePage()) {

                        finish();
                    }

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
     * Handles the error panel's buttons: refresh calls goToAddress again and exit calls goBack.
     * Other ids are ignored.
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

        // finish() does not return from here, so later onCreate steps may still see null views.
        // initListener checks its two buttons again before using them.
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
     * Returning true consumes the back key so the framework's default back handling does not run
     * and goBack decides instead. Every other key goes to the superclass.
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
     * Receives MessageEvents posted to the default bus with the tag "SettingMyAccountActivity",
     * delivered on the main thread. Returns -1 for a null message or when no presenter exists, and
     * 0 otherwise.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SettingMyAccountActivity")
    public int onMessageEvent(MessageEvent pMessage) {

        int result = 0;

        if ((null == pMessage) || (null == mSettingMyAccountPresenter)) {

            result = -1;
        } else {

            int id = pMessage.id;
        }

        return result;
    }

}
