/*
 * Media settings for one session, held as forty plain fields. The public constructor copies them
 * out of a native VOICE_PARAMS, the copy constructor duplicates an existing wrap field by field,
 * and the package-private empty constructor leaves everything at 0 or null. The address, port,
 * codec, payload and media-mode values have only getters, so they stay as they were built. The
 * processing and encoder values from echo_cancellation onward also have setters, so a change can
 * be made on a copy while the source wrap keeps its values.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.jni.VOICE_PARAMS;

/**
 * Java copy of the media parameters (VOICE_PARAMS) of a call or a monitor session, handed to MediaModel.
 */
public class MediaParamsWrap {
    /**
     * Local and remote RTP ports, one pair for audio and one for video; all are 0 when the struct
     * was null or the wrap was built empty.
     */
    private int local_rtp_port;
    private int local_rtp_videoport;
    private int remote_rtp_port;
    private int remote_rtp_videoport;
    /**
     * remote_ipaddr and the codec names are String references taken straight from the struct
     * getters. The copy constructor shares them rather than cloning them; since String is
     * immutable, a change to one wrap never shows in the other.
     */
    private String remote_ipaddr;
    private String dec_name;
    /**
     * RTP payload numbers for audio decoding, DTMF, and video encode and decode, kept exactly as
     * the struct reports them.
     */
    private int dec_payload;
    private int dtmf_payload;
    private String video_dec_name;
    private int video_enc_payload;
    private int video_dec_payload;
    /**
     * profile_level is 0 when unset, a value that none of the ProfileLevelWrap constants (1 to 6)
     * uses.
     */
    private int profile_level;
    private int packetization_mode;
    private int video_max_br;
    /**
     * codec_rate and video_max_br come over as plain ints, with no unit conversion here.
     */
    private int codec_rate;
    /**
     * send_recv, the SRTP strings, voice_encrypt and video_mode have no setters: once constructed,
     * they change only by building a new wrap from a struct.
     */
    private int send_recv;
    private String srtp_enc_param;
    private String srtp_dec_param;
    private int voice_encrypt;
    private int video_mode;
    /**
     * From here down every field has a setter, so these are the values a caller may adjust on a
     * copy.
     */
    private int echo_cancellation;
    private int cng;
    private int vad;
    private int agc_send;
    private int agc_recv;
    private int agc_target;
    private int filter_forget_factor;
    private int hw_enc_accelerate;
    private int hw_dec_accelerate;
    private int framerate;
    private int mtu;
    private int nack;
    private int tmmbr;
    private int color_enh;
    private int image_quality;
    /**
     * With the default 0, h264_profile equals H264ProfileWrap.BASE_PROFILE and h264_ratecontrol
     * equals RateControlModeWrap.RATE_CRF, so an empty wrap already holds those two values.
     */
    private int h264_profile;
    private int h264_level;
    private int h264_idr;
    private int h264_ratecontrol;
    /**
     * preview is the last field. Any field added must also go into both copying constructors, or
     * copies will silently drop it.
     */
    private int preview;

    /**
     * Empty parameters, used for call data that has not been negotiated yet.
     */
    MediaParamsWrap() {
    }

