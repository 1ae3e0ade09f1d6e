/*
 * Drives a native audio and video engine, reached through the static av class, together with the
 * device's ringtone, vibration and DTMF tone players, for calls and video monitors. One shared
 * instance keeps fixed pools of four channel slots and four call slots for calls, a second pair
 * for monitors, and a ten-entry audio codec table. The slots record engine channel ids, call ids
 * and media parameters, so stop, hold, resume and restart requests can look them up by call id.
 * The expected order is getInstance, then initMedia before any start, then deInitModel at the end.
 * Camera id, mute state and ZRTP state are shared by all calls.
 */
package com.belvalix.mobile.libcommon.model.media;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.Call;
import com.belvalix.mobile.libcommon.bean.Channel;
import com.belvalix.mobile.libcommon.defined.MediaDefined;
import com.belvalix.mobile.libcommon.defined.SystemDefined;
import com.belvalix.mobile.libcommon.params.AudioCodecParams;
import com.belvalix.mobile.libcommon.params.AudioParams;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.params.VideoParams;
import com.belvalix.mobile.libcommon.params.VoiceEncrypt;
import com.belvalix.mobile.libcommon.utils.FileTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.MediaTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.wrapper.struct.CallVideoModeWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MediaParamsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ProfileLevelWrap;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.lang.reflect.Field;

import org.media.engine.NetEQParams;
import org.media.engine.av;
import org.webrtc.videoengine.ViERenderer;

/**
 * Description: send and receive media data
 */
public class MediaModel extends BaseMediaModel {
    /**
     * Single shared instance, created by getInstance the first time a non-null context is passed.
     */
    private static MediaModel mInstance = null;

    private Vibrator mVibrator = null;
    private Ringtone mRingtonePlayer = null;
    private MediaPlayer mMediaPlayer = null;
    private ToneGenerator mDTMFPlayer = null;
    private AudioManager mAudioManager = null;

    private AudioCodecParams[] mAudioCodecParamsTable = null;	/**< all codec support */
    private Channel[] mChannels = null;							/**< call channels */
    private Channel[] mMonitorChannels = null;					/**< monitor video channels */
    private Call[] mCalls = null;								/**< calls */
    private Call[] mMonitors = null;							/**< monitors */
    private SurfaceView mLocalView = null;
    private SurfaceView[] mRemoteViews = null;
    private SurfaceView[] mMonitorViews = null;
    /**
     * Id returned by the last successful ave_ViE_StartCamera. One value serves every call, so
     * stopVTalk stops this camera whichever call ends and then sets it back to -1.
     */
    private int mCameraId = -1;
    /**
     * Call id of the first remote view created while no main call is recorded; stopVTalk clears it
     * when that call's video ends.
     */
    private int mMainVideoCallId = -1;
    /**
     * Monitor counterpart of mMainVideoCallId, set in getMonitorView and cleared in stopMonitor.
     */
    private int mMainVideoMonitorId = -1;
    private int mKeyToneVolume = -1;
    /**
     * Maximum volume of the voice-call stream, read in initModel; playDtmf refuses to play while
     * this is 0.
     */
    private int mVolumeMax = 0;
    /**
     * Path of FakeCamera.avi in the app files directory. Video channels play this file in place of
     * the camera when the camera fails, for previews, and always for monitors, but only when
     * SystemTools.isFileExists finds it.
     */
    private String mFakeCameraFile = null;
    /**
     * Mirrors the last mute request sent to the engine, so repeated setMute or setUnmute calls do
     * not reach the engine again.
     */
    private boolean mIsMute = false;
    /**
     * Set by initUdpLog from the result of udp_log_init; setUdpLog refuses to configure the remote
     * log until it is true.
     */
    private boolean mIsUdpInit = false;
    /**
     * Whether the latest startTalk enabled audio ZRTP. stopTalk reads it to choose between the
     * ZSRTP and plain SRTP send-disable calls. It is one flag for all calls, not one per slot.
     */
    private boolean mIsZrtpEncrypt = false;
    /**
     * Video counterpart of mIsZrtpEncrypt, set in startVTalk and read and cleared by stopVTalk.
     */
    private boolean mIsVideoZrtpEncrypt = false;
    /**
     * Becomes true only after initMedia has passed every step; isMediaInit reports it.
     */
    private boolean mIsInit = false;

    /**
     * private constructor
     */
    private MediaModel(Context context) {
        // The constructor only builds the players and pools; the native engine is not started
        // until initMedia runs.
        initModel(context);
    }

    /**
     * get instance
     * @return instance
     */
    public synchronized static MediaModel getInstance(Context context) {
        // A null context never creates the instance, so this returns null until some caller
        // supplies a context; later calls ignore whatever context they pass.
        if (null == mInstance && null != context) {
            mInstance = new MediaModel(context);
        }
        return mInstance;
    }

    /**
     * check whether init
     * @return result
     */
    public boolean isMediaInit() {
        return mIsInit;
    }

    /**
     * init model
     * @param context    application context
     * @return result
     */
    @Override
    public int initModel(Context context) {
        // Base initialization runs before the local players and pools are built.
        super.initModel(context);

        // new default
        if (null == mDTMFPlayer) {
            // Each object is created only when it is missing, so running initModel again keeps the
            // existing players and pools instead of replacing them.
            mDTMFPlayer = new ToneGenerator(AudioManager.STREAM_DTMF, MediaDefined.TONE_RELATIVE_VOLUME);
        }
        if (null == mVibrator) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // create array
        if (null == mAudioCodecParamsTable) {
            // Ten slots, filled exactly by createAudioCodecParamsTable. getCodecParams reads the
            // name of every entry, so the array size and the number of entries added must stay
            // equal.
            mAudioCodecParamsTable = new AudioCodecParams[10];
            if (0 != createAudioCodecParamsTable(mAudioCodecParamsTable)) {
                return -1;
            }
        }
        if (null == mChannels) {
            // Four call channel slots; once all four are taken, getFreeChannel returns null and
            // startTalk fails, which limits the number of calls at one time.
            mChannels = new Channel[4];
            if (0 != createChannels(mChannels)) {
                return -1;
            }
        }
        if (null == mMonitorChannels) {
            // Monitors get their own four slots, so monitor sessions never compete with calls for
            // a channel slot.
            mMonitorChannels = new Channel[4];
            if (0 != createChannels(mMonitorChannels)) {
                return -1;
            }
        }
        if (null == mCalls) {
            mCalls = new Call[4];
            if (0 != createCalls(mCalls)) {
                return -1;
            }
        }
        if (null == mMonitors) {
            mMonitors = new Call[4];
            if (0 != createCalls(mMonitors)) {
                return -1;
            }
        }
        // Read on every initModel run, so it follows the device's current maximum for the
        // voice-call stream.
        mVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // Only the path is built here; each user of the file checks that it exists before playing
        // it.
        mFakeCameraFile = context.getFilesDir().getPath() + "/FakeCamera.avi";

        return 0;
    }

    /**
     * de init model
     * @return result
     */
    @Override
    public int deInitModel() {
        // The engine is torn down while the pools still exist. After this method the arrays are
        // null, and every lookup helper logs and returns null until initModel runs again.
        deInitMedia();

        // destroy
        if (null != mCalls) {
            destroyCalls(mCalls);
            mCalls = null;
        }
        if (null != mMonitors) {
            destroyCalls(mMonitors);
            mMonitors = null;
        }
        if (null != mChannels) {
            destroyChannels(mChannels);
            mChannels = null;
        }
        if (null != mMonitorChannels) {
            destroyChannels(mMonitorChannels);
            mMonitorChannels = null;
        }
        if (null != mAudioCodecParamsTable) {
            destroyAudioCodecParamsTable(mAudioCodecParamsTable);
            mAudioCodecParamsTable = null;
        }

        // Base cleanup runs last, and its result becomes this method's result.
        return super.deInitModel();
    }

