/*
 * Shows a call notice window at the top of the screen, over the lock screen, with the text from
 * the "callInfo" extra and the current notification time. onCreate sets window flags that wake the
 * screen and keep it on, then starts a HideControl timer that closes the activity after 15
 * seconds; onDestroy cancels that timer. The activity also closes when a CTRL_CLOSE_FCMCALL event
 * tagged "FcmCallActivity" arrives on the main thread.
 */
package com.belvalix.mobile.libcommon.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class FcmCallActivity  extends BaseActivity {
    /**
     * Auto-close timer: the runnable does not call finish itself but sends MSG_FINISH_ACTIVITY to
     * the same handler, whose handleMessage calls finish on the enclosing activity.
     */
    public class HideControl {
        private static final int MSG_FINISH_ACTIVITY = 1;

        private Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                mHideHandler.obtainMessage(MSG_FINISH_ACTIVITY).sendToTarget();
            }
        };
        /**
         * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
         * that creates HideControl, which is the main thread when it is created in onCreate.
         */
        private HideHandler mHideHandler = new HideHandler();

        private HideControl() {}

        private void startHideTimer() {
            // Removing the runnable first means a second call restarts the 15000 ms countdown
            // instead of queuing another close.
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, 15000);
        }

        private void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_FINISH_ACTIVITY) {
                    finish();
                    endHideTimer();
                }
            }
        }
    }

    private HideControl mHideControl = null;
    private RelativeLayout mRlCallBar = null;
    private TextView mTvCallInfo = null;
    private TextView mTvCallTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the window show over the keyguard, dismiss it, turn the screen on and
        // keep it on while the notice is visible.
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        window.setAttributes(attrs);
        // requestWindowFeature must be called before setContentView, and Android throws if it
        // comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        setContentView(R.layout.common_activity_fcm_call);
        initView();
        getReceiveData();

        Log.e("onCreate");

        // The 15 second countdown starts only after the views and intent data have been set up.
        mHideControl = new HideControl();
        mHideControl.startHideTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy");

        if (mHideControl != null) {
            // Cancels the pending runnable so the timer cannot call finish on an activity that is
            // already destroyed.
            mHideControl.endHideTimer();
            mHideControl = null;
        }
    }

    private void initView() {
        mRlCallBar = findViewById(R.id.rl_call_bar);
        mTvCallInfo = findViewById(R.id.tv_call_info);
        mTvCallTime = findViewById(R.id.tv_call_time);

        if(mRlCallBar == null || mTvCallInfo == null || mTvCallTime == null) {
            Log.e("bad params");
            finish();
        }

        mRlCallBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks on the call bar without closing the activity.
            }
        });
    }

    private void getReceiveData() {
        Intent intent = getIntent();
        if(intent == null) {
            Log.e("intent is null");
            return;
        }

        String callInfo = intent.getStringExtra("callInfo");

        if (TextUtils.isEmpty(callInfo)) {
            Log.e("callInfo is empty");
            finish();
        }

        mTvCallInfo.setText(callInfo);
        // The time text comes from SystemTools at the moment this runs, not from the intent.
        mTvCallTime.setText(SystemTools.getCurrentNotificationTime());
    }

    /**
     * Only CTRL_CLOSE_FCMCALL is handled; any other id is ignored, and the method always returns
     * 0.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "FcmCallActivity")
    public int onMessageEvent(MessageEvent ev) {
        int evId = ev.id;

        switch(evId){
            case BaseMessageDefined.CTRL_CLOSE_FCMCALL:
                Log.e("CTRL_CLOSE_FCMCALL");
                finish();
                break;
            default:
                break;
        }

        return 0;
    }

}
