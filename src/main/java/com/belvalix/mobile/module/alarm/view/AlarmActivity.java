/*
 * Shows an alarm web page in a WebView; its address and toolbar title come from the launching
 * intent. onCreate reads the Base64-encoded URL and the title resource id, and ends the screen if
 * either is missing. It then wires the toolbar back button and the error panel's refresh and exit
 * buttons and exposes a JavaScript bridge to the page. The page loads on each resume and again
 * from the refresh button. While the screen is alive it listens on the event bus and asks the page
 * to refresh itself when an alarm-update message arrives.
 */
package com.belvalix.mobile.module.alarm.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.alarm.R;
import com.belvalix.mobile.module.alarm.callback.AlarmJsToAndroidCallBack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AlarmActivity extends BaseJsActivity implements IAlarmView, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alarm_activity_alarm);

        releaseWakeLock();

        // Must run before the check below, which relies on mUrl and mTitleId that this call fills
        // in.
        getReceiveData();

        // Registered before the early finish; onDestroy still runs after finish() and unregisters,
        // so registration and removal stay balanced.
        EventBus.getDefault().register(this);

        if ((SystemTools.isEmpty(mUrl)) || (mTitleId == -1)) {
            Log.e("Bad parameter!");
            this.finish();
            return;
        }

        if (initToolBar(R.id.browser_toolbar, mTitleId, R.drawable.common_btn_navigation_bar_back,
                (view) -> {
                    AlarmActivity.this.finish();
                }) != 0) {
            Log.e("Bad tool bar!");
            this.finish();
        }

        mWebView = findViewById(R.id.browser_web_view);
        mProgressBar = findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = findViewById(R.id.browser_btn_refresh);
        mBtnExit = findViewById(R.id.browser_btn_exit);
        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);

        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so returning to the screen loads the address
        // again.
        goToAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected int initWebView() {
        // Created only once and reused if initWebView runs again; it is exposed to page scripts
        // under the name smartPlus once the base setup has run.
        if (mJsInterface == null) {
            mJsInterface = new AlarmJsToAndroidCallBack(this);
        }

        super.initWebView();

        if (null != mWebView) {
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }

        return 0;
    }

    @Override
    protected int getReceiveData() {
        final Intent intent = getIntent();
        if (null == intent) return -1;

        // The extra is Base64-encoded. A missing title extra falls back to -1, and onCreate treats
        // that as a bad parameter and ends the screen.
        mUrl = EncryptTools.Base64Decode(intent.getStringExtra("alarmUrl"));
        mTitleId = intent.getIntExtra("alarmTitle", -1);

        return 0;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.browser_btn_refresh) {
            goToAddress();
        }else if (id == R.id.browser_btn_exit) {
            goBack();
        }
    }

    /**
     * Receives only bus events posted with the tag "AlarmActivity"; ThreadMode.MAIN delivers them
     * on the UI thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "AlarmActivity")
    public int onMessageEvent(MessageEvent event) {
        if (event == null) return -1;

        if (event.id == BaseMessageDefined.UPDATE_ALARM_WEBVIEW) {
            // Posting through the WebView queues the script call on that view's message queue, so
            // the page's reflashed() function runs there.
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
