/*
 * Mediates between a record schedule view and its model: sign-out and page navigation go to the
 * model, while the right button state, going back and the displayed times go to the view. Both
 * fields are set only when every constructor argument is non-null, and each method returns -1
 * while the field it relies on is null. onMessageEvent dispatches on the event id, either asking
 * the view to go back and refresh or parsing a JSON time selection for setTime.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.setting.model.IRecordScheduleModel;
import com.belvalix.mobile.module.setting.model.RecordScheduleModel;
import com.belvalix.mobile.module.setting.view.IRecordScheduleView;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordSchedulePresenter implements IRecordSchedulePresenter {
    public        IRecordScheduleModel mRecordingScheduleModel = null;
    public        IRecordScheduleView  mRecordScheduleView     = null;
    private       Context              mContext                = null;

    /**
     * All three arguments must be non-null; otherwise the constructor returns early, both fields
     * stay null, and every later call returns -1.
     */
    public RecordSchedulePresenter(IRecordScheduleView recordScheduleView, String strUsername, Context context) {
        if (recordScheduleView == null || strUsername == null || context == null) {
            return;
        }

        mRecordScheduleView = recordScheduleView;
        mContext = context;
        mRecordingScheduleModel = RecordScheduleModel.getInstance(context,strUsername);
    }

    /**
     * set the check status of right button
     * @return 0 means success, !0 means fail
     */
    @Override
    public int changeRightBtnStatus(boolean isEnable) {
        IRecordScheduleView view = mRecordScheduleView;
        if (view == null) {
            return -1;
        }

        // The view's own return code is passed through unchanged.
        return view.changeRightBtnStatus(isEnable);
    }

    @Override
    public int goBackFromH5(String strMessage) {
        if (mRecordScheduleView == null) {
            return -1;
        }
        return mRecordScheduleView.goBackFromH5(strMessage);
    }

    @Override
    public int signOut() {
        // The view is told to sign out only after the model's signOut returns 0; a null model
        // short-circuits to -1 before either call.
        if (mRecordingScheduleModel == null || mRecordingScheduleModel.signOut() != 0) {
            return -1;
        }
        mRecordScheduleView.signOut();
        return 0;
    }

    /**
     * goto record schedule add page
     * @return 0 means success, !0 means fail
     */
    public int gotoRecordScheduleAddPage() {
        IRecordScheduleModel model = mRecordingScheduleModel;
        if (model == null) {
            return -1;
        }

        // Returns the model's code directly, so its failure values reach the caller as they are.
        return mRecordingScheduleModel.gotoRecordScheduleAddPage();
    }

    /**
     * goto record time page
     * @return 0 means success, !0 means fail
     */
    @Override
    public int gotoRecordTimePage(String strUsername) {
        IRecordScheduleModel model = mRecordingScheduleModel;
        if (model == null) {
            return -1;
        }
        // The username used here is the caller's argument, not the one given to the constructor.
        return mRecordingScheduleModel.gotoRecordTimePage(strUsername);
    }

    /**
     * handle the message coming from the activities
     * @param messageEvent coming message from the activities
     * @return 0 means success, !0 means fail
     */
    public int onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null || mRecordScheduleView == null) {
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
            /** goBackAndRefresh record schedule page */
            case BaseMessageDefined.UPDATE_MAIN_WEBVIEW:
                // The view's return value is discarded; onMessageEvent still returns 0.
                mRecordScheduleView.goBackAndRefresh();
                break;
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
                mRecordScheduleView.setTime(startDay, stopDay, startTime, stopTime, dataFlag);
                break;
            // Other event ids are ignored and still return 0.
            default:
                break;
        }
        return 0;
    }
}
