package com.belvalix.mobile.libcommon.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.dclient.DclientModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.ActivityTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_NETWORK_INFO;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SERVER_ADDRESS;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;

public class SipAndDclientModel extends BaseModel {
    /**
     * Created eagerly when the class loads. The constructor fetches the sub-models only if the
     * inherited mContext is already non-null at that moment; otherwise every sub-model field stays
     * null and the methods below return early through their null checks.
     */
    private static final SipAndDclientModel INSTANCE = new SipAndDclientModel();
    protected SipModel mSipModel = null;
    protected StatusModel mStatusModel = null;
    protected NetModel mNetModel = null;
    protected AccountModel mAccountModel = null;
    protected DclientModel mDclientModel = null;

    private SipAndDclientModel() {
        if (mContext != null) {
            mSipModel = SipModel.getInstance(mContext);
            mStatusModel = StatusModel.getInstance(mContext);
            mNetModel = NetModel.getInstance(mContext);
            mAccountModel = AccountModel.getInstance(mContext);
            mDclientModel = DclientModel.getInstance();
        }
    }

    public static SipAndDclientModel getInstance() {
        return INSTANCE;
    }

    /**
     * Only delegates to BaseModel and does not fetch the sub-model fields, which are set solely in
     * the constructor.
     */
    protected int initModel(Context context) {
        return super.initModel(context);
    }

    /**
     * mse.object must be a Boolean foreground flag, and mse.arg1 is passed on as the
     * force-register flag, where 1 forces. Foreground starts dclient and then registers.
     * Background deinits dclient when push_mode is "1" and then tries to unregister. Returns the
     * SIP step's result, or -1 when mse or the context is missing.
     */
    public int handleAppStatusChange(MessageEvent mse) {
        if (mse == null || mContext == null) {
            Log.e("mse or mAccountModel is null");
            return -1;
        }
        boolean isForegroundMode = (Boolean) mse.object;
        int ret = 0;
        if (isForegroundMode) {
            initDclient();
            ret = foregroundToRegisterSip(mse.arg1);
        } else {
            Log.e("no need to unregister");
            if (isDeInitDclientBackground()) {
                Log.e("DclientInfo", "DeInitDclientBackground");
                deInitDclient();
            }
            ret = backgroundToUnregisterSip(false);
        }
        return ret;
    }

    public int foregroundToRegisterSip(int isForceReg) {
        if (mAccountModel == null || mSipModel == null || mNetModel == null
                || mStatusModel == null) {
            Log.e("mContext or mAccountModel or mSipModel or mNetModel is null");
            return -1;
        }
        if (ActivityTools.getInstance().isCallActivity()) {
            Log.e("current is in calling，so no need to reg");

            return 0;
        }
        AccountData accountData = mAccountModel.getData().get(0);
        int ret = 0;
        int status = mStatusModel.getLineStatus(0);

        if (accountData == null) {
            return -1;
        }
        Log.e("data.isLineEnabled" + accountData.isLineEnabled + "isForceReg=" + isForceReg);
        //强制注册时，不判断line是否已经注册
        if (status == LineStatusWrap.LINE_STATE_REGISTERED && isForceReg != 1) {
            Log.e("current is registed");
            return ret;
        } else {
            Log.e("SipHandle", "set isLineEnabled true");
            // Saved before SipModel is notified, so the change it is told about is already stored.
            accountData.isLineEnabled = true;
            mAccountModel.updateData(accountData);
        }
        // Without an IP nothing is sent to SIP; updateNetData rescans the addresses and its net
        // event (108) has SIP register again, and ret stays 0.
        if (SystemTools.isEmpty(mNetModel.getIpAddr())) {
            Log.e("current ip is empty,refresh netdata");
            /**触发net获取ip*/
            mNetModel.updateNetData();
        } else {
            // isLineEnabled was set to true just above, so only the status decides here; a
            // registered line gets this far only when isForceReg is 1.
            if (status == LineStatusWrap.LINE_STATE_REGISTERED && accountData.isLineEnabled) {
                Log.i("SipHandle", "current state is registered ,try to reActive");
                ret = mSipModel.reActive(accountData.accountId);
            } else {
                ret = mSipModel.notifyConfigChanged(accountData.accountId);
            }
        }
        return ret;
    }

