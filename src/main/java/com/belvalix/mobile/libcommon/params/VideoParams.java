package com.belvalix.mobile.libcommon.params;

/**

 *<p/> height(i)-本地视频高，与width配套使
 *<p/> width:(i)-本地视频宽，与height配套使
 *<p/> rxPt(i):-接收视频包类型
 *<p/> txPt(i)-发送视频包类型
 *<p/> hwEncAccelerate(i)-是否硬编码，使
 *<p/> hwDecAccelerate(i)-是否硬解码，使
 *<p/> plName(String)-设置视频流格
 */
public final class VideoParams {
    /**
     * Local video size. Height and width are meant to be set together.
     */
    public int height;
    public int width;
    public int frameRate;
    public int localPort;
    /**
     * Payload types for received and sent packets are kept apart, so the two directions may
     * differ.
     */
    public int rxPt;
    public int txPt;
    public String remoteAddr;
    public int remotePort;
    public String plName;
    public int hwEncAccelerate;
    public int hwDecAccelerate;
    public int sendrecv;
    /**boolean type*/
    public int preview;
    public int cameraNum;
    public int imageQuality;
    public int degrees;
    public int mtu;
    /**boolean type*/
    public int nack;
    /**boolean type*/
    public int tmmbr;
    /**boolean type*/
    public int colorEnh;
    public int h264RateControl; //flag
    /**
     * Initial, maximum and minimum bitrate form a range, but nothing here checks that the minimum
     * is not above the maximum.
     */
    public int initbitRate;
    public int maxbitRate;
    public int minbitRate;
    public int h264Profile;
    public int h264Idr;
    public float h264Level;
    public int package_mode;
    /**
     * The video cipher settings reuse the VoiceEncrypt type.
     */
    public VoiceEncrypt videoEncryptEnc;
    public VoiceEncrypt videoEncryptDec;
}