    /**
     * get local view for capture, preview, etc...
     * @return local view
     */
    public SurfaceView getLocalView(boolean isReGet) {
        // Without a held context, null is returned instead of a renderer.
        if (null == mContext) {
            return null;
        }

        // create new view
        if (null == mLocalView || isReGet) {
            // New local view
            mLocalView = ViERenderer.CreateLocalRenderer(mContext);
            // A new renderer is created only when none exists or isReGet is true. It is placed on
            // top of the window and given a translucent pixel format.
            mLocalView.setZOrderOnTop(true);
            mLocalView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        return mLocalView;
    }

    /**
     * get remote video views
     * @param index index
     * @param isReGet is re get
     * @param callId callId
     * @return view
     */
    public SurfaceView getRemoteView(int index, boolean isReGet, int callId) {
        // The index must be 0 to 3, matching the four-slot view array; any other value returns
        // null and creates nothing.
        if (null == mContext || index < 0 || 4 <= index) {
            return null;
        }

        // create new view
        if (null == mRemoteViews) {
            // The view array is created on first use and is not cleared anywhere in this class.
            mRemoteViews = new SurfaceView[4];
        }
        if (null == mRemoteViews[index] || isReGet) {
            // Only a view created while no main call is recorded sets mMainVideoCallId. For
            // example, views for call 5 and then call 7 leave it at 5 until stopVTalk(5) resets it
            // to -1.
            if (mMainVideoCallId < 0) {
                mMainVideoCallId = callId;
            }

            // New remote view
            mRemoteViews[index] = ViERenderer.CreateRenderer(mContext, true);
            mRemoteViews[index].getHolder().setFormat(PixelFormat.TRANSLUCENT);
            mRemoteViews[index].setFocusable(true);

            // set view
            mRemoteViews[index].setId(index);
            // The view id holds the slot index and the tag holds the call id; isReGet replaces the
            // slot's view with a new renderer tagged with the new call id.
            mRemoteViews[index].setTag(callId);
        }

        return mRemoteViews[index];
    }

    /**
     * Get monitor view
     * @param index index
     * @param isReGet is get
     * @param monitorId monitor id
     * @return view
     */
    public SurfaceView getMonitorView(int index, boolean isReGet, int monitorId) {
        // Same slot rules as getRemoteView, applied to a separate four-slot array, with
        // mMainVideoMonitorId taken from the first monitor id; stopMonitor clears it.
        if (null == mContext || index < 0 || 4 <= index) {
            return null;
        }

        // create new view
        if (null == mMonitorViews) {
            mMonitorViews = new SurfaceView[4];
        }
        if (null == mMonitorViews[index] || isReGet) {
            if (mMainVideoMonitorId < 0) {
                mMainVideoMonitorId = monitorId;
            }

            // New monitor view
            mMonitorViews[index] = ViERenderer.CreateRenderer(mContext, true);
            mMonitorViews[index].getHolder().setFormat(PixelFormat.TRANSLUCENT);
            mMonitorViews[index].setFocusable(true);

            // set view
            mMonitorViews[index].setId(index);
            mMonitorViews[index].setTag(monitorId);
        }

        return mMonitorViews[index];
    }

    /**
     * init av structure
     * @return 0: success, else: failed
     */
    public int initMedia() {
        // All four pools come from initModel; if any of them is null, initModel has not run or
        // deInitModel has run since.
        if (null == mContext || null == mChannels ||  null == mMonitorChannels
                || null == mCalls || null == mMonitors) {
            Log.e("Bad init!");
            return -1;
        }
        // A missing media permission is only logged, and initialization continues.
        if (!XXPermissions.isGranted(mContext, SystemDefined.PERMISSIONS_MEDIA)) {
            Log.e("initMedia ,but no permission,just continue...");
        }
        // init all channels
        if (0 != initChannels(mChannels)) {
            Log.e("init channel failed");
            return -1;
        }
        if (0 != initChannels(mMonitorChannels)) {
            Log.e("init monitor channel failed");
            return -1;
        }
        // Once every slot is reset, each call id is set to -1 again before the engine starts, so
        // no stale call id from an earlier session can match getBusyChannel.
        if (0 != initChannelCalls(mChannels)) {
            Log.e("init channel calls failed");
            return -1;
        }
        if (0 != initChannelCalls(mMonitorChannels)) {
            Log.e("init monitor channel calls failed");
            return -1;
        }
        // The native layer, the voice engine and the video engine are brought up in this order.
        // Any failure returns -1 before mIsInit is set.
        if (0 != av.ave_native_init()) {
            Log.e("ave_native_init failed!");
            return -1;
        }
        if (0 != av.ave_VoE_Create(null, null, mContext)) {
            Log.e("ave_native_init failed!");
            return -1;
        }
        // init voice engine
        if (0 != av.ave_VoE_Init()) {
            Log.e("ave_VoE_Init failed!");
            return -1;
        }
        // init video engine
        if (0 != av.ave_ViE_Create(null, mContext)) {
            Log.e("ave_ViE_Create failed!");
            return -1;
        }
        // init video
        if (0 != av.ave_init(1)) {
            Log.e("ave_init failed!");
            return -1;
        }
        // default video params
        av.ave_ViE_SetH264Param(60, 3.0F, 0, 1);
        av.ave_ViE_DynamicRateControl(1, 30, 30);
        av.ave_ViE_SetRPSI(0);
        av.ave_ViE_SetVideoQuality(2);
        av.ave_ViE_Resolution(0);
        // udp log
        if (-1 == initUdpLog()) {
            Log.e("udp log init failed");
        }
        // set callback
        av.setCallbackObject(MediaCallBack.getInstance());
        Log.d("MediaInit ok!");
        mIsInit = true;
        return 0;
    }

    /**
     * de init av structure
     * @return 0: success, else: failed
     */
    public int deInitMedia() {
        // release video
        av.ave_ViE_Terminate();

        // release audio
        av.ave_VoE_Terminate();
        // The voice engine is terminated before it is deleted, and the UDP logger is released
        // last. The channel and call pools are not touched here.
        av.ave_VoE_Delete();
        av.udp_log_deinit();

        return 0;
    }

    /**
     * play tone sound
     * @param type type of tone, such as tone busy, disconnect, etc..
     * @return 0: success, else: failed
     */
    public int playTone(int type) {
        // The tone type goes straight to the engine with a fixed second argument of 1, and the
        // engine's return code is returned unchanged.
        int result = av.ave_VoE_ToneStart(type, 1);
        return result;
    }

    /**
     * stop play tone
     * @return 0: success, else: failed
     */
    public int stopTone() {
        int result = av.ave_VoE_ToneStop();
        return result;
    }

    /**
     * play DTMF until stop or timeout
     * @param nameCode NAME_ONE, etc...
     * @return 0: success, else: failed
     */
    public int playDtmf(int nameCode) {
        // Playback needs the tone generator, the audio manager and a nonzero voice-call maximum;
        // if any is missing, -1 is returned and nothing sounds.
        if (null == mDTMFPlayer || null == mAudioManager || 0 == mVolumeMax) {
            return -1;
        }

        // Stopping first cuts off any digit that is still sounding, so each key press starts a
        // fresh tone lasting DTMF_TONE_INTERVAL.
        mDTMFPlayer.stopTone();
        mDTMFPlayer.startTone(nameCode, MediaDefined.DTMF_TONE_INTERVAL);

        return 0;
    }

    /**
     * send out-band DTMF
     * @param callId number
     * @param nameCode NAME_ONE, etc...
     * @return 0: success, else: failed
     */
    public int sendDtmf(int callId, int nameCode) {
        // Both the call slot, which holds the media parameters, and the channel slot, which holds
        // the engine audio id, must exist for this callId.
        Call call = getBusyCall(callId);
        if (null == call || null == call.mediaParams) {
            Log.e("Get call failed, callId = " + callId);
            return -1;
        }
        Channel channel = getBusyChannel(callId);
        if (null == channel) {
            Log.e("Get channel failed, callId = " + callId);
            return -1;
        }

        // send out band dtmf
        int type = call.mediaParams.getDtmf_payload(); // RFC 2833 payload type
        // A DTMF payload type of 0 gives out = 0. Any other value, for example 101, gives out = 1
        // and is passed to the engine as the type.
        int out = 0;
        if (0 != type) {
            out = 1;
        }
        // The engine's send result is ignored. The method's result comes from local playback, so a
        // missing tone generator returns -1 even after the digit was sent.
        av.ave_VoE_SendDtmf(channel.channelAudioId, nameCode, type, out);

        // play DTMF
        return playDtmf(nameCode);
    }

    /**
     * screen shot, need sdcard, should set snap shot path
     * @param callId call id
     * @param accountId account id
     * @return 0: success, else: failed
     */
    public int screenShot(int callId, int accountId) {
        // Negative account ids are rejected. Account 0 saves under the Others folder, and any
        // positive id saves under a folder named after it; for example, 12 gives
        // CAPTURE_FOLDER_PATH followed by "12".
        if (accountId < 0) {
            return -1;
        }
        // The SD card path is only checked for presence; the folder itself is built from
        // CAPTURE_FOLDER_PATH.
        String path = MediaTools.getSDCardPath();
        if (SystemTools.isEmpty(path)) {
            return -1;
        }
        String saveFolder;
        if (accountId == 0) {
            saveFolder = MediaDefined.CAPTURE_FOLDER_PATH + "Others";
        } else {
            saveFolder = MediaDefined.CAPTURE_FOLDER_PATH
                    + String.valueOf(accountId);
        }
        // The folder is created before the call is looked up, so an unknown call id still leaves
        // the folder in place and then returns -1.
        File folder = new File(saveFolder);
        if (!folder.exists()) {
            if (!folder.mkdirs()) { // create folder
                Log.e("make dirs failed. " + saveFolder);
                return -1;
            }
        }
        String fileName = MediaTools.getCaptureFileName();
        if (SystemTools.isEmpty(fileName)) {
            Log.e("catpure time is empty");
            return -1;
        }
        // The full target is the account folder, a slash, the capture name and the .png suffix.
        fileName = saveFolder + "/" + fileName + ".png";
        Channel channel = getBusyChannel(callId);
        if (null == channel) {
            return -1;
        }

        // snapshot
        if (0 == av.ave_ViE_GetRenderSnapshot(channel.channelVideoId, fileName)) {
            // On success the user sees a tip and the file is passed to FileTools.scanFileAsync; on
            // failure a different tip is shown and -1 is returned.
            ToastTools.showTips(mContext, R.string.common_call_capture_success, true);
            Log.e("ave_ViE_GetRenderSnapshot successed");
            FileTools.scanFileAsync(mContext, fileName);
        } else {
            ToastTools.showTips(mContext, R.string.common_call_capture_fail);
            Log.e("ave_ViE_GetRenderSnapshot failed");
            return -1;
        }

        return 0;
    }

    /**
     * Get incoming call sound
     * @return value, 0: ring, 1: vibrate
     */
    public int getIncomingCallSound() {
        // Reads incomingCallSound from the setting_data preferences. The value defaults to 0
        // (ring) when unset or when no context is held.
        if (null == mContext) {
            Log.e("bad params");
            return 0;
        }

        // get from shared preferences
        int result = SharedPreferencesTools.getInt(mContext, "setting_data", "incomingCallSound", 0);

        return result;
    }

    /**
     * play ring, support play sound, vibrate, etc..
     * @param ringType ring type
     * @param ringUri ring uri
     * @return 0: success, -1: failed
     */
    public int playRing(int ringType, String ringUri) {
        // The audio manager is required because the ringer mode is read below.
        if (null == mAudioManager) {
            return -1;
        }

        // get incoming call sound
        int sound = getIncomingCallSound();
        // Mode 0 plays with ringtone usage and adds vibration unless the ringer is silent. Mode 1
        // always vibrates and plays with media usage. Any other stored value plays nothing, but 0
        // is still returned.
        if (0 == sound) {
            // play ringtone
            playRingByMediaPlayer(ringType, ringUri, false);

            // get ringer mode
            if (AudioManager.RINGER_MODE_SILENT != mAudioManager.getRingerMode()) {
                startVibrate();
            }
        } else if(1 == sound) {
            // start vibrate
            startVibrate();

            // play ringtone with media usage
            playRingByMediaPlayer(ringType, ringUri, true);
        }

        return 0;
    }

    /**
     * stop ring, support stop sound, vibrate, etc..
     * @return 0: success, -1: failed
     */
    public int stopRing() {
        // stop ring
        if (null != mRingtonePlayer) {
            // Both playback paths are stopped, because playRingByMediaPlayer can fall back to the
            // Ringtone player. Each player is nulled so that the next ring builds a fresh one.
            mRingtonePlayer.stop();
            mRingtonePlayer = null;
        }

        // stop media player ringtone
        if (null != mMediaPlayer) {
            // After release the player can no longer be used, so the reference is dropped.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // stop vibrate
        stopVibrate();

        return 0;
    }

    /**
     * Set voice to loudspeaker
     * @param isOn is on or off
     * @return 0: success, else: failed
     */
    public int setSpeakerStatus(boolean isOn) {
        // Converts the flag to ConstantsWrap values for the engine; the engine result is ignored
        // and 0 is always returned.
        int on = ConstantsWrap.FALSE;
        if (isOn) {
            on = ConstantsWrap.TRUE;
        }
        av.ave_VoE_SetLoudspeakerStatus(on);

        return 0;
    }

    /**
     * talk to other phone by audio
     * @param callId number
     * @param param contains all params, such as IP port, codec, etc...
     * @return audio channel id: success, -1: failed
     * @see com.belvalix.mobile.libcommon.wrapper.struct.MediaParamsWrap;
     */
    public int startTalk(int callId, MediaParamsWrap param) {
        // Negative call ids are refused, because -1 marks free slots and would match one in
        // getBusyChannel.
        if (callId < 0 || null == param) {
            Log.e("Bad parameters");
            return -1;
        }

        // Check call id
        Channel channel = getBusyChannel(callId);
        // An existing session for the same call is fully stopped and reset first, which frees its
        // slot before a new one is chosen.
        if (null != channel) {
            stopVTalk(callId, true);
        }

        // Initialize parameters
        AudioParams audioParams = buildAudioParams(param);
        if (null == audioParams) {
            Log.e("Build audio params failed");
            return -1;
        }
        // The engine channel is created before the codec is checked. Its id is later stored in the
        // slot and is also this method's result.
        int chanId = av.ave_VoE_CreateChannel();
        // The lookup prefers an exact codec name and falls back to the payload number, as
        // getCodecParams does.
        AudioCodecParams codecParams = getCodecParams(audioParams.codecName, audioParams.rxPt);
        if (null == codecParams) {
            Log.e("codecParams is null, decName = " + audioParams.codecName
                    + ", decPayload = " + audioParams.rxPt);
            return -1;
        }
        // A packet time outside the codec's range falls back to the codec minimum. For example,
        // ptime 100 with G729 (20 to 80) becomes 20; iLBC accepts only 20.
        if (audioParams.ptime < codecParams.minPtime || audioParams.ptime > codecParams.maxPtime) {
            Log.w("Invalid ptime " + audioParams.ptime
                    + "; Adjust it to " + codecParams.minPtime);
            audioParams.ptime = codecParams.minPtime;
        }
        // set NetEQ jitter buffer params (optional)
        NetEQParams networkEqParams = new NetEQParams();
        // Only the buffer forgetting factor is set; the other NetEQ fields keep the values the
        // NetEQParams constructor gives them.
        networkEqParams.setBufLvFFBase(audioParams.filtForgetFactor);
        if (av.ave_VoE_SetNetEQParams(networkEqParams) < 0) {
            Log.e("ave_VoE_SetNetEQParams failed, but continue...");
        }

        // SRTP encrypt
        int result = 0;
        // On the send side, explicit SRTP keys take priority; otherwise ZRTP is enabled when the
        // decrypt settings ask for it. A failure is logged and the call setup continues.
        if (null != audioParams.voiceEncryptEnc) {
            if (audioParams.voiceEncryptEnc.srtp) {
                mIsZrtpEncrypt = false;
                result = av.ave_VoE_EnableSRTPSend(chanId,
                        audioParams.voiceEncryptEnc.cipherType,
                        audioParams.voiceEncryptEnc.cipherKeyLen,
                        audioParams.voiceEncryptEnc.authType,
                        audioParams.voiceEncryptEnc.authKeyLen,
                        audioParams.voiceEncryptEnc.authKeyTag,
                        audioParams.voiceEncryptEnc.securityLevel,
                        audioParams.voiceEncryptEnc.key,
                        audioParams.voiceEncryptEnc.useForRTCP);
            } else if (audioParams.voiceEncryptDec.zrtp) {
                result = av.ave_VoE_EnableZSRTPSend(chanId);
                if (result < 0) {
                    mIsZrtpEncrypt = false;
                    Log.e("ave_VoE_EnableZSRTPRecv failed, but continue...");
                } else {
                    mIsZrtpEncrypt = true;
                }
            }
            if (result < 0) {
                Log.e("ave_VoE_SetSRTPSend failed, but continue...");
            }
        }

        // SRTP decrypt
        result = 0;
        // result is reset just before this block, so a send-side failure is not reported again as
        // a receive failure. The receive side makes the same choice, and mIsZrtpEncrypt ends up
        // reflecting whichever branch ran last.
        if (null != audioParams.voiceEncryptDec) {
            if (audioParams.voiceEncryptDec.srtp) {
                mIsZrtpEncrypt = false;
                result = av.ave_VoE_EnableSRTPRecv(chanId,
                        audioParams.voiceEncryptDec.cipherType,
                        audioParams.voiceEncryptDec.cipherKeyLen,
                        audioParams.voiceEncryptDec.authType,
                        audioParams.voiceEncryptDec.authKeyLen,
                        audioParams.voiceEncryptDec.authKeyTag,
                        audioParams.voiceEncryptDec.securityLevel,
                        audioParams.voiceEncryptDec.key,
                        audioParams.voiceEncryptDec.useForRTCP);
            } else if (audioParams.voiceEncryptDec.zrtp) {
                result = av.ave_VoE_EnableZSRTPRecv(chanId);
                if (result < 0) {
                    mIsZrtpEncrypt = false;
                    Log.e("ave_VoE_EnableZSRTPRecv failed, but continue...");
                } else {
                    mIsZrtpEncrypt = true;
                }
            }
            if (result < 0) {
                Log.e("ave_VoE_SetSRTPRecv failed, but continue...");
            }
        }

        // Set speaker volume, raise it when below the threshold
        int speakerVolume = av.ave_VoE_GetSpkeakerVolume();
        // A low engine volume is raised. For example, a reported 30 is below 50 and becomes 180,
        // while a reported 120 is kept.
        if (speakerVolume < 50) {
            speakerVolume = 180;
        }
        Log.d("Get Speaker volume level is " + speakerVolume);
        if (av.ave_VoE_SetSpkeakerVolume(speakerVolume) < 0) {
            Log.e("ave_VoE_SetSpkeakerVolume failed, but continue...");
        }
        // From here, transport, codec and processing settings are applied one by one. Each failure
        // is only logged, so a partly configured channel still goes on to start.
        if (av.ave_VoE_SetSendDestination(chanId, audioParams.remotePort, audioParams.remoteAddr) < 0) {
            Log.e("ave_VoE_SetRxAGCStatus failed, but continue...");
        }
        // The send codec uses the name, payload and frequency from the codec table, together with
        // the clamped ptime and the CNG and VAD values from buildAudioParams.
        if (av.ave_VoE_SetSendCodecExt(chanId, codecParams.name, codecParams.payload, codecParams.freq,
                audioParams.ptime, -1, 1, audioParams.cng, audioParams.vad) != 0) {
            Log.e("ave_VoE_SetRxAGCStatus failed, but continue...");
        }
        // The receive side registers the same table codec and ptime, so the engine decodes what it
        // encodes.
        if (av.ave_VoE_SetRecDynamicCodec(chanId, codecParams.name, codecParams.payload, codecParams.freq,
                audioParams.ptime, -1, 1) < 0) {
            Log.e("ave_VoE_SetRecDynamicCodec failed, but continue...");
        }
        if (av.ave_VoE_SetLocalReceiver(chanId, audioParams.localPort) < 0) {
            Log.e("ave_VoE_SetLocalReceiver failed, but continue...");
        }
        if (av.ave_VoE_StartListen(chanId) < 0) {
            Log.e("ave_VoE_StartListen failed, but continue...");
        }

        // Audio processing: echo cancellation, AGC, noise suppression
        if (av.ave_VoE_SetECStatus(audioParams.ecMode, 3) < 0) {
            Log.e("ave_VoE_SetRxAGCStatus failed, but continue...");
        }
        if (av.ave_VoE_SetAGCStatus(audioParams.agcSend) < 0) {
            Log.e("ave_VoE_SetRxAGCStatus failed, but continue...");
        }
        if (av.ave_VoE_SetRxAGCStatus(chanId, audioParams.agcRecv, audioParams.agcTarget) < 0) {
            Log.e("ave_VoE_SetRxAGCStatus failed, but continue...");
        }
        // Noise suppression is always switched on and DTMF playout is enabled for this channel,
        // whatever the parameters say.
        if (av.ave_VoE_SetNSStatus(1) < 0) {
            Log.e("ave_VoE_SetNSStatus failed, but continue...");
        }
        if (av.ave_VoE_SetDtmfPlayoutStatus(chanId, 1) < 0) {
            Log.e("ave_VoE_SetDtmfPlayoutStatus failed, but continue...");
        }

        // Start all process
        if (isNeedSendRtp(audioParams)) {	// send rtp packet
            // Reached only when the session is neither a preview nor has send_recv 3. In those
            // other cases the channel only listens, and neither sending nor playout starts.
            if (av.ave_VoE_StartSend(chanId) < 0) {
                Log.e("ave_VoE_StartPlayout failed, but continue...");
            }
            if (av.ave_VoE_StartPlayout(chanId) < 0) {
                Log.e("ave_VoE_StartPlayout failed, but continue...");
            }
        }

        // Get free channel
        Channel freeChannel = getFreeChannel();
        // If all four channel slots are taken, -1 is returned at this point.
        if (null == freeChannel) {
            Log.e("Get free channel failed");
            return -1;
        }
        if (av.ave_VoE_SetCallback(chanId) < 0) {
            Log.e("ave_VoE_SetCallback failed, but continue...");
        }

        // Initialize channel params
        freeChannel.channelAudioId = chanId;
        freeChannel.callId = callId;
        // The audio bit is OR-ed in, so a later video start can add CHANNEL_TYPE_VIDEO to the same
        // slot. getFreeChannel treats any status other than NONE as taken.
        freeChannel.status |= MediaDefined.CHANNEL_TYPE_AUDIO;

        // Get free call
        Call freeCall = getBusyCall(callId);
        // An existing call slot for this id is reused; otherwise the first slot with call id -1 is
        // taken. The stored parameters are what resumeTalk replays.
        if (null == freeCall) {
            freeCall = getFreeCall();
            if (null == freeCall) {
                Log.e("Get call failed");
                return -1;
            }
        }
        freeCall.callId = callId;
        freeCall.mediaParams = param;
        Log.d("start audio, audio channel = " + chanId + "; callId = " + callId);

        return chanId;
    }

    /**
     * stop talk to other phone by audio
     * @param callId number
     * @param reset   is need reset to default value
     * @return 0: success, else: failed
     */
    public int stopTalk(int callId, boolean reset) {
        // param check
        if (callId < 0) {
            // A negative id is treated as nothing to stop and reports 0, unlike an unknown id,
            // which reports -1.
            Log.e("STOPVTALKERROR==========");
            return 0;
        }

        // Get busy channel
        Channel channel = getBusyChannel(callId);
        if (null == channel) {
            Log.e("No matched channel, callId = " + callId);
            Log.e("STOPVTALKERROR==========");
            return -1;
        }
        // The id is copied because resetChannel may set the slot's field to -1 later in this
        // method.
        int audioChannelId = channel.channelAudioId;

        // Stop recording
        if ((channel.status & MediaDefined.CHANNEL_TYPE_AUDIO_RECORDING) != 0) {
            // Recording is stopped before sending, listening and playout, and its bit is cleared
            // so the slot status matches the engine.
            av.ave_VoE_StopRecording(audioChannelId);
            channel.status &= ~MediaDefined.CHANNEL_TYPE_AUDIO_RECORDING;
        }

        // Stop all send and recv
        if (av.ave_VoE_StopSend(audioChannelId) < 0) {
            Log.e("ave_VoE_StopSend failed, but continue...");
        }
        if (av.ave_VoE_StopListen(audioChannelId) < 0) {
            Log.e("ave_VoE_StopListen failed, but continue...");
        }
        if (av.ave_VoE_StopPlayout(audioChannelId) < 0) {
            Log.e("ave_VoE_StopPlayout failed, but continue...");
        }

        // Disable SRTP send and recv
        if (mIsZrtpEncrypt) {
            // The shared ZRTP flag decides which send-disable call runs, and only the ZRTP path
            // clears the flag. Receive-side SRTP is disabled in every case.
            if (av.ave_VoE_DisableZSRTPSend(audioChannelId) < 0) {
                Log.e("ave_VoE_DisableZSRTPSend failed, but continue...");
            }
            mIsZrtpEncrypt = false;
        } else {
            if (av.ave_VoE_DisableSRTPSend(audioChannelId) < 0) {
                Log.e("ave_VoE_DisableSRTPSend failed, but continue...");
            }
        }

        if (av.ave_VoE_DisableSRTPRecv(audioChannelId) < 0) {
            Log.e("ave_VoE_DisableSRTPRecv failed, but continue...");
        }
        // The engine channel is deleted only after every stop and disable call that still needs
        // its id.
        if (av.ave_VoE_DeleteChannel(audioChannelId) < 0) {
            Log.e("ave_VoE_DeleteChannel failed, but continue...");
        }
        Log.d("stop audio, channel = " + audioChannelId + "; callId = " + callId);

        // Reset channel
        if (reset) {
            // Without reset, the channel slot keeps its call id and status and the call slot keeps
            // its parameters. holdTalk depends on this so that resumeTalk can find them later.
            Call call = getBusyCall(callId);
            if (null != call) {
                resetCall(call);
            }
            resetChannel(channel);
        }

        return 0;
    }

    /**
     * set ring volume
     * @param streamType stream type
     * @param volume value
     * @param isShowUI is need show UI
     * @return error code
     */
    public int setVolume(int streamType, int volume, boolean isShowUI) {
        if (null == mAudioManager) {
            return -1;
        }
        // With isShowUI the system volume panel is shown; otherwise FLAG_REMOVE_SOUND_AND_VIBRATE
        // is used. The stream type and level go to AudioManager without range checks.
        int flags = AudioManager.FLAG_SHOW_UI;
        if (!isShowUI) {
            flags = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;
        }

        // set volume
        Log.d("Set voice volume streamType = " + streamType
                + "; level = " + volume + "; isShow = " + isShowUI + "; flag = " + flags);
        mAudioManager.setStreamVolume(streamType, volume, flags);

        return 0;
    }

    /**
     * reload channel
     * @return error code
     */
    public int reloadChannels() {
        // Restarts sending and playout on every slot that holds an audio id of 0 or more. All
        // slots are stopped in a first loop before the second loop starts any of them, and engine
        // results are ignored.
        if (null == mChannels) {
            return -1;
        }

        // release all channels
        for (Channel channel : mChannels) {
            if (null == channel) {
                continue;
            }
            if (channel.channelAudioId >= 0) {
                av.ave_VoE_StopSend(channel.channelAudioId);
                av.ave_VoE_StopPlayout(channel.channelAudioId);
            }
        }

        // reload channels
        for (Channel channel : mChannels) {
            if (null == channel) {
                continue;
            }
            if (channel.channelAudioId >= 0) {
                av.ave_VoE_StartSend(channel.channelAudioId);
                av.ave_VoE_StartPlayout(channel.channelAudioId);
            }
        }

        return 0;
    }

    /**
     * set mute of current talking channel
     * @return 0: success, else: failed
     */
    public int setMute() {
        // The engine receives a fixed -1 as its first argument, with 1 to mute here and 0 to
        // unmute in setUnmute; mIsMute keeps repeated requests away from the engine.
        if (mIsMute) {
            Log.d("Already mute");
            return 0;
        }
        av.ave_VoE_SetMute(-1, 1);
        mIsMute = true;

        return 0;
    }

    /**
     * set unmute of current talking channel
     * @return 0: success, else: failed
     */
    public int setUnmute() {
        if (!mIsMute) {
            Log.d("Already unmute");
            return 0;
        }
        av.ave_VoE_SetMute(-1, 0);
        mIsMute = false;

        return 0;
    }

    /**
     * hold talk
     * @param callId call id
     * @return 0: success, else: failed
     */
    public int holdTalk(int callId) {
        // Hold is a full video and audio stop without reset. The engine channels are deleted, but
        // the channel slot and call slot keep their call id and parameters.
        Channel channel = getBusyChannel(callId);
        if (null == channel) {
            Log.e("Get channel failed");
            return -1;
        }

        // stop all talk
        return stopVTalk(callId, false);
    }

    /**
     * resume talk
     * @param callId call id
     * @return 0: success, else: failed
     */
    public int resumeTalk(int callId) {
        // Both slots must still carry the call id, as holdTalk leaves them. startVTalk then stops
        // and resets them and rebuilds the session from the stored parameters and views.
        Channel channel = getBusyChannel(callId);
        if (null == channel) {
            Log.e("Get channel failed");
            return -1;
        }
        Call call = getBusyCall(callId);
        if (null == call) {
            Log.e("Get call failed");
            return -1;
        }

        // resume talk
        return startVTalk(callId, call.mediaParams, call.viewsParams);
    }

    /**
     * set camera rotation
     * @param rotation rotation
     * @return 0: success, else: failed
     */
    public int setCameraRotation(int rotation) {
        // Ignored when no camera is running or when the rotation is outside 0 to 360; both cases
        // return 0.
        if (-1 == mCameraId || 0 > rotation || 360 < rotation) {
            return 0;
        }

        av.ave_ViE_SetRotation(mCameraId, rotation);

        return 0;
    }

    /**
     * talk to other phone by audio and video
     * @param callId number
     * @param param contains all params, such as IP port, codec, etc...
     * @param views contains all surface view, such as local view, remote view, etc...
     * @return 0: success, else: failed
     * @see com.belvalix.mobile.libcommon.wrapper.struct.MediaParamsWrap;
     * @see com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
     **/
    public int startVTalk(int callId, MediaParamsWrap param, SurfaceViewsParams views) {
        // views is not checked here. The audio-only branch never reads it, but the video branch
        // needs both its local and remote views.
        if (callId < 0 || null == param) {
            Log.e("Bad parameters");
            return -1;
        }

        // stop exist video
        Channel channel = getBusyChannel(callId);
        // Any running session for this call is stopped with reset before the new one is built.
        if (null != channel) {
            stopVTalk(callId, true);
        }

        // parse video mode
        if (CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO != param.getVideo_mode()) {
            // create audio only
            startTalk(callId, param);

            // Get channel for conference
            Channel channelTmp = getVideoChannel();
            // Reached after an audio-only start whose result is not checked; 0 is returned either
            // way. If another call still has video, that call is rebuilt through a recursive
            // startVTalk, which stops it and starts it again from its stored parameters and views.
            if (null == channelTmp) {
                return 0;
            }
            Call callTmp = getBusyCall(channelTmp.callId);
            if (null == callTmp) {
                return 0;
            }

            // open video again
            startVTalk(callTmp.callId, callTmp.mediaParams, callTmp.viewsParams);
            return 0;
        }

        // video with audio
        int videoChanId;
        // Audio is started first, because ave_ViE_CreateChannel ties the video channel to this
        // audio id. startTalk also claims the slot that busyChannel finds below.
        int audioChanId = startTalk(callId, param);
        if (audioChanId < 0) {
            Log.e("Start Talk failed");
            return -1;
        }
        // Initialize parameters
        VideoParams videoParams = buildVideoParams(param);
        if (null == videoParams) {
            Log.e("Build video params failed");
            return -1;
        }
        Channel busyChannel = getBusyChannel(callId);
        if (null == busyChannel) {
            Log.e("Get channel failed");
            return -1;
        }

        // Error cancellation is turned on here and off for monitors in startMonitor; video quality
        // 0 replaces the default of 2 set in initMedia.
        if (av.ave_ViE_SetErrorCancel(ConstantsWrap.TRUE) < 0) {
            Log.e("ave_ViE_SetErrorCancel failed, but continue...");
        }
        if (av.ave_ViE_H264PackageMode(videoParams.package_mode) < 0) {
            Log.e("ave_ViE_H264PackageMode failed, but continue...");
        }
        av.ave_ViE_SetVideoQuality(0);
        if (av.ave_ViE_SetH264Param(videoParams.h264Idr, videoParams.h264Level, videoParams.h264Profile,
                videoParams.h264RateControl) < 0) {
            Log.e("ave_ViE_SetH264Param failed, but continue...");
        }
        // A negative id is only logged; the following steps still run with it.
        videoChanId = av.ave_ViE_CreateChannel(audioChanId);
        if (videoChanId < 0) {
            Log.e("ave_ViE_CreateChannel failed, but continue...");
        }

        // Set view, these will used in ave_ViE_XXX
        SurfaceView localView = views.localVideo;
        SurfaceView remoteView = views.remoteVideo;
        // Both views are required. When either is missing, -1 is returned after the audio session
        // and the video channel have been created.
        if (null == localView || null == remoteView) {
            Log.e("localView or remoteView is null");
            return -1;
        }
        // record orientation of render size
        views.remoteVideoWidth = videoParams.width;
        views.remoteVideoHeight = videoParams.height;

        // Set call RTP destination
        if (av.ave_ViE_SetSendDestination(videoChanId, videoParams.remotePort, videoParams.remoteAddr) < 0) {
            Log.e("ave_ViE_SetSendDestination failed, but continue...");
        }
        if (av.ave_ViE_SetLocalReceiver(videoChanId, videoParams.localPort) < 0) {
            Log.e("ave_ViE_SetLocalReceiver failed, but continue...");
        }

        // ZRTP
        if (videoParams.videoEncryptDec.zrtp) {
            // Video ZRTP depends only on the decrypt settings. The flag is set first and cleared
            // if either direction fails to enable, and stopVTalk reads it later.
            mIsVideoZrtpEncrypt = true;
            if (av.ave_ViE_EnableZSRTPSend(videoChanId) < 0) {
                mIsVideoZrtpEncrypt = false;
                Log.e("ave_ViE_EnableZSRTPSend failed, but continue...");
            }
            if (av.ave_ViE_EnableZSRTPRecv(videoChanId) < 0) {
                mIsVideoZrtpEncrypt = false;
                Log.e("ave_ViE_EnableZSRTPRecv failed, but continue...");
            }
        }

        // Call receive/decoding and send settings
        if (av.ave_ViE_AddRemoteRenderer(videoChanId, remoteView) < 0) {
            Log.e("ave_ViE_AddRemoteRenderer failed, but continue...");
        }
        if (av.ave_ViE_EnableNACK(videoChanId, videoParams.nack) < 0) {
            Log.e("ave_ViE_EnableNACK failed, but continue...");
        }
        if (av.ave_ViE_EnablePLI(videoChanId, ConstantsWrap.TRUE) < 0) {
            Log.e("ave_ViE_EnablePLI failed, but continue...");
        }
        // Set key frame request method
        if (av.ave_ViE_SetKeyFrameRequestMethod(videoChanId, 2) < 0) {
            Log.e("ave_ViE_SetKeyFrameRequestMethod failed, but continue...");
        }
        if (av.ave_ViE_SetTMMBRStatus(videoChanId, videoParams.tmmbr) < 0) {
            Log.e("ave_ViE_SetTMMBRStatus failed, but continue...");
        }
        if (av.ave_ViE_SetRembStatus(videoChanId, ConstantsWrap.TRUE, ConstantsWrap.TRUE) < 0) {
            Log.e("ave_ViE_SetRembStatus failed, but continue...");
        }
        if (av.ave_ViE_SetMtu(videoChanId, videoParams.mtu) < 0) {
            Log.e("ave_ViE_SetMtu failed, but continue...");
        }
        // The color enhancement result stays in result. For a codec other than H263, H264 or H265
        // no decoder is set, and the check below tests this value instead.
        int result = av.ave_ViE_EnableColorEnhancement(videoChanId, videoParams.colorEnh);
        if (result < 0) {
            Log.e("ave_ViE_EnableColorEnhancement failed, but continue...");
        }
        if ("H263".equals(videoParams.plName) || "H264".equals(videoParams.plName)
                || "H265".equals(videoParams.plName)) {
            result = av.ave_ViE_SetExternalDecoder(videoChanId, videoParams.rxPt,
                    videoParams.plName, videoParams.initbitRate, videoParams.maxbitRate,
                    videoParams.minbitRate, videoParams.width, videoParams.height,
                    videoParams.frameRate, videoParams.hwDecAccelerate);
        } else {
            Log.w("Don't support this video codec " + videoParams.plName + " in decoder now");
        }
        if (result < 0) {
            Log.e("ave_ViE_SetExternalDecoder or ave_ViE_SetReceiveCodec failed, but continue...");
        }
        if (av.ave_ViE_StartRender(videoChanId) < 0) {
            Log.e("ave_ViE_StartRender failed, but continue...");
        }
        if (av.ave_ViE_StartReceive(videoChanId) < 0) {
            Log.e("ave_ViE_StartReceive failed, but continue...");
        }

        // Start Camera and Send
        int cameraOrientation = av.ave_ViE_GetCameraOrientation(videoParams.cameraNum);
        // cameraOrientation is overwritten next by the encoder setup result, so the orientation
        // itself is only checked for failure here.
        if (cameraOrientation < 0) {
            Log.e("ave_ViE_GetCameraOrientation failed, but continue...");
        }
        if ("H263".equals(videoParams.plName) || "H264".equals(videoParams.plName)
                || "H265".equals(videoParams.plName)) {
            cameraOrientation = av.ave_ViE_SetExternalEncoder(videoChanId, videoParams.txPt,
                    videoParams.plName, videoParams.initbitRate, videoParams.maxbitRate,
                    videoParams.minbitRate, videoParams.width, videoParams.height,
                    videoParams.frameRate, videoParams.hwEncAccelerate);
        } else {
            Log.w("Don't support this video codec " + videoParams.plName + " in encoder now");
        }
        if (cameraOrientation < 0) {
            Log.e("ave_ViE_SetExternalEncoder or ave_ViE_SetSendCodec failed, but continue...");
        }
        // fall back to the fake camera file when the camera can't be started
        int cameraId = av.ave_ViE_StartCamera(videoChanId, videoParams.cameraNum);
        // When the camera fails, the slot is marked as using the file source. If the file is
        // missing, fakeCameraFd stays at its reset value of -1. startAudioAndVideo reads
        // useFakeCamera to choose between file playback and reconnecting the camera.
        if (cameraId < 0) {
            Log.e("ave_ViE_StartCamera failed, but continue...");
            busyChannel.useFakeCamera = true;
            if (SystemTools.isFileExists(mFakeCameraFile)) {
                busyChannel.fakeCameraFd = av.ave_ViE_StartPlayFile(mFakeCameraFile, videoChanId, 1);
                if (busyChannel.fakeCameraFd < 0) {
                    Log.e("ave_ViE_StartPlayFile failed, but continue...");
                }
            }
        } else {
            busyChannel.useFakeCamera = false;
            // mCameraId changes only on a successful camera start, and the rotation comes from
            // buildVideoParams.
            mCameraId = cameraId;
            if (av.ave_ViE_SetRotation(cameraId, videoParams.degrees) < 0) {
                Log.e("ave_ViE_SetRotation failed, but continue...");
            }
        }
        // Normal sessions start sending at once. A preview first swaps the live camera for file
        // playback, unless the file is already in use, and then sends. A non-preview session with
        // send_recv 3 never starts sending.
        if (isNeedSendRtp(videoParams)) {	// send rtp packet
            if (av.ave_ViE_StartSend(videoChanId) < 0) {
                Log.e("ave_ViE_StartSend failed, but continue...");
            }
        } else if (isPreview(videoParams)){	// preview
            if (!busyChannel.useFakeCamera) {
                av.ave_ViE_DisconectCamera(videoChanId);
                if (SystemTools.isFileExists(mFakeCameraFile)) {
                    busyChannel.fakeCameraFd = av.ave_ViE_StartPlayFile(
                            mFakeCameraFile, videoChanId, 1);
                    if (busyChannel.fakeCameraFd < 0) {
                        Log.e("ave_ViE_StartPlayFile failed, but continue...");
                    }
                }
            }
            if (av.ave_ViE_StartSend(videoChanId) < 0) {
                Log.e("ave_ViE_StartSend failed, but continue...");
            }
        }
        if (av.ave_ViE_SetCallback(videoChanId) < 0) {
            Log.e("ave_ViE_SetCallback failed, but continue...");
        }

        // Set channel
        busyChannel.channelVideoId = videoChanId;
        // The video id and bit are added to the slot that startTalk claimed; isVideoChannel needs
        // both before it counts the slot as video.
        busyChannel.status |= MediaDefined.CHANNEL_TYPE_VIDEO;

        // The views are stored together with the parameters, and resumeTalk passes both back to
        // startVTalk.
        Call busyCall = getBusyCall(callId);
        if (null == busyCall) {
            busyCall = getFreeCall();
            if (null == busyCall) {
                Log.e("Get call failed");
                return -1;
            }
        }
        busyCall.callId = callId;
        busyCall.mediaParams = param;
        busyCall.viewsParams = views;
        Log.d("start video, video channel = " + videoChanId + "; callId = " + callId);

        // Returns 0 on success, unlike startTalk, which returns the engine audio channel id.
        return 0;
    }

    /**
     * start monitor
     * @param callId call id
     * @param param param
     * @param views views
     * @return int
     */
    public int startMonitor(int callId, MediaParamsWrap param, SurfaceViewsParams views) {
        // Monitors use mMonitorChannels and never configure or start audio. An audio engine
        // channel is created only so that the video channel can be created from its id.
        if (callId < 0 || null == param) {
            Log.e("Bad parameters");
            return -1;
        }

        // stop exist video
        Channel videoChannel = getBusyMonitorChannel(callId);
        if (null != videoChannel) {
            stopMonitor(callId, true);
        }

        // video with audio
        int videoChanId;
        // Unlike startVTalk, a failure to create the audio channel stops the monitor start at
        // once.
        int audioChanId = av.ave_VoE_CreateChannel();
        if (audioChanId < 0) {
            Log.e("ave_VoE_CreateChannel failed ");
            return -1;
        }
        // Get free channel
        Channel freeChannel = getFreeMonitorChannel();
        if (null == freeChannel) {
            Log.e("Get free channel failed");
            return -1;
        }
        // Initialize channel params
        freeChannel.channelAudioId = audioChanId;
        freeChannel.callId = callId;
        // CHANNEL_TYPE_MONITOR marks the slot as taken; the call pools are not updated by this
        // method.
        freeChannel.status |= MediaDefined.CHANNEL_TYPE_MONITOR;

        // Init monitor
        videoChanId = av.ave_ViE_CreateChannel(audioChanId);
        if (videoChanId < 0) {
            Log.e("ave_ViE_CreateChannel failed, but continue...");
        }
        freeChannel.channelVideoId = videoChanId;
        // Error cancellation is off for monitors, while startVTalk turns it on.
        if (av.ave_ViE_SetErrorCancel(ConstantsWrap.FALSE) < 0) {
            Log.e("ave_ViE_SetErrorCancel failed, but continue...");
        }
        // Initialize parameters
        VideoParams videoParams = buildVideoParams(param);
        if (null == videoParams) {
            Log.e("Build video params failed");
            Log.e("rtspc=====startMonitor");
            return -1;
        }

        // get channel
        Channel busyChannel = getBusyMonitorChannel(callId);
        if (null == busyChannel) {
            Log.e("Get channel failed");
            return -1;
        }
        if (av.ave_ViE_H264PackageMode(videoParams.package_mode) < 0) {
            Log.e("ave_ViE_H264PackageMode failed, but continue...");
        }
        av.ave_ViE_SetVideoQuality(0);

        // h264 param
        if (av.ave_ViE_SetH264Param(videoParams.h264Idr, videoParams.h264Level, videoParams.h264Profile,
                videoParams.h264RateControl) < 0) {
            Log.e("ave_ViE_SetH264Param failed, but continue...");
        }

        // Set view
        SurfaceView remoteView = views.remoteVideo;
        // Only the remote view is needed; a monitor never renders a local preview.
        if (null == remoteView) {
            Log.e("remoteView is null");
            return -1;
        }
        views.remoteVideoWidth = videoParams.width;
        views.remoteVideoHeight = videoParams.height;

        // Call receive/decoding and send settings
        if (av.ave_ViE_SetSendDestination(videoChanId, videoParams.remotePort, videoParams.remoteAddr) < 0) {
            Log.e("ave_ViE_SetSendDestination failed, but continue...");
        }
        if (av.ave_ViE_SetLocalReceiver(videoChanId, videoParams.localPort) < 0) {
            Log.e("ave_ViE_SetLocalReceiver failed, but continue...");
        }
        if (av.ave_ViE_AddRemoteRenderer(videoChanId, remoteView) < 0) {
            Log.e("ave_ViE_AddRemoteRenderer failed, but continue...");
        }
        if (av.ave_ViE_EnableNACK(videoChanId, videoParams.nack) < 0) {
            Log.e("ave_ViE_EnableNACK failed, but continue...");
        }
        if (av.ave_ViE_EnablePLI(videoChanId, ConstantsWrap.TRUE) < 0) {
            Log.e("ave_ViE_EnablePLI failed, but continue...");
        }
        // Set key frame request method
        if (av.ave_ViE_SetKeyFrameRequestMethod(videoChanId, 2) < 0) {
            Log.e("ave_ViE_SetKeyFrameRequestMethod failed, but continue...");
        }
        if (av.ave_ViE_SetTMMBRStatus(videoChanId, videoParams.tmmbr) < 0) {
            Log.e("ave_ViE_SetTMMBRStatus failed, but continue...");
        }
        if (av.ave_ViE_SetRembStatus(videoChanId, ConstantsWrap.TRUE, ConstantsWrap.TRUE) < 0) {
            Log.e("ave_ViE_SetRembStatus failed, but continue...");
        }
        if (av.ave_ViE_SetMtu(videoChanId, videoParams.mtu) < 0) {
            Log.e("ave_ViE_SetMtu failed, but continue...");
        }
        int result = av.ave_ViE_EnableColorEnhancement(videoChanId, videoParams.colorEnh);
        if (result < 0) {
            Log.e("ave_ViE_EnableColorEnhancement failed, but continue...");
        }
        if ("H263".equals(videoParams.plName) || "H264".equals(videoParams.plName)
                || "H265".equals(videoParams.plName)) {
            // The decoder frame rate is fixed at 10 here, while the encoder below uses
            // videoParams.frameRate.
            result = av.ave_ViE_SetExternalDecoder(videoChanId, videoParams.rxPt,
                    videoParams.plName, videoParams.initbitRate, videoParams.maxbitRate,
                    videoParams.minbitRate, videoParams.width, videoParams.height,
                    10, videoParams.hwDecAccelerate);
        } else {
            Log.w("Don't support this video codec " + videoParams.plName + " in decoder now");
        }
        if (result < 0) {
            Log.e("ave_ViE_SetExternalDecoder or ave_ViE_SetReceiveCodec failed, but continue...");
        }
        if (av.ave_ViE_StartRender(videoChanId) < 0) {
            Log.e("ave_ViE_StartRender failed, but continue...");
        }
        result = av.ave_ViE_StartReceive(videoChanId);
        if (result < 0) {
            Log.e("ave_ViE_StartReceive failed, but continue...");
        }

        // Encoder and send
        if ("H263".equals(videoParams.plName) || "H264".equals(videoParams.plName)
                || "H265".equals(videoParams.plName)) {
            result = av.ave_ViE_SetExternalEncoder(videoChanId, videoParams.txPt,
                    videoParams.plName, videoParams.initbitRate, videoParams.maxbitRate,
                    videoParams.minbitRate, videoParams.width, videoParams.height,
                    videoParams.frameRate, videoParams.hwEncAccelerate);
        } else {
            Log.w("Don't support this video codec " + videoParams.plName + " in encoder now");
        }
        if (result < 0) {
            Log.e("ave_ViE_SetExternalEncoder or ave_ViE_SetSendCodec failed, but continue...");
        }
        // FakeCamera
        busyChannel.useFakeCamera = true;
        if (SystemTools.isFileExists(mFakeCameraFile)) {
            busyChannel.fakeCameraFd = av.ave_ViE_StartPlayFile(mFakeCameraFile, videoChanId, 1);
            if (busyChannel.fakeCameraFd < 0) {
                Log.e("ave_ViE_StartPlayFile failed, but continue...");
            }
        } else {
            return -1;
        }
        if (av.ave_ViE_StartSend(videoChanId) < 0) {
            Log.e("ave_ViE_StartSend failed, but continue...");
        }
        if (av.ave_ViE_SetCallback(videoChanId) < 0) {
            Log.e("ave_ViE_SetCallback failed, but continue...");
        }

        // Returns the video channel id, which is negative if creation failed, rather than 0.
        return videoChanId;
    }

    /**
     * stop monitor
     * @param callId call id
     * @param reset is reset
     * @return int
     */
    public int stopMonitor(int callId, boolean reset) {
        // Get channel
        Channel channel = getBusyMonitorChannel(callId);
        if (null == channel) {
            Log.e("channel is null");
            return -1;
        }
        // Teardown order: stop render, receive and send; stop file playback using the slot's
        // descriptor; remove the renderer; delete the video channel, then the audio channel it was
        // created from.
        int videoChanId = channel.channelVideoId;

        // Call receive/decoding and send settings
        if (av.ave_ViE_StopRender(videoChanId) < 0) {
            Log.e("ave_ViE_StopRender failed, but continue...");
        }
        if (av.ave_ViE_StopReceive(videoChanId) < 0) {
            Log.e("ave_ViE_StopReceive failed, but continue...");
        }
        if (av.ave_ViE_StopSend(videoChanId) < 0) {
            Log.e("ave_ViE_StopSend failed, but continue...");
        }

        // stop fake camera file
        if (av.ave_ViE_StopPlayFile(channel.fakeCameraFd) < 0) {
            Log.e("ave_ViE_StopPlayFile failed, but continue...");
        }

        if (av.ave_ViE_removeRemoteRenderer(videoChanId) < 0) {
            Log.e("ave_ViE_removeRemoteRenderer failed, but continue...");
        }
        if (av.ave_ViE_DeleteChannel(videoChanId) < 0) {
            Log.e("ave_ViE_DeleteChannel failed, but continue...");
        }
        // The main monitor id is cleared only when this monitor held it.
        if (mMainVideoMonitorId == callId) {
            mMainVideoMonitorId = -1;
        }

        if (av.ave_VoE_DeleteChannel(channel.channelAudioId) < 0) {
            Log.e("ave_VoE_DeleteChannel failed, but continue...");
        }

        // Reset channel
        if (reset) {
            // With reset, any talk call slot with the same id is reset and the monitor slot
            // returns to its defaults.
            Call busyCall = getBusyCall(callId);
            if (null != busyCall) {
                resetCall(busyCall);
            }
            resetChannel(channel);
        }

        return 0;
    }

    /**
     * stop talk to other phone by audio or video
     * @param callId call id
     * @param reset reset
     * @return 0: success, else: failed
     */
    public int stopVTalk(int callId, boolean reset) {
        int videoChanId;
        // A negative id stops every call through stopAllVTalks.
        if (callId < 0) {
            // Stop all channels
            return stopAllVTalks(reset);
        }

        Channel channel = getBusyChannel(callId);
        if (null == channel) {
            return -1;
        }
        // Slots without the video bit only get the audio teardown.
        if ((channel.status & MediaDefined.CHANNEL_TYPE_VIDEO) == 0) {
            // Stop talk
            return stopTalk(callId, reset);
        }
        videoChanId = channel.channelVideoId;

        // Call receive/decoding and send settings
        if (av.ave_ViE_StopRender(videoChanId) < 0) {
            Log.e("ave_ViE_StopRender failed, but continue...");
        }
        if (av.ave_ViE_StopReceive(videoChanId) < 0) {
            Log.e("ave_ViE_StopReceive failed, but continue...");
        }
        if (av.ave_ViE_StopSend(videoChanId) < 0) {
            Log.e("ave_ViE_StopSend failed, but continue...");
        }

        // Disable ZSRTP
        if (mIsVideoZrtpEncrypt) {
            // Video ZRTP send is disabled only when the shared flag is set, and the flag is
            // cleared here.
            if (av.ave_ViE_DisableZSRTPSend(videoChanId) < 0) {
                Log.e("ave_ViE_DisableZSRTPSend failed, but continue...");
            }
            mIsVideoZrtpEncrypt = false;
        }

        // stop fake camera
        if (channel.fakeCameraFd >= 0) {
            // File playback is stopped only when a descriptor is held; the slot is then marked as
            // using the live camera again.
            if (av.ave_ViE_StopPlayFile(channel.fakeCameraFd) < 0) {
                Log.e("ave_ViE_StopPlayFile failed, but continue...");
            }
            channel.fakeCameraFd = -1;
            channel.useFakeCamera = false;
        }

        if (av.ave_ViE_removeRemoteRenderer(videoChanId) < 0) {
            Log.e("ave_ViE_removeRemoteRenderer failed, but continue...");
        }
        Log.e("channelId = " + videoChanId);
        if (av.ave_ViE_DeleteChannel(videoChanId) < 0) {
            Log.e("ave_ViE_DeleteChannel failed, but continue...");
        }
        // The single shared camera is stopped whichever call used it. mCameraId goes back to -1,
        // so setCameraRotation does nothing until a camera starts again.
        if (av.ave_ViE_StopCamera(mCameraId, 0) < 0) {
            Log.e("ave_ViE_StopCamera failed, but continue...");
        }
        mCameraId = -1;
        if (mMainVideoCallId == callId) {
            mMainVideoCallId = -1;
        }
        Log.d("stop video, channel = " + videoChanId + "; callId = " + callId);

        // The audio teardown runs last and supplies the result; with reset it also frees both
        // slots.
        return stopTalk(callId, reset);
    }

    /**
     * start conference, connect camera to all video channels
     * @return 0: success, else: failed
     */
    public int startConference() {
        if (null == mChannels) {
            return -1;
        }

        // ConnectCamera
        for (Channel curChannel : mChannels) {
            if (null == curChannel) {
                continue;
            }
            // Only slots with both a video id and the video bit are touched; here
            // ConstantsWrap.TRUE is passed as the second argument, while startAudioAndVideo passes
            // mCameraId.
            if(isVideoChannel(curChannel)) {
                av.ave_ViE_ConnectCamera(curChannel.channelVideoId, ConstantsWrap.TRUE);
            }
        }
        // The multiparty flag is set after every camera is connected; stopConference disconnects
        // the cameras and clears the flag in the same order.
        av.ave_VoE_SetMultipartyCall(true);

        return 0;
    }

    /**
     * stop conference, disconnect camera from all video channels
     * @return 0: success, else: failed
     */
    public int stopConference() {
        if (null == mChannels) {
            return -1;
        }

        // stop conference
        for (Channel curChannel : mChannels) {
            if (null == curChannel) {
                continue;
            }
            if(isVideoChannel(curChannel)) {
                av.ave_ViE_DisconectCamera(curChannel.channelVideoId);
            }
        }
        av.ave_VoE_SetMultipartyCall(false);

        return 0;
    }

    /**
     * restart audio
     * @param callId callId
     * @return 0: success, else: failed
     */
    public int restartAudio(int callId) {
        Channel channel = getBusyChannel(callId);
        if (null == channel || 0 > channel.channelAudioId) {
            return -1;
        }

        // restart
        av.ave_VoE_StopSend(channel.channelAudioId);
        av.ave_VoE_StopPlayout(channel.channelAudioId);
        // Stop results are ignored and only start failures are logged, so 0 is reported whenever
        // the slot holds an audio id.
        if (av.ave_VoE_StartSend(channel.channelAudioId) < 0) {
            Log.e("ave_VoE_StartSend failed, but continue...");
        }
        if (av.ave_VoE_StartPlayout(channel.channelAudioId) < 0) {
            Log.e("ave_VoE_StartPlayout failed, but continue...");
        }

        return 0;
    }

    /**
     * restart audio and video
     * @param callId callId
     * @return 0: success, else: failed
     */
    public int restartAudioAndVideo(int callId) {
        // The video restart depends on the audio restart succeeding. Only video sending is
        // restarted; rendering and receiving keep running.
        if (0 != restartAudio(callId)) {
            return -1;
        }

        Channel channel = getBusyChannel(callId);
        if (null == channel || 0 > channel.channelVideoId) {
            return -1;
        }

        // restart
        av.ave_ViE_StopSend(channel.channelVideoId);
        if (av.ave_ViE_StartSend(channel.channelVideoId) < 0) {
            Log.e("ave_ViE_StartSend failed, but continue...");
        }

        return 0;
    }

    /**
     * start audio
     * @param callId callId
     * @return 0: success, else: failed
     */
    public int startAudio(int callId) {
        Channel channel = getBusyChannel(callId);
        if (null == channel || 0 > channel.channelAudioId) {
            return -1;
        }

        // start
        if (av.ave_VoE_StartSend(channel.channelAudioId) < 0) {
            Log.e("ave_VoE_StartSend failed, but continue...");
        }
        if (av.ave_VoE_StartPlayout(channel.channelAudioId) < 0) {
            Log.e("ave_VoE_StartSend failed, but continue...");
        }

        return 0;
    }

    /**
     * start audio and video
     * @param callId callId
     * @return 0: success, else: failed
     */
    public int startAudioAndVideo(int callId) {
        if (0 != startAudio(callId)) {
            return -1;
        }

        Channel channel = getBusyChannel(callId);
        if (null == channel || 0 > channel.channelVideoId) {
            return -1;
        }

        // start
        if (channel.useFakeCamera) {
            // For a file-source slot, playback starts only if none is running and the file exists.
            // For a camera slot, any file playback is stopped and the shared camera id is
            // reconnected to the channel.
            if (channel.fakeCameraFd < 0 && SystemTools.isFileExists(mFakeCameraFile)) {
                channel.fakeCameraFd = av.ave_ViE_StartPlayFile(mFakeCameraFile, channel.channelVideoId, 1);
                if (channel.fakeCameraFd < 0) {
                    Log.e("ave_ViE_StartPlayFile failed, but continue...");
                }
            }
        } else {
            if (channel.fakeCameraFd >= 0) {
                av.ave_ViE_StopPlayFile(channel.fakeCameraFd);
                channel.fakeCameraFd = -1;
            }
            av.ave_ViE_ConnectCamera(channel.channelVideoId, mCameraId);
        }
        // restart
        if (av.ave_ViE_StartSend(channel.channelVideoId) < 0) {
            Log.e("ave_ViE_StartSend failed, but continue...");
        }

        return 0;
    }

    /**
     * reload call surface views and restart camera
     * @param callId call id
     * @param isBack use rotation 270 instead of the default rotation
     * @return SurfaceViewsParams, null: failed
     * @see com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
     */
    public SurfaceViewsParams reloadCallSurfaceView(int callId, boolean isBack) {
        // Unlike the other lookups, 0 is rejected here along with negative ids.
        if (callId <= 0) {
            return null;
        }
        Channel channel = getBusyChannel(callId);
        // Only slots with an active video channel qualify.
        if (null == channel || !isVideoChannel(channel)) {
            return null;
        }

        // Stop camera and remove renderer
        if (av.ave_ViE_StopCamera(mCameraId, 0) < 0) {
            Log.e("ave_ViE_StopCamera failed, but continue...");
        }
        if (av.ave_ViE_removeRemoteRenderer(channel.channelVideoId) < 0) {
            Log.e("ave_ViE_removeRemoteRenderer failed, but continue...");
        }

        Call busyCall = getBusyCall(callId);
        if (null == busyCall) {
            return null;
        }
        VideoParams params = buildVideoParams(busyCall.mediaParams);
        if (null == params) {
            return null;
        }

        // Recreate view surface
        SurfaceView localView = getLocalView(true);
        // The engine video channel id is used as the remote view index, so only ids 0 to 3 produce
        // a view; any other id ends here with null.
        SurfaceView remoteView = getRemoteView(channel.channelVideoId, true, callId);
        if (null == localView || null == remoteView) {
            Log.e("localView or remoteView is null");
            return null;
        }

        // Start camera again
        int cameraId = av.ave_ViE_StartCamera(channel.channelVideoId, params.cameraNum);
        if (cameraId < 0) {
            Log.e("ave_ViE_StartCamera failed, but continue...");
        }
        // mCameraId takes the result even when it is negative, and setCameraRotation then does
        // nothing.
        mCameraId = cameraId;
        // buildVideoParams always sets degrees to 270, so with parameters built here both branches
        // pass 270.
        if (av.ave_ViE_SetRotation(cameraId, isBack ?
                270 : params.degrees) < 0) {
            Log.e("ave_ViE_SetRotation failed, but continue...");
        }

        // add render and start render for changed camera
        if (av.ave_ViE_AddRemoteRenderer(channel.channelVideoId, remoteView) < 0) {
            Log.e("ave_ViE_AddRemoteRenderer failed, but continue...");
        }
        if (av.ave_ViE_StartRender(channel.channelVideoId) < 0) {
            Log.e("ave_ViE_StartRender failed, but continue...");
        }

        // reload call
        SurfaceViewsParams views = new SurfaceViewsParams();
        // A new views object is returned; the call slot keeps its earlier views, which resumeTalk
        // would pass on.
        views.localVideo = localView;
        views.remoteVideo = remoteView;
        views.remoteVideoWidth = params.width;
        views.remoteVideoHeight = params.height;

        return views;
    }

    /**
     * create audio call templates
     * @param callTemplates audio call templates
     * @return 0: success, else: failed
     */
    private int createAudioCodecParamsTable(AudioCodecParams[] callTemplates) {
        if (null == callTemplates) {
            return -1;
        }
        // Entries are filled in order, and count advances with each freq assignment except the
        // tenth, which fills the last slot.
        int count = 0;

        callTemplates[count] = new AudioCodecParams();
        callTemplates[count].name = "PCMA";
        callTemplates[count].payload = 8;
        callTemplates[count].minPtime = 20;
        callTemplates[count].maxPtime = 30;
        callTemplates[count++].freq = 8000;

        callTemplates[count] = new AudioCodecParams();
        callTemplates[count].name = "PCMU";
        callTemplates[count].payload = 0;
        callTemplates[count].minPtime = 20;
        callTemplates[count].maxPtime = 30;
        callTemplates[count++].freq = 8000;

        callTemplates[count] = new AudioCodecParams();
        callTemplates[count].name = "G722";
        callTemplates[count].payload = 9;
        callTemplates[count].minPtime = 20;
        callTemplates[count].maxPtime = 30;
        callTemplates[count++].freq = 16000;

        callTemplates[count] = new AudioCodecParams();
        // G723_53 and G723_63 share payload 4. Only the name tells them apart; a lookup that
        // matches on payload 4 alone yields G723_53, the earlier entry.
        callTemplates[count].name = "G723_53";
        callTemplates[count].payload = 4;
        callTemplates[count].minPtime = 30;
        callTemplates[count].maxPtime = 60;
        callTemplates[count++].freq = 8000;

        callTemplates[count] = new AudioCodecParams();
        callTemplates[count].name = "G723_63";
        callTemplates[count].payload = 4;
        callTemplates[count].minPtime = 30;
        callTemplates[count].maxPtime = 60;
        callTemplates[count++].freq = 16000;

        callTemplates[count] = new AudioCodecParams();
        // Payloads 122 to 126 lie in the RTP dynamic range, where a remote side may number the
        // same codec differently; getCodecParams then relies on the name.
        callTemplates[count].name = "AMR-NB";
        callTemplates[count].payload = 124;
        callTemplates[count].minPtime = 20;
        callTemplates[count].maxPtime = 60;
        callTemplates[count++].freq = 8000;

        callTemplates[count] = new AudioCodecParams();
        callTemplates[count].name = "G729";
        callTemplates[count].payload = 18;
        callTemplates[count].minPtime = 20;
        callTemplates[count].maxPtime = 80;
        callTemplates[count++].freq = 8000;

        callTemplates[count] = new AudioCodecParams();
        callTemplates[count].name = "iLBC";
        callTemplates[count].payload = 122;
        callTemplates[count].minPtime = 20;
        callTemplates[count].maxPtime = 20;
        callTemplates[count++].freq = 8000;

        callTemplates[count] = new AudioCodecParams();
        callTemplates[count].name = "AMR-WB";
        callTemplates[count].payload = 125;
        callTemplates[count].minPtime = 20;
        callTemplates[count].maxPtime = 20;
        callTemplates[count++].freq = 16000;

        callTemplates[count] = new AudioCodecParams();
        callTemplates[count].name = "OPUS";
        callTemplates[count].payload = 126;
        callTemplates[count].minPtime = 20;
        callTemplates[count].maxPtime = 20;
        callTemplates[count].freq = 48000;

        return 0;
    }

    /**
     * destroy audio call templates
     * @param callTemplates audio call templates
     * @return 0: success, else: failed
     */
    private int destroyAudioCodecParamsTable(AudioCodecParams[] callTemplates) {
        // Only the slots are nulled; deInitModel then drops the array itself.
        if (null == callTemplates) {
            return -1;
        }

        // destroy
        for (int i = 0; i < callTemplates.length; i++) {
            callTemplates[i] = null;
        }

        return 0;
    }

    /**
     * create channels
     * @param channels channel
     * @return 0: success, else: failed
     */
    private int createChannels(Channel[] channels) {
        if (null == channels) {
            return -1;
        }

        // create
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new Channel();
            resetChannel(channels[i]);
        }

        return 0;
    }

    /**
     * destroy channels
     * @param channels channel
     * @return 0: success, else: failed
     */
    private int destroyChannels(Channel[] channels) {
        if (null == channels) {
            return -1;
        }

        // destroy
        for (int i = 0; i < channels.length; i++) {
            channels[i] = null;
        }

        return 0;
    }

    /**
     * create calls
     * @param calls call
     * @return 0: success, else: failed
     */
    private int createCalls(Call[] calls) {
        if (null == calls) {
            return -1;
        }

        // create
        for (int i = 0; i < calls.length; i++) {
            calls[i] = new Call();
            resetCall(calls[i]);
        }

        return 0;
    }

    /**
     * destroy calls
     * @param calls call
     * @return 0: success, else: failed
     */
    private int destroyCalls(Call[] calls) {
        if (null == calls) {
            return -1;
        }

        // destroy
        for (int i = 0; i < calls.length; i++) {
            calls[i] = null;
        }

        return 0;
    }

    /**
     * get codec param
     * @param name codec name
     * @param payload codec payload
     * @return codec param
     * @see com.belvalix.mobile.libcommon.params.AudioCodecParams;
     */
    private AudioCodecParams getCodecParams(String name, int payload) {
        if (null == name) {
            Log.e("Bad parameters");
            return null;
        }
        AudioCodecParams params = null;
        // A name match wins and ends the search; until then the first payload match is kept. For
        // example, ("G723_63", 8) first takes PCMA by payload and switches to G723_63 on its name,
        // ("X", 4) gives G723_53, and ("X", 97) gives null.
        for (AudioCodecParams param : mAudioCodecParamsTable) {
            if (name.equals(param.name)) {
                params = param;
                break;
            }
            if (null == params && payload == param.payload) {
                params = param;
            }
        }
        return params;
    }

    /**
     * init channels when boot
     * @param channels Channel
     * @return 0: success, else: failed
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private int initChannels(Channel[] channels) {
        if (null == channels) {
            Log.e("Bad parameters");
            return -1;
        }

        // init channels
        for (Channel channel : channels) {
            resetChannel(channel);
        }

        return 0;
    }

    /**
     * init channel calls when boot
     * @param channels Channel
     * @return 0: success, else: failed
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private int initChannelCalls(Channel[] channels) {
        if (channels == null) {
            Log.e("Bad parameters");
            return -1;
        }

        /**
         * 初始化会话
         */
        for (int i = 0, length = channels.length; i < length; i++) {
            channels[i].callId = -1;
        }

        return 0;
    }

