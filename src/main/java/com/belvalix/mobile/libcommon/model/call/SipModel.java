/*
 * Lazily created singleton that starts the native SIP stack through SipModelWrap and turns
 * phone-side requests into messages queued with addMsg. Each message id carries an account id,
 * packed by attachAccountId, and is followed by two int arguments and, for invites and SMS, a
 * payload object. Construction runs initModel, which creates and starts the wrapper, sets up UDP
 * remote logging from shared preferences and queues a network-change notice. Every sender returns
 * -1 while the wrapper is null, which is the state before init and after deInitModel.
 */
package com.belvalix.mobile.libcommon.model.call;

import android.content.Context;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.wrapper.CbConfigWrap;
import com.belvalix.mobile.libcommon.wrapper.CbDevctrlWrap;
import com.belvalix.mobile.libcommon.wrapper.CbIpcWrap;
import com.belvalix.mobile.libcommon.wrapper.SipModelWrap;
import com.belvalix.mobile.libcommon.wrapper.jni.sip;
import com.belvalix.mobile.libcommon.wrapper.struct.CallDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.InviteDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MsgPhone2SipDefinedWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.SmsDataWrap;

public class SipModel extends BaseCallModel {

    /**
     * Native bridge, and the field every sender checks before queuing.
     */
    private SipModelWrap mSipModelWrap = null;
    /**
     * Set only by initUdpLog; setUdpLog refuses to run while it is false.
     */
    private boolean mIsUdpInit = false;
    private static SipModel mInstance;

    private SipModel(Context pContext) {
        initModel(pContext);
    }

    /**
     * Builds the instance on the first call that passes a non-null context; a null context before
     * then yields null, and later calls ignore the argument.
     */
    public static synchronized SipModel getInstance(Context pContext) {
        if (mInstance == null) {
            if (pContext != null) {
                mInstance = new SipModel(pContext);
            }
        }
        return mInstance;
    }

    @Override
    protected int initModel(Context pContext) {
        super.initModel(pContext);
        // This guard stops a repeated initModel from creating and starting a second wrapper,
        // though the UDP log setup and network notice below still run each time.
        if (mSipModelWrap == null) {
            this.mSipModelWrap = new SipModelWrap();
            // The native side is initialised before callbacks are registered, and the fourth
            // callback slot is passed null.
            this.mSipModelWrap.jniInit();
            // register callbacks, then start
            this.mSipModelWrap.registerCB(CbIpcWrap.getInstance(), CbDevctrlWrap.getInstance(), CbConfigWrap.getInstance(), null);
            this.mSipModelWrap.start();
        }

        int ret;

        // init udp log
        ret = initUdpLog();
        // Passes the UDP log result, 0 or -1, to the Log utility.
        com.belvalix.mobile.libcommon.utils.Log.setmNativeInit(ret);
        // ret is overwritten here, so initModel reports only the network-change result and not the
        // UDP log result.
        ret = notifyNetworkChanged();

        return ret;
    }

    @Override
    protected int deInitModel() {
        if(mSipModelWrap != null) {
            // Stops the stack before dropping callbacks and tearing down the native side. Nulling
            // the wrapper afterwards makes every sender return -1.
            mSipModelWrap.stop();

            mSipModelWrap.unregisterCB();
            mSipModelWrap.jniDeInit();

            mSipModelWrap = null;
        }

        // The UDP log is released even if the wrapper was already null.
        sip.rl_udp_log_deinit();

        return super.deInitModel();
    }