    /**
     * Unless isForceUnReg is true, nothing is unregistered while a call or FCM call activity is
     * showing or when push_mode is not "1". For example, push_mode "0" returns 0 and leaves the
     * line untouched. Otherwise account 0's line is disabled and saved, and SipModel's
     * notifyConfigChanged result is returned.
     */
    public int backgroundToUnregisterSip(boolean isForceUnReg) {
        AccountData accountData;
        int ret = 0;

        if (mAccountModel == null || mSipModel == null) {
            Log.e("mAccountModel or mSipModel is null");
            return -1;
        }
        Log.i("SipHandle", "isForceUnReg= " + isForceUnReg + "pushMode="
                + isUnregisterSipBackground());
        /* 离开界面后，注销sip */
        if (!isForceUnReg
                && (ActivityTools.getInstance().isCallActivity()
                || ActivityTools.getInstance().isFcmCallActivity()
                || !isUnregisterSipBackground())) {
            Log.e("isCallActivity or isFcmCallActivity or pushMode is 0,so no need to unregister");

            return 0;
        }
        /* 关闭线路并通知配置变更以触发注销 */

        int index = 0;

        accountData = mAccountModel.getData().get(index);
        accountData.isLineEnabled = false;
        Log.e("SipHandle", "set isLineEnabled false");
        mAccountModel.updateData(accountData);
        ret = mSipModel.notifyConfigChanged(accountData.accountId);
        return ret;
    }

    /**
     * Unlike backgroundToUnregisterSip, this ignores push_mode and call activities. It returns 0
     * in the foreground, otherwise notifyConfigChanged's result after account 0's line is disabled
     * and saved.
     */
    public int handleCallStatusFinished() {
        AccountData accountData;

        if (mContext == null || mAccountModel == null || mSipModel == null) {
            return -1;
        }
        /* 音视频通话后退到后台 需要主动反注册 */
        if (!SystemTools.isForeground(mContext)) {
            Log.i("SipHandle", "Call finished ,and app is in background,try to unRegister");
            accountData = mAccountModel.getData().get(0);
            Log.i("SipHandle", "set isLineEnabled false");
            accountData.isLineEnabled = false;
            mAccountModel.updateData(accountData);
            return mSipModel.notifyConfigChanged(accountData.accountId);
        } else {
            Log.i("SipHandle", "Call finished ,but app is in foreground,don't need to handle");
            return 0;
        }
    }

    /**
     * Forwards a network change to SipModel and does nothing when it is missing.
     */
    public void sipNotifyNetChanged() {
        if (mSipModel == null) {
            return;
        }

        mSipModel.notifyNetworkChanged();
    }

    public int handleScreenStatusChange(boolean isOn) {
        if (mContext == null) {
            Log.e("mse or mAccountModel is null");
            return -1;
        }
        Log.i("ScreenStatus", "Screen On = " + isOn);

        if (isOn) {
            if (mAccountModel == null || mStatusModel == null || mSipModel == null) {
                Log.e("mAccountModel or mStatusModel or mSipModel is null");
                return -1;
            }
            if (ActivityTools.getInstance().isCallActivity()) {
                Log.e("current is in calling，so no need to reg");
                return 0;
            }
            AccountData accountData = mAccountModel.getData().get(0);
            int status = mStatusModel.getLineStatus(0);
            if (status != LineStatusWrap.LINE_STATE_REGISTERED &&
                    status != LineStatusWrap.LINE_STATE_REGISTERING) {
                Log.i("ScreenStatus", "Screen On, LineStatus is no in registered or registering," +
                        " so try to register again");
                Log.i("SipHandle", "set isLineEnabled true");
                accountData.isLineEnabled = true;
                mAccountModel.updateData(accountData);

                return mSipModel.notifyConfigChanged(accountData.accountId);
            } else {
                Log.e("ScreenStatus", "Screen on,but line is registered or registering," +
                        "no need to reg");
                return 0;
            }
        } else {
            // mAccountModel, mStatusModel and mSipModel are null-checked on the screen-on path
            // above; this path relies on the checks in backgroundToUnregisterSip.
            return backgroundToUnregisterSip(false);
        }
    }