    /**
     * reset channel to default data
     * @param channel Channel
     * @return 0: success, else: failed
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private int resetChannel(Channel channel) {
        if (null == channel) {
            Log.e("Bad parameters");
            return -1;
        }

        // A call id of -1 and CHANNEL_TYPE_NONE status mark the slot as free for getFreeChannel;
        // the engine ids are set to -1 so no stale channel is addressed.
        channel.channelAudioId = -1;
        channel.channelVideoId = -1;
        channel.callId = -1;
        channel.status = MediaDefined.CHANNEL_TYPE_NONE;
        channel.useFakeCamera = false;
        channel.fakeCameraFd = -1;

        return 0;
    }

    /**
     * get busy channel
     * @param callId callId
     * @return Channel
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private Channel getBusyChannel(int callId) {
        if (null == mChannels) {
            Log.e("Bad init, mChannels is null");
            return null;
        }
        Channel busy = null;
        for (Channel channel : mChannels) {
            // Returns the first slot whose call id equals callId. A callId of -1 would match a
            // free slot, so callers screen out negative ids first.
            if (callId == channel.callId) {
                busy = channel;
                break;
            }
        }
        return busy;
    }

    /**
     * get free channel
     * @return Channel
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private Channel getFreeChannel() {
        if (null == mChannels) {
            Log.e("Bad init, mChannels is null");
            return null;
        }
        Channel free = null;
        for (Channel channel : mChannels) {
            // Any status bit (audio, video, monitor or recording) makes a slot busy.
            if (channel.status == MediaDefined.CHANNEL_TYPE_NONE) {
                free = channel;
                break;
            }
        }
        return free;
    }

    /**
     * has busy channel
     * @return true if any channel is busy
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private boolean hasBusyChannel() {
        if (null == mChannels) {
            Log.e("Bad init, mChannels is null");
            return false;
        }
        // True as soon as one slot is busy by isBusyChannel's rules.
        for (int i = 0; i < mChannels.length; i++) {
            if (isBusyChannel(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * is busy channel
     * @param index index of channel
     * @return true if busy
     */
    private boolean isBusyChannel(int index) {
        // A missing pool or an index outside the array counts as busy; only an in-range slot with
        // status NONE is free.
        boolean busy = true;
        if (null == mChannels) {
            Log.e("Bad init, mChannels is null");
            return busy;
        }
        if (index >= 0 && (mChannels.length - 1) >= index) {
            if (mChannels[index].status == MediaDefined.CHANNEL_TYPE_NONE) {
                busy = false;
            }
        }
        return busy;
    }

