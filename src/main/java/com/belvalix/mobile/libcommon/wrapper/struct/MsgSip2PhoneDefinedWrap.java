/*
 * SIP-to-phone message ids, each built by OR-ing ConstantsWrap.MSG_S2P onto a low number from the
 * same ranges the phone-to-SIP ids use. The class cannot be instantiated.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * SIP-to-phone message ids. Each carries the ConstantsWrap.MSG_S2P bit, without which
 * CbIpcWrap drops the message; they are compared bare (no account id packed in).
 */
public final class MsgSip2PhoneDefinedWrap {
    public static final int MSG_S2P_REG_STATUS = ConstantsWrap.MSG_S2P | 0x0001;
    public static final int MSG_S2P_RESET_MWI = ConstantsWrap.MSG_S2P | 0x0002;
    public static final int MSG_S2P_START_SEND_OUTBOUND_OPTION = ConstantsWrap.MSG_S2P | 0x0003;
    /**
     * The low part 0x0010 is the same number that MSG_P2S_INVITE uses, and 0x0020 below matches
     * MSG_P2S_SEND_TXT_MSG; only the MSG_S2P bit separates them.
     */
    public static final int MSG_S2P_INCOMING = ConstantsWrap.MSG_S2P | 0x0010;
    public static final int MSG_S2P_TRYING = ConstantsWrap.MSG_S2P | 0x0011;
    public static final int MSG_S2P_RINGBACK = ConstantsWrap.MSG_S2P | 0x0012;
    public static final int MSG_S2P_ESTABLISHED_CALL = ConstantsWrap.MSG_S2P | 0x0013;
    public static final int MSG_S2P_FINISHED_CALL = ConstantsWrap.MSG_S2P | 0x0014;
    public static final int MSG_S2P_FAILED_CALL = ConstantsWrap.MSG_S2P | 0x0015;
    public static final int MSG_S2P_REINVITE_ALERT = ConstantsWrap.MSG_S2P | 0x0016;
    public static final int MSG_S2P_TXT_MSG = ConstantsWrap.MSG_S2P | 0x0020;

    private MsgSip2PhoneDefinedWrap() {
    }
}
