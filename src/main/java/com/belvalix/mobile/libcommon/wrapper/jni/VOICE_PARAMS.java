/*
 * Wraps a handle to a settings record whose fields (ports, payload numbers, codec and address
 * strings, video, audio-processing and volume options) are each exposed as a get/set pair that
 * forwards to a static sipJNI method along with the handle. The public constructor asks
 * sipJNI.new_VOICE_PARAMS for a new handle and takes ownership of it. delete, called directly or
 * through finalize, passes an owned handle to sipJNI.delete_VOICE_PARAMS once and then zeroes it.
 * No field values are cached in Java, so every getter reads through sipJNI at call time, and
 * accessors called after delete pass a zero handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class VOICE_PARAMS {
  /**
   * Handle value passed to every sipJNI call; 0 means this wrapper holds none, either because it
   * was built with 0 or because delete has already run. Marked transient, so Java serialization
   * skips it.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for releasing the handle; a wrapper created with
   * false never calls delete_VOICE_PARAMS.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an existing handle without calling sipJNI; cMemoryOwn decides whether delete will later
   * release it, so if two wrappers are both given ownership of one handle, each will call
   * delete_VOICE_PARAMS on it.
   */
  protected VOICE_PARAMS(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null object yields 0 instead of throwing, so callers can pass an absent wrapper straight
   * through as a zero handle; a wrapper that has been deleted also yields 0.
   */
  protected static long getCPtr(VOICE_PARAMS obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the garbage collector finalizes the object; because delete zeroes the handle,
   * an explicit delete followed by finalization releases the handle only once.
   */
  protected void finalize() {
    delete();
  }

  /**
   * synchronized so two threads calling it at once cannot both see a nonzero owned handle. Trace
   * for an owned nonzero handle h: the flag is cleared, delete_VOICE_PARAMS(h) runs, and the
   * handle becomes 0; a second call finds 0 and does nothing. For an unowned h, no release
   * happens, but the handle is still set to 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the release call, so if delete_VOICE_PARAMS throws, the flag is already
        // false and a later delete will not try the release again.
        swigCMemOwn = false;
        sipJNI.delete_VOICE_PARAMS(swigCPtr);
      }
      // Zeroed whether or not the handle was owned, so a non-owning wrapper also stops using it
      // after delete.
      swigCPtr = 0;
    }
  }

  /**
   * Port accessors are single sipJNI calls keyed by the handle, with no range check in this class,
   * so any int, negative or large, reaches sipJNI unchanged.
   */
  public void setLocal_rtp_port(int value) {
    sipJNI.VOICE_PARAMS_local_rtp_port_set(swigCPtr, this, value);
  }

  public int getLocal_rtp_port() {
    return sipJNI.VOICE_PARAMS_local_rtp_port_get(swigCPtr, this);
  }

  public void setLocal_rtp_videoport(int value) {
    sipJNI.VOICE_PARAMS_local_rtp_videoport_set(swigCPtr, this, value);
  }

  public int getLocal_rtp_videoport() {
    return sipJNI.VOICE_PARAMS_local_rtp_videoport_get(swigCPtr, this);
  }

  public void setLocal_rtcp_port(int value) {
    sipJNI.VOICE_PARAMS_local_rtcp_port_set(swigCPtr, this, value);
  }

  public int getLocal_rtcp_port() {
    return sipJNI.VOICE_PARAMS_local_rtcp_port_get(swigCPtr, this);
  }

  public void setLocal_rtcp_videoport(int value) {
    sipJNI.VOICE_PARAMS_local_rtcp_videoport_set(swigCPtr, this, value);
  }

  public int getLocal_rtcp_videoport() {
    return sipJNI.VOICE_PARAMS_local_rtcp_videoport_get(swigCPtr, this);
  }

  public void setRemote_rtp_port(int value) {
    sipJNI.VOICE_PARAMS_remote_rtp_port_set(swigCPtr, this, value);
  }

  public int getRemote_rtp_port() {
    return sipJNI.VOICE_PARAMS_remote_rtp_port_get(swigCPtr, this);
  }

  public void setRemote_rtp_videoport(int value) {
    sipJNI.VOICE_PARAMS_remote_rtp_videoport_set(swigCPtr, this, value);
  }

  public int getRemote_rtp_videoport() {
    return sipJNI.VOICE_PARAMS_remote_rtp_videoport_get(swigCPtr, this);
  }

  public void setRemote_rtcp_port(int value) {
    sipJNI.VOICE_PARAMS_remote_rtcp_port_set(swigCPtr, this, value);
  }

  public int getRemote_rtcp_port() {
    return sipJNI.VOICE_PARAMS_remote_rtcp_port_get(swigCPtr, this);
  }

  public void setRemote_rtcp_videoport(int value) {
    sipJNI.VOICE_PARAMS_remote_rtcp_videoport_set(swigCPtr, this, value);
  }

  public int getRemote_rtcp_videoport() {
    return sipJNI.VOICE_PARAMS_remote_rtcp_videoport_get(swigCPtr, this);
  }

  /**
   * Encode, decode, DTMF and video payload numbers are independent fields; setting one does not
   * touch the others in this class, and each getter returns whatever sipJNI reports at the moment
   * of the call.
   */
  public void setEnc_payload(int value) {
    sipJNI.VOICE_PARAMS_enc_payload_set(swigCPtr, this, value);
  }

  public int getEnc_payload() {
    return sipJNI.VOICE_PARAMS_enc_payload_get(swigCPtr, this);
  }

  public void setDec_payload(int value) {
    sipJNI.VOICE_PARAMS_dec_payload_set(swigCPtr, this, value);
  }

  public int getDec_payload() {
    return sipJNI.VOICE_PARAMS_dec_payload_get(swigCPtr, this);
  }

  public void setDtmf_payload(int value) {
    sipJNI.VOICE_PARAMS_dtmf_payload_set(swigCPtr, this, value);
  }

  public int getDtmf_payload() {
    return sipJNI.VOICE_PARAMS_dtmf_payload_get(swigCPtr, this);
  }

  public void setVideo_enc_payload(int value) {
    sipJNI.VOICE_PARAMS_video_enc_payload_set(swigCPtr, this, value);
  }

  public int getVideo_enc_payload() {
    return sipJNI.VOICE_PARAMS_video_enc_payload_get(swigCPtr, this);
  }

  public void setVideo_dec_payload(int value) {
    sipJNI.VOICE_PARAMS_video_dec_payload_set(swigCPtr, this, value);
  }

  public int getVideo_dec_payload() {
    return sipJNI.VOICE_PARAMS_video_dec_payload_get(swigCPtr, this);
  }

  /**
   * Bandwidth values are plain ints forwarded as given; no unit conversion or clamping happens in
   * this class.
   */
  public void setLocal_bandwidth(int value) {
    sipJNI.VOICE_PARAMS_local_bandwidth_set(swigCPtr, this, value);
  }

  public int getLocal_bandwidth() {
    return sipJNI.VOICE_PARAMS_local_bandwidth_get(swigCPtr, this);
  }

  public void setRemote_bandwidth(int value) {
    sipJNI.VOICE_PARAMS_remote_bandwidth_set(swigCPtr, this, value);
  }

  public int getRemote_bandwidth() {
    return sipJNI.VOICE_PARAMS_remote_bandwidth_get(swigCPtr, this);
  }

  public void setLocal_video_bandwidth(int value) {
    sipJNI.VOICE_PARAMS_local_video_bandwidth_set(swigCPtr, this, value);
  }

  public int getLocal_video_bandwidth() {
    return sipJNI.VOICE_PARAMS_local_video_bandwidth_get(swigCPtr, this);
  }

  public void setRemote_video_bandwidth(int value) {
    sipJNI.VOICE_PARAMS_remote_video_bandwidth_set(swigCPtr, this, value);
  }

  public int getRemote_video_bandwidth() {
    return sipJNI.VOICE_PARAMS_remote_video_bandwidth_get(swigCPtr, this);
  }

  /**
   * Like the other int fields, these get no default on the Java side; a freshly constructed object
   * reports whatever sipJNI.new_VOICE_PARAMS left in the record.
   */
  public void setProfile_level(int value) {
    sipJNI.VOICE_PARAMS_profile_level_set(swigCPtr, this, value);
  }

  public int getProfile_level() {
    return sipJNI.VOICE_PARAMS_profile_level_get(swigCPtr, this);
  }

  public void setPacketization_mode(int value) {
    sipJNI.VOICE_PARAMS_packetization_mode_set(swigCPtr, this, value);
  }

  public int getPacketization_mode() {
    return sipJNI.VOICE_PARAMS_packetization_mode_get(swigCPtr, this);
  }

  public void setVideo_max_br(int value) {
    sipJNI.VOICE_PARAMS_video_max_br_set(swigCPtr, this, value);
  }

  public int getVideo_max_br() {
    return sipJNI.VOICE_PARAMS_video_max_br_get(swigCPtr, this);
  }

  public void setVideo_max_mbps(int value) {
    sipJNI.VOICE_PARAMS_video_max_mbps_set(swigCPtr, this, value);
  }

  public int getVideo_max_mbps() {
    return sipJNI.VOICE_PARAMS_video_max_mbps_get(swigCPtr, this);
  }

  public void setCodec_rate(int value) {
    sipJNI.VOICE_PARAMS_codec_rate_set(swigCPtr, this, value);
  }

  public int getCodec_rate() {
    return sipJNI.VOICE_PARAMS_codec_rate_get(swigCPtr, this);
  }

  /**
   * send_recv is an int like the rest; this class defines no constants for it and accepts any
   * value.
   */
  public void setSend_recv(int value) {
    sipJNI.VOICE_PARAMS_send_recv_set(swigCPtr, this, value);
  }

  public int getSend_recv() {
    return sipJNI.VOICE_PARAMS_send_recv_get(swigCPtr, this);
  }

  /**
   * String fields hand the Java String to sipJNI and return a String produced by sipJNI, so the
   * handling of null, allowed length and storage of the text are decided by sipJNI, not here.
   */
  public void setLocal_ipaddr(String value) {
    sipJNI.VOICE_PARAMS_local_ipaddr_set(swigCPtr, this, value);
  }

  public String getLocal_ipaddr() {
    return sipJNI.VOICE_PARAMS_local_ipaddr_get(swigCPtr, this);
  }

  public void setRemote_ipaddr(String value) {
    sipJNI.VOICE_PARAMS_remote_ipaddr_set(swigCPtr, this, value);
  }

  public String getRemote_ipaddr() {
    return sipJNI.VOICE_PARAMS_remote_ipaddr_get(swigCPtr, this);
  }

  public void setEnc_name(String value) {
    sipJNI.VOICE_PARAMS_enc_name_set(swigCPtr, this, value);
  }

  public String getEnc_name() {
    return sipJNI.VOICE_PARAMS_enc_name_get(swigCPtr, this);
  }

  public void setDec_name(String value) {
    sipJNI.VOICE_PARAMS_dec_name_set(swigCPtr, this, value);
  }

  public String getDec_name() {
    return sipJNI.VOICE_PARAMS_dec_name_get(swigCPtr, this);
  }

  /**
   * SRTP parameters travel as opaque strings; this class neither parses nor validates their
   * format.
   */
  public void setSrtp_enc_param(String value) {
    sipJNI.VOICE_PARAMS_srtp_enc_param_set(swigCPtr, this, value);
  }

  public String getSrtp_enc_param() {
    return sipJNI.VOICE_PARAMS_srtp_enc_param_get(swigCPtr, this);
  }

  public void setSrtp_dec_param(String value) {
    sipJNI.VOICE_PARAMS_srtp_dec_param_set(swigCPtr, this, value);
  }

  public String getSrtp_dec_param() {
    return sipJNI.VOICE_PARAMS_srtp_dec_param_get(swigCPtr, this);
  }

  public void setVideo_enc_name(String value) {
    sipJNI.VOICE_PARAMS_video_enc_name_set(swigCPtr, this, value);
  }

  public String getVideo_enc_name() {
    return sipJNI.VOICE_PARAMS_video_enc_name_get(swigCPtr, this);
  }

  public void setVideo_dec_name(String value) {
    sipJNI.VOICE_PARAMS_video_dec_name_set(swigCPtr, this, value);
  }

  public String getVideo_dec_name() {
    return sipJNI.VOICE_PARAMS_video_dec_name_get(swigCPtr, this);
  }

  /**
   * Video mode and the hardware-acceleration flags are ints with no enforced set of allowed values
   * in this class.
   */
  public void setVideo_mode(int value) {
    sipJNI.VOICE_PARAMS_video_mode_set(swigCPtr, this, value);
  }

  public int getVideo_mode() {
    return sipJNI.VOICE_PARAMS_video_mode_get(swigCPtr, this);
  }

  public void setHw_enc_accelerate(int value) {
    sipJNI.VOICE_PARAMS_hw_enc_accelerate_set(swigCPtr, this, value);
  }

  public int getHw_enc_accelerate() {
    return sipJNI.VOICE_PARAMS_hw_enc_accelerate_get(swigCPtr, this);
  }

  public void setHw_dec_accelerate(int value) {
    sipJNI.VOICE_PARAMS_hw_dec_accelerate_set(swigCPtr, this, value);
  }

  public int getHw_dec_accelerate() {
    return sipJNI.VOICE_PARAMS_hw_dec_accelerate_get(swigCPtr, this);
  }

  public void setFramerate(int value) {
    sipJNI.VOICE_PARAMS_framerate_set(swigCPtr, this, value);
  }

  public int getFramerate() {
    return sipJNI.VOICE_PARAMS_framerate_get(swigCPtr, this);
  }

  /**
   * mtu is forwarded as given; no minimum or maximum is checked here.
   */
  public void setMtu(int value) {
    sipJNI.VOICE_PARAMS_mtu_set(swigCPtr, this, value);
  }

  public int getMtu() {
    return sipJNI.VOICE_PARAMS_mtu_get(swigCPtr, this);
  }

  /**
   * nack, tmmbr, fir and iFrame_sipinfo are separate int fields, each read and written on its own
   * with no coupling enforced here.
   */
  public void setNack(int value) {
    sipJNI.VOICE_PARAMS_nack_set(swigCPtr, this, value);
  }

  public int getNack() {
    return sipJNI.VOICE_PARAMS_nack_get(swigCPtr, this);
  }

  public void setTmmbr(int value) {
    sipJNI.VOICE_PARAMS_tmmbr_set(swigCPtr, this, value);
  }

  public int getTmmbr() {
    return sipJNI.VOICE_PARAMS_tmmbr_get(swigCPtr, this);
  }

  public void setFir(int value) {
    sipJNI.VOICE_PARAMS_fir_set(swigCPtr, this, value);
  }

  public int getFir() {
    return sipJNI.VOICE_PARAMS_fir_get(swigCPtr, this);
  }

  public void setIFrame_sipinfo(int value) {
    sipJNI.VOICE_PARAMS_iFrame_sipinfo_set(swigCPtr, this, value);
  }

  public int getIFrame_sipinfo() {
    return sipJNI.VOICE_PARAMS_iFrame_sipinfo_get(swigCPtr, this);
  }

  public void setProtection_FEC(int value) {
    sipJNI.VOICE_PARAMS_protection_FEC_set(swigCPtr, this, value);
  }

  public int getProtection_FEC() {
    return sipJNI.VOICE_PARAMS_protection_FEC_get(swigCPtr, this);
  }

  public void setColor_enh(int value) {
    sipJNI.VOICE_PARAMS_color_enh_set(swigCPtr, this, value);
  }

  public int getColor_enh() {
    return sipJNI.VOICE_PARAMS_color_enh_get(swigCPtr, this);
  }

  public void setImage_quality(int value) {
    sipJNI.VOICE_PARAMS_image_quality_set(swigCPtr, this, value);
  }

  public int getImage_quality() {
    return sipJNI.VOICE_PARAMS_image_quality_get(swigCPtr, this);
  }

  /**
   * echo_cancellation, cng, vad and the agc fields are plain ints; any link between them, such as
   * agc_target depending on agc_send or agc_recv, is not enforced in this class.
   */
  public void setEcho_cancellation(int value) {
    sipJNI.VOICE_PARAMS_echo_cancellation_set(swigCPtr, this, value);
  }

  public int getEcho_cancellation() {
    return sipJNI.VOICE_PARAMS_echo_cancellation_get(swigCPtr, this);
  }

  public void setCng(int value) {
    sipJNI.VOICE_PARAMS_cng_set(swigCPtr, this, value);
  }

  public int getCng() {
    return sipJNI.VOICE_PARAMS_cng_get(swigCPtr, this);
  }

  public void setVad(int value) {
    sipJNI.VOICE_PARAMS_vad_set(swigCPtr, this, value);
  }

  public int getVad() {
    return sipJNI.VOICE_PARAMS_vad_get(swigCPtr, this);
  }

  public void setAgc_send(int value) {
    sipJNI.VOICE_PARAMS_agc_send_set(swigCPtr, this, value);
  }

  public int getAgc_send() {
    return sipJNI.VOICE_PARAMS_agc_send_get(swigCPtr, this);
  }

  public void setAgc_recv(int value) {
    sipJNI.VOICE_PARAMS_agc_recv_set(swigCPtr, this, value);
  }

  public int getAgc_recv() {
    return sipJNI.VOICE_PARAMS_agc_recv_get(swigCPtr, this);
  }

  public void setAgc_target(int value) {
    sipJNI.VOICE_PARAMS_agc_target_set(swigCPtr, this, value);
  }

  public int getAgc_target() {
    return sipJNI.VOICE_PARAMS_agc_target_get(swigCPtr, this);
  }

  public void setVoice_encrypt(int value) {
    sipJNI.VOICE_PARAMS_voice_encrypt_set(swigCPtr, this, value);
  }

  public int getVoice_encrypt() {
    return sipJNI.VOICE_PARAMS_voice_encrypt_get(swigCPtr, this);
  }

  public void setFilter_forget_factor(int value) {
    sipJNI.VOICE_PARAMS_filter_forget_factor_set(swigCPtr, this, value);
  }

  public int getFilter_forget_factor() {
    return sipJNI.VOICE_PARAMS_filter_forget_factor_get(swigCPtr, this);
  }

  /**
   * There is one volume field per path (handfree, handset, headset) for tones and one per path for
   * talk; setting one of the six leaves the other five untouched as far as this class is
   * concerned.
   */
  public void setTone_volume_handfree(int value) {
    sipJNI.VOICE_PARAMS_tone_volume_handfree_set(swigCPtr, this, value);
  }

  public int getTone_volume_handfree() {
    return sipJNI.VOICE_PARAMS_tone_volume_handfree_get(swigCPtr, this);
  }

  public void setTone_volume_handset(int value) {
    sipJNI.VOICE_PARAMS_tone_volume_handset_set(swigCPtr, this, value);
  }

  public int getTone_volume_handset() {
    return sipJNI.VOICE_PARAMS_tone_volume_handset_get(swigCPtr, this);
  }

  public void setTone_volume_headset(int value) {
    sipJNI.VOICE_PARAMS_tone_volume_headset_set(swigCPtr, this, value);
  }

  public int getTone_volume_headset() {
    return sipJNI.VOICE_PARAMS_tone_volume_headset_get(swigCPtr, this);
  }

  public void setTalk_volume_handfree(int value) {
    sipJNI.VOICE_PARAMS_talk_volume_handfree_set(swigCPtr, this, value);
  }

  public int getTalk_volume_handfree() {
    return sipJNI.VOICE_PARAMS_talk_volume_handfree_get(swigCPtr, this);
  }

  public void setTalk_volume_handset(int value) {
    sipJNI.VOICE_PARAMS_talk_volume_handset_set(swigCPtr, this, value);
  }

  public int getTalk_volume_handset() {
    return sipJNI.VOICE_PARAMS_talk_volume_handset_get(swigCPtr, this);
  }

  public void setTalk_volume_headset(int value) {
    sipJNI.VOICE_PARAMS_talk_volume_headset_set(swigCPtr, this, value);
  }

  public int getTalk_volume_headset() {
    return sipJNI.VOICE_PARAMS_talk_volume_headset_get(swigCPtr, this);
  }

  /**
   * The h264 profile, level, idr and ratecontrol fields sit alongside profile_level and the video
   * payload fields; this class does not keep them consistent with each other.
   */
  public void setH264_profile(int value) {
    sipJNI.VOICE_PARAMS_h264_profile_set(swigCPtr, this, value);
  }

  public int getH264_profile() {
    return sipJNI.VOICE_PARAMS_h264_profile_get(swigCPtr, this);
  }

  public void setH264_level(int value) {
    sipJNI.VOICE_PARAMS_h264_level_set(swigCPtr, this, value);
  }

  public int getH264_level() {
    return sipJNI.VOICE_PARAMS_h264_level_get(swigCPtr, this);
  }

  public void setH264_idr(int value) {
    sipJNI.VOICE_PARAMS_h264_idr_set(swigCPtr, this, value);
  }

  public int getH264_idr() {
    return sipJNI.VOICE_PARAMS_h264_idr_get(swigCPtr, this);
  }

  public void setH264_ratecontrol(int value) {
    sipJNI.VOICE_PARAMS_h264_ratecontrol_set(swigCPtr, this, value);
  }

  public int getH264_ratecontrol() {
    return sipJNI.VOICE_PARAMS_h264_ratecontrol_get(swigCPtr, this);
  }

  /**
   * channel and preview are forwarded unchanged, with no validation.
   */
  public void setChannel(int value) {
    sipJNI.VOICE_PARAMS_channel_set(swigCPtr, this, value);
  }

  public int getChannel() {
    return sipJNI.VOICE_PARAMS_channel_get(swigCPtr, this);
  }

  public void setPreview(int value) {
    sipJNI.VOICE_PARAMS_preview_set(swigCPtr, this, value);
  }

  public int getPreview() {
    return sipJNI.VOICE_PARAMS_preview_get(swigCPtr, this);
  }

  /**
   * reserved is a String field like the others; nothing in this class reads or interprets it.
   */
  public void setReserved(String value) {
    sipJNI.VOICE_PARAMS_reserved_set(swigCPtr, this, value);
  }

  public String getReserved() {
    return sipJNI.VOICE_PARAMS_reserved_get(swigCPtr, this);
  }

  /**
   * Creates a new record through sipJNI.new_VOICE_PARAMS and marks this wrapper as its owner, so
   * the record is released by delete or at finalization; call delete for prompt release instead of
   * waiting for the garbage collector.
   */
  public VOICE_PARAMS() {
    this(sipJNI.new_VOICE_PARAMS(), true);
  }

}
