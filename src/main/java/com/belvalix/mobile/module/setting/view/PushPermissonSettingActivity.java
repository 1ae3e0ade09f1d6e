/*
 * Shows the push-permission settings screen: a toggle for the call-pull-app option, shown only on
 * one system type reported by OsTools, and three rows that open the notification, app-permission
 * and auto-start pages. onCreate builds the views, the toolbar and the section titles, and calls
 * finish() on any failure. It then creates the presenter, wires one shared ClickListener to all
 * four controls, registers with EventBus and loads the toggle state from the presenter. Each
 * onResume posts an update event tagged with mTag, which matches the tag on onMessageEvent, so the
 * activity receives its own event and passes it to the presenter.
 */
package com.belvalix.mobile.module.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.OsTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.PushPermissionSettingPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PushPermissonSettingActivity extends BaseActivity implements IPushPermissionSettingView {
    private final String mTag = PushPermissonSettingActivity.class.getSimpleName();
    /**
     * Set to this by initPresenter and null until then, so anything that uses it, such as the
     * EventBus registration, must run after initPresenter.
     */
    private Context mContext = null;

    private SettingData mSettingData = null;

    private PushPermissionSettingPresenter mPushPermissionSettingPresenter = null;
    private ToggleButton mTbCallPullApp = null;
    private ClickListener mClickListener = null;
    private LinearLayout mLlNotificationPermission = null;

    private LinearLayout mLlAppPermission = null;
    private LinearLayout mLlAutoStart = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_setting_pushpermission);
        releaseWakeLock();
        // initView calls finish() itself if a control is missing, and it decides here whether the
        // call-pull-app section is shown, before the titles are set.
        initView();
        // initButtonListener has the same null guard, so only one ClickListener is ever created
        // and shared.
        if (null == mClickListener) {
            mClickListener = new ClickListener();
        }
        //navigation bar setting
        if (0 != initToolBar(R.id.pushpermission_setting_toolbar, R.string.common_push_permission, R.drawable
                .common_btn_navigation_bar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })) {
            // A nonzero result from initToolBar means the navigation bar could not be set up, so
            // the screen closes.
            Log.e("Bad navigation bar!");
            finish();
            return;
        }

            // initSplitTitleCommon looks up and fills each section title, and a -1 from it is
            // treated as fatal; the call-pull-app title is filled even when initView hid it,
            // because hiding only changes visibility.
            if (0 != initSplitTitleCommon(R.id.split_title_call_pull_app_settings,
                    R.string.common_call_pull_app)) {
                Log.e("Bad split title!");
                finish();
                return;
            }
        if (0 != initSplitTitleCommon(R.id.split_title_notification_permission_settings,
                R.string.common_notification_permission)) {
            Log.e("Bad notification permission!");
            finish();
            return;
        }
        if (0 != initSplitTitleCommon(R.id.split_title_app_permission_settings,
                R.string.common_app_permission)) {
            Log.e("Bad app permission!");
            finish();
            return;
        }
        if (0 != initSplitTitleCommon(R.id.split_title_auto_start_settings,
                R.string.common_auto_start)) {
            Log.e("Bad auto start!");
            finish();
            return;
        }
        // initPresenter also sets mContext, which the EventBus registration below uses, so it must
        // stay before register.
        if(0 != initPresenter()){
            return;
        }
        initButtonListener();

        // Registering here, before the first onResume, makes sure the event posted in onResume is
        // delivered to this activity.
        EventBus.getDefault().register(mContext);
        //init call pull app data
        refreshCallPullAppViewView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted with mTag on every resume, including the first one after onCreate, so each return
        // to the screen sends an update request to the presenter through onMessageEvent.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_UPDATE_PUSH_PERMISSION_SETTING_ACTIVITY;
        //update data
        EventBus.getDefault().post(messageEvent,mTag);
    }

    /**
     * Returns 0 when all four controls exist, or -1 after calling finish().
     */
    private int initView() {
        //getting view
        mTbCallPullApp = (ToggleButton) findViewById(R.id.tbtn_call_pull_app);
        mLlNotificationPermission = (LinearLayout) findViewById(R.id.ll_notification_permission);
        mLlAppPermission = (LinearLayout) findViewById(R.id.ll_app_permission);
        mLlAutoStart = (LinearLayout) findViewById(R.id.ll_auto_start);
        if (null == mTbCallPullApp || null == mLlNotificationPermission || null == mLlAppPermission || null == mLlAutoStart) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        // The call-pull-app title and row are visible only when OsTools.getSystem() returns the
        // one system name compared here; for any other value both are GONE.
        if(OsTools.getSystem().equals("sys_miui")){
            findViewById(R.id.split_title_call_pull_app_settings).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_call_pull_app).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.split_title_call_pull_app_settings).setVisibility(View.GONE);
            findViewById(R.id.rl_call_pull_app).setVisibility(View.GONE);
        }
        return 0;
    }

    private int initPresenter() {
        mContext = this;
        mPushPermissionSettingPresenter = new PushPermissionSettingPresenter(this, mTag,
                mContext);
        return 0;
    }

    /**
     * Sets the toggle from the presenter's stored value; the change listener is already attached,
     * so if the value differs from the current state, onCheckedChanged fires and writes the same
     * value back to the presenter.
     */
    private void refreshCallPullAppViewView() {
        if (null != mTbCallPullApp && null != mPushPermissionSettingPresenter) {
            mTbCallPullApp.setChecked(mPushPermissionSettingPresenter.getIsCallPullApp());
        }
    }

    /**
     * Returns -1 without attaching anything if any control is missing; otherwise one ClickListener
     * handles the three rows and the toggle.
     */
    private int initButtonListener() {
        if (null == mTbCallPullApp || null == mLlNotificationPermission ||
         null == mLlAppPermission||
           null == mLlAutoStart ) {
            return -1;
        }
        if (null == mClickListener) {
            mClickListener = new ClickListener();
        }
        mTbCallPullApp.setOnCheckedChangeListener(mClickListener);
        mLlNotificationPermission.setOnClickListener(mClickListener);
        mLlAppPermission.setOnClickListener(mClickListener);
        mLlAutoStart.setOnClickListener(mClickListener);
        return 0;
    }

    /**
     * Finds the section layout by resIdLayout, then its tv_split_title child, and sets resIdTitle
     * on it; returns -1 if either view is missing and 0 on success.
     */
    protected int initSplitTitleCommon(int resIdLayout, int resIdTitle){
        LinearLayout linearLayoutSplit = (LinearLayout) findViewById(resIdLayout);
        if (null == linearLayoutSplit) {
            return -1;
        }
        //set title string
        TextView textViewSplitTitle = (TextView) linearLayoutSplit.findViewById(R.id.tv_split_title);
        if (null == textViewSplitTitle) {
            return -1;
        }
        textViewSplitTitle.setText(resIdTitle);
        return 0;
    }

    /**
     * Routes row clicks by view id to the presenter's page-opening methods, logging when one
     * returns false, and forwards toggle changes to the presenter.
     */
    private class ClickListener implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ll_notification_permission) {
                if (null != mPushPermissionSettingPresenter && !mPushPermissionSettingPresenter.goToNotificationPermissionPage()){
                    Log.e("open NotificationPermissionPage error");
                }
            }else if (id == R.id.ll_app_permission) {
                if (null != mPushPermissionSettingPresenter && !mPushPermissionSettingPresenter.goToAppPermissionPage()){
                    Log.e("open AppPermissionPage error");
                }
            }
            if (id == R.id.ll_auto_start) {
                if (null != mPushPermissionSettingPresenter && !mPushPermissionSettingPresenter.goToAutoStartPage()){
                    Log.e("open AutoStartPage error");
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            // Only the call-pull-app toggle is handled; its current checked state is saved through
            // the presenter.
            if(id == R.id.tbtn_call_pull_app){
                if (null != mPushPermissionSettingPresenter &&
                        null != mTbCallPullApp ) {
                    mPushPermissionSettingPresenter.setIsCallPullApp(mTbCallPullApp.isChecked());
                } 
            }
        }
    }


    /**
     * Runs on the main thread for events carrying this tag, including the one posted in onResume,
     * and passes each to the presenter together with mTag.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "PushPermissonSettingActivity")
    public int onMessageEvent(MessageEvent messageEvent) {
        mPushPermissionSettingPresenter.onMessageEvent(messageEvent, mTag);
        return 0;
    }

    private SettingData getSettingData() {
        if (null == mSettingData) {
            return null;
        }
        return mSettingData;
    }

    @Override
    public int updataSettingData(SettingData settingData) {
        if (null == settingData) {
            return -1;
        }
        return 0;
    }
}
