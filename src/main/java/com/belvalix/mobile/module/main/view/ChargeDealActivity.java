/*
 * Shows a charge page in a WebView: the Base64 URL and title id come from the intent, and a
 * "smartPlus" JavaScript bridge is added to the base setup. The page reloads in every onResume, so
 * it refreshes whenever the screen returns to the front. Back presses and the exit button use the
 * inherited goBack. Besides login, link and sign-out callbacks, the page can report success. That
 * makes the activity post a login request to the login screen and close. The activity also listens
 * on the "BroswerActivity" event tag, so alarm updates posted there refresh this page too.
 */
package com.belvalix.mobile.module.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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

public class ChargeDealActivity extends BaseJsActivity implements View.OnClickListener{



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_charge_deal);
        releaseWakeLock();
        // Sets mUrl and mTitleId, which the check below re-tests; its return value is ignored.
        getReceiveData();
        // Registered before the early exit so onDestroy's unregister always pairs with a register.
        EventBus.getDefault().register(this);

        if (SystemTools.isEmpty(mUrl) || (mTitleId == -1)) {
            Log.e("Bad parameter!");
            finish();
            return;
        }

        int result = initToolBar(R.id.chargeDeal_toolbar, mTitleId,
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

        mWebView = (WebView) findViewById(R.id.chargeDeal_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.chargeDeal_progress_bar);
        mLlErrorDeal = (LinearLayout) findViewById(R.id.chargeDeal_ll_error_deal);
        mBtnRefresh = (Button) findViewById(R.id.chargeDeal_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.chargeDeal_btn_exit);

        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);

        // The address is not loaded here; onResume loads it right after onCreate and again on
        // every later resume.
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        goToAddress();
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
        mUrl = EncryptTools.Base64Decode(intent.getStringExtra("url"));
        // -1 marks a missing title, and the screen closes when either the title or the URL is
        // missing.
        mTitleId = intent.getIntExtra("title", -1);
        if (SystemTools.isEmpty(mUrl) || (-1 == mTitleId)) {
            return -1;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chargeDeal_btn_refresh) {
            goToAddress();
        } else if (id == R.id.chargeDeal_btn_exit) {
            goBack();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed to goBack rather than the default finish.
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
            ChargeDealActivity.this.showLoginActivity();
        }

        @Override
        @JavascriptInterface
        public void JumpToLink(String url) {

            if (null == mActivity || SystemTools.isEmpty(url)) {
                Log.e("url is null");
                return;
            }
            int titleId = R.string.common_unknown;
            // The URL is Base64-encoded so it fits as one segment of the help route; the title is
            // always common_unknown.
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

        @JavascriptInterface
        public void goToMainActivity(){
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_CHARGE_SUCCESS_REQUEST_LOGIN;
            EventBus.getDefault().post(event, "LoginActivity");
            ChargeDealActivity.this.finish();
        }

    }

    /**
     * This uses the same tag as the browser screen, so one post under "BroswerActivity" reaches
     * both screens if both are registered.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "BroswerActivity")
    public int onMessageEvent(MessageEvent event) {
        if (null == event) {
            return -1;
        }

        if (event.id == BaseMessageDefined.UPDATE_ALARM_WEBVIEW) {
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
