/*
 * Mutable call request filled through setters with an account id, a video mode and a number.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Outgoing call request; SipModelWrap turns it into the native INVITE_DATA.
 */
public class InviteDataWrap {
    private int nAccountID;
    private int nVideoMode;
    private String szCallNum;

    /**
     * No setter checks its value; an unset number stays null and unset ids stay 0.
     */
    public InviteDataWrap() {
    }

    public int getNAccountID() {
        return nAccountID;
    }

    public void setNAccountID(int nAccountID) {
        this.nAccountID = nAccountID;
    }

    public int getNVideoMode() {
        return nVideoMode;
    }

    public void setNVideoMode(int nVideoMode) {
        this.nVideoMode = nVideoMode;
    }

    public String getSzCallNum() {
        return szCallNum;
    }

    public void setSzCallNum(String szCallNum) {
        this.szCallNum = szCallNum;
    }
}
