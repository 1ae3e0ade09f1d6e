/*
 * Interprets a call-data wrapper's status, type, flags and IDs into yes/no answers and labels for
 * the call UI. It maps call types to history record categories and picks the remote party's
 * display name or user name. Every predicate returns false for a null call, so callers can test
 * without a null check first.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.res.Resources;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.defined.HistoryRecordDefined;
import com.belvalix.mobile.libcommon.wrapper.struct.CallDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.CallStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.CallVideoModeWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MediaParamsWrap;

public final class CallDataTools {

    public static boolean isIncomingCall(CallDataWrap call) {
        return call != null && CallStatusWrap.CALL_STATUS_INCOMING == call.getStatus();
    }

    public static boolean isReCall(CallDataWrap call) {
        return call != null && ConstantsWrap.CALL_TYPE_TRANSFER_RECALL == call.getType();
    }

    public static boolean isOutgoingCall(CallDataWrap call) {
        if (call == null)
            return false;
        int status = call.getStatus();
        // Trying and ringback both count as outgoing, since either means the call was placed but
        // not yet answered.
        return CallStatusWrap.CALL_STATUS_TRYING == status || CallStatusWrap.CALL_STATUS_RINGBACK == status;
    }

    public static boolean isTransOutgoingCall(CallDataWrap call) {
        if (call == null)
            return false;
        int status = call.getStatus();
        // A transfer is recognised by a positive transfer call ID combined with an outgoing
        // status.
        return call.getTrans_cid() > 0 && (CallStatusWrap.CALL_STATUS_TRYING == status || CallStatusWrap.CALL_STATUS_RINGBACK == status);
    }

    public static boolean isTalkingCall(CallDataWrap call) {
        return call != null && CallStatusWrap.CALL_STATUS_TALKING == call.getStatus();
    }

    public static boolean isHoldingCall(CallDataWrap call) {
        if (call == null)
            return false;
        int status = call.getStatus();
        // Covers both directions: HOLD is put on hold locally and HELD is held by the remote side,
        // as the two methods below separate.
        return CallStatusWrap.CALL_STATUS_HOLD == status || CallStatusWrap.CALL_STATUS_HELD == status;
    }

    public static boolean isLocalHoldingCall(CallDataWrap call) {
        return call != null && CallStatusWrap.CALL_STATUS_HOLD == call.getStatus();
    }

    public static boolean isRemoteHoldingCall(CallDataWrap call) {
        return call != null && CallStatusWrap.CALL_STATUS_HELD == call.getStatus();
    }

    public static boolean isTransferringCall(CallDataWrap call) {
        if (call == null)
            return false;
        int status = call.getStatus();
        // Any positive transfer ID with an active, ringing or held status counts, so a transfer on
        // hold is still reported as transferring.
        return call.getTrans_cid() > 0 && (CallStatusWrap.CALL_STATUS_TALKING == status || CallStatusWrap.CALL_STATUS_TRYING == status || CallStatusWrap.CALL_STATUS_RINGBACK == status
                || CallStatusWrap.CALL_STATUS_HOLD == status || CallStatusWrap.CALL_STATUS_HELD == status);
    }

    public static boolean isMuteCall(CallDataWrap call) {
        return call != null && ConstantsWrap.TRUE == call.getMute();
    }

    public static boolean isVideoCall(CallDataWrap call) {
        // Only the video-with-audio mode counts; any other video mode value returns false.
        return call != null && CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO == call.getVideo_mode();
    }

    public static boolean isPreviewCall(CallDataWrap call) {
        if (call == null)
            return false;
        // The voice media parameters are wrapped fresh on each call to read the preview flag.
        MediaParamsWrap voice = new MediaParamsWrap(call.getVoice());
        return ConstantsWrap.TRUE == voice.getPreview();
    }

    public static boolean isConfCall(CallDataWrap call) {
        // Any positive conference ID marks a conference call; zero or negative does not.
        return call != null && call.getConf_id() > 0;
    }

    public static boolean isAuthorizeCall(CallDataWrap call) {
        // Compares the whole flag value for equality, not a single bit.
        return call != null && ConstantsWrap.CALLDATA_FLAG_VISITORCALL == call.getFlag();
    }

    // 1 = outgoing, 2 = incoming, 3 = missed, 4 = forwarded, 0 = other
    public static int getHistoryType(CallDataWrap call) {
        if (call == null)
            return HistoryRecordDefined.TYPE_UNKNOWN;
        int historyType;
        int type = call.getType();
        if (type == ConstantsWrap.CALL_TYPE_DIALIN)
            historyType = HistoryRecordDefined.TYPE_DIALIN;
        else if (type == ConstantsWrap.CALL_TYPE_DIALOUT)
            historyType = HistoryRecordDefined.TYPE_DIALOUT;
        else if (type == ConstantsWrap.CALL_TYPE_MISSED)
            historyType = HistoryRecordDefined.TYPE_MISSED;
        else if (type == ConstantsWrap.CALL_TYPE_FORWARD)
            historyType = HistoryRecordDefined.TYPE_FORWARD;
        else
            historyType = HistoryRecordDefined.TYPE_UNKNOWN;

        return historyType;
    }

    public static String getRemoteDisplayname(Resources res, CallDataWrap call) {
        if (res == null)
            return null;

        if (call == null) {
            return res.getString(R.string.common_unknown);
        }

        String displayname = call.getRemote_displayname();

        if (displayname == null || displayname.isEmpty()) {
            // Falls back to the user name when the display name is null or empty; this may itself
            // be null or empty.
            return call.getRemote_username();
        }
        return displayname;
    }

    public static String getRemoteUsername(Resources res, CallDataWrap call) {
        if (res == null)
            return null;

        if (call == null) {
            return res.getString(R.string.common_unknown);
        }

        return call.getRemote_username();
    }

}
