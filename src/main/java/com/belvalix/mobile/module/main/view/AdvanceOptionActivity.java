/*
 * Lets the user type or scan a device code, pads it to 12 characters and hands it to the presenter
 * to look up a server address and port. onCreate builds the presenter with this activity, then
 * runs initView, initData, initListener and loadServer in that order. initData and initListener
 * read the view fields that initView fills, so initView must come first. The class implements the
 * view callbacks showProgress, hideProgress and showServerIpPort. The scan button opens
 * ScanQrActivity for a result, and the scanned text replaces the input field.
 */
package com.belvalix.mobile.module.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.belvalix.mobile.module.main.R;
import com.belvalix.mobile.module.main.presenter.AdvanceOptionPresenter;
import com.belvalix.mobile.module.main.presenter.IAdvanceOptionPresenter;

/*高级选项Activity*/
public class AdvanceOptionActivity extends BaseActivity implements IAdvanceOptionView {

    /**
     * Passed to startActivityForResult and checked in onActivityResult, so only results from the
     * scan screen fill the input.
     */
    private static final int REQUESTCODE = 1;

    /**
     * Created once in initListener and shared by the obtain and scan buttons; onClick picks the
     * action by view id.
     */
    private ButtonClickListener mClickListener = null;

    private EditText mEtMacAddr = null;   //MAC地址输入框
    private Button mBtnObtain = null; //服务获取按钮
    private RelativeLayout mServerContainer = null;   //服务器地址栏
    private TextView mTvServer = null;    //服务器地址栏, 显示服务器地址
    private RelativeLayout mPortContainer = null;     //端口地址栏
    private TextView mTvPort = null;      //端口地址栏, 显示服务器端口
    private ProgressBar mProgess = null;   //进度条

