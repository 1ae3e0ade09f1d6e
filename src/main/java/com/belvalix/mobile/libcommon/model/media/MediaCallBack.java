/*
 * Receives media engine callbacks and turns them into engine calls or EventBus messages. Key-frame
 * requests go straight back to the engine. Call statistics are checked and posted as a
 * CTRL_VOIP_CALL_STATES event under the CallActivity and MonitorActivity tags. Each ZRTP report
 * sets the flag for its own stream and then posts a combined encryption status. The two flags keep
 * their values between reports, so each status reflects the latest report for both audio and
 * video.
 */
package com.belvalix.mobile.libcommon.model.media;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.CallStatsData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;

import org.media.engine.Callback;
import org.media.engine.av;
import org.simple.eventbus.EventBus;

/**
 * Media callback for media data
 */
public class MediaCallBack extends Callback {
    private static MediaCallBack mInstance = null;
    
    /**
     * Set to 1 when the latest audio ZRTP report was ready and 0 otherwise; updateZrtpStatus reads
     * it together with mVideoEncryptStatus.
     */
    public int mAudioEncryptStatus = 0;
    public int mVideoEncryptStatus = 0;
    
    private MediaCallBack() {
    }
    
    public static MediaCallBack getInstance() {
        if (null == mInstance) {
            mInstance = new MediaCallBack();
        }
        
        return mInstance;
    }    

    @Override
    public int requestKeyFrame(int videoChannel) {
        return av.ave_ViE_SendIFrame(videoChannel);
    }

    @Override
    public int updateStats(int chanId, int framerate, int bitrate, int rttTime,
            int lost, int decframerate, int recbitrate) {
        // Stats with a negative round-trip time or a loss above 100 are rejected with -1, and no
        // event is posted for them.
        if (rttTime < 0 || lost > 100) {
        	Log.e("error stats");
        	return -1;
        }
    	
        CallStatsData statsData = new CallStatsData(
            chanId, framerate, bitrate, rttTime, lost, decframerate, recbitrate);
        
        // The event carries framerate in arg1 and bitrate in arg2, with the full stats object
        // attached for receivers that need the rest.
        MessageEvent msgEvent = new MessageEvent();
        msgEvent.id = BaseMessageDefined.CTRL_VOIP_CALL_STATES;
        msgEvent.arg1 = framerate;
        msgEvent.arg2 = bitrate;
        msgEvent.object = statsData;
        
        Log.e("Call Status : framerate =" + framerate + ";bitrate=" + bitrate +
        		";rttTime=" + rttTime + ";lost=" + lost + ";outFramerate=" + decframerate +
        		";outBitrate=" + recbitrate);
        // The same event object goes to both tags, so each subscriber receives that one instance.
        EventBus.getDefault()
            .post(msgEvent, "CallActivity");
        EventBus.getDefault()
            .post(msgEvent, "MonitorActivity");

        return 0;
    }
    
    @Override
    public int reportAudioZrtpStatus(int audioChannel, boolean isReady) {
        mAudioEncryptStatus = isReady ? 1 : 0;
        updateZrtpStatus(audioChannel);

        Log.i("zrtp reportAudioZrtpStatus channel " + audioChannel + " isready " + isReady);
        
        return 0;
    }
    
    @Override
    public int reportVideoZrtpStatus(int videoChannel, boolean isReady) {
        mVideoEncryptStatus = isReady ? 1 : 0;
        updateZrtpStatus(videoChannel);

        Log.i("zrtp reportVideoZrtpStatus channel " + videoChannel + " isready " + isReady);
        
        return 0;
    }
    
    // Status: 0 none, 1 audio only, 2 video only, 3 audio and video
    public int updateZrtpStatus(int videoChannel) {
        int status = 0;
        if ((mAudioEncryptStatus == 1)
                && (mVideoEncryptStatus == 1)) {
            status = 3;
        } else if (mAudioEncryptStatus == 1) {
            status = 1;
        } else if (mVideoEncryptStatus == 1) {
            status = 2;
        }
        
        MessageEvent msgEvent = new MessageEvent();
        msgEvent.arg1 = videoChannel;
        msgEvent.arg2 = status;
        // The event is posted without a tag and with no id assigned here; it carries the reporting
        // channel in arg1 and the status in arg2.
        EventBus.getDefault().post(msgEvent);
        
        return 0;
    }
}