    /**
     * Copies the negotiated media parameters out of the native struct; a null struct leaves every
     * field at its default.
     */
    public MediaParamsWrap(VOICE_PARAMS params) {
        // Reads each value through its own struct getter, in field order, so the wrap is a
        // snapshot: later changes to the struct do not reach it.
        if (params != null) {
            local_rtp_port = params.getLocal_rtp_port();
            local_rtp_videoport = params.getLocal_rtp_videoport();
            remote_rtp_port = params.getRemote_rtp_port();
            remote_rtp_videoport = params.getRemote_rtp_videoport();
            // The address string is stored exactly as the struct returns it, with no format check
            // or default.
            remote_ipaddr = params.getRemote_ipaddr();
            dec_name = params.getDec_name();
            dec_payload = params.getDec_payload();
            dtmf_payload = params.getDtmf_payload();
            video_dec_name = params.getVideo_dec_name();
            video_enc_payload = params.getVideo_enc_payload();
            video_dec_payload = params.getVideo_dec_payload();
            profile_level = params.getProfile_level();
            packetization_mode = params.getPacketization_mode();
            video_max_br = params.getVideo_max_br();
            codec_rate = params.getCodec_rate();
            send_recv = params.getSend_recv();
            srtp_enc_param = params.getSrtp_enc_param();
            srtp_dec_param = params.getSrtp_dec_param();
            voice_encrypt = params.getVoice_encrypt();
            video_mode = params.getVideo_mode();
            // echo_cancellation, cng, vad and the agc values are copied as ints, so a caller
            // changes them through the setters on the wrap instead of on the struct.
            echo_cancellation = params.getEcho_cancellation();
            cng = params.getCng();
            vad = params.getVad();
            agc_send = params.getAgc_send();
            agc_recv = params.getAgc_recv();
            agc_target = params.getAgc_target();
            filter_forget_factor = params.getFilter_forget_factor();
            hw_enc_accelerate = params.getHw_enc_accelerate();
            hw_dec_accelerate = params.getHw_dec_accelerate();
            framerate = params.getFramerate();
            mtu = params.getMtu();
            nack = params.getNack();
            tmmbr = params.getTmmbr();
            color_enh = params.getColor_enh();
            image_quality = params.getImage_quality();
            h264_profile = params.getH264_profile();
            h264_level = params.getH264_level();
            h264_idr = params.getH264_idr();
            h264_ratecontrol = params.getH264_ratecontrol();
            preview = params.getPreview();
        }
    }

    /**
     * Copy of another wrap, so a caller can change it and set it back on the call data.
     */
    public MediaParamsWrap(MediaParamsWrap other) {
        // A null other gives the same all-zero, all-null state as the empty constructor, rather
        // than throwing.
        if (other != null) {
            // Reads other's private fields directly, which Java allows inside the same class, so
            // every value is carried across in one pass without the getters.
            local_rtp_port = other.local_rtp_port;
            local_rtp_videoport = other.local_rtp_videoport;
            remote_rtp_port = other.remote_rtp_port;
            remote_rtp_videoport = other.remote_rtp_videoport;
            remote_ipaddr = other.remote_ipaddr;
            dec_name = other.dec_name;
            dec_payload = other.dec_payload;
            dtmf_payload = other.dtmf_payload;
            video_dec_name = other.video_dec_name;
            video_enc_payload = other.video_enc_payload;
            video_dec_payload = other.video_dec_payload;
            profile_level = other.profile_level;
            packetization_mode = other.packetization_mode;
            video_max_br = other.video_max_br;
            codec_rate = other.codec_rate;
            send_recv = other.send_recv;
            srtp_enc_param = other.srtp_enc_param;
            srtp_dec_param = other.srtp_dec_param;
            voice_encrypt = other.voice_encrypt;
            video_mode = other.video_mode;
            echo_cancellation = other.echo_cancellation;
            cng = other.cng;
            vad = other.vad;
            agc_send = other.agc_send;
            agc_recv = other.agc_recv;
            agc_target = other.agc_target;
            filter_forget_factor = other.filter_forget_factor;
            hw_enc_accelerate = other.hw_enc_accelerate;
            hw_dec_accelerate = other.hw_dec_accelerate;
            framerate = other.framerate;
            mtu = other.mtu;
            nack = other.nack;
            tmmbr = other.tmmbr;
            color_enh = other.color_enh;
            image_quality = other.image_quality;
            h264_profile = other.h264_profile;
            h264_level = other.h264_level;
            h264_idr = other.h264_idr;
            h264_ratecontrol = other.h264_ratecontrol;
            preview = other.preview;
        }
    }

    /**
     * Getters return stored values only and never touch the native struct, so each gives the same
     * answer until a setter runs.
     */
    public int getLocal_rtp_port() {
        return local_rtp_port;
    }

    public int getLocal_rtp_videoport() {
        return local_rtp_videoport;
    }

    public int getRemote_rtp_port() {
        return remote_rtp_port;
    }

    public int getRemote_rtp_videoport() {
        return remote_rtp_videoport;
    }

    public String getRemote_ipaddr() {
        return remote_ipaddr;
    }

    public String getDec_name() {
        return dec_name;
    }

    public int getDec_payload() {
        return dec_payload;
    }

