/*
 * Shows a web page in a WebView and connects it to native code through a JavaScript bridge
 * registered as "smartPlus". onCreate wires it in a fixed order: presenter, views, listeners,
 * WebView and bridge, then the Base64-decoded URL and title id from the intent, then goToAddress,
 * then EventBus registration. Toolbar buttons call page functions through javascript: URLs. The
 * page calls back through goBackFromH5, changeRightBtnStatus and showRightDelButton, which rebuild
 * the toolbar or hand a JSON string to the page's reflashed() before leaving.
 */
package com.belvalix.mobile.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.callback.SettingTempKeyJsToAndroidCallBack;
import com.belvalix.mobile.module.setting.presenter.ISettingTempKeyPresenter;
import com.belvalix.mobile.module.setting.presenter.SettingTempKeyPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingTempKeyActivity extends BaseJsActivity implements ISettingTempKeyView ,View.OnClickListener
{
    //Presenters
    private ISettingTempKeyPresenter mSettingTempKeyPresenter = null;
    private ImageButton mBtnRight = null;
    //Functions

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity_setting_tempkey);
        // Must run before initWebView, which returns -1 without a presenter, so no bridge would be
        // attached.
        initPresenter();
        releaseWakeLock();
        // Views are looked up before initListener, which needs the refresh and exit buttons to be
        // non-null.
        initView();
        initListener();
        initWebView();
        // Runs after initWebView, so mUrl and mTitleId are filled in before goToAddress is called.
        getReceiveData();
        goToAddress();
        // Registered last and released in onDestroy, so tagged events reach onMessageEvent only
        // while the activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Init presenter
     * @return
     */
    private int initPresenter()
    {
        mSettingTempKeyPresenter = new SettingTempKeyPresenter(this,this);
        return 0;
    }

    /**
     * Get the data activity received from last activity
     */
    @Override
    protected int getReceiveData()
    {
        //1) get intent
        Intent receiveIntent = getIntent();
        if (receiveIntent == null)
        {
            return -1;
        }

        //2) get important data from intent
        mUrl = EncryptTools.Base64Decode(receiveIntent.getStringExtra("settingTempKeyUrl"));
        // The URL extra is Base64-decoded; a missing title extra yields -1.
        mTitleId = receiveIntent.getIntExtra("settingTempKeyTitle",-1);

        //3) deal with important data
        if ((mUrl == null) && (mTitleId == -1))
        {
            // Only rejects when both are missing. For example, a valid title with a null URL still
            // passes this check.
            ToastTools.showTips(this,R.string.common_invalid_url);
            finish();
            return -1;
        }
        // Starts with the right "add" button enabled and the delete button off.
        initToolBar(true,false,false);
        // Looked up only after the toolbar is built, since the right button belongs to it.
        mBtnRight = (ImageButton)findViewById(R.id.ib_navigation_bar_right);
        return 0;
    }

    /**
     * Rebuilds the navigation bar with an add icon and a delete icon, and passes the three flags
     * through. Each call installs a new click listener: back calls goBack, right runs the page's
     * addTmpKey(), and right_sec runs deleteTip(). A nonzero result from the builder closes the
     * activity.
     */
    private void initToolBar(boolean RightEnabled, boolean BtnddEnable, boolean BtnDelEanble)
    {
        if (initNavigationBarRightIsIconSetting(R.id.browser_toolbar,
                R.drawable.common_btn_navigation_bar_add,
                R.drawable.common_btn_navigation_bar_delete_select,
                R.string.common_loading,
                RightEnabled,BtnddEnable,BtnDelEanble,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (view == null)
                        {
                            return;
                        }
                        int id = view.getId();
                        if (id == R.id.ib_navigation_bar_back) {
                            goBack();
                        } else if (id == R.id.ib_navigation_bar_right) {
                            if (mWebView == null) {
                                return;
                            }
                            // post queues the javascript: load on the view's message queue instead
                            // of running it inside the click handler.
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:addTmpKey()");
                                }
                            });
                        }
                        else if (id == R.id.ib_navigation_bar_right_sec) {
                            if (mWebView == null) {
                                return;
                            }
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:deleteTip()");
                                }
                            });
                        }
                        else
                        {
                            Log.e("Bad view id "+String.valueOf(id));
                        }
                    }
                })!= 0)
        {
            Log.e("Bad navigation bar!");
            finish();
        }
    }

    @Override
    protected int initWebView()
    {
        if (mSettingTempKeyPresenter == null)
        {
            return -1;
        }

        // The bridge is built once; later calls to initWebView reuse the same object.
        if (mJsInterface == null)
        {
            mJsInterface = new SettingTempKeyJsToAndroidCallBack(this, mSettingTempKeyPresenter);
        }
        // Base setup runs first; the bridge is then attached under the name the page calls,
        // "smartPlus".
        super.initWebView();

        if (mWebView != null)
        {
            mWebView.addJavascriptInterface(mJsInterface,"smartPlus");
        }

        return 0;
    }

    /**
     * Listen button and text event,invoke different functions.
     * @param view Get view information.
     */
    @Override
    public void onClick(View view)
    {
        // Handles the refresh and exit buttons found in initView: refresh reloads through
        // goToAddress, and exit leaves through goBack.
        int id = view.getId();
        if (id == R.id.browser_btn_refresh)
        {
            goToAddress();
        }
        else if (id == R.id.browser_btn_exit)
        {
            goBack();
        }
    }

    /**
     * Init view
     */
    private void initView()
    {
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
                || (mBtnExit == null))
        {
            // finish() only schedules closing, so onCreate keeps going; initListener checks its
            // buttons again for that reason.
            Log.e("bad view");
            finish();
            return;
        }

    }

    /**
     * 1)Init listener
     * 2)bnn listener
     */
    private void initListener()
    {
        //1) judge for button
        if ((mBtnRefresh == null) || (mBtnExit == null))
        {
            Log.e("bad params");
            return;
        }

        //2) init btn listener
        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
    }

    /**
     * 1)Deal with back off question
     * @param keyCode: get back key for turning off current activity
     * @param event: get keyEvent's info
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back is routed to goBack instead of the default finish. Returning true consumes the
            // key.
            case KeyEvent.KEYCODE_BACK:
                {
                    goBack();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
 

    /**
     * Get data from presenter
     * @param messageEvent: It is a bridge between presenter and view.
     */
    @Subscriber(tag = "SettingTempKeyActivity",mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent messageEvent)
    {
        // Receives events posted with tag "SettingTempKeyActivity" on the main thread. The switch
        // has no cases, so any non-null event returns 0.
        if ((messageEvent == null) || (mSettingTempKeyPresenter == null))
        {
            return -1;
        }

        int messageId = messageEvent.id;
        switch (messageId)
        {
            default:
                break;
        }
        return 0;
    }

    /**
     * Called by the page when it is done. A non-empty info string is sent back to the page through
     * JsParse. goBack is delayed by 500 ms, so the already-queued reflashed() load runs before it.
     */
    @Override
    public int goBackFromH5(String info)
    {
        if (mWebView == null)
        {
            Log.e("bad prams");
            return -1;
        }
        retJSInfo = info;
        if ((retJSInfo != null) && (!retJSInfo.equals("")))
        {
            JsParse(retJSInfo);
        }

        mWebView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                goBack();
            }
        }, 500);
        return 0;    
    }

    /**
     * Only the right-button flag varies here; the delete button is always passed as off.
     */
    @Override
    public int changeRightBtnStatus(boolean enabled) 
    {
        initToolBar(enabled,false,false);
        return 0;
    }

    /**
     * Showing the delete button also passes false for the right add button.
     */
    @Override
    public int showRightDelButton(boolean status) 
    {
        initToolBar(false,status,false);
        return 0;
    }
    
    /**
     * String.valueOf turns a null argument into the text "null", so toJsStringLiteral always gets
     * a non-null string.
     */
    public void JsParse(final String JsonString)
    {
        final String url = "javascript:reflashed(" + toJsStringLiteral(String.valueOf(JsonString)) + ")";
        mWebView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mWebView.loadUrl(url);
            }
        });
    }

    private static String toJsStringLiteral(String value)
    {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
            {
                sb.append(c);
            }
            else
            {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++)
                {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        sb.append('"');
        return sb.toString();
    }
    
}
