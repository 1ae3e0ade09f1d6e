/*
 * Holds one call's identifiers, state, party names, media parameters and start timestamp. The
 * values are copied from a native CALL_DATA, or start empty for a call the phone begins itself.
 * Every constructor creates the time and voice objects, so both are present from the start. Some
 * fields, such as mute, trans_cid and conf_id, have getters but no setters, so only the CALL_DATA
 * constructor fills them.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.jni.CALL_DATA;
import com.belvalix.mobile.libcommon.wrapper.jni.rl_time_val;

/**
 * Java copy of one call's data (CALL_DATA), kept in CallModel's call list.
 */
public class CallDataWrap {
    /**
     * Local start time of the call in milliseconds, used for the call history duration.
     */
    public long mStartTime;

    private int cid;
    private int aid;
    private int did;
    private int status;
    private int mute;
    private int srtp;
    private int trans_cid;
    private int conf_id;
    private int flag;
    private int type;
    private int dtmf_type;
    private int video_mode;
    private String local_username;
    private String local_displayname;
    private String remote_username;
    private String remote_displayname;
    /**
     * Never null after construction unless setTime(null) is called. The CALL_DATA constructor
     * writes into this object instead of replacing it.
     */
    private TimeStampWrap time;
    private MediaParamsWrap voice;

    /**
     * Empty call data for a call the phone starts itself.
     */
    public CallDataWrap() {
        // Creating both here means a new wrap always returns a non-null getVoice.
        time = new TimeStampWrap();
        voice = new MediaParamsWrap();
    }

    /**
     * Copies the call data the SIP stack reports; the media parameters and the time are copied too,
     * so nothing keeps a reference into the native struct.
     */
    public CallDataWrap(CALL_DATA data) {
        // this() must run first, because the time copy below writes into the TimeStampWrap it
        // creates. With null data the wrap stays as the no-arg constructor left it: zero numbers,
        // null strings, and the new time and voice objects.
        this();
        if (data != null) {
            cid = data.getCid();
            aid = data.getAid();
            did = data.getDid();
            status = data.getStatus();
            mute = data.getMute();
            srtp = data.getSrtp();
            trans_cid = data.getTrans_cid();
            conf_id = data.getConf_id();
            flag = data.getFlag();
            type = data.getType();
            dtmf_type = data.getDtmf_type();
            video_mode = data.getVideo_mode();
            local_username = data.getLocal_username();
            local_displayname = data.getLocal_displayname();
            remote_username = data.getRemote_username();
            remote_displayname = data.getRemote_displayname();
            // Replaces the MediaParamsWrap that this() created with one built from the struct's
            // voice data.
            voice = new MediaParamsWrap(data.getVoice());
            rl_time_val tv = data.getTime();
            // If the struct has no time, time stays the fresh TimeStampWrap from this().
            if (tv != null) {
                time.setSec(tv.getSec());
                time.setMsec(tv.getMsec());
            }
        }
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMute() {
        return mute;
    }

    public int getSrtp() {
        return srtp;
    }

    public void setSrtp(int srtp) {
        this.srtp = srtp;
    }

    public int getTrans_cid() {
        return trans_cid;
    }

    public int getConf_id() {
        return conf_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDtmf_type() {
        return dtmf_type;
    }

    public void setDtmf_type(int dtmf_type) {
        this.dtmf_type = dtmf_type;
    }

    public int getVideo_mode() {
        return video_mode;
    }

    public void setVideo_mode(int video_mode) {
        this.video_mode = video_mode;
    }

    public String getLocal_username() {
        return local_username;
    }

    public void setLocal_username(String local_username) {
        this.local_username = local_username;
    }

    public String getLocal_displayname() {
        return local_displayname;
    }

    public void setLocal_displayname(String local_displayname) {
        this.local_displayname = local_displayname;
    }

    public String getRemote_username() {
        return remote_username;
    }

    public void setRemote_username(String remote_username) {
        this.remote_username = remote_username;
    }

    public String getRemote_displayname() {
        return remote_displayname;
    }

    public void setRemote_displayname(String remote_displayname) {
        this.remote_displayname = remote_displayname;
    }

    /**
     * Stores the given object itself, so later changes to it show up in this call data.
     */
    public void setTime(TimeStampWrap time) {
        this.time = time;
    }

    public MediaParamsWrap getVoice() {
        return voice;
    }

    /**
     * Stores the given object itself, like setTime.
     */
    public void setVoice(MediaParamsWrap voice) {
        this.voice = voice;
    }
}
