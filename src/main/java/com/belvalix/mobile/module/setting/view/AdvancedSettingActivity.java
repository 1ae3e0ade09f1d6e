/*
 * Shows the advanced settings screen. It has a cache-size row that opens a confirm dialog, a log
 * export row, and toggles for video quality diagnosis and acoustic echo cancellation. Every value
 * is read and written through AdvancedSettingPresenter, which is given this activity as its view.
 * onCreate must find the views first, then build the toolbar and section titles, then attach
 * listeners, then load current values; a missing toolbar or title closes the screen. On each
 * resume an update event is posted on this class's tag, and onMessageEvent refreshes the rows and
 * forwards events to the presenter.
 */
package com.belvalix.mobile.module.setting.view;

import android.app.AlertDialog;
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
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.AdvancedSettingPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AdvancedSettingActivity extends BaseActivity implements IAdvancedSettingView{

    /**
     * Passed to the presenter and used as the post tag. It equals the literal tag on
     * onMessageEvent's Subscriber annotation, so the two must change together.
     */
    private final String mTag = "AdvancedSettingActivity";
    private Context mContext = null;
    private AdvancedSettingPresenter mAdvancedSettingPresenter = null;

    private ToggleButton mTbVideoDiagnosis = null;
    private ToggleButton mTbAEC = null;

    private ClickListener mClickListener = null;

    private LinearLayout mLlCacheClear = null;
    private LinearLayout mLlExportLog = null;
    private TextView mTvCacheClearContent = null;
    private int mCacheClearResult = -1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_setting_advanced);

        // The presenter is created first because the refresh calls at the end of onCreate read the
        // toggle states and cache size from it.
        initPresenter();
        initView();

        // Created here and again lazily in initButtonListener, so it exists whichever runs first;
        // one instance serves all four controls.
        if(mClickListener == null) {
            mClickListener = new ClickListener();
        }

        // initToolBar and initSplitTitleCommon return 0 on success; any other value means a view
        // was missing, and the screen closes rather than showing half built.
        if (0 != initToolBar(R.id.fuction_setting_toolbar, R.string.common_permission_settings_advanced,
                R.drawable.common_btn_navigation_bar_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })) {
            Log.e("Bad navigation bar!");
            finish();
            return;
        }

        if (0 != initSplitTitleCommon(R.id.split_title_cache_clear,
                R.string.common_cache_clear)) {
            Log.e("Bad cache clear!");
            finish();
            return;
        }

        if (0 != initSplitTitleCommon(R.id.split_title_video_quality_diagnosis,
                R.string.common_video_quality_diagnosis)) {
            Log.e("Bad video quality diagnosis!");
            finish();
            return;
        }

        if (0 !=initSplitTitleCommon(R.id.split_title_acoustic_echo_cancellation,
                R.string.common_acoustic_echo_cancellation)) {
            Log.e("Bad acoustic echo cancellation!");
            finish();
            return;
        }
        initButtonListener();

        // Listeners are attached before these refreshes, so setChecked in the toggle refreshes can
        // fire onCheckedChanged, which hands the same value straight back to the presenter.
        refreshCacheClearView();
        refreshVideoDiagnosisView();
        refreshAECView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts an update request under mTag on every resume; onMessageEvent, subscribed on the
        // same tag, forwards every event it receives to the presenter.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_UPDATE_ADVANCED_SETTING_ACTIVITY;
        EventBus.getDefault().post(messageEvent, mTag);
    }

    /**
     * Looks up the five controls; if any is missing it logs, finishes and returns -1, and the
     * listener and refresh steps rely on these fields being set.
     */
    private int initView() {
        mTbVideoDiagnosis = (ToggleButton)findViewById(R.id.tbtn_video_quality_diagnosis);
        mTbAEC = (ToggleButton)findViewById(R.id.tbtn_acoustic_echo_cancellation);

        mLlCacheClear = (LinearLayout) findViewById(R.id.ll_cache_clear);
        mLlExportLog = (LinearLayout) findViewById(R.id.ll_export_log);
        mTvCacheClearContent = (TextView) findViewById(R.id.tv_cache_clear_content);
        if (null == mLlCacheClear || null == mTvCacheClearContent ||null == mLlExportLog ||
                null == mTbVideoDiagnosis || null == mTbAEC) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        return 0;
    }

    private int initPresenter() {
        mContext = this;
        mAdvancedSettingPresenter = new AdvancedSettingPresenter(this,mTag ,mContext);
        return 0;
    }

    /**
     * Formats a string resource from the com.belvalix.mobile.atalk package with the size the
     * presenter reports; returns -1 when the text view is absent.
     */
    private int refreshCacheClearView() {
        if (null == mTvCacheClearContent) {
            return -1;
        }
        String desription = String.format(getResources().getString(com.belvalix.mobile.atalk.R.string.common_content_cache_clear),
                getTotalCacheSize());
        mTvCacheClearContent.setText(desription);
        return 0;
    }

    private void refreshVideoDiagnosisView() {
        if(mTbVideoDiagnosis != null &&
                mAdvancedSettingPresenter != null) {
            mTbVideoDiagnosis.setChecked(mAdvancedSettingPresenter.getIsVideoDignosis());
        }
    }

    private void refreshAECView() {
        if(mTbAEC != null &&
                mAdvancedSettingPresenter != null) {
            mTbAEC.setChecked(mAdvancedSettingPresenter.getIsAECMode());
        }
    }

    /**
     * One dispatcher for the two rows' clicks and the two toggles' changes, telling controls apart
     * by view id.
     */
    private class ClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_cache_clear) {
                mAdvancedSettingPresenter.showCacheClearDialog();
            } else if (id == R.id.ll_export_log) {
                if(mAdvancedSettingPresenter != null) {
                    if(!mAdvancedSettingPresenter.goToExportLogPage()) {
                        Log.e("open ExportLogPage error");
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            // Only this toggle reaches this branch, so reading mTbVideoDiagnosis gives the same
            // state as the isChecked argument.
            if (id == R.id.tbtn_video_quality_diagnosis) {
                if(mAdvancedSettingPresenter == null ||
                        mTbVideoDiagnosis == null) {
                    return;
                }
                mAdvancedSettingPresenter.setIsVideoDignosis(mTbVideoDiagnosis.isChecked());
            } else if (id == R.id.tbtn_acoustic_echo_cancellation) {
                if(mAdvancedSettingPresenter == null ||
                        mTbAEC == null) {
                    return;
                }
                mAdvancedSettingPresenter.setIsAECMode(mTbAEC.isChecked());
            }
        }
    }

    /**
     * Returns -1 and attaches nothing when the cache row is missing.
     */
    private int initButtonListener() {
        if (null == mLlCacheClear) {
            return -1;
        }
        if(mClickListener == null) {
            mClickListener = new ClickListener();
        }
        mLlCacheClear.setOnClickListener(mClickListener);
        mLlExportLog.setOnClickListener(mClickListener);
        mTbVideoDiagnosis.setOnCheckedChangeListener(mClickListener);
        mTbAEC.setOnCheckedChangeListener(mClickListener);
        return 0;
    }

    /**
     * The title is searched inside the given header layout, not the whole activity, because all
     * three headers hold a child with the same tv_split_title id and an activity-wide search would
     * return the first one.
     */
    protected int initSplitTitleCommon(int id, int cotentStrRes) {
        LinearLayout mSplitTitleLayout = null;
        TextView mTvSplitTitle = null;
        mSplitTitleLayout = (LinearLayout)findViewById(id);
        if (null == mSplitTitleLayout) {
            return -1;
        }
        mTvSplitTitle = (TextView)mSplitTitleLayout.findViewById(R.id.tv_split_title);
        if (null == mTvSplitTitle) {
            return -1;
        }
        mTvSplitTitle.setText(cotentStrRes);
        return 0;
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "AdvancedSettingActivity")
    public int onMessageEvent(MessageEvent messageEvent) {
        // Refreshes the cache text and both toggles only when the event id is 114; every event,
        // that one included, is then passed to the presenter with mTag.
        if (null != messageEvent && 114 == messageEvent.id) { refreshCacheClearView(); refreshVideoDiagnosisView(); refreshAECView(); }
        mAdvancedSettingPresenter.onMessageEvent(messageEvent, mTag);
        return 0;
    }

    @Override
    public int showCacheClearDialog() {
        if(mContext == null || mAdvancedSettingPresenter == null) {
            return -1;
        }
        // Only one confirm dialog exists at a time: while mConfirmDialog is set, further calls do
        // nothing, and both buttons dismiss it and clear the field so the next call builds a fresh
        // one.
        if (mConfirmDialog == null) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
            showCommonDialog(mConfirmDialog,
                    mContext.getString(R.string.common_dialog_cache_clear_title),
                    mContext.getString(R.string.common_tips_cache_clear),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mConfirmDialog.dismiss();
                            mConfirmDialog = null;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mConfirmDialog.dismiss();
                            mConfirmDialog = null;
                            // Clearing starts only after the dialog is dismissed and the field
                            // cleared.
                            mAdvancedSettingPresenter.cacheClear();
                        }
                    });
        }
        return 0;
    }

    @Override
    public int updataCacheClearView(int result) {
        if(mResources == null || mContext == null) {
            return -1;
        }
        // A result of 1 shows the success tip; any other value, such as 0 or -1, shows the failure
        // tip. Both paths then recompute the shown cache size.
        if(1 == result) {
            ToastTools.showTips(mContext, mResources.getString(R.string.common_cache_clear_success), true);
        } else {
            ToastTools.showTips(mContext, mResources.getString(R.string.common_cache_clear_fail), false);
        }
        refreshCacheClearView();
        return 0;
    }

    private String getTotalCacheSize() {
        if (mAdvancedSettingPresenter == null) {
            // A null size is passed unchanged into String.format by refreshCacheClearView.
            return null;
        }
        return mAdvancedSettingPresenter.getTotalCacheSize();
    }
}