    public String getVideo_dec_name() {
        return video_dec_name;
    }

    public int getVideo_enc_payload() {
        return video_enc_payload;
    }

    public int getDtmf_payload() {
        return dtmf_payload;
    }

    public int getVideo_dec_payload() {
        return video_dec_payload;
    }

    public int getProfile_level() {
        return profile_level;
    }

    public int getPacketization_mode() {
        return packetization_mode;
    }

    public int getVideo_max_br() {
        return video_max_br;
    }

    public int getCodec_rate() {
        return codec_rate;
    }

    public int getSend_recv() {
        return send_recv;
    }

    public String getSrtp_enc_param() {
        return srtp_enc_param;
    }

    public String getSrtp_dec_param() {
        return srtp_dec_param;
    }

    public int getVoice_encrypt() {
        return voice_encrypt;
    }

    public int getVideo_mode() {
        return video_mode;
    }

    public int getEcho_cancellation() {
        return echo_cancellation;
    }

    /**
     * Setters store the value as given, with no range check; for example, setMtu(0) or a negative
     * framerate is accepted unchanged.
     */
    public void setEcho_cancellation(int echo_cancellation) {
        this.echo_cancellation = echo_cancellation;
    }

    public int getCng() {
        return cng;
    }

    public void setCng(int cng) {
        this.cng = cng;
    }

    public int getVad() {
        return vad;
    }

    public void setVad(int vad) {
        this.vad = vad;
    }

    public int getAgc_send() {
        return agc_send;
    }

    public void setAgc_send(int agc_send) {
        this.agc_send = agc_send;
    }

    public int getAgc_recv() {
        return agc_recv;
    }

    public void setAgc_recv(int agc_recv) {
        this.agc_recv = agc_recv;
    }

    public int getAgc_target() {
        return agc_target;
    }

    public void setAgc_target(int agc_target) {
        this.agc_target = agc_target;
    }

    public int getFilter_forget_factor() {
        return filter_forget_factor;
    }

    public void setFilter_forget_factor(int filter_forget_factor) {
        this.filter_forget_factor = filter_forget_factor;
    }

    public int getHw_enc_accelerate() {
        return hw_enc_accelerate;
    }

    public void setHw_enc_accelerate(int hw_enc_accelerate) {
        this.hw_enc_accelerate = hw_enc_accelerate;
    }

    public int getHw_dec_accelerate() {
        return hw_dec_accelerate;
    }

    public void setHw_dec_accelerate(int hw_dec_accelerate) {
        this.hw_dec_accelerate = hw_dec_accelerate;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public int getNack() {
        return nack;
    }

    public void setNack(int nack) {
        this.nack = nack;
    }

    public int getTmmbr() {
        return tmmbr;
    }

    public void setTmmbr(int tmmbr) {
        this.tmmbr = tmmbr;
    }

    public int getColor_enh() {
        return color_enh;
    }

    public void setColor_enh(int color_enh) {
        this.color_enh = color_enh;
    }

    public int getImage_quality() {
        return image_quality;
    }

    public void setImage_quality(int image_quality) {
        this.image_quality = image_quality;
    }

    public int getH264_profile() {
        return h264_profile;
    }

    /**
     * setH264_profile accepts any int, not only H264ProfileWrap.BASE_PROFILE.
     */
    public void setH264_profile(int h264_profile) {
        this.h264_profile = h264_profile;
    }

    public int getH264_level() {
        return h264_level;
    }

    public void setH264_level(int h264_level) {
        this.h264_level = h264_level;
    }

    public int getH264_idr() {
        return h264_idr;
    }

    public void setH264_idr(int h264_idr) {
        this.h264_idr = h264_idr;
    }

    public int getH264_ratecontrol() {
        return h264_ratecontrol;
    }

    public void setH264_ratecontrol(int h264_ratecontrol) {
        this.h264_ratecontrol = h264_ratecontrol;
    }

    public int getPreview() {
        return preview;
    }

    /**
     * Setting preview changes only this wrap; a wrap copied earlier keeps its old value, because
     * the copy constructor made an independent set of fields.
     */
    public void setPreview(int preview) {
        this.preview = preview;
    }
}
