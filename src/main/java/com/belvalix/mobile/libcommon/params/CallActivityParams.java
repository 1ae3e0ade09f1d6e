/*
 * Plain holder with public mutable fields and no checks or logic. Any field not filled stays null,
 * 0 or false, and every reader has to cope with those defaults.
 */
package com.belvalix.mobile.libcommon.params;

/**
 * What the call screen shows for one call: the parties, the call state from the SIP stack
 * (CallDataWrap values), the remote device's settings and the unlock choices.
 */
public class CallActivityParams {
    public String remoteUsername;
    public String remoteDisplayname;
    public String localUsername;
    public String localDisplayname;
    /**
     * Device record fields as stored (text); "" when the caller is not a known device.
     */
    public String isPublic;
    public String devideType;
    public int lineId;
    public int callId;
    public int callStatus;
    public int callType;
    public int callVideoMode;
    public boolean isPreview;
    public boolean isVideo;
    public boolean isTransferring;
    public boolean isConference;
    public boolean isAuthorizeCall;
    public int volumeMaxValue;
    /**
     * Nothing here ties volumeCurrentValue to volumeMaxValue; the two are set independently.
     */
    public int volumeCurrentValue;
    public boolean isUnlockEnable;
    public String unlockDtmf;
    /**
     * May stay null; nothing here links it to isUnlockEnable.
     */
    public UnlockParams unlockParams;
    public String rtspAddress;
    public boolean isRtspUsageInPreview;
    public boolean isRtspUsageInAudioTalk;
    public int rtspCaching;
    /**
     * The account's voice encryption (SRTP) type.
     */
    public int encryptType;
}
