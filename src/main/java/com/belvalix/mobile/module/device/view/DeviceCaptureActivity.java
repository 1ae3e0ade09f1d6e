/*
 * Web-based capture screen: it loads a Base64-encoded address from the launching intent into a
 * WebView with a smartPlus bridge built on the capture presenter. Unlike the device screen, it
 * reloads the address on every resume, serves cached resources before the network, and needs a URL
 * to start. Its page's go-back action is posted as CTRL_UPDATE_GOBACK_INFO, which the device
 * screen turns into a reflashed call in its own page.
 */
package com.belvalix.mobile.module.device.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.device.R;
import com.belvalix.mobile.module.device.callback.DeviceCaptureJsToAndroidCallBack;
import com.belvalix.mobile.module.device.presenter.DeviceCapturePresenter;

import org.simple.eventbus.EventBus;

public class DeviceCaptureActivity extends BaseJsActivity implements IDeviceCaptureView, View.OnClickListener{

    private Context mContext = null;
    private DeviceCapturePresenter mDeviceCapturePresenter = null;
    private final String mTag = DeviceCaptureActivity.class.getName();

    /**
     * Uses the same setup order as the device screen. Because onResume follows onCreate,
     * goToAddress runs twice on a fresh launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_device);

        initPresenter();

        releaseWakeLock();

        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = (LinearLayout) findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = (Button) findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.browser_btn_exit);
        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);

        initWebView();
        getReceiveData();
        goToAddress();
    }

    private int initPresenter()
    {
        mContext = this;

        mDeviceCapturePresenter = new DeviceCapturePresenter(this, mTag, mContext);

        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        goToAddress();
    }

    /**
     * LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are expired and goes to the
     * network only on a miss. DOM storage gives page scripts localStorage and sessionStorage.
     */
    @Override
    protected int initWebView() {
        if (mJsInterface == null) {
            mJsInterface = new DeviceCaptureJsToAndroidCallBack(this, mDeviceCapturePresenter);
        }

        super.initWebView();

        if (mWebView != null) {
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }

        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);

        return 0;
    }

    /**
     * Unlike the device screen, a missing deviceCaptureInfoUrl alone closes the activity; the
     * title extra may be absent and then stays -1.
     */
    @Override
    protected int getReceiveData() {
        Intent intent;

        intent = this.getIntent();
        if(null == intent)
        {
            return -1;
        }

        mUrl = EncryptTools.Base64Decode( intent.getStringExtra("deviceCaptureInfoUrl"));
        mTitleId = intent.getIntExtra("deviceCaptureInfoTitle", -1);

        if(null == mUrl)
        {
            ToastTools.showTips(this, R.string.common_invalid_url);
            finish();
            return -1;
        }

        initToolBar(R.string.common_loading);
        return 0;
    }

    /**
     * The argument, named viewId, is the string resource shown as the title. There is no right
     * icon, status is passed as true, and any toolbar click goes back. A non-zero helper result
     * closes the activity.
     */
    private void initToolBar(int viewId) {

        if (0 != initNavigationBarRightIsIconSetting(R.id.browser_toolbar, -1
                ,-1, viewId ,true, false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                })) {
            finish();
        }

    }


    @Override
    public void signOut() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if(id == R.id.browser_btn_refresh) {
            goToAddress();
        } else if(id == R.id.browser_btn_exit){
            goBack();
        }
    }

    /**
     * Goes back 500 ms later and meanwhile posts the action as CTRL_UPDATE_GOBACK_INFO, which
     * DeviceActivity.onMessageEvent receives. Returns -1 only when there is no WebView.
     */
    @Override
    public int goBackFromH5(String deviceAction){
        if(null == mWebView)
        {
            Log.e("bad prams");
            return -1;
        }

        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        }, 500);

        MessageEvent messageEvent = new MessageEvent();

        messageEvent.id = BaseMessageDefined.CTRL_UPDATE_GOBACK_INFO;
        messageEvent.object = deviceAction;

        EventBus.getDefault().post(messageEvent);

        return 0;
    }
}
