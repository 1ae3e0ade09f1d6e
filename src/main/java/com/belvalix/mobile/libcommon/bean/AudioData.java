/*
 * Plain mutable holder of audio-processing switches and the AGC target level, with no checks or
 * defaults beyond Java's.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * The stored audio settings (one row of the Audio table).
 */
public class AudioData {
    public boolean isEchoCancellation;
    public boolean isCNG;
    public boolean isVAD;
    public boolean isAGCSendingSide;
    public boolean isAGCReceivingSide;
    public int agcTarget;
}