    /**
     * Returns 0 without starting when push_mode is "1" and the app is in the background. It
     * returns -1 without a context or NetModel, before login (is_login defaults to false), or when
     * the access server IP or port is empty. NetModel.getIsIpv4 picks both the server address
     * lookup and which set of local IP, DNS, gateway and mask values is sent.
     */
    public int initDclient() {
        if (mContext == null) {
            return -1;
        }
        if (isDeInitDclientBackground() && !SystemTools.isForeground(mContext)) {
            Log.e("DclientInfo", "now is background and isDeInitDclientBackground, "
                    + "don't init ,just return");
            return 0;
        }

        if (mNetModel == null) {
            Log.e("DclientInfo", "mNetModel is null");

            return -1;
        }
        if (!SharedPreferencesTools.getBoolean(mContext, "server_data",
                "is_login", false)) {
            Log.e("DclientInfo", "isn't login");
            return -1;
        }

        DCLIENT_WRAP_SERVER_ADDRESS ser = new DCLIENT_WRAP_SERVER_ADDRESS();
        String accessIP = URLTools.getAccessServer(mContext, mNetModel.getIsIpv4());
        String accessPort = URLTools.getAccessServerPort(mContext, mNetModel.getIsIpv4());

        if (SystemTools.isEmpty(accessIP)
                || SystemTools.isEmpty(accessPort)) {
            Log.e("DclientInfo", "accessServer or accessPort isEmpty");
            return -1;
        }
        // Brackets around an IPv6 server address are stripped, e.g. "[h]" becomes "h"; IPv4 values
        // pass unchanged.
        ser.setIpaddr(mNetModel.getIsIpv4() ? accessIP :
                accessIP.replace("[", "").replace("]", ""));

        // Only emptiness was checked above, so a non-numeric port makes Integer.parseInt throw
        // NumberFormatException.
        ser.setPort(Integer.parseInt(accessPort));
        DCLIENT_WRAP_NETWORK_INFO net = new DCLIENT_WRAP_NETWORK_INFO();

        if (mNetModel.getIsIpv4()) {
            ser.setIsipv6(0L);
            net.setIsipv6(0L);
            net.setIpaddr(mNetModel.getIpAddr());
            net.setDns1(mNetModel.getPriDns());
            net.setDns2(mNetModel.getBakDns());
            net.setGateway(mNetModel.getGateway());
            net.setMask(mNetModel.getNetmask());
        } else {
            ser.setIsipv6(1L);
            net.setIsipv6(1L);
            net.setIpaddr(mNetModel.getIpAddrIpv6());
            net.setDns1(mNetModel.getPriDnsIpv6());
            net.setDns2(mNetModel.getBakDnsIpv6());
            net.setGateway(mNetModel.getGatewayIpv6());
            net.setMask(mNetModel.getNetmaskIpv6());
        }
        // Network status and server address are both set before initDclient is called, so the
        // client starts with them.
        if (mDclientModel != null) {
            mDclientModel.setNetworkStatus(net);
            mDclientModel.setCloudServerAddress(ser);
            mDclientModel.initDclient();
        }

        return -1;
    }

    /**
     * Returns 0 when there is no DclientModel, else its deinit result.
     */
    public int deInitDclient() {
        if (mDclientModel == null) {
            return 0;
        }
        return mDclientModel.deinitDclient();
    }

    /**
     * Background dclient teardown follows the same push_mode rule as SIP unregistration.
     */
    private boolean isDeInitDclientBackground() {
        return isUnregisterSipBackground();
    }

    /**
     * True only when push_mode equals "1"; a missing value defaults to "0" and gives false. A null
     * context gives true.
     */
    public boolean isUnregisterSipBackground() {
        if (mContext == null) {
            return true;
        }
        String pushMode = SharedPreferencesTools.getString(mContext,
                "server_data",
                "push_mode",
                "0");

        return !SystemTools.isEmpty(pushMode) && pushMode.equals("1");
    }


}
