/*
 * Shows the terms the user must accept in a web view inherited from BaseJsActivity, with an Agree
 * button that stays unclickable during a five-second countdown. At start only the privacy policy
 * page is offered: the user agreement button is hidden and the privacy button made unclickable,
 * while onClick still holds the switching between the two. Agreeing reports the grant, stores
 * "is_login_agree", posts a media re-initialisation event to the "BaseApplication" tag and opens
 * LoginActivity; disagreeing reports the refusal, brings up the home screen and kills the process.
 */
package com.belvalix.mobile.module.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.belvalix.mobile.libcommon.base.BaseJsActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.module.main.R;
import com.mob.MobSDK;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PolicyActivity extends BaseJsActivity implements View.OnClickListener {
    private Button mBtnUserAgreement = null;
    private Button mBtnPrivatePolice = null;
    private Button mBtnDisagree = null;
    private Button mBtnAgree = null;
    /**
     * Counts down the wait before Agree can be pressed; cancelled and cleared in onDestroy.
     */
    private AgreeTimer mAgreeeTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_policy);
        releaseWakeLock();
        getReceiveData();
        EventBus.getDefault().register(this);
        mWebView = (WebView) findViewById(R.id.browser_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        mBtnRefresh = (Button) findViewById(R.id.browser_btn_refresh);
        mBtnExit = (Button) findViewById(R.id.browser_btn_exit);

        mBtnRefresh.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        mBtnUserAgreement = (Button) findViewById(R.id.policy_bt_user_agreement);
        mBtnPrivatePolice = (Button) findViewById(R.id.policy_bt_private_policy);
        mBtnUserAgreement.setOnClickListener(this);
        mBtnPrivatePolice.setOnClickListener(this);
        mBtnUserAgreement.setSelected(true);
        mBtnPrivatePolice.setSelected(false);
        mBtnUserAgreement.setTextColor(getResources().getColor(R.color.common_white));
        mBtnPrivatePolice.setTextColor(getResources().getColor(R.color.common_black));
        mBtnUserAgreement.setVisibility(View.GONE);
        mBtnPrivatePolice.setBackground(null);
        mBtnPrivatePolice.setTextColor(getResources().getColor(R.color.common_black));
        mBtnPrivatePolice.setClickable(false);

        // The isDiscreet resource flag picks one of two hosts for the same page.
        if (getResources().getBoolean(R.bool.isDiscreet)){
            mUrl = "https://partner.example/VBell/PrivacyPolicy.html";
        }else {
            mUrl = "https://vendor.example/VBell/PrivacyPolicy.html";
        }

        mBtnDisagree = (Button) findViewById(R.id.policy_bt_disagree);
        mBtnAgree = (Button) findViewById(R.id.policy_bt_agree);
        mBtnDisagree.setOnClickListener(this);
        mBtnAgree.setOnClickListener(this);

        // Runs 5000 ms with 1000 ms ticks; each tick keeps Agree unclickable and shows the seconds
        // left.
        mAgreeeTimer = new AgreeTimer(5 * 1000, 1000);
        mAgreeeTimer.start();

        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the current mUrl again each time the activity resumes.
        goToAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops further ticks from updating the button once the activity is gone.
        clearTimer();
    }

    @Override
    protected int initWebView() {
        super.initWebView();
        if (null != mWebView) {
            // Page scripts reach the inherited JS interface under the name "smartPlus".
            mWebView.addJavascriptInterface(mJsInterface, "smartPlus");
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.browser_btn_refresh:
                goToAddress();
                break;
            case R.id.browser_btn_exit:
                goBack();
                break;
            case R.id.policy_bt_disagree:
                submitPrivacyGrantResult(false);
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // Ends the whole process right after the launcher is brought forward, so the break
                // below is never reached.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case R.id.policy_bt_agree:
                submitPrivacyGrantResult(true);

                // Stores the same "account_data" / "is_login_agree" flag that LoginActivity's
                // consent dialog writes.
                SharedPreferencesTools.putBoolean(this, "account_data", "is_login_agree", true);
                MessageEvent event = new MessageEvent();
                event.id = BaseMessageDefined.CTRL_LOGIN_REINIT_MEEDIA;
                EventBus.getDefault().post(event, "BaseApplication");
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.policy_bt_user_agreement:
                // Pressing the tab that is already selected does nothing, so the page reloads only
                // when the choice changes.
                if (!mBtnUserAgreement.isSelected()) {
                    mBtnUserAgreement.setSelected(true);
                    mBtnPrivatePolice.setSelected(false);
                    mBtnUserAgreement.setTextColor(getResources().getColor(R.color.common_white));
                    mBtnPrivatePolice.setTextColor(getResources().getColor(R.color.common_black));
                    if (getResources().getBoolean(R.bool.isDiscreet)){
                        mUrl = "https://partner.example/VBell/UserAgreement.html";
                    }else {
                        mUrl = "https://vendor.example/VBell/UserAgreement.html";
                    }
                    goToAddress();
                }
                break;
            case R.id.policy_bt_private_policy:
                if (!mBtnPrivatePolice.isSelected()) {
                    mBtnUserAgreement.setSelected(false);
                    mBtnPrivatePolice.setSelected(true);
                    mBtnUserAgreement.setTextColor(getResources().getColor(R.color.common_black));
                    mBtnPrivatePolice.setTextColor(getResources().getColor(R.color.common_white));
                    if (getResources().getBoolean(R.bool.isDiscreet)){
                        mUrl = "https://partner.example/VBell/PrivacyPolicy.html";
                    }else {
                        mUrl = "https://vendor.example/VBell/PrivacyPolicy.html";
                    }
                    goToAddress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getReceiveData() {
        return 0;
    }

    /**
     * Receives events tagged "ProtocolActivity"; UPDATE_ALARM_WEBVIEW posts a javascript: URL to
     * the web view that calls the page's reflashed() function.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ProtocolActivity")
    public int onMessageEvent(MessageEvent event) {
        if (null == event) {
            return -1;
        }
        switch (event.id) {
            case BaseMessageDefined.UPDATE_ALARM_WEBVIEW:
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:reflashed()");
                    }
                });
                break;
            default:
                break;
        }
        return 0;
    }

    private class AgreeTimer extends CountDownTimer {

        public AgreeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows the seconds left rounded up, e.g. 4300 ms left gives 4300 / 1000 + 1 = 5, and sets
         * Agree unclickable again on every tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnAgree.setClickable(false);
            String agreeButton = String.format(getResources()
                                    .getString(R.string.common_dialog_first_login_agree_count),
                                    "" + (millisUntilFinished / 1000 + 1));
            mBtnAgree.setText(agreeButton);
        }

        @Override
        public void onFinish() {
            mBtnAgree.setText(getResources().getString(R.string.common_dialog_first_login_agree));
            mBtnAgree.setClickable(true);
        }
    }

    /**
     * Nulls the field after cancelling, so a second call does nothing.
     */
    private void clearTimer() {
        if (null != mAgreeeTimer) {
            mAgreeeTimer.cancel();
            mAgreeeTimer = null;
        }
    }
    
    /**
     * Passes the user's choice to the SDK's policy-grant call.
     */
    private void submitPrivacyGrantResult(boolean isAgree) {
        MobSDK.submitPolicyGrantResult(isAgree);
    }
}
