/*
 * Shared string constants: three named as intent action keys and one JavaScript bridge name,
 * matching the "smartPlus" text the activities register.
 */
package com.belvalix.mobile.module.device.define;

public class Constant {
    public static final String INTENT_ACTION_START_ADDRESS = "start_address";
    public static final String INTENT_ACTION_TITLE_ID      = "title_id";
    public static final String INTENT_ACTION_ACTIVITY_ID   = "activity_id";

    public static final String JAVASCRIPT_INTERFACE_OBJECT_NAME  = "smartPlus";

    public Constant(){};
};