    /**
     * get busy monitor channel
     * @param callId callId
     * @return Channel
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private Channel getBusyMonitorChannel(int callId) {
        // Same lookup as getBusyChannel, over the monitor pool.
        if (null == mMonitorChannels) {
            Log.e("Bad init, mMonitorChannels is null");
            return null;
        }
        Channel busy = null;
        for (Channel channel : mMonitorChannels) {
            if (callId == channel.callId) {
                busy = channel;
                break;
            }
        }
        return busy;
    }

    /**
     * get free monitor channel
     * @return Channel
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private Channel getFreeMonitorChannel() {
        if (null == mMonitorChannels) {
            Log.e("Bad init, mMonitorChannels is null");
            return null;
        }
        Channel free = null;
        for (Channel channel : mMonitorChannels) {
            if (channel.status == MediaDefined.CHANNEL_TYPE_NONE) {
                free = channel;
                break;
            }
        }
        return free;
    }

    /**
     * reset call to default data
     * @param call Call
     * @return 0: success, else: failed
     * @see com.belvalix.mobile.libcommon.bean.Call;
     */
    private int resetCall(Call call) {
        if (null == call) {
            return -1;
        }

        // A call id of -1 is what getFreeCall looks for.
        call.callId = -1;
        call.mediaParams = null;
        call.viewsParams = null;

        return 0;
    }

