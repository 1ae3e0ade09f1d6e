/*
 * Presenter for the push-permission settings screen that forwards the view's requests to a model
 * obtained through getInstance with the context and tag. Refresh messages from the event bus pull
 * the model's setting data and hand it to the view. The setter and getter need both the model and
 * the context and fall back to false otherwise. The three navigation methods need only the model.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.module.setting.model.IPushPermissionSettingModel;
import com.belvalix.mobile.module.setting.model.PushPermissionSettingModel;
import com.belvalix.mobile.module.setting.view.IPushPermissionSettingView;

public class PushPermissionSettingPresenter
{
    private Context mContext;
    private String mTag;
    public IPushPermissionSettingView mPushPermissionSettingView;
    public IPushPermissionSettingModel mPushPermissionSettingModel = null;

    public PushPermissionSettingPresenter(IPushPermissionSettingView pushPermissionSettingView, String tag, Context context)
    {
        mContext = context;
        mTag = tag;
        mPushPermissionSettingView = pushPermissionSettingView;
        mPushPermissionSettingModel = PushPermissionSettingModel.getInstance(mContext, mTag);
    }

    /**
     * Data receive and process event
     *
     * @param msg
     * @param tag
     * @return
     */
    public int onMessageEvent(MessageEvent msg, String tag)
    {
        // Only a null message returns -1. Both the handled refresh id and unmatched ids return 0,
        // and the tag argument is not read.
        if (msg == null)
        {
            return -1;
        }

        switch (msg.id)
        {
            // refresh setting view
            case BaseMessageDefined.CTRL_UPDATE_PUSH_PERMISSION_SETTING_ACTIVITY:
            {
                // The view receives whatever getSettingData returns at the moment the message is
                // handled, so it shows the model's current state rather than data carried in the
                // message.
                mPushPermissionSettingView.updataSettingData(mPushPermissionSettingModel.getSettingData());
                break;
            }
            default:
                break;
        }
        return 0;
    }

    public boolean setIsCallPullApp(boolean isSave)
    {
        if (mPushPermissionSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mPushPermissionSettingModel.setIsCallPullApp(mContext, isSave);
        }
    }

    /**
     * A false result can mean the option is off or that the model or context is missing, and
     * callers cannot tell the two apart.
     */
    public boolean getIsCallPullApp()
    {
        if (mPushPermissionSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mPushPermissionSettingModel.getIsCallPullApp(mContext);
        }
    }

    public boolean goToNotificationPermissionPage()
    {
        if (mPushPermissionSettingModel == null)
        {
            return false;
        }
        else
        {
            return mPushPermissionSettingModel.goToNotificationPermissionPage();
        }
    }

    public boolean goToAppPermissionPage()
    {
        if (mPushPermissionSettingModel == null)
        {
            return false;
        }
        else
        {
            return mPushPermissionSettingModel.goToAppPermissionPage();
        }
    }

    public boolean goToAutoStartPage()
    {
        if (mPushPermissionSettingModel == null)
        {
            return false;
        }
        else
        {
            return mPushPermissionSettingModel.goToAutoStartPage();
        }
    }
}
