/*
 * Hosts a sign-up flow shown in a WebView and links it to native screens. onCreate reads the start
 * address and title id from the launch extras and builds a toolbar. The toolbar's back button asks
 * the page's getStep() which step it is on. It then registers JsInterface under the name
 * smartPlus, so page scripts can open the QR scanner, the login route or a help page. A scan
 * result comes back through onActivityResult and is passed to the page's setDeviceCode().
 */
package com.belvalix.mobile.module.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.belvalix.mobile.module.main.R;
import com.github.mzule.activityrouter.router.Routers;

import org.json.JSONObject;

public class SignUpActivity extends BaseJsActivity implements View.OnClickListener
{
    /**
     * Cleared in onActivityResult when a scan result arrives and set back to true in onResume; no
     * other method in this class reads it.
     */
    private boolean isNeedGoToAddr = true ;
    /**
     * Request code for the scanner launch; onActivityResult acts only when this code and the scan
     * result code both match.
     */
    private final static int REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.main_activity_sign_up );

        releaseWakeLock();

        getReceiveData();

        // getReceiveData falls back to an empty address and a title id of -1 when the extras lack
        // them, so either default closes the screen before any view is set up.
        if( SystemTools.isEmpty( mUrl ) || ( -1 == mTitleId ) )
        {
            Log.e( "Bad parameter!" );
            finish() ;
            return ;
        }

        int iRet = initToolBar( R.id.browser_toolbar, mTitleId, R.drawable.common_btn_navigation_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The back button leaves the decision to the page: getStep() returns its current
                // step JSON-encoded, so a numeric 2 arrives as the text 2. Step 2 makes the page
                // rewind itself through setStep(), step 1 closes the activity, and any other
                // value, including a null result, goes back in WebView history.
                mWebView.evaluateJavascript("javascript:getStep()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value)
                    {
                        if( null == value )
                        {
                            return ;
                        }

                        if( value.equals( "2" ) )
                        {
                            mWebView.post( new Runnable() {
                                @Override
                                public void run()
                                {
                                    mWebView.loadUrl("javascript:setStep()");
                                }
                            });
                            return;
                        }else if( value.equals( "1" ) )
                        {
                            SignUpActivity.this.finish();
                        }else
                        {
                            mWebView.goBack();
                        }
                    }
                });
            }
        } );

        if ( 0 != iRet)
        {
            Log.e( "Bad tool bar!");
            finish() ;
        }
        // The bridge is registered before initWebView and goToAddress load the page, because an
        // added JavaScript interface appears only from the next page load on.
        mWebView = (WebView)findViewById( R.id.browser_web_view );
        mWebView.addJavascriptInterface( new JsInterface(this) , "smartPlus" );

        mLlErrorDeal = (LinearLayout)findViewById( R.id.browser_ll_error_deal );
        mBtnRefresh = (Button)findViewById( R.id.browser_btn_refresh );
        mBtnExit = (Button)findViewById( R.id.browser_btn_exit );

        // Both buttons share onClick below, which tells them apart by view id: refresh reloads the
        // start address and exit calls goBack.
        mBtnRefresh.setOnClickListener( this );
        mBtnExit.setOnClickListener( this );

        initWebView();
        goToAddress();
    }

    private class JsInterface extends BaseJsToAndroidCallBack
    {

        public JsInterface(BaseActivity activity )
        {
            super(activity);
        }

        @JavascriptInterface
        public void showScanQrActivity(){
            // The launch is tagged with ACTIVITY_TYPE = TYPE_FROM_WEBVIEW, and the scanner's
            // answer returns to onActivityResult under REQUESTCODE.
            Intent i = new Intent(mActivity,ScanQrActivity.class);
            i.putExtra(Constant.ACTIVITY_TYPE,Constant.TYPE_FROM_WEBVIEW);
            SignUpActivity.this.startActivityForResult(i,REQUESTCODE);
        }

        @JavascriptInterface
        public void showLoginActivity(){
            if (null == mActivity)
            {
                return;
            }
            Routers.open(mActivity,"module://login");
        }

        @JavascriptInterface
        @Override
        public void JumpToLink(String url)
        {
            if (null == mActivity || SystemTools.isEmpty( url ) )
            {
                Log.e( "url is null");
                return;
            }
            int titleId = R.string.common_unknown;
            String urlBase64Encode = EncryptTools.Base64Encode( url );

            String address = "module://help/" + urlBase64Encode + "/" + titleId;

            //module://help/urlBase64Eecode/idTitle

            Routers.open( mActivity, address );
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if( !isNeedGoToAddr )
        {
            isNeedGoToAddr = true ;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns -1 without touching mUrl or mTitleId when there is no intent or no extras. Otherwise
     * it copies start_address (default empty) and title_id (default -1) and returns 0.
     */
    @Override
    protected int getReceiveData()
    {
        int iRet = -1;
        Intent intent = this.getIntent();

        if( null == intent )
        {
            return iRet;
        }

        Bundle bundle = intent.getExtras();
        if(null == bundle)
        {
            return iRet;
        }

        mUrl = bundle.getString( "start_address", "" );
        mTitleId = bundle.getInt( "title_id", -1 );

        iRet = 0;
        return iRet;
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();

        if ( R.id.browser_btn_refresh == viewId )
        {
            goToAddress();
        }else if ( R.id.browser_btn_exit == viewId )
        {
            goBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a scan result code paired with this activity's request code is handled, and a
        // result without a SCAN_RESULT extra is ignored.
        if((resultCode == Constant.SIGN_UP_SACN_RESULT_CODE) && (requestCode == REQUESTCODE))
        {
            final String qrResult = intent.getStringExtra(Constant.SCAN_RESULT);
            if (qrResult == null){
                return;
            }
            isNeedGoToAddr = false ;
            // The call is posted to the WebView's thread. JSONObject.quote turns a scan such as
            // ab"c into "ab\"c", so the page receives it as one string argument.
            mWebView.post( new Runnable() {
                @Override
                public void run()
                {
                    // 扫码内容作为 JS 字符串字面量传入，避免注入
                    mWebView.evaluateJavascript("setDeviceCode(" + JSONObject.quote(qrResult) + ")", null);
                }
            });
        }
    }
}