    /**
     * get busy call
     * @param callId callId
     * @return Call
     * @see com.belvalix.mobile.libcommon.bean.Call;
     */
    private Call getBusyCall(int callId) {
        if (null == mCalls) {
            Log.e("Bad init, mCalls is null");
            return null;
        }
        Call busy = null;
        for (Call call : mCalls) {
            if (callId == call.callId) {
                busy = call;
                break;
            }
        }
        return busy;
    }

    /**
     * get free call
     * @return Call
     * @see com.belvalix.mobile.libcommon.bean.Call;
     */
    private Call getFreeCall() {
        if (null == mCalls) {
            Log.e("Bad init, mCalls is null");
            return null;
        }
        Call free = null;
        for (Call call : mCalls) {
            // The first call slot with id -1 is taken; with all four holding ids, null is
            // returned.
            if (-1 == call.callId) {
                free = call;
                break;
            }
        }
        return free;
    }

    /**
     * is video channel
     * @param channel Channel
     * @return true if the channel has an active video channel
     */
    private boolean isVideoChannel(Channel channel) {
        boolean isVideo = false;
        // Both a video id of 0 or more and the video bit are required, so a slot whose video
        // creation failed is not counted.
        if (channel != null && channel.channelVideoId >= 0
                && (channel.status & MediaDefined.CHANNEL_TYPE_VIDEO) != 0) {
            isVideo = true;
        }
        return isVideo;
    }

