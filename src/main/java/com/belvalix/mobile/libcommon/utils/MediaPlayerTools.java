/*
 * Plays three bundled WAV assets through static MediaPlayer fields shared across the process: a
 * looping alarm that the timer stops after 30 ticks, a one-shot "deal alarm" ding, and a BLE
 * unlocking sound that releases itself when it finishes. Each start method reuses or creates its
 * player, sets the asset as data source, prepares it asynchronously and starts it from an
 * onPrepared callback. For the alarm, that callback and the looping flag are set not by startAlarm
 * but by SetTimerTask, which setTimerTask schedules on a shared Timer every second. The stop
 * methods stop, release and null their field, so the next start builds a fresh player.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerTools {

    /**
     * A null field means that sound has no player; the stop methods and the BLE completion
     * callback restore that state.
     */
    public static MediaPlayer mAlarmMediaPlayer;
    public static MediaPlayer mDealAlarmMediaPlayer;
    public static MediaPlayer mBleUnlockingMediaPlayer;

    /**
     * Counts SetTimerTask ticks since setTimerTask last reset it to 0.
     */
    public static int mAlarmPlaySeconds;
    /**
     * One Timer is kept and reused across alarms; mSetTimerTask is the task currently scheduled on
     * it.
     */
    public static Timer mTimer;

    public static SetTimerTask mSetTimerTask;

    public static int startAlarm(Context context) {
        if (context == null) {
            return -1;
        }

        if (mAlarmMediaPlayer == null) {
            mAlarmMediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, which setDataSource requires.
            mAlarmMediaPlayer.reset();
        }

        try {
            // openFd works only for assets stored uncompressed in the APK and throws IOException
            // otherwise.
            AssetFileDescriptor afd = context.getAssets().openFd(
                    "receive_alarm_on.wav");
            mAlarmMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mAlarmMediaPlayer.prepareAsync();
            mAlarmMediaPlayer.setVolume(1f, 1f);
            setTimerTask();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns 0 even when the asset could not be opened; only a null context gives -1.
        return 0;
    }

    public static void stopAlarm() {
        if (mAlarmMediaPlayer != null) {
            mAlarmMediaPlayer.stop();
            mAlarmMediaPlayer.release();
            mAlarmMediaPlayer = null;
        }
    }

    /**
     * Same steps as stopAlarm.
     */
    public static void releaseAlarmRing(){
        if (mAlarmMediaPlayer != null){
            mAlarmMediaPlayer.stop();
            mAlarmMediaPlayer.release();
            mAlarmMediaPlayer = null;
        }
    }

    public static class SetTimerTask extends TimerTask{
        @Override
        public void run() {
            // Each tick re-sets the prepared listener and looping on the current player, so they
            // take effect on whatever player startAlarm prepared. The first tick runs at once, so
            // the 30th runs about 29 seconds after the start and stops the alarm. Later ticks do
            // nothing because the field is then null.
            if(mAlarmMediaPlayer!=null){
                mAlarmPlaySeconds++;
                try {
                    mAlarmMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mAlarmMediaPlayer.start();
                        }
                    });
                    mAlarmMediaPlayer.setLooping(true);
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }

                if (mAlarmPlaySeconds >= 30){
                    stopAlarm();
                }
            }
        }
    }

    /**
     * Cancels the previous task and purges it from the timer queue before scheduling a new one, so
     * two tasks never advance the counter together.
     */
    public static void setTimerTask(){
        if(mTimer != null) {
            if (mSetTimerTask != null) {
                mSetTimerTask.cancel();
            }
            mSetTimerTask = null;
            mTimer.purge();
        }

        if (mSetTimerTask == null) {
            mSetTimerTask = new SetTimerTask();
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mAlarmPlaySeconds = 0;
            // The first run is immediate, then runs follow at a fixed delay of 1000 ms.
            mTimer.schedule(mSetTimerTask, 0, 1000);
        }
    }

    public static int startDealAlarm(Context context) {
        AssetFileDescriptor afd;
        try {
            afd = context.getAssets().openFd(
                    "deal_alarm_ding.wav");
            // Reuses the player after reset, so a new call restarts the ding instead of playing a
            // second copy.
            if (mDealAlarmMediaPlayer == null) {
                mDealAlarmMediaPlayer = new MediaPlayer();
            } else {
                mDealAlarmMediaPlayer.reset();
            }

            mDealAlarmMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mDealAlarmMediaPlayer.prepareAsync();
            mDealAlarmMediaPlayer.setVolume(1, 1);
            mDealAlarmMediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer player) {
                            mDealAlarmMediaPlayer.start();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void stopDealAlarm() {
        if (mDealAlarmMediaPlayer != null) {
            mDealAlarmMediaPlayer.stop();
            mDealAlarmMediaPlayer.release();
            mDealAlarmMediaPlayer = null;
        }
    }

    /**
     * Only builds a player when none exists, so a call while the sound is still playing does
     * nothing and the sounds never overlap.
     */
    public static int startBleUnlocking(Context context){
        try {
            if (mBleUnlockingMediaPlayer == null) {
                AssetFileDescriptor afd = context.getAssets().openFd("ble_unlocking.wav");
                mBleUnlockingMediaPlayer = new MediaPlayer();
                mBleUnlockingMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mBleUnlockingMediaPlayer.prepareAsync();
                mBleUnlockingMediaPlayer.setVolume(1, 1);
                mBleUnlockingMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mBleUnlockingMediaPlayer.start();
                    }
                });

                mBleUnlockingMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing on completion sets the field back to null, so the next call
                        // can play the sound again.
                        stopBleUnlocking();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    protected static void stopBleUnlocking(){
        if (mBleUnlockingMediaPlayer != null){
            mBleUnlockingMediaPlayer.stop();
            mBleUnlockingMediaPlayer.release();
            mBleUnlockingMediaPlayer = null;
        }
    }
}
