/*
 * Holds a native set of media parameters: local and remote RTP ports for video and audio, payload
 * numbers, profile level and packetization mode, bit and rate limits, IP address strings and
 * decoder names. Every getter and setter goes straight to the native field through the handle, and
 * IRtspc.reportMessage passes an instance to native code by its handle. The no-argument
 * constructor allocates and owns the record; delete frees it at most once.
 */
package com.belvalix.mobile.libcommon.wrapper.rtspc.jni;

public class RTSPC_WRAP_MEDIA_PARAMS {
  /**
   * True while delete must free the native record; a wrapper built with cMemoryOwn false only
   * drops its handle on delete.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address; 0 after delete, and accessors pass it on without a check.
   */
  private transient long swigCPtr;

  protected RTSPC_WRAP_MEDIA_PARAMS(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument maps to 0, which is what reportMessage sends when no media object is given.
   */
  protected static long getCPtr(RTSPC_WRAP_MEDIA_PARAMS obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit delete and the finalizer cannot both free; the handle is zeroed
   * even when not owned, so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        rtspcJNI.delete_RTSPC_WRAP_MEDIA_PARAMS(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ports are plain Java ints with no range check here, so a value outside 0 to 65535 is passed to
   * native code as is.
   */
  public void setLocal_rtp_videoport(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_local_rtp_videoport_set(swigCPtr, this, value);
  }

  public int getLocal_rtp_videoport() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_local_rtp_videoport_get(swigCPtr, this);
  }

  public void setRemote_rtp_videoport(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_remote_rtp_videoport_set(swigCPtr, this, value);
  }

  public int getRemote_rtp_videoport() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_remote_rtp_videoport_get(swigCPtr, this);
  }

  public void setVideo_payload(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_payload_set(swigCPtr, this, value);
  }

  public int getVideo_payload() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_payload_get(swigCPtr, this);
  }

  public void setLocal_rtp_audioport(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_local_rtp_audioport_set(swigCPtr, this, value);
  }

  public int getLocal_rtp_audioport() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_local_rtp_audioport_get(swigCPtr, this);
  }

  public void setRemote_rtp_audioport(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_remote_rtp_audioport_set(swigCPtr, this, value);
  }

  public int getRemote_rtp_audioport() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_remote_rtp_audioport_get(swigCPtr, this);
  }

  public void setAudio_payload(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_audio_payload_set(swigCPtr, this, value);
  }

  public int getAudio_payload() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_audio_payload_get(swigCPtr, this);
  }

  public void setProfile_level(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_profile_level_set(swigCPtr, this, value);
  }

  public int getProfile_level() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_profile_level_get(swigCPtr, this);
  }

  public void setPacketization_mode(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_packetization_mode_set(swigCPtr, this, value);
  }

  public int getPacketization_mode() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_packetization_mode_get(swigCPtr, this);
  }

  public void setVideo_max_br(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_max_br_set(swigCPtr, this, value);
  }

  public int getVideo_max_br() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_max_br_get(swigCPtr, this);
  }

  public void setVideo_max_mbps(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_max_mbps_set(swigCPtr, this, value);
  }

  public int getVideo_max_mbps() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_max_mbps_get(swigCPtr, this);
  }

  public void setCodec_rate(int value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_codec_rate_set(swigCPtr, this, value);
  }

  public int getCodec_rate() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_codec_rate_get(swigCPtr, this);
  }

  /**
   * String fields are handed to native code on each set and read back on each get, so a get
   * returns whatever the native field holds, not a cached Java string.
   */
  public void setLocal_ipaddr(String value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_local_ipaddr_set(swigCPtr, this, value);
  }

  public String getLocal_ipaddr() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_local_ipaddr_get(swigCPtr, this);
  }

  public void setRemote_ipaddr(String value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_remote_ipaddr_set(swigCPtr, this, value);
  }

  public String getRemote_ipaddr() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_remote_ipaddr_get(swigCPtr, this);
  }

  public void setAudio_dec_name(String value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_audio_dec_name_set(swigCPtr, this, value);
  }

  public String getAudio_dec_name() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_audio_dec_name_get(swigCPtr, this);
  }

  public void setVideo_dec_name(String value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_dec_name_set(swigCPtr, this, value);
  }

  public String getVideo_dec_name() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_dec_name_get(swigCPtr, this);
  }

  public void setVideo_h264_sps_pps(String value) {
    rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_h264_sps_pps_set(swigCPtr, this, value);
  }

  public String getVideo_h264_sps_pps() {
    return rtspcJNI.RTSPC_WRAP_MEDIA_PARAMS_video_h264_sps_pps_get(swigCPtr, this);
  }

  /**
   * Owned, so delete or the finalizer frees this record; one made with the protected constructor
   * and false is not freed.
   */
  public RTSPC_WRAP_MEDIA_PARAMS() {
    this(rtspcJNI.new_RTSPC_WRAP_MEDIA_PARAMS(), true);
  }

}
