/*
 * Empty subclass of BaseModel that SipModel and StatusModel both extend.
 */
package com.belvalix.mobile.libcommon.model.call;

import com.belvalix.mobile.libcommon.model.BaseModel;

public class BaseCallModel extends BaseModel {
}
