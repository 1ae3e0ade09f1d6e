/*
 * Hosts the web page for adding a record schedule, with the same setup order as the schedule list
 * screen but using RecordScheduleAddPresenter and RecordScheduleAddJsToAndroidCallBack. The
 * presenter is created before initWebView, which needs it to build the object the page sees as
 * smartPlus. The URL and title come from the Intent, and the page is then loaded. The toolbar acts
 * only on back, and its right icon is always built disabled. setTime pushes time values into the
 * page through a posted javascript: URL, and goBackAndRefresh closes the screen.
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
import com.belvalix.mobile.module.setting.callback.RecordScheduleAddJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.presenter.RecordScheduleAddPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class RecordScheduleAddActivity extends BaseJsActivity implements IRecordScheduleAddView,
        View.OnClickListener {
    /**
     * Equals the class simple name and is passed to the presenter.
     */
    private String mTag = RecordScheduleAddActivity.class.getSimpleName();

    private RecordScheduleAddPresenter mRecordScheduleAddPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_browser_right_is_icon);

        // Created first because initWebView returns -1 while the presenter is null.
        initPresenter();
        initView();
        initListener();
        initWebView();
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
    }

    @Override
    protected int getReceiveData() {
        //get intent
        Intent intent = getIntent();
        if (null == intent) {
            return -1;
        }
        // The URL comes Base64-encoded under "scheduleAddUrl"; the title int under
        // "scheduleAddTitle" defaults to -1.
        mUrl = EncryptTools.Base64Decode(intent.getStringExtra(
                "scheduleAddUrl"));
        mTitleId = intent.getIntExtra("scheduleAddTitle", -1);
        // The screen closes only when both are missing; either one alone is enough to continue.
        if(null == mUrl && mTitleId == -1){
            ToastTools.showTips(this, R.string.common_invalid_url);
            finish();
            return -1;
        }
        // Starts with the switch off and not in edit mode.
        initToolBar(false, false);
        return 0;
    }

    /**
     * Both right icons use the confirm drawable and isEnable is fixed to false, so callers can
     * change only the switch and edit flags.
     */
    private void initToolBar(boolean isSwitchStateOn, boolean isEdit) {
        //navigation bar setting
        int rightSrcId = R.drawable.common_btn_navigation_bar_confirm;
        int rightSecSrcId = R.drawable.common_btn_navigation_bar_confirm;
        boolean isEnable = false;
        if (0 != initNavigationBarRightIsIconSetting(R.id.browser_toolbar, rightSrcId,
                rightSecSrcId, R.string.common_loading, isSwitchStateOn, isEnable, isEdit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == null) {
                            return;
                        }
                        int i = view.getId();
                        if (i == R.id.ib_navigation_bar_back) {
                            goBack();
                        } else if (i != R.id.ib_navigation_bar_right && i != R.id.tv_navigation_bar_cancel) {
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
        if (null == mRecordScheduleAddPresenter) {
            return -1;
        }
        // Built once; a repeated initWebView reuses the existing callback object.
        if (null == mJsInterface) {
            mJsInterface = new RecordScheduleAddJsToAndroidCallBack(this,
                    mRecordScheduleAddPresenter);
        }
        super.initWebView();
        if (null != mWebView) {
            // Exposes the callback to the page's scripts under the name smartPlus.
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }
        return 0;
    }

    private int initPresenter() {
        mRecordScheduleAddPresenter = new RecordScheduleAddPresenter(this, mTag, this);
        return 0;
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Error-panel buttons: refresh loads the address again, exit goes back.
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
        // Back is consumed and sent through goBack instead of closing the activity directly.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent messageEvent) {
        // Returns -1 for a null event or missing presenter, otherwise the presenter's result.
        if (null == messageEvent || null == mRecordScheduleAddPresenter) {
            return -1;
        }
        return mRecordScheduleAddPresenter.onMessageEvent(messageEvent);
    }

    @Override
    public int setTime(String hour,String minus,String second,String startTime, String endTime) {
        if (null == startTime ||
                null == endTime || null == hour|| null == minus || null == second || null == mWebView) {
            Log.e("bad params");
            return -1;
        }
        // Arguments are quoted as they are, in the order hour, minus, second, startTime, endTime;
        // for example 07, 15, 00, 07:15 and 08:00 give
        // javascript:setTime('07','15','00','07:15','08:00').
        final String finalUrl = "javascript:setTime(" + "'" + hour + "'" + "," + "'" + minus
                + "'" + "," + "'" + second + "'" + "," + "'"
                + startTime + "'" + "," + "'" + endTime + "'" + ")";
        // Posted so the script runs on the UI thread.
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
        // Unlike the list screen, this only closes the screen; if the list screen is underneath,
        // its onResume then asks its page to refresh.
        finish();
        return 0;
    }

    @Override
    public int goBackFromH5(String backInformation) {
        if (null == mWebView) {
            return -1;
        }
        // goBack is posted so it runs on the UI thread whichever thread calls this.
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
}
