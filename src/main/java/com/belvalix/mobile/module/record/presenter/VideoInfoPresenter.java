/*
 * Forwards video name, delete and size requests to a model obtained from
 * VideoInfoModel.getInstance with the given context and tag. Each call goes to the model only when
 * its argument is non-empty and the model is not null; otherwise it returns a fallback value: null
 * for the name, -1 for delete, 0 for size.
 */
package com.belvalix.mobile.module.record.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.record.model.IVideoInfoModel;
import com.belvalix.mobile.module.record.model.VideoInfoModel;
import com.belvalix.mobile.module.record.view.IVideoInfoView;

public class VideoInfoPresenter {
    public IVideoInfoView mVideoInfoView = null;
    public IVideoInfoModel mVideoInfoModel = null;

    public VideoInfoPresenter(Context context, IVideoInfoView videoInfoView, String tag) {
        // The context and tag are passed straight to getInstance, which decides whether a model is
        // created or reused.
        this.mVideoInfoModel= VideoInfoModel.getInstance(context, tag);
        this.mVideoInfoView = videoInfoView;
    }

    public String getVideoName(String path) {
        if (!SystemTools.isEmpty(path) && null != mVideoInfoModel) {
            return mVideoInfoModel.getVideoName(path);
        }

        return null;
    }

    public int requestVideoDelete(String uid) {
        if (!SystemTools.isEmpty(uid) && null != mVideoInfoModel) {
            return mVideoInfoModel.requestVideoDelete(uid);
        }

        // -1 here means an empty uid or no model; a result from the model is returned unchanged.
        return -1;
    }

    public double getVideoSize(String path, int type) {
        if (!SystemTools.isEmpty(path) && null != mVideoInfoModel) {
            return mVideoInfoModel.getVideoSize(path, type);
        }

        // An empty path or missing model yields 0, so callers cannot tell it apart from a genuine
        // zero size.
        return 0;
    }
}
