/*
 * Process-wide singleton model for the device screen: it reports connectivity, reads per-device
 * RTSP addresses, nonces and video mode from the shared device model, signs out, and opens the
 * monitor module through the router. getInstance keeps the newest non-null context, so routes open
 * from the latest screen. Lookups give -1 or null when the device model or its data is missing,
 * and router methods give 0 or -1.
 */
package com.belvalix.mobile.module.device.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class MDeviceModel implements IDeviceModel {
    private static MDeviceModel mInstance = null;

    private NetModel mNetModel = null;
    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;
    private Context mContext;
    private String mTag;

    private MDeviceModel(Context context, String tag){
        mNetModel       = NetModel.getInstance(null);
        mAccountModel   = AccountModel.getInstance(null);
        mStatusModel    = StatusModel.getInstance(null);
        mSipModel       = SipModel.getInstance(null);
        mDeviceModel    = DeviceModel.getInstance(null);
        mContext        = context;
        mTag            = tag;
    }

    /**
     * The first call creates the instance even with a null context. Later calls replace the
     * context and tag only when the new context is non-null, so getInstance(null, "x") keeps the
     * earlier pair, including the old tag.
     */
    public static synchronized MDeviceModel getInstance(Context context, String tag)
    {
        if(null == mInstance)
        {
            mInstance = new MDeviceModel(context,tag);
        }
        else if(null != context)
        {
            mInstance.mContext = context;
            mInstance.mTag     = tag;
        }

        return mInstance;
    }

    /**
     * True only when the net model reports a connection; otherwise result stays -1 and the ternary
     * yields false.
     */
    public boolean isConnectNet()
    {
        int result = -1;

        if(mNetModel.isConnected()) {
            result = 0;
        }

        return ((0 == result)?true:false);
    }

    /**
     * Passes timeStamp to getDeviceData. Returns -1 when there is no device model or no entry for
     * that key; otherwise it returns the entry's forceCallVideoMode as stored.
     */
    @Override
    public int getForceCallVideoMode(String timeStamp) {
        if(null == mDeviceModel)
        {
            return -1;
        }

        DeviceData deviceData;
        deviceData = mDeviceModel.getDeviceData(timeStamp);
        if(null == deviceData)
        {
            return -1;
        }

        return deviceData.forceCallVideoMode;
    }

    @Override
    public String getRtspUrlByMac(String nodeDisplayName) {
        if(null == mDeviceModel)
        {
            return null;
        }

        return mDeviceModel.getRtspAddressUrlByMac(nodeDisplayName);
    }

    @Override
    public String getRtspUrlBySip(String nodeDisplayName) {
        if(null == mDeviceModel)
        {
            return null;
        }

        return mDeviceModel.getRtspAddressUrlBySip(nodeDisplayName);
    }

    @Override
    public String getRtspNonceByMac(String mac) {
        if(null == mDeviceModel)
        {
            return null;
        }
        else{
            return mDeviceModel.getRtspNonceByMac(mac);
        }
    }

    @Override
    public String getRtspNonceBySip(String sip) {
        if(null == mDeviceModel)
        {
            return null;
        }
        else{
            return mDeviceModel.getRtspNonceBySip(sip);
        }
    }

    /**
     * Same flow as the capture model: post the logout event tagged "BaseApplication", then open
     * the login route and return its status.
     */
    @Override
    public int signOut() {
        MessageEvent messageEvent = new MessageEvent();

        messageEvent.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;

        EventBus.getDefault().post(messageEvent,"BaseApplication");

        return showLoginActivity();
    }

    @Override
    public int openMotionView(String sip) {
        if(null == mContext)
        {
            return -1;
        }

        String nonce = getRtspNonceBySip(sip);
        if(!Routers.open(mContext, "module://monitor/" + EncryptTools.Base64Encode(getRtspUrlBySip(sip))
                + "&" + sip + "&" + (SystemTools.isEmpty(nonce) ? "0" : nonce))){
            return -1;
        }

        return 0;
    }

    private int showLoginActivity()
    {
        if(null == mContext)
        {
            return -1;
        }

        if(!Routers.open(mContext, "module://login")){
            return -1;
        }

        return 0;
    }
}
