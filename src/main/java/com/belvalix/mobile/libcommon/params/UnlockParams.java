/*
 * Mutable holder grouping a device MAC, a call id, a relay list and an unlock count.
 */
package com.belvalix.mobile.libcommon.params;

import com.belvalix.mobile.libcommon.bean.RelayBean;

import java.util.ArrayList;

public class UnlockParams {
    public String deviceMac;
    public int callId;
    public ArrayList<RelayBean> relayList;
    public int unlockCount;
}
