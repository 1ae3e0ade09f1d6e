/*
 * Serializable type with no fields.
 */
package com.belvalix.mobile.module.device.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
}
