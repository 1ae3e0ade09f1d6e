/*
 * Connects JavaScript on the record-schedule-add web page to its presenter. Each
 * @JavascriptInterface method checks its inputs and then hands the work to the presenter given at
 * construction. The page can ask for several things: toggle the right menu button, open the record
 * time page with a JSON summary of its four string arguments, go back, sign out, or leave and
 * refresh. RefreshHomeVC also posts an EventBus message so that subscribers elsewhere can react.
 * Android runs these methods on a WebView thread, not on the UI thread.
 */
package com.belvalix.mobile.module.setting.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.IRecordScheduleAddPresenter;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RecordScheduleAddJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private Context mContext;
    private IRecordScheduleAddPresenter mRecordScheduleAddPresenter;

    public RecordScheduleAddJsToAndroidCallBack(BaseActivity context, IRecordScheduleAddPresenter recordSchedulePresenter) {
        super(context);
        mContext = context;
        mRecordScheduleAddPresenter = recordSchedulePresenter;
    }

    @Override
    @JavascriptInterface
    public void SignOut(String value) {
        if (mContext == null) {
            return;
        }

        // Zero from signOut means success and does nothing more. Any other code shows the failure
        // toast.
        if (mRecordScheduleAddPresenter.signOut() != 0) {
            ToastTools.showTips(mContext, R.string.common_log_out_failed);
        }
    }

    @Override
    @JavascriptInterface
    public void GoBack(String value) {
        if (mContext != null && mRecordScheduleAddPresenter != null) {
            mRecordScheduleAddPresenter.goBackFromH5(value);
        }
    }

    /**
     * ＭＥＮＵ按钮
     * ShowRightButton(0/1),0-右侧MENU不可见，1-右侧MENU可见
     * @param value
     */
    @JavascriptInterface
    public void ShowRightButton(String value) {
        // With no presenter the call is ignored, whatever the value.
        if (mRecordScheduleAddPresenter == null) {
            return;
        }
        // The test is a substring match, not equality. "0" and "10" both hide the button because
        // each contains a zero. "1", an empty string and null all show it.
        if (!SystemTools.isEmpty(value) && value.contains("0")) {
            mRecordScheduleAddPresenter.changeRightBtnStatus(false);
        } else {
            mRecordScheduleAddPresenter.changeRightBtnStatus(true);
        }
    }

    @Override
    @JavascriptInterface
    public void ShowRecordTimeVC(String recordType, String startDate, String stopDate, String weekly) {
        if (mRecordScheduleAddPresenter == null) {
            return;
        }
        // The four arguments are packed into a single JSON string, so the presenter gets one value
        // instead of four parameters.
        String jsonString = createJSONObject(recordType, startDate, stopDate, weekly);
        mRecordScheduleAddPresenter.gotoRecordTimePage(jsonString);
    }

    /**
     * Each argument is stored as a JSON string value under its own key. Android's JSONObject.put
     * removes the key when the value is null. So ("1", "a", "b", null) gives an object with
     * recordType, startDate and stopDate but no weekly.
     */
    private static String createJSONObject(String recordType, String startDate, String stopDate, String weekly) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recordType", recordType);
            jsonObject.put("startDate", startDate);
            jsonObject.put("stopDate", stopDate);
            jsonObject.put("weekly", weekly);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @JavascriptInterface
    public void RefreshHomeVC() {
        // The presenter is not null-checked here; event 34 refreshes the schedule list page.
        mRecordScheduleAddPresenter.goBackAndRefresh();
        // This runs only after goBackAndRefresh returns. The message is posted through the default
        // EventBus, and any subscriber to UPDATE_MAIN_WEBVIEW receives it.
        MessageEvent messageEvent = new MessageEvent();
        // record schedule refresh event id
        messageEvent.id = BaseMessageDefined.UPDATE_MAIN_WEBVIEW;
        EventBus.getDefault().post(messageEvent);
    }
}
