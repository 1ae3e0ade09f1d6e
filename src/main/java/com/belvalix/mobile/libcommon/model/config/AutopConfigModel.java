/*
 * Singleton model with no state of its own: it only initializes through BaseModel and reports the
 * plug-and-play URL type, which is always the normal type constant.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.Context;

import com.belvalix.mobile.libcommon.model.BaseModel;
import com.belvalix.mobile.libcommon.wrapper.struct.PnpUrlTypeWrap;

public class AutopConfigModel extends BaseModel {

    private static AutopConfigModel mInstance;
    private AutopConfigModel(Context context)
    {
        initModel(context);
    }
    /**
     * Only the first call with a non-null context creates the instance.
     */
    public synchronized static AutopConfigModel getInstance(Context context)
    {
        if(mInstance == null && context != null)
        {
            mInstance = new AutopConfigModel(context);
        }
        return mInstance;
    }
    @Override
    protected int initModel(Context context){
        super.initModel(context);
        return 0;
    }
    @Override
    protected int deInitModel(){
        return super.deInitModel();
    }
    /**
     * Returns a constant; nothing is read from storage.
     */
    public int getPnpType(){
        return PnpUrlTypeWrap.PNP_URL_TYPE_NORMAL;
    }
}