    /**
     * MSG_P2S_CONFIG_CHANGED for direct IP and the accounts
     */
    public int notifyConfigChanged() {
        if (mSipModelWrap == null) {
            return -1;
        }
        // Direct-IP goes first, with its config id SIP_ACCOUNT_ID_DIRECTIP + CFG_ID_ACCOUNT_01 as
        // the first argument and 0 as the second.
        mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_CONFIG_CHANGED,
                        ConstantsWrap.SIP_ACCOUNT_ID_DIRECTIP),
                ConstantsWrap.SIP_ACCOUNT_ID_DIRECTIP + ConstantsWrap.CFG_ID_ACCOUNT_01, 0);

        // i is the account id; its config id is i + CFG_ID_ACCOUNT_01, up to CFG_ID_ACCOUNT_16.
        for (int i = 0; i <= ConstantsWrap.CFG_ID_ACCOUNT_16 - ConstantsWrap.CFG_ID_ACCOUNT_01; i++) {
            // Per-account addMsg results are ignored, so the method returns 0 once the wrapper
            // exists.
            mSipModelWrap.addMsg(attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_CONFIG_CHANGED,
                    i), i + ConstantsWrap.CFG_ID_ACCOUNT_01, 0);
        }

        return 0;
    }

    /**
     * MSG_P2S_CONFIG_CHANGED
     * only send direct ip and account id
     */
    public int notifyConfigChanged(int mAccountID) {
        if (mSipModelWrap == null) {
            return -1;
        }

        // Direct-IP is refreshed alongside the chosen account, and its addMsg result is discarded.
        mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_CONFIG_CHANGED,
                        ConstantsWrap.SIP_ACCOUNT_ID_DIRECTIP),
                ConstantsWrap.SIP_ACCOUNT_ID_DIRECTIP + ConstantsWrap.CFG_ID_ACCOUNT_01, 0);

        // Only the result for mAccountID is returned. Its config id is mAccountID +
        // CFG_ID_ACCOUNT_01.
        return mSipModelWrap.addMsg(attachAccountId(
                MsgPhone2SipDefinedWrap.MSG_P2S_CONFIG_CHANGED, mAccountID),
                mAccountID + ConstantsWrap.CFG_ID_ACCOUNT_01, 0);
    }

    /**
     * reactive sip account
     */
    public int reActive(int accountId) {
        if (mSipModelWrap == null) {
            return -1;
        }
        com.belvalix.mobile.libcommon.utils.Log.i("SipHandle", "reActive");
        // Unlike the config messages, the first argument here is the raw account id, not a config
        // id.
        return this.mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_REACTIVE, accountId), accountId, 0);
    }

    /**
     * MSG_P2S_NETWORK_CHANGED
     */
    public int notifyNetworkChanged() {
        if (mSipModelWrap == null) {
            return -1;
        }
        Log.e("sip=======register");
        Log.e("request_app========sip" + "notifyNetworkChanged");
        // With account 0 the shift adds no bits, so the id sent is the bare
        // MSG_P2S_NETWORK_CHANGED and both arguments are 0.
        return this.mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_NETWORK_CHANGED, 0), 0, 0);
    }

    /**
     * MSG_P2S_INVITE
     */
    public int makeCall(int accountID, CallDataWrap callDataWrap) {
        // Null call data is rejected before any payload is built.
        if (callDataWrap == null || mSipModelWrap == null) {
            return -1;
        }
        InviteDataWrap inviteDataWrap = new InviteDataWrap();

        // The payload takes its account, video mode and remote user name from the call data. The
        // account packed into the message id comes from accountID instead, so the two can differ.
        inviteDataWrap.setNAccountID(callDataWrap.getAid());
        inviteDataWrap.setNVideoMode(callDataWrap.getVideo_mode());
        inviteDataWrap.setSzCallNum(callDataWrap.getRemote_username());
        // The call id and flag from the call data travel as the two int arguments.
        return mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_INVITE,
                        accountID), callDataWrap.getCid(), callDataWrap.getFlag(),
                inviteDataWrap);
    }

    /**
     * MSG_P2S_HANGUP with the given code
     */
    public int rejectCall(int aid, int cid, int codeNum) {
        if (mSipModelWrap == null) {
            return -1;
        }
        // codeNum is the second argument, so callers choose the hang-up status; hangupCall fixes
        // it at 486.
        return mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_HANGUP, aid), cid, codeNum);
    }

    /**
     * MSG_P2S_HANGUP with code 486
     */
    public int hangupCall(int aid, int cid) {
        if (mSipModelWrap == null) {
            return -1;
        }
        // 486 is the SIP "Busy Here" response code.
        return mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_HANGUP, aid), cid, 486);
    }

    /**
     * MSG_P2S_AUDIO_VIDEO_SWITCH
     */
    public int switchCallAV(int accountId, int sipCallIndex, int videoMode) {
        if (mSipModelWrap == null) {
            return -1;
        }

        // The second argument carries the requested video mode for the call at sipCallIndex.
        return mSipModelWrap.addMsg(attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_AUDIO_VIDEO_SWITCH, accountId), sipCallIndex, videoMode);
    }

    /**
     * MSG_P2S_READ_CALL
     */
    public int readCall(int aid, int cid) {
        if (mSipModelWrap == null) {
            return -1;
        }

        return mSipModelWrap.addMsg(attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_READ_CALL, aid), cid, 0);
    }

    /**
     * MSG_P2S_RINGING
     */
    public int ringCall(int aid, int cid) {
        if (mSipModelWrap == null) {
            return -1;
        }

        return mSipModelWrap.addMsg(attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_RINGING, aid), cid, 0);
    }

    /**
     * MSG_P2S_ANSWER
     */
    public int answerCall(int aid, int cid, int videoMode) {
        if (mSipModelWrap == null) {
            return -1;
        }

        // The chosen video mode travels as the second argument with the answer.
        return mSipModelWrap.addMsg(attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_ANSWER, aid), cid, videoMode);
    }

    /**
     * MSG_P2S_HOLD on
     */
    public int holdCall(int aid, int cid) {
        if (mSipModelWrap == null) {
            return -1;
        }
        // Hold and resume share MSG_P2S_HOLD and differ only in the ON or OFF second argument.
        return mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_HOLD, aid), cid, ConstantsWrap.ON);
    }

    /**
     * MSG_P2S_HOLD OFF
     */
    public int resumeCall(int aid, int cid) {
        if (mSipModelWrap == null) {
            return -1;
        }
        return mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_HOLD, aid), cid, ConstantsWrap.OFF);
    }

    /**
     * MSG_P2S_SEND_TXT_MSG
     */
    public int sendSms(int accountId, SmsDataWrap smsDataWrap) {
        if (smsDataWrap == null || mSipModelWrap == null) {
            return -1;
        }
        // The account id appears both packed into the message id and as the first argument, and
        // the SMS data rides as the payload.
        return mSipModelWrap.addMsg(
                attachAccountId(MsgPhone2SipDefinedWrap.MSG_P2S_SEND_TXT_MSG, accountId),
                accountId, 0, smsDataWrap);
    }

    /**
     * ORs the account id, shifted left by MSG_ACCOUNT_ID_BITOFFSET, into msgId. For example, with
     * an offset of 16, msgId 0x05 and account 2 give 0x20005. The two fields stay apart only while
     * msgId has no bits at or above the offset and accountId is non-negative.
     */
    private int attachAccountId(int msgId, int accountId) {
        return msgId | (accountId << ConstantsWrap.MSG_ACCOUNT_ID_BITOFFSET);
    }

    private int initUdpLog() {
        // The app_name string resource is the name handed to rl_log_init.
        String appName = mContext.getResources().getString(R.string.app_name);
        int udpLogMask = 7;
        // A negative result leaves mIsUdpInit false, so setUdpLog and initUdpLog both return -1.
        if (sip.rl_log_init(appName, udpLogMask) < 0) {
            mIsUdpInit = false;
            com.belvalix.mobile.libcommon.utils.Log.e("udp log init failed");
            return -1;
        }
        mIsUdpInit = true;
        // Stored preferences are applied right after a successful init.
        setUdpLog();
        return 0;
    }

    /**
     * Reads the remote_log_data preferences and pushes them to the native logger. Defaults are
     * disabled, level 3, an empty server and port 106. It can be called again after those
     * preferences change.
     */
    public int setUdpLog() {
        if (!mIsUdpInit) {
            com.belvalix.mobile.libcommon.utils.Log.e("Udp log hasn't been init");
            return -1;
        }

        boolean udpLogEnable = SharedPreferencesTools.getBoolean(mContext,
                "remote_log_data", "log_enable", false);
        int udpLogLevel = SharedPreferencesTools.getInt(mContext,
                "remote_log_data", "log_level", 3);
        String udpLogServer_str = SharedPreferencesTools.getString(mContext,
                "remote_log_data", "log_server", "");
        int udpLogServer_port = SharedPreferencesTools.getInt(mContext,
                "remote_log_data", "log_port", 106);

        sip.rl_udp_log_reset_enable(true, udpLogEnable);
        sip.rl_log_reset_level(udpLogLevel);
        sip.rl_udp_log_reset_server(udpLogServer_str, udpLogServer_port);

        return 0;
    }
}
