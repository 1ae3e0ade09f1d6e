/*
 * Singleton model that supplies a fixed RTP port range of 20000 to 54000 without reading stored
 * configuration; getInstance returns null until first called with a non-null context.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.Context;

import com.belvalix.mobile.libcommon.model.BaseModel;

public class NetworkModel extends BaseModel {
    private static NetworkModel mInstance = null;

    synchronized public static NetworkModel getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new NetworkModel(context);
        }

        return mInstance;
    }

    @Override protected int initModel(Context context) {
        super.initModel(context);
        return 0;
    }

    @Override protected int deInitModel() {
        return super.deInitModel();
    }

    private NetworkModel(Context context) {
        initModel(context);
    }

    /**
     * Both bounds are constants, so changing the range means editing these two methods together.
     */
    public int getRtpPortMax()
    {
        return 54000;
    }
    public int getRtpPortMin()
    {
        return 20000;
    }
}