    /**
     * get video channel
     * @return Channel
     * @see com.belvalix.mobile.libcommon.bean.Channel;
     */
    private Channel getVideoChannel() {
        if (null == mChannels) {
            Log.e("Bad init, mChannels is null");
            return null;
        }
        Channel videoChannel = null;
        for (Channel channel : mChannels) {
            if (channel == null) {
                continue;
            }
            if(isVideoChannel(channel)) {
                videoChannel = channel;
                break;
            }
        }
        return videoChannel;
    }

    /**
     * stop all video and audio
     * @param reset reset
     * @return 0: success, else: failed
     */
    private int stopAllVTalks(boolean reset) {
        if (null == mChannels || null == mCalls) {
            return -1;
        }

        // Stop all channels
        for (int i = mChannels.length - 1; i >= 0; i--) {
            // Slots are walked from last to first. Each stop may reset a slot, so a slot reached
            // later with call id -1 finds no call or a free call, and the callId >= 0 check skips
            // it.
            Channel channel = mChannels[i];
            if (null == channel) {
                continue;
            }
            // Call
            Call call = getBusyCall(channel.callId);
            if (null != call && call.callId >= 0) {
                stopVTalk(call.callId, reset);
            }
        }
        return 0;
    }

    /**
     * start vibrate
     * @return 0: success, else: failed
     */
    private int startVibrate() {
        if (null == mVibrator || !mVibrator.hasVibrator()) {
            return -1;
        }

        // start vibrate
        long[] timing = {MediaDefined.VIBRATE_OFF_TIME, MediaDefined.VIBRATE_ON_TIME,
                MediaDefined.VIBRATE_OFF_TIME, MediaDefined.VIBRATE_ON_TIME};
        // The pattern alternates off and on durations and repeats from index 0, so vibration runs
        // until stopVibrate cancels it.
        VibrationEffect effect = VibrationEffect.createWaveform(timing, 0);
        mVibrator.vibrate(effect);

        return 0;
    }

