/*
 * Abstract base for autop models; deInitModel just defers to BaseModel.
 */
package com.belvalix.mobile.libcommon.model.autop;

import com.belvalix.mobile.libcommon.model.BaseModel;

public abstract class BaseAutopModel extends BaseModel {
    protected int deInitModel() {
        return super.deInitModel();
    }
}
