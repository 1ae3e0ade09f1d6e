/*
 * Shows the user agreement page in a WebView with a toolbar, refresh and exit buttons, on top of
 * BaseJsActivity, which owns mUrl, mTitleId, mWebView and the JS interface field. The launching
 * Intent supplies a Base64-encoded URL and a title resource id. When either is missing, onCreate
 * logs and finishes before touching any views. Otherwise it wires the views and exposes a
 * ProtocolJsToAndroidCallBack to the page as "smartPlus". The page reloads on every onResume and
 * on refresh. EventBus events tagged "UserAgreementActivity" with id 32 make the page run its
 * reflashed() function.
 */
package com.belvalix.mobile.module.develop.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.develop.R;
import com.belvalix.mobile.module.develop.callback.ProtocolJsToAndroidCallBack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class UserAgreementActivity extends BaseJsActivity implements IUserAgreementView, View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop_activity_user_agreement);
        releaseWakeLock();
        // This fills mUrl and mTitleId; its -1 result for bad data is ignored here, and the same
        // condition is checked again just below.
        getReceiveData();
        // The activity is registered even when it finishes right after for bad parameters;
        // onDestroy still unregisters it.
        EventBus.getDefault().register(this);

        // The same test getReceiveData applies, so an empty URL or a missing title (-1) both end
        // the activity.
        if (SystemTools.isEmpty(mUrl) || -1 == mTitleId) {
            Log.e("Bad parameter!");
            finish();
            return;
        }

        if ( 0 != initToolBar(R.id.browser_toolbar,
                mTitleId,
                R.drawable.common_btn_navigation_bar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })) {
            Log.e("Bad tool bar!");
            finish();
        }
        // mWebView must be found before initWebView, since that method only adds the JS interface
        // when the view is non-null.
        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        mBtnRefresh = (Button) findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.browser_btn_exit);
        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because it runs on each resume, coming back from another screen reloads the agreement
        // page.
        goToAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly instead of going back in the WebView.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int initWebView() {
        // Add the protocol or userAgreement callback instance.
        if ( null == mJsInterface ) {
            mJsInterface = new ProtocolJsToAndroidCallBack(this);
        }

        // The callback is assigned before the base setup runs, and the same instance is then
        // registered on the view.
        super.initWebView();

        if ( null != mWebView ) {
            // Add the name of the inject interface.
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }
        // Always returns 0, even when mWebView was null and no interface was added.
        return 0;
    }

    @Override
    protected int getReceiveData() {
        Intent intent = getIntent();
        if ( null == intent )
        {
            return -1;
        }

        // The user agreement url arrives Base64 encoded.
        mUrl = EncryptTools.Base64Decode(intent.getStringExtra("userAgreementUrl"));
        // getIntExtra falls back to -1 when the extra is absent; -1 is the "missing title" marker
        // used below and in onCreate.
        mTitleId = intent.getIntExtra("userAgreementTitle", -1);
        // For example, a decoded URL that is empty with title 5 still returns -1, and so does a
        // valid URL with no title extra.
        if ( SystemTools.isEmpty(mUrl) || -1 == mTitleId )
            return -1;
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.browser_btn_refresh) {
            goToAddress();
        } else if (id == R.id.browser_btn_exit) {
            // Exit uses goBack, unlike the toolbar icon and the back key, which call finish.
            goBack();
        }
    }

    /**
     * Runs on the main thread, and only for events posted with tag "UserAgreementActivity"; the
     * int result goes back to the caller.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserAgreementActivity")
    public int onMessageEvent(MessageEvent event){
        // Judge the parameter.
        if ( null == event )
        {
            return -1;
        }

        // Judge the message id, and call the JS function.
        if ( 32 == event.id )
        {
            // The javascript: URL calls the page's reflashed() function; it is posted to the
            // view's queue instead of being called inline.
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
