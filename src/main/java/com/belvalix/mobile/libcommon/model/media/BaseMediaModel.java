/*
 * A subclass of BaseModel that adds no members.
 */
package com.belvalix.mobile.libcommon.model.media;

import com.belvalix.mobile.libcommon.model.BaseModel;

public class BaseMediaModel extends BaseModel {
}
