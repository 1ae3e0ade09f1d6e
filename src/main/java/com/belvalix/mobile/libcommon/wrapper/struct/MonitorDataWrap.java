/*
 * Read-only snapshot of the media values an RTSP monitor session negotiated: the constructor
 * copies fourteen values from the struct once, and the getters return them. Unlike
 * MediaParamsWrap, it has no setters and no copy constructor. It keeps separate audio and video
 * ports and payloads, plus video_max_mbps.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RTSPC_WRAP_MEDIA_PARAMS;

/**
 * Java copy of the RTSP monitor media parameters (RTSPC_WRAP_MEDIA_PARAMS).
 */
public class MonitorDataWrap {
    /**
     * The video ports come first and the audio ports further down. Keep the pairs straight,
     * because they share the int type and a swap still compiles.
     */
    private int local_rtp_videoport;
    private int remote_rtp_videoport;
    private int video_payload;
    private int local_rtp_audioport;
    private int remote_rtp_audioport;
    private int audio_payload;
    private int profile_level;
    private int packetization_mode;
    private int video_max_br;
    /**
     * video_max_mbps has no counterpart in MediaParamsWrap; it is copied like the other ints,
     * without checks.
     */
    private int video_max_mbps;
    private int codec_rate;
    /**
     * The address and the two codec names are kept as String references, with no format check.
     */
    private String remote_ipaddr;
    private String audio_dec_name;
    private String video_dec_name;

    /**
     * Copies the media parameters the RTSP client negotiated for a monitor session.
     */
    public MonitorDataWrap(RTSPC_WRAP_MEDIA_PARAMS params) {
        // Only a non-null struct is read; with null, every getter returns 0 or null rather than
        // throwing.
        if (params != null) {
            local_rtp_videoport = params.getLocal_rtp_videoport();
            remote_rtp_videoport = params.getRemote_rtp_videoport();
            video_payload = params.getVideo_payload();
            local_rtp_audioport = params.getLocal_rtp_audioport();
            remote_rtp_audioport = params.getRemote_rtp_audioport();
            audio_payload = params.getAudio_payload();
            profile_level = params.getProfile_level();
            packetization_mode = params.getPacketization_mode();
            video_max_br = params.getVideo_max_br();
            video_max_mbps = params.getVideo_max_mbps();
            codec_rate = params.getCodec_rate();
            remote_ipaddr = params.getRemote_ipaddr();
            audio_dec_name = params.getAudio_dec_name();
            video_dec_name = params.getVideo_dec_name();
        }
    }

    /**
     * Getters only return stored fields and never call into the struct again.
     */
    public int getLocal_rtp_videoport() {
        return local_rtp_videoport;
    }

    public int getRemote_rtp_videoport() {
        return remote_rtp_videoport;
    }

    public int getVideo_payload() {
        return video_payload;
    }

    public int getLocal_rtp_audioport() {
        return local_rtp_audioport;
    }

    public int getRemote_rtp_audioport() {
        return remote_rtp_audioport;
    }

    public int getAudio_payload() {
        return audio_payload;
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

    public int getVideo_max_mbps() {
        return video_max_mbps;
    }

    public int getCodec_rate() {
        return codec_rate;
    }

    public String getRemote_ipaddr() {
        return remote_ipaddr;
    }

    public String getAudio_dec_name() {
        return audio_dec_name;
    }

    public String getVideo_dec_name() {
        return video_dec_name;
    }
}
