/*
 * Stand-in for org.media.engine.NetEQParams of the missing native media engine (not served by any
 * registry): jitter buffer parameters handed to av.ave_VoE_SetNetEQParams.
 */
package org.media.engine;

public class NetEQParams {
    private int mBufLvFFBase = 0;

    public void setBufLvFFBase(int bufLvFFBase) {
        mBufLvFFBase = bufLvFFBase;
    }

    public int getBufLvFFBase() {
        return mBufLvFFBase;
    }
}
