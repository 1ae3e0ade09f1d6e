/*
 * Mutable request record filled field by field before a call is placed; nothing is checked here.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * An outgoing call request: whom to call, the name to show, and the call video mode
 * (CallVideoModeWrap value).
 */
public class MakeCallBean {
    public String remoteUserName;
    public String remoteDisplayName;
    public int callVideoMode;
}
