/*
 * Extends the base JavaScript-to-Android callback for a given activity; it adds no bridge methods,
 * and clearActivity only defers to the base class.
 */
package com.belvalix.mobile.module.develop.callback;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;

public class ProtocolJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private Context mContext;
    private final String mTag = "ProtocolJsToAndroidCallBack";


    public ProtocolJsToAndroidCallBack(BaseActivity activity) {
        super(activity);
        mContext = activity;
    }




    @Override
    public void clearActivity() {
        super.clearActivity();
    }
}
