/*
 * Derives what the call screen shows from a CallActivityParams: the remote name, a localized
 * status line, and yes/no checks on call state, video, RTSP use, unlocking and authorization.
 * Every method is static and keeps no state. String getters return null when resources is null and
 * the localized unknown text when params is null. Boolean checks return false, and getSrtpStatus
 * returns -1, when params is null.
 */
package com.belvalix.mobile.module.call.utils;

import android.content.res.Resources;

import com.belvalix.mobile.libcommon.params.CallActivityParams;
import com.belvalix.mobile.libcommon.wrapper.struct.CallStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.module.call.R;

public class CallActivityParamsTools {

    public static String getRemoteDisplayname(Resources resources, CallActivityParams params) {
        if (null == resources) {
            return null;
        }
        if (null == params) {
            return resources.getString(R.string.common_unknown);
        }

        // Prefers the display name and falls back to remoteUsername when it is null or empty, so
        // the result can still be null if both are missing.
        if (null == params.remoteDisplayname || params.remoteDisplayname.isEmpty()) {
            return params.remoteUsername;
        } else {
            return params.remoteDisplayname;
        }
    }

    public static String getRemoteUsername(Resources resources, CallActivityParams params) {
        if (null == resources) {
            return null;
        }
        if (null == params) {
            return resources.getString(R.string.common_unknown);
        }

        return params.remoteUsername;
    }

    public static String getStatusDescription(Resources resources, CallActivityParams params) {
        if (null == resources) {
            return null;
        }
        if (null == params) {
            return resources.getString(R.string.common_unknown);
        }

        // Status checks run in order and the first match wins; any status not tested below falls
        // through to the unknown text.
        if (CallStatusWrap.CALL_STATUS_INCOMING == params.callStatus) {
            // An incoming call of the transfer-recall type gets its own text instead of the plain
            // incoming one.
            if (ConstantsWrap.CALL_TYPE_TRANSFER_RECALL == params.callType) {//转接呼回
                return resources.getString(R.string.common_call_recall);
            } else {
                return resources.getString(R.string.common_call_incoming);
            }
        } else if (CallStatusWrap.CALL_STATUS_TRYING == params.callStatus
                || CallStatusWrap.CALL_STATUS_RINGBACK == params.callStatus) {
            return resources.getString(R.string.common_call_connecting);
        } else if (CallStatusWrap.CALL_STATUS_TALKING == params.callStatus) {
            // Transferring is checked before conference, so a talking call with isTransferring
            // true and isConference true shows the transferring text.
            if (params.isTransferring) {
                return resources.getString(R.string.common_call_transferring);
            } else if (params.isConference) {//会议
                return resources.getString(R.string.common_call_conference);
            } else {
                return resources.getString(R.string.common_call_talking);
            }
        } else if (CallStatusWrap.CALL_STATUS_HOLD == params.callStatus) {
            if (params.isConference) {
                return resources.getString(R.string.common_call_conference_hold);
            } else {
                return resources.getString(R.string.common_call_local_hold);
            }
        } else if (CallStatusWrap.CALL_STATUS_HELD == params.callStatus) {
            return resources.getString(R.string.common_call_remote_hold);
        } else {
            return resources.getString(R.string.common_unknown);
        }
    }

    public static boolean isIncomingCall(CallActivityParams params) {
        if (null == params) {
            return false;
        }

        return CallStatusWrap.CALL_STATUS_INCOMING == params.callStatus;
    }

    public static boolean isOutgoingCall(CallActivityParams params) {
        if (null == params) {
            return false;
        }
        int callStatus = params.callStatus;
        // Trying and ringback both count as outgoing, the same pair that getStatusDescription
        // labels as connecting.
        return CallStatusWrap.CALL_STATUS_TRYING == callStatus || CallStatusWrap.CALL_STATUS_RINGBACK == callStatus;
    }

    public static boolean isPreviewCall(CallActivityParams params) {
        if (null == params) {
            return false;
        }

        return params.isPreview;
    }

    public static boolean isVideoTalkingCall(CallActivityParams params) {
        if (null == params) {
            return false;
        }

        // Video and audio talking are exclusive for the same params, and both are false outside
        // the talking status, e.g. on hold.
        return params.callStatus == CallStatusWrap.CALL_STATUS_TALKING && params.isVideo;
    }

    public static boolean isAudioTalkingCall(CallActivityParams params) {
        if (null == params) {
            return false;
        }

        return params.callStatus == CallStatusWrap.CALL_STATUS_TALKING && !params.isVideo;
    }

    public static boolean isUnlockEnable(CallActivityParams params) {
        if (null == params) {
            return false;
        }

        // Unlocking needs both the flag and a non-empty DTMF string; with isUnlockEnable true but
        // unlockDtmf empty the result is false.
        return params.isUnlockEnable
                && null != params.unlockDtmf && !params.unlockDtmf.isEmpty();
    }

    public static boolean isIncomingInRtsp(CallActivityParams params) {
        if (null == params) {
            return false;
        }

        // True only for an incoming call whose preview uses RTSP; other statuses ignore
        // isRtspUsageInPreview.
        return isIncomingCall(params) && params.isRtspUsageInPreview;
    }

    public static boolean isAudioTalkInRtsp(CallActivityParams params) {
        if (null == params) {
            return false;
        }

        // The audio-talk RTSP flag only counts while an audio call is talking; a video talk
        // returns false whatever the flag says.
        return isAudioTalkingCall(params) ? params.isRtspUsageInAudioTalk : false;
    }

    public static int getSrtpStatus(CallActivityParams params) {
        if (null == params) {
            return -1;
        }

        // encryptType is returned unchanged; -1 marks only a missing params.
        return params.encryptType;
    }

    public static boolean isRecordEnable(CallActivityParams params) {
        return false;
    }

    public static boolean isAuthorizeCall(CallActivityParams params) {
        if (null == params) {
            return false;
        }

        return params.isAuthorizeCall;
    }
}
