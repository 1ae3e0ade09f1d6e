/*
 * Mutable slot record filled in by other code; status flags combine by bitwise OR, so 3 means
 * audio and video together.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * A media engine channel slot in MediaModel. Ids are -1 when not created; status is a bit set
 * (1 audio, 2 video, 4 recording, 8 monitor); a fake camera plays a file instead of the
 * camera, fakeCameraFd being its player id.
 */
public class Channel {
    public int channelAudioId = -1;
    public int channelVideoId = -1;
    public int callId = -1;
    public int status;
    public boolean useFakeCamera;
    public int fakeCameraFd = -1;
}
