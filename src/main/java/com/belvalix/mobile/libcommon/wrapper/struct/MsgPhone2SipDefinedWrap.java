/*
 * Phone-to-SIP message ids as plain ints, grouped by range. 0x0001 to 0x0003 come first, then
 * 0x0010 to 0x0016 for the call messages from INVITE to AUDIO_VIDEO_SWITCH, and 0x0020 for sending
 * text. The class cannot be instantiated.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Phone-to-SIP message ids. They carry no MSG_S2P bit and fit below
 * 1 << ConstantsWrap.MSG_ACCOUNT_ID_BITOFFSET, where the account id is packed.
 */
public final class MsgPhone2SipDefinedWrap {
    public static final int MSG_P2S_NETWORK_CHANGED = 0x0001;
    public static final int MSG_P2S_CONFIG_CHANGED = 0x0002;
    public static final int MSG_P2S_REACTIVE = 0x0003;
    /**
     * Each id must stay unique, since the values are compared as ints and a duplicate could not be
     * told apart.
     */
    public static final int MSG_P2S_INVITE = 0x0010;
    public static final int MSG_P2S_ANSWER = 0x0011;
    public static final int MSG_P2S_HANGUP = 0x0012;
    public static final int MSG_P2S_READ_CALL = 0x0013;
    public static final int MSG_P2S_RINGING = 0x0014;
    public static final int MSG_P2S_HOLD = 0x0015;
    public static final int MSG_P2S_AUDIO_VIDEO_SWITCH = 0x0016;
    public static final int MSG_P2S_SEND_TXT_MSG = 0x0020;

    private MsgPhone2SipDefinedWrap() {
    }
}
