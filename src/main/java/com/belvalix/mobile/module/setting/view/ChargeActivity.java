/*
 * Hosts a charge web page in a WebView and routes navigation between that page and the native app.
 * onCreate builds the presenter first, since the JavaScript bridge registered as "smartPlus" is
 * created with it. It then reads the Base64-encoded address and the title id from the launching
 * Intent, sets up the toolbar and loads the page. Back presses walk the WebView history first,
 * then hand off to the presenter. The page can call back through goBackFromH5, which passes data
 * into the page's reflashed function and then goes back.
 */
package com.belvalix.mobile.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.callback.ChargeJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.presenter.ChargePresenter;
import com.belvalix.mobile.module.setting.presenter.IChargePresenter;

public class ChargeActivity extends BaseJsActivity  implements IChargeView, View.OnClickListener {
    /**
     * Set in initPresenter and shared with the JavaScript bridge and goBack; it must exist before
     * initWebView runs.
     */
    private IChargePresenter mChargePresenter = null;
    private final String mTag = ChargeActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_charge);
        initPresenter();
        releaseWakeLock();
        initView();
        initListener();
        initWebView();
        // Runs before goToAddress because it fills mUrl and mTitleId.
        getReceiveData();
        goToAddress();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = (LinearLayout) findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = (Button) findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.browser_btn_exit);

        // Any missing view means the layout is wrong, so the screen is closed.
        if (null == mWebView || null == mProgressBar || null == mLlErrorDeal ||
                null == mBtnRefresh || null == mBtnExit) {
            Log.e("bad view");
            finish();
            return;
        }
    }

    private void initListener() {
        if (null == mBtnRefresh || null == mBtnExit) {
            Log.e("bad params");
            return;
        }

        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
    }

    private int initPresenter() {
        mChargePresenter = new ChargePresenter(this, this);
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int initWebView() {
        //实例化H5交互的回调接口
        if(mJsInterface == null) {
            mJsInterface = new ChargeJsToAndroidCallBack(this, mChargePresenter);
        }

        // The base setup runs before the bridge is added so that the WebView is already
        // configured.
        super.initWebView();
        if (mWebView != null) {
            //在js中调用smartPlus来访问ChargeJsToAndroidCallBack(JsInterface)
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
            // LOAD_NO_CACHE makes each load fetch fresh charge data.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        return 0;
    }

    @Override
    protected int getReceiveData() {
        Intent intent = getIntent();
        if (null == intent) {
            return -1;
        }

        String encodeUrl = intent.getStringExtra("chargeInfoUrl");
        // The extra holds a Base64 string, and the decoded text becomes the page address.
        mUrl = EncryptTools.Base64Decode(encodeUrl);
        mTitleId = intent.getIntExtra("chargeInfoTitle", -1);
        // The screen closes only when both values are missing; a URL without a title keeps the
        // default of -1 and carries on.
        if ((null == mUrl) && (-1 == mTitleId)) {
            ToastTools.showTips(this, R.string.common_invalid_url);
            finish();
            return -1;
        }


        initToolBar();
        return 0;
    }

    private void initToolBar() {
        // A nonzero result from the base toolbar setup counts as failure and closes the screen.
        if (0 != initToolBar(R.id.browser_toolbar, mTitleId,
                R.drawable.common_btn_navigation_bar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                })) {
            Log.e("Bad tool bar!");
            finish();
        }
    }

    @Override
    public int goBackFromH5(String backInformation) {
        if (null == mWebView) {
            Log.e("bad prams");
            return -1;
        }
        retJSInfo = backInformation;

        // An empty or null string is stored, but it is not sent to the page.
        if (null != retJSInfo && !(retJSInfo.equals("")))
        {
            JsParse(retJSInfo);
        }

        // The 500 ms delay lets the posted reflashed call reach the page before navigation.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        }, 500);
        return 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.browser_btn_refresh) {
            goToAddress();
        } else if (id == R.id.browser_btn_exit) {
            goBack();
        }
    }

    @Override
    public void signOut() {
        finish();
    }

    @Override
    protected int goBack() {
        // In-page history is used up first, and only then does control leave the web content.
        if ((null != mWebView) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (null == mChargePresenter) {
                return -1;
            }

            // The screen finishes only when the presenter returns 0. On any other result it stays
            // open and returns -1.
            if (0 != mChargePresenter.goBackToMyAccountPage()) {
                return -1;
            }
            finish();
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                // Returning true consumes every back key, so the default back handling never runs.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void JsParse(String string)
    {
        // Builds a javascript: URL that calls reflashed with the content as a double-quoted
        // argument.
        final String javaScriptFunction = "javascript:reflashed(\"" + toJsStringContent(string) + "\")";

        // Posting queues loadUrl on the WebView's message queue, so it runs in order with other
        // posted work.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(javaScriptFunction);
            }
        });
    }
}
