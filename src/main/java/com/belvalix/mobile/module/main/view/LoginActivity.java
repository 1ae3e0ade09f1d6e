/*
 * Drives the login screen: it binds the username and password fields, buttons and progress bar
 * from the layout, hands checked credentials to a LoginPresenter, and implements ILoginView
 * callbacks that show progress, count down a lock on the login button or close the screen. One
 * shared click listener serves every button; login, sign-up and forgot-password first read the
 * "is_get_gate_server" preference and show the server-address dialog instead while it is false.
 * Password edits post an event to the "LoginActivity" EventBus tag, which this activity receives
 * itself to copy both fields into the presenter, and onResume fills the fields back from the
 * presenter. Back must be pressed twice within two seconds to leave the app.
 */
package com.belvalix.mobile.module.main.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.belvalix.mobile.module.main.R;
import com.belvalix.mobile.module.main.bean.LoginActivityParams;
import com.belvalix.mobile.module.main.presenter.ILoginPresenter;
import com.belvalix.mobile.module.main.presenter.LoginPresenter;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements ILoginView {
    private EditText mEtUserName = null;
    private EditText mEtPasswd = null;
    private TextView mAdvance = null;
    private TextView mForgetPwd = null;
    private TextView mSignUp = null;
    private Button mLogin = null;
    private LinearLayout mLlScanQrCode = null;
    private ButtonClickListener mClickListener = null;
    private PasswdTextListener mPasswdTextListener = null;
    private ILoginPresenter mLoginPresenter = null;
    private ProgressBar mProgess = null;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint; exit() measures
     * against it, and with the initial 0 the first press always shows the hint.
     */
    private long mExitTime = 0;
    /**
     * Stays true until the first password change that alters the text length; while it is true,
     * switching the field to visible text empties it.
     */
    private boolean mIsFirstInput = true;
    /**
     * Makes onTextChanged skip exactly one password change, such as the one caused when onResume
     * fills the field from the presenter.
     */
    private boolean mIsFirstEdit = true;
    private String mPasswd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_login);
        // Both flags are set again on each creation so the first fill of the password field is
        // skipped by PasswdTextListener.
        mIsFirstInput = true;
        mIsFirstEdit = true;
        releaseWakeLock();

        mLoginPresenter = new LoginPresenter(this, this);
        // A non-zero result calls finish(), which only schedules closing, so the rest of onCreate
        // still runs.
        if (initToolBar(R.id.main_toolbar, R.string.common_login, -1, null) != 0) {
            Log.e("Bad tool bar!");
            finish();
        }
        initView();
        initListener();
        // Registration lets onMessageEvent receive events posted with the "LoginActivity" tag,
        // including the save event PasswdTextListener posts.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns 0 when all eight views are found; if any is missing it calls finish() and returns
     * -1.
     */
    private int initView() {
        mEtUserName = findViewById(R.id.main_et_username_login);
        mEtPasswd = findViewById(R.id.main_et_password_login);
        mAdvance = findViewById(R.id.main_tv_advance_option);
        mForgetPwd = findViewById(R.id.main_tv_forget_passwd);
        mSignUp = findViewById(R.id.main_tv_sigh_up);
        mLogin = findViewById(R.id.main_bt_login_ok);
        mProgess = findViewById(R.id.main_pb_progress);
        mLlScanQrCode = findViewById(R.id.main_ll_scan);

        if (null == mAdvance || null == mForgetPwd || null == mLogin || null == mEtPasswd
                || null == mEtUserName || null == mProgess || null == mLlScanQrCode
                || null == mSignUp) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        return 0;
    }

    /**
     * Creates each listener only once, so a repeat call reuses them; the single
     * ButtonClickListener serves all five clickable views, and PasswdTextListener watches both
     * text changes and touches on the password field.
     */
    private int initListener() {
        if (null == mAdvance || null == mForgetPwd || null == mLogin || null == mLlScanQrCode
                || null == mSignUp) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }
        if (null == mClickListener) {
            mClickListener = new ButtonClickListener();
        }
        if (null == mPasswdTextListener) {
            mPasswdTextListener = new PasswdTextListener();
        }

        mAdvance.setOnClickListener(mClickListener);
        mEtPasswd.addTextChangedListener(mPasswdTextListener);
        mEtPasswd.setOnTouchListener(mPasswdTextListener);
        mForgetPwd.setOnClickListener(mClickListener);
        mSignUp.setOnClickListener(mClickListener);
        mLogin.setOnClickListener(mClickListener);
        mLlScanQrCode.setOnClickListener(mClickListener);
        return 0;
    }

    /**
     * Shows the first-login consent dialog with a highlighted word that opens the privacy policy
     * through the presenter. If the overlay permission is missing it shows a tip and requests it,
     * then still builds the dialog. Disagreeing brings up the home screen and kills this process;
     * agreeing stores "is_login_agree" under "account_data". Both buttons dismiss and null
     * mConfirmDialog, so the next call builds a new dialog.
     */
    private int showConfirmationDialog() {
        if(!SystemTools.checkAlertWindowPermission(LoginActivity.this)){
            ToastTools.showTips(LoginActivity.this, R.string.common_confirmation_alert_perssion);
            SystemTools.applyAlertWindowPermission(LoginActivity.this);
        }

        if (null == mConfirmDialog) {
            mConfirmDialog = new AlertDialog.Builder(this).create();
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mLoginPresenter.gotoPrivacyPolicy() != 0) {
                    Log.e("gotoPrivacyPolicy failed");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link styling is applied first, then its color and underline are set
                // explicitly.
                super.updateDrawState(ds);
                // clickable word color
                ds.setColor(getResources().getColor(com.belvalix.mobile.atalk.R.color.common_light_theme_color));
                ds.setUnderlineText(true);
            }
        };
        return AlertDialogToos.showHightLightWordDialog(this, mConfirmDialog,
                                                        R.string.common_dialog_first_login_title,
                                                        R.string.common_dialog_first_login_content,
                                                        R.string.common_dialog_first_login_disagree,
                                                        R.string.common_dialog_first_login_agree,
                                                        clickableSpan, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mConfirmDialog.dismiss();
                    mConfirmDialog = null;
                    //if not agree,we should exit application.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    // Ends the whole process right after the launcher is brought forward, so
                    // nothing after this line runs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mConfirmDialog.dismiss();
                    mConfirmDialog = null;
                    SharedPreferencesTools.putBoolean(LoginActivity.this, "account_data",
                                                      "is_login_agree", true);
                }
            });
    }

    /**
     * Checks the trimmed username first and then the password, showing a dialog and returning -1
     * on the first empty one; for example a username of "  " trims to "" and is rejected before
     * the password is read. Only when both are present does it show the progress bar and hand the
     * request to the presenter, returning 0 without waiting for a result.
     */
    private int requestLogin() {
        if (null == mEtPasswd || null == mEtUserName || null == mProgess) {
            return -1;
        }
        LoginActivityParams loginActivityParams = new LoginActivityParams();
        loginActivityParams.passwd = mEtPasswd.getText().toString().trim();
        loginActivityParams.userName = mEtUserName.getText().toString().trim();
        if (SystemTools.isEmpty(loginActivityParams.userName)) {
            showActivityDialog(0, getString(R.string.common_user_name_cannot_be_empty));
            return -1;
        }
        if (SystemTools.isEmpty(loginActivityParams.passwd)) {
            showActivityDialog(0, getString(R.string.common_password_cannot_be_empty));
            return -1;
        }

        showProgress();
        mLoginPresenter.requestLogin(loginActivityParams);
        return 0;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private int showAdvanceOptionActivity() {
        startActivity(new Intent(LoginActivity.this, AdvanceOptionActivity.class));
        return 0;
    }

    /**
     * Passes the presenter's sign-up address and the title resource id as the extras
     * "start_address" and "title_id".
     */
    private int showSighUpActivity() {
        if (null == mLoginPresenter) {
            return -1;
        }
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("start_address", mLoginPresenter.getSighUpUrl());
        intent.putExtra("title_id", R.string.common_sign_up);
        startActivity(intent);
        return 0;
    }

    private int showForgetPasswdActivity() {
        if (null == mLoginPresenter || null == mEtUserName) {
            return -1;
        }
        Intent intent = new Intent(this, BroswerActivity.class);
        String userName = mEtUserName.getText().toString().trim();
        if (Routers.open(this, "module://browser/" + EncryptTools.Base64Encode(mLoginPresenter.getUrl() + userName) + "/" + R.string.common_forget_passwd)) {
            return 0;
        } else {
            return -1;
        }
    }

    private int showScanQrActivity() {
        startActivity(new Intent(this, ScanQrActivity.class));
        return 0;
    }

    /**
     * Returns the result of showGetServerIpDialog while no gateway server is stored, otherwise 0.
     */
    private int checkServerIp() {
        if (!SharedPreferencesTools
                .getBoolean(this, "server_data", "is_get_gate_server", false)) {
            return showGetServerIpDialog();
        }
        return 0;
    }

    @Override
    public int showProgress() {
        if (null == mProgess) {
            return -1;
        }
        mProgess.setVisibility(View.VISIBLE);
        return 0;
    }

    @Override
    public int hideProgress() {
        if (null == mProgess) {
            return -1;
        }
        mProgess.setVisibility(View.GONE);
        return 0;
    }

    /**
     * Disables both login paths while the lock runs and shows the remaining count in the button,
     * e.g. count 5 gives the login label followed by " ( 5 ) "; setLoginEnable restores both and
     * the plain label.
     */
    @Override
    public void setLoginRecount(long count) {
        if (mLogin == null || mLlScanQrCode == null) {
            return;
        }
        mLogin.setEnabled(false);
        mLlScanQrCode.setEnabled(false);
        mLogin.setText(getResources().getString(R.string.common_login) + " ( " + count + " ) ");
    }

    @Override
    public void setLoginEnable() {
        if (mLogin == null || mLlScanQrCode == null) {
            return;
        }
        mLogin.setEnabled(true);
        mLlScanQrCode.setEnabled(true);
        mLogin.setText(getResources().getString(R.string.common_login));
    }

    /**
     * Runs on the main thread for events tagged "LoginActivity": a QR login success closes this
     * screen, a charge success repeats requestLogin with the current fields, and the save and
     * refresh ids copy credentials between the fields and the presenter. Unknown ids are ignored
     * and a null event returns -1.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "LoginActivity")
    public int onMessageEvent(MessageEvent event) {
        if (null == event) {
            return -1;
        }
        switch (event.id) {
            case BaseMessageDefined.SCAN_QR_SUCCESS_FINISH_LOGIN:
                finish();
                break;
            case BaseMessageDefined.CTRL_CHARGE_SUCCESS_REQUEST_LOGIN:
                requestLogin();
                break;
            case BaseMessageDefined.CTRL_SAVE_USERNAME_AND_PASSWD:
                saveUserNameAndPasswd();
                break;
            case BaseMessageDefined.CTRL_REFRESH_USERNAME_AND_PASSWD:
                refreshUserNameAndPasswd();
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Copies the raw text into the presenter only when both fields are non-empty; unlike
     * requestLogin it does not trim.
     */
    private boolean saveUserNameAndPasswd() {
        if (mEtUserName == null || mEtPasswd == null || mLoginPresenter == null) {
            return false;
        }
        String userName = mEtUserName.getText().toString();
        String passwd = mEtPasswd.getText().toString();
        if (SystemTools.isEmpty(userName) || SystemTools.isEmpty(passwd)) {
            return false;
        }

        mLoginPresenter.setUserName(userName);
        mLoginPresenter.setPasswd(passwd);
        return true;
    }

    /**
     * Fills both fields from the presenter only when both stored values are non-empty.
     */
    private void refreshUserNameAndPasswd() {
        if (mLoginPresenter == null || mEtUserName == null || mEtPasswd == null) {
            return;
        }
        String userName = mLoginPresenter.getUserName();
        String passwd = mLoginPresenter.getPasswd();
        if (SystemTools.isEmpty(userName) || SystemTools.isEmpty(passwd)) {
            return;
        }
        mEtUserName.setText(userName);
        mEtPasswd.setText(passwd);
        // Set after the fields are filled, so the password setText above is handled normally and
        // the next change to the password field is the one skipped.
        mIsFirstEdit = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed to the two-press exit check.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mLoginPresenter == null) {
            return;
        }
        // The presenter's countdown is restarted on every resume and destroyed in onPause, so it
        // only runs while the screen is in front.
        mLoginPresenter.showCountTimer();
        String userName = mLoginPresenter.getUserName();
        String passwd = mLoginPresenter.getPasswd();
        if (SystemTools.isEmpty(passwd) || SystemTools.isEmpty(userName)) {
            return;
        }
        mEtUserName.setText(userName);
        mEtPasswd.setText(passwd);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.destroyCountTimer();
    }


    /**
     * Login, sign-up and forgot-password each read "is_get_gate_server" from "server_data" and
     * show the server-address dialog instead while it is false; advanced options and QR scan open
     * straight away.
     */
    @SuppressWarnings("ALL")
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.main_bt_login_ok:
                    if (!SharedPreferencesTools.getBoolean(
                            LoginActivity.this, "server_data", "is_get_gate_server", false)) {
                        showGetServerIpDialog();
                        return;
                    }
                    requestLogin();
                    break;
                case R.id.main_tv_sigh_up:
                    if (!SharedPreferencesTools
                            .getBoolean(LoginActivity.this, "server_data", "is_get_gate_server", false)) {
                        showGetServerIpDialog();
                        return;
                    }
                    showSighUpActivity();
                    break;
                case R.id.main_tv_forget_passwd:
                    if (!SharedPreferencesTools
                            .getBoolean(LoginActivity.this, "server_data", "is_get_gate_server", false)) {
                        showGetServerIpDialog();
                        return;
                    }
                    showForgetPasswdActivity();
                    break;
                case R.id.main_tv_advance_option:
                    showAdvanceOptionActivity();
                    break;
                case R.id.main_ll_scan:
                    showScanQrActivity();
                    break;
            }
        }
    }

    /**
     * Handles the password field's text and touches: changes that alter the length post a save
     * event, and a tap on the right-hand drawable switches between hidden and visible input.
     */
    private class PasswdTextListener implements TextWatcher, View.OnTouchListener {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mEtPasswd == null) {
                return;
            }
            if (mIsFirstEdit) {
                mIsFirstEdit = false;
                return;
            }

            // before differing from count means the length changed; replacing one selected letter
            // with another gives before 1 and count 1, so nothing is posted.
            if (before != count) {
                // On the first such change the text is set again and the cursor moved to the end;
                // that setText re-enters this method after mIsFirstInput is already false.
                if (mIsFirstInput) {
                    mIsFirstInput = false;
                    mEtPasswd.setText(s);
                    Editable etable = mEtPasswd.getText();
                    Selection.setSelection(etable, etable.length());
                }
                MessageEvent event = new MessageEvent();
                event.id = BaseMessageDefined.CTRL_SAVE_USERNAME_AND_PASSWD;
                // Posted to this activity's own tag, where saveUserNameAndPasswd handles it.
                EventBus.getDefault().post(event, "LoginActivity");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mEtPasswd == null) {
                return false;
            }
            // Index 2 of getCompoundDrawables is the right-hand drawable.
            Drawable drawable = mEtPasswd.getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawable == null) {
                return false;
            }
            //如果不是抬起事件，不再处理
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // A tap counts as on the icon when x lies in the drawable-wide strip inside the right
            // padding; e.g. width 600, padding 20 and icon 48 give a threshold of 532.
            if (event.getX() > mEtPasswd.getWidth() - mEtPasswd.getPaddingRight() - drawable.getIntrinsicWidth()) {
                // Anything other than visible-password text becomes visible, otherwise it returns
                // to hidden; while mIsFirstInput is true, revealing also empties the field.
                if (mEtPasswd.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                    mEtPasswd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    if (mIsFirstInput) {
                        mEtPasswd.setText("");
                    }
                }
                else {
                    mEtPasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                Editable etable = mEtPasswd.getText();
                Selection.setSelection(etable, etable.length());
            }
            // Returning false lets the EditText still handle the touch itself, such as focusing.
            return false;
        }
    }

    private void exit() {
        // A press more than 2000 ms after the last hint only shows the hint again; e.g. presses at
        // 10000 and 11500 ms exit, while 10000 and 12500 ms show the hint twice.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastTools.showTips(LoginActivity.this, getString(R.string.common_exit_after_press_again));
            mExitTime = System.currentTimeMillis();
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
