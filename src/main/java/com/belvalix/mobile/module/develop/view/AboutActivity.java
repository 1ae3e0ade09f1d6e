/*
 * Shows the About screen: the app version, privacy policy and user agreement links, and an
 * optional check-for-update row that gets a red dot when a newer version is known. Clicks pass
 * through a debouncing listener to AboutPresenter. Update-check results arrive on the main thread
 * as MessageEvents tagged "AboutActivity". They set the inherited mHaveNewVersion flag and refresh
 * the dot. A tip for a no-update result is shown only when the user started the check, which is
 * tracked by mShowDialog.
 */
package com.belvalix.mobile.module.develop.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.PackageTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.develop.R;
import com.belvalix.mobile.module.develop.presenter.AboutPresenter;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AboutActivity extends BaseActivity implements IAboutView {
    private ClickListener mClickListener = null;
    private AboutPresenter mAboutPresenter = null;
    private TextView mTvPrivacyPolicy = null;
    private TextView mTvAppVersion = null;
    private TextView mTvUserAgreement = null;
    private TextView mTvCheckUpdate = null;
    private LinearLayout mLlCheckUpdate = null;
    private TextView mTvUpdateInfo = null;
    private TextView mTvUpdateCancel = null;
    private TextView mTvUpgradeConfirm = null;
    private final String mTag = AboutActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop_activity_about);
        releaseWakeLock();

        checkNewVersionFromStore();
        initPresenter();
        // initView must run before initListener, which attaches the shared listener to the views
        // initView found.
        initView();
        initListener();

        initToolBar(R.string.common_about);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag means the no-update tip appears only for a check the user starts by
        // clicking after this resume.
        mShowDialog = false;
    }

    private int initPresenter() {
        mAboutPresenter = new AboutPresenter(this, mTag, this);
        return 0;
    }

    private int initToolBar(int titleId) {
        int ret = initToolBar(R.id.about_toolbar, titleId,
                R.drawable.common_btn_navigation_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A non-zero result from the inherited toolbar helper means the bar could not be built, so
        // the screen closes.
        if (ret != 0) {
            Log.e("Bad navigation bar!");
            finish();
            return -1;
        }

        return 0;
    }

    private int initListener() {
        if (mClickListener == null) {
            mClickListener = new ClickListener();
        }

        if (mTvPrivacyPolicy == null || mTvUserAgreement == null) {
            finish();
            return -1;
        }

        mTvPrivacyPolicy.setOnClickListener(mClickListener);
        mTvUserAgreement.setOnClickListener(mClickListener);
        mLlCheckUpdate.setOnClickListener(mClickListener);
        return 0;
    }

    private int initView() {
        mTvAppVersion = (TextView) findViewById(R.id.tv_app_version);
        mTvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        mTvCheckUpdate = (TextView) findViewById(R.id.tv_check_update);
        mLlCheckUpdate = (LinearLayout) findViewById(R.id.ll_check_update);
        // The isNeedCheckForUpdates boolean resource decides whether the update row is visible at
        // all.
        mLlCheckUpdate.setVisibility(
                getResources().getBoolean(R.bool.isNeedCheckForUpdates) ?
                        View.VISIBLE : View.GONE);

        if (mTvAppVersion == null
                || mTvUserAgreement == null
                || mTvPrivacyPolicy == null
                || mTvCheckUpdate == null
                || mLlCheckUpdate == null) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        mTvAppVersion.setText(PackageTools.getVersion(this));

        updateVersionInfo();

        // The user agreement link and the tv_and view are hidden together, either for the "ko-"
        // language or when isNeedShowUserAgreement is false, so the two always share the same
        // visibility.
        if (PackageTools.isLang(this,"ko-")
                || !getResources().getBoolean(R.bool.isNeedShowUserAgreement)) {
            findViewById(R.id.tv_user_agreement).setVisibility(View.GONE);
            findViewById(R.id.tv_and).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_user_agreement).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_and).setVisibility(View.VISIBLE);
        }

        return 0;
    }

    private void updateVersionInfo() {
        if (mTvCheckUpdate == null) {
            Log.e("mTvCheckUpdate is null");
            return;
        }

        // The dot is only ever added: a later result with no new version leaves an existing dot in
        // place.
        if (mHaveNewVersion) {
            Drawable showDrawable = getResources().getDrawable(R.drawable.common_layer_list_red_dot, null);
            if (showDrawable != null) {
                // Bounds (1,1)-(40,60) give the dot a 39 by 59 pixel area, drawn to the right of
                // the text.
                showDrawable.setBounds(1, 1, 40, 60);
                mTvCheckUpdate.setCompoundDrawables(null, null, showDrawable, null);
            }
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "AboutActivity")
    public int onMessageEvent(MessageEvent event) {
        if (event == null) {
            return -1;
        }

        // An arg1 of 1 means a newer version exists; any other value clears mHaveNewVersion, and
        // arg2 is then passed to ToastTools as the tip.
        if (event.id == BaseMessageDefined.CTRL_RESULT_VERSION_CHECK) {
            mHaveNewVersion = (event.arg1 == 1);
            updateVersionInfo();
            // The tip appears only when the user triggered this check, with mShowDialog set in the
            // click handler, and no newer version was reported.
            if (mShowDialog && event.arg1 != 1) {
                ToastTools.showTips(this, event.arg2);
            }
        }

        return 0;
    }

    private class ClickListener implements View.OnClickListener {
        private final int MIN_CLICK_DELAY_TIME = 500;
        /**
         * Debounce state: the last accepted click's time and view id, both -1 until the first
         * click.
         */
        private long mLastClickTime = -1;
        private long mLastClickId = -1;

        // Repeated click on the same view within MIN_CLICK_DELAY_TIME is ignored
        private boolean isFastClick(int curClickId) {
            if (mLastClickTime < 0 || mLastClickId < 0) {
                mLastClickTime = SystemTools.getCurTime();
                mLastClickId = curClickId;
                return false;
            }
            // Example: a click on a view is accepted at 1000 ms. A repeat on the same view at 1300
            // ms gives 300, which is below 500, so it is dropped without updating the stored time.
            // A third click at 1600 ms gives 600 and is accepted. A click on another view, or a
            // zero or negative spacing, is always accepted.
            long curClickTime = SystemTools.getCurTime();
            long timeSpacing = curClickTime - mLastClickTime;
            if (mLastClickId == curClickId
                    && timeSpacing > 0
                    && timeSpacing < MIN_CLICK_DELAY_TIME) {
                return true;
            }
            mLastClickTime = SystemTools.getCurTime();
            mLastClickId = curClickId;
            return false;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (isFastClick(id)) {
                return;
            }

            if (id == R.id.tv_privacy_policy) {
                if (null == mAboutPresenter) {
                    return;
                }
                mAboutPresenter.goToProtocolPage();
            } else if (id == R.id.tv_user_agreement) {
                if (null == mAboutPresenter) {
                    return;
                }
                mAboutPresenter.gotoUserAgreementPage();
            } else if (id == R.id.ll_check_update) {
                if (null == mAboutPresenter) {
                    return;
                }
                // The presenter's return value is ignored. A known new version opens the dialog
                // directly. Otherwise a checking tip is shown, mShowDialog is set so that
                // onMessageEvent reports a negative result, and a new store check starts.
                mAboutPresenter.checkUpdate();
                if (mHaveNewVersion) {
                    showUpdateDialog();
                } else {
                    ToastTools.showTips(AboutActivity.this, R.string.common_bugly_toast_checking_upgrade);
                    mShowDialog = true;
                    checkNewVersionFromStore();
                }
            }
        }
    }
}
