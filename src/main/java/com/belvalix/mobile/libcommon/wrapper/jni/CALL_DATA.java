/*
 * Exposes one native call record to Java: many int and string fields, several nested native
 * structures, a Java object slot and a list node. No field is stored in Java; each getter and
 * setter passes the native address to a matching sipJNI method, so a change is seen at once by
 * anything reading the same native record. Nested structures come back as wrappers that do not own
 * their memory. Release follows the ownership flag: delete frees native memory only when this
 * wrapper allocated the record or was constructed as its owner.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class CALL_DATA {
  /**
   * Native address of the record; it is zero once delete has run, after which every accessor hands
   * zero to the native side.
   */
  private transient long swigCPtr;
  /**
   * True when delete must free the native record; protected, so code in this package and
   * subclasses can change which wrapper frees it.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native address without allocating; cMemoryOwn decides whether this wrapper
   * later frees it, and the nested-structure getters elsewhere pass false.
   */
  protected CALL_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps null to address zero, so the struct setters can pass a null wrapper without their own
   * null check.
   */
  protected static long getCPtr(CALL_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the collector reclaims a wrapper that was never deleted; calling delete
   * explicitly releases native memory without waiting for finalization.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both see the flag set and
   * free the record twice. The address is zeroed even for a non-owning wrapper, which frees
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_CALL_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each int accessor passes the record address and this to its native method, with no range check
   * in Java. Because this is a parameter of the native call, the wrapper stays reachable until the
   * call returns, so finalize cannot free the record partway through.
   */
  public void setIndex(int value) {
    sipJNI.CALL_DATA_index_set(swigCPtr, this, value);
  }

  public int getIndex() {
    return sipJNI.CALL_DATA_index_get(swigCPtr, this);
  }

  public void setCid(int value) {
    sipJNI.CALL_DATA_cid_set(swigCPtr, this, value);
  }

  public int getCid() {
    return sipJNI.CALL_DATA_cid_get(swigCPtr, this);
  }

  public void setDid(int value) {
    sipJNI.CALL_DATA_did_set(swigCPtr, this, value);
  }

  public int getDid() {
    return sipJNI.CALL_DATA_did_get(swigCPtr, this);
  }

  public void setTid(int value) {
    sipJNI.CALL_DATA_tid_set(swigCPtr, this, value);
  }

  public int getTid() {
    return sipJNI.CALL_DATA_tid_get(swigCPtr, this);
  }

  public void setAid(int value) {
    sipJNI.CALL_DATA_aid_set(swigCPtr, this, value);
  }

  public int getAid() {
    return sipJNI.CALL_DATA_aid_get(swigCPtr, this);
  }

  public void setStatus(int value) {
    sipJNI.CALL_DATA_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return sipJNI.CALL_DATA_status_get(swigCPtr, this);
  }

  public void setMute(int value) {
    sipJNI.CALL_DATA_mute_set(swigCPtr, this, value);
  }

  public int getMute() {
    return sipJNI.CALL_DATA_mute_get(swigCPtr, this);
  }

  public void setSrtp(int value) {
    sipJNI.CALL_DATA_srtp_set(swigCPtr, this, value);
  }

  public int getSrtp() {
    return sipJNI.CALL_DATA_srtp_get(swigCPtr, this);
  }

  public void setTrans_cid(int value) {
    sipJNI.CALL_DATA_trans_cid_set(swigCPtr, this, value);
  }

  public int getTrans_cid() {
    return sipJNI.CALL_DATA_trans_cid_get(swigCPtr, this);
  }

  public void setConf_id(int value) {
    sipJNI.CALL_DATA_conf_id_set(swigCPtr, this, value);
  }

  public int getConf_id() {
    return sipJNI.CALL_DATA_conf_id_get(swigCPtr, this);
  }

  public void setConf_initiator(int value) {
    sipJNI.CALL_DATA_conf_initiator_set(swigCPtr, this, value);
  }

  public int getConf_initiator() {
    return sipJNI.CALL_DATA_conf_initiator_get(swigCPtr, this);
  }

  public void setFlag(int value) {
    sipJNI.CALL_DATA_flag_set(swigCPtr, this, value);
  }

  public int getFlag() {
    return sipJNI.CALL_DATA_flag_get(swigCPtr, this);
  }

  public void setAnswerafter(int value) {
    sipJNI.CALL_DATA_answerafter_set(swigCPtr, this, value);
  }

  public int getAnswerafter() {
    return sipJNI.CALL_DATA_answerafter_get(swigCPtr, this);
  }

  public void setTone_callwaiting(int value) {
    sipJNI.CALL_DATA_tone_callwaiting_set(swigCPtr, this, value);
  }

  public int getTone_callwaiting() {
    return sipJNI.CALL_DATA_tone_callwaiting_get(swigCPtr, this);
  }

  public void setChannel(int value) {
    sipJNI.CALL_DATA_channel_set(swigCPtr, this, value);
  }

  public int getChannel() {
    return sipJNI.CALL_DATA_channel_get(swigCPtr, this);
  }

  public void setMusic_cid(int value) {
    sipJNI.CALL_DATA_music_cid_set(swigCPtr, this, value);
  }

  public int getMusic_cid() {
    return sipJNI.CALL_DATA_music_cid_get(swigCPtr, this);
  }

  public void setNAccountKey(int value) {
    sipJNI.CALL_DATA_nAccountKey_set(swigCPtr, this, value);
  }

  public int getNAccountKey() {
    return sipJNI.CALL_DATA_nAccountKey_get(swigCPtr, this);
  }

  public void setType(int value) {
    sipJNI.CALL_DATA_type_set(swigCPtr, this, value);
  }

  public int getType() {
    return sipJNI.CALL_DATA_type_get(swigCPtr, this);
  }

  public void setDtmf_type(int value) {
    sipJNI.CALL_DATA_dtmf_type_set(swigCPtr, this, value);
  }

  public int getDtmf_type() {
    return sipJNI.CALL_DATA_dtmf_type_get(swigCPtr, this);
  }

  /**
   * String fields follow the same pattern; conversion between the Java string and the native field
   * happens inside sipJNI, not here.
   */
  public void setLocal_username(String value) {
    sipJNI.CALL_DATA_local_username_set(swigCPtr, this, value);
  }

  public String getLocal_username() {
    return sipJNI.CALL_DATA_local_username_get(swigCPtr, this);
  }

  public void setLocal_displayname(String value) {
    sipJNI.CALL_DATA_local_displayname_set(swigCPtr, this, value);
  }

  public String getLocal_displayname() {
    return sipJNI.CALL_DATA_local_displayname_get(swigCPtr, this);
  }

  public void setRemote_username(String value) {
    sipJNI.CALL_DATA_remote_username_set(swigCPtr, this, value);
  }

  public String getRemote_username() {
    return sipJNI.CALL_DATA_remote_username_get(swigCPtr, this);
  }

  public void setRemote_displayname(String value) {
    sipJNI.CALL_DATA_remote_displayname_set(swigCPtr, this, value);
  }

  public String getRemote_displayname() {
    return sipJNI.CALL_DATA_remote_displayname_get(swigCPtr, this);
  }

  public void setRemote_user_agent(String value) {
    sipJNI.CALL_DATA_remote_user_agent_set(swigCPtr, this, value);
  }

  public String getRemote_user_agent() {
    return sipJNI.CALL_DATA_remote_user_agent_get(swigCPtr, this);
  }

  public void setContact_host(String value) {
    sipJNI.CALL_DATA_contact_host_set(swigCPtr, this, value);
  }

  public String getContact_host() {
    return sipJNI.CALL_DATA_contact_host_get(swigCPtr, this);
  }

  /**
   * Struct setters pass both the native address of value, zero for null, and the wrapper itself,
   * which keeps the argument reachable until the native call returns.
   */
  public void setTime(rl_time_val value) {
    sipJNI.CALL_DATA_time_set(swigCPtr, this, rl_time_val.getCPtr(value), value);
  }

  /**
   * Returns null when the native side reports address zero; otherwise it returns a non-owning
   * wrapper, so deleting that wrapper never frees native memory.
   */
  public rl_time_val getTime() {
    long cPtr = sipJNI.CALL_DATA_time_get(swigCPtr, this);
    return (cPtr == 0) ? null : new rl_time_val(cPtr, false);
  }

  public void setVoice(VOICE_PARAMS value) {
    sipJNI.CALL_DATA_voice_set(swigCPtr, this, VOICE_PARAMS.getCPtr(value), value);
  }

  /**
   * Same non-owning pattern as getTime: calling delete on the result only zeroes its own address.
   */
  public VOICE_PARAMS getVoice() {
    long cPtr = sipJNI.CALL_DATA_voice_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VOICE_PARAMS(cPtr, false);
  }

  public void setAoc(AOC_INFO_DATA value) {
    sipJNI.CALL_DATA_aoc_set(swigCPtr, this, AOC_INFO_DATA.getCPtr(value), value);
  }

  public AOC_INFO_DATA getAoc() {
    long cPtr = sipJNI.CALL_DATA_aoc_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AOC_INFO_DATA(cPtr, false);
  }

  public void setRingtone(String value) {
    sipJNI.CALL_DATA_ringtone_set(swigCPtr, this, value);
  }

  public String getRingtone() {
    return sipJNI.CALL_DATA_ringtone_get(swigCPtr, this);
  }

  public void setUserpicture(String value) {
    sipJNI.CALL_DATA_userpicture_set(swigCPtr, this, value);
  }

  public String getUserpicture() {
    return sipJNI.CALL_DATA_userpicture_get(swigCPtr, this);
  }

  public void setDivsion_info(DIVERSION_INFO_DATA value) {
    sipJNI.CALL_DATA_divsion_info_set(swigCPtr, this, DIVERSION_INFO_DATA.getCPtr(value), value);
  }

  /**
   * A new wrapper object is built on every call, so two calls give distinct Java objects even when
   * the native address is the same, and comparing them with == fails.
   */
  public DIVERSION_INFO_DATA getDivsion_info() {
    long cPtr = sipJNI.CALL_DATA_divsion_info_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DIVERSION_INFO_DATA(cPtr, false);
  }

  public void setDial_username(String value) {
    sipJNI.CALL_DATA_dial_username_set(swigCPtr, this, value);
  }

  public String getDial_username() {
    return sipJNI.CALL_DATA_dial_username_get(swigCPtr, this);
  }

  /**
   * Holds a Java object reference, unlike the int, string and struct fields; getData returns
   * whatever object the native side hands back.
   */
  public void setData(Object value) {
    sipJNI.CALL_DATA_data_set(swigCPtr, this, value);
  }

  public Object getData() {
    return sipJNI.CALL_DATA_data_get(swigCPtr, this);
  }

  /**
   * Passes only the node's address, unlike the struct setters, which also pass the wrapper object.
   */
  public void setNode(SWIGTYPE_p_list_t value) {
    sipJNI.CALL_DATA_node_set(swigCPtr, this, SWIGTYPE_p_list_t.getCPtr(value));
  }

  /**
   * Wraps the returned address with no zero check, so this getter never returns null, even when
   * the native side reports zero.
   */
  public SWIGTYPE_p_list_t getNode() {
    return new SWIGTYPE_p_list_t(sipJNI.CALL_DATA_node_get(swigCPtr, this), true);
  }

  /**
   * Java gives these ints no meaning or range; callers pass whatever values the native side
   * expects.
   */
  public void setCall_recording_state(int value) {
    sipJNI.CALL_DATA_call_recording_state_set(swigCPtr, this, value);
  }

  public int getCall_recording_state() {
    return sipJNI.CALL_DATA_call_recording_state_get(swigCPtr, this);
  }

  public void setCall_protocol(int value) {
    sipJNI.CALL_DATA_call_protocol_set(swigCPtr, this, value);
  }

  public int getCall_protocol() {
    return sipJNI.CALL_DATA_call_protocol_get(swigCPtr, this);
  }

  public void setCall_priority(int value) {
    sipJNI.CALL_DATA_call_priority_set(swigCPtr, this, value);
  }

  public int getCall_priority() {
    return sipJNI.CALL_DATA_call_priority_get(swigCPtr, this);
  }

  public void setBIsWaitingCall(int value) {
    sipJNI.CALL_DATA_bIsWaitingCall_set(swigCPtr, this, value);
  }

  public int getBIsWaitingCall() {
    return sipJNI.CALL_DATA_bIsWaitingCall_get(swigCPtr, this);
  }

  public void setBIsLocalMusicOnHold(int value) {
    sipJNI.CALL_DATA_bIsLocalMusicOnHold_set(swigCPtr, this, value);
  }

  public int getBIsLocalMusicOnHold() {
    return sipJNI.CALL_DATA_bIsLocalMusicOnHold_get(swigCPtr, this);
  }

  public void setVideo_mode(int value) {
    sipJNI.CALL_DATA_video_mode_set(swigCPtr, this, value);
  }

  public int getVideo_mode() {
    return sipJNI.CALL_DATA_video_mode_get(swigCPtr, this);
  }

  public void setRemote_type(int value) {
    sipJNI.CALL_DATA_remote_type_set(swigCPtr, this, value);
  }

  public int getRemote_type() {
    return sipJNI.CALL_DATA_remote_type_get(swigCPtr, this);
  }

  public void setIpcameraUrl(String value) {
    sipJNI.CALL_DATA_ipcameraUrl_set(swigCPtr, this, value);
  }

  public String getIpcameraUrl() {
    return sipJNI.CALL_DATA_ipcameraUrl_get(swigCPtr, this);
  }

  public void setCall_recording_process_state(int value) {
    sipJNI.CALL_DATA_call_recording_process_state_set(swigCPtr, this, value);
  }

  public int getCall_recording_process_state() {
    return sipJNI.CALL_DATA_call_recording_process_state_get(swigCPtr, this);
  }

  public void setRecord(int value) {
    sipJNI.CALL_DATA_record_set(swigCPtr, this, value);
  }

  public int getRecord() {
    return sipJNI.CALL_DATA_record_get(swigCPtr, this);
  }

  public void setVendor(int value) {
    sipJNI.CALL_DATA_vendor_set(swigCPtr, this, value);
  }

  public int getVendor() {
    return sipJNI.CALL_DATA_vendor_get(swigCPtr, this);
  }

  public void setSpeed_dial_mode(int value) {
    sipJNI.CALL_DATA_speed_dial_mode_set(swigCPtr, this, value);
  }

  public int getSpeed_dial_mode() {
    return sipJNI.CALL_DATA_speed_dial_mode_get(swigCPtr, this);
  }

  public void setRfkey_id(int value) {
    sipJNI.CALL_DATA_rfkey_id_set(swigCPtr, this, value);
  }

  public int getRfkey_id() {
    return sipJNI.CALL_DATA_rfkey_id_get(swigCPtr, this);
  }

  public void setCall_feature_type(int value) {
    sipJNI.CALL_DATA_call_feature_type_set(swigCPtr, this, value);
  }

  public int getCall_feature_type() {
    return sipJNI.CALL_DATA_call_feature_type_get(swigCPtr, this);
  }

  /**
   * Stored as a string, unlike the time field, which is a nested structure.
   */
  public void setCapture_last_time(String value) {
    sipJNI.CALL_DATA_capture_last_time_set(swigCPtr, this, value);
  }

  public String getCapture_last_time() {
    return sipJNI.CALL_DATA_capture_last_time_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and takes ownership, so delete or finalize on this wrapper frees
   * it.
   */
  public CALL_DATA() {
    this(sipJNI.new_CALL_DATA(), true);
  }

}
