/*
 * Hosts a web page that lists record schedules and connects it to native code. onCreate creates
 * the presenter first, because initWebView needs it to build the JS callback object that the page
 * sees as smartPlus. It then finds the views, wires the error-panel buttons, reads the URL and
 * title from the Intent and loads the page. Native code talks back to the page by loading
 * javascript: URLs for setTime, reflashed, edit and cancelEdit, each posted to the WebView.
 * initToolBar rebuilds the toolbar whenever the mode changes, and its listener handles the add and
 * edit icons and the cancel control that leaves edit mode.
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
import com.belvalix.mobile.module.setting.callback.RecordScheduleJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.presenter.RecordSchedulePresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class RecordScheduleActivity extends BaseJsActivity implements IRecordScheduleView,
        View.OnClickListener {
    /**
     * Passed to the presenter as its tag.
     */
    private String mTag = "VideoRecordActivity";

    private RecordSchedulePresenter mRecordSchedulePresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_browser_right_is_icon);

        // Must come before initWebView, which returns -1 without building the JS interface while
        // the presenter is null.
        initPresenter();
        initView();
        initListener();
        initWebView();
        // Fills mUrl and mTitleId from the Intent and builds the toolbar; it calls finish() when
        // both are missing.
        getReceiveData();
        goToAddress();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the page to reload its data each time the activity comes back to the foreground.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getReceiveData() {
        //get intent
        Intent intent = getIntent();
        if (null == intent) {
            return -1;
        }
        // The URL arrives Base64-encoded under "scheduleUrl" and is decoded here; the title is an
        // int under "scheduleTitle", with -1 meaning missing.
        mUrl = EncryptTools.Base64Decode(intent.getStringExtra(
                "scheduleUrl"));
        mTitleId = intent.getIntExtra("scheduleTitle",-1);
        // Gives up only when both are missing, so a URL with a title of -1, or a null URL with a
        // title, still continues.
        if(null == mUrl && mTitleId == -1){
            ToastTools.showTips(this, R.string.common_invalid_url);
            finish();
            return -1;
        }
        // Starts in normal mode: switch on, right icon enabled, not editing.
        initToolBar(true, true, false);
        return 0;
    }

    /**
     * Rebuilds the navigation bar with the add icon on the right and the edit icon as the second
     * right icon; the three flags select its state, and a failed setup finishes the activity.
     */
    private void initToolBar(boolean isSwitchStateOn, boolean isEnable, boolean isEdit) {
        //navigation bar setting
        int rightSrcId = R.drawable.common_btn_navigation_bar_add;
        int rightSecSrcId = R.drawable.common_btn_navigation_bar_edit;
        if (0 != initNavigationBarRightIsIconSetting(R.id.browser_toolbar, rightSrcId,
                rightSecSrcId,R.string.common_loading, isSwitchStateOn, isEnable, isEdit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == null) {
                            return;
                        }
                        // Back steps back, the add icon opens the add page through the presenter,
                        // the edit icon enters edit mode and cancel leaves it; any other id is
                        // only logged.
                        int i = view.getId();
                        if (i == R.id.ib_navigation_bar_back) {
                            goBack();
                        } else if (i == R.id.ib_navigation_bar_right) {
                            if (null != mRecordSchedulePresenter) {
                                mRecordSchedulePresenter.gotoRecordScheduleAddPage();
                            }
                        } else if (i == R.id.ib_navigation_bar_right_sec) {
                            edit();
                        } else if (i == R.id.tv_navigation_bar_cancel) {
                            cancelEdit();
                        } else {
                            Log.e("Bad view id " + i);
                        }
                    }
                })) {
            Log.e("Bad navigation bar!");
            finish();
        }
    }

    @Override
    protected int initWebView() {
        if (null == mRecordSchedulePresenter) {
            return -1;
        }
        // The JS interface is created once and reused if initWebView runs again.
        if (null == mJsInterface) {
            mJsInterface = new RecordScheduleJsToAndroidCallBack(this, mRecordSchedulePresenter);
        }
        super.initWebView();
        if (null != mWebView) {
            // Page scripts call into the RecordScheduleJsToAndroidCallBack object through the
            // global name smartPlus.
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }
        return 0;
    }

    private int initPresenter() {
        mRecordSchedulePresenter = new RecordSchedulePresenter(this, mTag,
                this);
        return 0;
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // These two buttons sit in the error panel: refresh loads the address again and exit goes
        // back.
        if (viewID == R.id.browser_btn_refresh) {
            goToAddress();
        } else if (viewID == R.id.browser_btn_exit) {
            goBack();
        }
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = (LinearLayout) findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = (Button) findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.browser_btn_exit);
        // A missing view ends the activity; initListener and initWebView also check the fields
        // before using them.
        if (null == mWebView || null == mProgressBar || null == mLlErrorDeal
                || null == mBtnRefresh || null == mBtnExit) {
            Log.e("bad view");
            finish();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to goBack, so it takes the same path as the toolbar back icon
        // instead of the default finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent messageEvent) {
        // Returns -1 for a null event or while the presenter is missing, otherwise the presenter's
        // result.
        if (null == messageEvent || null == mRecordSchedulePresenter) {
            return -1;
        }
        return mRecordSchedulePresenter.onMessageEvent(messageEvent);
    }

    @Override
    public int setTime(String hour, String minus, String second, String startTime, String endTime) {
        if (null == hour || null == minus || null == second || null == startTime ||
                null == endTime || null == mWebView) {
            Log.e("bad params");
            return -1;
        }
        // Each argument is wrapped in single quotes as it is; for example hour 08, minus 30,
        // second 00, startTime 08:30 and endTime 09:00 give
        // javascript:setTime('08','30','00','08:30','09:00').
        final String finalUrl = "javascript:setTime(" + "'" + hour + "'" + "," + "'" + minus + "'" + "," + "'" +
                second + "'" + "," + "'" + startTime + "'" + "," + "'" + endTime + "'" + ")";
        // loadUrl is posted so it runs on the UI thread whichever thread calls setTime.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(finalUrl);
            }
        });
        return 0;
    }

    @Override
    public int goBackAndRefresh() {
        // Steps back one entry in the page history when there is one, then asks the current page
        // to refresh; the result is what refresh() returns.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
        return refresh();
    }

    @Override
    public int changeRightBtnStatus(boolean isEnable) {
        // One flag drives both the switch state and whether the right icon is enabled; edit mode
        // is always off here.
        boolean isSwitchStateOn = isEnable;
        boolean isNavigationBarRightEnable = isEnable;
        initToolBar(isSwitchStateOn, isNavigationBarRightEnable, false);
        return 0;
    }

    @Override
    public int goBackFromH5(String backInformation) {
        if (null == mWebView) {
            return -1;
        }
        // Posted so goBack runs on the UI thread whichever thread calls this.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        });
        return 0;
    }

    @Override
    public void signOut() {
        finish();
    }


    //refresh web
    private int refresh() {
        // Calls the page's reflashed() function; returns -1 when the WebView is missing.
        if (null == mWebView) {
            Log.e("mWebView is null");
            return -1;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:reflashed()");
            }
        });
        return 0;
    }

    //switch the page into edit mode
    private int edit() {
        if (null == mWebView) {
            Log.e("current view is loading");
            return -1;
        }
        // The page switches first, then the toolbar goes to edit mode with the switch off and the
        // right icon disabled.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:edit()");
            }
        });
        initToolBar(false, false, true);
        return 0;
    }

    //leave edit mode
    private int cancelEdit() {
        if (null == mWebView) {
            Log.e("current view is loading");
            return -1;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:cancelEdit()");
            }
        });
        // Restores the same toolbar state that getReceiveData sets at start.
        initToolBar(true, true, false);
        return 0;
    }
}
