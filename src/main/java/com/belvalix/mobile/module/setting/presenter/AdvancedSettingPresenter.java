/*
 * Connects the advanced-settings screen to its model. The view's requests come in here and are
 * passed to the model together with the stored context. Event-bus messages go the other way and
 * become view updates. The model is fetched once in the constructor through
 * AdvancedSettingModel.getInstance with the context and tag. Each forwarding method returns false,
 * or null for the cache size, without touching the model when the model or context is missing, so
 * a false result may mean either "off" or "not available".
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.module.setting.model.AdvancedSettingModel;
import com.belvalix.mobile.module.setting.model.IAdvancedSettingModel;
import com.belvalix.mobile.module.setting.view.IAdvancedSettingView;

public class AdvancedSettingPresenter
{
    private Context mContext;
    private String mTag;
    public IAdvancedSettingView mAdvancedSettingView;
    public IAdvancedSettingModel mAdvancedSettingModel = null;

    public AdvancedSettingPresenter(IAdvancedSettingView advancedSettingView, String tag, Context context)
    {
        mContext = context;
        mTag = tag;
        mAdvancedSettingView = advancedSettingView;
        mAdvancedSettingModel = AdvancedSettingModel.getInstance(mContext, mTag);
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
        // Only a null message gives -1. Any other message returns 0, including ids with no
        // matching case, and the tag argument is never read.
        if (msg == null)
        {
            return -1;
        }

        switch (msg.id)
        {
            // cache clear info
            case BaseMessageDefined.CTRL_CACHE_CLEAR_FINISHED_ADVANCED_SETTING:
            {
                // The arg1 of the cache-clear-finished message goes to the view unchanged.
                // mAdvancedSettingView is used here without the null check that
                // showCacheClearDialog makes.
                mAdvancedSettingView.updataCacheClearView(msg.arg1);
                break;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * show cache clear dialog
     *
     * @return
     */
    public int showCacheClearDialog()
    {
        // With no view the result is -1; otherwise the view's own return value is passed back as
        // is.
        if (mAdvancedSettingView == null)
        {
            return -1;
        }

        return mAdvancedSettingView.showCacheClearDialog();
    }

    public boolean setIsVideoDignosis(boolean isSave)
    {
        if (mAdvancedSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mAdvancedSettingModel.setIsVideoDignosis(mContext, isSave);
        }
    }

    public boolean setIsAECMode(boolean isSave)
    {
        if (mAdvancedSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mAdvancedSettingModel.setIsAECMode(mContext, isSave);
        }
    }

    public boolean cacheClear()
    {
        if (mAdvancedSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mAdvancedSettingModel.cacheClear(mContext);
        }
    }

    public String getTotalCacheSize()
    {
        if (mAdvancedSettingModel == null || mContext == null)
        {
            return null;
        }
        else
        {
            return mAdvancedSettingModel.getTotalCacheSize(mContext);
        }
    }

    /**
     * Export-log navigation needs only the model, not the context, so it can still succeed when a
     * missing context makes the other methods return false.
     */
    public boolean goToExportLogPage()
    {
        if (mAdvancedSettingModel == null)
        {
            return false;
        }
        else
        {
            return mAdvancedSettingModel.goToExportLogPage();
        }
    }

    public boolean getIsVideoDignosis()
    {
        if (mAdvancedSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mAdvancedSettingModel.getIsVideoDignosis(mContext);
        }
    }

    public boolean getIsAECMode()
    {
        if (mAdvancedSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mAdvancedSettingModel.getIsAECMode(mContext);
        }
    }
}
