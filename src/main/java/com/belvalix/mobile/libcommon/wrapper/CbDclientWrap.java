/*
 * Receives status and data callbacks from the native dclient layer by overriding ICbDclient's
 * reportMessage overloads, and turns each one into a MessageEvent posted on the default EventBus
 * under the tag "BaseApplication". The three-int overload chooses a message id from the ack type
 * and carries the HTTP call and return code in arg1 and arg2. Each struct-carrying overload wraps
 * the native struct in a Java wrapper and hands it to handleDclientMessage, which posts it under
 * one shared id. Each overload returns 0 whatever it receives. The only state is the single
 * instance that getInstance creates on its first call.
 */
package com.belvalix.mobile.libcommon.wrapper;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_ALARM_DEAL_INFO;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_ALARM_INFO;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_APP_LOGIN_RESP;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_IPC_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_TEXT_MSG;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLINET_WRAP_MOTION_ALERT;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLINET_WRAP_REPORT_ARMING;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.ICbDclient;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAppLoginRespWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientReportArmingWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientTextMsgWrap;

import org.simple.eventbus.EventBus;

public class CbDclientWrap extends ICbDclient{
    private static CbDclientWrap mInstance;

    // onDclient Interface
    @Override
    public int reportMessage(int ackType, int HTTPcall, int retCode) {
        // A fresh event is built for each callback. For RECONNECT_NOTIFY, APP_REPORT_STATUS_ACK
        // and any ack type not listed below, id is never assigned, so the event is still posted
        // but carries whatever id a new MessageEvent starts with.
        MessageEvent obj = new MessageEvent();
        obj.arg1 = HTTPcall;
        obj.arg2 = retCode;
        // This branch and the APP_REPORT_STATUS_ACK branch are empty, so both types fall through
        // to the post with the id left unset.
        if (DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_RECONNECT_NOTIFY == ackType) {

        } else if (DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_CONNECT_STATUS_CHANGE == ackType) {
            obj.id = BaseMessageDefined.UPDATE_DCLIENT_STATUS;
        } else if (DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_APP_REPORT_STATUS_ACK == ackType) {

        } else if (DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_APP_REQUEST_STATUS == ackType) {
            obj.id = BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_REQUEST_STATUS;
        } else if (DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_LOGOUT_SIP == ackType) {
            obj.id = BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_LOGOUT_SIP;
        } else if (DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_DEVICELIST_CHANGE_NOTIFY == ackType) {
            // A device-list change notification is posted under CTRL_GET_APP_CONF rather than
            // under an id of its own.
            obj.id = BaseMessageDefined.CTRL_GET_APP_CONF;
        } else if (DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_APP_FORCE_LOGOUT == ackType) {
            obj.id = BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_FORCE_LOGOUT;
        }
        // This tag is also used by handleDclientMessage, so both the id-mapped events and the
        // struct events reach the same "BaseApplication" receivers.
        EventBus.getDefault().post(obj, "BaseApplication");
        // 0 is returned for every ack type, matched or not.
        return 0;
    }

    @Override
    public int reportMessage(int ackType, int HTTPcall, int retCode, DCLIENT_WRAP_ALARM_INFO info) {
        Log.d("DclientInfo", "reportDclientMessage DCLIENT_WRAP_ALARM_INFO");

        // ackType is not passed on. All six struct overloads post under the same id, so a receiver
        // can only tell the payloads apart by the class of the wrapper in the event's object
        // field.
        DclientAlarmInfoWrap dclientAlarmInfo = new DclientAlarmInfoWrap(info);
        handleDclientMessage(HTTPcall, retCode, dclientAlarmInfo);
        return 0;
    }

    @Override
    public int reportMessage(int ackType, int HTTPcall, int retCode, DCLIENT_WRAP_ALARM_DEAL_INFO info) {
        Log.d("DclientInfo", "reportDclientMessage DCLIENT_WRAP_ALARM_DEAL_INFO");

        DclientAlarmDealInfoWrap dclientAlarmDealInfo = new DclientAlarmDealInfoWrap(info);
        handleDclientMessage(HTTPcall, retCode, dclientAlarmDealInfo);
        return 0;
    }

    @Override
    public int reportMessage(int ackType, int HTTPcall, int retCode, DCLINET_WRAP_REPORT_ARMING info) {
        Log.d("DclientInfo", "reportDclientMessage DCLINET_WRAP_REPORT_ARMING");

        DclientReportArmingWrap dclientReportArming = new DclientReportArmingWrap(info);
        handleDclientMessage(HTTPcall, retCode, dclientReportArming);
        return 0;
    }

    @Override
    public int reportMessage(int ackType, int HTTPcall, int retCode, DCLINET_WRAP_MOTION_ALERT info) {
        Log.d("DclientInfo", "reportDclientMessage DCLINET_WRAP_MOTION_ALERT");

        DclientMotionAlertWrap dclientMotionAlert = new DclientMotionAlertWrap(info);
        handleDclientMessage(HTTPcall, retCode, dclientMotionAlert);
        return 0;
    }

    @Override
    public int reportMessage(int ackType, int HTTPcall, int retCode, DCLIENT_WRAP_APP_LOGIN_RESP info) {
        Log.d("DclientInfo", "reportDclientMessage DCLIENT_WRAP_APP_LOGIN_RESP");

        DclientAppLoginRespWrap dclientAppLoginResp = new DclientAppLoginRespWrap(info);
        handleDclientMessage(HTTPcall, retCode, dclientAppLoginResp);
        return 0;
    }

    @Override
    public int reportMessage(int ackType, int HTTPcall, int retCode, DCLIENT_WRAP_TEXT_MSG info) {
        Log.d("DclientInfo", "reportDclientMessage DCLIENT_WRAP_TEXT_MSG");

        DclientTextMsgWrap dclientTextMsg = new DclientTextMsgWrap(info);
        handleDclientMessage(HTTPcall, retCode, dclientTextMsg);
        return 0;
    }

    /**
     * Builds the event shared by all struct callbacks: the fixed id
     * MSG_DCLIENT_APPLICATION_MESSAGE, the HTTP call in arg1, the return code in arg2 and the
     * wrapper object as payload. It is then posted to the same tag as the plain status events.
     */
    private void handleDclientMessage(int HTTPCall, int retCode, Object object){
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.MSG_DCLIENT_APPLICATION_MESSAGE;
        messageEvent.arg1 = HTTPCall;
        messageEvent.arg2 = retCode;
        messageEvent.object = object;
        EventBus.getDefault().post(messageEvent, "BaseApplication");
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CbDclientWrap getInstance() {
        if (mInstance == null) {
            mInstance = new CbDclientWrap();
        }

        return mInstance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private CbDclientWrap(){
    }
}
