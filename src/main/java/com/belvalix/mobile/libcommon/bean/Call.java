/*
 * Mutable slot record; callId is -1 until a call takes the slot, and the other fields stay null
 * until set.
 */
package com.belvalix.mobile.libcommon.bean;

import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.wrapper.struct.MediaParamsWrap;

/**
 * A media session slot in MediaModel: the SIP call id it serves (-1 when free), the media
 * parameters it was started with and, for video, the views it renders to.
 */
public class Call {
    public int callId = -1;
    public MediaParamsWrap mediaParams;
    public SurfaceViewsParams viewsParams;
}
