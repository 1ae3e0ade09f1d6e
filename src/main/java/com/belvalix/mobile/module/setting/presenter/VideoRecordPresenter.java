/*
 * Holds a video record view and a model from VideoRecordModel.getInstance; onMessageEvent returns
 * -1 for a null event and 0 for any other, without acting on it.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.module.setting.model.IVideoRecordModel;
import com.belvalix.mobile.module.setting.model.VideoRecordModel;
import com.belvalix.mobile.module.setting.view.IVideoRecordView;

public class VideoRecordPresenter {
    public  IVideoRecordModel  mVideoRecordModel  = null;
    public  IVideoRecordView   mVideoRecordView   = null;
    private Context            mContext           = null;

    public VideoRecordPresenter(IVideoRecordView videoRecordView, String strUsername, Context context) {
        // The view is stored only when all three arguments are non-null, but the context
        // assignment and model lookup below run in every case, even with null arguments.
        if (videoRecordView != null && strUsername != null && context != null) {
            mVideoRecordView = videoRecordView;
        }

        mContext = context;
        mVideoRecordModel = VideoRecordModel.getInstance(context,strUsername);
    }

    public int onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return -1;
        }

        return 0;
    }
}
