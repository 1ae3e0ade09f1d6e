/*
 * Plain mutable holder of audio stream settings: addresses, ports, payload type, codec, processing
 * options held as int flags, and one encryption setting for each direction.
 */
package com.belvalix.mobile.libcommon.params;

public final class AudioParams {
    public String remoteAddr;
    public int localPort;
    public int rxPt;
    public String codecName;
    public int ptime;
    public int remotePort;
    /**boolean type*/
    public int vad;
    public int agcSend;
    public int agcRecv;
    public int agcTarget;
    /**boolean type*/
    public int cng;
    /**boolean type*/
    public int preview;
    public int ecMode;
    public int filtForgetFactor;
    public VoiceEncrypt voiceEncryptEnc;
    public VoiceEncrypt voiceEncryptDec;
    public int sendrecv;

}
