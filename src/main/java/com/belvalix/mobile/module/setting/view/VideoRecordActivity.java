/*
 * Shows a web page in a WebView, loading the URL Base64-decoded from the "videoRecordUrl" extra.
 * It uses the same onCreate order and back-key handling as the other browser screens. The
 * toolbar's right button runs the page's addTmpKey(). The WebView gets the inherited mJsInterface
 * under the name "smartPlus" as is, without building one here. EventBus events tagged
 * "VideoRecordActivity" are forwarded to the presenter on the main thread.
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
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.VideoRecordPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class VideoRecordActivity extends BaseJsActivity implements IVideoRecordView,
        View.OnClickListener{
    private VideoRecordPresenter mVideoRecordPresenter = null;
    private String mTag = "VideoRecordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_browser_right_is_icon);
        // Must precede initWebView, which returns -1 while the presenter is null.
        initPresenter();
        initView();
        initListener();
        initWebView();
        // Called after initWebView, so the URL and title are set before goToAddress.
        getReceiveData();
        goToAddress();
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

    @Override
    protected int getReceiveData() {
        //1) get intent
        Intent receiveIntent = getIntent();
        if (receiveIntent == null) {
            return -1;
        }

        //2) get important data from intent
        mUrl = EncryptTools.Base64Decode(
                receiveIntent.getStringExtra("videoRecordUrl"));
        // A missing title extra yields -1; the check below rejects only when the URL is also null.
        mTitleId = receiveIntent.getIntExtra("videoRecordTitle", -1);

        //3) deal with important data
        if ((mUrl == null) && (mTitleId == -1)) {
            ToastTools.showTips(this, R.string.common_invalid_url);
            finish();
            return -1;
        }

        // Starts with the right button enabled and the last flag off.
        initToolBar(true,false);

        return 0;
    }

    /**
     * RightEnabled and BtnddEnable fill the first and third flag slots of the builder, with the
     * middle slot fixed to false. -1 is passed instead of a second icon. The listener handles only
     * back and right; any other id, including right_sec, is logged as bad.
     */
    private void initToolBar(boolean RightEnabled, boolean BtnddEnable) {
        if (initNavigationBarRightIsIconSetting(R.id.browser_toolbar,
                R.drawable.common_btn_navigation_bar_back,
                -1,
                R.string.common_loading,
                RightEnabled, false,BtnddEnable,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == null) {
                            return;
                        }

                        int id = view.getId();

                        if (id == R.id.ib_navigation_bar_back) {
                            goBack();
                        } else if (id == R.id.ib_navigation_bar_right) {
                            if (mWebView == null) {
                                return;
                            }
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:addTmpKey()");
                                }
                            });
                        } else {
                            Log.e("Bad view id " + String.valueOf(id));
                        }
                    }
                }) != 0) {
            Log.e("Bad navigation bar!");
            finish();
        }
    }

    @Override
    protected int initWebView() {
        // Without a presenter, the base WebView setup and bridge registration are skipped
        // entirely.
        if (mVideoRecordPresenter == null) {
            return -1;
        }

        super.initWebView();

        if (mWebView != null) {
            // Attaches whatever mJsInterface the base class holds; this class never assigns it.
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }

        return 0;
    }

    /**
     * Init presenter
     *
     * @return
     */
    private int initPresenter() {
        // Besides the activity, the presenter receives mTag.
        mVideoRecordPresenter = new VideoRecordPresenter(this, mTag,this);
        return 0;
    }

    /**
     * Listen button and text event,invoke different functions.
     *
     * @param view Get view information.
     */
    @Override
    public void onClick(View view) {
        // Refresh reloads the page through goToAddress; exit leaves through goBack.
        int id = view.getId();
        if (id == R.id.browser_btn_refresh) {
            goToAddress();
        } else if (id == R.id.browser_btn_exit) {
            goBack();
        }
    }

    /**
     * Init view
     */
    private void initView() {
        //1) init widgets
        mWebView = findViewById(R.id.browser_web_view);
        mProgressBar = findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = findViewById(R.id.browser_btn_refresh);
        mBtnExit = findViewById(R.id.browser_btn_exit);

        //2) deal with abnormal situation
        if ((mWebView == null)
                || (mProgressBar == null)
                || (mLlErrorDeal == null)
                || (mBtnRefresh == null)
                || (mBtnExit == null)) {
            // finish() does not stop onCreate, so initListener re-checks its buttons.
            Log.e("bad view");
            finish();
            return;
        }
    }

    /**
     * 1)Init listener
     * 2)bnn listener
     */
    private void initListener() {
        //1) judge for button
        if ((mBtnRefresh == null) || (mBtnExit == null)) {
            Log.e("bad params");
            return;
        }

        //2) init btn listener
        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
    }

    /**
     * 1)Deal with back off question
     *
     * @param keyCode: get back key for turning off current activity
     * @param event:   get keyEvent's info
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always goes through goBack and is consumed, so the default finish never runs
            // here.
            case KeyEvent.KEYCODE_BACK: {
                goBack();
                return true;
            }

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Subscriber(tag = "VideoRecordActivity", mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent messageEvent) {
        // Returns -1 for a null event or before the presenter exists; otherwise the presenter's
        // result is returned.
        if ((messageEvent == null) || (mVideoRecordPresenter == null)) {
            return -1;
        }
        return mVideoRecordPresenter.onMessageEvent(messageEvent);
    }
}
