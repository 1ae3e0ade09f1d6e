package com.belvalix.mobile.libcommon.params;

/**
 *<p/> remoteUserName-远端户名
 *<p/> callVideoMode-呼叫过程中视频传？
 */
public final class MakeCallParams {
    /**
     * Name of the remote user the call is placed to.
     */
    public String remoteUserName;
    /**
     * Video mode used while the call is in progress, stored as an int code.
     */
    public int callVideoMode;
}
