/*
 * Plain holder of public fields with no logic or validation; flags start false, numbers at zero
 * and the key null.
 */
package com.belvalix.mobile.libcommon.params;

/**
 * Media encryption of one stream direction: SRTP with its crypto parameters, or ZRTP, or none.
 */
public class VoiceEncrypt {
    public boolean srtp;
    public boolean zrtp;
    public int cipherType;
    public int cipherKeyLen;
    public int authType;
    public int authKeyLen;
    public int authKeyTag;
    public int securityLevel;
    public byte[] key;
    public boolean useForRTCP;
}
