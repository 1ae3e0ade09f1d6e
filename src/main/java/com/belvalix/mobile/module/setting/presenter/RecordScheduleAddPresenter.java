/*
 * Passes requests between a schedule-adding view and its model: sign-out and the record time page
 * go to the model, while going back and showing times go to the view. Both fields are filled only
 * by a constructor call with all-non-null arguments, and each method returns -1 while the field it
 * needs is null. onMessageEvent reads a JSON time selection into five strings and hands them to
 * the view's setTime.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.setting.model.IRecordScheduleAddModel;
import com.belvalix.mobile.module.setting.model.RecordScheduleAddModel;
import com.belvalix.mobile.module.setting.view.IRecordScheduleAddView;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordScheduleAddPresenter implements IRecordScheduleAddPresenter {
    public        IRecordScheduleAddModel mRecordingScheduleAddModel = null;
    public        IRecordScheduleAddView  mRecordScheduleAddView     = null;
    private       Context                 mContext                   = null;

    /**
     * All three arguments must be non-null; otherwise the constructor returns early, both fields
     * stay null, and every later call returns -1.
     */
    public RecordScheduleAddPresenter(IRecordScheduleAddView recordScheduleAddView, String strUsername, Context context) {
        if (recordScheduleAddView == null || strUsername == null || context == null) {
            return;
        }

        mRecordScheduleAddView = recordScheduleAddView;
        mContext = context;
        mRecordingScheduleAddModel = RecordScheduleAddModel.getInstance(context,strUsername);
    }

    @Override
    public int changeRightBtnStatus(boolean isEnable)
    {
        // Returns 0 without forwarding isEnable to the view or the model.
        return 0;
    }

    @Override
    public int goBackFromH5(String strMessage) {
        if (mRecordScheduleAddView == null) {
            return -1;
        }
        return mRecordScheduleAddView.goBackFromH5(strMessage);
    }

    @Override
    public int signOut() {
        // The view is told to sign out only after the model's signOut returns 0; a null model
        // short-circuits to -1 before either call.
        if (mRecordingScheduleAddModel == null || mRecordingScheduleAddModel.signOut() != 0) {
            return -1;
        }
        mRecordScheduleAddView.signOut();
        return 0;
    }

    /**
     * goBack and refresh activity
     */
    @Override
    public int goBackAndRefresh() {
        if (mRecordScheduleAddView == null) {
            Log.e("mRecordScheduleAddView is null");
            return -1;
        }
        return mRecordScheduleAddView.goBackAndRefresh();
    }

    /**
     * goto record time page
     * @return 0 means success, !0 means fail
     */
    @Override
    public int gotoRecordTimePage(String strUsername) {
        IRecordScheduleAddModel model = mRecordingScheduleAddModel;
        if (model == null) {
            return -1;
        }
        // The username used here is the caller's argument, not the one given to the constructor.
        return mRecordingScheduleAddModel.gotoRecordTimePage(strUsername);
    }

    /**
     * handle the message coming from the activities
     * @param messageEvent coming message from the activities
     * @return 0 means success, !0 means fail
     */
    public int onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null || mRecordScheduleAddView == null) {
            return -1;
        }

        // Single-space defaults remain for any field not read before a JSONException, and still
        // reach setTime.
        String startDay = " ";
        String stopDay = " ";
        String startTime = " ";
        String stopTime = " ";
        String dataFlag = " ";

        switch(messageEvent.id) {
            // time selection result as JSON
            case BaseMessageDefined.CTRL_SAVE_RECORD_TIME:
                // The event's object must be a String; any other type makes this cast throw
                // ClassCastException.
                String jsonTimerData = (String)messageEvent.object;
                try {
                    JSONObject jsonObject = new JSONObject(jsonTimerData);

                    // getString throws JSONException on a missing key, so a missing "stopDay"
                    // leaves startDay parsed and the other four at " ". The key read for dataFlag
                    // is "dateFlag".
                    startDay = jsonObject.getString("startDay");
                    stopDay = jsonObject.getString("stopDay");
                    startTime = jsonObject.getString("startTime");
                    stopTime = jsonObject.getString("stopTime");
                    dataFlag = jsonObject.getString("dateFlag");

                    // Times that SystemTools.isEmpty does not report empty get ":00" appended, so
                    // "08:30" becomes "08:30:00".
                    if (!SystemTools.isEmpty(startTime)) {
                        startTime += ":00";
                    }

                    if (!SystemTools.isEmpty(stopTime)) {
                        stopTime += ":00";
                    }
                }
                catch (JSONException e)
                {
                    Log.e(e.toString());
                }
                // Runs after the catch as well, so a parse failure still updates the view.
                mRecordScheduleAddView.setTime(startDay, stopDay, startTime, stopTime, dataFlag);
                break;
            // Other event ids are ignored and still return 0.
            default:
                break;
        }
        return 0;
    }
}
