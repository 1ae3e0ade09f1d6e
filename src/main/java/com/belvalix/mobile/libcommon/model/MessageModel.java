/*
 * Turns push notifications into navigation. A motion push opens the main screen and the motion
 * dialog. An alarm push reports the alarm as dealt with and opens the motion screen for its
 * device. The ack-alarm and alarm-deal pushes open the alarm detail and main screens. Only
 * handleMotionByPush checks that the model has a Context.
 */
package com.belvalix.mobile.libcommon.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.AlarmData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.ContextUtils;
import com.belvalix.mobile.libcommon.utils.RouterTools;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;

public class MessageModel extends BaseModel {

    private static final MessageModel INSTANCE = new MessageModel();

    private MessageModel() {
    }

    public static MessageModel getInstance() {
        return INSTANCE;
    }

    @Override
    protected int initModel(Context context) {
        int ret = 0;
        ret = super.initModel(context);
        if (0 != ret) {
            return ret;
        }

        return ret;
    }

    public void handleMotionByPush(MessageEvent messageEvent){
        if(null == mContext){
            return;
        }

        if(null == messageEvent || null ==messageEvent.object){
            return;
        }

        // Events whose payload is not a DclientMotionAlertWrap are dropped without notice.
        if(!(messageEvent.object instanceof DclientMotionAlertWrap)){
            return;
        }

        DclientMotionAlertWrap motion = (DclientMotionAlertWrap)messageEvent.object;
        // The main screen is opened before the dialog is shown. showMotionDialog's -1 result, for
        // a missing Context or device name, is ignored here.
        RouterTools.openMainActivity();
        DialogModel.showMotionDialog(motion);
    }

    public void handleAckAlarmByPush(){
        RouterTools.openAlarmDetail();
    }

    public void handleAlarmByPush(AlarmData item){
        if(null == item){
            return;
        }
        // The alarm is reported as dealt with by its id before the screen opens. The screen is
        // then found by the alarm's MAC.
        ApiDataModel.getInstance().requestAlarmDealResult(item.getAlarmId());
        RouterTools.openMotionActivity((ContextUtils.getApp()),item.getAlarmMac());
    }

    public void handleAlarmDealByPush(){
        RouterTools.openMainActivity();
    }
}
