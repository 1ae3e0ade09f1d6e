/*
 * Holds connection and codec-ordering settings for one entry as plain strings, reachable both as
 * public fields and through matching getters and setters. Nothing is validated or derived: each
 * setter stores its argument as given, null included, and each getter returns the stored
 * reference. extProvInterval is kept as a String, not a number.
 */
package com.belvalix.mobile.libcommon.bean;

import java.io.Serializable;

/**
 * define the cellular info.
 */

public class CellgateData extends ScrollItemData implements Serializable {
    /**
     * Stays 0 unless assigned, since no constructor sets it.
     */
    public int id;
    /**
     * All eleven strings start null because the constructor sets none of them; the 3G variants are
     * separate fields, so setting codecOrder leaves codecOrder3G unchanged.
     */
    public String host,userName,passWd,cloudUserName,cloudPassWd,codecOrder,codecOrder3G,
    videoCodecOrder,videoCodecOrder3G,dtmfOrder,extProvInterval;

    /**
     * Deserialization still works because the superclass ScrollItemData, which is not
     * Serializable, has an implicit no-arg constructor for it to call.
     */
    public CellgateData(){

    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public String getCloudPassWd() {
        return cloudPassWd;
    }

    public void setCloudPassWd(String cloudPassWd) {
        this.cloudPassWd = cloudPassWd;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWd() {
        return passWd;
    }

    public void setPassWd(String passWd) {
        this.passWd = passWd;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCodecOrder() {
        return codecOrder;
    }

    public void setCodecOrder(String codecOrder) {
        this.codecOrder = codecOrder;
    }

    public String getCodecOrder3G() {
        return codecOrder3G;
    }

    public void setCodecOrder3G(String codecOrder3G) {
        this.codecOrder3G = codecOrder3G;
    }

    public String getVideoCodecOrder() {
        return videoCodecOrder;
    }

    public void setVideoCodecOrder(String videoCodecOrder) {
        this.videoCodecOrder = videoCodecOrder;
    }

    public String getVideoCodecOrder3G() {
        return videoCodecOrder3G;
    }

    public void setVideoCodecOrder3G(String videoCodecOrder3G) {
        this.videoCodecOrder3G = videoCodecOrder3G;
    }

    public String getDtmfOrder() {
        return dtmfOrder;
    }

    public void setDtmfOrder(String dtmfOrder) {
        this.dtmfOrder = dtmfOrder;
    }

    public String getExtProvInterval() {
        return extProvInterval;
    }

    public void setExtProvInterval(String extProvInterval) {
        this.extProvInterval = extProvInterval;
    }
}
