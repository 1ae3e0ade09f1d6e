/*
 * Stand-in for org.media.engine.Callback of the missing native media engine (not served by any
 * registry): the object the engine reports to. The app's MediaCallBack implements it.
 */
package org.media.engine;

public abstract class Callback {
    /** The far end lost video: send a key frame on videoChannel. */
    public abstract int requestKeyFrame(int videoChannel);

    public abstract int updateStats(int chanId, int framerate, int bitrate, int rttTime,
            int lost, int decframerate, int recbitrate);

    public abstract int reportAudioZrtpStatus(int audioChannel, boolean isReady);

    public abstract int reportVideoZrtpStatus(int videoChannel, boolean isReady);
}
