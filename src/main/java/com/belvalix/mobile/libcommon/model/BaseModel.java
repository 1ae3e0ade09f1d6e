/*
 * Common base for models: holds the application context and resources for subclasses, with
 * initModel replacing them and deInitModel clearing them.
 */
package com.belvalix.mobile.libcommon.model;

import android.content.Context;
import android.content.res.Resources;

import com.belvalix.mobile.libcommon.utils.ContextUtils;

/**
 * @file : com.belvalix.mobile.libcommon.model.BaseModel
 * @description :BaseModel
 */

public abstract class BaseModel {
    protected Context mContext = null;
    protected Resources mResources = null;
    protected final Object mModelSelfLock = this;

    /**
     * Takes the application context from ContextUtils, so subclasses have a context before
     * initModel; mResources stays null until initModel(Context) runs.
     */
    protected BaseModel() {
        mContext = ContextUtils.getApp().getApplicationContext();
    }

    protected int initModel() {
        return 0;
    }

    protected int initModel(Context context) {
        if (null == context) {
            return -1;
        }
        mContext = context;
        mResources = context.getResources();
        return 0;
    }

    /**
     * After this call, subclass methods that check mContext for null return early.
     */
    protected int deInitModel() {
        if (null != mResources) {
            mResources = null;
        }
        if (null != mContext) {
            mContext = null;
        }
        return 0;
    }
}
