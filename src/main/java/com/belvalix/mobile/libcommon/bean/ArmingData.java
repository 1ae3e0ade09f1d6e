/*
 * Carries one arming record for a scroll list; the three name and action strings start empty, not
 * null, and armingMode starts at 0.
 */
package com.belvalix.mobile.libcommon.bean;

import java.io.Serializable;

/**
 * define the arming info.
 */

public class ArmingData extends ScrollItemData implements Serializable{

    public int armingMode;
    public String armingFromName, armingToName, armingAction;

    public ArmingData(){
        armingFromName = "";
        armingToName = "";
        armingAction = "";
    }

}
