/*
 * Shows a web page whose Base64-encoded URL and title string id come in the launching intent, and
 * adds a JavaScript bridge named "smartPlus" on top of the base WebView setup. The toolbar back
 * button, the exit button and the back key all go through goBack. goBack asks the page for its
 * step and then either opens login or tells the page to step back. The page can call back to open
 * login, open a help link or sign out. While alive, the activity listens on the event bus for a
 * tag and refreshes the page on alarm updates.
 */
package com.belvalix.mobile.module.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.main.R;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BroswerActivity extends BaseJsActivity implements View.OnClickListener {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_browser);
        releaseWakeLock();
        // Fills mUrl and mTitleId; its return value is ignored because the check below tests the
        // same fields.
        getReceiveData();
        // Registering before the early exit gives onDestroy's unregister a matching register on
        // every path.
        EventBus.getDefault().register(this);

        if (SystemTools.isEmpty(mUrl) || (mTitleId == -1)) {
            Log.e("Bad parameter!");
            finish();
            return;
        }

        int result = initToolBar(R.id.browser_toolbar, mTitleId,
                R.drawable.common_btn_navigation_bar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
        if (result != 0) {
            Log.e("Bad tool bar!");
            finish();
        }

        // These inherited fields must be set before initWebView, which adds the bridge only when
        // mWebView is non-null.
        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = (LinearLayout) findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = (Button) findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.browser_btn_exit);

        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);

        initWebView();
        // The page loads once here; after that only the refresh button reloads it.
        goToAddress();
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

    @Override
    protected int initWebView() {
        super.initWebView();
        if (null != mWebView) {
            // Page scripts reach JsInterface through the name "smartPlus"; only its
            // @JavascriptInterface methods are callable from JavaScript.
            mWebView.addJavascriptInterface(new JsInterface(this), "smartPlus");
        }
        return 0;
    }

    @Override
    protected int getReceiveData() {
        Intent intent = getIntent();
        if (intent == null) {
            return -1;
        }
        // The URL arrives Base64-encoded under "url"; the title is a string resource id under
        // "title", with -1 meaning it is absent.
        mUrl = EncryptTools.Base64Decode(intent.getStringExtra("url"));
        mTitleId = intent.getIntExtra("title", -1);
        if (SystemTools.isEmpty(mUrl) || (-1 == mTitleId)) {
            return -1;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.browser_btn_refresh) {
            goToAddress();
        } else if (id == R.id.browser_btn_exit) {
            goBack();
        }
    }

    @Override
    protected int goBack() {
        // The page's answer arrives as JSON text, so getStep() returning 2 gives "2"; steps 2 and
        // 3 call setStep() in the page, and any other value opens login.
        mWebView.evaluateJavascript("javascript:getStep()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if(null == value){
                    return;
                }
                switch(value){
                    case "1":
                        showLoginActivity();
                        break;
                    case "2":
                    case "3":
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:setStep()");
                            }
                        });
                        break;
                    default:
                        showLoginActivity();
                        break;
                }
            }
        });

        return 0;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the default finish never runs and goBack alone decides what
        // happens.
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class JsInterface extends BaseJsToAndroidCallBack {

        public JsInterface(BaseActivity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void showLoginActivity() {
            BroswerActivity.this.showLoginActivity();
        }

        @Override
        @JavascriptInterface
        public void JumpToLink(String url) {

            if (null == mActivity || SystemTools.isEmpty(url)) {
                Log.e("url is null");
                return;
            }
            int titleId = R.string.common_unknown;
            url = EncryptTools.Base64Encode(url);
            Routers.open(mActivity, "module" + "://" + "help" + "/" + url + "/" + titleId);
        }

        @Override
        @JavascriptInterface
        public void SignOut(String result){
            if (null == mActivity) {
                return;
            }
            Log.e("signOut");
            showLoginActivity();
        }
    }

    /**
     * Receives only events posted under the tag "BroswerActivity", delivered on the main thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "BroswerActivity")
    public int onMessageEvent(MessageEvent event) {
        if (null == event) {
            return -1;
        }

        if (event.id == BaseMessageDefined.UPDATE_ALARM_WEBVIEW) {
            // Queues a call to the page's reflashed() on the WebView.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:reflashed()");
                }
            });
        }
        return 0;
    }

}
