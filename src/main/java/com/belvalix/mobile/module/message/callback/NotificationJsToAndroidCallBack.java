/*
 * Bridges page script in a WebView to the native notification screen: the @JavascriptInterface
 * methods can be called from JavaScript, one showing or hiding the right-hand button through the
 * presenter, the other saving the latest notification text in shared preferences. Both rely on
 * references given at construction and return without acting when they are null.
 */
package com.belvalix.mobile.module.message.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.message.presenter.INotificationPresenter;

public class NotificationJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private final String mTag = "NotificationJsToAndroidCallBack";

    private Context mContext = null;
    private INotificationPresenter mNotificationPresenter = null;

    public NotificationJsToAndroidCallBack(
            BaseActivity activity, INotificationPresenter notificationPresenter) {
        super(activity);

        mContext = activity;
        mNotificationPresenter = notificationPresenter;
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }

    /**
     * js通知显示右上侧按钮
     *
     * @param status 含有"0"时隐藏按钮，否则显示
     */
    @JavascriptInterface
    public void ShowRightButton(String status) {
        if (mNotificationPresenter == null) {
            return;
        }
        // A null or empty status, or any status without a "0", shows the button; for example "1"
        // shows it while "10" hides it, because it contains "0".
        if (SystemTools.isEmpty(status) || !status.contains("0")) {
            mNotificationPresenter.changeRightBtnStatus(true);
        }  else {
            mNotificationPresenter.changeRightBtnStatus(false);
        }
    }

    /**
     * js获取最新通知数据
     *
     * @param notificationData 最新通知内容
     */
    @JavascriptInterface
    public void GetLastestNotification(String notificationData) {
        if (mContext == null) {
            Log.e("context is null");
            return;
        }
        // Stores the raw string as sent by the page, with no parsing.
        SharedPreferencesTools.putString(
                mContext, "notification_data",
                "notification_id", notificationData);
    }
}
