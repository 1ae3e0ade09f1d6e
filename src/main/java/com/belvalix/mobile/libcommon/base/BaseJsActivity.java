/*
 * Hosts a WebView page inside an activity and bridges it to native code in both directions. A
 * subclass assigns mWebView (and optionally the progress bar, error layout and buttons) and then
 * calls initWebView, which configures settings and installs the inner chrome and view clients.
 * Those clients drive shared state: the loading flags, the progress bar, the error layout, the
 * toolbar title and mConfirmDialog, which the SSL prompt and the H5 alert both reuse.
 * Native-to-page calls (dealH5Click, setTime, setCountryCode, setAlertError) build "javascript:"
 * URLs and post them to the WebView's queue, escaping arguments with toJsStringContent.
 */
package com.belvalix.mobile.libcommon.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class BaseJsActivity extends BaseActivity {
    protected String mUrl = "";
    protected int mTitleId = -1;

    protected WebView mWebView = null;
    protected ProgressBar mProgressBar = null;

    protected LinearLayout mLlErrorDeal = null;

    protected Button mBtnRefresh = null;
    protected Button mBtnExit = null;

    protected BaseJsToAndroidCallBack mJsInterface = null;

    /**
     * Holds the timer started by the most recent onPageStarted so that the next page start or page
     * finish can cancel it.
     */
    protected Timer mTimer = null;

    protected String retJSInfo = null;

    /**
     * Set only when progress reaches 100 and a progress bar exists; every progress callback first
     * resets it to false.
     */
    protected boolean mIsLoadingCompleted = false;
    protected boolean mIsLoadingStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after mWebView is assigned, otherwise it returns -1 and changes nothing; returns 0
     * once the settings and both clients are in place.
     */
    protected int initWebView(){
        if(mWebView == null){
            return -1;
        }

        //申请JS支持
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); //适应屏幕大小
        settings.setSupportZoom(false);//不支持页面缩放功能
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
	    //开启数据库缓存
	    settings.setDatabaseEnabled(true);
	    //开启地理定位
	    settings.setGeolocationEnabled(true);
	    // Geolocation data goes to the app-private "database" directory, obtained from the
	    // application context so no activity reference is kept.
	    settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());;
	    settings.setDomStorageEnabled(true);
	    settings.setBuiltInZoomControls(true);
	    //设置缓存
	    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	    //http 和 https 互为请求资源
	    settings.setMixedContentMode(0x0);

        Log.e("============User Agent:"+settings.getUserAgentString());

        //创建JS回调对象,使H5能够调本地方法
        if(mJsInterface == null){
            // Created only once, so calling initWebView again reuses the same callback object that
            // onDestroy later clears.
            mJsInterface = new BaseJsToAndroidCallBack(this);
        }

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the WebView from its parent before destroy(); removeAllViews on the parent also
        // removes any sibling views in that container.
        if (mWebView != null) {
            mWebView.removeAllViews();

            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }

            mWebView.destroy();
            mWebView = null;
        }

        if(mJsInterface != null){
            mJsInterface.clearActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Forwards page titles and progress to the activity and replaces the stock JavaScript alert
     * with the app's own dialog.
     */
    protected class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each callback first reports "not done" to the hook; for example, progress 40 keeps
            // the page hidden behind the bar, while progress 100 sets the flag, calls the hook
            // with true and swaps visibility back.
            mIsLoadingCompleted = false;
            BaseJsActivity.this.onProgressChanged(false);
            if(mProgressBar != null){
                mProgressBar.setProgress(newProgress);
                if (newProgress < 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                } else {
                    mIsLoadingCompleted = true;
                    BaseJsActivity.this.onProgressChanged(true);
                    mProgressBar.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Grants location to every requesting origin, with retain set to false so the grant is
            // not stored.
            callback.invoke(origin, true, false);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView the alert is handled here; the page stays blocked
            // until the dialog button calls result.confirm().
            showH5AlertDialog(message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    protected class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String mUrl) {
            // Records the new URL in the outer field, which this parameter name shadows, and loads
            // it in the same view.
            BaseJsActivity.this.mUrl = mUrl;
            view.loadUrl(mUrl);
            return super.shouldOverrideUrlLoading(view, mUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mIsLoadingStart = true;

            // Hides the page and blocks network images while loading; onPageFinished reverses
            // both.
            if(view != null){
                view.setVisibility(View.GONE);
                view.getSettings().setBlockNetworkImage(true);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if(mLlErrorDeal != null){
                mLlErrorDeal.setVisibility(View.GONE);
            }

            // Cancels any timer left by an earlier page start before replacing it.
            if (mTimer != null) {
                mTimer.cancel();
            }
            final Timer timer = new Timer();
            mTimer = timer;
            // The task cancels its own timer on its first run, 5000 ms after scheduling, so the 1
            // ms period never repeats.
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                }
            };
            try {
                mTimer.schedule(mTimerTask, 5000, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            // purge() drops cancelled tasks from the timer queue after it is cancelled.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.getSettings().setBlockNetworkImage(false);
                // Also re-enables automatic image loading if something turned it off.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setBlockNetworkImage(false);
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                changeTitle(view.getTitle());
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Shows the error layout; onPageStarted hides it again on the next load, for example
            // after the refresh button reloads.
            if(mLlErrorDeal != null){
                mLlErrorDeal.setVisibility(View.VISIBLE);
            }
        }

        //证书错误时询问用户是否信任该网站
        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            final BaseJsActivity activity = BaseJsActivity.this;
            // Without overlay permission the user gets a toast and the permission request, yet the
            // confirm dialog is still shown afterwards.
            if(!SystemTools.checkAlertWindowPermission(activity)){
                //申请悬浮窗口权限
                ToastTools.showTips(activity, R.string.common_ssl_error_alert_permission);
                SystemTools.applyAlertWindowPermission(activity);
            }
            // Shares mConfirmDialog with showH5AlertDialog; each button handler nulls it so the
            // next prompt builds a fresh dialog.
            if(mConfirmDialog == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseJsActivity.this);
                mConfirmDialog = builder.create();
            }
            AlertDialogToos.showConfirmDialog(activity, mConfirmDialog, R.string.common_motion_title, R.string.common_trust_this_website, R.string.common_cancel, R.string.common_continue,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // cancel() stops the load for this certificate error, whereas
                            // proceed() in the other button continues loading.
                            sslErrorHandler.cancel();
                            mConfirmDialog.dismiss();
                            mConfirmDialog = null;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sslErrorHandler.proceed();
                            mConfirmDialog.dismiss();
                            mConfirmDialog = null;
                        }
                    });

        }
    }

    /**
     * Tells the page via setAlertError first, then moves back in history, or finishes the activity
     * when there is none; returns -1 only if no WebView exists.
     */
    protected int goBack(){
        if(mWebView == null){
            return -1;
        }

        setAlertError();

        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            finish();
        }

        return 0;
    }

    protected int goToAddress(){
        if((mWebView == null) || (mUrl == null)){
            return -1;
        }

        if(!mUrl.startsWith("http") && !mUrl.startsWith("https")){
            mUrl = "http://" + mUrl;
        }
        mWebView.loadUrl(mUrl);
        return 0;
    }

    protected void setAlertError() {
        if(mWebView ==  null){
            Log.e("mWebview is null!");
            return;
        }

        // Posting queues the JavaScript call on the WebView's message queue so it runs on the UI
        // thread.
        mWebView.post(new Runnable() {
            public void run() {
                mWebView.loadUrl("javascript:setAlertError()");
            }
        });
    }

    protected void changeTitle(String title){
        // A null title is ignored outright, while an empty one clears both mTitle and the toolbar
        // text.
        if((title == null) || (mTvToolBarTitle == null)){
            return;
        }

        if(SystemTools.isEmpty(title)){
            title = "";
        }
        mTitle = title;

        mTvToolBarTitle.setText(title);
    }

    protected void showLoginActivity(){
        // Only when the router opens the login route does it post the logout event to the
        // "BaseApplication" tag and close this activity; on failure the activity stays open.
        if (!Routers.open(this, "module://login")) {
            Log.e("open login activity failed");
        }else{
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;
            EventBus.getDefault().post(event, "BaseApplication");

            finish();
        }
    }

    protected void showH5AlertDialog(String msg, final JsResult result) {
        if(mConfirmDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseJsActivity.this);
            mConfirmDialog = builder.create();
        }

        String title = getResources().getString(R.string.h5_tips);
        String btnLabel = getResources().getString(R.string.common_dialog_ok);

        // Confirming the JsResult releases the blocked page script; the dialog is then dismissed
        // and dropped so it is not reused.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.confirm();
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        };

        AlertDialogToos.showH5ConfirmDialog(this, mConfirmDialog, title, msg, btnLabel, listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and falls through to the default behaviour
        // only when there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null) && (mWebView.canGoBack())) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dealH5Click(String functionName, final String argument) {
        if((mWebView == null) || (SystemTools.isEmpty(functionName))){
            Log.e("mWebView is null or actionName is Empty");
            return;
        }

        final String  actionUrl =  "javascript:"+functionName+"(\"" + toJsStringContent(String.valueOf(argument)) + "\")";
        Log.e("H5=============actionName=" + functionName);

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(actionUrl);
            }
        });
    }


    @Override
    public int setTime(String year, String month, String day, String hour, String minute){
        if((year == null) || (month == null) || (day == null) || (hour == null) || (minute == null) || (mWebView == null)){
            Log.e("bad params");
            return -1;
        }
        //setTime(year, month, day, hour, minute)
        final String actionUrl =  "javascript:setTime('" +toJsStringContent(year) +"','"+toJsStringContent(month) +"','"+toJsStringContent(day) +"','"+toJsStringContent(hour) +"','"+toJsStringContent(minute) +"')";
        mWebView.post(new Runnable() {
            public void run() {
                mWebView.loadUrl(actionUrl);
            }
        });
        return 0;
    }

    @Override
    public int setCountryCode(String countryCode){
        // Only emptiness is checked here, so mWebView must already be set when this is called.
        if(SystemTools.isEmpty(countryCode)){
            Log.e("country code is empty");
            return -1;
        }
        //setCountryCode("CN")
        final String actionUrl =  "javascript:setCountryCode('" + toJsStringContent(countryCode)+ "')";
        mWebView.post(new Runnable() {
            public void run() {
                mWebView.loadUrl(actionUrl);
            }
        });
        return 0;
    }

    protected int getReceiveData(){
        return 0;
    }

    protected static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Hook called from MyWebChromeClient on every progress update; this version just returns its
     * argument, and subclasses can override it to react to loading state.
     */
    protected boolean onProgressChanged(boolean isProgressCompleted){
        return isProgressCompleted;
    }
}