    private IAdvanceOptionPresenter mPresenter = null;
    private ImageButton mIbScanQrCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_advance_option);
        releaseWakeLock();

        mPresenter = new AdvanceOptionPresenter(this, this);

        int result = initToolBar(R.id.main_toolbar, R.string.common_advance_option,
                                    R.drawable.common_btn_navigation_bar_back,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
        // finish() only schedules closing, so the rest of onCreate still runs after a toolbar
        // failure.
        if (result != 0) {
            Log.e("Bad tool bar!");
            finish();
        }

        initView();
        initData();
        initListener();
        loadServer();
    }

    /**
     * 加载保存在本地的MAC地址
     */
    private void initData() {
        String macString = null;

        if (mEtMacAddr == null) {
            Log.e("bad params");
            return;
        }

        // Reads key "gate_mac" from preference file "server_data", defaulting to null; a missing
        // or empty value shows the common_empty string instead.
        macString = SharedPreferencesTools.getString(AdvanceOptionActivity.this,
                "server_data", "gate_mac", null);
        if (!SystemTools.isEmpty(macString)) {
            mEtMacAddr.setText(macString);
        }
        else {
            mEtMacAddr.setText(R.string.common_empty);
        }

        return;
    }

    //初始化视图
    private int initView() {
        mEtMacAddr = (EditText)findViewById(R.id.advance_option_et_mac);
        mBtnObtain = (Button)findViewById(R.id.advance_option_bt_obtain);
        mServerContainer = (RelativeLayout)findViewById(R.id.advance_option_rl_server_container);
        mTvServer = (TextView)findViewById(R.id.advance_option_tv_server);
        mPortContainer = (RelativeLayout)findViewById(R.id.advance_option_rl_port_container);
        mTvPort = (TextView)findViewById(R.id.advance_option_tv_port);
        mProgess = (ProgressBar)findViewById(R.id.advance_option_pb_progress);
        mIbScanQrCode = (ImageButton)findViewById(R.id.ib_scan);

        //验证参数的合法性
        if ( (null == mEtMacAddr) || (null == mBtnObtain) || (null == mServerContainer)
                || (null == mTvServer) || (null == mPortContainer) || (null == mTvPort)
                || (null == mProgess) || (null == mIbScanQrCode)) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        return 0;
    }

    //初始化监听函数
    private int initListener() {
        if (null == mBtnObtain) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        // Keeps the existing listener if initListener runs again, so both buttons keep sharing one
        // instance.
        if (mClickListener == null) {
            mClickListener = new ButtonClickListener();
        }

        mBtnObtain.setOnClickListener(mClickListener);
        mIbScanQrCode.setOnClickListener(mClickListener);
        return 0;
    }

    /**
     * 加载保存在本地的服务器地址
     */
    private int loadServer() {
        // Reading the stored server is left entirely to the presenter.
        if (null == mPresenter) {
            return -1;
        }
        mPresenter.loadServer();
        return 0;
    }

    /**
     * 通过mac地址获取服务器地址和端口
     */
    private int obtainServer() {
        if (mEtMacAddr == null || mPresenter == null) {
            return -1;
        }
        //去掉字符串两端的空格
        String mac = mEtMacAddr.getText().toString().trim();
        if (!SystemTools.isEmpty(mac)) {
            //长度大于12, 不合法
            int length = mac.length();
            // The click handler showed the progress bar before calling here, so it must be hidden
            // again on this error path.
            if (length > 12) {
                Log.e("invalid mac or device code or server id");
                hideProgress();
                ToastTools.showTips(AdvanceOptionActivity.this, R.string.common_invalid_mac_address);
                return -1;
            }

            //长度为10时只取前两位, 再在前面补0到12位
            if (length == 10) {
                mac = mac.substring(0, 2);
                length = 2;
            }
            StringBuilder sb = new StringBuilder();
            // Left-pads to 12 characters: "1A2B" (length 4) gets 8 zeros and becomes
            // "000000001A2B"; a 12-character input gets none.
            for (int i = 0; i < (12 - length); i++) {
                sb.append("0");
            }
            sb.append(mac);
            mac = sb.toString();
        }
        // Receives either the padded 12-character string or, for blank input, the empty string
        // unchanged.
        mPresenter.obtainServer(mac);

        return 0;
    }


    /**
     * 显示加载的进度条
     */
    @Override
    public int showProgress() {
        if (mProgess == null) {
            return -1;
        }
        mProgess.setVisibility(View.VISIBLE);
        return 0;
    }

    /**
     * 隐藏加载进度条
     */
    @Override
    public int hideProgress() {
        if (mProgess == null) {
            return -1;
        }

        mProgess.setVisibility(View.GONE);
        return 0;
    }


    /**
     * 显示获取的服务器地址和端口
     * @param serverIpStr 服务器地址
     * @param serverPortStr 服务器端口
     */
    @Override
    public int showServerIpPort(String serverIpStr, String serverPortStr) {
        // Nothing is shown unless all four views exist and both strings are non-empty; the
        // containers become visible only on success.
        if (mTvPort == null || mTvServer == null
                || mPortContainer == null || mServerContainer == null
                || TextUtils.isEmpty(serverIpStr) || TextUtils.isEmpty(serverPortStr)) {
            return -1;
        }
        mPortContainer.setVisibility(View.VISIBLE);
        mServerContainer.setVisibility(View.VISIBLE);
        mTvPort.setText(serverPortStr);
        mTvServer.setText(serverIpStr);
        return 0;
    }

    /**
     * 显示QR码扫描界面
     */
    public void showScanQrActivity() {
        Intent intent = new Intent(AdvanceOptionActivity.this, ScanQrActivity.class);
        intent.putExtra(Constant.ACTIVITY_TYPE, Constant.TYPE_FROM_ADVANCE_OPTION);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Both the scan result code and this screen's request code must match; the text is set as
        // scanned and is only padded later, when obtainServer runs.
        if (Constant.ADVANCE_OPTION_SACN_RESULT_CODE == resultCode &&
                requestCode == REQUESTCODE ) {
            String result = data.getStringExtra(Constant.SCAN_RESULT);
            if(null != result) {
                mEtMacAddr.setText(result);
            }
        }
    }

    /**
     * 按钮监听函数
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }

            // Taps that isFastDoubleClick flags are dropped before any action.
            if(isFastDoubleClick()){
                return;
            }

            int id = view.getId();
            if (id == R.id.advance_option_bt_obtain) {
                // Blank input is rejected here before the progress bar appears, so obtainServer
                // never starts from an empty field.
                if(TextUtils.isEmpty(mEtMacAddr.getText().toString().trim())){
                    ToastTools.showTips(AdvanceOptionActivity.this, R.string.common_invalid_mac_address);
                    return;
                }
                //获取服务器地址
                showProgress();
                obtainServer();
            } else if (id == R.id.ib_scan) {
                showScanQrActivity();
            }
        }
    }


}
