/*
 * Shows a web page whose address comes Base64-encoded in the launching intent, along with a title
 * resource id. onCreate builds the presenter, registers with the EventBus, checks both parameters,
 * then sets up the toolbar, the error-view buttons and the WebView. A bridge object is built with
 * the presenter and exposed to page scripts as "smartPlus"; the presenter's changeRightBtnStatus
 * comes back here and redraws the toolbar. The toolbar's edit and cancel buttons run the page's
 * edit() and cancelEdit() scripts and redraw the toolbar in the matching state. The page is loaded
 * again on every resume.
 */
package com.belvalix.mobile.module.message.view;

import android.content.Intent;
import android.os.Bundle;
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
import com.belvalix.mobile.module.message.R;
import com.belvalix.mobile.module.message.callback.NotificationJsToAndroidCallBack;
import com.belvalix.mobile.module.message.presenter.NotificationPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class NotificationActivity extends BaseJsActivity implements INotificationView, View.OnClickListener{

    private NotificationPresenter mNotificationPresenter = null;

    private String mTag = "NotificationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_activity_notification);

        // Must run before initWebView so that the bridge receives a non-null presenter.
        initPresenter();

        releaseWakeLock();

        // Fills mUrl and mTitleId, which the check below needs.
        getReceiveData();

        // Registered before the parameter check. A bad launch still finishes through onDestroy,
        // which unregisters.
        EventBus.getDefault().register(this);

        // mTitleId is -1 when the intent lacks the "notificationTitle" extra.
        if (SystemTools.isEmpty(mUrl) || mTitleId == -1){
            Log.e("Bad parameter!");
            finish();

            return;
        }

        // Init title
        initToolBar(false, false);

        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = (LinearLayout) findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = (Button) findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.browser_btn_exit);

        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);

        initWebView();
    }

    private int initPresenter(){
        mNotificationPresenter = new NotificationPresenter(this, mTag);

        return 0;
    }

    private void initToolBar(boolean enabled, boolean isEdit){
        // Each call rebuilds the whole navigation bar with a new click handler, showing the
        // loading string as its title.
        if (initNavigationBarRightIsIconSetting(R.id.browser_toolbar, R.drawable.common_btn_navigation_bar_edit,
                R.drawable.common_btn_navigation_bar_edit, R.string.common_loading, enabled,
                false, isEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null){
                    return;
                }

                int id = v.getId();
                if (id == R.id.ib_navigation_bar_back) {
                    goBack();
                } else if (id == R.id.ib_navigation_bar_right) {
                    edit();
                } else if (id == R.id.tv_navigation_bar_cancel) {
                    cancelEdit();
                } else {
                    Log.e("Bad view id " + id);
                }
            }
        }) != 0){
            Log.e("Bad navigation bar!");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also follows onCreate, so this performs the first load as well as reloading on
        // every return to the screen.
        goToAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int initWebView(){
        // Created once and kept, so a later call reuses the same bridge.
        if (mJsInterface == null){
            mJsInterface = new NotificationJsToAndroidCallBack(this, mNotificationPresenter);
        }

        super.initWebView();

        if (mWebView != null){
            // Added after the base setup, under the name that page scripts use to reach the
            // bridge.
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }

        return 0;
    }

    @Override
    protected int getReceiveData(){
        Intent intent = getIntent();
        if (intent == null){
            return -1;
        }

        // Both values come from the intent extras; the URL extra is Base64-decoded before use.
        mUrl = EncryptTools.Base64Decode(intent.getStringExtra("notificationUrl"));
        mTitleId = intent.getIntExtra("notificationTitle", -1);

        return 0;
    }

    private int edit(){
        if (mWebView == null){
            Log.e("current view is loading");

            return -1;
        }

        // Posted to the WebView's queue, so the page's edit() script runs after the current work
        // on that thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:edit()");
            }
        });

        // Init title
        initToolBar(false, true);

        return 0;
    }

    private int cancelEdit(){
        if (mWebView == null){
            Log.e("current view is loading");

            return -1;
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:cancelEdit()");
            }
        });

        // Init title
        initToolBar(true, false);

        return 0;
    }

    @Override
    public void onClick(View view){
        // Refresh reloads the page; exit behaves like the back button.
        int id = view.getId();
        if (id == R.id.browser_btn_refresh) {
            goToAddress();
        } else if (id == R.id.browser_btn_exit) {
            goBack();
        }
    }

    /**
     * Get system notification
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "Notification")
    public int onMessageEvent(MessageEvent event){
        // Runs on the main thread for events posted with the "Notification" tag. A null event
        // returns -1; otherwise it reads the id and returns 0.
        if (event == null) {
            return -1;
        }

        int id = event.id;

        return 0;
    }

    @Override
    public int changeRightBtnStatus(boolean enabled) {
        // Init title
        initToolBar(enabled, false);

        return 0;
    }

}
