/*
 * Serializable holder for a single mac string, passed to capture requests.
 */
package com.belvalix.mobile.libcommon.bean;

import java.io.Serializable;

public class MonitorBean implements Serializable {
    public String mac;
}
