/*
 * Sits between a BaseActivity and BaseCommonModel: logOut runs the model's sign-out and notifies
 * the view only when that returned 0, and initMedia brings the media engine up when needed.
 */
package com.belvalix.mobile.libcommon.base;

import android.content.Context;

import com.belvalix.mobile.libcommon.defined.SystemDefined;
import com.belvalix.mobile.libcommon.model.media.MediaModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.hjq.permissions.XXPermissions;

public class BaseCommonPresenter {
    private Context mContext = null;
    private BaseCommonModel mBaseCommonModel = null;
    private BaseActivity mBaseView = null;

    public BaseCommonPresenter(BaseActivity baseView, String tag, Context context) {
        mContext = context;
        mBaseCommonModel = new BaseCommonModel(mContext);
        mBaseView = baseView;
    }

    public int logOut() {
        if (0 != mBaseCommonModel.signOut()) {
            return -1;
        }

        mBaseView.signOut();
        return 0;
    }

    /**
     * Returns early when there is no context, when the engine is already initialised, or when
     * media permissions are missing. Otherwise it de-initialises, then initialises and logs the
     * result, as BaseApplication's CTRL_LOGIN_REINIT_MEEDIA case does without the isMediaInit
     * check.
     */
    public void initMedia(){
        if (null == mContext) {
            return;
        }

        MediaModel mediaModel = MediaModel.getInstance(mContext);
        if (mediaModel.isMediaInit()) {
            Log.i("media already init success,just return");
            return;
        }
        Log.i("reInitMedia");
        if (!XXPermissions.isGranted(mContext, SystemDefined.PERMISSIONS_MEDIA)) {
            Log.i("reInitMedia ,but no permission,just return");
            return;
        }
        MediaModel.getInstance(mContext).deInitMedia();
        int initResult = mediaModel.initMedia();
        Log.e("Init media result:" + initResult);
    }
}