    /**
     * stop vibrate
     * @return 0: success, else: failed
     */
    private int stopVibrate() {
        if (null == mVibrator || !mVibrator.hasVibrator()) {
            return -1;
        }

        // stop vibrate
        mVibrator.cancel();

        return 0;
    }

    /**
     * Builds a .wav name from the index and passes it as the ring URI with ring type 0, so it
     * plays once and does not loop.
     */
    private int playDistinctiveRinging(int index) {
        String tag = "Bellcore-dr" + String.valueOf(index) + ".wav";
        return playRing(0, tag);
    }

    /**
     * play ring by media player
     * @param ringType ring type
     * @param ringUri ring uri
     * @param isMedia use media usage instead of ringtone usage
     * @return 0: success, -1: failed
     */
    private int playRingByMediaPlayer(final int ringType, final String ringUri, boolean isMedia) {
        // check param
        if (null == ringUri || ringUri.isEmpty()) {
            // With no URI, the ringtone path plays the system default ringtone.
            return playRingByRingtonePlayer(ringType, ringUri);
        }

        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
        }

        // Set local ring
        try {
            // setDataSource throws for an unreadable URI and also on a player that already has a
            // source. In both cases the player is released and the ringtone path takes over.
            mMediaPlayer.setDataSource(mContext, Uri.parse(ringUri));
        } catch (Exception e) {
            Log.e("Catch an exception: " + e);
            mMediaPlayer.release();
            mMediaPlayer = null;
            return playRingByRingtonePlayer(ringType, ringUri);
        }

