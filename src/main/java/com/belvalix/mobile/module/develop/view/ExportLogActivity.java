/*
 * Lets the user pick a directory, export logs into it, and edit UDP log settings (level, enable
 * flag, server, port). onResume asks ExportLogPresenter for the stored settings, which come back
 * through showExportDir to fill the path label and the controls. Browse opens a directory-only
 * FileListerDialog whose choice replaces the label text. Export shows a non-cancelable wait dialog
 * and sends the label text to the presenter; a later CTRL_CFG_EXPORT_LOG_FINISHED event colors the
 * label, shows the result tip and closes the dialog. The toolbar's confirm button validates and
 * saves the UDP settings, then finishes the screen.
 */
package com.belvalix.mobile.module.develop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.dialog.folderdialog.FileListerDialog;
import com.belvalix.mobile.libcommon.dialog.folderdialog.OnFileSelectedListener;
import com.belvalix.mobile.libcommon.params.ExportLogActivityParams;
import com.belvalix.mobile.libcommon.spinner.NiceSpinner;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.develop.R;
import com.belvalix.mobile.module.develop.presenter.ExportLogPresenter;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ExportLogActivity extends BaseActivity implements IExportLogView {
    private TextView mTvExportDir = null;
    private Button mBtnExport = null;
    private Button mBtnBrowser = null;
    private FileListerDialog mFileListerDialog = null;
    private Dialog mExportWaitDialog = null;
    private ClickListener mClickListener = null;
    private Context mContext = null;
    private ExportLogPresenter mExportLogPresenter = null;
    private final String mTag = ExportLogActivity.class.getName();
    /**
     * Set by showExportDir; onBrowser refuses to open until this is non-null, that is, until
     * settings have loaded.
     */
    private ExportLogActivityParams mExportLogParams = null;
    /**
     * Starting directory for the browse dialog; it begins as the app's external "log" files
     * directory and then follows each chosen path.
     */
    private String mDefaultLogDir = null;
    private NiceSpinner mNspLogLevel = null;
    /**
     * Spinner entries from the log_level array; spinner index i corresponds to log level i + 1.
     */
    private String[] mLogLevel = null;
    private EditText mEtLogServer = null;
    private EditText mEtLogPort = null;
    private ToggleButton mTbtnLogEnable = null;
    private LinearLayout mLlLogServer = null;
    private LinearLayout mLlLogPort = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop_activity_export_log);
        EventBus.getDefault().register(mContext);
        mLogLevel = getResources().getStringArray(R.array.log_level);
        // String concatenation turns the File returned by getExternalFilesDir into its path text.
        mDefaultLogDir = ""  + getExternalFilesDir("log");
        releaseWakeLock();

        // Order matters: initView finds the views that initListener attaches to, and initListener
        // creates the listener that initToolBar hands to the navigation bar.
        initView();
        initListener();

        initPresenter();
        initToolBar(R.string.common_export_log);

        // Each split title is a LinearLayout section header whose tv_split_title text is set here;
        // a missing header finishes the activity.
        if (initSplitTitle(R.id.split_title_general_setting, R.string.develop_general_settings) != 0) {
            Log.e("Bad general!");
            finish();
            return;
        }

        if (initSplitTitle(R.id.split_title_sync_setting, R.string.develop_sync_settings) != 0) {
            Log.e("Bad sync!");
            finish();
            return;
        }

        if (initSplitTitle(R.id.split_title_export_log, R.string.develop_export_log) != 0) {
            Log.e("Bad export log!");
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are reloaded on every resume, so unsaved edits in the fields may be overwritten
        // with the model's values.
        mExportLogPresenter.getLogInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }

    private int initPresenter() {
        mContext = this;
        mExportLogPresenter = new ExportLogPresenter(this, mTag, this.getApplicationContext());
        return 0;
    }

    private void initToolBar(int resTitle) {
        // Both the back icon and the right confirm icon report to mClickListener, whose onClick
        // handles ib_navigation_bar_back and ib_navigation_bar_right.
        if (initNavigationBarRightIsIconSetting(
                R.id.browser_toolbar, R.drawable.common_btn_navigation_bar_confirm,
                -1,
                resTitle, true, false, true, mClickListener) != 0) {
            finish();
        }
    }

    private int initSplitTitle(int resId, int resStr) {
        LinearLayout splitTitle = (LinearLayout)findViewById(resId);
        if (splitTitle == null) {
            return -1;
        }

        TextView tvSplit = (TextView)splitTitle.findViewById(R.id.tv_split_title);
        if (tvSplit == null) {
            return -1;
        }

        tvSplit.setText(resStr);
        return 0;
    }

    private int initListener() {
        if (mClickListener == null) {
            mClickListener = new ClickListener();
        }

        mBtnExport.setOnClickListener(mClickListener);
        mBtnBrowser.setOnClickListener(mClickListener);
        mTbtnLogEnable.setOnCheckedChangeListener(mClickListener);
        return 0;
    }

    private int initView() {
        mTvExportDir = (TextView)findViewById(R.id.tv_log_export_address);
        mBtnExport = (Button)findViewById(R.id.bt_export);
        mBtnBrowser = (Button)findViewById(R.id.bt_browser);
        mNspLogLevel = (NiceSpinner)findViewById(R.id.nsp_region);
        mEtLogServer = (EditText)findViewById(R.id.et_log_server);
        mEtLogPort = (EditText)findViewById(R.id.et_log_port);
        mTbtnLogEnable = (ToggleButton)findViewById(R.id.tbtn_log_enable);
        mLlLogServer = (LinearLayout)findViewById(R.id.ll_log_server);
        mLlLogPort = (LinearLayout)findViewById(R.id.ll_log_port);

        if (mTvExportDir == null
                || mBtnExport == null
                || mBtnBrowser == null
                || mNspLogLevel == null
                || mEtLogServer == null
                || mEtLogPort == null
                || mTbtnLogEnable == null
                || mLlLogServer == null
                || mLlLogPort == null) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        List<String> datasetList = new LinkedList<>(Arrays.asList(mLogLevel));
        mNspLogLevel.attachDataSource(datasetList);

        // The watchers clear the error background that saveUdpLogSetting puts on an empty field as
        // soon as its text changes.
        addSettingEtWatcher(mEtLogServer);
        addSettingEtWatcher(mEtLogPort);

        return 0;
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "ExportLogActivity")
    public int onMessageEvent(MessageEvent event) {
        if (event == null || mExportLogPresenter == null) {
            return -1;
        }

        if (event.id == BaseMessageDefined.CTRL_CFG_EXPORT_LOG_FINISHED) {
            // arg1 carries the export result code, and object carries the message shown to the
            // user.
            exportFinished(event.arg1, (String)event.object);
        }

        return 0;
    }

    private int exportFinished(int resultCode, String response) {
        // mExportWaitDialog exists only after onExport has run, so a finish event that arrives
        // before any export changes nothing.
        if (mResources == null || mExportWaitDialog == null) {
            return -1;
        }

        // A result code of 0 or more counts as success and turns the label green; a negative code
        // turns it red.
        if (resultCode >= 0) {
            mTvExportDir.setTextColor(mResources.getColor(R.color.common_green));
            ToastTools.showTips(this, response, true);

        } else {
            mTvExportDir.setTextColor(mResources.getColor(R.color.common_red));
            ToastTools.showTips(this, response, false);
        }

        mExportWaitDialog.dismiss();
        return 0;
    }

    private int confirmBrowserPath(String path) {
        if (mFileListerDialog == null || mResources == null || mExportLogPresenter == null) {
            return -1;
        }

        // The chosen path replaces the export target shown in the label and becomes the dialog's
        // start directory for the next browse.
        mTvExportDir.setText(path);
        mTvExportDir.setTextColor(mResources.getColor(R.color.common_light_theme_color));
        mDefaultLogDir = path;
        return 0;
    }

    private void showUdpLogSetting(ExportLogActivityParams logData) {
        if (logData == null || mNspLogLevel == null || mEtLogServer == null || mEtLogPort == null) {
            return;
        }

        // Stored levels start at 1 and spinner indexes at 0: level 3 selects index 2, and
        // saveUdpLogSetting adds the 1 back.
        mNspLogLevel.setSelectedIndex(logData.logLevel - 1);
        mEtLogServer.setText(logData.logServer);
        mEtLogPort.setText(String.valueOf(logData.logPort));
        // Setting the toggle fires onCheckedChanged when its state changes, which shows or hides
        // the server and port rows to match.
        mTbtnLogEnable.setChecked(logData.logEnable);
    }

    private int saveUdpLogSetting() {
        int logLevel = mNspLogLevel.getSelectedIndex() + 1;
        String logServer = mEtLogServer.getText().toString().trim();
        String logPort = mEtLogPort.getText().toString().trim();
        boolean logEnable = mTbtnLogEnable.isChecked();
        int port = 0;

        // Server and port are required only when logging is enabled. The first empty one is marked
        // with the error background and -1 is returned, which keeps the screen open.
        if (logEnable && TextUtils.isEmpty(logServer)) {
            mEtLogServer.setBackgroundResource(R.drawable.develop_bg_input_error);
            return -1;
        } else if (logEnable && TextUtils.isEmpty(logPort)) {
            mEtLogPort.setBackgroundResource(R.drawable.develop_bg_input_error);
            return -1;
        }

        // A port that does not parse, such as "abc" or an empty field with logging off, has its
        // stack trace printed and is saved as 0.
        try {
            port = Integer.parseInt(logPort);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mExportLogPresenter.saveUdpLogSetting(logLevel, logEnable, logServer, port);
    }

    @Override
    public int showExportDir(ExportLogActivityParams logData) {
        if (logData == null) {
            return -1;
        }

        // logPosition fills the label that onExport later reads as the export target.
        mTvExportDir.setText(logData.logPosition);
        mExportLogParams = logData;
        showUdpLogSetting(logData);
        return 0;
    }

    private int onBrowser() {
        if (mExportLogParams == null) {
            return -1;
        }

        if (mFileListerDialog == null) {
            mFileListerDialog = FileListerDialog.createFileListerDialog(this);
            mFileListerDialog.setDefaultDir(mDefaultLogDir);
            mFileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
        } else {
            mFileListerDialog.setDefaultDir(mDefaultLogDir);
        }

        // The listener is set on every open, so the reused dialog always reports to
        // confirmBrowserPath.
        mFileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file, String path) {
                confirmBrowserPath(path);
            }
        });
        mFileListerDialog.show();
        return 0;
    }

    private int onExport() {
        // The wait dialog is created once and reused; the user cannot cancel it, and only
        // exportFinished dismisses it.
        if (mExportWaitDialog == null) {
            mExportWaitDialog = createLoadingDialog(R.string.common_exporting);
            if (mExportWaitDialog == null) {
                return -1;
            }
            mExportWaitDialog.setCancelable(false);
        }

        mExportWaitDialog.show();
        if (mExportLogPresenter == null || mTvExportDir.getText() == null) {
            return -1;
        }
        // The export target is whatever the label shows: the model's logPosition or the last
        // browsed path.
        mExportLogPresenter.exportLog(mTvExportDir.getText().toString());
        return 0;
    }

    protected int addSettingEtWatcher(EditText editText) {
        if (editText == null) {
            return -1;
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit restores the normal input background.
                editText.setBackgroundResource(R.drawable.develop_bg_input);
            }
        });
        return 0;
    }

    private class ClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }

            int id = v.getId();
            if (id == R.id.bt_browser) {
                onBrowser();
            } else if (id == R.id.bt_export) {
                onExport();
            }

            if (id == R.id.ib_navigation_bar_back) {
                finish();
            } else if (id == R.id.ib_navigation_bar_right) {
                // Confirm closes the screen only when saving the UDP settings does not return -1.
                if (-1 == saveUdpLogSetting()) {
                    Log.e("save failed");
                } else {
                    finish();
                }
            } else {
                Log.e("Bad view id " + id);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            // Hides the server and port rows while logging is disabled; they are validated only
            // when it is enabled.
            if (v.getId() == R.id.tbtn_log_enable) {
                mLlLogServer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mLlLogPort.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }
    }
}
