/*
 * Stand-in for the native SIP stack of the missing libsip .so (behind sipJNI/SipMobileWrap):
 * no network, but it answers the app the way the stack would, from one serial worker thread,
 * never inside the call that caused the answer. Registration reads the account through the
 * registered ICbMobileConfig; an outgoing INVITE is answered by the stand-in far end. Events from
 * the far side (incoming call, remote hang-up, failure) are fired through the inject* methods.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

import com.belvalix.mobile.libcommon.wrapper.struct.CallStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.CallVideoModeWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MsgPhone2SipDefinedWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MsgSip2PhoneDefinedWrap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SipEngine {
    private static final String LOOPBACK = "127.0.0.1";
    private static final int FIRST_RTP_PORT = 11800;

    private static final EngineWorker WORKER = new EngineWorker("sip-engine");
    private static final Map<Integer, Call> CALLS = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> LINE_STATES = new ConcurrentHashMap<>();

    private static volatile ICbMobileIpc sIpc = null;
    private static volatile ICbMobileDevctrl sDevctrl = null;
    private static volatile ICbMobileConfig sConfig = null;
    private static volatile ICbMobileMessage sMessage = null;
    private static volatile int sRunFlag = 0;
    private static int sNextIncomingCid = 0;
    private static int sNextPortPair = 0;

    /** One SIP dialog: its id, line and the CALL_DATA the stack reports for it. */
    private static final class Call {
        final int cid;
        final int aid;
        final CALL_DATA data;

        Call(int cid, int aid, CALL_DATA data) {
            this.cid = cid;
            this.aid = aid;
            this.data = data;
        }
    }

    private SipEngine() {
    }

    public static int jniInit() {
        return 0;
    }

    public static int jniDeInit() {
        CALLS.clear();
        LINE_STATES.clear();
        return 0;
    }

    public static int registerCB(ICbMobileIpc ipc, ICbMobileDevctrl devctrl, ICbMobileConfig config,
            ICbMobileMessage message) {
        sIpc = ipc;
        sDevctrl = devctrl;
        sConfig = config;
        sMessage = message;
        return 0;
    }

    public static int unregisterCB() {
        sIpc = null;
        sDevctrl = null;
        sConfig = null;
        sMessage = null;
        return 0;
    }

    public static int start() {
        sRunFlag = 1;
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbMobileConfig cfg = sConfig;
                if (cfg != null) {
                    cfg.setInt(ConstantsWrap.CFG_ID_STATUS, ConstantsWrap.STATUS_KEY_GENERAL_SIPRUN, 1);
                }
            }
        });
        return 0;
    }

    public static int stop() {
        sRunFlag = 0;
        return 0;
    }

    public static int getRunFlag() {
        return sRunFlag;
    }

    /**
     * msgId carries the account above MSG_ACCOUNT_ID_BITOFFSET. The payload (INVITE_DATA or
     * SIP_SMS) is read here, since the app may free it once this returns.
     */
    public static int addMsg(int msgId, final int arg1, final int arg2, Object payload) {
        int offset = ConstantsWrap.MSG_ACCOUNT_ID_BITOFFSET;
        int base = msgId & ((1 << offset) - 1);
        final int acct = msgId >>> offset;

        if (base == MsgPhone2SipDefinedWrap.MSG_P2S_NETWORK_CHANGED) {
            WORKER.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < accountCount(); i++) {
                        registerAccount(i);
                    }
                }
            });
        } else if (base == MsgPhone2SipDefinedWrap.MSG_P2S_CONFIG_CHANGED) {
            final int index = arg1 - ConstantsWrap.CFG_ID_ACCOUNT_01;
            WORKER.post(new Runnable() {
                @Override
                public void run() {
                    registerAccount(index);
                }
            });
        } else if (base == MsgPhone2SipDefinedWrap.MSG_P2S_REACTIVE) {
            WORKER.post(new Runnable() {
                @Override
                public void run() {
                    registerAccount(acct);
                }
            });
        } else if (base == MsgPhone2SipDefinedWrap.MSG_P2S_INVITE) {
            if (!(payload instanceof INVITE_DATA)) {
                return -1;
            }
            return invite(arg1, arg2, (INVITE_DATA) payload);
        } else if (base == MsgPhone2SipDefinedWrap.MSG_P2S_ANSWER) {
            final Call call = CALLS.get(arg1);
            if (call == null) {
                return -1;
            }
            WORKER.post(new Runnable() {
                @Override
                public void run() {
                    if (CALLS.get(call.cid) != call) {
                        return;
                    }
                    call.data.setVideo_mode(arg2);
                    call.data.getVoice().setVideo_mode(arg2);
                    call.data.setStatus(CallStatusWrap.CALL_STATUS_TALKING);
                    report(MsgSip2PhoneDefinedWrap.MSG_S2P_ESTABLISHED_CALL, call.cid, call.aid, call.data);
                }
            });
        } else if (base == MsgPhone2SipDefinedWrap.MSG_P2S_HANGUP) {
            // The app has already ended the call on its side: forget it, report nothing.
            CALLS.remove(arg1);
        } else if (base == MsgPhone2SipDefinedWrap.MSG_P2S_HOLD) {
            Call call = CALLS.get(arg1);
            if (call != null) {
                call.data.setStatus(arg2 == ConstantsWrap.ON
                        ? CallStatusWrap.CALL_STATUS_HOLD : CallStatusWrap.CALL_STATUS_TALKING);
            }
        }
        // READ_CALL, RINGING, AUDIO_VIDEO_SWITCH, SEND_TXT_MSG: accepted, nothing to answer.
        return 0;
    }

    private static int invite(final int cid, final int flag, INVITE_DATA invite) {
        final int aid = invite.getNAccountID();
        final int videoMode = invite.getNVideoMode();
        final String number = invite.getSzCallNum();
        if (number == null || number.isEmpty()) {
            return -1;
        }
        final Call call = new Call(cid, aid, new CALL_DATA());
        CALLS.put(cid, call);

        // The stand-in far end takes the call: trying, ringing, answered.
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                if (CALLS.get(cid) == call) {
                    fillCallData(call.data, cid, aid, number, videoMode, ConstantsWrap.CALL_TYPE_DIALOUT);
                    call.data.setFlag(flag);
                    call.data.setStatus(CallStatusWrap.CALL_STATUS_TRYING);
                    report(MsgSip2PhoneDefinedWrap.MSG_S2P_TRYING, cid, aid, call.data);
                }
            }
        });
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                if (CALLS.get(cid) == call) {
                    call.data.setStatus(CallStatusWrap.CALL_STATUS_RINGBACK);
                    report(MsgSip2PhoneDefinedWrap.MSG_S2P_RINGBACK, cid, 0, call.data);
                }
            }
        });
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                if (CALLS.get(cid) == call) {
                    call.data.setStatus(CallStatusWrap.CALL_STATUS_TALKING);
                    report(MsgSip2PhoneDefinedWrap.MSG_S2P_ESTABLISHED_CALL, cid, aid, call.data);
                }
            }
        });
        return 0;
    }

    // ---- far-side events (test hooks) ----

    /** A call from remote arrives on the first registered line; returns its call id. */
    public static int injectIncoming(String remote, boolean video) {
        return injectIncoming(remote, video, 0);
    }

    /** The same with the call's flag, e.g. ConstantsWrap.CALLDATA_FLAG_VISITORCALL for a visitor's call. */
    public static int injectIncoming(String remote, boolean video, final int flag) {
        int aid = 0;
        for (Map.Entry<Integer, Integer> e : LINE_STATES.entrySet()) {
            if (e.getValue() == LineStatusWrap.LINE_STATE_REGISTERED) {
                aid = e.getKey();
                break;
            }
        }
        final int cid = nextIncomingCid();
        final int mode = video ? CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO
                : CallVideoModeWrap.CALL_VIDEO_MODE_AUDIO_ONLY;
        final String from = remote;
        final Call call = new Call(cid, aid, new CALL_DATA());
        CALLS.put(cid, call);
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                if (CALLS.get(cid) == call) {
                    fillCallData(call.data, cid, call.aid, from, mode, ConstantsWrap.CALL_TYPE_DIALIN);
                    call.data.setFlag(flag);
                    call.data.setStatus(CallStatusWrap.CALL_STATUS_INCOMING);
                    report(MsgSip2PhoneDefinedWrap.MSG_S2P_INCOMING, cid, call.aid, call.data);
                }
            }
        });
        return cid;
    }

    /** The far end hangs up: FINISHED_CALL(cid, aid). Returns -1 for an unknown call. */
    public static int injectRemoteHangup(final int cid) {
        if (!CALLS.containsKey(cid)) {
            return -1;
        }
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                Call call = CALLS.remove(cid);
                ICbMobileIpc ipc = sIpc;
                if (call != null && ipc != null) {
                    ipc.reportMessage(MsgSip2PhoneDefinedWrap.MSG_S2P_FINISHED_CALL, cid, call.aid);
                }
            }
        });
        return 0;
    }

    /** The call fails with a SIP code and reason: FAILED_CALL(cid, code, reason). */
    public static int injectFailed(final int cid, final int code, final String reason) {
        if (!CALLS.containsKey(cid)) {
            return -1;
        }
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                Call call = CALLS.remove(cid);
                ICbMobileIpc ipc = sIpc;
                if (call != null && ipc != null) {
                    ipc.reportMessage(MsgSip2PhoneDefinedWrap.MSG_S2P_FAILED_CALL, cid, code, reason);
                }
            }
        });
        return 0;
    }

    // ---- internals (worker thread unless noted) ----

    private static int accountCount() {
        int range = ConstantsWrap.CFG_ID_ACCOUNT_16 - ConstantsWrap.CFG_ID_ACCOUNT_01 + 1;
        return Math.min(range, ConstantsWrap.SIP_ACCOUNT_NUM_MAX);
    }

    /**
     * Registers line index when the account is enabled and has a user name and server. The line
     * state goes to the config sink first, then REG_STATUS is reported. An unusable line is only
     * reported when it was registered before.
     */
    private static void registerAccount(int index) {
        ICbMobileConfig cfg = sConfig;
        if (cfg == null || index < 0 || index >= accountCount()
                || index == ConstantsWrap.SIP_ACCOUNT_ID_DIRECTIP) {
            return;
        }
        int cfgId = ConstantsWrap.CFG_ID_ACCOUNT_01 + index;
        int enable = cfg.getInt(cfgId, ConstantsWrap.ACCOUNT_KEY_GENERAL_ENABLE, 0);
        String user = cfg.getString(cfgId, ConstantsWrap.ACCOUNT_KEY_GENERAL_USERNAME, "");
        String server = cfg.getString(cfgId, ConstantsWrap.ACCOUNT_KEY_SIP_SERVER, "");
        boolean usable = enable != 0 && !isEmpty(user) && !isEmpty(server);
        int state = usable ? LineStatusWrap.LINE_STATE_REGISTERED : LineStatusWrap.LINE_STATE_UNKNOW;

        Integer previous = LINE_STATES.get(index);
        if (!usable && (previous == null || previous == LineStatusWrap.LINE_STATE_UNKNOW)) {
            return;
        }
        LINE_STATES.put(index, state);
        cfg.setInt(ConstantsWrap.CFG_ID_STATUS, ConstantsWrap.STATUS_KEY_ACCOUNT_01 + index, state);
        ICbMobileIpc ipc = sIpc;
        if (ipc != null) {
            ipc.reportMessage(MsgSip2PhoneDefinedWrap.MSG_S2P_REG_STATUS, index, state);
        }
    }

    private static void report(int msgId, int cid, int param, CALL_DATA data) {
        ICbMobileIpc ipc = sIpc;
        if (ipc != null) {
            ipc.reportMessage(msgId, cid, param, data);
        }
    }

    private static synchronized int nextIncomingCid() {
        // Incoming dialogs get ids above the range the app uses for its own outgoing calls.
        int first = ConstantsWrap.CALL_ID_PHONE_END + 1;
        if (sNextIncomingCid < first) {
            sNextIncomingCid = first;
        }
        while (CALLS.containsKey(sNextIncomingCid)) {
            sNextIncomingCid++;
        }
        return sNextIncomingCid++;
    }

    private static synchronized int nextPortPair() {
        int pair = sNextPortPair;
        sNextPortPair = (sNextPortPair + 1) % 100;
        return pair;
    }

    /** The CALL_DATA of a dialog, with the media the account's first codecs negotiate. */
    private static void fillCallData(CALL_DATA data, int cid, int aid, String remote, int videoMode, int type) {
        ICbMobileConfig cfg = sConfig;
        int cfgId = ConstantsWrap.CFG_ID_ACCOUNT_01 + aid;
        String localUser = configString(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_GENERAL_USERNAME, "");
        String localName = configString(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_GENERAL_DISPLAYNAME, localUser);
        String localIp = configString(cfg, ConstantsWrap.CFG_ID_STATUS,
                ConstantsWrap.STATUS_KEY_NETWORK_LANIPADDR, LOOPBACK);
        if (isEmpty(localIp)) {
            localIp = LOOPBACK;
        }

        data.setCid(cid);
        data.setAid(aid);
        data.setIndex(cid);
        data.setType(type);
        data.setVideo_mode(videoMode);
        data.setRemote_username(remote);
        data.setRemote_displayname(remote);
        data.setDial_username(remote);
        data.setLocal_username(localUser);
        data.setLocal_displayname(localName);
        data.setDtmf_type(ConstantsWrap.DTMF_TYPE_RFC2833);

        int port = FIRST_RTP_PORT + 4 * nextPortPair();
        VOICE_PARAMS voice = data.getVoice();
        voice.setLocal_ipaddr(localIp);
        voice.setRemote_ipaddr(LOOPBACK);
        voice.setLocal_rtp_port(port);
        voice.setLocal_rtcp_port(port + 1);
        voice.setLocal_rtp_videoport(port + 2);
        voice.setLocal_rtcp_videoport(port + 3);
        voice.setRemote_rtp_port(port + 400);
        voice.setRemote_rtcp_port(port + 401);
        voice.setRemote_rtp_videoport(port + 402);
        voice.setRemote_rtcp_videoport(port + 403);
        String audio = configString(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_AUDIO00_NAME, "PCMU");
        int audioPayload = configInt(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_AUDIO00_PAYLOAD, 0);
        voice.setEnc_name(isEmpty(audio) ? "PCMU" : audio);
        voice.setDec_name(isEmpty(audio) ? "PCMU" : audio);
        voice.setEnc_payload(audioPayload);
        voice.setDec_payload(audioPayload);
        voice.setCodec_rate(8000);
        voice.setDtmf_payload(configInt(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_DTMF_PAYLOAD, 101));
        String video = configString(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_VIDEO00_NAME, "H264");
        int videoPayload = configInt(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_VIDEO00_PAYLOAD, 104);
        voice.setVideo_enc_name(isEmpty(video) ? "H264" : video);
        voice.setVideo_dec_name(isEmpty(video) ? "H264" : video);
        voice.setVideo_enc_payload(videoPayload);
        voice.setVideo_dec_payload(videoPayload);
        voice.setProfile_level(configInt(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_VIDEO00_PROF_LEVEL, 0x42e01f));
        voice.setPacketization_mode(configInt(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_VIDEO00_PACK_MODE, 1));
        voice.setVideo_max_br(configInt(cfg, cfgId, ConstantsWrap.ACCOUNT_KEY_VIDEO00_MAXBR, 2048));
        voice.setVideo_mode(videoMode);
        voice.setFramerate(15);
        voice.setMtu(1400);
    }

    private static String configString(ICbMobileConfig cfg, int cfgId, int key, String def) {
        return cfg == null ? def : cfg.getString(cfgId, key, def);
    }

    private static int configInt(ICbMobileConfig cfg, int cfgId, int key, int def) {
        return cfg == null ? def : cfg.getInt(cfgId, key, def);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
