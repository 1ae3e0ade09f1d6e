/*
 * Web-based device screen: a WebView loads a page whose address comes Base64-encoded in the
 * launching intent, and page scripts reach native code through a smartPlus bridge built on the
 * presenter. Results go back into the page as javascript: URLs loaded on the view's thread, such
 * as the scanned code passed to setDeviceCode. The event bus links the screens: go-back actions
 * from the capture screen are replayed into reflashed, and leaving posts UPDATE_MAIN_WEBVIEW.
 */
package com.belvalix.mobile.module.device.view;

import android.content.Context;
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
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.belvalix.mobile.module.device.R;
import com.belvalix.mobile.module.device.callback.DeviceJsToAndroidCallBack;
import com.belvalix.mobile.module.device.presenter.DevicePresenter;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class DeviceActivity extends BaseJsActivity implements IDeviceView, View.OnClickListener{

    private Context mContext = null;
    private DevicePresenter mDevicePresenter = null;
    private final String mTag = DeviceActivity.class.getName();

    /**
     * Request code tying the scan launch in gotoScanQrActivity to the check in onActivityResult.
     */
    private static final int REQUESTCODE = 1;

    /**
     * Starts true, is cleared when a scan result arrives, and is set back on the next onResume.
     */
    private boolean mIsNeedGoToAddr = true;
    /**
     * Order matters: the layout comes before findViewById, the presenter before initWebView hands
     * it to the bridge, and getReceiveData fills mUrl and mTitleId before goToAddress.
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

        mDevicePresenter = new DevicePresenter(this, mTag, mContext);

        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!mIsNeedGoToAddr){
            mIsNeedGoToAddr = true;
        }

        // Each resume, including the first after onCreate, runs javascript:reflashed("") in the
        // page.
        MainJsParse("");
    }

    /**
     * The bridge is built once and kept across calls. It is then registered after the base setup
     * under smartPlus, the same text as JAVASCRIPT_INTERFACE_OBJECT_NAME.
     */
    @Override
    protected int initWebView() {
        if (mJsInterface == null) {
            mJsInterface = new DeviceJsToAndroidCallBack(this, mDevicePresenter);
        }

        super.initWebView();

        if (mWebView != null) {
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }

        return 0;
    }

    /**
     * Reads deviceInfoUrl, Base64-decoded, and deviceInfoTitle, which defaults to -1. The screen
     * closes only when both are missing, so a URL without a title, or a title without a URL, still
     * proceeds.
     */
    @Override
    protected int getReceiveData() {
        Intent intent;

        intent = this.getIntent();
        if(null == intent)
        {
            return -1;
        }

        mUrl = EncryptTools.Base64Decode(intent.getStringExtra("deviceInfoUrl"));

        mTitleId = intent.getIntExtra("deviceInfoTitle", -1);

        if(null == mUrl && -1 == mTitleId)
        {
            ToastTools.showTips(this, R.string.common_invalid_url);
            finish();
            return -1;
        }

        initToolBar(false);
        return 0;
    }

    /**
     * Sets a delete icon on the right and the loading text as title, and passes status through
     * unchanged. Back calls goBack, the right button runs the page's deleteTip() on the view's
     * thread, and a non-zero helper result closes the screen.
     */
    private void initToolBar(boolean status) {
        if (0 != initNavigationBarRightIsIconSetting(R.id.browser_toolbar, R.drawable.common_btn_navigation_bar_delete_select
                ,-1, R.string.common_loading ,status, false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (null == view) {
                            return;
                        }

                        int id = view.getId();

                        if (id == R.id.ib_navigation_bar_back ){
                            goBack();
                        }else if(id == R.id.ib_navigation_bar_right){
                            if (null == mWebView){
                                return ;
                            }
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:deleteTip()");
                                }
                            });
                        }else{
                            Log.e("Bad view id " +id);
                        }
                    }
                })) {
            Log.e("Bad navigation bar!");
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String qrResult;
        // Both codes must match, the scanner's success code and REQUESTCODE from
        // gotoScanQrActivity; other results are ignored.
        if(resultCode == Constant.SIGN_UP_SACN_RESULT_CODE && requestCode == REQUESTCODE) {
            qrResult =  data.getStringExtra(Constant.SCAN_RESULT);
            // A null scan text is dropped; a scan reading AB"C reaches the page as
            // setDeviceCode("AB\"C").
            if(null != qrResult) {
                /*append device code*/
                mIsNeedGoToAddr = false;

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // quote the scanned text so it stays a string literal in the page
                        mWebView.loadUrl("javascript:setDeviceCode(" + JSONObject.quote(qrResult) + ")");
                    }
                });
            }
        }
    }

    /**
     * A null action or a missing WebView makes this a no-op; otherwise an action like a"b becomes
     * javascript:reflashed("a\"b").
     */
    public void MainJsParse(String action) {
        String url;

        if(null == action || null == mWebView)
        {
            return;
        }

        url = "javascript:reflashed(" + JSONObject.quote(action) + ")";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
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
     * Runs on the main thread and acts only on CTRL_UPDATE_GOBACK_INFO, whose object must be a
     * String, as DeviceCaptureActivity.goBackFromH5 supplies. Any other id still returns 0.
     */
    @Subscriber(mode = ThreadMode.MAIN )
    public int onMessageEvent(MessageEvent messageEvent) {
        if(null == messageEvent){
            return -1;
        }

        if(messageEvent.id == BaseMessageDefined.CTRL_UPDATE_GOBACK_INFO){
            deviceJsParse((String) messageEvent.object);
        }

        return 0;
    }

    public void deviceJsParse(String action) {
        String url;

        if(null == action)
        {
            return;
        }

        url = "javascript:reflashed(" + JSONObject.quote(action) + ")";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * The event is posted at once and goBack runs only 500 ms later, so subscribers receive the
     * action while this screen is still open. Returns -1 only when there is no WebView.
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

        messageEvent.id = BaseMessageDefined.UPDATE_MAIN_WEBVIEW;
        messageEvent.object = deviceAction;

        EventBus.getDefault().post(messageEvent);

        return 0;
    }

    /**
     * The presenter calls this only after the model has routed to login.
     */
    @Override
    public void signOut() {
        finish();
    }

    /**
     * Opens the scanner marked as launched from a web view; the scanned text comes back through
     * onActivityResult.
     */
    @Override
    public int gotoScanQrActivity() {
        Intent intent = new Intent(mContext,ScanQrActivity.class);
        intent.putExtra(Constant.ACTIVITY_TYPE, Constant.TYPE_FROM_WEBVIEW);
        startActivityForResult(intent, REQUESTCODE);
        return 0;
    }

    /**
     * Rebuilds the whole toolbar with the new status.
     */
    @Override
    public int changeRightBtnStatus(boolean status) {
        initToolBar(status);
        return 0;
    }

    /**
     * Posts UPDATE_MAIN_WEBVIEW with no object, unlike goBackFromH5, then closes.
     */
    @Override
    public int goToMainActivity() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.UPDATE_MAIN_WEBVIEW;
        EventBus.getDefault().post(messageEvent);
        finish();
        return 0;
    }
}
