/*
 * Backs the advanced settings screen through one shared instance. It reads and writes the
 * video-rate and echo-cancellation flags through the shared video and audio config models, reports
 * and clears the cache, and opens the log export page by route. A cache clear runs both on the
 * calling thread and in a background task, and the task announces its result with an event
 * addressed to the advanced settings activity.
 */
package com.belvalix.mobile.module.setting.model;

import android.content.Context;
import android.os.AsyncTask;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.AudioData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.VideoData;
import com.belvalix.mobile.libcommon.model.config.AudioModel;
import com.belvalix.mobile.libcommon.model.config.VideoModel;
import com.belvalix.mobile.libcommon.utils.CacheClearTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class AdvancedSettingModel implements IAdvancedSettingModel {
    /**
     * Created once by getInstance, so the context and tag from the first call are kept for the
     * life of the process and later arguments are ignored.
     */
    private static AdvancedSettingModel mInstance = null;
    private Context mContext;
    private String mTag;
    /**
     * Holds the most recent background clear so that a new request can cancel it before starting
     * another.
     */
    private AsyncTask mCacheClearTask = null;
    private VideoModel mVideoModel = null;
    private AudioModel mAudioModel = null;

    private AdvancedSettingModel(Context context, String tag) {
        mContext = context;
        mTag = tag;
        mVideoModel = VideoModel.getInstance(mContext);
        mAudioModel = AudioModel.getInstance(mContext);
    }

    synchronized public static AdvancedSettingModel getInstance(Context context, String tag) {
        if (mInstance == null) {
            mInstance = new AdvancedSettingModel(context, tag);
        }

        return mInstance;
    }

    /**
     * Cancels any earlier background clear and starts a new one whose outcome arrives later as an
     * event, then also clears synchronously with the given context. The value returned is only
     * that synchronous result.
     */
    @Override
    public boolean cacheClear(Context context) {
        if (mCacheClearTask != null) {
            mCacheClearTask.cancel(true);
        }

        mCacheClearTask = new CacheClearTask();
        mCacheClearTask.execute();
        return CacheClearTools.clearAllCache(context);
    }

    /**
     * When no VideoData is stored, a fresh one is created so the flag can still be saved, unlike
     * setIsAECMode.
     */
    @Override
    public boolean setIsVideoDignosis(Context context, boolean enabled) {
        if (context == null || mVideoModel == null) {
            Log.e("params is null");
            return false;
        }

        VideoData data = mVideoModel.getData();
        data = (data == null) ? new VideoData() : data;
        data.isShowRate = enabled;
        mVideoModel.updateData(data);
        return true;
    }

    @Override
    public boolean getIsVideoDignosis(Context context) {
        if (context == null || mVideoModel == null) {
            Log.e("params is null");
            return false;
        }

        VideoData data = mVideoModel.getData();
        // With no stored data the flag reads as off.
        return data == null ? false : data.isShowRate;
    }

    @Override
    public boolean getIsAECMode(Context context) {
        if (context == null || mAudioModel == null) {
            return false;
        }

        AudioData data = mAudioModel.getData();
        return (data == null ? false : data.isEchoCancellation);
    }

    @Override
    public boolean setIsAECMode(Context context, boolean enabled) {
        if (context == null || mAudioModel == null) {
            return false;
        }

        AudioData data = mAudioModel.getData();
        // Unlike the video setter, missing audio data means nothing is written and false is
        // returned.
        if (data == null) {
            return false;
        }

        data.isEchoCancellation = enabled;
        mAudioModel.updateData(data);
        return true;
    }

    @Override
    public String getTotalCacheSize(Context context) {
        return context == null ? null : CacheClearTools.getTotalCacheSize(context);
    }

    /**
     * Routes with the context kept from the first getInstance call, not one passed in, so it works
     * only if that context was non-null.
     */
    @Override
    public boolean goToExportLogPage() {
        if (mContext == null) {
            Log.e("bad params");
            return false;
        }

        return Routers.open(mContext, "module://exportlog");
    }

    private class CacheClearTask extends AsyncTask {
        /**
         * Starts at -1, becomes 1 when clearAllCache reports success and -1 otherwise, and is sent
         * as the event's arg1.
         */
        private int mCacheClearResult = -1;

        public CacheClearTask() {}

        @Override
        protected Object doInBackground(Object[] params) {
            if (mContext == null) {
                mCacheClearResult = -1;
            }
            if (CacheClearTools.clearAllCache(mContext)) {
                mCacheClearResult = 1;
            } else {
                mCacheClearResult = -1;
            }

            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_CACHE_CLEAR_FINISHED_ADVANCED_SETTING;
            event.arg1 = mCacheClearResult;
            // Posted from the background thread under the "AdvancedSettingActivity" tag, so only
            // subscribers registered for that tag receive the finished notice.
            EventBus.getDefault().post(event, "AdvancedSettingActivity");

            return null;
        }
    }
}
