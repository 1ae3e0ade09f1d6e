/*
 * An empty serializable bean; it declares no fields, so instances carry no state.
 */
package com.belvalix.mobile.module.setting.bean;

import java.io.Serializable;

public class SettingProfileBean implements Serializable {
}