        // play locally
        if (null != mMediaPlayer) {
            // set media usage
            int usage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;
            if (isMedia) {
                usage = AudioAttributes.USAGE_MEDIA;
            }

            // audio attributes
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(usage)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            mMediaPlayer.setAudioAttributes(audioAttributes);
            // Loops only when ringType equals ConstantsWrap.TRUE; playRing passes the caller's
            // value through.
            mMediaPlayer.setLooping(ConstantsWrap.TRUE == ringType);
            try {
                // Playback starts in the prepared callback, so this method returns 0 before any
                // sound plays. A later playback error switches to the ringtone player. Returning
                // false from onError lets MediaPlayer go on to its completion listener, and none
                // is set here.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                    }
                });
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        playRingByRingtonePlayer(ringType, ringUri);
                        return false;
                    }
                });
            } catch (Exception e) {
                Log.e("Catch an exception: " + e);
                return playRingByRingtonePlayer(ringType, ringUri);
            }
        }

        return 0;
    }

    /**
     * play ring by ringtone player
     * @param ringType ring type
     * @param ringUri ring uri
     * @return 0: success, -1: failed
     */
    private int playRingByRingtonePlayer(int ringType, String ringUri) {
        // check param
        if (null == mContext) {
            Log.e("Un init this model");
            return -1;
        }
        // The default ringtone is loaded first and replaced when a URI is given; if the given URI
        // yields no Ringtone, -1 is returned.
        Uri retUri = Settings.System.DEFAULT_RINGTONE_URI;
        mRingtonePlayer = RingtoneManager.getRingtone(mContext, retUri);

        // Set local ring
        if (null != ringUri && !ringUri.isEmpty()) {
            mRingtonePlayer = RingtoneManager.getRingtone(mContext, Uri.parse(ringUri));
        }

        // start play
        if (null != mRingtonePlayer) {
            Log.d("Play ringtone, uri is " + retUri);
            // Plays on the ring stream; mRingtonePlayer is kept so that stopRing can stop it.
            mRingtonePlayer.setStreamType(AudioManager.STREAM_RING);
            mRingtonePlayer.play();
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * check is need send rtp
     * @param audioParams audio params
     * @return boolean
     */
    private boolean isNeedSendRtp(AudioParams audioParams) {
        // False for a preview or for send_recv 3. For example, preview TRUE with sendrecv 0 gives
        // false, and preview off with sendrecv 0 gives true.
        if (isPreview(audioParams) || 3 == audioParams.sendrecv) {
            return false;
        }
        return true;
    }

    /**
     * check is need preview
     * @param audioParams audio params
     * @return boolean
     */
    private boolean isPreview(AudioParams audioParams) {
        boolean isPreview = false;
        if (null != audioParams && ConstantsWrap.TRUE == audioParams.preview) {
            isPreview = true;
        }
        return isPreview;
    }

    /**
     * isNeedSendRtp
     * @param videoParams videoParams
     * @return boolean
     */
    private boolean isNeedSendRtp(VideoParams videoParams) {
        // Same rule as the audio overload, applied to the video parameters.
        if (isPreview(videoParams) || 3 == videoParams.sendrecv) {
            return false;
        }
        return true;
    }

    /**
     * isPreview
     * @param videoParams videoParams
     * @return boolean
     */
    private boolean isPreview(VideoParams videoParams) {
        boolean isPreview = false;
        if (null != videoParams && ConstantsWrap.TRUE == videoParams.preview) {
            isPreview = true;
        }
        return isPreview;
    }

    /**
     * build audio params
     * @param param MediaParamsWrap
     * @return AudioParams
     * @see com.belvalix.mobile.libcommon.params.AudioParams
     */
    private AudioParams buildAudioParams(MediaParamsWrap param) {
        if (null == param) {
            return null;
        }
        AudioParams params = new AudioParams();

        params.remoteAddr = param.getRemote_ipaddr();
        params.localPort = param.getLocal_rtp_port();
        params.remotePort = param.getRemote_rtp_port();
        params.codecName = param.getDec_name();
        params.rxPt = param.getDec_payload();
        params.ptime = param.getCodec_rate();
        params.ecMode = param.getEcho_cancellation();
        // Any nonzero CNG flag becomes 96 for the send codec; 0 keeps the codec's CNG argument at
        // 0.
        if (param.getCng() != 0) {
            params.cng = 96;
        } else {
            params.cng = 0;	// 0 means no CNG
        }
        params.vad = param.getVad();
        params.agcSend = param.getAgc_send();
        params.agcRecv = param.getAgc_recv();
        params.agcTarget = param.getAgc_target();
        params.filtForgetFactor = param.getFilter_forget_factor();

        // ZRTP/ZSRTP
        params.voiceEncryptEnc = new VoiceEncrypt();
        // Both directions read the same voice_encrypt type, each with its own SRTP string. A parse
        // failure only logs and leaves that VoiceEncrypt as far as parsing got.
        if (0 != parseVoiceEncryptParams(param.getVoice_encrypt(), param.getSrtp_enc_param(),
                params.voiceEncryptEnc)) {
            Log.w("SRTP Enc params parsed failed!");
        }

        params.voiceEncryptDec = new VoiceEncrypt();
        if (0 != parseVoiceEncryptParams(param.getVoice_encrypt(), param.getSrtp_dec_param(),
                params.voiceEncryptDec)) {
            Log.w("SRTP Dec params parsed failed!");
        }

        params.preview = param.getPreview();
        params.sendrecv = param.getSend_recv();

        return params;
    }

    /**
     * build video params
     * @param param MediaParamsWrap
     * @return VideoParams
     * @see com.belvalix.mobile.libcommon.params.VideoParams
     */
    private VideoParams buildVideoParams(MediaParamsWrap param) {
        if (null == param) {
            return null;
        }
        VideoParams params = new VideoParams();

        // RTP
        params.localPort = param.getLocal_rtp_videoport();
        params.remotePort = param.getRemote_rtp_videoport();
        params.rxPt = param.getVideo_dec_payload();
        params.txPt = param.getVideo_enc_payload();
        params.remoteAddr = param.getRemote_ipaddr();
        params.plName = param.getVideo_dec_name();

        // Bitrates
        params.maxbitRate = param.getVideo_max_br();
        // For example, a max of 0 becomes 2048, giving a min of 2048*9/10 = 1843 in integer
        // arithmetic; a max of 1000 gives 900. The initial rate is 512 whatever the max is.
        if (0 >= params.maxbitRate) {
            params.maxbitRate = 2048;
        }
        params.minbitRate = params.maxbitRate * 9 / 10;
        params.initbitRate = 512;

        // W: width, total number of pixels in the horizontal
        // H: height, total number of pixels in the vertical
        int profile_level = param.getProfile_level();
        // Unknown profile levels fall back to 640 by 480, the same as VGA.
        if (ProfileLevelWrap.PROFILE_LEVEL_QCIF == profile_level) {
            params.width = 176;
            params.height = 144;
        } else if (ProfileLevelWrap.PROFILE_LEVEL_QVGA == profile_level) {
            params.width = 320;
            params.height = 240;
        } else if (ProfileLevelWrap.PROFILE_LEVEL_CIF == profile_level) {
            params.width = 352;
            params.height = 288;
        } else if (ProfileLevelWrap.PROFILE_LEVEL_VGA == profile_level) {
            params.width = 640;
            params.height = 480;
        } else if (ProfileLevelWrap.PROFILE_LEVEL_4CIF == profile_level) {
            params.width = 704;
            params.height = 576;
        } else if (ProfileLevelWrap.PROFILE_LEVEL_720P == profile_level) {
            params.width = 1280;
            params.height = 720;
        } else {
            params.width = 640;
            params.height = 480;
        }
        params.frameRate = param.getFramerate();

        // Camera
        params.cameraNum = 1;
        // Camera 1 and rotation 270 are fixed for every session; reloadCallSurfaceView can only
        // swap in 270 again through isBack.
        params.degrees = 270;
        params.mtu = param.getMtu();

        // Hardware
        params.hwEncAccelerate = param.getHw_enc_accelerate();
        params.hwDecAccelerate = param.getHw_dec_accelerate();
        // The NACK setting is used only for H264; every other codec gets 0.
        if ("H264".equals(params.plName)) {
            params.nack = param.getNack();
        } else {
            params.nack = 0;
        }
        params.colorEnh = param.getColor_enh();
        params.imageQuality = param.getImage_quality();
        params.tmmbr = param.getTmmbr();

        // h264 param
        params.package_mode = param.getPacketization_mode();
        params.h264Profile = param.getH264_profile();
        params.h264Level = MediaTools.getH264LevelMapsInt2Float(param.getH264_level());
        params.h264Idr = param.getH264_idr();
        params.h264RateControl = param.getH264_ratecontrol();

        // video srtp encrypt
        params.videoEncryptEnc = new VoiceEncrypt();
        // Video encryption is parsed from the same strings as audio; startVTalk reads only
        // videoEncryptDec.zrtp.
        if (0 != parseVoiceEncryptParams(param.getVoice_encrypt(), param.getSrtp_enc_param(),
                params.videoEncryptEnc)) {
            Log.w("SRTP Enc params parsed failed!");
        }
        params.videoEncryptDec = new VoiceEncrypt();
        if (0 != parseVoiceEncryptParams(param.getVoice_encrypt(), param.getSrtp_dec_param(),
                params.videoEncryptDec)) {
            Log.w("SRTP Dec params parsed failed!");
        }

        params.preview = param.getPreview();
        params.sendrecv = param.getSend_recv();

        return params;
    }

    /**
     * get max value of volume
     * @return max value
     */
    public int getVolumeMaxValue() {
        return mVolumeMax;
    }

    /**
     * get current value of volume
     * @return value
     */
    public int getVolumeCurrentValue() {
        if (null == mAudioManager) {
            Log.e("bad params");
            return 0;
        }

        int value = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        return value;
    }

    /**
     * set ring tone repeat
     * @param ringtone ringtone
     * @param repeat repeat
     * @return value
     */
    private int setRingtoneRepeat(Ringtone ringtone, boolean repeat) {
        int ret = 0;
        try {
            // Reads a private field of Ringtone by reflection. Any failure, such as a missing
            // field, a null player or a type mismatch, is caught and gives -1 instead of throwing.
            Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
            field.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) field.get(ringtone);
            mediaPlayer.setLooping(repeat);
        } catch (Exception e) {
            ret = -1;
            Log.e("Catch an exception when set ringtone repeat: " + e);
        }
        return ret;
    }

    /**
     * Udp log initialize
     * @return initialize
     */
    private int initUdpLog() {
        // udp log
        int result = av.udp_log_init();
        if (result < 0) {
            mIsUdpInit = false;
            return -1;
        } else {
            mIsUdpInit = true;
        }
        // Even a working logger yields -1 when no server is stored; initMedia treats that the same
        // as a failed start and only logs it.
        return setUdpLog();
    }

    /**
     * set UDP log param
     * @return 0: success, else: failed
     */
    public int setUdpLog() {
        // param check
        if (!mIsUdpInit) {
            Log.e("Udp log hasn't been init");
            return -1;
        }

        // get params
        boolean enable = SharedPreferencesTools.getBoolean(mContext,
                "remote_log_data", "log_enable", false);
        int port = SharedPreferencesTools.getInt(mContext, "remote_log_data",
                "log_port", 106);
        String host = SharedPreferencesTools.getString(mContext,
                "remote_log_data", "log_server", "");
        // Settings come from the remote_log_data preferences, which default to disabled and port
        // 106. With no server name nothing is sent to the engine and -1 is returned, so a stored
        // enable flag has no effect until a host exists.
        if (TextUtils.isEmpty(host)) {
            return -1;
        }

        // udp log
        av.udp_log_server(host, port);
        // The server is set before the enable flag, so enabling never happens without a
        // destination.
        av.udp_log_enable(enable);

        return 0;
    }

    /**
     * parse voice encrypt key, such as zrtp, srtp...
     * @param srtp voice encrypt type
     * @param srtpParams voice encrypt params
     * @param voiceEncrypt VoiceEncrypt
     * @return 0: success, -1: failed
     */
    private int parseVoiceEncryptParams(int srtp, String srtpParams, VoiceEncrypt voiceEncrypt) {
        if (null == voiceEncrypt) {
            Log.e("voiceEncrypt is null");
            return -1;
        }

        Log.i("zrtp voiceEncrypt " + srtp);
        // null or empty means no SRTP params, type 3 means ZRTP
        if (null == srtpParams || srtpParams.isEmpty()) {
            // With no parameter string, only type 3 selects ZRTP; any other type turns both off,
            // and 0 is returned in both cases.
            if (3 == srtp) {
                voiceEncrypt.srtp = false;
                voiceEncrypt.zrtp = true;
            } else {
                voiceEncrypt.srtp = false;
                voiceEncrypt.zrtp = false;
            }
            return 0;
        }

        // For example: 1 AES_CM_128_HMAC_SHA1_32 inline:<base64-key>
        String[] params = srtpParams.split(" ");
        // Exactly three space-separated tokens are needed: tag, suite and key. A double space
        // produces an empty token, which makes four and fails.
        if (3 != params.length) {
            Log.e("params are invalid, length = " + params.length);
            return -1;
        }

        // Get tag
        if (!SystemTools.isInteger(params[0])) {
            return -1;
        }

        // Get cipher type
        String ciperType = params[1];
        // The tag must be an integer but is not used otherwise. The _80 suite maps to cipher type
        // 1 and _32 to 0; any other suite returns -1 before the key is read.
        if ("AES_CM_128_HMAC_SHA1_80".equals(ciperType)) {
            voiceEncrypt.cipherType = 1;
        } else if ("AES_CM_128_HMAC_SHA1_32".equals(ciperType)) {
            voiceEncrypt.cipherType = 0;
        } else {
            return -1;
        }

        // Get key
        String key = params[2];
        // Every "inline:" occurrence is removed, and the rest is Base64-decoded with default
        // flags.
        key = key.replace("inline:", "");
        voiceEncrypt.key = Base64.decode(key.getBytes(), Base64.DEFAULT);
        voiceEncrypt.useForRTCP = true; // use for RTCP

        // Other param
        voiceEncrypt.cipherKeyLen = 0;	// use default val
        // The remaining fields get fixed values regardless of the suite.
        voiceEncrypt.authType = 3;
        voiceEncrypt.authKeyLen = 0;	// use default val
        voiceEncrypt.authKeyTag = 0;	// use default val
        voiceEncrypt.securityLevel = 0;
        // srtp becomes true only at the end of a full parse, so startTalk's SRTP branches run only
        // with a decoded key.
        voiceEncrypt.srtp = true;
        voiceEncrypt.zrtp = false;

        return 0;
    }
}
