/*
 * Shows a help web page in a WebView, with the same refresh and exit buttons and back-key routing
 * as the charge screen. The address comes Base64 encoded in the helpUrl intent extra, and an empty
 * result closes the screen. The script bridge is added as smartPlus once the base WebView setup
 * succeeds. The activity registers on the default EventBus at the end of onCreate and unregisters
 * in onDestroy; onMessageEvent handles no specific event id.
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
import com.belvalix.mobile.module.setting.presenter.HelpPresenter;
import com.belvalix.mobile.module.setting.presenter.IHelpPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class HelpActivity extends BaseJsActivity implements IHelpView, View.OnClickListener {
    private IHelpPresenter mHelpPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_help);
        initPresenter();
        releaseWakeLock();
        initView();
        initListener();
        // The interface is added only when initWebView returns 0; this class never assigns
        // mJsInterface itself.
        if (0 == initWebView()) mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        getReceiveData();
        goToAddress();
        // Registered last, after the page is set up; onDestroy undoes it.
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

    private int initPresenter() {
        // An anonymous subclass whose signOut does nothing and returns 0.
        mHelpPresenter = new HelpPresenter(this, this) {
            @Override
            public int signOut() {
                return 0;
            }
        };
        return 0;
    }

    @Override
    protected int getReceiveData() {
        Intent intent = getIntent();
        if (null == intent) {
            return -1;
        }

        String encodeUrl = intent.getStringExtra("helpUrl");
        mUrl = EncryptTools.Base64Decode(encodeUrl);
        mTitleId = intent.getIntExtra("helpTitle", -1);

        // When SystemTools.isEmpty reports the decoded address empty, a tip is shown and the
        // activity closes; helpTitle is read into mTitleId regardless.
        if (SystemTools.isEmpty(mUrl)) {
            ToastTools.showTips(this, R.string.common_invalid_url);
            finish();
            return -1;
        }

        initToolBar();

        return 0;
    }

    private void initToolBar() {
        // Given -1 as the title resource rather than mTitleId.
        if (0 != initToolBar(R.id.browser_toolbar, -1,
                R.drawable.common_btn_navigation_bar_back, new View.OnClickListener() {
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
    public void onClick(View view) {
        int id = view.getId();
        // Refresh reloads through goToAddress; exit goes through goBack, the same as the back key.
        if (id == R.id.browser_btn_refresh) {
            goToAddress();
        } else if (id == R.id.browser_btn_exit) {
            goBack();
        }
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        mLlErrorDeal = (LinearLayout) findViewById(R.id.browser_ll_error_deal);
        mBtnRefresh = (Button) findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.browser_btn_exit);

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed and routed to goBack.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "HelpActivity")
    public int onMessageEvent(MessageEvent messageEvent) {
        // Returns -1 for a null event or missing presenter and 0 otherwise; the switch has no case
        // besides default.
        if ((null == messageEvent) || (null == mHelpPresenter)) {
            return -1;
        }

        switch (messageEvent.id) {

            default:
                break;
        }
        return 0;
    }
}
